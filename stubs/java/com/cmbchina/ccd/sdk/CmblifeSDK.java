/*
 * Stand-in for the CMB Life SDK (com.cmbchina.ccd.sdk), a payment service no registry serves. It
 * is not rebuilt and always answers unpaid: startCmblife goes straight back to the callback
 * activity with a respCode other than the paid 1000.
 */
package com.cmbchina.ccd.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CmblifeSDK {

    /** The extra that carries the request code; every other string extra is part of the result. */
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    /** The respCode of an unpaid answer (paid is 1000). */
    public static final String UNPAID = "2000";

    public static void startCmblife(Activity activity, String protocol, Class<?> callbackActivity, String requestCode) {
        Intent intent = new Intent(activity, callbackActivity);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra("respCode", UNPAID);
        intent.putExtra("respMsg", "未支付");
        activity.startActivity(intent);
    }

    /** Reads a callback intent and hands its request code and result to the listener. */
    public static void handleCallBack(ICmblifeListener listener, Intent intent) {
        Map<String, String> result = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!EXTRA_REQUEST_CODE.equals(key)) {
                    result.put(key, extras.getString(key));
                }
            }
        }
        listener.onCmblifeCallBack(intent.getStringExtra(EXTRA_REQUEST_CODE), result);
    }
}
