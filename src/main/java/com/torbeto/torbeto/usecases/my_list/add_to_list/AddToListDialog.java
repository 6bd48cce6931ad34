/*
 * Shows a dialog where the user ticks or unticks their lists to add or remove one product, and can
 * create a new list. onCreateDialog injects dependencies, inflates and binds the view, starts
 * loading the user's lists and then registers on the event bus. Bus handlers turn ListCheckedEvent
 * and ListCreateEvent into API calls. Each list is wrapped as a Selectable whose state mirrors
 * whether the product is in it, and each response updates that state and merges the row back into
 * the one shared adapter. The bus registration lasts until onDestroyView.
 */
package com.torbeto.torbeto.usecases.my_list.add_to_list;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Lists;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Selectable;
import com.torbeto.torbeto.recyclerview.AnyItemAdapter;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AddToListDialog extends AppCompatDialogFragment {

    /**
     * Bundle key under which newInstance stores the product and getProduct reads it back.
     */
    private static final String ARG_PRODUCT = "product";
    /**
     * Tag passed with the fetch, create and add requests, set to this class's simple name.
     */
    private static final String VOLLEY_TAG = AddToListDialog.class.getSimpleName();
    @BindView(R.id.lists)
    protected RecyclerView mLists;
    @Inject
    protected TorbetoApi mTorbetoApi;
    @Inject
    protected NetworkUtils mNetworkUtils;
    @BindView(R.id.progress)
    protected ProgressWheel mProgress;
    private AnyItemAdapter mAdapter;
    /**
     * A single model backs the create-list row across all requests. A successful create resets its
     * loading flag and title.
     */
    private final CreateListModel mCreateListOption = new CreateListModel();

    /**
     * Android recreates fragments through a public no-argument constructor, so data must go in
     * through newInstance instead.
     */
    public AddToListDialog() {
    }

    /**
     * The product is stored in the arguments bundle rather than a field, so it survives fragment
     * recreation.
     */
    public static AddToListDialog newInstance(Product product) {
        AddToListDialog fragment = new AddToListDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_PRODUCT, product);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection must come first: fetchMyLists below uses mTorbetoApi.
        TorbetoApp.get().getTorbetoComponent().inject(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Must run before fetchMyLists. Binding sets mLists and mProgress, which showProgress
        // uses, and creates mAdapter, which the response handlers merge into.
        createDialogView(builder);
        fetchMyLists();

        // Registration comes after the fetch starts, but the fetch responds asynchronously.
        // onDestroyView undoes it.
        BusProvider.getInstance().register(this);

        AlertDialog dialog = builder.create();
        ensureKeyboardShowsUp(dialog);

        return dialog;
    }

    @NonNull
    private void ensureKeyboardShowsUp(AlertDialog dialog) {
        // let the dialog's input fields take focus and bring up the soft keyboard
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getDialog can be null once the fragment is detached, so the listener stops
                // there.
                if (getDialog() == null) return;
                Window window = getDialog().getWindow();
                if (window != null) {
                    // Clearing both flags makes the window focusable and lets it work with the
                    // input method.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });
    }

    /**
     * The list stays disabled and the spinner shows until the request ends. On success, the create
     * row is merged and then the lists. On failure, the dialog closes and the error is shown.
     */
    private void fetchMyLists() {
        showProgress();

        mTorbetoApi.getMyLists(VOLLEY_TAG, new Response.Listener<Lists>() {
            @Override
            public void onResponse(Lists lists) {
                hideProgress();
                // The create row is merged before the lists. addListToAdapter later passes 1 as
                // the position for new lists.
                showCreateListOption();
                showLists(lists);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                // A failed load leaves nothing to show, so the dialog is dismissed and the error
                // appears on the host activity.
                closeDialog();
                NetworkUtils.showError(getActivity(), error);
            }
        });
    }

    private void showCreateListOption() {
        mAdapter.mergeItem(mCreateListOption, ViewHolderFactories.CREATE_LIST_VIEW_HOLDER_FACTORY);
    }

    /**
     * Linear scan using Product.equals that returns false for an empty list. It runs once per
     * list, so total work grows with the number of items across all lists.
     */
    private boolean productIsInList(ListCollectionItems list) {
        Product product = getProduct();
        for (Product item : list.getItems()) {
            if (item.equals(product)) {
                return true;
            }
        }

        return false;
    }

    private void showLists(Lists lists) {
        // Every list is wrapped first. It then becomes SELECTED exactly when it already holds the
        // product, so the ticks match server state when the dialog opens.
        List<Selectable<ListCollectionItems, ListState>> items = Selectable.wrap(lists.getLists());

        for (Selectable<ListCollectionItems, ListState> item : items) {
            if (productIsInList(item.getItem())) {
                item.setState(ListState.SELECTED);
            } else {
                item.setState(ListState.NOT_SELECTED);
            }
        }

        mAdapter.mergeItems(items, ViewHolderFactories.LIST_VIEW_HOLDER_FACTORY);
    }

    @OnClick(R.id.close)
    public void closeDialog() {
        // Dismisses even after onSaveInstanceState, where a plain dismiss would throw. ButterKnife
        // binds this method to the close view.
        dismissAllowingStateLoss();
    }

    /**
     * A checked row adds the product to that list and an unchecked row removes it. The row's
     * stored state is set only in the response callbacks.
     */
    @Subscribe
    public void onListCheckedEvent(ListCheckedEvent listCheckedEvent) {
        if (listCheckedEvent.isChecked()) {
            addToMyList(listCheckedEvent.getItem());
        } else {
            removeFromMyList(listCheckedEvent.getItem());
        }
    }

    @Subscribe
    public void onCreateListRequested(ListCreateEvent listCreateEvent) {
        // The create row is merged in its loading state before the request goes out.
        mCreateListOption.setLoading(true);
        showCreateListOption();

        mTorbetoApi.createList(VOLLEY_TAG, listCreateEvent.getTitle(), "", new Response.Listener<ListCollectionItems>() {
            @Override
            public void onResponse(ListCollectionItems listCollectionItems) {
                // The new list is added unticked. The create row is then reset to an empty title,
                // leaves the loading state and is merged again.
                addListToAdapter(listCollectionItems);
                mCreateListOption.setLoading(false);
                mCreateListOption.setCurrentTitle("");
                showCreateListOption();
                // The adapter count includes the create row. With three lists plus the new one,
                // this sends 5.
                AnalyticsUtils.getInstance(getContext()).sendListCreatedEvent(mAdapter.getItemCount());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkUtils.showError(getActivity(), error);
            }
        });
    }

    /**
     * Wraps one new list as an unticked Selectable and merges it with position argument 1.
     */
    private void addListToAdapter(ListCollectionItems listCollectionItems) {
        List<Selectable<ListCollectionItems, ListState>> items = new ArrayList<>();
        Selectable<ListCollectionItems, ListState> selectable = new Selectable<>(listCollectionItems);
        selectable.setState(ListState.NOT_SELECTED);

        items.add(selectable);
        mAdapter.mergeItems(items, ViewHolderFactories.LIST_VIEW_HOLDER_FACTORY, 1);
    }

    private void createDialogView(AlertDialog.Builder builder) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_to_list, null);
        builder.setView(rootView);
        ButterKnife.bind(this, rootView);

        mLists.setLayoutManager(new LinearLayoutManager(getActivity()));

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // With change animations off, a row merged with a new state rebinds in place instead of
        // cross-fading.
        animator.setSupportsChangeAnimations(false);
        mLists.setItemAnimator(animator);

        mAdapter = new AnyItemAdapter(getContext());
        // The row count changes as lists load and are created, so fixed size is off.
        mLists.setHasFixedSize(false);
        mLists.setAdapter(mAdapter);

        // Spacing converted to pixels and truncated to int.
        final int margin = (int) getResources().getDimension(R.dimen.my_list_item_spacing);

        mLists.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A view being removed reports NO_POSITION and keeps its current offsets.
                final int adapterPosition = parent.getChildAdapterPosition(view);
                if (adapterPosition == RecyclerView.NO_POSITION) return;

                // With margin 8 px: the first row gets 16 top and 8 bottom, a middle row 8 and 8,
                // and the last row 8 top and 16 bottom. With a single row, the first branch wins,
                // so it gets 16 top and 8 bottom.
                if (adapterPosition == 0) {
                    outRect.set(0, margin * 2, 0, margin);
                } else if (adapterPosition == mAdapter.getItemCount() - 1) {
                    outRect.set(0, margin, 0, margin * 2);
                } else {
                    outRect.set(0, margin, 0, margin);
                }
            }
        });
    }

    /**
     * Marks the row ticked and merges it again so the adapter rebinds it.
     */
    private void setItemSelected(Selectable<ListCollectionItems, ListState> selectable) {
        selectable.setState(ListState.SELECTED);
        mAdapter.mergeItem(selectable, ViewHolderFactories.LIST_VIEW_HOLDER_FACTORY);
    }

    /**
     * On success, the row is ticked and analytics are sent. On failure, it is unticked and the
     * error is shown. Both item and product are final so the callbacks can capture them.
     */
    private void addToMyList(final Selectable<ListCollectionItems, ListState> item) {
        final Product product = getProduct();
        mTorbetoApi.addToMyList(VOLLEY_TAG, item.getId(), product.getId(), 1, new Response.Listener<ListCollectionItems>() {
            @Override
            public void onResponse(ListCollectionItems listCollectionItems) {
                setItemSelected(item);
                sendAnalyticEvents(product);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setItemNotSelected(item);
                NetworkUtils.showError(getActivity(), error);
            }
        });
    }

    private void removeFromMyList(final Selectable<ListCollectionItems, ListState> item) {
        final Product mProduct = getProduct();
        // This call checks the returned status code as well as transport errors. A code other than
        // REMOVE_ITEM_FROM_LIST_SUCCESS keeps the row ticked and shows the server status.
        mTorbetoApi.deleteFromMyList(item.getId(), mProduct.getId(), new Response.Listener<ListCollectionItems>() {
            @Override
            public void onResponse(ListCollectionItems listCollectionItems) {
                // The response can arrive after the fragment is detached. With no activity,
                // nothing is updated.
                if (getActivity() == null) return;

                if (listCollectionItems.getStatus().getCode() != StatusCodes.REMOVE_ITEM_FROM_LIST_SUCCESS) {
                    // server error
                    setItemSelected(item);
                    NetworkUtils.showServerError(getActivity(), listCollectionItems.getStatus());
                } else {
                    setItemNotSelected(item);
                    AnalyticsUtils.getInstance(getActivity()).sendDeleteFromMyListEvent(mProduct);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;

                // A transport failure restores the ticked state, since the product is still
                // treated as being in the list.
                setItemSelected(item);
                NetworkUtils.showError(getActivity(), error);
            }
        });
    }

    private void setItemNotSelected(Selectable<ListCollectionItems, ListState> item) {
        item.setState(ListState.NOT_SELECTED);
        mAdapter.mergeItem(item, ViewHolderFactories.LIST_VIEW_HOLDER_FACTORY);
    }

    private void sendAnalyticEvents(Product product) {
        AnalyticsUtils.getInstance(getActivity()).sendAddToListEvent(product);

        // Sends a second event under the fixed name fb_mobile_add_to_wishlist alongside the app's
        // own add-to-list event.
        AnalyticsUtils.getInstance(getActivity()).sendFbEvent("fb_mobile_add_to_wishlist", product);
    }

    private Product getProduct() {
        // Requires the dialog to come from newInstance. Otherwise getArguments returns null and
        // this throws.
        return getArguments().getParcelable(ARG_PRODUCT);
    }

    /**
     * Disables the list and shows the spinner; hideProgress reverses both.
     */
    private void showProgress() {
        mLists.setEnabled(false);
        mProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        mLists.setEnabled(true);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateDialog. Without it, the bus would keep
        // delivering events to a fragment whose views are gone.
        BusProvider.getInstance().unregister(this);
    }
}
