package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @param status: StatusResponse?
 * @param amendment: OrderAmendmentResponse?
 * @param oosItems: List<ProductResponse>?, out of stock items
 * @param partOosItems: List<ProductResponse>?, partially out of stock items
 * @param exceedsMaxSaleQty: List<ProductResponse>?, items exceeding the max sale quantity
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class InitiateOrderAmendmentResponse(@param:JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
                                          @param:JsonProperty("amendment") @get:JsonProperty("amendment") val amendment: OrderAmendmentResponse?,
                                          @param:JsonProperty("oos_items") @get:JsonProperty("oos_items") val oosItems: List<ProductResponse>?,
                                          @param:JsonProperty("part_oos_items") @get:JsonProperty("part_oos_items") val partOosItems: List<ProductResponse>?,
                                          @param:JsonProperty("exceeds_max_sale_qty") @get:JsonProperty("exceeds_max_sale_qty") val exceedsMaxSaleQty: List<ProductResponse>?) : ApiEndpointResponse {
    /**
     * This response never carries a session token, so it always reports null to the endpoint
     * contract, whatever the JSON body holds. NON_NULL omits null fields when serializing, and
     * ignoreUnknown lets new server fields deserialize without failing.
     */
    override fun getSessionToken(): String? {
        return null;
    }
}
