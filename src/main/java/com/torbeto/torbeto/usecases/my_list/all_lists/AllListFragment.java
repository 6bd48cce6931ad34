/*
 * Fragment shell for the all-lists screen. It injects its members in onCreate and finds the
 * AllListsView in its inflated layout. It then forwards view lifecycle steps to that view: after
 * the view exists it hands over itself and starts the fetch, and on teardown the view is told
 * before the base class runs its own teardown.
 */
package com.torbeto.torbeto.usecases.my_list.all_lists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.ui.BaseFragment;

import javax.inject.Inject;

/**
 * Hosts the AllListsView: the user's lists, with create, rename and delete. Its content frame
 * (content_my_list) is where the reveal to a single list starts.
 */
public class AllListFragment extends BaseFragment {

    @Inject
    protected AnalyticsUtils mAnalyticsUtils;

    private AllListsView mAllListsView;

    /**
     * The group id goes into the arguments Bundle under "group". Unlike constructor parameters,
     * arguments survive the fragment being recreated by the system.
     */
    public static AllListFragment newInstance(long groupId) {
        AllListFragment fragment = new AllListFragment();
        Bundle args = new Bundle();
        args.putLong("group", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate, so mAnalyticsUtils and the base class members are set
        // before any view code runs.
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_lists, container, false);
        mAllListsView = (AllListsView) view.findViewById(R.id.all_lists_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs once onCreateView has returned the inflated layout. The view learns its host
        // fragment first, and only then is asked to fetch the lists.
        mAllListsView.onCreateView(this);
        mAllListsView.fetchMyLists();
    }

    @Override
    public void onDestroyView() {
        // The view is released while the fragment's view still exists, before the base class tears
        // down.
        mAllListsView.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "My Lists";
    }
}
