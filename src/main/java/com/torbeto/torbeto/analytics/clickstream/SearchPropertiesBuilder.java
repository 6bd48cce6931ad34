/*
 * Collects search-result fields as string properties: the query, product count, category uri and,
 * when present, the search source.
 */
package com.torbeto.torbeto.analytics.clickstream;

import android.text.TextUtils;

class SearchPropertiesBuilder extends ClickstreamPropertiesBuilder {

	public SearchPropertiesBuilder addQuery(String query) {
		putProperty("query", query);

		return this;
	}

	public SearchPropertiesBuilder addProductCount(int productCount) {
		putProperty("productCount", String.valueOf(productCount));

		return this;
	}

	public SearchPropertiesBuilder addProductsCategory(String productsCategory) {
        putProperty("categoryUri", productsCategory);

        return this;
    }

	public SearchPropertiesBuilder addSearchSource(String searchSource) {
		// A null or empty source is left out entirely instead of being sent as blank.
		if(!TextUtils.isEmpty(searchSource))
			putProperty("searchSource", searchSource);

		return this;
	}
}
