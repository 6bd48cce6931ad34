/*
 * Holds one product review as read from JSON through Jackson. It is Parcelable, so it can travel
 * in an Android Bundle or Intent.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Every property is nullable, so a response missing any key still deserializes, and NON_NULL
 * leaves nulls out when writing. Only the annotations bind the keys userNickname and
 * lastModificationTime, because the Kotlin names differ from them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class ReviewResponse(
        @param:JsonProperty("id") @get:JsonProperty("id")
        val id: Long?,

        @param:JsonProperty("userNickname") @get:JsonProperty("userNickname")
        val userNickName: String?,

        @param:JsonProperty("lastModificationTime") @get:JsonProperty("lastModificationTime")
        val lastModificationDisplayTime: String?,

        @param:JsonProperty("submissionTime") @get:JsonProperty("submissionTime")
        val submissionTime: String?,

        @param:JsonProperty("title") @get:JsonProperty("title")
        val title: String?,

        @param:JsonProperty("productId") @get:JsonProperty("productId")
        val productId: Long?,

        @param:JsonProperty("rating") @get:JsonProperty("rating")
        val rating: Int?,

        @param:JsonProperty("reviewText") @get:JsonProperty("reviewText")
        val reviewText: String?

) : Parcelable
