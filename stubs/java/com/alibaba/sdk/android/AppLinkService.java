/*
 * Stand-in for Alibaba's app link service (com.alibaba.sdk.android), which no registry serves:
 * opens goods in the Taobao app.
 */
package com.alibaba.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class AppLinkService {

    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    /** Opens the goods itemId in the Taobao app, with exParams as query parameters. */
    public boolean jumpDetail(Activity activity, String itemId, Map<String, String> exParams) {
        Uri.Builder uri = Uri.parse("taobao://item.taobao.com/item.htm").buildUpon().appendQueryParameter("id", itemId);
        for (Map.Entry<String, String> param : exParams.entrySet()) {
            uri.appendQueryParameter(param.getKey(), param.getValue());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(TAOBAO_PACKAGE);
        activity.startActivity(intent);
        return true;
    }
}
