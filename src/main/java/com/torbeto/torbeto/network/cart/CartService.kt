/*
 * Maps cart calls to Retrofit requests: a bulk PUT that adds products, a GET that begins checkout,
 * and a POST and a DELETE that change an amendment to an existing order. Each call returns a
 * Single that emits one parsed response or an error.
 */
package com.torbeto.torbeto.network.cart

import com.torbeto.torbeto.network.model.AddProductsToCartPayload
import com.torbeto.torbeto.network.model.BulkAddResponse
import com.torbeto.torbeto.network.model.CheckoutResponse
import com.torbeto.torbeto.network.model.InitiateOrderAmendmentResponse
import com.torbeto.torbeto.network.model.OrderAmendQtyChangePayload

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * All These API are used by Cart and Amending Orders
 */
interface CartService {
    @PUT("cart/bulk")
    fun addProducts(@Body payload: AddProductsToCartPayload): Single<BulkAddResponse>

    @GET("cart/checkout")
    fun beginCheckout(): Single<CheckoutResponse>

    @POST("cart/amendment/{orderId}")
    fun changeAmendmentItemQuantity(
        @Path("orderId") orderId: String,
        @Body payload: OrderAmendQtyChangePayload
    ): Single<InitiateOrderAmendmentResponse>

    /**
     * The promoId and groupId values fill their own path segments to name the bundle to remove,
     * and both amendment calls return InitiateOrderAmendmentResponse.
     */
    @DELETE("cart/amendment/{orderId}/{promoId}/{groupId}")
    fun removeAmendmentItemBundle(
        @Path("orderId") orderId: String,
        @Path("promoId") promoId: Long,
        @Path("groupId") groupId: Long
    ): Single<InitiateOrderAmendmentResponse>
}
