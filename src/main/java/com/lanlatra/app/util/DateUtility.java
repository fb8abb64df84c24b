/*
 * Formats and parses dates and times for display. A shared "yyyy-MM-dd HH:mm" formatter serves
 * formatStringTime, formatDataTime and getNow, while toLongDateTime builds its own formatter with
 * the same pattern. Other helpers pad numbers into date and clock strings, turn durations into
 * hours, minutes and seconds, compute local midnight a given number of days back, and cut
 * milliseconds down to whole seconds.
 */
package com.lanlatra.app.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtility {
    /**
     * Minute precision: seconds are neither printed nor read.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final String TAG = "DateUtility";

    @SuppressLint("SimpleDateFormat")
    public static String formatStringTime(long time) {
        String str = sdf.format(time);
        Log.i("TAG", "DateUtility:" + str);
        return str;
    }

    public static Date formatDataTime(String time) throws ParseException {

        return sdf.parse(time);
    }

    public static String milliSecondToHour(long mss) {
        // For example, 3,723,000 ms gives 1小时2分3秒.
        long hours = mss / 1000 / 60 / 60;
        long minutes = (mss - hours * 3600 * 1000) / 1000 / 60;
        long seconds = (mss - hours * 3600 * 1000 - minutes * 1000 * 60) / 1000;
        return hours + "小时" + minutes + "分" + seconds + "秒";
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(int yr, int mt, int da) {
        String result = "";
        result += yr + "-";
        if (mt < 10)
            result += "0";
        result += mt + "-";
        if (da < 10)
            result += "0";
        result += da;
        return result;
    }

    /**
     * formatTime(9, 5) returns "09:05", and values of 10 or more are printed unchanged.
     */
    public static String formatTime(int h, int m) {
        String result = "";
        if (h < 10) result += "0";
        result += h + ":";
        if (m < 10) result += "0";
        result += m;
        return result;
    }

    public static long getTodayStart() {
        return getDayStart(0);
    }

    public static long getDayStart(int dayBack) {
        Calendar c = Calendar.getInstance();
        // Calendar is lenient by default, so a day number at or below zero rolls back into the
        // previous month. The time fields are then cleared to local midnight, so getDayStart(1) is
        // the start of yesterday.
        int da = c.get(Calendar.DATE) - dayBack;
        c.set(Calendar.DATE, da);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String getNow() {
        return formatStringTime(System.currentTimeMillis());
    }

    @SuppressLint("SimpleDateFormat")
    public static long toLongDateTime(String inDate) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        long result = 0;
        try {
            // A string that does not parse gives 0 instead of throwing.
            result = format.parse(inDate).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将毫秒数截为整秒（末三位置0）
     * @return
     */
    public static long getSecondLevelOfMilliseconds(long milliseconds) {
        // Drops the last three digits and appends 000, so 1234567 becomes 1234000 and an
        // input of three digits or fewer becomes 0.
        String digits = String.valueOf(milliseconds);
        String secondDigits = digits.length() > 3 ? digits.substring(0, digits.length() - 3) : "";
        return Long.parseLong(secondDigits + "000");

    }

}
