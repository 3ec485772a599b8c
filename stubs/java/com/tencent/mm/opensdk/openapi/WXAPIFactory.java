package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for WeChat's API factory (the WeChat open SDK is not served as a jar here, and the real
 * one talks to the WeChat app, which pays and signs in). This one talks to nothing: it only reads
 * the response the WeChat app would have put in an intent, and never makes up a success.
 */
public class WXAPIFactory {
    static final String EXTRA_COMMAND_TYPE = "wechat_response_type";
    static final String EXTRA_ERRCODE = "wechat_response_errcode";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi();
    }

    private static class WXApi implements IWXAPI {
        /** There is no WeChat app here to register with, so the answer is false. */
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (!intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            // Without an error code the response counts as cancelled, never as done.
            resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
            handler.onResp(resp);
            return true;
        }
    }
}
