package com.torbeto.torbeto.network

import com.torbeto.torbeto.network.model.ErrorResponse
import java.io.IOException

/**
 * Provides information about a technical error reported by the API or Retrofit.
 *
 * At least one of the fields should be set.
 */
data class RequestError(
    /**
     * The HTTP status code provided by the API.
     */
    val httpStatusCode: Int? = null,

    /**
     * The error body returned by the API, deserialized as an [ErrorResponse].
     */
    val body: ErrorResponse? = null,

    val rawBody: String? = null,
    /**
     * The IO exception that occurred during the request or during the parsing
     * of an invalid JSON error body.
     */
    val ioException: IOException? = null
)
