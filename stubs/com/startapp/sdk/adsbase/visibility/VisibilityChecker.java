package com.startapp.sdk.adsbase.visibility;

import android.graphics.Rect;
import android.view.View;

/**
 * Stand-in for the StartApp SDK's visibility check: whether at least the given percentage of the
 * view's area is on screen.
 */
public class VisibilityChecker {

    public static boolean isViewVisible(View view, int percentageThreshold) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long visibleArea = (long) visible.width() * visible.height();
        long totalArea = (long) view.getWidth() * view.getHeight();
        return visibleArea * 100 >= percentageThreshold * totalArea;
    }
}
