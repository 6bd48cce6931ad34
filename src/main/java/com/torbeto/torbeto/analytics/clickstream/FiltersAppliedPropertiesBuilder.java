/*
 * Flattens a filter selection into one query-string-like filters property, replacing the sort
 * value with its display name read from the given resources.
 */
package com.torbeto.torbeto.analytics.clickstream;

import android.content.res.Resources;

import com.torbeto.torbeto.app.SortOrderType;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;

import java.util.Iterator;
import java.util.Map;

class FiltersAppliedPropertiesBuilder extends ClickstreamPropertiesBuilder {

	private final Resources mRes;
	static final String FILTERS_KEY = "filters";

	FiltersAppliedPropertiesBuilder(Resources res) {
		mRes = res;
	}

	public FiltersAppliedPropertiesBuilder addFilter(FilterSelection filterSelection) {
		Map<String, String> filterParams = filterSelection.getAsParams();

		StringBuilder filterPropertyValue = new StringBuilder();

		// Keys come in the map's iteration order and an ampersand is added only while more keys
		// remain, so one key has no separator and an empty selection stores an empty string. A
		// selection with sort and brand set to x could give sort=<sort display name>&brand=x.
		Iterator<String> filterIterator = filterParams.keySet().iterator();

		while (filterIterator.hasNext()) {
			String filterKey = filterIterator.next();
			filterPropertyValue.append(filterKey).append("=");

			String filterValue = filterParams.get(filterKey);
			if ("sort".equals(filterKey)) {
				// The sort value must be an integer string; anything else makes Integer.valueOf
				// throw NumberFormatException and no filters property is set.
				appendSortFilter(filterPropertyValue, Integer.valueOf(filterValue));
			} else {
				filterPropertyValue.append(filterValue);
			}

			if (filterIterator.hasNext()) {
				filterPropertyValue.append("&");
			}
		}

		putProperty(FILTERS_KEY, filterPropertyValue.toString());

		return this;
	}

	/**
	 * Looks up the SortOrderType for the API sort value and appends that type's display name taken
	 * from mRes.
	 */
	private void appendSortFilter(StringBuilder filterPropertyValue, Integer sortOrderValue) {
		SortOrderType sortOrder = SortOrderType.fromApiValue(sortOrderValue.intValue());
		String sortOrderDisplayValue = sortOrder.getDisplayName(mRes);
		filterPropertyValue.append(sortOrderDisplayValue);
	}
}
