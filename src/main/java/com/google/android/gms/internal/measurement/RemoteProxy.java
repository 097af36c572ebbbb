/*
 * Base for binder proxies. obtainData starts a Parcel with the interface token, and the two
 * transact methods send it at once with flags 0, then check the reply's exception header. Both
 * methods always recycle the data parcel, so callers must not touch it after the call.
 * transactForReply hands the reply to the caller; transactNoReply recycles the reply itself.
 */
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** A proxy that talks to a remote interface over its binder. */
public class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public RemoteProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    // Returns the reply, past its exception header; the caller recycles it.
    public Parcel transactForReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply. A parcel
            // that gets past it is positioned at the result values.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply is recycled here, since the caller never receives it. On
            // success it is kept, because the caller then owns it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    // A RemoteException leaves undeclared, as sneakyThrow lets it.
    public void transactNoReply(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // A RuntimeException thrown here still passes through the finally block, which
            // recycles both parcels.
            reply.readException();
        } catch (RemoteException e) {
            throw RemoteProxy.<RuntimeException>sneakyThrow(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, and the cast is erased. A checked
     * exception can therefore leave a method that declares none. The RuntimeException return type
     * lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
