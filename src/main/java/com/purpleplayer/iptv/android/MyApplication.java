/*
 * Keeps the running application in a static field when it starts, so static helpers can reach its
 * context, its single PrefManager and the stored remote configuration. Any call made before
 * onCreate finds that field null.
 */
package com.purpleplayer.iptv.android;

import android.app.Application;
import android.content.Context;

import com.purpleplayer.iptv.android.models.RemoteConfigModel;

import io.nn.neun.PrefManager;

public class MyApplication extends Application {
    private static MyApplication instance;
    private PrefManager prefManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because getInstance, getContext and getRemoteConfig all dereference this
        // field.
        instance = this;
        prefManager = new PrefManager(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public PrefManager getPrefManager() {
        return prefManager;
    }

    /**
     * The stored remote configuration, or an empty one (no passcode) when none is stored.
     */
    public static RemoteConfigModel getRemoteConfig() {
        RemoteConfigModel configModel = instance.prefManager.getRemoteConfigModel();
        return configModel != null ? configModel : new RemoteConfigModel(null, false, null);
    }
}
