/*
 * Lets the user create, edit or delete one delivery address and hands the outcome back to the
 * hosting activity as an activity result. The address arrives as an optional AddressInfo argument
 * or from saved state and is held in mAddress, which updateFields copies into the form. Saving
 * copies the form back into mAddress, builds an AddAddressPayload, sends it through torbetoApi2
 * and finishes with RESULT_OK when the expected status code comes back. For a new address, tapping
 * the address field opens AutoLocationFragment, and the pick comes back as an
 * UpdateSelectedLocationEvent that replaces mAddress and chooses auto or manual entry.
 * mShowProgress and mDeletingAddress link the menu to the request callbacks,
 * mManualLocationSelected links validation, saving and back navigation, and each request is kept
 * in disposables until the view is destroyed.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.UpdateSelectedLocationEvent;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.network.RequestError;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.AddAddressPayload;
import com.torbeto.torbeto.network.model.AddressInfo;
import com.torbeto.torbeto.network.model.SingleMemberAddressResponse;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMEditText;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements View.OnClickListener only for the address field; the sample-fill button uses its own
 * anonymous listener.
 */
public class DeliveryAddressFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One key serves two slots: the argument holds an AddressInfo, while saved instance state
     * holds the converted DeliveryAddress.
     */
    private static final String KEY_ADDRESS = "address";
    /**
     * Intent extra that carries the server's returned address after a successful add or update; a
     * successful delete sets RESULT_OK without it.
     */
    public static final String RESULT_ADDRESS = "result_address";

    /**
     * The auto and manual layouts are toggled in opposition: onViewCreated,
     * toggleFieldsBasedOnAddressType and onBackPressed each show one and hide the other.
     */
    private LinearLayout mAutoLocationLayout;
    /**
     * Visibility of the company and building rows follows the address type, or both are shown in
     * manual mode.
     */
    private LinearLayout mCompanyNameLayout;
    private LinearLayout mBuildingNameLayout;
    private LinearLayout mManualLayout;
    private RMEditText mAddressField;
    private RMEditText mStreetField;
    private RMEditText mBlockField;
    private RMEditText mPostalField;
    private RMEditText mFirstNameField;
    private RMEditText mLastNameField;
    private RMEditText mInstructionsField;
    private RMEditText mFloorField;
    private RMEditText mUnitNumberField;
    private RMEditText mBuildingNameField;
    private RMEditText mCompanyNameField;
    /**
     * Shown only when TorbetoApp.isAlpha() is true; tapping it fills the form with fixed sample
     * values.
     */
    private RMTextView mFillAddressFields;

    /**
     * Snapshot taken at the end of updateFields; onBackPressed compares the current values against
     * these to decide whether to ask about saving. Street, block and postal code have no snapshot,
     * so a change to them alone never triggers the prompt.
     */
    private String mInitialFloorVal;
    private String mInitialUnitVal;
    private String mInitialBuildingNameVal;
    private String mInitialCompanyNameVal;
    private String mInitialInstructionsVal;
    private String mInitialFirstNameVal;
    private String mInitialLastNameVal;

    /**
     * Holds the delete, add and edit subscriptions. clear in onDestroyView disposes them but,
     * unlike dispose, keeps the container usable if the view is created again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * True while street, block and postal code are typed by hand. It is set by onLocationSelected
     * when the pick has no postcode, or by fillFields, and reset by the first back press.
     */
    private boolean mManualLocationSelected;
    /**
     * While true a request is in flight: the menu shows a progress view and onOptionsItemSelected
     * ignores taps. Each failure path sets it back to false; on success the activity finishes
     * instead.
     */
    private boolean mShowProgress;
    /**
     * Picks which menu item gets the progress view: item 0 during a delete, otherwise the last
     * item.
     */
    private boolean mDeletingAddress;
    /**
     * Set when the stored building number contains "BLOCK", so that updateAddress can put back the
     * prefix that updateFields strips for display.
     */
    private boolean mBlockStringTrimmed;

    /**
     * Working copy of the address. Its id is 0 for a new address and non-zero for a stored one,
     * and that choice selects the add or edit path and the menu resource.
     */
    private DeliveryAddress mAddress;

    /**
     * A null addressInfo is allowed; onViewCreated then starts from an empty DeliveryAddress.
     */
    public static DeliveryAddressFragment newInstance(@Nullable AddressInfo addressInfo) {
        DeliveryAddressFragment fragment = new DeliveryAddressFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ADDRESS, addressInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_delivery_address, container, false);

        mAddressField = (RMEditText) rootView.findViewById(R.id.address);
        mStreetField = (RMEditText) rootView.findViewById(R.id.street);
        mBlockField = (RMEditText) rootView.findViewById(R.id.block);
        mPostalField = (RMEditText) rootView.findViewById(R.id.postal);
        mFirstNameField = (RMEditText) rootView.findViewById(R.id.firstName);
        mLastNameField = (RMEditText) rootView.findViewById(R.id.lastName);
        mFloorField = (RMEditText) rootView.findViewById(R.id.floor);
        mUnitNumberField = (RMEditText) rootView.findViewById(R.id.unitNumber);
        mBuildingNameField = (RMEditText) rootView.findViewById(R.id.buildingName);
        mCompanyNameField = (RMEditText) rootView.findViewById(R.id.companyName);
        mInstructionsField = (RMEditText) rootView.findViewById(R.id.instructions);
        mAutoLocationLayout = (LinearLayout) rootView.findViewById(R.id.autoLocation);
        mManualLayout = (LinearLayout) rootView.findViewById(R.id.manual);
        mCompanyNameLayout = (LinearLayout) rootView.findViewById(R.id.companyNameLayout);
        mBuildingNameLayout = (LinearLayout) rootView.findViewById(R.id.buildingNameLayout);
        mFillAddressFields = (RMTextView) rootView.findViewById(R.id.fillAddressFields);

        // Visibility is set once, when the view is created, from the build flag.
        showFillAddressButtonOnAlpha();

        return rootView;
    }

    private void showFillAddressButtonOnAlpha() {
        if (TorbetoApp.isAlpha())
            mFillAddressFields.setVisibility(View.VISIBLE);
        else
            mFillAddressFields.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the address field is routed to onClick, where a tap opens the location picker.
        mAddressField.setOnClickListener(this);

        AddressInfo argsAddress = getArguments().getParcelable(KEY_ADDRESS);

        // On first creation the address comes from the argument, converted with toLegacy. After
        // recreation it comes from onSaveInstanceState, so a location picked earlier survives a
        // configuration change.
        if (savedInstanceState == null) {
            if (argsAddress == null) {
                mAddress = new DeliveryAddress();
            } else {
                mAddress = argsAddress.toLegacy();
            }
        } else {
            mAddress = savedInstanceState.getParcelable(KEY_ADDRESS);
        }

        // A missing address ends the activity at once. The return skips updateFields and the
        // listener setup, because updateFields dereferences mAddress.
        if (mAddress == null) {
            getActivity().finish();
            return;
        }

        // Only stored addresses (non-zero id) skip the auto-location step; new ones keep the
        // layout visibility of the inflated view.
        if (mAddress.getId() != 0) {
            // Existing addresses are edited in the manual layout
            mAutoLocationLayout.setVisibility(View.GONE);
            mManualLayout.setVisibility(View.VISIBLE);

            // disables the address fields
            restrictAddressFields();
        }

        // Runs after the layout choice, so the initial-value snapshot it takes matches the filled
        // form.
        updateFields();

        mFillAddressFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fillFields();
            }
        });
    }

    /**
     * Locks street, block and postal code for a stored address; updateAddress still reads and
     * sends their values.
     */
    private void restrictAddressFields() {
        mStreetField.setEnabled(false);
        mStreetField.setBackgroundResource(R.drawable.edittext_noneditable_background);

        mBlockField.setEnabled(false);
        mBlockField.setBackgroundResource(R.drawable.edittext_noneditable_background);

        mPostalField.setEnabled(false);
        mPostalField.setBackgroundResource(R.drawable.edittext_noneditable_background);
    }

    /**
     * Turns on manual mode so that addAddress takes street, block and postal code from these
     * fields; it does not change which layout is visible.
     */
    private void fillFields() {
        mManualLocationSelected = true;
        mFirstNameField.setText("Test");
        mLastNameField.setText("Master");
        mBlockField.setText("999");
        mFloorField.setText("99");
        mUnitNumberField.setText("66");
        mStreetField.setText("Sample Road");
        mPostalField.setText("123456");
        mAddressField.setText("12 Sample Road");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the working address so that a recreated fragment restores it instead of re-reading
        // the argument.
        outState.putParcelable(KEY_ADDRESS, mAddress);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (getActivity() != null) {
            // A new address gets the new-address menu; a non-zero id switches to the update menu.
            int menuId = R.menu.menu_address_new;

            if (mAddress != null && mAddress.getId() != 0) {
                menuId = R.menu.menu_address_update;
            }
            inflater.inflate(menuId, menu);

            // While a request runs, one item's action view becomes a progress bar. The request
            // methods call supportInvalidateOptionsMenu to rebuild the menu when the flag changes.
            // With mDeletingAddress set the bar goes on item 0, otherwise on the last item, for
            // example index 1 in a two-item menu.
            if (mShowProgress) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.ab_progressbar, null);
                MenuItemCompat.setActionView(menu.getItem(mDeletingAddress ? 0 : menu.size() - 1), view);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops pending request callbacks from running after the view is gone.
        disposables.clear();
        super.onDestroyView();

        // Drops the anonymous listener, which holds a reference back to this fragment.
        mFillAddressFields.setOnClickListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // While a request is in flight, taps are not handled here, so a second tap cannot start
        // another save or delete.
        if (mShowProgress) {
            return false;
        }

        switch (item.getItemId()) {
            case R.id.action_save:

                // First and last names are required on every save path and are checked before any
                // other field.
                if (AppUtils.getInstance(getActivity()).isFieldEmpty(mFirstNameField) || AppUtils.getInstance(getActivity()).isFieldEmpty(mLastNameField)) {
                    mAnalytics.sendAddOrDeleteErrorDialogAppearEvent();
                    DialogManager.getInstance().showAlertDialog(getActivity(), getString(R.string.error), getString(R.string.fill_in_all_required_fields));
                    return true;
                }

                // For a new address, which fields are required depends on how the location was
                // chosen.
                if (mAddress.getId() == 0) {
                    if (mManualLocationSelected) {
                        // && binds tighter than ||, so floor and unit are required only when their
                        // views are visible, while street, block and postal code are always
                        // required. Example: a hidden, empty unit field with everything else
                        // filled moves on to the postal check.
                        if (AppUtils.getInstance(getActivity()).isViewVisible(mFloorField) && AppUtils.getInstance(getActivity()).isFieldEmpty(mFloorField)
                                || AppUtils.getInstance(getActivity()).isViewVisible(mUnitNumberField) && AppUtils.getInstance(getActivity()).isFieldEmpty(mUnitNumberField)
                                || AppUtils.getInstance(getActivity()).isFieldEmpty(mStreetField) || AppUtils.getInstance(getActivity()).isFieldEmpty(mBlockField)
                                || AppUtils.getInstance(getActivity()).isFieldEmpty(mPostalField)) {
                            mAnalytics.sendAddOrDeleteErrorDialogAppearEvent();
                            DialogManager.getInstance().showAlertDialog(getActivity(), getString(R.string.error), getString(R.string.fill_in_all_required_fields));
                            return true;
                        } else if (!StringUtils.isValidPostalCode(mPostalField.getText().toString())) {
                            mAnalytics.sendAddOrDeleteErrorDialogAppearEvent();
                            DialogManager.getInstance().showAlertDialog(getActivity(), getString(R.string.error), getString(R.string.valid_postal_code));
                            return true;
                        }
                    } else {
                        // A picked location only needs the summary field to be non-empty; street,
                        // block and postal code then come from the picked address already in
                        // mAddress.
                        if (AppUtils.getInstance(getActivity()).isFieldEmpty(mAddressField)) {
                            mAnalytics.sendAddOrDeleteErrorDialogAppearEvent();
                            DialogManager.getInstance().showAlertDialog(getActivity(), getString(R.string.error), getString(R.string.fill_in_all_required_fields));
                            return true;
                        }
                    }
                    // Reached only when every check above has passed.
                    addAddress();
                } else {
                    // A stored address gets the same required-field check as manual entry, without
                    // the postal-format check.
                    if (AppUtils.getInstance(getActivity()).isViewVisible(mFloorField) && AppUtils.getInstance(getActivity()).isFieldEmpty(mFloorField)
                            || AppUtils.getInstance(getActivity()).isViewVisible(mUnitNumberField) && AppUtils.getInstance(getActivity()).isFieldEmpty(mUnitNumberField)
                            || AppUtils.getInstance(getActivity()).isFieldEmpty(mStreetField) || AppUtils.getInstance(getActivity()).isFieldEmpty(mBlockField)
                            || AppUtils.getInstance(getActivity()).isFieldEmpty(mPostalField)) {
                        mAnalytics.sendAddOrDeleteErrorDialogAppearEvent();
                        DialogManager.getInstance().showAlertDialog(getActivity(), getString(R.string.error), getString(R.string.fill_in_all_required_fields));
                        return true;
                    }
                    updateAddress();
                }

                return true;

            case R.id.action_delete:
                // Delete runs only after confirmation; the secondary button does nothing here.
                DialogManager.getInstance().showAlertDialog(getActivity(), getString(R.string.delete_address),
                        getString(R.string.delete_address_warning),
                        getString(R.string.remove), getString(R.string.cancel), true, new RMAlertDialog.DialogSecondaryListener() {
                            @Override
                            public void onPrimaryTap(RMAlertDialog dialogFragment) {
                                deleteAddress();
                            }

                            @Override
                            public void onSecondaryTap(RMAlertDialog dialogFragment) {
                            }
                        });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* Fragment Helper Methods */
    @Override
    public boolean onBackPressed() {
        // When switched to Manual Location
        if (mManualLocationSelected) {
            // In manual mode, the first back press returns to the auto layout without leaving, and
            // the typed values stay in the fields.
            mManualLocationSelected = false;

            // Show Auto Location layout and hide Manual Layout
            mAutoLocationLayout.setVisibility(View.VISIBLE);
            mManualLayout.setVisibility(View.GONE);
        } else {
            // Proceed exit only if there were no changes made
            if (AppUtils.getInstance(getActivity()).getFieldValue(mFloorField).equals(mInitialFloorVal)
                    && AppUtils.getInstance(getActivity()).getFieldValue(mUnitNumberField).equals(mInitialUnitVal)
                    && AppUtils.getInstance(getActivity()).getFieldValue(mCompanyNameField).equals(mInitialCompanyNameVal)
                    && AppUtils.getInstance(getActivity()).getFieldValue(mBuildingNameField).equals(mInitialBuildingNameVal)
                    && AppUtils.getInstance(getActivity()).getFieldValue(mInstructionsField).equals(mInitialInstructionsVal)
                    && AppUtils.getInstance(getActivity()).getFieldValue(mFirstNameField).equals(mInitialFirstNameVal)
                    && AppUtils.getInstance(getActivity()).getFieldValue(mLastNameField).equals(mInitialLastNameVal)) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            } else {
                DialogManager.getInstance().showAlertDialog(getActivity(), getString(R.string.save_your_address),
                        getString(R.string.save_your_address_hint),
                        getString(R.string.yes), getString(R.string.no), true, new RMAlertDialog.DialogSecondaryListener() {
                            @Override
                            public void onPrimaryTap(RMAlertDialog dialogFragment) {
                                // Yes saves with the same add-or-edit choice as the save action,
                                // but calls addAddress or updateAddress directly, without the
                                // required-field checks in onOptionsItemSelected.
                                if (mAddress.getId() == 0) {
                                    addAddress();
                                } else {
                                    updateAddress();
                                }
                            }

                            @Override
                            public void onSecondaryTap(RMAlertDialog dialogFragment) {
                                getActivity().setResult(Activity.RESULT_CANCELED);
                                getActivity().finish();
                            }
                        });
            }
        }

        // Always returns false; leaving happens only through the finish() calls above.
        return false;
    }

    /**
     * Copies mAddress into the form, then records the initial values used by onBackPressed.
     */
    private void updateFields() {
        mStreetField.setText(StringUtils.uppercaseFirstLetters(mAddress.getStreet()));
        // Example: a building number "BLOCK 12" sets the flag and shows "12" in the block field;
        // updateAddress later sends "BLOCK 12" again. A null building number leaves the flag
        // false.
        mBlockStringTrimmed = mAddress.getBuildingNumber() != null && mAddress.getBuildingNumber().contains("BLOCK");
        mBlockField.setText(StringUtils.replaceInString(mAddress.getBuildingNumber(), "BLOCK ", ""));
        mPostalField.setText(mAddress.getPostCode());
        mFloorField.setText(mAddress.getFloor());
        mUnitNumberField.setText(mAddress.getUnitNumber());
        mBuildingNameField.setText(StringUtils.uppercaseFirstLetters(mAddress.getBuilding()));
        mCompanyNameField.setText(StringUtils.uppercaseFirstLetters(mAddress.getCompanyName()));
        mInstructionsField.setText(mAddress.getInstructions());
        mFirstNameField.setText(mAddress.getFirstName());
        mLastNameField.setText(mAddress.getLastName());

        // false means the company and building rows follow the address type rather than manual
        // mode.
        toggleFieldsBasedOnAddressType(false);

        // Set the initial values for each field to check whether there were changes made or not wrt back navigation
        mInitialFloorVal = AppUtils.getInstance(getActivity()).getFieldValue(mFloorField);
        mInitialUnitVal = AppUtils.getInstance(getActivity()).getFieldValue(mUnitNumberField);
        mInitialBuildingNameVal = AppUtils.getInstance(getActivity()).getFieldValue(mBuildingNameField);
        mInitialCompanyNameVal = AppUtils.getInstance(getActivity()).getFieldValue(mCompanyNameField);
        mInitialInstructionsVal = AppUtils.getInstance(getActivity()).getFieldValue(mInstructionsField);
        mInitialFirstNameVal = AppUtils.getInstance(getActivity()).getFieldValue(mFirstNameField);
        mInitialLastNameVal = AppUtils.getInstance(getActivity()).getFieldValue(mLastNameField);
    }

    /**
     * Clears the detailed fields before a new pick is shown; the name and instructions fields keep
     * their text.
     */
    private void resetAddressFields() {
        mStreetField.setText("");
        mBlockField.setText("");
        mPostalField.setText("");
        mFloorField.setText("");
        mUnitNumberField.setText("");
        mBuildingNameField.setText("");
        mCompanyNameField.setText("");
    }

    /**
     * Manual mode shows the manual layout with both optional rows. Otherwise only the two optional
     * rows are set, and the auto and manual layouts keep their current visibility.
     */
    private void toggleFieldsBasedOnAddressType(boolean setManualType) {
        if (setManualType) {
            mAutoLocationLayout.setVisibility(View.GONE);
            mManualLayout.setVisibility(View.VISIBLE);
            mCompanyNameLayout.setVisibility(View.VISIBLE);
            mBuildingNameLayout.setVisibility(View.VISIBLE);
        } else {
            if (!StringUtils.isEmptyString(mAddress.getAddressType())) {
                // The first letter of the address type decides which optional fields are shown
                switch (mAddress.getAddressType().charAt(0)) {
                    // S and H hide both rows; C and A show only the building row; K, U and any
                    // other letter show both.
                    case 'S':
                        mCompanyNameLayout.setVisibility(View.GONE);
                        mBuildingNameLayout.setVisibility(View.GONE);
                        break;
                    case 'C':
                        mCompanyNameLayout.setVisibility(View.GONE);
                        mBuildingNameLayout.setVisibility(View.VISIBLE);
                        break;
                    case 'A':
                        mCompanyNameLayout.setVisibility(View.GONE);
                        mBuildingNameLayout.setVisibility(View.VISIBLE);
                        break;
                    case 'K':
                        mCompanyNameLayout.setVisibility(View.VISIBLE);
                        mBuildingNameLayout.setVisibility(View.VISIBLE);
                        break;
                    case 'U':
                        mCompanyNameLayout.setVisibility(View.VISIBLE);
                        mBuildingNameLayout.setVisibility(View.VISIBLE);
                        break;
                    case 'H':
                        mCompanyNameLayout.setVisibility(View.GONE);
                        mBuildingNameLayout.setVisibility(View.GONE);
                        break;
                    default:
                        mCompanyNameLayout.setVisibility(View.VISIBLE);
                        mBuildingNameLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty or missing address type shows both rows.
                mCompanyNameLayout.setVisibility(View.VISIBLE);
                mBuildingNameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /* API Calls */

    private void deleteAddress() {
        // The flags are set and the menu rebuilt before the request, so the progress view appears
        // on item 0 and further menu taps are ignored.
        mDeletingAddress = true;
        mShowProgress = true;
        getActivity().supportInvalidateOptionsMenu();

        // The request runs on the io scheduler and delivers on the main thread, because the
        // callback touches the menu and the activity.
        Disposable disposable = torbetoApi2.deleteAddress(mAddress.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<SingleMemberAddressResponse>>() {
                    @Override
                    public void accept(Result<SingleMemberAddressResponse> result) throws Exception {
                        if (result instanceof Result.Success) {
                            SingleMemberAddressResponse response = ((Result.Success<SingleMemberAddressResponse>) result).getData();

                            // Only this status code counts as success. Any other code in a
                            // successful response is shown as a server error, and the menu is
                            // restored.
                            if (response.getStatus().getCode() == StatusCodes.DELETE_ADDRESS_SUCCESS) {

                                Intent intent = new Intent();
                                // The result intent carries no address; the caller learns only
                                // that the delete succeeded.
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                mDeletingAddress = false;
                                mShowProgress = false;
                                getActivity().supportInvalidateOptionsMenu();
                                NetworkUtils.showServerError(getActivity(), response.getStatus());
                            }

                        } else if (result instanceof Result.Error) {
                            // A Result.Error restores the same state as a server error but reports
                            // the request failure through NetworkUtils.
                            RequestError requestError = ((Result.Error<SingleMemberAddressResponse>) result).getRequestError();

                            mDeletingAddress = false;
                            mShowProgress = false;
                            getActivity().supportInvalidateOptionsMenu();
                            NetworkUtils.getInstance().showError(getActivity(), requestError);
                        }
                    }
                });

        // Kept so that onDestroyView can dispose it.
        disposables.add(disposable);
    }

    /**
     * Copies the form values into mAddress before building the payload, so after a failed request
     * mAddress already holds the typed values for a retry.
     */
    private void addAddress() {
        mAddress.setFirstName(AppUtils.getInstance(getActivity()).getFieldValue(mFirstNameField));
        mAddress.setLastName(AppUtils.getInstance(getActivity()).getFieldValue(mLastNameField));

        mAddress.setFloor(AppUtils.getInstance(getActivity()).getFieldValue(mFloorField));
        mAddress.setUnitNumber(AppUtils.getInstance(getActivity()).getFieldValue(mUnitNumberField));
        mAddress.setBuilding(AppUtils.getInstance(getActivity()).getFieldValue(mBuildingNameField));
        mAddress.setCompanyName(AppUtils.getInstance(getActivity()).getFieldValue(mCompanyNameField));
        mAddress.setInstructions(AppUtils.getInstance(getActivity()).getFieldValue(mInstructionsField));

        // Street, block and postal code come from the form only for a manual location
        if (mManualLocationSelected) {
            // When no manual entry was made, these three keep the values of the picked location
            // set in onLocationSelected.
            mAddress.setStreet(AppUtils.getInstance(getActivity()).getFieldValue(mStreetField));
            mAddress.setBuildingNumber(AppUtils.getInstance(getActivity()).getFieldValue(mBlockField));
            mAddress.setPostCode(AppUtils.getInstance(getActivity()).getFieldValue(mPostalField));
        }

        // The menu is rebuilt with the progress view on the last item, since mDeletingAddress is
        // false here.
        mShowProgress = true;
        getActivity().supportInvalidateOptionsMenu();

        // The payload takes its values from mAddress in constructor order. The source is "manual"
        // for typed entry, otherwise the picked address's own source, and the source id is widened
        // to long.
        AddAddressPayload addressPayload = new AddAddressPayload(mAddress.getFirstName(),
                mAddress.getLastName(),
                mAddress.getAddressType(),
                mAddress.getStreet(),
                mAddress.getBuilding(),
                mAddress.getBuildingNumber(),
                mAddress.getFloor(),
                mAddress.getUnitNumber(),
                mAddress.getPostCode(),
                mAddress.getCity(),
                mAddress.getCountry(),
                mAddress.getCompanyName(),
                "3",
                "1",
                mManualLocationSelected ? "manual" : mAddress.getSource(),
                (long) mAddress.getSourceId(),
                mAddress.getInstructions());

        Disposable disposable = torbetoApi2.addNewMemberAddress(addressPayload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<SingleMemberAddressResponse>>() {
                    @Override
                    public void accept(Result<SingleMemberAddressResponse> result) throws Exception {
                        if (result instanceof Result.Success) {
                            SingleMemberAddressResponse response = ((Result.Success<SingleMemberAddressResponse>) result).getData();

                            if (response.getStatus().getCode() == StatusCodes.CREATE_ADDRESS_SUCCESS) {
                                // Hides the keyboard for the focused view before the activity
                                // finishes.
                                AppUtils.getInstance(getActivity()).hideKeyboard(getActivity().getCurrentFocus());

                                Intent intent = new Intent();
                                // Returns the server's copy of the address, not mAddress, to the
                                // caller.
                                intent.putExtra(RESULT_ADDRESS, response.getAddress());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                mShowProgress = false;
                                getActivity().supportInvalidateOptionsMenu();
                                NetworkUtils.showServerError(getActivity(), response.getStatus());
                            }
                        } else if (result instanceof Result.Error) {
                            RequestError requestError = ((Result.Error<SingleMemberAddressResponse>) result).getRequestError();

                            mShowProgress = false;
                            getActivity().supportInvalidateOptionsMenu();
                            NetworkUtils.getInstance().showError(getActivity(), requestError);
                        }
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Unlike addAddress, this always reads street, block and postal code from the form, whatever
     * the manual flag says.
     */
    private void updateAddress() {

        mAddress.setFirstName(AppUtils.getInstance(getActivity()).getFieldValue(mFirstNameField));
        mAddress.setLastName(AppUtils.getInstance(getActivity()).getFieldValue(mLastNameField));

        mAddress.setStreet(AppUtils.getInstance(getActivity()).getFieldValue(mStreetField));
        // Restores the prefix stripped in updateFields: with the flag set, a block field of "12"
        // is sent as "BLOCK 12"; without it, "12" is sent as is.
        mAddress.setBuildingNumber(mBlockStringTrimmed ? "BLOCK " + AppUtils.getInstance(getActivity()).getFieldValue(mBlockField) : AppUtils.getInstance(getActivity()).getFieldValue(mBlockField));
        mAddress.setPostCode(AppUtils.getInstance(getActivity()).getFieldValue(mPostalField));

        mAddress.setFloor(AppUtils.getInstance(getActivity()).getFieldValue(mFloorField));
        mAddress.setUnitNumber(AppUtils.getInstance(getActivity()).getFieldValue(mUnitNumberField));
        mAddress.setBuilding(AppUtils.getInstance(getActivity()).getFieldValue(mBuildingNameField));
        mAddress.setCompanyName(AppUtils.getInstance(getActivity()).getFieldValue(mCompanyNameField));
        mAddress.setInstructions(AppUtils.getInstance(getActivity()).getFieldValue(mInstructionsField));


        // Same progress handling as addAddress: the last menu item shows the bar until the
        // callback clears the flag.
        mShowProgress = true;
        getActivity().supportInvalidateOptionsMenu();

        // Same payload shape as addAddress; the address id travels separately as the first
        // argument to editMemberAddress.
        AddAddressPayload addressPayload = new AddAddressPayload(mAddress.getFirstName(),
                mAddress.getLastName(),
                mAddress.getAddressType(),
                mAddress.getStreet(),
                mAddress.getBuilding(),
                mAddress.getBuildingNumber(),
                mAddress.getFloor(),
                mAddress.getUnitNumber(),
                mAddress.getPostCode(),
                mAddress.getCity(),
                mAddress.getCountry(),
                mAddress.getCompanyName(),
                "3",
                "1",
                mManualLocationSelected ? "manual" : mAddress.getSource(),
                (long) mAddress.getSourceId(),
                mAddress.getInstructions());



        Disposable disposable = torbetoApi2.editMemberAddress(mAddress.getId(), addressPayload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<SingleMemberAddressResponse>>() {
                    @Override
                    public void accept(Result<SingleMemberAddressResponse> result) throws Exception {
                        if (result instanceof Result.Success) {
                            SingleMemberAddressResponse response = ((Result.Success<SingleMemberAddressResponse>) result).getData();

                            // Only the update status code counts as success; any other code
                            // restores the menu and shows the server error.
                            if (response.getStatus().getCode() == StatusCodes.UPDATE_ADDRESS_SUCCESS) {
                                AppUtils.getInstance(getActivity()).hideKeyboard(getActivity().getCurrentFocus());

                                Intent intent = new Intent();
                                intent.putExtra(RESULT_ADDRESS, response.getAddress());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                mShowProgress = false;
                                getActivity().supportInvalidateOptionsMenu();
                                NetworkUtils.showServerError(getActivity(), response.getStatus());
                            }

                        } else if (result instanceof Result.Error) {
                            RequestError requestError = ((Result.Error<SingleMemberAddressResponse>) result).getRequestError();

                            mShowProgress = false;
                            getActivity().supportInvalidateOptionsMenu();
                            NetworkUtils.showError(getActivity(), requestError);
                        }
                    }
                });

        disposables.add(disposable);
    }

    /* Event Handlers */

    @Override
    public void onClick(View view) {
        // Only the address field is handled; other ids do nothing.
        switch (view.getId()) {
            case R.id.address:
                view.clearFocus();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                AutoLocationFragment autoLocationFragment = new AutoLocationFragment();
                Bundle args = new Bundle();
                // The current summary text is passed to the picker under "currentLocation".
                args.putString("currentLocation", AppUtils.getInstance(getActivity()).getFieldValue(mAddressField));

                autoLocationFragment.setArguments(args);

                // Add the AutoLocationFragment as a next in the stack
                ft.addToBackStack(null);
                // Adding to the back stack lets onLocationSelected, or a back press, return to
                // this form by popping. commitAllowingStateLoss commits even after state has been
                // saved, at the cost of losing this transaction if the activity is restored.
                ft.replace(R.id.fragment_container, autoLocationFragment).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Otto delivers the picked address here. It replaces mAddress entirely, including its id,
     * type, source and names.
     */
    @Subscribe
    public void onLocationSelected(UpdateSelectedLocationEvent event) {
        // A pick with no postcode is treated as manual entry; the same test chooses the layout
        // below.
        mManualLocationSelected = event.getAddress().getPostCode() == null;
        mAddress = event.getAddress();

        resetAddressFields();
        // Example: building number "12" and street "sample road" give "12 Sample Road", with first
        // letters uppercased by StringUtils. An empty street shows only the postcode.
        mAddressField.setText(StringUtils.isEmptyString(mAddress.getStreet()) ? mAddress.getPostCode() : StringUtils.uppercaseFirstLetters(mAddress.getBuildingNumber() + " " + mAddress.getStreet()));
        mCompanyNameField.setText(StringUtils.uppercaseFirstLetters(mAddress.getCompanyName()));
        mBuildingNameField.setText(StringUtils.uppercaseFirstLetters(mAddress.getBuilding()));

        // Manual mode shows the manual layout. Otherwise the optional rows follow the new address
        // type, and the layouts keep their visibility.
        toggleFieldsBasedOnAddressType(mAddress.getPostCode() == null);

        // Pops the AutoLocationFragment pushed in onClick, bringing this form back.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Returns the same screen name, "cart/checkout/address/edit", for both new and existing
     * addresses.
     */
    @Override
    public String getAnalyticsScreenName() {
        StringBuilder currentTag = new StringBuilder();
        currentTag.append("cart");

        currentTag.append("/");
        currentTag.append("checkout");
        currentTag.append("/");
        currentTag.append("address");
        currentTag.append("/");
        currentTag.append("edit");

        return currentTag.toString();
    }
}
