/*
 * Client-side i_svr_a for a binder in another process: about() packs a request into a Parcel,
 * sends it through the remote IBinder and unpacks the reply.
 */
package com.oblalio.jni.aidl.svr;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class i_svr_a$Stub$Proxy implements i_svr_a {
    private IBinder mRemote;

    i_svr_a$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    public IBinder asBinder() {
        return mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.oblalio.jni.aidl.svr.i_svr_a";
    }

    public String about() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            // The token must equal the Stub's DESCRIPTOR, or enforceInterface on the service side
            // throws.
            _data.writeInterfaceToken("com.oblalio.jni.aidl.svr.i_svr_a");
            // Flags 0 make this a two-way call that blocks until the reply Parcel is filled.
            mRemote.transact(i_svr_a$Stub.TRANSACTION_about, _data, _reply, 0);
            // Rethrows an exception written by the service side; the read order mirrors the Stub's
            // writeNoException and then writeString.
            _reply.readException();
            _result = _reply.readString();
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
