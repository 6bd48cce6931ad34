package com.torbeto.torbeto.network

/**
 * Result type for the Torbeto API consumer. Can be [Success] (the HTTP request
 * was successful) or [Error] (the request failed).
 */
sealed class Result<out T> {

    /**
     * The request to API succeeded and its response is
     * formatted in accordance with our backend.
     */
    data class Success<out T>(val data: T) : Result<T>()

    /**
     * The request to API failed because of:
     * -a technical error reported by the API, or
     * -a technical error reported by Retrofit.
     * @see [RequestError].
     */
    data class Error<out T>(val requestError: RequestError) : Result<T>()
}
