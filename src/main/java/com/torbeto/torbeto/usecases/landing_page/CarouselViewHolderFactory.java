/*
 * Inflates carousel item views into CarouselViewHolder instances and relays their banner clicks to
 * the listener given at construction. Each holder gets the factory itself as its listener, so
 * holders never hold the outer listener directly.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;

import org.jetbrains.annotations.NotNull;

class CarouselViewHolderFactory implements AnyItemViewHolderFactory<CarouselUniqueModelWrapper>,
        CarouselViewHolder.Listener {

    interface Listener {
        void onCarouselBannerClick(String bannerUrl);
    }

    private final Listener listener;

    CarouselViewHolderFactory(Listener listener) {
        this.listener = listener;
    }

    @Override
    public AnyItemViewHolder<CarouselUniqueModelWrapper> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_carousel, parent, false);
        // The parent supplies layout params, but attachToRoot is false because the RecyclerView
        // attaches the view itself.
        return new CarouselViewHolder(view, this);
    }

    @Override
    public void onCarouselBannerClick(@NotNull String bannerUrl) {
        listener.onCarouselBannerClick(bannerUrl);
    }
}
