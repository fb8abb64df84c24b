/*
 * Receives the payment SDK's return intent and passes it to CmblifeSDK.handleCallBack, with this
 * activity as the listener. The listener relays the result to PandoraEntry as a yes/no extra.
 */
package com.lanlatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.cmbchina.ccd.sdk.CmblifeSDK;
import com.cmbchina.ccd.sdk.ICmblifeListener;
import com.lanlatra.app.R;

import io.dcloud.PandoraEntry;

import java.util.Map;

public class CallBackActivity extends AppCompatActivity implements ICmblifeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("zc","CallBackActivityActivity被调用了");
        setContentView(R.layout.activity_call_back);
        try {
            // Any exception here is only printed. finish is called only from onCmblifeCallBack, so
            // in that case this screen stays open.
            CmblifeSDK.handleCallBack(this,getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCmblifeCallBack(String requestCode, Map<String, String> result) {
        Log.i("zc", "分期支付结果:" + requestCode + " ------ " + result);
        Intent intent = new Intent();
        intent.setClass(this, PandoraEntry.class);
        // A respCode of 1000 sends cmbCallback=yes to PandoraEntry, and any other number sends no.
        if (Integer.parseInt(result.get("respCode")) == 1000) {
            intent.putExtra("cmbCallback","yes");
        }else{
            intent.putExtra("cmbCallback","no");
        }
        startActivity(intent);
        this.finish();
    }
}
