/*
 * Holds a header row's title, add button and divider for the binding code, and reports add taps
 * with the row's adapter position.
 */
package com.torbeto.torbeto.usecases.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbeto.torbeto.R;

/**
 * Group header of the account details list: a title, an optional add button and a divider.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    final TextView title;
    final View addButton;
    final View divider;

    public HeaderViewHolder(View itemView, final HeaderVhListener listener) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.headerTitle);
        addButton = itemView.findViewById(R.id.addButton);
        divider = itemView.findViewById(R.id.divider);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position can be RecyclerView.NO_POSITION while the row is being removed or
                // rebound.
                listener.onAddClick(getAdapterPosition());
            }
        });
    }
}
