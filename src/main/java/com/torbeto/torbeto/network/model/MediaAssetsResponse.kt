/*
 * Groups the media assets from a reply: an optional logo and an optional list of banners, each
 * read into its own response model.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class MediaAssetsResponse(
    @get:JsonProperty(JSON_KEY_LOGO) @param:JsonProperty(JSON_KEY_LOGO)
    val logo: LogoResponse?,
    @get:JsonProperty(JSON_KEY_BANNERS) @param:JsonProperty(JSON_KEY_BANNERS)
    val banners: List<BannerResponse>?
) : Parcelable {
    companion object {
        private const val JSON_KEY_LOGO = "logo"
        private const val JSON_KEY_BANNERS = "banners"
    }
}
