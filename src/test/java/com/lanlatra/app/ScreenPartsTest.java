/*
 * Checks parts shared by the screens without a server: toolbar sizing, title and back handling,
 * AlertDialog showing only the title, buttons and dividers that were set, and DateUtility's
 * formatting, parsing and day-start helpers. HelpActivity serves as a host for the base screen and
 * for the dialogs. The date checks build expected values with Calendar in the default time zone,
 * the same one the helpers are compared in.
 */
package com.lanlatra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.lanlatra.app.activity.HelpActivity;
import com.lanlatra.app.activity.WebTBActivity;
import com.lanlatra.app.util.DateUtility;
import com.lanlatra.app.util.UiUtils;
import com.lanlatra.app.views.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Uses RobolectricTestRunner directly rather than ShopTestSupport, since nothing here sends a
 * request.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenPartsTest {

    /**
     * The toolbar is padded down by the status bar height and grows by it, so its height is status
     * bar plus 56 dp. toolbarVisible with one argument shows or hides the whole toolbar, with two
     * it also sets the back icon.
     */
    @Test
    public void baseScreenGivesToolbarTitleAndBack() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View toolbar = help.findViewById(R.id.my_toolbar);
        View backIcon = help.findViewById(R.id.back_icon);
        // The status bar height comes from the system "status_bar_height" dimen resource, looked
        // up by name.
        int statusBar = help.getResources().getDimensionPixelSize(
                help.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(statusBar, toolbar.getPaddingTop());
        assertEquals(statusBar + UiUtils.dp2px(56), toolbar.getLayoutParams().height);
        // dp2px(56) must be within half a pixel of 56 times the display density; at density 1 that
        // is 56.
        assertEquals(56 * help.getResources().getDisplayMetrics().density, UiUtils.dp2px(56), 0.5f);

        help.setBarTitle("规则");
        assertEquals("规则", ((android.widget.TextView) help.findViewById(R.id.v_title)).getText().toString());
        help.toolbarVisible(true, false);
        assertEquals(View.GONE, backIcon.getVisibility());
        help.toolbarVisible(true, true);
        assertEquals(View.VISIBLE, backIcon.getVisibility());
        help.toolbarVisible(false);
        assertEquals(View.GONE, toolbar.getVisibility());
        help.toolbarVisible(true);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        help.findViewById(R.id.back_btn).performClick();
        assertTrue(help.isFinishing());

        // On the web screen a back key-down finishes the activity.
        WebTBActivity web = Robolectric.buildActivity(WebTBActivity.class).setup().get();
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    /**
     * A title of null or of the text "null" is hidden. With no button set, the whole button row is
     * gone; with one button only that button and the horizontal line show. The vertical line
     * appears only when both buttons are set.
     */
    @Test
    public void dialogShowsTheButtonsThatWereSet() {
        HelpActivity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
        AlertDialog none = new AlertDialog(screen);
        none.setTitle(null);
        none.setMessage("内容");
        none.show();
        assertEquals(View.GONE, none.alert_title.getVisibility());
        assertEquals("内容", none.alert_content.getText().toString());
        assertEquals(View.GONE, none.my_btn_layout.getVisibility());

        AlertDialog one = new AlertDialog(screen);
        one.setTitle("null");
        one.setPositiveButton("确定", null);
        one.setCancelable(false);
        one.show();
        assertEquals(View.GONE, one.alert_title.getVisibility());
        assertEquals(View.VISIBLE, one.my_btn_layout.getVisibility());
        assertEquals(View.VISIBLE, one.my_line_horizontal.getVisibility());
        assertEquals(View.VISIBLE, one.btn_yes.getVisibility());
        assertEquals(View.GONE, one.btn_no.getVisibility());
        assertEquals(View.GONE, one.my_line_vertical.getVisibility());
        // setCancelable is passed on to the inner alertDialog, which the shadow reports as not
        // cancelable.
        assertFalse(shadowOf(one.alertDialog).isCancelable());

        AlertDialog two = new AlertDialog(screen);
        two.setTitle("标题");
        two.setNegativeButton("取消", null);
        two.setPositiveButton("确定", null);
        two.show();
        assertEquals(View.VISIBLE, two.alert_title.getVisibility());
        assertEquals("取消", two.btn_no.getText().toString());
        assertEquals(View.VISIBLE, two.my_line_vertical.getVisibility());
        assertTrue(two.alertDialog.isShowing());
    }

    /**
     * formatDate takes a month counted from 1, so 3 gives "03". 3723000 ms is 3723 s, that is 1 h
     * 2 min 3 s. getSecondLevelOfMilliseconds drops the part below a second: 1234567 gives 1234000
     * and 123 gives 0.
     */
    @Test
    public void dateHelpersGiveWhatTheyState() throws ParseException {
        assertEquals("2026-03-07", DateUtility.formatDate(2026, 3, 7));
        assertEquals("2026-12-15", DateUtility.formatDate(2026, 12, 15));
        assertEquals("09:05", DateUtility.formatTime(9, 5));
        assertEquals("1小时2分3秒", DateUtility.milliSecondToHour(3723000));
        assertEquals(1234000, DateUtility.getSecondLevelOfMilliseconds(1234567));
        assertEquals(0, DateUtility.getSecondLevelOfMilliseconds(123));

        Calendar noon = Calendar.getInstance();
        noon.set(2026, Calendar.DECEMBER, 15, 12, 30, 0);
        noon.set(Calendar.MILLISECOND, 0);
        // The formatted text has minutes only, so the extra 45 s are lost. Parsing it back gives
        // 12:30:00.000 exactly, which is why noon's milliseconds were set to 0.
        String text = DateUtility.formatStringTime(noon.getTimeInMillis() + 45000);
        assertEquals("2026-12-15 12:30", text);
        assertEquals(noon.getTimeInMillis(), DateUtility.toLongDateTime(text));
        assertEquals(noon.getTime(), DateUtility.formatDataTime(text));
        // Text that does not parse gives 0 instead of an exception.
        assertEquals(0, DateUtility.toLongDateTime("not a date"));

        // Today's local midnight. getDayStart(3) is the midnight three days earlier, as the date
        // is moved back by 3 below.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTimeInMillis(), DateUtility.getTodayStart());
        start.add(Calendar.DATE, -3);
        assertEquals(start.getTimeInMillis(), DateUtility.getDayStart(3));
    }
}
