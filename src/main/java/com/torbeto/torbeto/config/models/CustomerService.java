/*
 * Holds the customer service phone and email that Jackson reads from the config JSON.
 */
package com.torbeto.torbeto.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CustomerService {
    @JsonProperty
    private String phone;
    @JsonProperty
    private String email;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
