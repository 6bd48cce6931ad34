/*
 * Base holder that shows an ItemSet as a titled, horizontal RecyclerView, handing list management
 * to a PagingRecyclerViewComponent. The constructor binds views, sets up the component with a
 * horizontal layout manager, a slide-in animator and a subclass decoration, and forwards item
 * clicks to the subclass; page requests are ignored. bind() clears rows only when a set with a
 * different id arrives. An empty set then shows a placeholder row and the loading view; otherwise
 * the placeholder is removed and the set's items are added. Subclasses supply the factory,
 * placeholder, click handling and decoration, and may return a BannerLoader for the cover banner.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.recyclerview.SlideInRightAnimator;
import com.torbeto.torbeto.usecases.browsing.GwpViewHolder;
import com.torbeto.torbeto.usecases.browsing.PagingRecyclerViewComponent;
import com.torbeto.torbeto.usecases.browsing.RecyclerViewCallback;
import com.torbeto.torbeto.usecases.landing_page.BannerLoader;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.rmcustomview.RMTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class HorizontalListViewHolder<T extends UniqueModel> extends AnyItemViewHolder<ItemSet> {

    /**
     * Created at field initialisation so it already exists when the constructor calls onCreateView
     * on it.
     */
    private final PagingRecyclerViewComponent mItemPresenter = new PagingRecyclerViewComponent();

    @BindView(R.id.productList)
    protected RecyclerView mList;

    @BindView(R.id.loading_frame)
    protected ProgressWheel mLoading;

    @BindView(com.appboy.ui.R.id.title)
    protected RMTextView mTitle;

    /**
     * Null until the first bind; getTitle and onClickSeeAll read it.
     */
    @Nullable
    private ItemSet mItemSet;

    protected HorizontalListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

        mItemPresenter.onCreateView(mList, mLoading, layoutManager);

        mList.setItemAnimator(new SlideInRightAnimator());

        mItemPresenter.addItemDecoration(createItemDecor());

        // loadNewPage does nothing, so the row shows only the items the set holds at bind time.
        mItemPresenter.setRecyclerViewCallback(new RecyclerViewCallback<T>() {

            @Override
            public void onItemClicked(T item, int[] tag) {
                HorizontalListViewHolder.this.onItemClicked(item, tag);
            }

            @Override
            public void loadNewPage(int nextPageToLoad) {
                // no - op
            }
        });
    }

    /**
     * Valid only after bind, since mItemSet starts null.
     */
    protected String getTitle() {
        return mItemSet.getTitle();
    }

    @Override
    public void bind(ItemSet data) {

        // check if this viewholder is bound with a new dataset. if it is, clear itemPresenter.
        // this is needed so that we don't introduce items several times to the recyclerview.
        // if we're binding with a new dataset, there is no point persisting the data.
        if (!data.equals(mItemSet)) {
            // Sets compare by id only, so rebinding a set with the same id keeps the rows already
            // shown.
            mItemPresenter.clearAllItems();
        }

        mItemSet = data;
        setTitle(mItemSet);

        if (mItemSet.getItems().isEmpty()) {
            // The placeholder row keeps the list from being empty while the loading view shows.
            addInvisibleItem();
            // there were no items to render. we must show the loading view.
            UUID loadingViewId = UUID.randomUUID();
            // The same random id goes to the bug reporter and to the loading view, linking the
            // two.
            TorbetoApp.get().getRefreshBugReporter().enqueue("HorizontalListViewHolder#bind", loadingViewId);
            mItemPresenter.showLoadingView(loadingViewId);

        } else {
            // remove the invisible list item.
            removeInvisibleItem();

            AnyItemViewHolderFactory<T> viewHolderFactory = getViewHolderFactory();

            // Gift factories show a single row: the set's backing item with a total of 1, so such
            // a set must have been built from a Promo or the cast fails.
            final boolean isGifts = getViewHolderFactory() instanceof GwpViewHolder.GwpProductItemViewHolderFactory;

            if (isGifts) {
                List<Promo> promos = new ArrayList<>();
                promos.add((Promo) mItemSet.getBackingItem());
                mItemPresenter.addItems((List<T>) promos, viewHolderFactory, 1);
            } else {
                // add the actual items to the list.
                mItemPresenter.addItems((List<T>) mItemSet.getItems(), viewHolderFactory, mItemSet.getTotalItemCount());
            }

        }

        // The default loader is null, so only subclasses that override getBannerLoader show a
        // banner; the path is passed unprefixed and the set must have a cover banner.
        BannerLoader bannerLoader = getBannerLoader();
        if (bannerLoader != null) {
            bannerLoader.bindImage(mItemSet.getCoverBanner().getW(),
                    mItemSet.getCoverBanner().getH(),
                    mItemSet.getCoverBanner().getBackgroundColor(),
                    mItemSet.getCoverBanner().getPath(),
                    this.itemView.getContext());
        }
    }

    private void setTitle(ItemSet data) {
        // An empty or null title hides the view with GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(data.getTitle())) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(data.getTitle());
            mTitle.setVisibility(View.VISIBLE);
        }
    }

    // placeholder item shown while the list has no items yet
    private void addInvisibleItem() {
        T dummyItem = createDummyItem();
        mItemPresenter.onNewItem(dummyItem, this.getViewHolderFactory());
    }

    private void removeInvisibleItem() {
        // A fresh dummy is built for removal, so createDummyItem must return items the component
        // treats as the same one on every call.
        T dummyItem = createDummyItem();
        mItemPresenter.removeItem(dummyItem);
    }

    /**
     * Optional because a subclass layout may lack a see-all view; the click is then never wired.
     */
    @OnClick(R.id.see_all)
    @Optional
    public void onClickSeeAll() {
        BusProvider.getInstance().post(new ShelfSelectedEvent(mItemSet));
    }

    /**
     * Subclasses override this to show the set's cover banner.
     */
    @Nullable
    public BannerLoader getBannerLoader() {
        return null;
    }

    protected abstract AnyItemViewHolderFactory<T> getViewHolderFactory();

    /**
     * Used both to add and to remove the placeholder row.
     */
    protected abstract T createDummyItem();

    protected abstract void onItemClicked(T item, int[] tag);

    protected abstract RecyclerView.ItemDecoration createItemDecor();
}
