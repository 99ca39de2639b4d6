/*
 * Hand-written Binder interface for reporting process status and for starting or stopping tasks
 * across processes. Stub is the receiving side: services subclass it, and onTransact unpacks each
 * incoming parcel by transaction code and calls the matching method. asInterface gives callers
 * either the Stub itself, when the binder lives in the same process, or a Proxy that writes the
 * arguments into a parcel and sends them with transact. Proxy writes and Stub reads the fields in
 * the same order under the same descriptor string, so a change to one side must be mirrored in the
 * other.
 */
package com.pelnefen.game.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProcessService extends IInterface{

    void reportStatus(int pid, long time, boolean stopped, float cpuUsage, double pssUsage, String foreground);

    void startTask(String source);

    void stopTask(String source);

    abstract class Stub extends Binder implements IProcessService {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the stub
            // itself, which asInterface relies on to skip the proxy within one process.
            this.attachInterface(this, "com.pelnefen.game.base.IProcessService");
        }

        /**
         * A null binder yields null. A local binder is returned as is, so calls reach the
         * implementation directly with no parceling.
         */
        public static IProcessService asInterface(IBinder binder) {
            Object iinterface = null;
            if (binder != null) {
                IInterface iinterface1 = binder.queryLocalInterface("com.pelnefen.game.base.IProcessService");
                if (iinterface1 != null && iinterface1 instanceof IProcessService) {
                    iinterface = (IProcessService) iinterface1;
                } else {
                    iinterface = new Proxy(binder);
                }
            }
            return (IProcessService) iinterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 to 3 match the numbers Proxy passes to transact, and each first checks the
         * interface token written by writeInterfaceToken. Unknown codes fall through to Binder's
         * default handling, and its result is returned.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean success = true;
            switch (code) {
                case 1:
                    data.enforceInterface("com.pelnefen.game.base.IProcessService");
                    // Arguments are read in exactly the order Proxy wrote them. The boolean
                    // travels as an int, so any nonzero value becomes true.
                    reportStatus(data.readInt(), data.readLong(), data.readInt() != 0 ? success : false,
                            data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface("com.pelnefen.game.base.IProcessService");
                    startTask(data.readString());
                    reply.writeNoException();
                    break;
                case 3:
                    data.enforceInterface("com.pelnefen.game.base.IProcessService");
                    stopTask(data.readString());
                    reply.writeNoException();
                    break;
                // This code is answered with the descriptor string alone and no token check.
                case 1598968902:
                    reply.writeString("com.pelnefen.game.base.IProcessService");
                    break;
                default:
                    success = super.onTransact(code, data, reply, flags);
            }
            return success;
        }

        // Rethrows a checked exception unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private static final class Proxy implements IProcessService {
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void reportStatus(int pid, long time, boolean stopped, float cpuUsage, double pssUsage, String foreground) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pelnefen.game.base.IProcessService");
                    data.writeInt(pid);
                    data.writeLong(time);
                    // The flag is encoded as 1 or 0 to match the nonzero test in onTransact.
                    data.writeInt(stopped ? 1 : 0);
                    data.writeFloat(cpuUsage);
                    data.writeDouble(pssUsage);
                    data.writeString(foreground);
                    // Flags of 0 make this a blocking call that waits for the reply.
                    remote.transact(1, data, reply, 0);
                    // Throws again any exception the remote side recorded in the reply in place of
                    // writeNoException.
                    reply.readException();
                } catch (RemoteException e) {
                    // The checked RemoteException leaves the method unwrapped, since the interface
                    // methods declare no throws clause.
                    throw Stub.<RuntimeException>sneakyThrow(e);
                } finally {
                    // Both parcels go back to the pool on every path, including after an
                    // exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void startTask(String source) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pelnefen.game.base.IProcessService");
                    data.writeString(source);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw Stub.<RuntimeException>sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void stopTask(String source) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pelnefen.game.base.IProcessService");
                    data.writeString(source);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw Stub.<RuntimeException>sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
