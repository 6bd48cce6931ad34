/*
 * A read-only model filled by Jackson. There are no setters, so the three private fields are set
 * through their JsonProperty names, and unknown keys are ignored.
 */
package com.torbeto.torbeto.usecases.fourninety.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A campaign coupon: its code and the texts shown for it in the cart and at payment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Coupon {

    /**
     * Unlike the snake_case keys of Campaign, this key is camelCase in the JSON.
     */
    @JsonProperty("couponCode")
    private String couponCode;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;

    public String getCouponCode() {
        return couponCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
