package com.lanlatra.app.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 微信登录界面回调
 */
public class WXEntryActivity extends AbsWXCallbackActivity {

}
