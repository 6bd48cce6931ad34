/*
 * Declares two Retrofit GET calls for benefit data, the summary and the stats, each returning a
 * Single that emits one parsed response or an error.
 */
package com.torbeto.torbeto.network.benefit

import com.torbeto.torbeto.network.model.BenefitStatsResponse
import com.torbeto.torbeto.network.model.BenefitSummaryResponse

import io.reactivex.Single

import retrofit2.http.GET

interface BenefitService {
    @GET("benefit/summary")
    fun getBenefitSummary(): Single<BenefitSummaryResponse>

    @GET("benefit/stats")
    fun getBenefitStats(): Single<BenefitStatsResponse>
}
