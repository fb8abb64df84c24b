/*
 * Logs each incoming instant message: its encoded content decoded as JSON text, then its object
 * name and extra. onReceived returns false.
 */
package com.lanlatra.app.adapter;

import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int i) {
        try {
            // Content is encoded to bytes and rebuilt as a String with the platform charset. A
            // parse failure is printed, and the second log line still runs.
            JSONObject object=new JSONObject(new String(message.getContent().encode()));
            Log.i("zc", "object="+object.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

        Log.i("zc", "收到一条新的消息1："+message.getObjectName()+","+message.getExtra());
        return false;
    }
}
