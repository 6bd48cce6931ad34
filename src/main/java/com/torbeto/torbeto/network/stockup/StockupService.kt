/*
 * Retrofit interface whose one call fetches the stock-up product list as an RxJava Single.
 */
package com.torbeto.torbeto.network.stockup

import com.torbeto.torbeto.network.model.StockupResponse

import io.reactivex.Single

import retrofit2.http.GET

interface StockupService {
    @GET("stock-up")
    fun getProducts() : Single<StockupResponse>
}
