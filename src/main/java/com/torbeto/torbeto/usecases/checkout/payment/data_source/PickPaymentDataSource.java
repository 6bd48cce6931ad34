/*
 * Loads the data the payment-picking step needs through TorbetoApi: credits, payment gateways, the
 * member's cards with new-card benefits, campaign coupons and checkout payment info. fetchData
 * starts four requests together, and the checkout payment request starts only after a successful
 * card response. Each successful response stores its result in a field and calls invokeCallback. A
 * wrapping callback forwards onAllDataLoaded only once credit, gateways, cards, checkout payment
 * and coupons are all non-null, so the last response to arrive delivers the full set. Failed
 * requests report through one of the error methods instead.
 */
package com.torbeto.torbeto.usecases.checkout.payment.data_source;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CheckoutPayment;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Credit;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.models.CreditCardBenefit;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways;
import com.torbeto.torbeto.usecases.fourninety.api.response.Coupon;
import com.torbeto.torbeto.usecases.fourninety.api.response.GetCampaignCouponsResponse;
import com.torbeto.torbeto.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PickPaymentDataSource {

	/**
	 * onAllDataLoaded delivers every result at once. Gateway and checkout-payment failures each
	 * have their own method, and the credits, cards and coupons requests share
	 * onGenericNetworkError.
	 */
	public interface LoadPickPaymentDataCallback {
		void onAllDataLoaded(Credit credit, PaymentGateways gateways, List<CreditCard> creditCards, CheckoutPayment payment,
				List<Coupon> promos, @NonNull List<CreditCardBenefit> addNewCardBenefits);
		void onFetchPaymentGatewaysError(VolleyError error);
		void onFetchCheckoutPaymentInfoError(VolleyError error);
		void onGenericNetworkError(VolleyError error);
	}

    /**
     * Passed to the credits, gateways, cards and coupons requests, and used as the key that onStop
     * cancels through cancelAll.
     */
    private static final String TAG = "PickPaymentDataSource";

	private Context mContext;
	/**
	 * Each result stays null until its response arrives; the wrapper in fetchData reads a null as
	 * not loaded yet.
	 */
	@Nullable
	private Credit mCredit;
	@Nullable
	private PaymentGateways mGateways;
	@Nullable
	private List<CreditCard> mCards;
    @Nullable
    private CheckoutPayment mCheckoutPayment;
	@Nullable
	private List<Coupon> mCampaignCoupons;
    /**
     * Set in the card response just before mCards, so it is non-null whenever mCards is, which is
     * why the wrapper does not check it.
     */
    @Nullable
    private List<CreditCardBenefit> addNewCardBenefits;
	private TorbetoApi mTorbetoApi;
	/**
	 * Every listener reads this when its response or error is delivered, so it must be assigned
	 * before any listener fires.
	 */
	private LoadPickPaymentDataCallback mCallback;

	public PickPaymentDataSource(TorbetoApi torbetoApi, Context context){
		mTorbetoApi = torbetoApi;
		mContext = context;
	}

	public void fetchData(final LoadPickPaymentDataCallback loadPickPaymentDataCallback) {
        fetchPaymentGateWays();
		fetchCredits();
		fetchCreditCards();
		fetchCampaignCoupons();
		mCallback = new LoadPickPaymentDataCallback() {
			@Override
			public void onAllDataLoaded(Credit credit, PaymentGateways gateways, List<CreditCard> creditCards, CheckoutPayment checkoutPayment,
			                            List<Coupon> coupons, @NonNull List<CreditCardBenefit> addNewCardBenefits) {
				// Responses that arrive early find other fields still null and are dropped here.
				// For example, if coupons, credits and gateways have arrived but cards have not,
				// nothing is forwarded until the cards and then the checkout payment fill the
				// rest.
				if (credit == null || gateways == null || creditCards == null || checkoutPayment == null || coupons == null) {
					return;
				}
				loadPickPaymentDataCallback.onAllDataLoaded(credit, gateways, creditCards, checkoutPayment, coupons, addNewCardBenefits);
			}

			@Override
			public void onGenericNetworkError(VolleyError error) {
				loadPickPaymentDataCallback.onGenericNetworkError(error);
			}

			@Override
			public void onFetchPaymentGatewaysError(VolleyError error) {
				loadPickPaymentDataCallback.onFetchPaymentGatewaysError(error);
			}

			@Override
			public void onFetchCheckoutPaymentInfoError(VolleyError error) {
				loadPickPaymentDataCallback.onFetchCheckoutPaymentInfoError(error);
			}
		};
	}

    public void onStop(){
        mTorbetoApi.cancelAll(TAG);
    }

    private void invokeCallback() {
        mCallback.onAllDataLoaded(mCredit, mGateways, mCards, mCheckoutPayment, mCampaignCoupons, addNewCardBenefits);
    }

    private void fetchCredits() {
        mTorbetoApi.getCredits(TAG, new Response.Listener<BaseModel>() {
			@Override
			public void onResponse(BaseModel baseModel) {
				// The credits endpoint yields a BaseModel, and this cast expects a Credit.
				mCredit = (Credit) baseModel;
				invokeCallback();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mCallback.onGenericNetworkError(error);
			}
		});
	}

    private void fetchPaymentGateWays() {
        mTorbetoApi.getPaymentGateways(TAG, new Response.Listener<PaymentGateways>() {
            @Override
            public void onResponse(PaymentGateways response) {
                mGateways = response;
                invokeCallback();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onFetchPaymentGatewaysError(error);
            }
        });
    }

    private void fetchCreditCards() {
        mTorbetoApi.getAllMemberCreditCards(TAG, new Response.Listener<CollectionItems>() {
            @Override
            public void onResponse(CollectionItems response) {
                // Any status other than GET_CARD_SUCCESS shows the server error, stores nothing
                // and never requests checkout payment, so onAllDataLoaded is not forwarded for
                // this fetch.
                if(response.getStatus().getCode() != StatusCodes.GET_CARD_SUCCESS) {
                    NetworkUtils.showServerError(getContext(), response.getStatus());
                } else {
                    List<CreditCard> ccs = new ArrayList<>();
                    for (Object model : response.getTotalItems()) {
                        ccs.add((CreditCard) model);
                    }

                    // A missing benefits list becomes an empty one, which keeps the @NonNull
                    // promise of onAllDataLoaded.
                    if(response.getCreditCardsBenefits() != null) {
                        addNewCardBenefits = response.getCreditCardsBenefits();
                    } else {
                        addNewCardBenefits = new ArrayList<>();
                    }

                    // Checkout payment is requested only after cards load. On a first fetch, the
                    // invokeCallback below still sees mCheckoutPayment as null, so the checkout
                    // payment response makes the final delivery.
                    getCheckoutPayment();
                    mCards = ccs;
                    invokeCallback();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onGenericNetworkError(error);
            }
        });
    }

    private void fetchCampaignCoupons() {
        mTorbetoApi.getCampaignCoupons(TAG, new Response.Listener<GetCampaignCouponsResponse>() {
            @Override
            public void onResponse(GetCampaignCouponsResponse response) {
                mCampaignCoupons = response.getCoupons();

                invokeCallback();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onGenericNetworkError(error);
            }
        });
    }

    /**
     * Called only from a successful card response, and issued without TAG.
     */
    private void getCheckoutPayment() {
        mTorbetoApi.getCheckoutPayment(new Response.Listener<CheckoutPayment>() {
            @Override
            public void onResponse(CheckoutPayment response) {
                mCheckoutPayment = response;
                invokeCallback();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onFetchCheckoutPaymentInfoError(error);
            }
        });
    }

    private Context getContext() {
        return mContext;
    }

}
