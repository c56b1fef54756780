/*
 * Holds its own copy of the tips and binds each one to a card_tips row that shows the tip's id and
 * name. A row tap reports its position through OnTipsClick, which the owner registers;
 * MainActivity uses that position to index its own list.
 */
package com.pelrorex.xtipsyour.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.xtipsyour.R;
import com.pelrorex.xtipsyour.utils.MyTips;

import java.util.ArrayList;

public class MyTipsAdapter extends RecyclerView.Adapter<MyTipsAdapter.TipsHolder> {

    /**
     * Owned by the adapter. addTips replaces its contents, and getItemCount and binding read it.
     */
    ArrayList<MyTips> tipsArrayList = new ArrayList<>();
    OnTipsClick tipsClick;
    Context context;

    public MyTipsAdapter(Context context) {
        this.context = context;
    }

    public void addTips(ArrayList<MyTips> values) {
        // Clearing before addAll makes a repeated call replace the rows instead of appending to
        // them. notifyDataSetChanged then rebinds every row.
        tipsArrayList.clear();
        tipsArrayList.addAll(values);
        notifyDataSetChanged();
    }

    public void setOnTipsClick(OnTipsClick tipsClick) {
        this.tipsClick = tipsClick;
    }

    public static class TipsHolder extends RecyclerView.ViewHolder {

        public TextView textTipsIcon;
        public TextView textTipsName;

        public TipsHolder(@NonNull View itemView) {
            super(itemView);
            textTipsIcon = itemView.findViewById(R.id.text_tips_icon);
            textTipsName = itemView.findViewById(R.id.text_tips_name);
        }
    }

    public interface OnTipsClick {
        void onClick(int position);
    }

    @NonNull
    @Override
    public TipsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tips, parent, false);
        return new TipsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TipsHolder holder, final int position) {
        MyTips tips = tipsArrayList.get(position);
        holder.textTipsName.setText(tips.getTipName());
        // The int is turned into text because TextView.setText(int) would treat it as a string
        // resource id.
        holder.textTipsIcon.setText(String.valueOf(tips.getTipId()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound. tipsClick must be set before
                // any tap, which MainActivity does right after it creates the adapter.
                tipsClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tipsArrayList.size();
    }
}
