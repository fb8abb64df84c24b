/*
 * Checks the helpers the pages use to leave the app and come back to it. That means opening goods
 * in the shopping app or else in WebTBActivity, the installment pay flow's answer to the pages,
 * and the wx entry screens. Runs on the plain Robolectric runner with no shop server.
 */
package com.lanlatra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.lanlatra.app.activity.CallBackActivity;
import com.lanlatra.app.activity.StartCmbFenQiActivity;
import com.lanlatra.app.activity.WebTBActivity;
import com.lanlatra.app.util.Common;
import com.lanlatra.app.wxapi.WXEntryActivity;
import com.lanlatra.app.wxapi.WXPayEntryActivity;

import io.dcloud.PandoraEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinksAndPayTest {

    /**
     * A goods page URL, checked only to see that it reaches the web view unchanged.
     */
    private static final String GOODS_URL = "https://item.shop.example/301.html";

    private PandoraEntry page;

    @Before
    public void openPage() {
        page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
    }

    /**
     * Builds WebTBActivity from the started intent and returns the URL its web view loaded last.
     */
    private static String loadedUrl(Intent intent) {
        assertEquals(WebTBActivity.class.getName(), intent.getComponent().getClassName());
        WebTBActivity web = Robolectric.buildActivity(WebTBActivity.class, intent).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void taobaoGoodsOpenInTheAppOrElseInTheWebPage() {
        // No shopping app is installed yet, so the goods page opens in the web view.
        Common.goTaoBao("301", GOODS_URL, page);
        assertEquals(GOODS_URL, loadedUrl(shadowOf(page).getNextStartedActivity()));

        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // Once a package with the shopping app's name is installed in the shadow package manager,
        // goTaoBao sends the goods id and pid straight to that app.
        shadowOf(page.getPackageManager()).installPackage(taobao);
        Common.goTaoBao("301", GOODS_URL, page);
        Intent app = shadowOf(page).getNextStartedActivity();
        assertEquals("com.taobao.taobao", app.getPackage());
        assertEquals("301", app.getData().getQueryParameter("id"));
        assertEquals("mm_YOUR_PID", app.getData().getQueryParameter("pid"));

        // openWebView goes straight to the same web screen.
        Common.openWebView(GOODS_URL, page);
        assertEquals(GOODS_URL, loadedUrl(shadowOf(page).getNextStartedActivity()));
    }

    private static Intent paidAnswer(Activity from) {
        // CallBackActivity finishes right after it starts and hands the result on. Its next
        // started activity is the answer to the pages.
        CallBackActivity back = Robolectric.buildActivity(CallBackActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(back.isFinishing());
        return shadowOf(back).getNextStartedActivity();
    }

    @Test
    public void cmbInstallmentAnswersThePagesPaidOrNot() {
        // The start screen hands the protocol on and finishes. With no pay answer the callback
        // tells the page "no".
        StartCmbFenQiActivity start = Robolectric.buildActivity(StartCmbFenQiActivity.class,
                new Intent().putExtra("protocol", "cmblife://pay?order=1")).setup().get();
        assertTrue(start.isFinishing());
        Intent answer = paidAnswer(start);
        assertEquals(PandoraEntry.class.getName(), answer.getComponent().getClassName());
        assertEquals("no", answer.getStringExtra("cmbCallback"));

        // A paid answer of the test's own.
        page.startActivity(new Intent(page, CallBackActivity.class).putExtra("requestCode", "1").putExtra("respCode", "1000"));
        assertEquals("yes", paidAnswer(page).getStringExtra("cmbCallback"));
    }

    @Test
    public void weChatCallbacksOpenAndClose() {
        // Both wx entry screens finish at once for this incoming intent.
        Intent wx = new Intent(Intent.ACTION_VIEW, Uri.parse("wx://callback"));
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get().isFinishing());
    }
}
