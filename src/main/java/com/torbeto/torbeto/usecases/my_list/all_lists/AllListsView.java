/*
 * A RelativeLayout that shows the user's lists in a RecyclerView, loads them over the network and
 * reacts to bus events that create, rename and delete lists. The hosting fragment must call
 * onCreateView first, which sets the child fragment manager, registers on the event bus and
 * injects the API. fetchMyLists then loads the data, and onDestroyView unbinds the views,
 * unregisters from the bus and cancels every request tagged with VOLLEY_TAG. Row menus in
 * ListViewHolder post ListEditEvent and ListDeleteEvent, which arrive here. A delete removes the
 * row at once and restores it if the server call fails. Create and rename both go through
 * EditOrCreateListDialog, and the events that come back merge the list into the adapter.
 */
package com.torbeto.torbeto.usecases.my_list.all_lists;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Lists;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemAdapter;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.recyclerview.ItemClickListener;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.my_list.create_list.EditOrCreateListDialog;
import com.torbeto.torbeto.usecases.my_list.create_list.ListCreatedEvent;
import com.torbeto.torbeto.usecases.my_list.create_list.ListEditedEvent;
import com.torbeto.torbeto.usecases.my_list.single_list.SingleListFragment;
import com.torbeto.torbeto.utils.AnimationUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * View for the All Lists fragment.
 */
public class AllListsView extends RelativeLayout {

    /**
     * Tag attached to every request this view makes, so onDestroyView can cancel them all in one
     * call.
     */
    private static final String VOLLEY_TAG = AllListsView.class.getSimpleName();

    /**
     * One shared factory, passed to every mergeItems call so that merged lists get ListViewHolder
     * rows.
     */
    private static final ListViewHolderFactory VIEW_HOLDER_FACTORY = new ListViewHolderFactory();

    /**
     * Fragment tag shared by the create dialog and the rename dialog.
     */
    private static final String CREATE_LIST_DIALOG = "create_list";

    /**
     * Passed to getMyLists as a limit; four matches the four thumbnail image views in
     * ListViewHolder.
     */
    private static final int PRODUCT_LIMIT = 4;

    /**
     * Null until onCreateView runs injection, so any API call made before that dereferences null.
     */
    @Inject
    protected TorbetoApi mTorbetoApi;

    @BindView(R.id.listsView)
    protected RecyclerView  mRecyclerView;
    @BindView(R.id.progress)
    protected View          mProgress;

    /**
     * Created in initViews by every constructor, so it exists before onCreateView sets its click
     * listener.
     */
    private AnyItemAdapter mAdapter;

    /**
     * Set only in onCreateView; createNewList and onListRename use it, so they depend on that call
     * having run.
     */
    private FragmentManager mFragmentManager;

    /**
     * Returned by ButterKnife.bind; onDestroyView releases the bindings through it.
     */
    private Unbinder unbinder;

    /**
     * Every constructor calls initViews, so the layout is inflated and the RecyclerView is wired
     * however the view is built.
     */
    public AllListsView(Context context) {
        super(context);
        initViews();
    }

    public AllListsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AllListsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Usable only on API 21 and up, where the four-argument RelativeLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AllListsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflates with this view as the root, so the layout's children hang directly under it.
        // Binding then fills mRecyclerView and mProgress, which the following lines need.
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_all_lists, this);
        unbinder = ButterKnife.bind(rootView, this);

        this.mAdapter = new AnyItemAdapter(getContext());
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip full
        // relayouts.
        this.mRecyclerView.setHasFixedSize(true);
        this.mRecyclerView.setAdapter(mAdapter);
        this.mRecyclerView.addItemDecoration(new ListItemDecoration(getContext()));
    }

    /**
     * Walks down the ContextWrapper layers until it reaches an Activity. Returns null if the chain
     * ends without one, as with an application context.
     */
    @Nullable
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }

            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    @OnClick(R.id.create_new_list)
    public void createNewList() {
        final EditOrCreateListDialog dialog = EditOrCreateListDialog.newInstance();
        // commitAllowingStateLoss lets the dialog be added even after the host's state was saved,
        // where commit would throw; the dialog can then be lost on restore.
        mFragmentManager.beginTransaction().add(dialog, CREATE_LIST_DIALOG).commitAllowingStateLoss();
    }

    @Subscribe
    public void onListRename(ListEditEvent event) {
        // Same dialog, built with the existing list so it edits instead of creating; the result
        // comes back as a ListEditedEvent to onListRenamed.
        final EditOrCreateListDialog dialog = EditOrCreateListDialog.newInstance(event.getList());
        mFragmentManager.beginTransaction().add(dialog, CREATE_LIST_DIALOG).commitAllowingStateLoss();
    }

    @Subscribe
    public void onListDelete(final ListDeleteEvent event) {

        // Read before removal, while the row still has a holder; -1 if the row is not currently
        // laid out.
        final int itemPosition = getAdapterPositionForList(event.getList());

        // Remove right away; the list is put back if the delete fails
        mAdapter.removeItem(event.getList());

        // Perform actual delete
        mTorbetoApi.deleteMyList(VOLLEY_TAG, event.getList().getId(), new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(final BaseModel response) {
                // Reports the count that remains after the row was removed.
                AnalyticsUtils.getInstance(getContext()).sendListDeletedEvent(mAdapter.getItemCount());
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                handleDeleteListError(error, event.getList(), itemPosition);
            }
        });
    }

    /**
     * A 404 response leaves the list removed with no message. Any other status, or no network
     * response at all, shows a toast and reinserts the list at the position captured before
     * removal.
     */
    private void handleDeleteListError(final VolleyError error, final ListCollectionItems list, final int position) {
        final NetworkResponse response = error.networkResponse;
        if (response == null || response.statusCode != 404) {
            // Delete failed, put the list back
            Toast.makeText(getContext(), R.string.unable_to_delete_list, Toast.LENGTH_LONG).show();
            addListAtPosition(list, position);
        }
    }

    /**
     * Wraps the single list so mergeItems can reinsert it at its old position.
     */
    private void addListAtPosition(final ListCollectionItems list, final int position) {
        final List<ListCollectionItems> listCollectionItemsList = new ArrayList<>(1);
        listCollectionItemsList.add(list);
        mAdapter.mergeItems(listCollectionItemsList, VIEW_HOLDER_FACTORY, position);
    }

    /**
     * Looks up the visible holder using the list id as the item id; rows that are off screen have
     * no holder.
     */
    private int getAdapterPositionForList(final ListCollectionItems list) {
        final RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForItemId(list.getId());
        return holder == null ? -1 : holder.getAdapterPosition();
    }

    @Subscribe
    public void onListRenamed(ListEditedEvent event) {
        // Merges the edited list back into the adapter, then reports the rename.
        updateList(event.getList());
        AnalyticsUtils.getInstance(getContext()).sendListRenamedEvent();
    }

    /**
     * Wraps one list in a collection for mergeItems; shared by rename and create.
     */
    private void updateList(final ListCollectionItems list) {
        List<ListCollectionItems> listCollectionItems = new ArrayList<>();
        listCollectionItems.add(list);
        mAdapter.mergeItems(listCollectionItems, VIEW_HOLDER_FACTORY);
    }

    @Subscribe
    public void onListCreated(ListCreatedEvent event) {
        updateList(event.getList());
        // Scrolls to the last adapter position; with three items after the merge that is position
        // 2.
        final int lastPositionInList = mAdapter.getItemCount() - 1;
        mRecyclerView.smoothScrollToPosition(lastPositionInList);
        AnalyticsUtils.getInstance(getContext()).sendListCreatedEvent(mAdapter.getItemCount());
    }

    /**
     * Must be called before any event or click is handled: it sets the fragment manager, injects
     * mTorbetoApi and subscribes to the bus.
     */
    public void onCreateView(BaseFragment fragment) {
        // The child fragment manager makes the dialogs belong to the hosting fragment.
        mFragmentManager = fragment.getChildFragmentManager();
        // Registering before injection means an event posted in between would reach a null
        // mTorbetoApi.
        BusProvider.getInstance().register(this);
        // Fills mTorbetoApi; event handlers and fetchMyLists need it.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        setTitleAndNavigation();
        // Only ListCollectionItems rows react. The touch coordinates become the centre of the
        // opening animation in showListDetails.
        mAdapter.setOnItemClickListener(new ItemClickListener<UniqueModel>() {
            @Override
            public void onItemClick(final UniqueModel item, float x, float y) {
                if (item instanceof ListCollectionItems) {
                    showListDetails((ListCollectionItems)item, (int)x, (int)y);
                }
            }
        });
    }

    /**
     * Casts the host to BaseActivity, so a host of any other type throws ClassCastException.
     */
    private void setTitleAndNavigation() {
        ((BaseActivity)getActivity()).setNavigationButton(BaseActivity.NavigationType.NAVIGATION_BACK);
        ((BaseActivity)getActivity()).setToolbarTitleWithTorbetoFont(getActivity().getString(R.string.my_list));
    }

    /**
     * Shows SingleListFragment over the content_my_list container, animated from the tap point.
     */
    private void showListDetails(final ListCollectionItems list, final int x, final int y) {
        final BaseActivity activity = ((BaseActivity)getActivity());
        final SingleListFragment fragment = SingleListFragment.newInstance(list);
        final View tabContent = activity.findViewById(R.id.content_my_list);
        final int[] imageCenterLocation = new int[]{x, y};
        AnimationUtils.getInstance().showFragment(activity, fragment, tabContent, null, new Handler(), imageCenterLocation);
    }

    public void fetchMyLists() {
        // Shows the spinner and hides the list until a response arrives; both callbacks reverse
        // this.
        mProgress.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mTorbetoApi.getMyLists(VOLLEY_TAG, PRODUCT_LIMIT, new Response.Listener<Lists>() {
            @Override
            public void onResponse(final Lists response) {
                mProgress.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Any status code other than GET_LISTS_SUCCESS shows the server error and leaves
                // the adapter untouched.
                if (response.getStatus().getCode() != StatusCodes.GET_LISTS_SUCCESS) {
                    NetworkUtils.showServerError(getActivity(), response.getStatus());
                    return;
                }
                mAdapter.mergeItems(response.getLists(), VIEW_HOLDER_FACTORY);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Skips the UI updates when the view is no longer attached to an Activity.
                if (getActivity() == null) {
                    return;
                }
                mProgress.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                NetworkUtils.getInstance();
                NetworkUtils.showError(getActivity(), error);
            }
        });
    }

    /**
     * Counterpart to onCreateView. Cancelling the tagged requests stops their callbacks from
     * touching views whose bindings are already cleared.
     */
    public void onDestroyView() {
        unbinder.unbind();
        BusProvider.getInstance().unregister(this);
        mTorbetoApi.cancelAll(VOLLEY_TAG);
        mAdapter.setOnItemClickListener(null);
    }

    /**
     * Inflates each row without attaching it to the parent, because RecyclerView attaches rows
     * itself.
     */
    private static class ListViewHolderFactory implements AnyItemViewHolderFactory<ListCollectionItems> {
        @Override
        public AnyItemViewHolder<ListCollectionItems> createViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.item_layout_my_list, parent, false);
            return new ListViewHolder(itemView);
        }
    }

    /**
     * Adds the margin above and below every row, so neighbouring rows sit twice the margin apart;
     * 8px of half_padding gives 16px between rows.
     */
    private static class ListItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel size read once, when the decoration is built.
         */
        private final int margin;

        public ListItemDecoration(final Context context) {
            this.margin = context.getResources().getDimensionPixelSize(R.dimen.half_padding);
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            outRect.set(0, margin, 0, margin);
        }
    }
}
