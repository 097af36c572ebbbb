package messaging;

/** The answer to one method call; callers cast it to platform.ChannelResult. */
public interface CallResult {
}
