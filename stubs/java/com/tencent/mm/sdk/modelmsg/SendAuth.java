/*
 * Stand-in for the WeChat SDK's sign-in messages (com.tencent.mm.sdk.modelmsg.SendAuth), which no
 * registry serves; only the members the app calls.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static final String KEY_CODE = "_wxapi_sendauth_resp_code";

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        public Resp(Bundle bundle) {
            super(bundle);
            if (bundle != null) {
                code = bundle.getString(KEY_CODE);
            }
        }
    }
}
