/*
 * Gets each decoded call with the CallResult through which it must answer.
 */
package messaging;

public interface CallHandler {
    void onMethodCall(MethodInvocation call, CallResult result);
}
