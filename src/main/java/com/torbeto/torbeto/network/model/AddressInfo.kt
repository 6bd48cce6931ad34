/*
 * Maps a delivery address between snake_case JSON, Android parcels and the mutable DeliveryAddress
 * object. Jackson builds instances through the constructor and writes them back through the
 * getters. toLegacy and fromLegacy copy every field one to one, with bookkeeping names such as
 * buildingNo and zip renamed to their DeliveryAddress counterparts. A round trip does not restore
 * nulls: a missing id, type or priority comes back as 0.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.DeliveryAddress
import kotlinx.android.parcel.Parcelize

/**
 * Unknown JSON keys are skipped instead of failing the parse. Null properties are left out of
 * serialized output, so a partially filled address sends only the fields it has. Each key is
 * declared both on the constructor parameter, for reading, and on the getter, for writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class AddressInfo(
        @JsonProperty("id") @get:JsonProperty("id") val id: Long?,
        @JsonProperty("first_name") @get:JsonProperty("first_name") val firstName: String?,

        @JsonProperty("last_name") @get:JsonProperty("last_name") val lastName: String?,

        @JsonProperty("contact_number") @get:JsonProperty("contact_number") val contactNumber: String?,

        @JsonProperty("street") @get:JsonProperty("street") val street: String?,

        @JsonProperty("company_name") @get:JsonProperty("company_name") val companyName: String?,

        @JsonProperty("building_no") @get:JsonProperty("building_no") val buildingNo: String?,

        @JsonProperty("address_type") @get:JsonProperty("address_type") val addressType: String?,

        @JsonProperty("building") @get:JsonProperty("building") val building: String?,

        @JsonProperty("floor") @get:JsonProperty("floor") val floor: String?,

        @JsonProperty("unit_number") @get:JsonProperty("unit_number") val unitNumber: String?,

        @JsonProperty("mobile_number") @get:JsonProperty("mobile_number") val mobileNumber: String?,

        @JsonProperty("instructions") @get:JsonProperty("instructions") val instructions: String?,

        @JsonProperty("zip") @get:JsonProperty("zip") val zip: String?,

        @JsonProperty("postcode") @get:JsonProperty("postcode") val postcode: String?,

        @JsonProperty("type") @get:JsonProperty("type") val type: Int?,

        @JsonProperty("priority") @get:JsonProperty("priority") val priority: Int?,

        @JsonProperty("source") @get:JsonProperty("source") val source: String?,

        @JsonProperty("source_id") @get:JsonProperty("source_id") val sourceId: Long?,

        @JsonProperty("city") @get:JsonProperty("city") val city: String?,

        @JsonProperty("country") @get:JsonProperty("country") val country: String?,

        @JsonProperty("email") @get:JsonProperty("email") val email: String?,

        @JsonProperty("preset_instructions") @get:JsonProperty("preset_instructions") val presetInstructions: Int?,

        @JsonProperty("notes") @get:JsonProperty("notes") val notes: String?,

        @JsonProperty("reserve") @get:JsonProperty("reserve") val reserve: String?
) : Parcelable {

    // Builds a fresh DeliveryAddress on each call and fills it by assignment. Nullable string
    // fields are copied as they are, while nullable numbers fall back to 0.
    fun toLegacy(): DeliveryAddress {
        val address = DeliveryAddress()
        // A null id becomes 0L, so an address not yet stored on the server cannot be told apart
        // from one whose id is 0.
        address.id = this.id ?: 0L
        address.firstName = this.firstName
        address.lastName = this.lastName
        address.city = this.city
        address.country = this.country
        address.email = this.email
        address.contactNumber = this.contactNumber
        address.street = this.street
        // buildingNo maps to buildingNumber, and below zip maps to zipCode and postcode to
        // postCode.
        address.buildingNumber = this.buildingNo
        address.addressType = this.addressType
        address.building = this.building
        address.companyName = this.companyName
        address.floor = this.floor
        address.unitNumber = this.unitNumber
        address.mobileNumber = this.mobileNumber
        address.zipCode = this.zip
        address.postCode = this.postcode
        address.instructions = this.instructions
        address.notes = this.notes
        address.type = this.type ?: 0
        address.priority = this.priority ?: 0
        address.source = this.source
        // Narrowing to Int keeps only the low 32 bits, so a sourceId of 4294967297 becomes 1, and
        // a null becomes 0.
        address.sourceId = this.sourceId?.toInt() ?: 0
        address.presetInstructions = this.presetInstructions ?: 0
        address.reserve = this.reserve
        return address
    }

    companion object {
        /**
         * Lets Java callers write AddressInfo.fromLegacy(address) without going through Companion.
         */
        @JvmStatic
        fun fromLegacy(legacyPojo: DeliveryAddress): AddressInfo {
            // Arguments are positional and most are String?, so they must follow the constructor
            // order exactly. For example, contactNumber comes before street and zip before
            // postcode. Swapping two of them still compiles but silently exchanges the values.
            return AddressInfo(
                legacyPojo.id,
                legacyPojo.firstName,
                legacyPojo.lastName,
                legacyPojo.contactNumber,
                legacyPojo.street,
                legacyPojo.companyName,
                legacyPojo.buildingNumber,
                legacyPojo.addressType,
                legacyPojo.building,
                legacyPojo.floor,
                legacyPojo.unitNumber,
                legacyPojo.mobileNumber,
                legacyPojo.instructions,
                legacyPojo.zipCode,
                legacyPojo.postCode,
                legacyPojo.type,
                legacyPojo.priority,
                legacyPojo.source,
                legacyPojo.sourceId.toLong(),
                legacyPojo.city,
                legacyPojo.country,
                legacyPojo.email,
                legacyPojo.presetInstructions,
                legacyPojo.notes,
                legacyPojo.reserve
            )
        }
    }
}
