/*
 * Binder interface for a one-method callback reporting location status across processes. Stub is
 * the receiving side: an implementation extends it, and onTransact unpacks the status int and
 * calls onStatusChanged. asInterface returns the local object when the binder lives in the same
 * process and otherwise wraps it in Proxy, which writes the interface token and status into a
 * Parcel and makes a synchronous transact call. Both sides must agree on DESCRIPTOR and the
 * transaction code.
 */
package com.dalranor.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 定位服务回调接口
 */
public interface ILocationServiceCallback extends IInterface {

    void onStatusChanged(int locationStatus) throws RemoteException;

    public abstract class Stub extends Binder implements
            ILocationServiceCallback {

        private static final String DESCRIPTOR = "com.dalranor.location.ILocationServiceCallback";

        /**
         * Shared by Stub and Proxy to route onStatusChanged calls.
         */
        static final int TRANSACTION_onStatusChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it within the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ILocationServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null)) && (iin instanceof ILocationServiceCallback)) {
                return ((ILocationServiceCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStatusChanged: {
                    // Rejects a parcel whose interface token does not match DESCRIPTOR before
                    // reading the argument.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onStatusChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILocationServiceCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStatusChanged(int locationStatus)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(locationStatus);
                    remote.transact(Stub.TRANSACTION_onStatusChanged, _data,
                            _reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a pool and are returned here even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
