/*
 * Retrofit calls that fetch a migration status as an RxJava Single.
 */
package com.torbeto.torbeto.network

import com.torbeto.torbeto.network.model.MigrationStatusResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface CustomerMigrationService {
    @GET("mapping/{memberId}")
    fun getMemberMigrationStatus(@Path("memberId") memberId: Long): Single<MigrationStatusResponse>

    /**
     * Takes no member id, so the path is the bare mapping endpoint.
     */
    @GET("mapping")
    fun getMemberMigrationStatusForNonLoggedIn(): Single<MigrationStatusResponse>
}
