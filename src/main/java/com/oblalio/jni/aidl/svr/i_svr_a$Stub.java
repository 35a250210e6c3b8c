/*
 * Service-side binder base for i_svr_a: subclasses implement about(), and onTransact decodes
 * incoming calls into it. asInterface is the client entry point. It returns the object itself when
 * caller and service share a process, and a Proxy otherwise.
 */
package com.oblalio.jni.aidl.svr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class i_svr_a$Stub extends Binder implements i_svr_a {
    private static final String DESCRIPTOR = "com.oblalio.jni.aidl.svr.i_svr_a";
    /**
     * The first user transaction code; the Proxy sends this same constant.
     */
    static final int TRANSACTION_about = (IBinder.FIRST_CALL_TRANSACTION + 0);

    public i_svr_a$Stub() {
        // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this object
        // for callers in the same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static i_svr_a asInterface(IBinder obj) {
        if ((obj==null)) {
            return null;
        }
        // Non-null only for a local binder; a remote one yields null and falls through to the
        // Proxy.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin!=null)&&(iin instanceof i_svr_a))) {
            return ((i_svr_a)iin);
        }
        return new i_svr_a$Stub$Proxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code)
        {
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_about:
            {
                // Throws SecurityException when the caller's token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                String _result = this.about();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
        }
        // Unknown codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
