/*
 * Shows a splash screen with a spinning icon and starts the ad SDKs when online, then after a
 * short delay fetches ad settings from a URL supplied by native code. The first entry of the
 * reply's "data" array is split into five fields, which are stored in the MlmcgkAdsId singleton.
 * The fifth field decides whether the app opens the main activity or fetches update details.
 * Update details are split the same way into a message, a button label and a package id, which are
 * shown in an alert. A request error or malformed JSON shows a non-cancelable internet sheet.
 * Pending delayed calls and requests tagged with this activity are dropped in onDestroy.
 */
package com.meldavia.malayalamgkquiztrivia;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldavia.malayalamgkquiztrivia.bottomsheet.MlmcgkInternetBottomSheetDialog;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkAdsId;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkAudienceNetworkInitializeHelper;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkInternetConnection;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkVolleySingleton;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MlmcgkSplashScreen extends AppCompatActivity {
    /**
     * Shared Volley queue taken from the singleton in initObj; it stays null until then.
     */
    private RequestQueue mQueue;
    private final Handler handler = new Handler();

    /**
     * Returns the endpoint for the ad settings request; it works only after the static block has
     * loaded the native library.
     */
    private static native String getAdsUrl();

    /**
     * Returns the endpoint for the update details request, implemented in the same native library.
     */
    private static native String getUpdateUrl();

    static {
        // Loading in the static initializer binds both native methods before any instance can call
        // them; if the library is absent, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mlmcgkactivitysplash_screen);

        ImageView ivAppIcon = findViewById(R.id.ivAppIcon);

        // One full turn (360 degrees) over 3000 ms.
        ivAppIcon.animate().rotation(360).setDuration(3000).start();

        // Without a connection the ad SDKs are not started, and the delayed id fetch finds no
        // connection and shows the internet sheet.
        if (MlmcgkInternetConnection.checkConnection(this)) {

            // The completion listener is empty, so nothing waits for ad initialization; loadIds
            // runs on its own timer either way.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            MlmcgkAudienceNetworkInitializeHelper.initialize(getApplicationContext());
        }
        initObj();
    }

    @Override
    protected void onDestroy() {
        // Leaving before the delay or the reply drops the fetch, so nothing opens afterwards.
        handler.removeCallbacksAndMessages(null);
        // Matches the tag set on each request, so only this activity's pending requests are
        // cancelled; mQueue is non-null here because onCreate always calls initObj.
        mQueue.cancelAll(this);
        super.onDestroy();
    }

    private void initObj() {
        // The queue must be set before loadIds runs, because both request paths add to mQueue.
        mQueue = MlmcgkVolleySingleton.getInstance(this).getRequestQueue();

        // The 2000 ms delay lets part of the 3000 ms icon rotation play first. The Handler uses
        // this thread's looper, so loadIds runs on the main thread.
        handler.postDelayed(
                this::loadIds,
                2000);
    }

    private void loadIds() {
        if (MlmcgkInternetConnection.checkConnection(this)) {
            // Volley delivers both callbacks on the main thread, so the fragment and activity
            // calls inside them run on the UI thread.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, getAdsUrl(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // The asterisks are escaped because * is a regex quantifier; a
                                // value like "a****b****c****d****yes" yields five parts, indexes
                                // 0 to 4. The code expects at least five parts.
                                String[] ids = jsonArray.get(0).toString().split("\\*\\*\\*\\*");

                                MlmcgkAdsId.getSingleton().setGoogleAdMobeAppId(ids[0]);

                                MlmcgkAdsId.getSingleton().setGoogleAdMobeInterstitialId(ids[1]);

                                MlmcgkAdsId.getSingleton().setFbInterstitialAdId(ids[2]);

                                MlmcgkAdsId.getSingleton().setStartappInterstitialAdId(ids[3]);

                                // The comparison ignores case, so "YES" or "Yes" counts as an
                                // update and any other text does not; surrounding spaces would
                                // also make it false.
                                MlmcgkAdsId.getSingleton().setUpdateAvailable(ids[4].toLowerCase().equals("yes"));
                                if (MlmcgkAdsId.getSingleton().isUpdateAvailable()) {
                                    checkForUpdate();
                                } else {
                                    // Finishing the splash before starting the main activity keeps
                                    // it off the back stack, so Back from the main screen does not
                                    // return here.
                                    finish();
                                    Intent intent = new Intent(MlmcgkSplashScreen.this, MlmcgkMainActivity.class);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                // Bad JSON is treated like a network failure: the sheet cannot be
                                // dismissed, and its only button finishes this activity.
                                MlmcgkInternetBottomSheetDialog internetBottomSheetDialog = MlmcgkInternetBottomSheetDialog.getInstance();
                                internetBottomSheetDialog.setCancelable(false);
                                internetBottomSheetDialog.show(getSupportFragmentManager(), "Dialog");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MlmcgkInternetBottomSheetDialog internetBottomSheetDialog = MlmcgkInternetBottomSheetDialog.getInstance();
                            internetBottomSheetDialog.setCancelable(false);
                            internetBottomSheetDialog.show(getSupportFragmentManager(), "Dialog");
                        }
                    });
            // The tag lets onDestroy cancel this request if the screen closes first.
            stringRequest.setTag(this);
            mQueue.add(stringRequest);
        } else {
            // Offline at fetch time: the app cannot continue without the ad settings, so the
            // blocking sheet is shown.
            MlmcgkInternetBottomSheetDialog internetBottomSheetDialog = MlmcgkInternetBottomSheetDialog.getInstance();
            internetBottomSheetDialog.setCancelable(false);
            internetBottomSheetDialog.show(getSupportFragmentManager(), "Dialog");
        }
    }

    /**
     * Called only when the ad settings mark an update as available. When there is no connection it
     * does nothing, so the splash stays on screen.
     */
    private void checkForUpdate() {
        if (MlmcgkInternetConnection.checkConnection(this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, getUpdateUrl(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // Fields are expected in this order: message text, positive button
                                // label, and the package id used in the store links.
                                String[] ids = jsonArray.get(0).toString().split("\\*\\*\\*\\*");

                                // Callbacks already run on the main thread, so runOnUiThread runs
                                // this block at once rather than posting it.
                                runOnUiThread(() -> {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(MlmcgkSplashScreen.this);
                                    alert.setTitle(getString(R.string.app_name));
                                    alert.setMessage(ids[0]);
                                    // The button dismisses the dialog and then opens the store
                                    // listing through the market scheme, falling back to the web
                                    // address when no app handles market links.
                                    alert.setPositiveButton(ids[1], (dialog, which) -> {
                                        dialog.dismiss();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ids[2])));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ids[2])));
                                        }
                                    });

                                    AlertDialog alertDialog = alert.create();
                                    // Touching outside closes the dialog, and no cancel listener
                                    // is set, so the splash then remains with nothing further
                                    // scheduled.
                                    alertDialog.setCanceledOnTouchOutside(true);
                                    alertDialog.show();
                                });
                            } catch (JSONException e) {
                                MlmcgkInternetBottomSheetDialog internetBottomSheetDialog = MlmcgkInternetBottomSheetDialog.getInstance();
                                internetBottomSheetDialog.setCancelable(false);
                                internetBottomSheetDialog.show(getSupportFragmentManager(), "Dialog");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MlmcgkInternetBottomSheetDialog internetBottomSheetDialog = MlmcgkInternetBottomSheetDialog.getInstance();
                            internetBottomSheetDialog.setCancelable(false);
                            internetBottomSheetDialog.show(getSupportFragmentManager(), "Dialog");
                        }
                    });
            stringRequest.setTag(this);
            mQueue.add(stringRequest);
        }
    }
}
