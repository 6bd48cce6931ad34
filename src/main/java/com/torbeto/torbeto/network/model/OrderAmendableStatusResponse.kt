/*
 * Jackson maps a JSON object with publicId, delivery and amend_until keys onto this data class,
 * and each field is nullable, so a missing key becomes null.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped on read, and null fields are left out on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrderAmendableStatusResponse(
    @param:JsonProperty("publicId") @get:JsonProperty("publicId") val publicId: String?,
    @param:JsonProperty("delivery") @get:JsonProperty("delivery") val deliveryResponse: DeliveryResponse?,
    @param:JsonProperty("amend_until") @get:JsonProperty("amend_until") val amend_until: String?
)
