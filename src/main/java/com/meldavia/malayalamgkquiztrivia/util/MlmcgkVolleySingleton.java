package com.meldavia.malayalamgkquiztrivia.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * This is the singleton class to execute the network request.
 * It is a thread safe class
 */

public class MlmcgkVolleySingleton {
    private static MlmcgkVolleySingleton mInstance;
    private final RequestQueue mRequestQueue;

    private MlmcgkVolleySingleton(Context context) {
        // Uses the application context so the queue does not keep an Activity alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized, so threads racing on the first call share one queue. The context of later
     * calls is ignored.
     */
    public static synchronized MlmcgkVolleySingleton getInstance(Context context) {
        if(mInstance==null){
            mInstance = new MlmcgkVolleySingleton(context);
        }

        return mInstance;
    }

    public RequestQueue getRequestQueue(){
        return mRequestQueue;
    }


}
