/*
 * Callback that receives the FilterSelection after the filters change.
 */
package com.torbeto.torbeto.usecases.browsing.filter;

public interface OnFilterChangedListener {
    void onFilterChanged(FilterSelection filterSelection);
}
