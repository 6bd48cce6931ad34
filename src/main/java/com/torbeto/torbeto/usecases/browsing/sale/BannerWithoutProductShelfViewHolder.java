/*
 * Shows one ItemSet as a title and a cover banner image, with no product list. The constructor
 * binds views, runs dependency injection, then builds a CategoryBannerLoader over the banner view.
 * bind() stores the set and hands the banner's size, colour and full url to that loader. Tapping
 * either the banner or the see-all view posts a ShelfSelectedEvent with the last bound set on the
 * shared bus.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;
import com.torbeto.torbeto.usecases.landing_page.CategoryBannerLoader;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.rmcustomview.RMTextView;

public class BannerWithoutProductShelfViewHolder extends AnyItemViewHolder<ItemSet> {

    /**
     * Built once per holder and reused for every bind, so each new set only calls bindImage again.
     */
    private final CategoryBannerLoader mBannerLoader;

    @BindView(R.id.banner)
    protected AspectRatioImageView mBannerView;

    @BindView(com.appboy.ui.R.id.title)
    protected RMTextView mTitle;

    /**
     * Kept so the click handlers can report which set the user chose.
     */
    private ItemSet mItemSet;

    BannerWithoutProductShelfViewHolder(View itemView) {
        super(itemView);
        // Must run before the loader is created, because the loader is handed mBannerView and
        // would otherwise receive null.
        ButterKnife.bind(this, itemView);
        TorbetoApp.get().getTorbetoComponent().inject(this);

        mBannerLoader = new CategoryBannerLoader(itemView, mBannerView, false);
    }

    @Override
    public void bind(ItemSet data) {
        mItemSet = data;

        mTitle.setText(data.getTitle());
        Context context = mBannerView.getContext();

        // Size, background colour and image path all come from the cover banner, which must not
        // be null; the path is relative to category_banner_url.
        mBannerLoader.bindImage(
                data.getCoverBanner().getW(),
                data.getCoverBanner().getH(),
                data.getCoverBanner().getBackgroundColor(),
                context.getString(R.string.category_banner_url) + data.getCoverBanner().getPath(),
                context
        );
    }

    @OnClick(R.id.see_all)
    protected void onClickSeeAll() {
        showDeal();
    }

    @OnClick(R.id.banner)
    protected void onClickBanner() {
        showDeal();
    }

    /**
     * Both click targets end here, so the banner and see-all view open the same set.
     */
    private void showDeal() {
        BusProvider.getInstance().post(new ShelfSelectedEvent(mItemSet));
    }
}
