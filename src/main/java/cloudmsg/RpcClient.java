/*
 * Sends one request per call and returns a task for its reply. send puts the request Bundle in a
 * Message, attaches a reply Messenger whose handler completes the task with the reply's data, and
 * passes it to the peer. If sending throws RemoteException, the task fails with it instead.
 */
package cloudmsg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/** Sends requests to the Play services RPC peer; each reply Bundle arrives on the main looper. */
public final class RpcClient {
    private final Messenger peer;

    public RpcClient(Messenger peer) {
        this.peer = peer;
    }

    public tasks.PendingTask send(Bundle request) {
        tasks.TaskSource source = new tasks.TaskSource();
        Message message = Message.obtain();
        message.setData(request);
        // Each call makes its own reply Messenger, so a reply completes only the task of its own
        // request.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper(), reply -> {
            source.setResult(reply.getData());
            return true;
        }));
        try {
            peer.send(message);
        } catch (RemoteException e) {
            source.setException(e);
        }
        return source.task;
    }
}
