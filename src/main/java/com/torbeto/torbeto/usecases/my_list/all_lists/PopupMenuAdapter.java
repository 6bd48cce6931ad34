/*
 * Supplies a fixed two-row popup menu: the first row offers removal and the second offers editing,
 * each an RMTextView with a leading icon. measureContentWidth runs every row through getView and
 * measures it without limits, so a caller can size the popup to its widest row before showing it.
 */
package com.torbeto.torbeto.usecases.my_list.all_lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.rmcustomview.RMTextView;

class PopupMenuAdapter extends BaseAdapter {

    private final Context mContext;
    private final ListCollectionItems mList;

    public PopupMenuAdapter(Context context, ListCollectionItems list) {
        mContext = context;
        mList = list;
    }

    /**
     * Returns the widest measured width among the rows. With getCount fixed at 2 this is the
     * larger of the two row widths.
     */
    public int measureContentWidth() {
        int width = 0;
        View itemView = null;
        int itemType = 0;
        final ListAdapter adapter = this;
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        FrameLayout parent = null;
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A recycled view is only passed back to getView for rows of the same view type, so a
            // change of type drops it.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            // Created once, on first use, so inflation has a parent to take layout params from
            // without attaching the row to it.
            if (parent == null)
                parent = new FrameLayout(mContext);

            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > width)
                width = itemWidth;
        }
        return width;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_popup_item, parent, false);
        }

        // Any position other than 0 becomes the edit row. The inflated layout's root must be an
        // RMTextView for these casts to work.
        if (position == 0) {
            ((RMTextView) convertView).setText(R.string.remove);
            ((RMTextView) convertView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete, 0, 0, 0);
        } else {
            ((RMTextView) convertView).setText(R.string.edit);
            ((RMTextView) convertView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_custom_list_edit, 0, 0, 0);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
