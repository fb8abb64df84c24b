/*
 * Small screen helpers: converting dp to pixels through the app-wide context, and starting an
 * activity by its class.
 */
package com.lanlatra.app.util;

import android.content.Context;
import android.content.Intent;

import com.lanlatra.app.App;

public class UiUtils {

    /**
     * dp to px at App.context's density, rounded: 56 dp is 168 px at density 3.
     */
    public static int dp2px(int dp) {
        // Relies on App.context, which App.onCreate sets. Adding 0.5 before the cast rounds to the
        // nearest pixel: 11 dp at density 1.5 is 16.5, plus 0.5 gives 17.
        return (int) (dp * App.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
