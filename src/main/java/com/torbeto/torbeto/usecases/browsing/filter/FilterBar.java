/*
 * Builds a three-column bar of toggle, sort and filter-option spinners from a Filter and keeps a
 * FilterSelection in step with what the user picks. setFilter must be called first: it stores
 * private copies of the filter and selection, then fills each spinner and attaches its listener.
 * Each selection handler updates mFilterSelection and calls reloadItems, which compares it with
 * the mLastFilterSelection snapshot and notifies the listener only on a real change. Filter
 * options open a checkbox dialog whose Apply button writes the chosen facets back into the
 * selection.
 */
package com.torbeto.torbeto.usecases.browsing.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.SortOrderType;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Filter;
import com.torbeto.torbeto.models.FilterOption;
import com.torbeto.torbeto.models.FilterToggle;
import com.torbeto.torbeto.ui.TypefaceProvider;
import com.torbeto.torbeto.ui.views.PopupDismissListeningSpinner;
import com.torbeto.rmcustomview.RMTextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterBar extends LinearLayout {

    @BindView(R.id.toggleBy)
    public Spinner mToggleSpinner;
    @BindView(R.id.sortBy)
    public Spinner mSortSpinner;
    @BindView(R.id.filterBy)
    public PopupDismissListeningSpinner mFilterSpinner;

    /**
     * Column weights used when there are no filter options, so toggle and sort split the row one
     * third to two thirds.
     */
    private static final int TOGGLE_WEIGHT_WITHOUT_OPTIONS = 33;
    private static final int SORT_WEIGHT_WITHOUT_OPTIONS = 67;

    @BindView(R.id.filterByLabel)
    public RMTextView mFilterLabel;
    @BindView(R.id.toggleByLabel)
    protected RMTextView mToggleLabel;
    @BindView(R.id.sortByLabel)
    protected RMTextView mSortLabel;
    @BindView(R.id.filterOptionColumn)
    protected View mFilterOptionColumn;
    @BindView(R.id.sortColumn)
    protected View mSortColumn;
    @BindView(R.id.toggleColumn)
    protected View mToggleColumn;
    @BindView(R.id.filterOptionColumnDivider)
    protected View mFilterOptionColumnDivider;
    /**
     * Working copy of the filter, read by every spinner setup method.
     */
    private Filter mFilter;
    /**
     * Snapshot of the selection as last reported to the listener; haveFilterChanged compares the
     * working selection against it.
     */
    private FilterSelection mLastFilterSelection;
    /**
     * Working selection that the spinner and dialog handlers edit in place.
     */
    private FilterSelection mFilterSelection;
    /**
     * Toggle names and URIs are parallel lists, so a spinner position indexes both.
     */
    private final ArrayList<String> mToggleNames = new ArrayList<>();
    private final ArrayList<String> mToggleValues = new ArrayList<>();
    /**
     * Sort orders in spinner order, so a sort spinner position indexes this list directly.
     */
    private final ArrayList<SortOrderType> mSortOrders = new ArrayList<>();
    /**
     * Last positions the listeners acted on, used to ignore a callback for the position already
     * chosen.
     */
    private int mLastSelectedToggleIndex;
    private int mLastSelectedSortIndex;
    @Nullable
    private OnFilterChangedListener mListener;

    public FilterBar(Context context) {
        super(context);
        init();
    }

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FilterBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * inflate with a non-null parent and attach set returns that parent, so rootView is this bar
     * and the child views are bound from inside it.
     */
    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.filter_bar, this);
        ButterKnife.bind(rootView, this);
    }

    /**
     * Parcel round trips keep later edits here from reaching the caller's objects, and the two
     * selection copies start equal so no change is reported until the user acts.
     */
    public void setFilter(@NonNull Filter filter, @NonNull FilterSelection filterSelection) {
        // make copy of filters so we can cache the last selected filters
        mFilterSelection = deepCopy(FilterSelection.CREATOR, filterSelection);
        mLastFilterSelection = deepCopy(FilterSelection.CREATOR, filterSelection);
        mFilter = deepCopy(Filter.CREATOR, filter);

        initFilterViews();
    }

    public void setOnFilterChangedListener(@Nullable OnFilterChangedListener listener) {
        mListener = listener;
    }

    /**
     * Runs again on each setFilter call, clearing and refilling the lists and adapters each time.
     */
    private void initFilterViews() {
        treatLabelClickAsSpinnerClicks();
        initTogglesSpinner();
        initSortBySpinner();
        initFilterOptionsSpinner();
    }

    /**
     * With no toggles the spinner is disabled and gets an empty adapter, with no selection or
     * listener set.
     */
    private void initTogglesSpinner() {
        if (mFilter.getFilterToggles().isEmpty()) {
            mToggleSpinner.setEnabled(false);

            initToggleValuesAndNames();
            createAndSetToggleAdapter();
        } else {
            // disable listener and enable toggle spinner
            mToggleSpinner.setOnItemSelectedListener(null);
            mToggleSpinner.setEnabled(true);

            initToggleValuesAndNames();
            createAndSetToggleAdapter();
            // The selection is applied while no listener is attached, and setSelection without
            // animation keeps the initial position from reaching a handler.
            setCurrentSelectedToggleInSpinner();
            createAndSetToggleSelectedListener();
        }
    }

    private void initSortBySpinner() {
        // The sort spinner is disabled whenever there are no sort orders.
        if (mFilter.getFilterSorts().isEmpty()) {
            mSortSpinner.setEnabled(false);

            initSortValuesAndNames();
            createAndSetSortByAdapter();
        } else {
            // disable listener and enable sort spinner
            mSortSpinner.setOnItemSelectedListener(null);
            mSortSpinner.setEnabled(true);

            initSortValuesAndNames();
            createAndSetSortByAdapter();
            setCurrentSelectedSortInSpinner();
            createAndSetSortSelectedListener();

        }
    }

    /**
     * Hides the filter column and its divider when there are no options; otherwise restores all
     * three column weights from integer resources.
     */
    private void initFilterOptionsSpinner() {
        if (mFilter.getFilterOptions().isEmpty()) {
            mFilterSpinner.setEnabled(false);
            mFilterOptionColumn.setVisibility(GONE);
            mFilterOptionColumnDivider.setVisibility(GONE);

            ((LinearLayout.LayoutParams) mSortColumn.getLayoutParams()).weight = SORT_WEIGHT_WITHOUT_OPTIONS;
            ((LinearLayout.LayoutParams) mToggleColumn.getLayoutParams()).weight = TOGGLE_WEIGHT_WITHOUT_OPTIONS;
        } else {
            ((LinearLayout.LayoutParams) mSortColumn.getLayoutParams()).weight =
                    getResources().getInteger(R.integer.sortWeight);
            ((LinearLayout.LayoutParams) mToggleColumn.getLayoutParams()).weight =
                    getResources().getInteger(R.integer.toggleWeight);
            ((LinearLayout.LayoutParams) mFilterOptionColumn.getLayoutParams()).weight =
                    getResources().getInteger(R.integer.filterOptionWeight);
            mFilterOptionColumn.setVisibility(VISIBLE);
            mFilterOptionColumnDivider.setVisibility(VISIBLE);

            // disable the event listener first so we don't fire the handler
            mFilterSpinner.setEnabled(true);
            mFilterSpinner.setOnItemSelectedListener(null);

            // The adapter must be set before the dummy position 0 can be selected, and the
            // listener is attached last so that selection does not trigger it.
            showOrHideFilterByLabel();
            setFilterSpinnerAdapter();
            setFilterSpinnerToDummyView();
            setFilterSpinnerSelectedListener();
        }
    }

    /**
     * Taps on a label open the matching spinner.
     */
    private void treatLabelClickAsSpinnerClicks() {
        mFilterLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterSpinner.performClick();
            }
        });
        mSortLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortSpinner.performClick();
            }
        });
        mToggleLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mToggleSpinner.performClick();
            }
        });
    }

    private void initSortValuesAndNames() {
        mSortOrders.clear();
        mSortOrders.addAll(mFilter.getFilterSorts());
    }

    /**
     * Rebuilds both lists together in toggle order, so a URI and its display name always share an
     * index.
     */
    private void initToggleValuesAndNames() {
        mToggleNames.clear();
        mToggleValues.clear();

        for (int i = 0; i < mFilter.getFilterToggles().size(); i++) {
            FilterToggle toggle = mFilter.getFilterToggles().get(i);
            mToggleValues.add(toggle.getUri());
            mToggleNames.add(toggle.getName());
        }
    }

    private void createAndSetToggleAdapter() {
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getContext(), getSpinnerItemLayout(), mToggleNames);
        stringArrayAdapter.setDropDownViewResource(getSpinnerDropDownLayout());
        mToggleSpinner.setAdapter(stringArrayAdapter);
    }

    /**
     * The first key of the selection's toggle map is treated as the chosen toggle URI; with none,
     * or a URI not in the list, position 0 is shown.
     */
    private void setCurrentSelectedToggleInSpinner() {
        HashMap<String, Boolean> toggles = mFilterSelection.getFilter("toggle");

        if (toggles == null || toggles.isEmpty()) {
            mLastSelectedToggleIndex = 0;
            mToggleSpinner.setSelection(mLastSelectedToggleIndex, false);
        } else {
            String toggleUri = toggles.keySet().iterator().next();
            mLastSelectedToggleIndex = mToggleValues.indexOf(toggleUri);

            if (mLastSelectedToggleIndex == -1) { // the selected toggle is not in the list
                mLastSelectedToggleIndex = 0;
            }
            mToggleSpinner.setSelection(mLastSelectedToggleIndex, false);
        }
    }

    private void createAndSetToggleSelectedListener() {
        mToggleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a callback for the position already held, which also covers the spinner
                // reporting the position set during setup.
                if (mLastSelectedToggleIndex == position) {
                    return;
                }
                mLastSelectedToggleIndex = position;

                // Records the toggle URI and sends analytics only when reloadItems reports that
                // the selection really changed.
                mFilterSelection.setToggle(mToggleValues.get(position));
                if (reloadItems()) {
                    AnalyticsUtils.getInstance(mFilterLabel.getContext()).sendToggleFilterSelected(mToggleValues.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void createAndSetSortByAdapter() {
        List<String> sortNames = new ArrayList<>();
        for (SortOrderType s : mSortOrders) {
            sortNames.add(s.getDisplayName(getResources()));
        }

        ArrayAdapter<String> sortOrderAdapter = new ArrayAdapter<>(getContext(), getSpinnerItemLayout(), sortNames);
        sortOrderAdapter.setDropDownViewResource(getSpinnerDropDownLayout());
        mSortSpinner.setAdapter(sortOrderAdapter);
    }

    /**
     * Finds the selection's sort order in mSortOrders and shows it; the index is also kept so the
     * listener can ignore that position.
     */
    private void setCurrentSelectedSortInSpinner() {
        SortOrderType currentSortType = mFilterSelection.getSort();

        mLastSelectedSortIndex = mSortOrders.indexOf(currentSortType);
        mSortSpinner.setSelection(mLastSelectedSortIndex, false);
    }

    private void createAndSetSortSelectedListener() {
        mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same guard as the toggle listener: a repeat of the current position does
                // nothing.
                if (position == mLastSelectedSortIndex) {
                    return;
                }
                mLastSelectedSortIndex = position;

                SortOrderType sortOrderName = mSortOrders.get(position);
                mFilterSelection.setSort(sortOrderName);
                if (reloadItems()) {
                    AnalyticsUtils.getInstance(mFilterLabel.getContext()).sendSortSelected(sortOrderName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Both adapter callbacks close the dropdown before reloading, so the popup is gone by the time
     * the listener receives the new selection.
     */
    private void setFilterSpinnerAdapter() {
        List<FilterOption> filterOptions = getFilterOptionsThatAreNotEmpty();

        // add in the dummy title for the spinner
        FilterOptionAdapter filterOptionAdapter = new FilterOptionAdapter(getContext(),
                filterOptions, mFilterSelection, new FilterOptionAdapter.RemoveFilterListener() {
            @Override
            public void onFilterRemoved(FilterOption option) {
                AnalyticsUtils.getInstance(mFilterLabel.getContext()).sendFilterOptionRemoved(option);
                closeSpinnerDropDown(mFilterSpinner);
                reloadItems();
            }

            @Override
            public void onAllFilterRemoved() {
                AnalyticsUtils.getInstance(mFilterLabel.getContext()).sendAllFilterOptionRemoved();
                closeSpinnerDropDown(mFilterSpinner);
                reloadItems();
            }
        });

        // The label stays visible while the dropdown is open and is hidden again on close only if
        // no option is selected.
        mFilterSpinner.setSpinnerDropdownDismissedListener(new PopupDismissListeningSpinner.SpinnerPopupDismissListener() {
            @Override
            public void onDropDownHidden() {
                // only hide when there are no filter options applied
                showOrHideFilterByLabel();
            }

            @Override
            public void onDropDownShown() {
                showFilterLabel();
            }
        });
        mFilterSpinner.setAdapter(filterOptionAdapter);
    }

    private void setFilterSpinnerSelectedListener() {
        mFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                if (position == 0) { // Filters
                    return; // do nothing
                }

                // This indexes the same non-empty option list that the adapter holds.
                FilterOption filterOption = getFilterOptionsThatAreNotEmpty().get(position - 1);
                AnalyticsUtils.getInstance(mFilterLabel.getContext()).sendFilterOptionSelected(filterOption);
                handleFilterOptionSelected(filterOption);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showFilterLabel() {
        mFilterLabel.setVisibility(VISIBLE);
    }

    /**
     * Resets the spinner to its title position without firing the listener, so picking the same
     * option again later still reports a selection.
     */
    private void setFilterSpinnerToDummyView() {
        mFilterSpinner.setSelection(0, false);
    }

    /**
     * Calls Spinner's onDetachedFromWindow through reflection because it is not public, relying on
     * it to dismiss an open popup; any reflection failure is only printed and the dropdown stays
     * as it was.
     */
    private void closeSpinnerDropDown(Spinner spinner) {
        Method method;
        try {
            method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
            method.setAccessible(true);
            method.invoke(spinner);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a dialog of the option's facets that have items, with checked state taken from the
     * current selection under the option's URI.
     */
    private void handleFilterOptionSelected(final FilterOption filterOption) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);

        final ArrayList<Facet> filterTypes = getFilterTypesThatAreNotEmpty(filterOption);
        final String filterKey = filterOption.getUri();

        // The same array is given to the dialog adapter and read by the Apply handler, so Apply
        // sees the checked state the array holds when it is pressed.
        final boolean[] selectedFilterTypes = getSelectedFilterTypes(filterTypes,
                filterKey);
        FilterTypeAdapter adapter = new FilterTypeAdapter(getContext(),
                filterTypes, selectedFilterTypes);

        // No item click listener is passed, so tapping a row does not close the dialog.
        builder.setAdapter(adapter, null);
        builder.setTitle(getContext().getString(R.string.filter_by_option,
                filterOption.getName()));
        builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsUtils.getInstance(mFilterLabel.getContext()).sendFilterTypesApplied(filterOption, filterTypes, selectedFilterTypes);

                applyCheckedItemsToFilterSelection(selectedFilterTypes, filterTypes,
                        filterKey);
                // After Apply the selection is written first, then the option list is redrawn and
                // reset to its title, and only then is the change reported.
                refreshFilterSpinnerView();
                setFilterSpinnerToDummyView();
                reloadItems();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsUtils.getInstance(mFilterLabel.getContext()).sendFilterTypesDialogCancelled(filterOption);
                setFilterSpinnerToDummyView();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AnalyticsUtils.getInstance(mFilterLabel.getContext()).sendFilterTypesDialogCancelled(filterOption);
            }
        });
        // Any way the dialog closes puts the filter spinner back on its title position.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setFilterSpinnerToDummyView();
            }
        });
        // Buttons and title exist only once the dialog is shown, so the fonts are applied to the
        // dialog that show returns.
        applyCustomFontToDialog(builder.show());
    }

    /**
     * Returns one flag per facet, true where the facet's URI is a key in the selection's map for
     * filterKey; with no map, all flags stay false.
     */
    private boolean[] getSelectedFilterTypes(ArrayList<Facet> facets,
                                             String filterKey) {
        HashMap<String, Boolean> filterTypes = mFilterSelection.getFilter(filterKey);
        boolean[] selectedFilters = new boolean[facets.size()];

        for (int i = 0; i < facets.size(); i++) {
            if (filterTypes != null && filterTypes.containsKey(facets.get(i).getUri())) {
                selectedFilters[i] = true;
            }
        }
        return selectedFilters;
    }

    /**
     * Keeps only options with at least one facet whose count is above zero, which is the list the
     * filter adapter and listener both index.
     */
    @NonNull
    private List<FilterOption> getFilterOptionsThatAreNotEmpty() {
        List<FilterOption> filterOptions = new ArrayList<>();
        for (FilterOption option : mFilter.getFilterOptions()) {
            if (!getFilterTypesThatAreNotEmpty(option).isEmpty()) {
                filterOptions.add(option);
            }
        }
        return filterOptions;
    }

    /**
     * Returns the types of the given option that have at least one item.
     */
    private ArrayList<Facet> getFilterTypesThatAreNotEmpty(FilterOption option) {
        ArrayList<Facet> filterTypes = new ArrayList<>();
        for (Facet type : option.getTypes()) {
            if (type.getCount() > 0) {
                filterTypes.add(type);
            }
        }
        return filterTypes;
    }

    private void refreshFilterSpinnerView() {
        ((FilterOptionAdapter) mFilterSpinner.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Adds each checked facet URI under parameterKey and removes each unchecked one; for example,
     * facets a, b, c with flags true, false, false leave only a. If nothing is checked the whole
     * key is dropped.
     */
    private void applyCheckedItemsToFilterSelection(boolean[] selectedFilters,
                                                    ArrayList<Facet> types, String parameterKey) {
        boolean hasSelectedOne = false;
        for (int i = 0; i < selectedFilters.length; i++) {
            Facet type = types.get(i);
            if (selectedFilters[i]) {
                hasSelectedOne = true;
                mFilterSelection.setFilter(parameterKey, type.getUri());
            } else {
                HashMap<String, Boolean> filters = mFilterSelection.getFilter(parameterKey);
                if (filters != null) {
                    filters.remove(type.getUri());
                }
            }
        }
        // Dropping the key keeps an empty map from counting as a change or as a selected option.
        if (!hasSelectedOne) {
            mFilterSelection.removeFilter(parameterKey);
        }
    }

    /**
     * The font resource name plus a weight suffix names the typeface; all three buttons get the
     * semibold face even if not all are used.
     */
    private void applyCustomFontToDialog(AlertDialog dialog) {
        String semiBoldFont = getContext().getString(R.string.font_name) + "-Semibold";
        Typeface typeface = TypefaceProvider.getTypeFace(getContext().getApplicationContext(), semiBoldFont);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(typeface);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(typeface);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTypeface(typeface);

        // getIdentifier returns 0 when the platform has no such id, so the title font is only set
        // when the id exists and its view is found.
        int dialogTitleId = getResources().getIdentifier("alertTitle", "id", "android");
        if (dialogTitleId > 0) {
            TextView dialogTitle = (TextView) dialog.findViewById(dialogTitleId);
            if (dialogTitle != null) {
                String fontName = getContext().getString(R.string.font_name) + "-Regular";
                Typeface regularTypeFace = TypefaceProvider.getTypeFace(getContext().getApplicationContext(), fontName);
                dialogTitle.setTypeface(regularTypeFace);
            }
        }
    }

    /**
     * Returns true only when the selection differs from the snapshot; it refreshes the snapshot
     * before notifying, so an identical later call returns false.
     */
    private boolean reloadItems() {
        if (haveFilterChanged()) {
            mLastFilterSelection = deepCopy(FilterSelection.CREATOR, mFilterSelection);
            AnalyticsUtils.getInstance(getContext()).sendFilterEvent(mFilterSelection);

            if (mListener != null) {
                // pass a copy so the listener cannot modify our filter selection
                FilterSelection filter = deepCopy(FilterSelection.CREATOR, mFilterSelection);
                mListener.onFilterChanged(filter);
            }

            showOrHideFilterByLabel();
            return true;
        }
        return false;
    }

    private void showOrHideFilterByLabel() {
        if (isFilterOptionSelected()) {
            showFilterLabel();
        } else {
            hideFilterLabel();
        }
    }

    private void hideFilterLabel() {
        mFilterLabel.setVisibility(INVISIBLE);
    }

    /**
     * True when any option in the filter has a non-empty set of chosen facets; toggle and sort do
     * not count.
     */
    private boolean isFilterOptionSelected() {
        for (FilterOption option : mFilter.getFilterOptions()) {
            HashMap<String, Boolean> selected = mFilterSelection.getFilter(option.getUri());
            if (selected != null && !selected.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A different number of keys means a change; otherwise each current key's map is compared with
     * the snapshot's.
     */
    private boolean haveFilterChanged() {
        HashMap<String, HashMap<String, Boolean>> lastFilters = mLastFilterSelection.getFilters();
        HashMap<String, HashMap<String, Boolean>> masterFilters = mFilterSelection.getFilters();

        boolean hasSameFilterParentKeys = lastFilters.size() == masterFilters.size();
        if (!hasSameFilterParentKeys) { // a different number of parent keys means the filter has changed
            return true;
        }

        // comparing 2 equal size hashmaps, just need to check if the values of the equivalent keys are the same or not
        for (String key : masterFilters.keySet()) {
            // A key missing from the snapshot gives null here, the equals below fails, and a
            // change is reported; for example, a snapshot with {toggle} and a selection with
            // {color} of the same size differ.
            HashMap<String, Boolean> lastFiltersChildKeysValues = lastFilters.get(key);

            HashMap<String, Boolean> currentSelectedFiltersChildValues = masterFilters.get(key);
            if (!currentSelectedFiltersChildValues.equals(lastFiltersChildKeysValues)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies a Parcelable by writing it to a parcel and reading it back through its creator.
     */
    private <T extends Parcelable> T deepCopy(Parcelable.Creator<T> creator, T instance) {
        Parcel parcel = Parcel.obtain();
        instance.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound before reading; the parcel is
        // recycled once the copy is built.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Layouts shared by the toggle and sort adapters.
     */
    private int getSpinnerDropDownLayout() {
        return R.layout.filter_bar_spinner_dropdown_item;
    }

    private int getSpinnerItemLayout() {
        return R.layout.filter_bar_spinner_item;
    }
}
