/*
 * Lists previously used numbers as text rows in a RecyclerView and forwards row taps to one
 * optional listener. onBindViewHolder casts each row's root view straight to a TextView, so the
 * item_history_number layout must have a TextView as its root. setNumbers swaps the whole list and
 * redraws every row. Each holder reads the listener at click time, so it can be set or replaced
 * after rows exist.
 */
package com.draleno.transfarwallet.ui.recharge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draleno.transfarwallet.R;

import java.util.List;

public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.HistoryViewHolder> {
    private List<String> numbers;
    private Context context;
    private OnHistoryClickListener clickListener;

    public RechargeHistoryAdapter(Context context, List<String> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public int getItemCount() {
        // numbers must be non-null, whether it comes from the constructor or from setNumbers, or
        // this call throws.
        return numbers.size();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(numbers.get(position));
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_number, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        return holder;
    }

    public void setClickListener(OnHistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
        // Redraws every row, because the new list may differ anywhere from the old one.
        this.notifyDataSetChanged();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public HistoryViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener receives only the tapped row view, not its position; a tap with no
            // listener set is dropped.
            if (clickListener != null) {
                clickListener.onItemClick(v);
            }
        }
    }

    public interface OnHistoryClickListener {
        public void onItemClick(View view);
    }
}
