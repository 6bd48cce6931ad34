/*
 * Builds one request object for each server operation and hands it to a shared request queue, so
 * callers never deal with the queue directly. Each public method picks a request class,
 * constructor or static factory, sets a tag when the method takes one, and passes the request to
 * addToRequestQueue. That helper records the request URL in Crashlytics before queueing it.
 * Results come back only through the supplied Listener and ErrorListener; the methods themselves
 * return nothing. Tags tie requests to the cancelAll overloads, so a screen that tags its requests
 * can drop them as a group later. Two methods add to the queue directly and skip the Crashlytics
 * step.
 */
package com.torbeto.torbeto.app;

import android.support.annotation.NonNull;

import com.androidrm.volley.Request;
import com.androidrm.volley.RequestQueue;
import com.androidrm.volley.RequestQueue.RequestFilter;
import com.androidrm.volley.Response;
import com.androidrm.volley.Response.Listener;
import com.crashlytics.android.Crashlytics;
import com.torbeto.torbeto.api.AddCreditCardApi;
import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.api.AutoSuggestApi;
import com.torbeto.torbeto.api.BeginCheckoutApi;
import com.torbeto.torbeto.api.CartApi;
import com.torbeto.torbeto.api.CategoriesApi;
import com.torbeto.torbeto.api.ChangePasswordApi;
import com.torbeto.torbeto.api.CheckoutAddressApi;
import com.torbeto.torbeto.api.CheckoutDeliveryApi;
import com.torbeto.torbeto.api.CheckoutPaymentApi;
import com.torbeto.torbeto.api.CheckoutPlaceOrderApi;
import com.torbeto.torbeto.api.CheckoutRedeemApi;
import com.torbeto.torbeto.api.CheckoutReviewApi;
import com.torbeto.torbeto.api.CreditApi;
import com.torbeto.torbeto.api.CreditTransactionApi;
import com.torbeto.torbeto.api.DealApi;
import com.torbeto.torbeto.api.DeleteMyListApi;
import com.torbeto.torbeto.api.DeprecationCheckApi;
import com.torbeto.torbeto.api.ForgotPasswordApi;
import com.torbeto.torbeto.api.GoldenMediaZoneApi;
import com.torbeto.torbeto.api.LocaleApi;
import com.torbeto.torbeto.api.LogoutApi;
import com.torbeto.torbeto.api.MemberAddressApi;
import com.torbeto.torbeto.api.MemberCreditCardApi;
import com.torbeto.torbeto.api.MyListApi;
import com.torbeto.torbeto.api.MyListsApi;
import com.torbeto.torbeto.api.NotifyMeApi;
import com.torbeto.torbeto.api.PaymentGatewayApi;
import com.torbeto.torbeto.api.ProductsApi;
import com.torbeto.torbeto.api.PromoApi;
import com.torbeto.torbeto.api.ReferralApi;
import com.torbeto.torbeto.api.RegisterDeviceApi;
import com.torbeto.torbeto.api.ResetPasswordApi;
import com.torbeto.torbeto.api.S3CredentialsApi;
import com.torbeto.torbeto.api.SaveForLaterApi;
import com.torbeto.torbeto.api.SearchAddressApi;
import com.torbeto.torbeto.api.SearchApi;
import com.torbeto.torbeto.api.ShelvesApi;
import com.torbeto.torbeto.api.StoresApi;
import com.torbeto.torbeto.api.SupportApi;
import com.torbeto.torbeto.api.ValidateReservationApi;
import com.torbeto.torbeto.api.VersionCheckApi;
import com.torbeto.torbeto.api.orders.OrdersRepo;
import com.torbeto.torbeto.models.AutoSuggestCollection;
import com.torbeto.torbeto.models.AvailableDeliveryInstructions;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.CheckoutAddress;
import com.torbeto.torbeto.models.CheckoutDeliveryCollection;
import com.torbeto.torbeto.models.CheckoutPayment;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.CreditTransactionCollection;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Lists;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.PromoCollection;
import com.torbeto.torbeto.models.S3Credential;
import com.torbeto.torbeto.models.SalesTabs;
import com.torbeto.torbeto.models.Shelf;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.models.User;
import com.torbeto.torbeto.models.Version;
import com.torbeto.torbeto.usecases.account.AddCreditCardResponse;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.usecases.browsing.golden_media.GoldenMediaZones;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways;
import com.torbeto.torbeto.usecases.checkout.payment.model.PlaceOrderResponse;
import com.torbeto.torbeto.usecases.checkout.payment.repay.api.CancelOrderApi;
import com.torbeto.torbeto.usecases.checkout.payment.repay.api.RepayApi;
import com.torbeto.torbeto.usecases.checkout.payment.repay.api.UnpaidOrderInfoApi;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.CancelOrder;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfo;
import com.torbeto.torbeto.usecases.fourninety.api.FourNinetyApi;
import com.torbeto.torbeto.usecases.fourninety.api.response.Campaign;
import com.torbeto.torbeto.usecases.fourninety.api.response.GenerateOtpResponse;
import com.torbeto.torbeto.usecases.fourninety.api.response.GetCampaignBannersResponse;
import com.torbeto.torbeto.usecases.fourninety.api.response.GetCampaignCouponsResponse;
import com.torbeto.torbeto.usecases.fourninety.api.response.OptInResponse;
import com.torbeto.torbeto.usecases.fourninety.api.response.VerifyOtpResponse;
import com.torbeto.torbeto.usecases.membership.account.MembershipStatsApi;
import com.torbeto.torbeto.usecases.membership.account.dto_models.MembershipBenefitSummary;
import com.torbeto.torbeto.usecases.membership.api.BenefitApi;
import com.torbeto.torbeto.usecases.membership.data.BenefitInterest;
import com.torbeto.torbeto.utils.Constants;

import java.util.List;
import java.util.Locale;

/**
 * Entry for all networks calls
 */
public class TorbetoApi {
	/**
	 * Crashlytics key under which addToRequestQueue stores the URL of the request it is queueing.
	 * Each send overwrites the value, so a crash report carries only the URL of the most recently
	 * queued request, not a history of calls.
	 */
	private static final String API_ENDPOINT = "API_ENDPOINT_URL";

	/**
	 * Queue set by the constructor and shared by every send method and every cancelAll overload.
	 * The null initializer is replaced in the constructor. If a caller passes null, each send
	 * still reaches Crashlytics.setString and then fails on the add call with a
	 * NullPointerException.
	 */
	private RequestQueue mRequestQueue = null;

	/**
	 * Keeps the caller's queue as given; this class neither starts nor stops it, so whoever
	 * created the queue controls its lifecycle.
	 */
	public TorbetoApi(RequestQueue requestQueue) {
		mRequestQueue = requestQueue;
	}

	/**
	 * The tag lets a screen cancel this check with cancelAll(tag); the server answer is parsed
	 * into a BaseModel and delivered to listener.
	 */
	public void checkVersion(String tag, final Listener<BaseModel> listener, final Response.ErrorListener errorListener) {
		DeprecationCheckApi request = new DeprecationCheckApi(listener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	/**
	 * Single funnel for most sends. The URL is written to Crashlytics before the add, so a crash
	 * inside the add itself is still reported with the URL of the request that was being queued.
	 * getUrl() is called here, so every request must already know its URL when it is constructed.
	 */
	private void addToRequestQueue(AppRequest<?> appRequest) {
		Crashlytics.setString(API_ENDPOINT, appRequest.getUrl());
		mRequestQueue.add(appRequest);
	}

	/**
	 * Same shape as checkVersion, but built from VersionCheckApi, and the reply is parsed into a
	 * Version model instead of a BaseModel.
	 */
	public void checkUpdateAvailable(String tag, final Listener<Version> listener, final Response.ErrorListener errorListener) {
		VersionCheckApi request = new VersionCheckApi(listener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	/**
	 * The session is read from the TorbetoApp singleton at call time and is not cached in this
	 * class, so the token is registered against whichever session is current at that moment. The
	 * request comes from a static factory and is sent untagged, so only cancelAll() or a matching
	 * filter can cancel it.
	 */
	public void registerDevice(String gcmToken, final Listener<BaseModel> listener, final Response.ErrorListener errorListener) {
		addToRequestQueue(RegisterDeviceApi.registerDeviceToken(gcmToken, TorbetoApp.get().getSession(), listener, errorListener));
	}

	/**
	 * Mirror of registerDevice using the unregister factory; it also reads the session at call
	 * time, so calling it after the session has changed sends the new session.
	 */
	public void unregisterDevice(String gcmToken, final Listener<BaseModel> listener, final Response.ErrorListener errorListener) {
		addToRequestQueue(RegisterDeviceApi.unregisterDeviceToken(gcmToken, TorbetoApp.get().getSession(), listener, errorListener));
	}

	/**
	 * Sent without a tag, so cancelAll(tag) never touches it; only a filter or cancelAll() can
	 * drop it.
	 */
	public void logout(final Listener<User> readListener, final Response.ErrorListener errorListener) {
		addToRequestQueue(new LogoutApi(readListener, errorListener));
	}

	/**
	 * offset is passed straight to StoresApi for paging. tag is typed Object here, unlike the
	 * String tags of many other methods, so any object, such as the calling screen, can serve as
	 * the cancel key.
	 */
	public void getStores(int offset, Object tag, final Listener<CollectionItems> readListener, final Response.ErrorListener errorListener) {
		StoresApi request = new StoresApi(offset, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getProducts(FilterSelection filter, int offset, String tag, Listener<CollectionItems> readListener,
	                        Response.ErrorListener errorListener) {
		// The product methods below all build a ProductsApi but call different constructors,
		// chosen by the compiler from the argument types and their order. This one takes
		// (FilterSelection, int): a filtered, paged listing with no store, deal or promo.
		// Reordering or retyping a parameter can silently select a different constructor.
		ProductsApi request = new ProductsApi(filter, offset, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getProductsByStore(Store store, FilterSelection filter, int offset, Object tag,
	                               Listener<CollectionItems> readListener, Response.ErrorListener errorListener) {
		// Puts the Store in front of filter and offset, which selects the store-scoped
		// constructor.
		ProductsApi request = new ProductsApi(store, filter, offset, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getProductsWithDealUri(String uri, int offset, FilterSelection filter, Object tag,
	                                   Listener<CollectionItems> readListener,
	                                   Response.ErrorListener errorListener) {
		// Selects the (String, int, FilterSelection) constructor. getProductWithUri further down
		// passes a String alone, so the presence of offset and filter is what separates a paged
		// deal listing from a single-uri lookup.
		ProductsApi request = new ProductsApi(uri, offset, filter, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getProductsWithPromoId(long promoId, int offset, FilterSelection filter, Object tag,
	                                   Listener<CollectionItems> readListener,
	                                   Response.ErrorListener errorListener) {
		// Selects the (long, int, FilterSelection) constructor. getPromoWithId passes only the
		// long, and getProductsWithPromoGroupId adds a second long, so the count and types of the
		// numeric arguments decide which promo query is built.
		ProductsApi request = new ProductsApi(promoId, offset, filter, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getPromoWithId(long promoId, Object tag, Listener<CollectionItems> readListener, Response.ErrorListener errorListener) {
		// Only promoId and the listeners reach the request, so no offset or filter is sent; the
		// reply is still a CollectionItems like the paged variants.
		ProductsApi request = new ProductsApi(promoId, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getProductsWithPromoGroupId(long promoId, long promoGroupId, int offset, FilterSelection filter, Object tag,
	                                        Listener<CollectionItems> readListener, Response.ErrorListener errorListener) {
		// promoId and promoGroupId are both long, so passing them in the wrong order still
		// compiles; callers must keep the promo id first and the group id second.
		ProductsApi request = new ProductsApi(promoId, promoGroupId,
				offset, filter, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	/**
	 * Unlike its neighbours, tag is the first parameter here and productUri the second. Both are
	 * Strings, so swapping them at a call site compiles and sends the tag as the uri.
	 */
	public void getProductWithUri(String tag, String productUri, Listener<CollectionItems> readListener, Response.ErrorListener errorListener) {
		ProductsApi request = new ProductsApi(productUri, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getCategories(String tag, final Listener<CollectionItems> readListener, final Response.ErrorListener errorListener) {
		// Uses the main-categories factory; getLandingPageCategories below uses another factory of
		// the same class, with the same listener types.
		CategoriesApi request = CategoriesApi.createMainCategoriesApi(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getLandingPageBannerCategories(String landingBannerCampaignId,
											   String tag,
											   final Listener<GoldenMediaZones> readListener,
											   final Response.ErrorListener errorListener) {
		// Takes the landing banner campaign id and parses the reply into GoldenMediaZones rather
		// than CollectionItems.
		GoldenMediaZoneApi request = new GoldenMediaZoneApi(landingBannerCampaignId, readListener, errorListener);
		request.setTag(tag);
		// Added straight to the queue instead of through addToRequestQueue, so the Crashlytics
		// endpoint key still shows the URL of the previous request.
		mRequestQueue.add(request);
	}

	public void getLandingPageCategories(String tag, final Listener<CollectionItems> readListener, final Response.ErrorListener errorListener) {
		// Landing-page factory of CategoriesApi; the request is tagged and queued the same way as
		// getCategories.
		CategoriesApi request = CategoriesApi.createLandingPageCategoriesApi(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getPromos(long dealId, int offset, Object tag, Listener<PromoCollection> readListener, Response.ErrorListener errorListener) {
		// dealId selects the deal, and offset pages through that deal's promos.
		PromoApi request = new PromoApi(dealId, offset, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void addProductsToCart(List<Product> productItems, String tag, final Listener<CartCollectionItems> readListener, final Response.ErrorListener errorListener) {
		// Sends a whole product list in one cart request. The reply is the updated cart as
		// CartCollectionItems, the same type that getCart, addToCart, deleteBundle and
		// saveItemsForLater deliver.
		CartApi request = CartApi.addProducts(productItems, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getCart(String tag, final Listener<CartCollectionItems> readListener, final Response.ErrorListener errorListener) {
		CartApi request = CartApi.getCart(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void addToCart(long productId, int qty, String tag, final Listener<CartCollectionItems> readListener,
	                      final Response.ErrorListener errorListener) {
		// Calls the changeProductQuantity factory with productId and qty; how qty combines with a
		// quantity already in the cart is decided by that factory, not here.
		CartApi request = CartApi.changeProductQuantity(productId, qty, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void deleteBundle(long dealId, long bundleId, final Listener<CartCollectionItems> readListener, final Response.ErrorListener errorListener) {
		// The bundle is identified by both dealId and bundleId through the deletePromo factory;
		// the request is untagged.
		addToRequestQueue(CartApi.deletePromo(dealId, bundleId, readListener, errorListener));
	}

	public void search(String query, FilterSelection filter, int offset, Listener<CollectionItems> readListener, Response.ErrorListener errorListener) {
		// SearchApi takes the query, the filter and a paging offset, in that order.
		SearchApi request = new SearchApi(query, filter, offset, readListener, errorListener);
		// The tag is the fixed Constants.SEARCH_PRODUCT_REQUEST rather than a caller value, so
		// cancelAll with that constant drops every pending product search, for example the request
		// for an earlier query before a newer one is sent.
		request.setTag(Constants.SEARCH_PRODUCT_REQUEST);
		addToRequestQueue(request);
	}

	public void autosuggest(String query, String scope, Listener<AutoSuggestCollection> readListener, Response.ErrorListener errorListener) {
		AutoSuggestApi request = new AutoSuggestApi(query, scope, readListener, errorListener);
		// Same fixed-tag scheme as search, using Constants.AUTOSUGGEST_REQUEST; scope is passed to
		// AutoSuggestApi unchanged.
		request.setTag(Constants.AUTOSUGGEST_REQUEST);
		addToRequestQueue(request);
	}

	public void notifyMe(@NonNull String action, long productId, final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		NotifyMeApi request = new NotifyMeApi(productId, readListener, errorListener);
		// action doubles as the tag, so the @NonNull string passed here is also the key for
		// cancelling this request.
		request.setTag(action);
		addToRequestQueue(request);
	}

	public void getTopPickShelf(String tag, final Listener<Shelf> readListener, final Response.ErrorListener errorListener) {
		// ShelvesApi receives nothing besides the listeners; the caller picks only the tag.
		ShelvesApi request = new ShelvesApi(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getMyList(@NonNull String tag, long listId, FilterSelection filter, final Listener<ListCollectionItems> readListener, final Response.ErrorListener errorListener) {
		// listId selects the list and filter narrows its items; the reply is ListCollectionItems,
		// like every other MyListApi call.
		MyListApi request = new MyListApi(listId, filter, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void createList(String tag, String listName, String favoriteItLabel, Listener<ListCollectionItems> listener,
	                       Response.ErrorListener errorListener) {
		// MyListApi is used through several constructors: (String, String) here, (long, String,
		// String) in renameList, and (int method, long, long, int) for adding or removing a
		// product. The argument types decide which one runs.
		MyListApi request = new MyListApi(listName, favoriteItLabel, listener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void renameList(String tag, long listId, String listName, String description, Listener<ListCollectionItems> listener,
	                       Response.ErrorListener errorListener) {
		// listId comes first and picks the list to rename; listName and description follow in that
		// order.
		MyListApi request = new MyListApi(listId, listName, description, listener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getMyLists(String tag, int menuId, Listener<Lists> readListener, Response.ErrorListener errorListener) {
		// Overload with a menuId, passed straight to MyListsApi; the overload below builds the
		// request without it.
		MyListsApi request = new MyListsApi(menuId, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getMyLists(String tag, Listener<Lists> readListener, Response.ErrorListener errorListener) {
		// No-argument MyListsApi constructor; the reply is still a Lists model.
		MyListsApi request = new MyListsApi(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getMyListsWithOnlyItemCount(String tag, Listener<Lists> readListener, Response.ErrorListener errorListener) {
		// Built by the getItemsOnSaleForAllLists factory, which needs no list id.
		MyListsApi request = MyListsApi.getItemsOnSaleForAllLists(readListener, errorListener);
		request.setTag(tag);
		// Like getLandingPageBannerCategories, this bypasses addToRequestQueue, so the Crashlytics
		// endpoint key is not updated for this request.
		mRequestQueue.add(request);
	}

	public void addToMyList(@NonNull String tag, long listId, long productId, int qty, final Listener<ListCollectionItems> readListener, final Response.ErrorListener errorListener) {
		// POST with the caller's qty. deleteFromMyList uses the same constructor with DELETE, so
		// the HTTP method argument decides whether the product is added or removed.
		MyListApi request = new MyListApi(Request.Method.POST, listId, productId, qty, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void updateOnSalesNotification(long listId, long productId, boolean notifyMe, final Listener<ListCollectionItems> readListener, final Response.ErrorListener errorListener) {
		// The notifyMe flag is handed to the toggleOnSalesNotification factory, so true and false
		// both go through the same request type; it is sent untagged.
		addToRequestQueue(MyListApi.toggleOnSalesNotification(listId, productId, notifyMe, readListener, errorListener));
	}

	public void deleteFromMyList(long listId, long productId, final Listener<ListCollectionItems> readListener, final Response.ErrorListener errorListener) {
		// Untagged DELETE through the constructor addToMyList uses, with the quantity argument
		// fixed at -1.
		addToRequestQueue(new MyListApi(Request.Method.DELETE, listId, productId, -1, readListener, errorListener));
	}

	public void deleteMyList(String tag, long listId, Listener<BaseModel> listener, Response.ErrorListener errorListener) {
		// Removes a whole list by listId through DeleteMyListApi, unlike deleteFromMyList, which
		// removes a single product; the reply is a plain BaseModel.
		DeleteMyListApi request = new DeleteMyListApi(listId, listener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getSaveForLaterItems(@NonNull String tag, final Listener<ListCollectionItems> readListener, final Response.ErrorListener errorListener) {
		// Fetching, moving to cart and deleting saved items go through SaveForLaterApi factories
		// and return ListCollectionItems. Saving items goes through CartApi in saveItemsForLater
		// and returns the cart instead.
		SaveForLaterApi request = SaveForLaterApi.newFetchItemsRequest(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void moveSaveForLaterItemToCart(@NonNull String tag, long itemId, final Listener<ListCollectionItems> readListener, final Response.ErrorListener errorListener) {
		// itemId names the saved item to move; the reply is the saved-for-later list, not the
		// cart.
		SaveForLaterApi request = SaveForLaterApi.newMoveItemToCartRequest(itemId, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void saveItemsForLater(@NonNull String tag, List<Long> itemIds, final Listener<CartCollectionItems> readListener, final Response.ErrorListener errorListener) {
		// Takes a list of ids, so several cart items are moved in one request. The reply is
		// CartCollectionItems because the request is built by CartApi.
		CartApi request = CartApi.saveItemsForLater(itemIds, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void deleteSaveForLaterItem(@NonNull String tag, long itemId, final Listener<ListCollectionItems> readListener, final Response.ErrorListener errorListener) {
		// Deletes one saved item by itemId; the reply is the remaining saved-for-later list.
		SaveForLaterApi request = SaveForLaterApi.newDeleteItemRequest(itemId, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void forgotPassword(String email, final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		// Only the email is sent, and the request is untagged.
		addToRequestQueue(new ForgotPasswordApi(email, readListener, errorListener));
	}

	public void beginCheckout(final Listener<CheckoutReview> readListener, final Response.ErrorListener errorListener) {
		// Untagged; the reply is a CheckoutReview, the same model that getCheckoutReview and both
		// redeem calls deliver.
		addToRequestQueue(new BeginCheckoutApi(readListener, errorListener));
	}

	public void getCheckoutAddress(@NonNull String tag, final Listener<CheckoutAddress> readListener, final Response.ErrorListener errorListener) {
		// GET through the same constructor as setCheckoutAddress, with every address and contact
		// field null and both flags false; only the method argument marks this as a read.
		CheckoutAddressApi request = new CheckoutAddressApi(Request.Method.GET, null, null, null, null, null, null, false, false, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void setCheckoutAddress(String tag, DeliveryAddress address, String firstName, String lastName, String phoneNumber,
								   String company, String reference, final boolean needTaxInvoice, final boolean useToUpdateProfile, final Listener<CheckoutAddress> readListener, final Response.ErrorListener errorListener) {
		// POST with every field filled from the caller; needTaxInvoice and useToUpdateProfile are
		// passed through unchanged.
		CheckoutAddressApi request = new CheckoutAddressApi(Request.Method.POST, address, firstName, lastName, phoneNumber, company, reference, needTaxInvoice, useToUpdateProfile, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getCheckoutDelivery(String tag, final Listener<CheckoutDeliveryCollection> readListener, final Response.ErrorListener errorListener) {
		// GET with id -1L, no instruction, no slot and useForSubscription false;
		// setCheckoutDelivery fills the same positions with real values.
		CheckoutDeliveryApi request = new CheckoutDeliveryApi(Request.Method.GET, -1L, null, null, false, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void setCheckoutDelivery(String tag, long id, String instruction, Slot slot, boolean useForSubscription, final Listener<CheckoutDeliveryCollection> readListener, final Response.ErrorListener errorListener) {
		// POST carrying the chosen id, the free-text instruction, the Slot and the subscription
		// flag.
		CheckoutDeliveryApi request = new CheckoutDeliveryApi(Request.Method.POST, id, instruction, slot, useForSubscription, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getCheckoutPayment(final Listener<CheckoutPayment> readListener, final Response.ErrorListener errorListener) {
		// The listener-only constructor reads the current payment state; setCheckoutPayment uses
		// the long constructor to write it.
		addToRequestQueue(new CheckoutPaymentApi(readListener, errorListener));
	}

	public void setCheckoutPayment(int paymentMethod, boolean isPaying, String fourDigitNumber, String mmYYYY, String cvv,
								   boolean isCardSaved, final Listener<CheckoutPayment> readListener, final Response.ErrorListener errorListener) {
		// fourDigitNumber, mmYYYY and cvv are passed as strings in that order, after paymentMethod
		// and isPaying; isCardSaved follows them.
		addToRequestQueue(new CheckoutPaymentApi(paymentMethod, isPaying, fourDigitNumber, mmYYYY, cvv, isCardSaved, readListener, errorListener));
	}

	public void setCheckoutPlaceOrder(int paymentMethod, String nonce, final Listener<PlaceOrderResponse> readListener, final Response.ErrorListener errorListener) {
		// paymentMethod and nonce go to CheckoutPlaceOrderApi; the reply is a PlaceOrderResponse,
		// the same type repay delivers.
		addToRequestQueue(new CheckoutPlaceOrderApi(paymentMethod, nonce, readListener, errorListener));
	}

	public void repay(String paymentMethod, String creditCardNumber, String creditCardSecurity, int orderId,
	                  long totalAmount, boolean isCardSaved, final Listener<PlaceOrderResponse> readListener, final Response.ErrorListener errorListener) {
		// The constructor order differs from this method's parameters: totalAmount moves to the
		// front and the rest keep their order. orderId is an int here, while cancelOrder takes a
		// long.
		addToRequestQueue(new RepayApi(totalAmount, paymentMethod, creditCardNumber, creditCardSecurity, orderId, isCardSaved, readListener, errorListener));
	}

	public void cancelOrder(long orderId, final Listener<CancelOrder> readListener, final Response.ErrorListener errorListener) {
		// Cancels by a long orderId and delivers a CancelOrder model; the request is untagged.
		addToRequestQueue(new CancelOrderApi(orderId, readListener, errorListener));
	}

	public void redeemCode(String token, String action, final Listener<CheckoutReview> readListener, final Response.ErrorListener errorListener) {
		// POST with the token, tagged with action. deleteRedeemCode uses the same class with
		// DELETE and sends its request untagged.
		CheckoutRedeemApi request = new CheckoutRedeemApi(Request.Method.POST, token, readListener, errorListener);
		request.setTag(action);
		addToRequestQueue(request);
	}

	public void deleteRedeemCode(String code, final Listener<CheckoutReview> readListener, final Response.ErrorListener errorListener) {
		// DELETE through the same class as redeemCode; code takes the position of the token.
		addToRequestQueue(new CheckoutRedeemApi(Request.Method.DELETE, code, readListener, errorListener));
	}

	public void getCheckoutReview(final Listener<CheckoutReview> readListener, final Response.ErrorListener errorListener) {
		// Listener-only constructor; untagged.
		addToRequestQueue(new CheckoutReviewApi(readListener, errorListener));
	}

	public void getLastOrder(String action, final Listener<OrderItem> readListener, final Response.ErrorListener errorListener) {
		// Building the request is left to OrdersRepo.getLastOrder, which receives action. No
		// setTag call happens here, unlike redeemCode and notifyMe, where action becomes the tag.
		addToRequestQueue(OrdersRepo.getLastOrder(action, readListener, errorListener));
	}

	public void addAddress(DeliveryAddress address, boolean isDefault, String tag,
						   final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		// The (address, isDefault) constructor takes no HTTP method or id; updateAddress and
		// deleteAddress pass both explicitly.
		MemberAddressApi request = new MemberAddressApi(address, isDefault, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void updateAddress(@NonNull String tag, DeliveryAddress address, boolean isDefault,
							  final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		// address.getId() is read before the request is built, so a null address throws a
		// NullPointerException here and nothing is queued.
		MemberAddressApi request = new MemberAddressApi(Request.Method.PUT, address.getId(), address, isDefault, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void searchAddress(String locationId, String searchText, final Listener<CollectionItems> readListener, final Response.ErrorListener errorListener) {
		// GET with the location id and search text, tagged with the fixed
		// Constants.SEARCH_ADDRESS_REQUEST so every pending address search can be cancelled at
		// once.
		SearchAddressApi request = new SearchAddressApi(Request.Method.GET, locationId, searchText, readListener, errorListener);
		request.setTag(Constants.SEARCH_ADDRESS_REQUEST);
		addToRequestQueue(request);
	}

	public void deleteAddress(@NonNull String tag, long addressId, final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		// DELETE with a null address and isDefault false; only addressId carries caller data.
		MemberAddressApi request = new MemberAddressApi(Request.Method.DELETE, addressId, null, false, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getAllMemberAddress(final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		// Listener-only constructor, untagged; the reply arrives as a BaseModel.
		addToRequestQueue(new MemberAddressApi(readListener, errorListener));
	}

	public void getAllMemberCreditCards(String tag, final Listener<CollectionItems> readListener, final Response.ErrorListener errorListener) {
		// GET with -1L and a null card token; deleteCreditCard fills the token position instead.
		MemberCreditCardApi request = new MemberCreditCardApi(Request.Method.GET, -1L, null, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void deleteCreditCard(String cardToken, final Listener<CollectionItems> readListener, final Response.ErrorListener errorListener) {
		// The card is identified by cardToken; the -1L second argument is the same value the GET
		// passes.
		addToRequestQueue(new MemberCreditCardApi(Request.Method.DELETE, -1L, cardToken, readListener, errorListener));
	}

	public void addCreditCard(String tag, @NonNull String number, @NonNull String expiryDate, int addBillingAddress,
							  final Listener<AddCreditCardResponse> readListener, final Response.ErrorListener errorListener) {
		// The constructor takes the listeners first, then number, expiryDate and
		// addBillingAddress, which is the reverse of this method's layout; addBillingAddress is an
		// int, not a boolean.
		AddCreditCardApi request = new AddCreditCardApi(readListener, errorListener, number, expiryDate, addBillingAddress);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void changePassword(String currentPassword, String newPassword,
							   final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		// POST with the current and new password; resetPassword below sends a token in place of
		// the current password.
		addToRequestQueue(new ChangePasswordApi(Request.Method.POST, currentPassword, newPassword, readListener, errorListener));
	}

	public void resetPassword(String token, String newPassword,
							  final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		// Untagged POST; the token and the new password are the only caller data.
		addToRequestQueue(new ResetPasswordApi(Request.Method.POST, token, newPassword, readListener, errorListener));
	}

	public void getS3Credentials(final Listener<S3Credential> readListener, final Response.ErrorListener errorListener) {
		// GET; the reply is parsed into an S3Credential.
		addToRequestQueue(new S3CredentialsApi(Request.Method.GET, readListener, errorListener));
	}

	public void getSalesTabs(Object tag, final Listener<SalesTabs> readListener, final Response.ErrorListener errorListener) {
		// DealApi receives only the listeners and delivers SalesTabs.
		DealApi request = new DealApi(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getCredits(String tag, final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		// Built by a static factory of CreditApi; applyCredits and removeCredits use other
		// factories of the same class.
		CreditApi request = CreditApi.makeGetCreditsRequest(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void applyCredits(String tag, double credits, final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		CreditApi request;
		// Exact comparison with zero picks the request: 0.0 sends an unreserve request, while 12.5
		// sends a reserve request for 12.5. Any non-zero value, negative ones included, goes to
		// the reserve factory.
		if (credits == 0) {
			request = CreditApi.makeUnReserveCreditsRequest(readListener, errorListener);
		} else {
			request = CreditApi.makeReserveCreditsRequest(credits, readListener, errorListener);
		}
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void removeCredits(final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		// Same request as applyCredits(tag, 0), but untagged, so cancelAll(tag) does not reach it.
		addToRequestQueue(CreditApi.makeUnReserveCreditsRequest(readListener, errorListener));
	}

	public void getCreditTransactions(final Listener<CreditTransactionCollection> readListener, final Response.ErrorListener errorListener) {
		// GET; the reply is a CreditTransactionCollection.
		addToRequestQueue(new CreditTransactionApi(Request.Method.GET, readListener, errorListener));
	}

	public void applyReferralCredits(String token, final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		// POST with the referral token; getReferralRewardAmount uses the same class with GET and a
		// null token.
		addToRequestQueue(new ReferralApi(Request.Method.POST, token, readListener, errorListener));
	}

	public void getReferralRewardAmount(final Listener<BaseModel> readListener, final Response.ErrorListener errorListener) {
		// GET with a null token; the reply arrives as a BaseModel.
		addToRequestQueue(new ReferralApi(Request.Method.GET, null, readListener, errorListener));
	}

	public void getSlotValidation(final Listener<SlotValidation> readListener, final Response.ErrorListener errorListener) {
		// Listener-only ValidateReservationApi; the reply is a SlotValidation.
		addToRequestQueue(new ValidateReservationApi(readListener, errorListener));
	}

	public void getPaymentGateways(String tag, final Listener<PaymentGateways> readListener, final Response.ErrorListener errorListener) {
		// PaymentGatewayApi receives only the listeners; the reply is PaymentGateways.
		PaymentGatewayApi request = new PaymentGatewayApi(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getUnpaidOrderInfo(String tag, final Listener<UnpaidOrderInfo> readListener, final Response.ErrorListener errorListener) {
		// Tagged like most reads; the reply is an UnpaidOrderInfo.
		UnpaidOrderInfoApi request = new UnpaidOrderInfoApi(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void cancelAll(Object requestTag) {
		// Cancels the requests in the queue tagged with requestTag; untagged requests are not
		// affected.
		mRequestQueue.cancelAll(requestTag);
	}

	public void cancelAll(RequestFilter filter) {
		// The caller's filter decides which requests in the queue are cancelled.
		mRequestQueue.cancelAll(filter);
	}

	public void cancelAll() {
		// The filter accepts every request, so everything in this queue is cancelled, untagged
		// requests included, along with any that other code added to the same queue.
		mRequestQueue.cancelAll(new RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}

	public void changeLocale(Locale currentAppLocale) {
		// No listeners are passed, so the caller gets neither a result nor an error callback; the
		// request is untagged.
		addToRequestQueue(new LocaleApi(currentAppLocale));
	}

	public void optInCampaign(String tag, String campaignId, Listener<OptInResponse> readListener,
	                          Response.ErrorListener errorListener) {
		// FourNinetyApi is generic, and each static factory fixes its type parameter to one
		// response model, so the Listener type must match the factory that is called.
		FourNinetyApi<OptInResponse> request = FourNinetyApi.createOptInRequest(campaignId, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void generateCampaignOtp(String tag, String campaignId, String mobileNumber, String isdCode, Listener<GenerateOtpResponse> readListener,
	                                Response.ErrorListener errorListener) {
		// The mobile number and the ISD code are passed as separate strings to the generate
		// factory.
		FourNinetyApi<GenerateOtpResponse> request = FourNinetyApi.createGenerateOtpRequest(campaignId, mobileNumber, isdCode, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void verifyCampaignOtp(String tag, String campaignId, String mobileNumber, String isdCode, String otp, Listener<VerifyOtpResponse> readListener,
	                              Response.ErrorListener errorListener) {
		// Sends the same campaignId, mobileNumber and isdCode as generateCampaignOtp, plus the otp
		// to check.
		FourNinetyApi<VerifyOtpResponse> request = FourNinetyApi.createVerifyOtpRequest(campaignId, mobileNumber, isdCode, otp, readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getCampaignBanners(String tag, Listener<GetCampaignBannersResponse> readListener, Response.ErrorListener errorListener) {
		// Needs no campaign id; the factory alone decides what is fetched.
		FourNinetyApi<GetCampaignBannersResponse> request = FourNinetyApi.createGetCampaignBannersRequest(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getCampaign(String tag, String campaignId, Listener<Campaign> listener, Response.ErrorListener errorListener) {
		// The reply is parsed directly into a Campaign rather than a response wrapper.
		FourNinetyApi<Campaign> request = FourNinetyApi.createGetCampaignRequest(campaignId, listener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getCampaignCoupons(String tag, Listener<GetCampaignCouponsResponse> readListener, Response.ErrorListener errorListener) {
		// Like getCampaignBanners, this takes no campaign id.
		FourNinetyApi<GetCampaignCouponsResponse> request = FourNinetyApi.createGetCampaignCoupons(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void optInOrReactivateMembership(String tag, Listener<BenefitInterest> readListener, Response.ErrorListener errorListener) {
		// The three membership calls use different BenefitApi factories and all deliver a
		// BenefitInterest.
		BenefitApi request = BenefitApi.createOptInOrReactivateSubscriptionRequest(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void cancelMembershipSubscription(String tag, Listener<BenefitInterest> readListener, Response.ErrorListener errorListener) {
		// Cancel factory of BenefitApi; tagged like the opt-in call.
		BenefitApi request = BenefitApi.createCancelSubscriptionRequest(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void rejoinMembershipSubscription(String tag, Listener<BenefitInterest> readListener, Response.ErrorListener errorListener) {
		// Rejoin factory; same tag and listener handling as the other two.
		BenefitApi request = BenefitApi.createRejoinRequest(readListener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getMembershipStats(String tag, Listener<MembershipBenefitSummary> listener, Response.ErrorListener errorListener) {
		// MembershipStatsApi receives only the listeners; the reply is a MembershipBenefitSummary.
		MembershipStatsApi request = new MembershipStatsApi(listener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}

	public void getAvailableDeliveryInstructions(String tag, Listener<AvailableDeliveryInstructions> listener, Response.ErrorListener errorListener) {
		// SupportApi receives only the listeners, and the reply is parsed into
		// AvailableDeliveryInstructions.
		SupportApi request = new SupportApi(listener, errorListener);
		request.setTag(tag);
		addToRequestQueue(request);
	}
}
