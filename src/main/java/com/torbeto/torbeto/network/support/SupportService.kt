/*
 * Retrofit interface that fetches the preset delivery instructions from the support endpoint as a
 * single RxJava response.
 */
package com.torbeto.torbeto.network.support

import com.torbeto.torbeto.network.model.DeliveryInstructionsResponse

import io.reactivex.Single

import retrofit2.http.GET

interface SupportService {
    @GET("support/delivery-instructions")
    fun getPresetDeliveryInstructions(): Single<DeliveryInstructionsResponse>
}
