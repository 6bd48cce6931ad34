package com.torbeto.torbeto.network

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
import com.torbeto.torbeto.network.model.SingleMemberAddressResponse
import com.torbeto.torbeto.network.model.StockupResponse
import com.torbeto.torbeto.network.model.ZonesResponse
import io.reactivex.Single
import java.util.Locale

/**
 * Second version of the Torbeto API consumer with higher level operations.
 * All the methods return a [Single].
 *
 * It is NOT advised to use code with network calls and direct Retrofit
 * responses. Instead use the [TorbetoApi2] interface.
 */
interface TorbetoApi2 {

    /**
     * @return Migration status of given customer.
     */
    fun getMigrationStatus(memberId: Long?): Single<Result<MigrationStatusResponse>>

    /**
     * Fetches all addresses saved for the current logged in user.
     *
     * @return
     * [GetMemberAddressesResponse] that contains list of all the address of the
     *  current logged in customer
     */
    fun getMemberAddresses(): Single<Result<GetMemberAddressesResponse>>

    /**
     * Post profile flag from the user.
     */
    fun updateOtp(memberId: Long, otpUsed: Boolean, email: String): Single<Result<GetMemberResponse>>

    /**
     * Deletes specified address of the logged in member
     */
    fun deleteAddress(addressId: Long): Single<Result<SingleMemberAddressResponse>>

    /**
     * Method to add a new address to the address list of the logged in member
     * @param address AddAddressPayload that contains the information about the new address
     * to be saved
     */
    fun addNewMemberAddress(address: AddAddressPayload): Single<Result<SingleMemberAddressResponse>>

    /**
     * Edits member address details for specified address
     * @param address AddAddressPayload that contains details of the address that is required
     * to be edited
     *
     * @return Edited Member Address
     */
    fun editMemberAddress(addressId: Long, address: AddAddressPayload): Single<Result<SingleMemberAddressResponse>>

    /**
     * Fetches member details of the current logged in member
     *
     * @return
     * [GetMemberResponse] that contains member profile information
     */
    fun getMember(): Single<Result<GetMemberResponse>>

    /**
     * Updates member details
     * @param memberId Id of the member whose information has to be updated
     * @param firstName
     * @param lastName
     * @param email
     * @param contactNumber
     *
     * @return Updated member profile
     */
    fun updateMember(
        memberId: Long,
        firstName: String,
        lastName: String,
        email: String,
        contactNumber: String
    ): Single<Result<GetMemberResponse>>


    /**
     * Add products to cart.
     */
    fun addProductsToCart(payload: AddProductsToCartPayload): Single<Result<BulkAddResponse>>

    /**
     * Login member with email and password.
     */
    fun loginMember(email: String, password: String): Single<Result<GetMemberResponse>>

    /**
     * Signup member with email and password.
     */
    fun signupMember(email: String, password: String, preferredLocale: Locale): Single<Result<GetMemberResponse>>

    /**
     * Get zones details.
     */
    fun getZones(zoneIds: List<String>): Single<Result<ZonesResponse>>

    /**
     * Verify member with token and email.
     */
    fun verifyMember(verificationToken: String, email: String): Single<Result<GetMemberResponse>>

    /**
     * Begin checkout process.
     */
    fun beginCheckout(): Single<Result<CheckoutResponse>>

    /**
     * Get checkout address.
     */
    fun getCheckoutAddress(): Single<Result<GetCheckoutAddressResponse>>

    /**
     * Post checkout address.
     */
    fun postCheckoutAddress(payload: AddressInfo): Single<Result<PostCheckoutAddressResponse>>

    /**
     * Place order.
     */
    fun placeOrder(payload: PlaceOrderPayload): Single<Result<PlaceOrderResponse>>

    /**
     * Get checkout review.
     */
    fun getCheckoutReview(): Single<Result<CheckoutResponse>>

    /**
     * Get delivery slots.
     */
    fun getDeliverySlots(): Single<Result<GetCheckoutDeliverySlotsResponse>>

    /**
     * Save delivery slot.
     */
    fun saveDeliverySlot(payload: PostDeliverySlotPayload): Single<Result<PostCheckoutDeliverySlotResponse>>

    /**
     * Get the stock-up reminder.
     */
    fun getStockupReminder(): Single<Result<StockupResponse>>

    /**
     * Get single user order.
     */
    fun getLastOrder(): Single<Result<OrderItemResponse>>

    /**
     * Get order by ID.
     */
    fun getOrderById(orderId: String): Single<Result<OrderItemResponse>>

    /**
     * Repay order amount
     */
    fun repay(orderId: Long, payload: RepayPayload): Single<Result<PlaceOrderResponse>>

    /**
     * Get all Orders.
     */
    fun getAllOrders(
            page: Int,
            pageSize: Int
    ): Single<Result<OrderCollectionResponse>>

    /**
     * Submit an amendment
     */
    fun submitAmendment(payload: OrderPublicIdPayload): Single<Result<OrderItemResponse>>

    /**
     * Initiate an amendment
     */
    fun initOrderAmendment(payload: OrderPublicIdPayload): Single<Result<InitiateOrderAmendmentResponse>>

    /**
     * Validate amend slot
     */
    fun orderAmendValidateSlot(payload: OrderPublicIdPayload): Single<Result<OrderAmendSlotValidationResponse>>

    /**
     * Changes amendment quantity
     */
    fun changeAmendmentItemQuantity(orderId: String, payload: OrderAmendQtyChangePayload): Single<Result<InitiateOrderAmendmentResponse>>

    /**
     * Removes a bundle of products.
     */
    fun removeAmendmentItemBundle(orderId: String, promoId: Long, groupId: Long): Single<Result<InitiateOrderAmendmentResponse>>

    /**
     * Get preset delivery instruction.
     */
    fun getPresetDeliveryInstructions(): Single<Result<DeliveryInstructionsResponse>>

    /**
     *  Get All the amendable orders.
     */
    fun fetchOrderAmendableStatus(): Single<Result<OrderAmendableStatusCollectionResponse>>

    /**
     * Gets the Benefit Summary data
     */
    fun getBenefitSummary(): Single<Result<BenefitSummaryResponse>>

    /**
     * Gets the Benefit Stats data
     */
    fun getBenefitStats(): Single<Result<BenefitStatsResponse>>
}
