/*
 * Maps the checkout flow to Retrofit calls: reviewing the cart, reading and setting the delivery
 * address and slot, placing an order, listing and fetching orders, and starting, validating and
 * submitting an order amendment. Each method builds one HTTP request against the Retrofit base URL
 * and returns a Single that emits the parsed body or an error. A GET reads and a POST sets on the
 * same path for both the address and the delivery slot.
 */
package com.torbeto.torbeto.network.checkout

import com.torbeto.torbeto.network.model.AddressInfo
import com.torbeto.torbeto.network.model.CheckoutResponse
import com.torbeto.torbeto.network.model.GetCheckoutAddressResponse
import com.torbeto.torbeto.network.model.GetCheckoutDeliverySlotsResponse
import com.torbeto.torbeto.network.model.InitiateOrderAmendmentResponse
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

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CheckoutService {

    @GET("checkout/review")
    fun getCheckoutReview(): Single<CheckoutResponse>

    @GET("checkout/address")
    fun getCheckoutAddress(): Single<GetCheckoutAddressResponse>

    @POST("checkout/address")
    fun postCheckoutAddress(@Body payload: AddressInfo): Single<PostCheckoutAddressResponse>

    /**
     * The Boolean goes out as the sendall query parameter, written as true or false.
     */
    @GET("checkout/deliveryslot")
    fun getCheckoutDeliverySlot(@Query("sendall") sendAll: Boolean): Single<GetCheckoutDeliverySlotsResponse>

    @POST("checkout/deliveryslot")
    fun postCheckoutDeliverySlot(@Body payload: PostDeliverySlotPayload): Single<PostCheckoutDeliverySlotResponse>

    @POST("checkout/placeorder")
    fun placeOrder(@Body payload: PlaceOrderPayload): Single<PlaceOrderResponse>

    /**
     * Page and page size are both required query parameters, and no default is set here, so every
     * caller chooses the paging.
     */
    @GET("checkout/orders")
    fun getAllOrders(@Query("page") page: Int, @Query("pageSize") pageSize: Int):
            Single<OrderCollectionResponse>

    @GET("checkout/orders/{orderId}")
    fun getOrderById(@Path("orderId") orderId: String): Single<OrderItemResponse>

    @GET("checkout/orders/last")
    fun getLastOrder(): Single<OrderItemResponse>

    @GET("checkout/order/amendable_status")
    fun getAmendableStatus(): Single<OrderAmendableStatusCollectionResponse>

    @POST("checkout/amendment/validate_slot")
    fun validateSlot(@Body payload: OrderPublicIdPayload): Single<OrderAmendSlotValidationResponse>

    @POST("checkout/amendment/submit")
    fun submitAmendment(@Body payload: OrderPublicIdPayload): Single<OrderItemResponse>

    /**
     * All three amendment calls send the same OrderPublicIdPayload body, and only the path and the
     * response type differ between them.
     */
    @POST("checkout/amendment")
    fun initAmendment(@Body payload: OrderPublicIdPayload): Single<InitiateOrderAmendmentResponse>

    /**
     * Unlike getOrderById, this path takes the order id as a Long. It returns the same
     * PlaceOrderResponse type as placeOrder.
     */
    @POST("checkout/order/{orderId}/repay")
    fun repay(
        @Path("orderId") orderId: Long,
        @Body payload: RepayPayload
    ): Single<PlaceOrderResponse>
}
