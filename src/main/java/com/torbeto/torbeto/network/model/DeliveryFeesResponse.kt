/*
 * Holds the normal and live_up delivery fee variants and which one applies, built either by
 * Jackson or by streaming an Android JsonReader. The raw applicable_delivery_fee string becomes an
 * enum at construction, and that enum picks the fee object applicableDeliveryFeeObject returns.
 * newInstance expects the caller to have opened the enclosing object and to close it.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import android.util.JsonReader
import android.util.JsonToken
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class DeliveryFeesResponse(
        @JsonProperty("normal") val normal: DeliveryFeeResponse? = null,
        @JsonProperty("live_up") val liveup: DeliveryFeeResponse? = null,
        @JsonProperty("applicable_delivery_fee") private val applicableDeliveryFee: String? = null
) : Parcelable {

    enum class DeliveryFeeType(val value: String) {
        Liveup("live_up"),
        Normal("normal");

        companion object {
            @JvmStatic
            fun toEnum(value: String?): DeliveryFeeType? {
                // Exact, case-sensitive match: null or any other string, e.g. "LIVE_UP", yields
                // null.
                if (value == Liveup.value){
                    return Liveup
                }else if (value == Normal.value){
                    return Normal
                }
                return null
            }
        }
    }

    /**
     * Body properties are recomputed whenever the constructor runs, including on parcel restore.
     */
    val applicableDeliveryFeeType : DeliveryFeeType? = DeliveryFeeType.toEnum(applicableDeliveryFee)

    val isApplicableDeliveryFeeLiveUp : Boolean = applicableDeliveryFeeType == DeliveryFeeType.Liveup

    /**
     * A missing or unknown type falls back to normal, which may itself be null.
     */
    val applicableDeliveryFeeObject : DeliveryFeeResponse? = if (isApplicableDeliveryFeeLiveUp) {
        liveup
    } else{
        normal
    }

    companion object {

        @JvmStatic
        fun newInstance(reader: JsonReader): DeliveryFeesResponse? {
            var typeNormal: DeliveryFeeResponse? = null
            var typeLiveUp: DeliveryFeeResponse? = null
            var applicableDeliveryFee: String? = null

            try {

                // Iterates the members of an object the caller has already begun.
                while (reader.hasNext()) {
                    // applicable_delivery_fee uses nextString, so a JSON null there throws and the
                    // whole result becomes null.
                    when (reader.nextName()) {
                        "normal" -> {
                            // A non-object value such as JSON null is skipped to keep the reader
                            // aligned.
                            if(reader.peek() == JsonToken.BEGIN_OBJECT){
                                reader.beginObject()
                                // The object is opened and closed here, so this call must consume
                                // exactly its members.
                                typeNormal = DeliveryFeeResponse.newInstance(reader)
                                reader.endObject()
                            }
                            else
                                reader.skipValue()
                        }
                        "live_up" -> {
                            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject()
                                typeLiveUp = DeliveryFeeResponse.newInstance(reader)
                                reader.endObject()
                            }
                            else
                                reader.skipValue()
                        }
                        "applicable_delivery_fee" -> applicableDeliveryFee = reader.nextString()
                        else -> reader.skipValue()
                    }
                }
                return DeliveryFeesResponse(typeNormal, typeLiveUp, applicableDeliveryFee)
            } catch (e: Exception) {
                // Any parse error is printed and swallowed, so the caller gets null, never a
                // partial object.
                e.printStackTrace()
            }

            return null
        }
    }

}
