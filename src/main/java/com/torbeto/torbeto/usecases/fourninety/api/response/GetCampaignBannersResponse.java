/*
 * Jackson reads the campaigns array into a list, and each element is parsed by Campaign's own
 * mapping.
 */
package com.torbeto.torbeto.usecases.fourninety.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torbeto.torbeto.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The campaigns the member may still enroll in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCampaignBannersResponse extends BaseModel {

    @JsonProperty("campaigns")
    private List<Campaign> campaigns = new ArrayList<>();

    public List<Campaign> getCampaigns() {
        return campaigns;
    }
}
