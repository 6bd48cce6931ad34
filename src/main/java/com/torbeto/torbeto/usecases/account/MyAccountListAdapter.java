/*
 * Supplies the rows of the account list: each row shows one setting name with an indicator icon,
 * and the final row gets the logout icon instead of the disclosure arrow. The names are copied at
 * construction, so later changes to the passed collection do not reach the list. Rows reuse
 * inflated views through a view holder kept in the view's tag.
 */
package com.torbeto.torbeto.usecases.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeto.torbeto.R;

import java.util.ArrayList;
import java.util.Collection;

class MyAccountListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> mSettings = new ArrayList<>();

    public MyAccountListAdapter(Context context, Collection<String> settings) {
        super();
        // Holds the application context, which outlives the activity, so the adapter does not keep
        // the activity alive.
        mContext = context.getApplicationContext();
        mSettings.addAll(settings);
    }

    @Override
    public int getCount() {
        return mSettings.size();
    }

    @Override
    public Object getItem(int position) {
        return mSettings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, since the copied list has no way to change after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_layout_myaccount, parent, false);
            holder = new AccountItemViewHolder();
            if (convertView != null) {
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
                convertView.setTag(holder);
            }
        } else {
            holder = (AccountItemViewHolder) convertView.getTag();
        }
        // A recycled view already carries its holder in the tag, so only the text and icon are
        // reset here.
        holder.title.setText(mSettings.get(position));
        // The last entry is always the logout item
        if (position == mSettings.size() - 1) {
            holder.indicator.setImageResource(R.drawable.ic_logout);
        } else {
            holder.indicator.setImageResource(R.drawable.ic_disclosure_indicator);
        }
        return convertView;
    }

    class AccountItemViewHolder {
        TextView title;
        ImageView indicator;
    }
}
