/*
 * Gets the adapter position of the row whose delete control was tapped.
 */
package com.torbeto.torbeto.usecases.account;

/**
 * Receives delete taps from CreditCardViewHolder rows.
 */
public interface CreditCardVhListener {
    void onDeleteClick(int adapterPosition);
}
