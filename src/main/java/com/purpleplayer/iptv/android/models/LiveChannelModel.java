/*
 * Holds a channel's name and the id of its connection, both fixed at construction.
 */
package com.purpleplayer.iptv.android.models;

public class LiveChannelModel {
    private final long connection_id;
    private final String name;

    public LiveChannelModel(long connection_id, String name) {
        this.connection_id = connection_id;
        this.name = name;
    }

    public long getConnection_id() {
        return connection_id;
    }

    public String getName() {
        return name;
    }
}
