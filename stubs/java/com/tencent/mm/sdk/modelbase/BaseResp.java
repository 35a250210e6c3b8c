/*
 * Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp), which no
 * registry serves: it reads the result code and transaction from the extras WeChat returns.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_ERR_CODE = "_wxapi_resp_errcode";
    public static final String KEY_TRANSACTION = "_wxapi_resp_transaction";

    public int errCode;
    public String transaction;

    protected BaseResp(Bundle bundle) {
        if (bundle != null) {
            errCode = bundle.getInt(KEY_ERR_CODE, 0);
            transaction = bundle.getString(KEY_TRANSACTION);
        }
    }
}
