/*
 * Builds one GoogleAppIndexing per indexed type: landing page data, search results, categories,
 * deals and products. In production, each is an AppIndexing wrapped around that type's own action
 * provider. Otherwise a LoggingIndexing with no provider is returned. No method here is
 * @Singleton, so each injection gets a fresh indexing object, and in production a fresh action
 * provider as well.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app_indexing.AppIndexing;
import com.torbeto.torbeto.app_indexing.CategoryActionProvider;
import com.torbeto.torbeto.app_indexing.DealActionProvider;
import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.app_indexing.LandingPageActionProvider;
import com.torbeto.torbeto.app_indexing.LoggingIndexing;
import com.torbeto.torbeto.app_indexing.ProductActionProvider;
import com.torbeto.torbeto.app_indexing.SearchActionProvider;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.Deal;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.usecases.landing_page.LandingPageIndexingData;
import com.torbeto.torbeto.usecases.search.SearchResult;

import dagger.Provides;

import timber.log.Timber;

@dagger.Module
public class AppIndexingModule {

    @Provides
    GoogleAppIndexing<LandingPageIndexingData> provideLandingPageIndexing() {
        // This is the only provider that logs its branch through Timber.i. The other four choose
        // without logging.
        if (TorbetoApp.isProduction()) {
            Timber.i("creating production indexing for Landing Page");
            // The action provider's type must match the type argument of the AppIndexing it feeds,
            // here LandingPageIndexingData.
            LandingPageActionProvider actionProvider = new LandingPageActionProvider();
            return new AppIndexing<LandingPageIndexingData>(actionProvider);
        }

        Timber.i("creating logging indexing for Landing Page");
        // LoggingIndexing takes no constructor arguments, so the non-production path needs no
        // action provider. The diamond infers the type argument from the return type.
        return new LoggingIndexing<>();
    }

    @Provides
    GoogleAppIndexing<SearchResult> provideSearchIndexing() {
        // Same production check as the other providers. Switching the flag changes all five
        // indexings together.
        if (TorbetoApp.isProduction()) {
            SearchActionProvider actionProvider = new SearchActionProvider();
            return new AppIndexing<SearchResult>(actionProvider);
        }

        return new LoggingIndexing<>();
    }

    @Provides
    GoogleAppIndexing<Category> provideCategoryIndexing() {
        // Categories get their own CategoryActionProvider, so each indexed type keeps its own
        // provider rather than sharing one.
        if (TorbetoApp.isProduction()) {
            CategoryActionProvider actionProvider = new CategoryActionProvider();
            return new AppIndexing<Category>(actionProvider);
        }

        return new LoggingIndexing<>();
    }

    @Provides
    GoogleAppIndexing<Deal> provideDealCollectionIndexing() {
        if (TorbetoApp.isProduction()) {
            DealActionProvider actionProvider = new DealActionProvider();
            return new AppIndexing<Deal>(actionProvider);
        }

        return new LoggingIndexing<>();
    }

    @Provides
    GoogleAppIndexing<Product> provideProductIndexing() {
        // Products follow the same pattern as the other types: in production an AppIndexing over
        // ProductActionProvider, otherwise LoggingIndexing.
        if (TorbetoApp.isProduction()) {
            ProductActionProvider actionProvider = new ProductActionProvider();
            return new AppIndexing<Product>(actionProvider);
        }

        return new LoggingIndexing<>();
    }
}
