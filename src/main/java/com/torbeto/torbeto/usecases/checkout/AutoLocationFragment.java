/*
 * Lets the user type a location and pick a matching delivery address. Each text change reschedules
 * a delayed search runnable on mHandler. When the runnable fires, it cancels pending tagged
 * requests and then either calls mTorbetoApi.searchAddress or clears the list. Results go to the
 * AutoAddressListAdapter, and the same list object is kept in mAddresses, so a clicked position
 * maps to its address. A click posts an AddressLocationSelectedEvent on the bus, carrying an empty
 * DeliveryAddress when the trailing manual-entry row is clicked.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.androidrm.volley.Request;
import com.androidrm.volley.RequestQueue;
import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.events.AddressLocationSelectedEvent;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.ParseUtils;
import com.torbeto.torbeto.utils.StringUtils;

import java.util.ArrayList;

public class AutoLocationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Delay in milliseconds between the last text change and the search. Typing "a", "b" and "c"
     * within 50 ms of each other cancels the first two runnables, so only one search, for "abc",
     * is sent.
     */
    private static final int SEARCH_HANDLER_DELAY = 50;

    private EditText mLocation;
    private ListView mList;
    /**
     * After a successful search this holds the same list object as the adapter, so positions in
     * onItemClick line up with the rendered rows.
     */
    private ArrayList<DeliveryAddress> mAddresses = new ArrayList<>();
    private String mSearchQuery;
    /**
     * Initial text of the search field, taken from the "currentLocation" argument or left empty.
     */
    private String mCurrentLocation;
    private AutoAddressListAdapter mAddressAdapter;
    private ImageView mLoadingSpinner;
    private final Handler mHandler = new Handler();
    private Runnable mSearchRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_location, container, false);

        mLocation = (EditText) view.findViewById(R.id.location);
        mList = (ListView) view.findViewById(R.id.list);
        mLoadingSpinner = (ImageView) view.findViewById(R.id.spinner);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping pending runnables and in-flight tagged requests stops a delayed search from
        // firing after the view is torn down.
        mHandler.removeCallbacksAndMessages(null);
        cancelNetworkRequests();
        mHandler.removeCallbacks(mSearchRunnable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read before initialize, because initialize writes mCurrentLocation into
        // the field.
        loadBundleArguments();
        initialize();
        AppUtils.getInstance(getActivity()).showKeyboard(getActivity().getCurrentFocus());
    }

    private void loadBundleArguments() {

        // getArguments() must be non-null here; a fragment started without arguments fails on this
        // line.
        if (getArguments().containsKey("currentLocation")){
            mCurrentLocation = getArguments().getString("currentLocation");
        } else {
            mCurrentLocation = "";
        }
    }

    private void initialize() {
        mLocation.requestFocus();
        mLocation.setText(mCurrentLocation);
        // Places the cursor after the prefilled text.
        mLocation.setSelection(mLocation.getText() != null ? mLocation.getText().length() : 0);
        mAddressAdapter = new AutoAddressListAdapter(getActivity());
        mList.setAdapter(mAddressAdapter);
        // Runs on the main thread through mHandler; the getActivity() check skips all work once
        // the fragment is detached.
        mSearchRunnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    mSearchQuery = mLocation.getText().toString();
                    cancelNetworkRequests();
                    // An empty query clears the list. Setting null on the adapter makes its count
                    // 0, so even the manual-entry row disappears.
                    if (!StringUtils.isEmptyString(mSearchQuery)) {
                        searchAddress();
                    } else {
                        mAddresses.clear();
                        mAddressAdapter.setAddresses(null);
                        mAddressAdapter.notifyDataSetChanged();
                        hideSpinner();
                    }
                }
            }
        };
        // The listeners are attached after the setText above, so the prefilled location does not
        // itself trigger a search.
        initListeners();
    }

    private void initListeners() {
        mList.setOnItemClickListener(this);
        mLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Removing and then reposting restarts the delay on every keystroke.
                mHandler.removeCallbacks(mSearchRunnable);
                mHandler.postDelayed(mSearchRunnable, SEARCH_HANDLER_DELAY);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void cancelNetworkRequests() {
        // Cancels every queued request on mTorbetoApi whose tag, parsed as an integer through
        // ParseUtils, equals 900. This means a response to an older query cannot replace the
        // results of a newer one.
        mTorbetoApi.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return (request.getTag() != null
                        && ParseUtils.getInstance().getInteger(request.getTag().toString()) == 900);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        AppUtils.getInstance(getActivity());
        AppUtils.hideKeyboard(getActivity().getCurrentFocus());
        getActivity().getSupportFragmentManager().popBackStack();
        return false;
    }

    private void showSpinner() {
        mLoadingSpinner.setVisibility(View.VISIBLE);

        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
        if (rotation != null) {
            mLoadingSpinner.startAnimation(rotation);
        }
    }

    private void hideSpinner() {
        mLoadingSpinner.clearAnimation();
        mLoadingSpinner.setVisibility(View.INVISIBLE);
    }

    private void searchAddress() {
        cancelNetworkRequests();
        // The spinner stays visible until one of the listeners below hides it on success, on a
        // failed status or on an error.
        showSpinner();
        mTorbetoApi.searchAddress(mSearchQuery, null, new Response.Listener<CollectionItems>() {
            @Override
            public void onResponse(CollectionItems response) {
                // Responses that arrive after the fragment is detached are dropped.
                if (getActivity() == null) {
                    return;
                }
                if (response.getStatus().getCode() == StatusCodes.ADDRESS_SEARCH_SUCCESS) {
                    // The returned list becomes both mAddresses and the adapter's data, which
                    // keeps click positions aligned with rows.
                    mAddresses = (ArrayList<DeliveryAddress>) response.getTotalItems();
                    mAddressAdapter.setAddresses(mAddresses);
                    mAddressAdapter.notifyDataSetChanged();
                    hideSpinner();
                } else {
                    // Any other status code shows the server message and leaves only the
                    // manual-entry row, because the adapter is given an empty list rather than
                    // null.
                    Toast.makeText(getActivity(), response.getStatus().getMessage(), Toast.LENGTH_SHORT).show();
                    mAddresses.clear();
                    mAddressAdapter.setAddresses(new ArrayList<DeliveryAddress>());
                    mAddressAdapter.notifyDataSetChanged();
                    hideSpinner();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // On a network error the list is also reduced to the manual-entry row, but no
                // message is shown.
                mAddresses.clear();
                mAddressAdapter.setAddresses(new ArrayList<DeliveryAddress>());
                mAddressAdapter.notifyDataSetChanged();
                hideSpinner();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The last position is the manual-entry row, so a newly created empty DeliveryAddress is
        // posted for it.
        if (i == mAddressAdapter.getCount() - 1) {
            DeliveryAddress address = new DeliveryAddress();
            BusProvider.getInstance().post(new AddressLocationSelectedEvent(address));
        } else {
            // Other positions index mAddresses directly, which relies on it being the same list
            // the adapter renders.
            DeliveryAddress address = mAddresses.get(i);
            BusProvider.getInstance().post(new AddressLocationSelectedEvent(address));
        }
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Add Delivery Address";
    }

}
