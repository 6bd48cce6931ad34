/*
 * Jackson maps the benefit summary body onto four nested parts: status, summary, statistics and
 * partners. Unknown JSON keys are skipped instead of failing the parse. Any part missing from the
 * body stays null, so callers must check each getter before using it.
 */
package com.torbeto.torbeto.usecases.membership.account.dto_models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torbeto.torbeto.models.Status;

/**
 * Body of benefit/summary as read by the Volley MembershipStatsApi.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MembershipBenefitSummary {
    @JsonProperty("status")
    private Status status;
    @JsonProperty("summary")
    private Summary summary;
    @JsonProperty("statistics")
    private Statistics statistics;
    @JsonProperty("partners")
    private Partners partners;

    public Status getStatus() {
        return status;
    }

    public Summary getSummary() {
        return summary;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public Partners getPartners() {
        return partners;
    }
}
