/*
 * Scales a view evenly on both axes, either animated over 150 ms or at once.
 */
package io.nn.neun;

import android.view.View;

public class ScaleAnimator {
    public static final long DURATION = 150;

    public static void animateScale(View view, float scale) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
    }

    public static void setScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
