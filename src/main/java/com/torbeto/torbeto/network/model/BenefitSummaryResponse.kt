/*
 * Jackson-bound response holding four optional sections (summary, status, partners and
 * statistics), each read from the JSON key of the same name. Unknown keys are skipped on read, and
 * null sections are left out on write.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class BenefitSummaryResponse(@param:JsonProperty("summary") @get:JsonProperty("summary") val summary: SummaryResponse?,
                                  @param:JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
                                  @param:JsonProperty("partners") @get:JsonProperty("partners") val partners: PartnersResponse?,
                                  @param:JsonProperty("statistics") @get:JsonProperty("statistics") val statistics: StatisticsResponse?) : ApiEndpointResponse {
    /**
     * This response has no session field, so the token is always null.
     */
    override fun getSessionToken(): String? = null
}
