/*
 * Jackson reads the coupons array into Coupon objects, and callers get the list itself rather than
 * a copy.
 */
package com.torbeto.torbeto.usecases.fourninety.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torbeto.torbeto.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The campaign coupons of the member.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCampaignCouponsResponse extends BaseModel {

    @JsonProperty("coupons")
    private List<Coupon> coupons = new ArrayList<>();

    public List<Coupon> getCoupons() {
        return coupons;
    }
}
