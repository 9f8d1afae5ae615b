package com.purpleplayer.iptv.android.views;

/**
 * The layout types of the flow (multi-screen) layout.
 */
public class FlowLayout {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
}
