/*
 * Holds a new address as a JSON body, with each Kotlin property mapped to a snake_case key in both
 * directions. The @param target names the key Jackson reads through the constructor, and the @get
 * target names the key it writes. Every field is nullable, so callers can fill only the parts they
 * have.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys in incoming JSON are skipped instead of failing the read. On output, any property
 * left null is dropped, so an all-null payload writes as an empty object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AddAddressPayload(
    @param:JsonProperty("first_name") @get:JsonProperty("first_name") val firstName: String?,
    @param:JsonProperty("last_name") @get:JsonProperty("last_name") val lastName: String?,
    @param:JsonProperty("address_type") @get:JsonProperty("address_type") val addressType: String?,
    @param:JsonProperty("street") @get:JsonProperty("street") val street: String?,
    @param:JsonProperty("building") @get:JsonProperty("building") val building: String?,
    @param:JsonProperty("building_no") @get:JsonProperty("building_no") val building_no: String?,
    @param:JsonProperty("floor") @get:JsonProperty("floor") val floor: String?,
    @param:JsonProperty("unit_number") @get:JsonProperty("unit_number") val unit_number: String?,
    @param:JsonProperty("postcode") @get:JsonProperty("postcode") val postcode: String?,
    @param:JsonProperty("city") @get:JsonProperty("city") val city: String?,
    @param:JsonProperty("country") @get:JsonProperty("country") val country: String?,
    @param:JsonProperty("company_name") @get:JsonProperty("company_name") val companyName: String?,
    @param:JsonProperty("type") @get:JsonProperty("type") val type: String?,
    @param:JsonProperty("priority") @get:JsonProperty("priority") val priority: String?,
    @param:JsonProperty("source") @get:JsonProperty("source") val source: String?,
    @param:JsonProperty("source_id") @get:JsonProperty("source_id") val sourceId: Long?,
    @param:JsonProperty("instructions") @get:JsonProperty("instructions") val instructions: String?
)
