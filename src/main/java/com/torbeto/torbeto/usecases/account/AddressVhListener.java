/*
 * Callback from an address row when its edit button is tapped, carrying the row's adapter
 * position.
 */
package com.torbeto.torbeto.usecases.account;

public interface AddressVhListener {
    void onEditClick(int adapterPosition);
}
