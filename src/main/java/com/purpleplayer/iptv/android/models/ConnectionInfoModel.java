package com.purpleplayer.iptv.android.models;

import java.io.Serializable;

/**
 * The connection (provider) that a screen works on; it travels as an Intent extra.
 */
public class ConnectionInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
