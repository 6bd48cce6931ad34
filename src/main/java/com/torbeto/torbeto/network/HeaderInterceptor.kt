/*
 * OkHttp interceptor that rebuilds every outgoing request with fixed JSON, site, client and device
 * headers read from the app singleton before passing it down the chain.
 */
package com.torbeto.torbeto.network

import com.torbeto.torbeto.app.TorbetoApp
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val siteId: String): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var currentRequest = chain.request()

        val customRequest = currentRequest.newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("X-Torbeto-Site", siteId)
            .addHeader("x-client-identifier","Android")
            .addHeader("user-agent", "Android/${TorbetoApp.get().versionCode}")
            .addHeader("Content-Type", "application/json")
            .addHeader("x-api-consumer-id", TorbetoApp.get().deviceId_2)
            .addHeader("x-anonymous-token", TorbetoApp.get().deviceId_2)

        val sessionToken = TorbetoApp.get().session
        // The access token header is added only when a non-blank session exists, so anonymous
        // requests carry just the device identifiers.
        if (!sessionToken.isNullOrBlank()) {
            customRequest.addHeader("x-access-token", sessionToken)
        }

        return chain.proceed(customRequest.build())
    }
}
