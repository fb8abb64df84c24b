/*
 * Passes the Intent's "protocol" extra to CmblifeSDK.startCmblife, naming CallBackActivity.class
 * and "1", then closes itself at once.
 */
package com.lanlatra.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.cmbchina.ccd.sdk.CmblifeSDK;
import com.lanlatra.app.R;

public class StartCmbFenQiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_cmb_fen_qi);

        String protocol=getIntent().getStringExtra("protocol");
        startCmbByStages(protocol);
    }


    public void startCmbByStages(String url){
        Log.i("zc", "startCmbByStages:"+url);
        CmblifeSDK.startCmblife(this,url,CallBackActivity.class,"1");
        // Finishing straight after the handoff keeps this empty screen off the back stack.
        finish();
    }
}
