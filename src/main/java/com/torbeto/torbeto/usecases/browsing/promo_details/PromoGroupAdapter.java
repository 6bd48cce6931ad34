/*
 * Supplies a ViewPager with one page per promo group of a single Promo. Each page is a
 * PromoGroupView inflated from a layout and then told to load products for the promo id and that
 * group's id. Pages are built in instantiateItem and torn down in destroyItem, which calls
 * onDestroyView before removing the view. The page count, page titles and tab views all index into
 * the same promo.getPromoGroups() list, so positions must stay within that list's size.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.PromoGroup;
import com.torbeto.rmcustomview.RMTextView;

class PromoGroupAdapter extends PagerAdapter {

    private final Context mContext;

    private final Promo promo;
    private final FragmentActivity activity;

    PromoGroupAdapter(Context context, Promo promo, FragmentActivity activity) {
        this.mContext = context;
        this.promo = promo;
        this.activity = activity;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The cast only holds if the layout's root is a PromoGroupView. It is inflated without
        // attaching and then added explicitly, so it fills the container.
        PromoGroupView promoGroupView = (PromoGroupView) LayoutInflater.from(mContext)
                .inflate(R.layout.item_layout_tabbed_promo_products, container, false);
        container.addView(promoGroupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final PromoGroup promoGroup = promo.getPromoGroups().get(position);
        // onCreateView starts the product request, so it runs only after the page is in the
        // container.
        promoGroupView.onCreateView(activity, promo.getId(), promoGroup.getGroupId());

        return promoGroupView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PromoGroupView promoGroupView = (PromoGroupView) object;
        // The browse component is torn down before the view leaves the container.
        promoGroupView.onDestroyView();
        container.removeView(promoGroupView);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final PromoGroup promoGroup = promo.getPromoGroups().get(position);
        return promoGroup.getGroupName();
    }

    @Override
    public int getCount() {
        return promo.getPromoGroups().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the match.
        return view == object;
    }

    View getTabView(int position) {
        // Inflated with no parent, so the layout params of the tab layout's root are dropped until
        // the caller attaches it.
        ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_tab_promo, null);
        RMTextView textView = (RMTextView) view.findViewById(R.id.title);
        textView.setText(promo.getPromoGroups().get(position).getGroupName());
        return view;
    }
}
