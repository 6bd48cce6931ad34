/*
 * Builds the app's network clients and exposes each backend call as an RxJava Single of the
 * project's Result type. The constructor makes one pinned OkHttp setup with header and logging
 * interceptors, wraps it in four Retrofit instances (main, self-service, golden media and customer
 * migration base URLs) and creates the service interfaces from them. Every public method forwards
 * to one service and passes the reply through retrofitResponseToResult with the shared
 * objectMapper and sessionManager. The member calls add a side effect that writes the returned
 * member into sessionManager as a User2 before subscribers see the result.
 */
package com.torbeto.torbeto.network

import android.content.Context
import android.net.Uri

import com.fasterxml.jackson.databind.ObjectMapper
import com.torbeto.torbeto.R
import com.torbeto.torbeto.app.FeatureFlag
import com.torbeto.torbeto.app.SessionManager
import com.torbeto.torbeto.models.User2
import com.torbeto.torbeto.network.benefit.BenefitService
import com.torbeto.torbeto.network.cart.CartService
import com.torbeto.torbeto.network.checkout.CheckoutService
import com.torbeto.torbeto.network.goldenmedia.GoldenMediaService
import com.torbeto.torbeto.network.members.MembersService
import com.torbeto.torbeto.network.model.AddAddressPayload
import com.torbeto.torbeto.network.model.AddProductsToCartPayload
import com.torbeto.torbeto.network.model.AddressInfo
import com.torbeto.torbeto.network.model.BenefitStatsResponse
import com.torbeto.torbeto.network.model.BenefitSummaryResponse
import com.torbeto.torbeto.network.model.BulkAddResponse
import com.torbeto.torbeto.network.model.CheckoutResponse
import com.torbeto.torbeto.network.model.DeliveryInstructionsResponse
import com.torbeto.torbeto.network.model.GetCheckoutAddressResponse
import com.torbeto.torbeto.network.model.GetCheckoutDeliverySlotsResponse
import com.torbeto.torbeto.network.model.GetMemberAddressesResponse
import com.torbeto.torbeto.network.model.GetMemberResponse
import com.torbeto.torbeto.network.model.InitiateOrderAmendmentResponse
import com.torbeto.torbeto.network.model.LoginPayload
import com.torbeto.torbeto.network.model.MigrationStatusResponse
import com.torbeto.torbeto.network.model.OrderAmendQtyChangePayload
import com.torbeto.torbeto.network.model.OrderAmendSlotValidationResponse
import com.torbeto.torbeto.network.model.OrderAmendableStatusCollectionResponse
import com.torbeto.torbeto.network.model.OrderCollectionResponse
import com.torbeto.torbeto.network.model.OrderItemResponse
import com.torbeto.torbeto.network.model.OrderPublicIdPayload
import com.torbeto.torbeto.network.model.PlaceOrderPayload
import com.torbeto.torbeto.network.model.PlaceOrderResponse
import com.torbeto.torbeto.network.model.PostCheckoutAddressResponse
import com.torbeto.torbeto.network.model.PostCheckoutDeliverySlotResponse
import com.torbeto.torbeto.network.model.PostDeliverySlotPayload
import com.torbeto.torbeto.network.model.RepayPayload
import com.torbeto.torbeto.network.model.SignupMemberPayload
import com.torbeto.torbeto.network.model.SingleMemberAddressResponse
import com.torbeto.torbeto.network.model.StatsResponse
import com.torbeto.torbeto.network.model.StockupResponse
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse
import com.torbeto.torbeto.network.model.UpdateMemberOtpPayload
import com.torbeto.torbeto.network.model.UpdateMemberPayload
import com.torbeto.torbeto.network.model.VerifyMemberPayload
import com.torbeto.torbeto.network.model.ZonesResponse
import com.torbeto.torbeto.network.orders.OrdersService
import com.torbeto.torbeto.network.stockup.StockupService
import com.torbeto.torbeto.network.support.SupportService

import io.reactivex.Single
import io.reactivex.functions.Consumer

import java.util.Locale

import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Implements TorbetoApi2 by delegating to Retrofit services built once in init, so creating an
 * instance is costly and it is meant to be reused. The constructor parameters other than
 * objectMapper and featureFlag are consumed during construction and are not kept as fields, except
 * sessionManager, which init copies into its field.
 */
@Suppress("UNCHECKED_CAST")
class TorbetoApi2Impl(
    context: Context,
    baseUrl: String,
    selfServiceBaseUrl: String,
    siteId: String,
    private val objectMapper: ObjectMapper,
    sessionManager: SessionManager,
    private val featureFlag: FeatureFlag
) : TorbetoApi2 {

    /**
     * Checkout, orders, cart, benefit, members and stockup services come from the main baseUrl
     * Retrofit instance; each is assigned exactly once in init.
     */
    private val checkoutService: CheckoutService
    /**
     * Set from the constructor argument in init; passed both to retrofitResponseToResult and to
     * tryToSaveUser, so all calls share one session.
     */
    private val sessionManager: SessionManager
    private val ordersService: OrdersService
    private val cartService: CartService
    private val benefitService: BenefitService
    private val membersService: MembersService
    private val stockupService: StockupService
    private val supportService: SupportService
    private val goldenMediaService: GoldenMediaService
    /**
     * Built on the main OkHttp client but with the customer migration URL read from resources.
     */
    private val customerMigrationService: CustomerMigrationService

    /**
     * Pins the hosts of the two given base URLs to the same single key hash; only the host part
     * matters, so paths or ports in the URLs do not change the result.
     */
    private fun newCertificatePinner(
        baseUrl: String,
        selfServiceBaseUrl: String
    ): CertificatePinner {

        val baseUrlHost = Uri.parse(baseUrl).host
        val selfServiceBaseUrlHost = Uri.parse(selfServiceBaseUrl).host
        return CertificatePinner.Builder()
            .add(baseUrlHost, SUBJECT_PUBLIC_KEY_INFO)
            .add(selfServiceBaseUrlHost, SUBJECT_PUBLIC_KEY_INFO)
            .build()
    }

    /**
     * Order matters here: the pinner and interceptors must be on the builder before any build()
     * call, since each client copies the builder's state when it is built.
     */
    init {
        // The constructor parameter shadows the field, so the explicit this is what makes the
        // assignment reach the field.
        this.sessionManager = sessionManager

        val pinner = newCertificatePinner(baseUrl, selfServiceBaseUrl)
        // HeaderInterceptor receives siteId and is added first, so it runs before the logging
        // interceptor in OkHttp's application interceptor chain.
        val builder = OkHttpClient.Builder().certificatePinner(pinner)
            .addInterceptor(HeaderInterceptor(siteId))

        val interceptor = HttpLoggingInterceptor()
        // When the is_prod resource is true nothing is logged; otherwise full request and response
        // bodies are logged.
        interceptor.level =
            if (context.resources.getBoolean(R.bool.is_prod)) HttpLoggingInterceptor.Level.NONE else HttpLoggingInterceptor.Level.BODY

        // Added after HeaderInterceptor, so the logger sees the request as that interceptor passes
        // it on.
        builder.addInterceptor(interceptor)

        // The customer migration endpoint shares the main client
        val okHttpClient = builder.build()
        // Each build() call yields a separate client object with the same pinner and interceptors,
        // so the self-service and golden media clients are configured exactly like the main one.
        val okHttpClientForSelfService = builder.build()
        val okHttpClientForGoldenMedia = builder.build()


        // All four Retrofit instances use the same objectMapper for Jackson conversion and the
        // RxJava2 adapter, which is what lets services return Single types.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(JacksonConverterFactory.create(objectMapper))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()

        // Serves only SupportService, so delivery instruction presets go to selfServiceBaseUrl
        // rather than baseUrl.
        val retrofitForSelfService: Retrofit = Retrofit.Builder()
            .baseUrl(selfServiceBaseUrl)
            .addConverterFactory(JacksonConverterFactory.create(objectMapper))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClientForSelfService)
            .build()

        // The base URL comes from a string resource, not from the constructor, so changing it
        // means changing resources.
        val retrofitForGoldenMedia: Retrofit = Retrofit.Builder()
            .baseUrl(context.getString(R.string.golden_media_url))
            .addConverterFactory(JacksonConverterFactory.create(objectMapper))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClientForGoldenMedia)
            .build()

        // Reuses okHttpClient itself rather than a separate build.
        val retrofitForCustomerMigration: Retrofit = Retrofit.Builder()
            .baseUrl(context.getString(R.string.customer_migration_url))
            .addConverterFactory(JacksonConverterFactory.create(objectMapper))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()

        // Each field must be assigned here, since they are vals without initializers; a missing
        // assignment fails compilation.
        checkoutService = retrofit.create(CheckoutService::class.java)
        ordersService = retrofit.create(OrdersService::class.java)
        cartService = retrofit.create(CartService::class.java)
        benefitService = retrofit.create(BenefitService::class.java)
        membersService = retrofit.create(MembersService::class.java)
        stockupService = retrofit.create(StockupService::class.java)
        // The self-service, golden media and customer migration services each come from their own
        // Retrofit instance and base URL.
        supportService = retrofitForSelfService.create(SupportService::class.java)
        goldenMediaService = retrofitForGoldenMedia.create(GoldenMediaService::class.java)
        customerMigrationService = retrofitForCustomerMigration.create(CustomerMigrationService::class.java)
    }

    /**
     * Like most methods below, this is a direct forward: service call, then
     * retrofitResponseToResult, with no local state or side effects.
     */
    override fun placeOrder(payload: PlaceOrderPayload): Single<Result<PlaceOrderResponse>> {
        return checkoutService.placeOrder(payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun repay(
        orderId: Long,
        payload: RepayPayload
    ): Single<Result<PlaceOrderResponse>> {
        return checkoutService.repay(orderId, payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    /**
     * page and pageSize are passed through unchanged; no range check is done here.
     */
    override fun getAllOrders(
        page: Int,
        pageSize: Int
    ): Single<Result<OrderCollectionResponse>> {
        return checkoutService.getAllOrders(page, pageSize)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun getLastOrder(): Single<Result<OrderItemResponse>> {
        return checkoutService.getLastOrder()
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun getOrderById(orderId: String): Single<Result<OrderItemResponse>> {
        return checkoutService.getOrderById(orderId)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    /**
     * Public name differs from the service method name; the mapping is one to one.
     */
    override fun fetchOrderAmendableStatus(): Single<Result<OrderAmendableStatusCollectionResponse>> {
        return checkoutService.getAmendableStatus()
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun orderAmendValidateSlot(payload: OrderPublicIdPayload): Single<Result<OrderAmendSlotValidationResponse>> {
        return checkoutService.validateSlot(payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun initOrderAmendment(payload: OrderPublicIdPayload): Single<Result<InitiateOrderAmendmentResponse>> {
        return checkoutService.initAmendment(payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun submitAmendment(payload: OrderPublicIdPayload): Single<Result<OrderItemResponse>> {
        return checkoutService.submitAmendment(payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun getCheckoutAddress(): Single<Result<GetCheckoutAddressResponse>> {
        return checkoutService.getCheckoutAddress()
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun postCheckoutAddress(payload: AddressInfo): Single<Result<PostCheckoutAddressResponse>> {
        return checkoutService.postCheckoutAddress(payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    /**
     * Always calls the service with false; callers cannot change that argument through this
     * method.
     */
    override fun getDeliverySlots(): Single<Result<GetCheckoutDeliverySlotsResponse>> {
        return checkoutService.getCheckoutDeliverySlot(false)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun saveDeliverySlot(payload: PostDeliverySlotPayload):
            Single<Result<PostCheckoutDeliverySlotResponse>> {
        return checkoutService.postCheckoutDeliverySlot(payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun getCheckoutReview(): Single<Result<CheckoutResponse>> {
        return checkoutService.getCheckoutReview()
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    /**
     * Amendment item changes go through cartService, not checkoutService, even though amendment is
     * started through checkoutService.
     */
    override fun changeAmendmentItemQuantity(
        orderId: String,
        payload: OrderAmendQtyChangePayload
    ): Single<Result<InitiateOrderAmendmentResponse>> {
        return cartService.changeAmendmentItemQuantity(orderId, payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    /**
     * Both promoId and groupId are forwarded with orderId to identify the bundle to drop.
     */
    override fun removeAmendmentItemBundle(
        orderId: String,
        promoId: Long,
        groupId: Long
    ): Single<Result<InitiateOrderAmendmentResponse>> {
        return cartService.removeAmendmentItemBundle(orderId, promoId, groupId)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun beginCheckout(): Single<Result<CheckoutResponse>> {
        return cartService.beginCheckout()
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun addProductsToCart(payload: AddProductsToCartPayload): Single<Result<BulkAddResponse>> {
        return cartService.addProducts(payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun getBenefitStats(): Single<Result<BenefitStatsResponse>> {
        return benefitService.getBenefitStats()
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun getBenefitSummary(): Single<Result<BenefitSummaryResponse>> {
        return benefitService.getBenefitSummary()
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    /**
     * Builds the login payload from the raw credentials, and on a successful Success result stores
     * the returned member in the session.
     */
    override fun loginMember(email: String, password: String): Single<Result<GetMemberResponse>> {
        val payload = LoginPayload(email, password)
        // doOnSuccess runs for any emitted Result, including failure results, so the Success check
        // lives in tryToSaveUser; an error signal from the Single skips it.
        return membersService.login(payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
            .doOnSuccess(
                object : Consumer<Result<GetMemberResponse>> {
                    // Runs before the Result reaches the subscriber, so the session already holds
                    // the user when the caller handles the reply.
                    override fun accept(fetchGetMemberResponse: Result<GetMemberResponse>) {
                        tryToSaveUser(sessionManager, fetchGetMemberResponse)
                    }
                })
    }

    /**
     * Refreshes the stored user from the server each time it succeeds, overwriting whatever
     * sessionManager held.
     */
    override fun getMember(): Single<Result<GetMemberResponse>> {
        return membersService.getMember()
            .retrofitResponseToResult(objectMapper, sessionManager)
            .doOnSuccess(
                object : Consumer<Result<GetMemberResponse>> {
                    override fun accept(fetchGetMemberResponse: Result<GetMemberResponse>) {
                        tryToSaveUser(sessionManager, fetchGetMemberResponse)
                    }
                })
    }

    /**
     * Sends the four profile fields for memberId and saves the member the server returns, not the
     * values passed in.
     */
    override fun updateMember(
        memberId: Long,
        firstName: String,
        lastName: String,
        email: String,
        contactNumber: String
    ): Single<Result<GetMemberResponse>> {
        val payload = UpdateMemberPayload(
            firstName, lastName, email, contactNumber
        )
        return membersService.updateMember(memberId, payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
            .doOnSuccess(object : Consumer<Result<GetMemberResponse>> {
                override fun accept(fetchUpdateMemberResponse: Result<GetMemberResponse>) {
                    tryToSaveUser(sessionManager, fetchUpdateMemberResponse)
                }
            })
    }

    override fun updateOtp(
        memberId: Long,
        otpUsed: Boolean,
        email: String
    ): Single<Result<GetMemberResponse>> {
        // The boolean is sent as a string flag: true becomes "1" and false becomes "0".
        val payload = UpdateMemberOtpPayload(
            if (otpUsed) "1" else "0",
            email
        )
        return membersService.updateOtp(memberId, payload)
            .retrofitResponseToResult(objectMapper, sessionManager)
            .doOnSuccess(object : Consumer<Result<GetMemberResponse>> {
                override fun accept(result: Result<GetMemberResponse>) {
                    tryToSaveUser(sessionManager, result)
                }
            })
    }

    /**
     * On success the verified member is saved the same way as after login.
     */
    override fun verifyMember(
        verificationToken: String,
        email: String
    ): Single<Result<GetMemberResponse>> {
        return membersService.verifyMember(VerifyMemberPayload(verificationToken, email))
            .retrofitResponseToResult(objectMapper, sessionManager)
            .doOnSuccess(object : Consumer<Result<GetMemberResponse>> {
                override fun accept(result: Result<GetMemberResponse>) {
                    tryToSaveUser(sessionManager, result)
                }
            })
    }

    override fun signupMember(
        email: String,
        password: String,
        preferredLocale: Locale
    ): Single<Result<GetMemberResponse>> {
        // The locale is sent via toString, so Locale("en", "SG") goes out as "en_SG".
        return membersService.signupMember(
            SignupMemberPayload(
                email,
                password,
                preferredLocale.toString()
            )
        )
            .retrofitResponseToResult(objectMapper, sessionManager)
            .doOnSuccess(object : Consumer<Result<GetMemberResponse>> {
                override fun accept(result: Result<GetMemberResponse>) {
                    tryToSaveUser(sessionManager, result)
                }
            })
    }

    /**
     * The address methods do not touch the stored user; only the member calls above update the
     * session.
     */
    override fun getMemberAddresses(): Single<Result<GetMemberAddressesResponse>> {
        return membersService.getMemberAddresses()
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun editMemberAddress(
        addressId: Long,
        address: AddAddressPayload
    ): Single<Result<SingleMemberAddressResponse>> {
        return membersService.editAddress(addressId, address)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun addNewMemberAddress(address: AddAddressPayload): Single<Result<SingleMemberAddressResponse>> {
        return membersService.addNewAddress(address)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun deleteAddress(addressId: Long): Single<Result<SingleMemberAddressResponse>> {
        return membersService.deleteAddress(addressId)
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun getStockupReminder(): Single<Result<StockupResponse>> {
        return stockupService.getProducts()
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun getPresetDeliveryInstructions(): Single<Result<DeliveryInstructionsResponse>> {
        return supportService.getPresetDeliveryInstructions()
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    override fun getZones(zoneIds: List<String>): Single<Result<ZonesResponse>> {
        // zoneIds ["12", "34"] are sent as the single value "12,34".
        return goldenMediaService.getZones(zoneIds.joinToString(",")) //format as comma sep string
            .retrofitResponseToResult(objectMapper, sessionManager)
    }

    /**
     * Turns a member reply into a User2 and writes it to the session; anything other than Success,
     * or a Success with null member, leaves the session untouched.
     */
    private fun tryToSaveUser(sessionManager: SessionManager, result: Result<GetMemberResponse>) {
        if (result is Result.Success<*>) {
            // The Success check above uses a star projection, so data must be cast back; this is
            // the unchecked cast the class-level suppression covers.
            val memberResponse = result.data as GetMemberResponse
            if (memberResponse.member != null) {
                // Missing fields get fixed fallbacks: strings become empty, id and
                // memberOrderCount become -1, status becomes 0, otpRequired becomes "0", stats
                // becomes StatsResponse(0.0, "") and all three subscription flags false;
                // subscriptionInfo and subscriptionDisplay are passed as they are, null included.
                val user = User2(
                    memberResponse.member.contactNumber ?: "",
                    memberResponse.member.email ?: "",
                    memberResponse.member.firstName ?: "",
                    memberResponse.member.lastName ?: "",
                    memberResponse.member.mobileNumber ?: "",
                    memberResponse.member.id ?: -1,
                    memberResponse.member.stats ?: StatsResponse(0.0, ""),
                    memberResponse.member.referralToken ?: "",
                    memberResponse.member.status ?: 0,
                    memberResponse.member.inGroups ?: listOf(),
                    memberResponse.member.otpRequired ?: "0",
                    memberResponse.member.memberOrderCount ?: -1,
                    memberResponse.member.subscriptionFlags
                        ?: SubscriptionFlagsResponse(false, false, false),
                    memberResponse.member.subscriptionInfo,
                    memberResponse.member.subscriptionDisplay
                )
                // Called for every successful member reply, so the last successful member call
                // decides what the session holds.
                sessionManager.writeUser(user)
            }
        }
    }

    /**
     * Chooses the endpoint by whether a member id is known: memberId 42 calls
     * getMemberMigrationStatus(42), while null calls the non-logged-in variant.
     */
    override fun getMigrationStatus(memberId: Long?): Single<Result<MigrationStatusResponse>>  {
        // The let and elvis pair yields one Single from either branch, so the result mapping below
        // is written once for both.
        return (memberId?.let {
            customerMigrationService.getMemberMigrationStatus(it)
        } ?: customerMigrationService.getMemberMigrationStatusForNonLoggedIn())
                .retrofitResponseToResult(objectMapper, sessionManager)
    }

    companion object {
        /**
         * The one pin used for both pinned hosts; if the server key changes, this value must
         * change with it or pinned requests will fail.
         */
        private const val SUBJECT_PUBLIC_KEY_INFO: String =
            "sha256/HSviUKxQeeG8RKLafPTwT0mafKZ5F2qdF/G4UYItezk="
    }
}
