/*
 * Renders a numbered prize ladder from a string array and highlights the row at the current index.
 * Rows at positions 3 and 8 get a distinct text colour, and the remaining rows are white. Calling
 * setCurrentQuestionPrice moves the highlight and rebinds all rows.
 */
package com.meldavia.malayalamgkquiztrivia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavia.malayalamgkquiztrivia.R;

public class MlmcgkPriceListAdapter extends RecyclerView.Adapter<MlmcgkPriceListAdapter.viewHolder> {
    private final String[] priceList;
    /**
     * Zero-based index of the highlighted row; 0 marks the first row at start, and a value outside
     * the array highlights nothing.
     */
    private int currentQuestionPrice = 0;

    public MlmcgkPriceListAdapter(String[] priceList) {
        this.priceList = priceList;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new viewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mlmcgkrcvprice_list, parent, false));
    }

    /**
     * A full data-set change is needed because both the old and the new highlighted rows must
     * rebind.
     */
    public void setCurrentQuestionPrice(int index) {
        currentQuestionPrice = index;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        // Shown numbers are one-based: position 0 displays "1".
        holder.tvNum.setText(String.valueOf(position + 1));
        holder.tvPrice.setText(priceList[position]);

        // This check comes first, so the highlight wins even when the current index is 3 or 8.
        if (position == currentQuestionPrice) {
            holder.llContainer.setBackgroundResource(R.drawable.cgkgolden_amount_button);
            holder.tvNum.setTextColor(Color.BLACK);
            holder.tvPrice.setTextColor(Color.BLACK);
        } else if (position == 3 || position == 8) {
            holder.llContainer.setBackgroundResource(R.drawable.cgkcurrent_level_amount);
            holder.tvPrice.setTextColor(Color.parseColor("#ffad08"));
            holder.tvNum.setTextColor(Color.parseColor("#ffad08"));
        } else {
            holder.tvNum.setTextColor(Color.WHITE);
            holder.tvPrice.setTextColor(Color.WHITE);
            // Every branch sets both colours and the background because holders are recycled and
            // would otherwise keep a previous row's look.
            holder.llContainer.setBackgroundResource(R.drawable.cgkcurrent_level_amount);
        }
    }

    @Override
    public int getItemCount() {
        // A null array yields zero rows instead of failing.
        return priceList != null ? priceList.length : 0;
    }

    static class viewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContainer;
        TextView tvNum;
        TextView tvPrice;

        viewHolder(View view) {
            super(view);
            llContainer = view.findViewById(R.id.llContainer);
            tvNum = view.findViewById(R.id.tvNum);
            tvPrice = view.findViewById(R.id.tvPrice);
        }
    }
}
