package com.startapp.sdk.adsbase.visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewVisibilityPoller {

    // Handler for scheduling the repeating task
    private final Handler handler = new Handler(Looper.getMainLooper());

    // The view to monitor for visibility changes
    private final WeakReference<View> viewRef;

    // Threshold handed to the visibility check
    private final int threshold;

    // Interface for updating the visibility status of a view
    public interface UpdateListener {
        // onUpdate is called every 100 ms with the view's current visibility
        // Returns true if tracking should continue, false otherwise
        boolean onUpdate(boolean visible);
    }

    // Starts polling the view's visibility on the main thread every 100 ms
    // for as long as the listener returns true
    public ViewVisibilityPoller(View view, int percentageThreshold, UpdateListener updateListener) {
        // Held weakly so polling does not keep the view alive; once it is collected, get() passes
        // null to the check.
        viewRef = new WeakReference<>(view);
        threshold = percentageThreshold;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (updateListener.onUpdate(VisibilityChecker.isViewVisible(viewRef.get(), threshold))) {
                    // Re-posting only on true is what ends the loop; a false return leaves nothing
                    // queued.
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    // Stops the visibility tracker from checking for visibility changes
    public final void stop() {
        // A null token clears every pending post on this handler, which only this poller uses, so
        // no further check runs.
        handler.removeCallbacksAndMessages(null);
    }
}
