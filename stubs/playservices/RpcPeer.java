// Stand-in for the Google Play services cloud-messaging RPC peer: the handler behind its Messenger
// answers each request on its replyTo with a copy of the request's data.
package playservices;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

public class RpcPeer extends Handler {
    public RpcPeer() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message request) {
        Message reply = Message.obtain();
        reply.setData(new Bundle(request.getData()));
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
