/*
 * Declares Retrofit GET calls for orders; each returns an RxJava Single that emits the parsed
 * response once or signals an error.
 */
package com.torbeto.torbeto.network.orders

import com.torbeto.torbeto.network.model.OrderCollectionResponse
import com.torbeto.torbeto.network.model.OrderItemResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface OrdersService {

    @Deprecated("Endpoint changed to checkout service")
    @GET("orders")
    fun getAllOrders(
            @Query("page") page: Int,
            @Query("pageSize") pageSize: Int
    ): Single<OrderCollectionResponse>

    @Deprecated("Endpoint changed to checkout service")
    @GET("orders/{orderId}")
    fun getOrderById(
            @Path("orderId") orderId: String
    ): Single<OrderItemResponse>

    /**
     * Like the other two calls, this one is marked deprecated, so each use raises a compiler
     * warning.
     */
    @Deprecated("Endpoint changed to checkout service")
    @GET("orders/last")
    fun getLastOrder(): Single<OrderItemResponse>
}
