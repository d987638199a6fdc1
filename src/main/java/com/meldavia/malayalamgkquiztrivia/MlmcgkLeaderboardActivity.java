/*
 * Lists every leaderboard record returned by MlmcgkDBHelper in a vertical RecyclerView. The rows
 * are read once in onCreate and handed to MlmcgkLeaderbordUserDataAdapter, and the list is not
 * refreshed while the screen stays open.
 */
package com.meldavia.malayalamgkquiztrivia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavia.malayalamgkquiztrivia.adapter.MlmcgkLeaderbordUserDataAdapter;
import com.meldavia.malayalamgkquiztrivia.model.MlmcgkLeaderbordUser;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkDBHelper;

import java.util.ArrayList;

/**
 * Leader board screen which shows list of users who played game
 */

public class MlmcgkLeaderboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mlmcgkactivityleaderbord);

        TextView tvNoData = findViewById(R.id.tvNoData);

        MlmcgkDBHelper mlmcgkDBHelper = new MlmcgkDBHelper(this);
        // size() is called on this list below, so the helper must return a list, empty rather than
        // null, when there are no records.
        ArrayList<MlmcgkLeaderbordUser> leaderbordUsersList = mlmcgkDBHelper.getLeaderbordUsersData();

        MlmcgkLeaderbordUserDataAdapter adapter = new MlmcgkLeaderbordUserDataAdapter(this,leaderbordUsersList);
        RecyclerView rcvLeaderBordUserData = findViewById(R.id.rcvLeaderBordUserData);
        rcvLeaderBordUserData.setLayoutManager(new LinearLayoutManager(this));
        rcvLeaderBordUserData.setAdapter(adapter);

        // The no-data message is hidden only when there is at least one row; with an empty list it
        // keeps whatever visibility the layout gives it.
        if (leaderbordUsersList.size() > 0){
            tvNoData.setVisibility(View.INVISIBLE);
        }

    }
}
