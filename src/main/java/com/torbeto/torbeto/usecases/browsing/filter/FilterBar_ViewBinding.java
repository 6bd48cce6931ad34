/*
 * Fills the FilterBar's view fields by looking up each id in a source view and casting to the
 * field's type, then clears them again on unbind. Lookups go through findRequiredView helpers,
 * whose text names the field if a view is absent. unbind may run only once; a second call throws
 * because the target is already cleared.
 */
package com.torbeto.torbeto.usecases.browsing.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.views.PopupDismissListeningSpinner;
import com.torbeto.rmcustomview.RMTextView;

public class FilterBar_ViewBinding implements Unbinder {
    private FilterBar target;

    @UiThread
    public FilterBar_ViewBinding(FilterBar target) {
        // The bar itself serves as the view tree to search.
        this(target, target);
    }

    @UiThread
    public FilterBar_ViewBinding(FilterBar target, View source) {
        this.target = target;

        target.mToggleSpinner = Utils.findRequiredViewAsType(source, R.id.toggleBy, "field 'mToggleSpinner'", Spinner.class);
        target.mSortSpinner = Utils.findRequiredViewAsType(source, R.id.sortBy, "field 'mSortSpinner'", Spinner.class);
        target.mFilterSpinner = Utils.findRequiredViewAsType(source, R.id.filterBy, "field 'mFilterSpinner'", PopupDismissListeningSpinner.class);
        target.mFilterLabel = Utils.findRequiredViewAsType(source, R.id.filterByLabel, "field 'mFilterLabel'", RMTextView.class);
        target.mToggleLabel = Utils.findRequiredViewAsType(source, R.id.toggleByLabel, "field 'mToggleLabel'", RMTextView.class);
        target.mSortLabel = Utils.findRequiredViewAsType(source, R.id.sortByLabel, "field 'mSortLabel'", RMTextView.class);
        target.mFilterOptionColumn = Utils.findRequiredView(source, R.id.filterOptionColumn, "field 'mFilterOptionColumn'");
        target.mSortColumn = Utils.findRequiredView(source, R.id.sortColumn, "field 'mSortColumn'");
        target.mToggleColumn = Utils.findRequiredView(source, R.id.toggleColumn, "field 'mToggleColumn'");
        target.mFilterOptionColumnDivider = Utils.findRequiredView(source, R.id.filterOptionColumnDivider, "field 'mFilterOptionColumnDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterBar target = this.target;
        // A null target means unbind already ran, so repeat calls are refused instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is set to null so the bar no longer holds its views.
        target.mToggleSpinner = null;
        target.mSortSpinner = null;
        target.mFilterSpinner = null;
        target.mFilterLabel = null;
        target.mToggleLabel = null;
        target.mSortLabel = null;
        target.mFilterOptionColumn = null;
        target.mSortColumn = null;
        target.mToggleColumn = null;
        target.mFilterOptionColumnDivider = null;
    }
}
