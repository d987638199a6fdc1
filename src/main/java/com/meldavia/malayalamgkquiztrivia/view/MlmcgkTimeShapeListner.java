/*
 * Callback for when a countdown view's time runs out.
 */
package com.meldavia.malayalamgkquiztrivia.view;

public interface MlmcgkTimeShapeListner {
    void onTimeEnd();
}
