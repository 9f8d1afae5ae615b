/*
 * Static helpers for debug logging, showing and hiding the soft keyboard, reading a date string
 * into epoch milliseconds, and checking whether a package is installed.
 */
package com.purpleplayer.iptv.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UtilMethods {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void showKeyboard(Context context, View view) {
        // Focus comes first because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached, since its window token names the window whose keyboard
        // closes.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Epoch millis of the text read in the given pattern, or 0 when it does not match the pattern.
     */
    public static long parseDateToMillis(String text, String pattern) {
        try {
            // Uses the default locale and time zone. parse reads from the start of the text and
            // ignores trailing text, so only text that does not begin with the pattern returns 0.
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            log("parseDateToMillis", e.toString());
            return 0;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
