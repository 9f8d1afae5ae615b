/*
 * Declares an activity that inherits all its behaviour from Activity unchanged.
 */
package com.purpleplayer.iptv.android.activities;

import android.app.Activity;

public class MovieSeriesActivity extends Activity {
}
