/*
 * Binds a list of leaderboard winners to rows that show name, prize amount, date and language.
 * Tapping a row's cheque view opens MlmcgkAchievementActivity, passing the user's id as the "id"
 * extra. The adapter keeps the caller's list reference rather than a copy, so changes to that list
 * appear once the caller notifies the adapter.
 */
package com.meldavia.malayalamgkquiztrivia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavia.malayalamgkquiztrivia.MlmcgkAchievementActivity;
import com.meldavia.malayalamgkquiztrivia.R;
import com.meldavia.malayalamgkquiztrivia.model.MlmcgkLeaderbordUser;

import java.util.ArrayList;

public class MlmcgkLeaderbordUserDataAdapter extends RecyclerView.Adapter<MlmcgkLeaderbordUserDataAdapter.viewHolder> {
    /**
     * The empty initializer is always replaced, because the only constructor assigns the passed
     * list.
     */
    private ArrayList<MlmcgkLeaderbordUser> leaderbordUsersData = new ArrayList<>();

    /**
     * Used only to start the achievement screen from row clicks.
     */
    private final Context context;

    public MlmcgkLeaderbordUserDataAdapter(Context context, ArrayList<MlmcgkLeaderbordUser> leaderbordUsersData) {
        this.context = context;
        this.leaderbordUsersData = leaderbordUsersData;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new viewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mlmcgkrcvleaderborditem, parent, false));
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        MlmcgkLeaderbordUser leaderbordUser = leaderbordUsersData.get(position);
        holder.tvUserName.setText(leaderbordUser.getUserName());
        // The amount is shown after a currency symbol and a space, e.g. 500 becomes "₹ 500".
        holder.tvWinPrice.setText("\u20b9 " + leaderbordUser.getWinPrice());
        holder.tvDate.setText(leaderbordUser.getCreatedAt());
        holder.tvLanguage.setText(leaderbordUser.getLanguage());

        // A new listener is set on every bind, replacing the one from the holder's previous row,
        // so the captured user always matches the row on screen.
        holder.tvViewCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MlmcgkAchievementActivity.class);
                intent.putExtra("id", leaderbordUser.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return leaderbordUsersData.size();
    }

    /**
     * Finds each row's views once per inflation, so recycled rows skip the lookups.
     */
    static class viewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName;
        TextView tvWinPrice;
        TextView tvLanguage;
        TextView tvDate;
        TextView tvViewCheque;

        viewHolder(View view) {
            super(view);
            tvUserName = view.findViewById(R.id.tvUserName);
            tvWinPrice = view.findViewById(R.id.tvWinPrice);
            tvDate = view.findViewById(R.id.tvDate);
            tvLanguage = view.findViewById(R.id.tvLanguage);
            tvViewCheque = view.findViewById(R.id.tvViewCheque);
        }
    }
}
