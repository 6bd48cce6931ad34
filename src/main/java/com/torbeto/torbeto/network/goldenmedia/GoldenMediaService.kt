/*
 * Fetches zone content with one GET that passes the zoneIds string unchanged as the zone query
 * parameter.
 */
package com.torbeto.torbeto.network.goldenmedia

import com.torbeto.torbeto.network.model.ZonesResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface GoldenMediaService {
    @GET("content")
    fun getZones(@Query(value = "zone") zoneIds: String): Single<ZonesResponse>
}
