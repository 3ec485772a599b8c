/*
 * Receives a broadcast, parses its string extra as JSON and reads the integer "type"; invalid JSON
 * or a missing or non-numeric "type" throws JSONException, which is caught and printed.
 */
package com.galsatix.nctc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCmdBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String extraStr = intent.getStringExtra("");
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            int type = jsonObject.getInt("type");
            switch (type) {
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
