@file:JvmName("ResultKt")

package com.torbeto.torbeto.network

import com.fasterxml.jackson.databind.ObjectMapper
import com.torbeto.torbeto.app.SessionManager
import com.torbeto.torbeto.network.model.ApiEndpointResponse
import com.torbeto.torbeto.network.model.ErrorResponse
import io.reactivex.Single
import java.io.IOException
import retrofit2.HttpException

/**
 * Tries to transform a response from Retrofit into a [Result].
 *
 * @receiver Response received from Retrofit
 * @return Single emitting the result
 */
fun <T : Any> Single<T>.retrofitResponseToResult(objectMapper: ObjectMapper, sessionManager: SessionManager): Single<Result<T>> {
    return this
        .map {
            // Successful responses pass through asResult, so a session token in the body is stored
            // before the Success is emitted.
            it.asResult(sessionManager)
        }
        .onErrorReturn {

            // Only HttpException and IOException become Result.Error; any other throwable is
            // rethrown and reaches the subscriber as an error.
            when (it) {
                is HttpException -> {
                    val rawBody: String?
                    val body: ErrorResponse? =
                        if (it.response()?.errorBody() != null) {
                            // An OkHttp body can be read only once, so the text is kept here and
                            // reused both for parsing and as rawBody.
                            rawBody = it.response()!!.errorBody()!!.string()
                            try {
                                objectMapper.readValue(
                                    rawBody,
                                    ErrorResponse::class.java
                                )
                            } catch (io: IOException) {
                                // When the error body is not valid ErrorResponse JSON, the result
                                // carries only the IOException and no HTTP status code.
                                return@onErrorReturn Result.Error(RequestError(ioException = io))
                            }
                        } else {
                            rawBody = null
                            null
                        }

                    Result.Error(
                        RequestError(
                            httpStatusCode = it.code(),
                            rawBody = rawBody,
                            body = body
                        )
                    )
                }
                is IOException -> {
                    Result.Error(
                        RequestError(
                            ioException = it
                        )
                    )
                }
                // Rethrow errors we are not aware of
                else -> throw it
            }
        }
}

/**
 * Tries to save the session token. If it is missing, don't save.
 */
fun tryToSaveSessionToken(sessionManager: SessionManager, sessionToken: String?) {
    // A null or empty token never overwrites the stored one, so responses without a token keep the
    // current session.
    if (!sessionToken.isNullOrEmpty()) {
        sessionManager.sessionToken = sessionToken
    }
}

fun <T> T.asResult(sessionManager: SessionManager): Result<T> {
    // Only responses that are ApiEndpointResponse carry a session token; any other value is
    // wrapped unchanged and always yields Success.
    if (this is ApiEndpointResponse) {
        tryToSaveSessionToken(sessionManager, getSessionToken())
    }

    return Result.Success(this)
}

/**
 * Tries to transform a throwable from Retrofit into a [Result.Error].
 * The following input are supported:
 * -an error response from the server
 * -an error reported by Retrofit
 *
 * @receiver Throwable returned by the API
 * @return Error result describing the throwable
 */
private fun <T : Any> Throwable.asErrorResult(objectMapper: ObjectMapper): Result<T> {
    val rawBody: String?
    val body: ErrorResponse? = when (this) {
        is HttpException -> {
            if (this.response()?.errorBody() != null) {
                rawBody = this.response()!!.errorBody()!!.string()
                try {
                    objectMapper.readValue(rawBody, ErrorResponse::class.java)
                } catch (io: IOException) {
                    return Result.Error(RequestError(ioException = io))
                }
            } else {
                rawBody = null
                null
            }
        }
        is IOException -> {
            return Result.Error(
                RequestError(
                    ioException = this
                )
            )
        }
        else ->
            // Rethrow errors we are not aware of
            throw this
    }

    return Result.Error(
        RequestError(
            httpStatusCode = (this as HttpException).code(),
            rawBody = rawBody,
            body = body
        )
    )
}
