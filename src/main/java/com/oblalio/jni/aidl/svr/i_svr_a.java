/*
 * Binder interface with a single remote call, about(), that returns a string.
 */
package com.oblalio.jni.aidl.svr;

import android.os.IInterface;
import android.os.RemoteException;

public interface i_svr_a extends IInterface {
    String about() throws RemoteException;
}
