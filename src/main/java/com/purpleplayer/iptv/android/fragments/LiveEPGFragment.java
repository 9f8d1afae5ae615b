package com.purpleplayer.iptv.android.fragments;

import androidx.fragment.app.Fragment;

public class LiveEPGFragment extends Fragment {
    /**
     * A recording ends one second before the given end, when the next programme starts, so that
     * back-to-back recordings do not overlap.
     */
    public static long adjustEndTime(long endTime) {
        return endTime - 1000;
    }
}
