/*
 * Feeds a spinner that summarises and edits the filter choices held in a shared FilterSelection.
 * Position 0 is a header: the closed spinner shows a summary, and the dropdown renders that
 * position as a blank, disabled view. Dropdown positions 1..n map to filter options at index i-1.
 * Each row shows how many values of its option are selected. Every removal, whether of one option
 * or of all of them, changes the shared FilterSelection, tells the RemoveFilterListener and calls
 * notifyDataSetChanged so both views redraw from the new state.
 */
package com.torbeto.torbeto.usecases.browsing.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.FilterOption;
import com.torbeto.rmcustomview.RMTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FilterOptionAdapter extends BaseAdapter implements SpinnerAdapter {
    private final FilterSelection filterSelection;
    private final LayoutInflater inflater;
    private final List<FilterOption> filter;
    private final RemoveFilterListener listener;

    /**
     * The option list is copied, so later changes to the caller's list do not change the rows. The
     * FilterSelection is kept by reference, so edits made elsewhere appear on the next redraw.
     */
    public FilterOptionAdapter(Context context, List<FilterOption> filter, FilterSelection filterSelection, RemoveFilterListener listener) {
        this.filterSelection = filterSelection;
        this.listener = listener;
        this.filter = new ArrayList<>(filter);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getCount() {
        // Adds one for the header at position 0; for example, three options give a count of 4.
        return filter.size() + 1;
    }

    @Override public Object getItem(int i) {
        // The header has no option, so callers get null at position 0.
        if (i == 0) return null;
        else return filter.get(i - 1);
    }

    @Override public long getItemId(int i) {
        return i;
    }

    @Override public boolean hasStableIds() {
        return true;
    }

    /**
     * Ignores the position and the recycled view. It inflates a fresh row and recomputes the
     * selected options on every call, so the closed spinner always reflects the current
     * FilterSelection.
     */
    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        List<FilterOption> selectedFilterOptions = getSelectedFilterOptions();
        View listItem = inflater.inflate(R.layout.item_layout_filter_option, viewGroup, false);
        setFilterByLabelBasedOnSelectedFilterOptions(selectedFilterOptions, listItem);
        return listItem;

    }

    private void setFilterByLabelBasedOnSelectedFilterOptions(List<FilterOption> selectedFilterOptions, View listItem) {
        TextView tvFilter = (TextView) listItem.findViewById(R.id.filterOptionName);
        ImageView removeButton = (ImageView) listItem.findViewById(R.id.removeFilterOption);
        // Chooses the label by how many options have selected values. For example, options A and B
        // each with non-empty selections give size 2, which falls to the default case and shows
        // the multiple-filter text.
        switch (selectedFilterOptions.size()) {
            case 0:
                tvFilter.setText(R.string.no_filter);
                Drawable drawable = ContextCompat.getDrawable(listItem.getContext(), R.drawable.dropdown_spinner);
                // Only the no-filter state shows the dropdown arrow drawable. The other cases
                // clear it with setCompoundDrawables and show the remove button instead.
                tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                removeButton.setVisibility(View.GONE);
                break;
            case 1:
                tvFilter.setText(selectedFilterOptions.get(0).getName());
                tvFilter.setCompoundDrawables(null, null, null, null);
                initRemoveAllFiltersButton(selectedFilterOptions, removeButton);
                break;
            default:
                tvFilter.setText(R.string.multiple_filter);
                tvFilter.setCompoundDrawables(null, null, null, null);
                initRemoveAllFiltersButton(selectedFilterOptions, removeButton);

        }
    }

    /**
     * An option counts as selected when its uri maps to a non-empty value map. An absent map or an
     * empty map leaves it out.
     */
    @NonNull private List<FilterOption> getSelectedFilterOptions() {
        List<FilterOption> options = new ArrayList<>();
        for (FilterOption option : filter) {
            // This local `filter` is the value map for one uri; it shadows the option-list field
            // of the same name.
            HashMap<String, Boolean> filter = this.filterSelection.getFilter(option.getUri());
            if (filter != null && filter.size() > 0) {
                options.add(option);
            }

        }
        return options;
    }

    /**
     * The click handler captures the list as it was at render time. It removes each captured uri
     * from the selection, tells the listener that all were removed, then redraws.
     */
    private void initRemoveAllFiltersButton(final List<FilterOption> selectedFilterOptions, ImageView removeButton) {
        removeButton.setVisibility(View.VISIBLE);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                for (FilterOption filterOption : selectedFilterOptions) {
                    FilterOptionAdapter.this.filterSelection.removeFilter(filterOption.getUri());
                }
                FilterOptionAdapter.this.listener.onAllFilterRemoved();
                FilterOptionAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reports on the options rather than on getCount, which is never below 1 because of the
     * header.
     */
    @Override public boolean isEmpty() {
        return filter.isEmpty();
    }

    /**
     * Position 0 gets an empty View, so the header takes up no visible row in the dropdown.
     */
    @Override public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (i == 0) {
            return new View(inflater.getContext());
        } else if (view == null || !(view instanceof RelativeLayout)) {
            view = inflater.inflate(
                    R.layout.item_layout_filter_option_dropdown, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        final int actualPosition = i - 1;
        ViewHolder tag = (ViewHolder) view.getTag();
        final FilterOption option = filter.get(actualPosition);
        // The row listener removes that option's whole uri entry, redraws, and then forwards the
        // option to the outer listener. onAllFilterRemoved does nothing here, because per-row
        // buttons remove only one option.
        tag.bind(option, filterSelection.getFilter(option.getUri()), new RemoveFilterListener() {
            @Override public void onFilterRemoved(FilterOption option1) {
                FilterOptionAdapter.this.filterSelection.removeFilter(option1.getUri());
                FilterOptionAdapter.this.notifyDataSetChanged();
                FilterOptionAdapter.this.listener.onFilterRemoved(option1);
            }

            @Override public void onAllFilterRemoved() {

            }
        });
        return view;
    }

    @Override public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Disables only the header, so it cannot be picked as a filter.
     */
    @Override public boolean isEnabled(int i) {
        return i != 0;
    }

    static class ViewHolder {
        @BindView(R.id.filterOptionName)
        protected RMTextView mFilterName;
        @BindView(R.id.filterTypeCount)
        protected RMTextView mFilterResultCount;
        @BindView(R.id.removeFilterOption)
        protected ImageView mRemoveFilterOption;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The count shown is the number of keys in the option's selected map; for example, {red,
         * blue} shows "2". A null or empty map hides both the count and the remove button.
         */
        void bind(final FilterOption option, HashMap<String, Boolean> selectedFilters, final RemoveFilterListener removeFilterListener) {
            mFilterName.setText(option.getName());
            if (selectedFilters != null && !selectedFilters.isEmpty()) {
                mFilterResultCount.setVisibility(View.VISIBLE);
                mFilterResultCount.setText(String.valueOf(selectedFilters.size()));
                mRemoveFilterOption.setVisibility(View.VISIBLE);
                mRemoveFilterOption.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        removeFilterListener.onFilterRemoved(option);
                    }
                });

            } else {
                mFilterResultCount.setVisibility(View.GONE);
                mRemoveFilterOption.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reports a single option's removal or the removal of every selected option.
     */
    interface RemoveFilterListener {
        void onFilterRemoved(FilterOption option);

        void onAllFilterRemoved();
    }
}
