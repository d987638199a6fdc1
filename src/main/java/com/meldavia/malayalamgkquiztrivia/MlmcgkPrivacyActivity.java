package com.meldavia.malayalamgkquiztrivia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Privacy policy screen: shows the policy text from the resources.
 */
public class MlmcgkPrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mlmcgkactivityprivacy);
    }
}
