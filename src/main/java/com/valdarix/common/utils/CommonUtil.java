package com.valdarix.common.utils;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {

    public static String date2TimeStamp(long millis, String format, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        sdf.setTimeZone(timeZone);
        return sdf.format(new Date(millis));
    }

    /** Calendar days from the day of start to the day of end, in the device's time zone. */
    public static int getIntervalDay(long startMillis, long endMillis) {
        return (int) (dayNumber(endMillis) - dayNumber(startMillis));
    }

    private static long dayNumber(long millis) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(millis);
        return (millis + ca.get(Calendar.ZONE_OFFSET) + ca.get(Calendar.DST_OFFSET)) / 86400000L;
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getExceptionMsg(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String getReverseString(String s) {
        return s == null ? null : new StringBuilder(s).reverse().toString();
    }
}
