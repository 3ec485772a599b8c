/*
 * Inspects each HTTP response body as JSON and calls GlobalApplication.loginExpire() when the body
 * signals an expired login, so every request given this callback gets that check. The body is read
 * from a copy of OkHttp's buffer. JSON parse errors are caught and printed instead of propagating.
 */
package com.galsatix.nctc.callback;

import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.util.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用网络请求回调，检查登录是否过期
 */
public class CommonHttpCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        try {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Pulls the whole body into the source's buffer; reading a clone of that buffer then
            // leaves the original unconsumed.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            String responseBodyString = buffer.clone().readString(Charset.forName("UTF-8"));

            JSONObject jsonObject = new JSONObject(responseBodyString);
            String resTypeData = "";
            String codeData = "";
            if (jsonObject.has("resType")) {
                resTypeData = jsonObject.getString("resType");
            }
            if (jsonObject.has("code")) {
                codeData = jsonObject.getString("code");
            }
            // Either marker alone triggers expiry: resType "09" or code "2001". A field that is
            // absent keeps its default and cannot match. getString also coerces a numeric value,
            // so a code sent as the number 2001 matches too.
            if (StringUtils.isEquals(resTypeData, "09") || StringUtils.isEquals(codeData, "2001")) {
                //登录过期处理
                GlobalApplication.loginExpire();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
