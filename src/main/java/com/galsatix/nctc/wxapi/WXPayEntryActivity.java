/*
 * Receives WeChat SDK callbacks delivered by intent and reports payment results back to the app.
 * Every intent, whether it arrives at creation or on reuse, goes through api.handleIntent, which
 * calls back into onResp. For a response of type 5, the error code becomes a JsEvent of type 8.
 * That event is sent to the payment webview's JS callback when JsHelper holds a webview, and is
 * otherwise posted as a WXPayResultEvent on the default EventBus. The activity then finishes.
 */
package com.galsatix.nctc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galsatix.jsjklibrary.utils.L;
import com.galsatix.nctc.R;
import com.galsatix.nctc.bean.JsEvent;
import com.galsatix.nctc.event.WXPayResultEvent;
import com.galsatix.nctc.helper.JsHelper;
import com.galsatix.nctc.util.JsonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx);
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID" );
		api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent, which is then handled the same way
		// as in onCreate.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {

		try {
			L.i("TAG", "WXPayEntryActivity:onResp():resp.getType()" + resp.getType());
			int code = resp.errCode;
			// Starts at "-2", so in the EventBus branch a code other than 0, -1 or -2 is reported
			// as "-2".
			String payResult = "-2";
			// 0支付成功 -1 错误 -2 用户点击取消并返回
			if(resp.getType() == 5) {
				L.e("TAG", "WXPayEntryActivity:onResp():code"+code);
				IWebview webview = JsHelper.getPaymentWebview();
				if (webview != null){
					JSONArray array = new JSONArray();
					JsEvent event = new JsEvent();
					event.setType(8);
					switch (code) {
						case 0:
							payResult = "0";
							event.setPayResult(payResult);
							break;

						case -1:
							payResult = "-1";
							event.setPayResult(payResult);
							break;

						case -2:
							payResult = "-2";
							event.setPayResult(payResult);
							break;

						// For any other code setPayResult is not called on this event.
						default:
							break;
					}
					String json = JsonUtils.toJson(event);
					String callBackId = JsHelper.getPaymentCallBackID();
					array.put(json);
					L.e("TAG", "PaymentActivity:payResult():execCallback:"+event);
					// The serialized event is the only element of the array and is delivered with
					// status OK to the callback ID that JsHelper holds.
					JSUtil.execCallback(webview, callBackId, array, JSUtil.OK, false);
				} else {
					switch (code) {
						case 0:
							payResult = "0";
							break;

						case -1:
							payResult = "-1";
							break;

						case -2:
							payResult = "-2";
							break;

						default:
							break;
					}
					JsEvent event = new JsEvent();
					event.setType(8);
					event.setPayResult(payResult);
					String json = JsonUtils.toJson(event);
					WXPayResultEvent wxEvent = new WXPayResultEvent();
					wxEvent.setWxPayResult(json);
					EventBus.getDefault().post(wxEvent);
				}
			}
			// Reached for every response type, not only payments, once handling runs without an
			// exception.
			finish();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
