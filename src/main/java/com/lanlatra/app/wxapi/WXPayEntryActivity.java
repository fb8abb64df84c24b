package com.lanlatra.app.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * 微信支付界面回调
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
