/*
 * Adapts a list of strings for a MaterialSpinner dropdown, drawing each entry as wrapping, padded
 * text colored by position, and maps positions past the end back onto the list.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinnerAdapter;
import com.torbeto.torbeto.R;

import java.util.List;

public class DeliveryNotesDropdownAdapter extends MaterialSpinnerAdapter<String> {
    DeliveryNotesDropdownAdapter(@NonNull Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        int padding = view.getResources().getDimensionPixelSize(R.dimen.padding_small);
        int textColor;
        // Assumes the superclass row view is a TextView; any other view fails this cast.
        TextView textView = (TextView) view;
        textView.setSingleLine(false);
        textView.setPadding(padding, padding, padding, padding);

        // Position 0 is tested first, so it keeps grayFour even when selected; other rows get
        // baseOne when selected and gray333 otherwise.
        if (position == 0) {
            textColor = R.color.grayFour;
        } else if (position == getSelectedIndex()) {
            textColor = R.color.baseOne;
        } else {
            textColor = R.color.gray333;
        }
        textView.setTextColor(view.getResources().getColor(textColor));

        return view;
    }

    @Override
    public String getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public String get(int position) {
        // Any index at or past the size returns the item one lower, e.g. with three items position
        // 3 returns the item at 2.
        if (position < getItems().size()) {
            return getItems().get(position);
        }
        return getItems().get(position - 1);
    }
}
