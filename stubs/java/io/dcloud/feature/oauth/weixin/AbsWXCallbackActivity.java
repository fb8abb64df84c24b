/*
 * Stand-in for the HTML5+ runtime's WeChat login callback (io.dcloud), which no registry serves.
 * WeChat sign-in is not rebuilt: the screen closes at once.
 */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
