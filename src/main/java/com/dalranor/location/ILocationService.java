package com.dalranor.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 定位服务接口。LocationService runs in the app's own process, so asInterface hands back the
 * service's local Stub and no calls cross a process boundary.
 */
public interface ILocationService extends IInterface {

    void startTracking() throws RemoteException;

    boolean isTracking() throws RemoteException;

    void pauseTracking() throws RemoteException;

    void stopTracking() throws RemoteException;

    public abstract class Stub extends Binder implements ILocationService {

        private static final String DESCRIPTOR = "com.dalranor.location.ILocationService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder or one that is not a local ILocationService.
         */
        public static ILocationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILocationService) {
                return (ILocationService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
