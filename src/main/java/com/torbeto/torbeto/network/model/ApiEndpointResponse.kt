/*
 * Lets a response report a session token, or null if it has none.
 */
package com.torbeto.torbeto.network.model

interface ApiEndpointResponse {
    fun getSessionToken(): String?
}
