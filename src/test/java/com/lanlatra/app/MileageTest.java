/*
 * Drives the step-to-grass conversion screen through Robolectric against the local shop server
 * that ShopTestSupport starts for each test. open() stores a step count in shared preferences and
 * goes through the entry page, where Common.conversionTicket saves the token and starts
 * ConversionActivity. It then builds that screen from the captured intent and waits until the list
 * holds the header and three coupons. Tests click views, confirm dialogs and wait for toasts,
 * dialogs or a finishing screen, because server answers only land when the main looper is run. The
 * last test drives StepService alone, through a shadow step-detector sensor.
 */
package com.lanlatra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlatra.app.activity.ConversionActivity;
import com.lanlatra.app.activity.HelpActivity;
import com.lanlatra.app.adapter.StepService;
import com.lanlatra.app.util.Common;
import com.lanlatra.app.util.SharedPreferencesUtils;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each test gets a fresh server and fresh Robolectric state, so toasts, dialogs and preferences
 * left by one test never reach the next.
 */
public class MileageTest extends ShopTestSupport {

    /**
     * Set by open(), or built directly in the expired-token test, which skips the entry page.
     */
    private ConversionActivity screen;
    /**
     * Adapter position 0 is the header with grass and steps; coupons start at position 1.
     */
    private RecyclerView grid;

    /** Opens the mileage screen as the pages do, with stepNum steps stored, and waits for the list. */
    private void open(String token, int stepNum) throws Exception {
        // Stored before the screen is built, so the step count the screen shows is this value,
        // e.g. 1234 in the first test.
        SharedPreferencesUtils.putInfo(App.context, "stepNum", stepNum);
        PandoraEntry page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        // Besides saving the token, this starts ConversionActivity; Robolectric only records that
        // intent, so the test builds the activity itself from it below.
        Common.conversionTicket(page, token);
        assertEquals(token, SharedPreferencesUtils.getPreferences(page).getString("token", ""));
        // getNextStartedActivity removes the intent it returns, so a second call would not see it
        // again.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ConversionActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(ConversionActivity.class, intent).setup().get();
        grid = (RecyclerView) screen.findViewById(R.id.mRecyclerView);
        // Four items means the header plus the three coupons from the server. The view holder
        // check waits for layout too, because tapCoupon and the coupon asserts need a bound holder
        // at position 1.
        await(() -> grid.getAdapter().getItemCount() == 4 && grid.findViewHolderForAdapterPosition(1) != null);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Null while no toast has been shown in this test, which the cancel case asserts.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The latest dialog may be one already shown earlier in the same test, so a caller waiting for
     * a second dialog must check identity itself, as stepsConvertOnceADay does.
     */
    private static Dialog awaitDialog() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Takes a coupon index from 0 and adds one to skip the header; tapCoupon(1) clicks adapter
     * position 2, the second coupon.
     */
    private void tapCoupon(int position) {
        grid.findViewHolderForAdapterPosition(position + 1).itemView.performClick();
    }

    /**
     * Checks the header spans both grid columns while a coupon takes one, and checks the header
     * and first coupon texts from alice's seeded data.
     */
    @Test
    public void screenShowsGrassStepsAndCoupons() throws Exception {
        open("tok-alice", 1234);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(1));
        assertEquals("500", text(R.id.grassNum));
        assertEquals("1234", text(R.id.stepNum));
        View coupon = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("牙膏满减券", ((TextView) coupon.findViewById(R.id.shopTitle)).getText().toString());
        assertEquals("- ¥5", ((TextView) coupon.findViewById(R.id.cutText)).getText().toString());
        assertEquals("¥29.90", ((TextView) coupon.findViewById(R.id.shopPrice)).getText().toString());
        assertEquals("100草料", ((TextView) coupon.findViewById(R.id.shopConversionBtn)).getText().toString());
    }

    /**
     * Alice holds 500 grass, enough for the second coupon's 300. Success shows a toast, starts the
     * entry page and finishes the conversion screen.
     */
    @Test
    public void redeemingACouponTakesTheGrassAndReturnsToThePages() throws Exception {
        // A step count of 0 keeps the step conversion out of this test.
        open("tok-alice", 0);
        tapCoupon(1);
        Dialog dialog = awaitDialog();
        assertEquals("需要300草料兑换", dialogText(dialog, R.id.alert_content));
        dialog.findViewById(R.id.btn_yes).performClick();
        await(() -> "兑换成功".equals(toast()));
        // Reading the next started activity also proves the success path leaves the screen by
        // starting PandoraEntry, not only by finishing.
        assertEquals(PandoraEntry.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Bob cannot afford the first coupon. Cancel closes the dialog without any call, so no toast
     * exists; a confirm gets the failure toast and the screen stays open.
     */
    @Test
    public void redeemingWithTooLittleGrassFailsAndCancelDoesNothing() throws Exception {
        open("tok-bob", 0);
        tapCoupon(0);
        Dialog dialog = awaitDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(toast());

        // The first dialog is no longer showing, so awaitDialog can only return once the new
        // dialog from this tap is up.
        tapCoupon(0);
        awaitDialog().findViewById(R.id.btn_yes).performClick();
        await(() -> "兑换失败".equals(toast()));
        assertFalse(screen.isFinishing());
    }

    /**
     * 45678 steps is above the 30000-step daily cap, so the cap decides the grass gained.
     */
    @Test
    public void stepsConvertOnceADay() throws Exception {
        open("tok-alice", 45678);
        // Two dialogs open while today's conversion is still open; the second confirm is refused.
        screen.findViewById(R.id.conversionBtn).performClick();
        // This dialog stays open while the button is tapped again, so two confirmations for the
        // same day exist at once.
        Dialog first = awaitDialog();
        assertEquals("每天只能兑换一次是否兑换\n(可兑换上限30000步)", dialogText(first, R.id.alert_content));
        screen.findViewById(R.id.conversionBtn).performClick();
        // Waits for a second, distinct dialog; checking only getLatestDialog would pass at once on
        // the first one.
        await(() -> ShadowDialog.getShownDialogs().size() >= 2 && ShadowDialog.getLatestDialog() != first);
        Dialog second = ShadowDialog.getLatestDialog();

        // Converts min(45678, 30000) = 30000 steps into 300 grass, so alice's 500 becomes the 800
        // checked below.
        first.findViewById(R.id.btn_yes).performClick();
        await(() -> "兑换成功".equals(toast()));
        // 30000 steps at most, 100 steps a grass.
        assertEquals("800", text(R.id.grassNum));

        // The second confirm is sent after today's conversion succeeded and is refused with the
        // plain message.
        second.findViewById(R.id.btn_yes).performClick();
        await(() -> "今天已经兑换过了".equals(toast()));

        // A fresh tap after the conversion gets a message ending in ">_<", unlike the refused
        // confirm above, so the test tells the two refusals apart by text.
        screen.findViewById(R.id.conversionBtn).performClick();
        await(() -> "今天已经兑换过了>_<".equals(toast()));
    }

    /**
     * Back is pressed while the daily-check call is still out. awaitCalls lets every call end and
     * runs the answers posted to the main looper, yet no dialog may appear.
     */
    @Test
    public void backBeforeTheDailyCheckAnswersShowsNoDialog() throws Exception {
        open("tok-alice", 100);
        screen.findViewById(R.id.conversionBtn).performClick();
        screen.onBackPressed();
        awaitCalls();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The server does not know this token, so the coupon list never fills and only the header
     * remains. The screen is built without the entry page's intent, reading the stored token.
     */
    @Test
    public void anExpiredTokenLeavesOnlyTheHeader() throws Exception {
        SharedPreferencesUtils.putInfo(App.context, "token", "tok-gone");
        screen = Robolectric.buildActivity(ConversionActivity.class).setup().get();
        awaitCalls();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshShowsTheStepsStoredNow() throws Exception {
        open("tok-alice", 10);
        // Stored after the screen showed 10, so only a refresh can make it show 77.
        SharedPreferencesUtils.putInfo(App.context, "stepNum", 77);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.mSwipeRefresh);
        // What the pull gesture does: refreshing, then the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field of SwipeRefreshLayout. setRefreshing(true) alone does not
        // call the listener, so the test calls it itself, as a pull would.
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The screen turns refreshing off once its reload is done; only then is the step text
        // read.
        await(() -> !swipe.isRefreshing());
        assertEquals("77", text(R.id.stepNum));
    }

    /**
     * Help starts HelpActivity, which the test builds from the captured intent to read its title
     * and rules text; the back button finishes the conversion screen itself.
     */
    @Test
    public void helpOpensTheRulesAndBackCloses() throws Exception {
        open("tok-alice", 0);
        screen.findViewById(R.id.helpBtn).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals("兑换规则", ((TextView) help.findViewById(R.id.v_title)).getText().toString());
        assertTrue(((TextView) ((android.view.ViewGroup) help.findViewById(R.id.v_content)).getChildAt(0))
                .getText().toString().contains("30000步"));

        screen.findViewById(R.id.backBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * The stored date is in the past and the stored count is 900, so the service must treat its
     * first event as a new day.
     */
    @Test
    public void stepServiceCountsStepsAndStartsEachDayAtZero() throws Exception {
        SensorManager sensors = (SensorManager) App.context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        // Without a registered step-detector sensor the service would have nothing to listen to,
        // and the wait below would time out.
        shadowSensors.addSensor(detector);
        SharedPreferencesUtils.putInfo(App.context, "isToday", "2000-01-01");
        SharedPreferencesUtils.putInfo(App.context, "stepNum", 900);

        ServiceController<StepService> controller = Robolectric.buildService(StepService.class).create();
        StepService service = controller.get();
        // Registration may happen after create returns, so the events are sent only once the
        // listener is there.
        await(() -> shadowSensors.hasListener(service, detector));
        for (int i = 0; i < 3; i++) {
            shadowSensors.sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[]{1f}).build());
        }
        // The first event of the day only starts the count at 0.
        assertEquals(2, SharedPreferencesUtils.getPreferences(App.context).getInt("stepNum", -1));
        // After the reset the stored date is today in the same yyyy-MM-dd form as the seeded
        // value.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication()).getString("isToday", ""));

        // Destroying the service must unregister it from the sensor, which the last assert checks.
        controller.destroy();
        assertFalse(shadowSensors.hasListener(service, detector));
    }
}
