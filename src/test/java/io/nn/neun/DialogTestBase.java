/*
 * Base class for the Robolectric dialog tests. Before each test it registers an external storage
 * directory and starts the dashboard activity through its full lifecycle. The helpers look up
 * views in the most recently shown dialog, click them, and drain the main looper so posted work
 * has run before any assertion. listener builds dynamic proxies that append each interface call's
 * method name and arguments to the shared calls and args lists, in call order, so a test can
 * compare the whole sequence of callbacks it drove. open swaps in another activity, and close ends
 * the current one after each test.
 */
package io.nn.neun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.purpleplayer.iptv.android.activities.DashBoardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Opens dialogs from an activity, clicks their views and records the listener calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class DialogTestBase {
    /**
     * Replaced by each open call and closed by close after each test, so only one activity is
     * alive at a time.
     */
    protected ActivityController<? extends Activity> controller;
    protected Activity activity;
    /**
     * calls and args stay parallel: entry i of args holds the arguments of call i, and it is null
     * for a method with no parameters, as Proxy passes null there.
     */
    protected final List<String> calls = new ArrayList<>();
    protected final List<Object[]> args = new ArrayList<>();

    @Before
    public void openDashboard() {
        // a device has at least its primary storage
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        // The storage directory is registered before the activity is built, so it is already there
        // when the dashboard starts.
        open(DashBoardActivity.class);
    }

    @After
    public void close() {
        controller.close();
    }

    protected void open(Class<? extends Activity> type) {
        // Closing the previous activity first keeps its dialogs from being mixed with those of the
        // new one.
        if (controller != null)
            controller.close();
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
    }

    protected <T> T listener(Class<T> type) {
        // The handler returns null for every method, so this fits interfaces whose methods return
        // void or an object; a primitive return type would make Proxy throw a
        // NullPointerException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            calls.add(method.getName());
            args.add(a);
            return null;
        }));
    }

    protected Dialog dialog() {
        // Any dialog shown later, such as a date picker, becomes the target of every helper below.
        return ShadowDialog.getLatestDialog();
    }

    protected <V extends android.view.View> V view(int id) {
        return dialog().findViewById(id);
    }

    protected void click(int id) {
        // Idling the main looper runs work the click posted, so its effects are visible right
        // after this returns.
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays out the storage browser's list and clicks one of its rows. */
    protected void clickRow(int position) {
        androidx.recyclerview.widget.RecyclerView list = view(com.adrenl.media.player.R.id.recycler_storage);
        // A RecyclerView creates view holders only after it is measured and laid out, so without
        // this 800 by 800 pass findViewHolderForAdapterPosition returns null.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Only sets the text; nothing is clicked and the looper is not idled.
     */
    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, the same file that PrefManager.PREFS_NAME names.
        return activity.getSharedPreferences(PrefManager.PREFS_NAME, 0);
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
