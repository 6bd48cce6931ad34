/*
 * Static builders for each browse configuration, keeping the package-private subclasses out of
 * view. Only the category variant takes an argument.
 */
package com.torbeto.torbeto.usecases.browsing.configuration;

import com.torbeto.torbeto.models.Category;

public final class BrowseConfigurationFactory {

    private BrowseConfigurationFactory() {
        // no op
    }

    public static BrowseConfiguration createCategoryBrowseConfiguration(final Category category) {
        return new CategoryBrowseConfiguration(category);
    }

    public static BrowseConfiguration createMultiBuyBrowseConfiguration() {
        return new MultiBuyBrowseConfiguration();
    }

    public static BrowseConfiguration createThemeBrowseConfiguration() {
        return new ThemeBrowseConfiguration();
    }

    public static BrowseConfiguration createProductsBrowseConfiguration() {
        return new ProductsBrowseConfiguration();
    }

    /**
     * The marketplace builder returns StoreBrowseConfiguration, while newStoreBrowseConfiguration
     * returns StoreProductsBrowseConfiguration.
     */
    public static BrowseConfiguration createMarketplaceBrowseConfiguration() {
        return new StoreBrowseConfiguration();
    }

    public static BrowseConfiguration newStoreBrowseConfiguration() {
        return new StoreProductsBrowseConfiguration();
    }
}
