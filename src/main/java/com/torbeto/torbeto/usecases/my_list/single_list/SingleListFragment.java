/*
 * Shows one list collection in a fragment that wraps a SingleListComponentView. newInstance packs
 * the collection's id, total item count and title into the arguments. onCreateView inflates the
 * layout, binds the component field and then hands the fragment to the component. onDestroyView
 * tears the component down before releasing the binding. The fragment also adds the cart menu and
 * reports an analytics screen name built from the component's list title.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsScreenName;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.ui.BaseFragment;

public class SingleListFragment extends BaseFragment {

    /**
     * Bundle keys visible within this package, so the values put by newInstance can be read back
     * under the same keys.
     */
    static final String ARG_LIST_ID = "list_id";
    static final String ARG_LIST_ITEM_COUNT = "total_item_count";
    static final String ARG_LIST_ITEM_TITLE = "list_title";

    @BindView(R.id.myListComponent)
    protected SingleListComponentView mMyListView;

    private Unbinder unbinder;

    /**
     * The id and item count are stored as longs and the title as a string; a null collection
     * throws at getId before any fragment state is set.
     */
    public static SingleListFragment newInstance(ListCollectionItems collection) {

        SingleListFragment singleListFragment = new SingleListFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_LIST_ID, collection.getId());
        args.putLong(ARG_LIST_ITEM_COUNT, collection.getTotalItemCount());
        args.putString(ARG_LIST_ITEM_TITLE, collection.getTitle());

        singleListFragment.setArguments(args);

        return singleListFragment;
    }

    @Override
    public String getAnalyticsScreenName() {
        // Reads through the bound component, so before onCreateView or after onDestroyView the
        // field is null and this call throws.
        return AnalyticsScreenName.getSingleListScreenName(mMyListView.getListTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag the framework never calls onCreateOptionsMenu, and the cart menu would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_single_list, container, false);
        // Binding must come before the component is used, since mMyListView is null until then.
        unbinder = ButterKnife.bind(this, rootView);

        // Passes the fragment itself, giving the component a host to work with for as long as the
        // view lives.
        mMyListView.onCreateView(this);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cart, menu);
        // The cart menu is inflated before the super call, so its items are already in the menu
        // when the super implementation runs.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The component is torn down before unbind, because unbind nulls mMyListView and calling it
        // afterwards would throw a NullPointerException.
        mMyListView.onDestroyView();
        unbinder.unbind();
    }
}
