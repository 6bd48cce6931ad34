/*
 * Supplies the two fixed rows of a product's popup menu: row 0 is the on-sale notification toggle,
 * with a checkbox checked when the product is on price watch, and row 1 is the remove action.
 * getView inflates one shared row layout and shows or hides its parts by position.
 * measureContentWidth runs every row through getView to find the widest natural width.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Product;
import com.torbeto.rmcustomview.RMTextView;

class PopupMenuAdapter extends BaseAdapter {
    private final Context mContext;
    private final Product mProduct;

    public PopupMenuAdapter(Context context, Product product) {
        mContext = context;
        mProduct = product;

    }

    /**
     * Returns the widest row in pixels when measured without constraint; each row is bound into a
     * throwaway FrameLayout and measured, and the larger width wins, e.g. rows of 180 and 240 give
     * 240.
     */
    public int measureContentWidth() {
        int mMaxWidth = 0;
        View itemView = null;
        int itemType = 0;
        // Parent used only to measure the item views
        FrameLayout backgroundPopupView = null;

        final ListAdapter adapter = this;
        final int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A view is only reused for a row of the same type; since positions 0 and 1 have
            // different types, the second row starts from null and gets its own inflated view.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            if (backgroundPopupView == null) {
                backgroundPopupView = new FrameLayout(mContext);
            }
            // The FrameLayout gives inflate a parent to build layout params from, without
            // attaching the row to it.
            itemView = adapter.getView(i, itemView, backgroundPopupView);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth > mMaxWidth) {
                mMaxWidth = itemWidth;
            }
        }
        return mMaxWidth;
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

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the notification row and type 1 the remove row, matching the type count of 2
        // above.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // Rows are inflated only when no view is recycled; each row has its own view type, so
        // reused rows show no stale state.
        if (rowView == null) {
            final LayoutInflater inflater =
                    LayoutInflater.from(parent.getContext());
            final boolean attachToRoot = false;
            rowView = inflater.inflate(R.layout.my_list_popup_item,
                    parent,
                    attachToRoot);
        }
        RMTextView title = (RMTextView) rowView.findViewById(R.id.title);
        CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.checkbox);
        ViewGroup removeLayout = (ViewGroup) rowView.findViewById(R.id.remove);
        ViewGroup onSaleLayout = (ViewGroup) rowView.findViewById(R.id.on_sale);
        if (position == 0) {
            title.setCompoundDrawables(null, null, null, null);
            onSaleLayout.setVisibility(View.VISIBLE);
            // The checkbox state and the title's selected state both mirror the product's
            // price-watch flag each time the row is bound.
            checkbox.setChecked(mProduct.isOnPriceWatch());
            title.setSelected(mProduct.isOnPriceWatch());
            removeLayout.setVisibility(View.GONE);
            title.setText(R.string.on_sale_notification);
        } else {
            onSaleLayout.setVisibility(View.GONE);
            removeLayout.setVisibility(View.VISIBLE);
            title.setText(R.string.remove);
        }
        return rowView;

    }
}
