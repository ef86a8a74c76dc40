/*
 * Stand-in for the update-check service interface of a third-party app store (an AIDL interface
 * the store's app implements; no registry serves it). The app binds the store's service and asks
 * it for the newest version code of this package; the proxy below carries that one call over the
 * binder. Where the store is not installed the bind fails and the call is never made.
 */
package bazaar;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpdateCheckService extends IInterface {

    long getVersionCodeFor(String packageName) throws RemoteException;

    final class Stub {
        private static final String DESCRIPTOR = "bazaar.IUpdateCheckService";
        static final int TRANSACTION_getVersionCodeFor = IBinder.FIRST_CALL_TRANSACTION;

        public static IUpdateCheckService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUpdateCheckService)
                return (IUpdateCheckService) local;
            return new Proxy(binder);
        }

        private static class Proxy implements IUpdateCheckService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public long getVersionCodeFor(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_getVersionCodeFor, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
