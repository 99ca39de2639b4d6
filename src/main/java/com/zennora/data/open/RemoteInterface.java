package com.zennora.data.open;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The binder interface of WKDataMultiprocessService, written as aidl would generate it.
 */
public interface RemoteInterface extends IInterface {
    void sendPageStart(String activityName, int activityHashCode, long timestamp) throws RemoteException;

    void sendPageEnd(String activityName, int activityHashCode, long timestamp, long duration) throws RemoteException;

    void sendEvent(boolean isPrivate, String eventId, Map properties, long timestamp, long duration) throws RemoteException;

    abstract class Stub extends Binder implements RemoteInterface {
        private static final String DESCRIPTOR = "com.zennora.data.open.RemoteInterface";
        static final int TRANSACTION_sendPageStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendPageEnd = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendEvent = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteInterface ? (RemoteInterface) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_sendPageStart || code > TRANSACTION_sendEvent) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_sendPageStart) {
                sendPageStart(data.readString(), data.readInt(), data.readLong());
            } else if (code == TRANSACTION_sendPageEnd) {
                sendPageEnd(data.readString(), data.readInt(), data.readLong(), data.readLong());
            } else {
                sendEvent(data.readInt() != 0, data.readString(), data.readHashMap(getClass().getClassLoader()), data.readLong(), data.readLong());
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements RemoteInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendPageStart(String activityName, int activityHashCode, long timestamp) throws RemoteException {
                Parcel data = start();
                data.writeString(activityName);
                data.writeInt(activityHashCode);
                data.writeLong(timestamp);
                call(TRANSACTION_sendPageStart, data);
            }

            @Override
            public void sendPageEnd(String activityName, int activityHashCode, long timestamp, long duration) throws RemoteException {
                Parcel data = start();
                data.writeString(activityName);
                data.writeInt(activityHashCode);
                data.writeLong(timestamp);
                data.writeLong(duration);
                call(TRANSACTION_sendPageEnd, data);
            }

            @Override
            public void sendEvent(boolean isPrivate, String eventId, Map properties, long timestamp, long duration) throws RemoteException {
                Parcel data = start();
                data.writeInt(isPrivate ? 1 : 0);
                data.writeString(eventId);
                data.writeMap(properties);
                data.writeLong(timestamp);
                data.writeLong(duration);
                call(TRANSACTION_sendEvent, data);
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
