/*
 * Stand-in for the HTML5+ runtime's WeChat pay callback (io.dcloud), which no registry serves.
 * WeChat pay is not rebuilt: the screen closes at once.
 */
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
