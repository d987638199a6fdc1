/*
 * Test screen for one custom view: five seconds after start it runs the audience poll animation
 * for option "A", passing a new Button that is never attached to the layout.
 */
package com.meldavia.malayalamgkquiztrivia;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.meldavia.malayalamgkquiztrivia.view.MlmcgkAudiencePoll;

/**
 * this class only for testing single animation or any custom component
 */

public class MlmcgkComponentTest extends AppCompatActivity {

    private MlmcgkAudiencePoll audiencePoll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mlmcgkactivitycomponent_test);

        audiencePoll = findViewById(R.id.audiencePull);

        // The no-argument Handler posts to the looper of the thread running onCreate, so the
        // animation starts on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                audiencePoll.startAudiencePullAnimation("A", new Button(MlmcgkComponentTest.this));
            }
        },5000);
    }
}
