/*
 * Turns push SDK callbacks into Message objects and hands them to GlobalApplication.sendMessage.
 * The client id is first saved in app preferences under PUSH_CLIENTID_FLAG, so it stays readable
 * after the message is handled.
 */
package com.galsatix.nctc.service;

import android.content.Context;
import android.os.Message;

import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.common.PreferenceConstants;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GTTransmitMessage;

import java.nio.charset.Charset;

/**
 * Hands push results to GlobalApplication's handler: a payload as what 0, the client id as what 1.
 */
public class ReceiveGTIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Saved before the message is sent, so the preference already holds the new id when the
        // handler receives it.
        PreferencesUtils.putAppString(context, PreferenceConstants.PUSH_CLIENTID_FLAG, clientid);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = clientid;
        GlobalApplication.sendMessage(msg);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Message message = Message.obtain();
        message.what = 0;
        // The payload bytes are decoded as UTF-8, whatever text they carry.
        message.obj = new String(msg.getPayload(), Charset.forName("UTF-8"));
        GlobalApplication.sendMessage(message);
    }
}
