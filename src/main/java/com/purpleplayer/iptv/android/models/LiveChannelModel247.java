package com.purpleplayer.iptv.android.models;

/**
 * A channel that plays round the clock (24/7).
 */
public class LiveChannelModel247 extends LiveChannelModel {
    public LiveChannelModel247(long connection_id, String name) {
        super(connection_id, name);
    }
}
