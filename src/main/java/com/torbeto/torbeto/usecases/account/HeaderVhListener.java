/*
 * Gets the adapter position of the header row whose add button was tapped.
 */
package com.torbeto.torbeto.usecases.account;

/**
 * Receives add-button taps from HeaderViewHolder rows.
 */
public interface HeaderVhListener {
    void onAddClick(int adapterPosition);
}
