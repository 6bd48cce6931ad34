/*
 * Shows a list of facets, each with a name, a result count and a checkbox. The checked state lives
 * in a boolean array that is shared with the caller. Tapping the row or the checkbox flips that
 * position's entry and redraws the list. The caller reads its array afterwards to see the choices.
 */
package com.torbeto.torbeto.usecases.browsing.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.rmcustomview.RMTextView;

import java.util.ArrayList;
import java.util.List;

public class FilterTypeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Facet> items = new ArrayList<>();
    /**
     * Shared by reference, not copied. It must be at least as long as the facet list, or getView
     * and isChecked index past its end.
     */
    private final boolean[] checkedItems;

    public FilterTypeAdapter(Context context, List<Facet> filterTypes, boolean[] checkedItems) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        items.addAll(filterTypes);
        this.checkedItems = checkedItems;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int i) {
        return items.get(i);
    }

    @Override public long getItemId(int i) {
        return i;
    }

    public boolean isChecked(int position) {
        return checkedItems[position];
    }

    @Override public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_layout_filter_type, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.bind(items.get(position), checkedItems[position]);
        // The listener is set again on every bind because recycled rows move between positions.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                setCheckedChanged(position);
            }
        });
        return view;
    }

    /**
     * Flips the entry; for example, false becomes true. It then redraws so the checkbox and the
     * selected name show the new state.
     */
    private void setCheckedChanged(int position) {
        checkedItems[position] = !checkedItems[position];
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        @BindView(R.id.filterName)
        protected RMTextView mFilterName;
        @BindView(R.id.filterResultCount)
        protected RMTextView mFilterResultCount;
        @BindView(R.id.filterCheckBox)
        public CheckBox mFilterCheckBox;
        private final View itemView;

        public ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, view);
        }

        /**
         * The change listener is removed before setChecked. Otherwise the programmatic change
         * would fire the click path and flip the array entry a second time.
         */
        void bind(Facet filterType, boolean selected) {
            mFilterName.setText(filterType.getName());
            Context context = mFilterName.getContext();
            // The count is formatted with the filter_type_count string resource.
            String filterTypeCount = context.getString(R.string.filter_type_count, filterType.getCount());
            mFilterResultCount.setText(filterTypeCount);
            mFilterName.setSelected(selected);
            mFilterCheckBox.setOnCheckedChangeListener(null);
            mFilterCheckBox.setChecked(selected);
        }

        public void setOnClickListener(final View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
            // A checkbox change is forwarded as a row click, so both paths flip the same array
            // entry.
            mFilterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    onClickListener.onClick(itemView);
                }
            });
        }
    }
}
