/*
 * Jackson model of one partner entry: a list of endpoints, each naming a request by its HTTP
 * method, URL, headers and params. Unknown keys are ignored at both levels. Missing fields, the
 * endpoints list included, stay null.
 */
package com.torbeto.torbeto.usecases.membership.account.dto_models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One partner of the benefit summary: the endpoints its perk page is opened with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Partner {
    /**
     * This is null when the JSON has no endpoints key; an empty JSON array gives an empty list
     * instead.
     */
    @JsonProperty("endpoints")
    private List<Endpoint> endpoints;

    public List<Endpoint> getEndpoints() {
        return endpoints;
    }

    /**
     * A named request: method, url, headers and params.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Endpoint {
        @JsonProperty("name")
        private String name;
        /**
         * The method is kept as the raw string from the JSON, with no mapping to a fixed set of
         * values.
         */
        @JsonProperty("method")
        private String method;
        @JsonProperty("url")
        private String url;
        @JsonProperty("headers")
        private Headers headers;
        @JsonProperty("params")
        private Params params;

        public String getName() {
            return name;
        }

        public String getMethod() {
            return method;
        }

        public String getUrl() {
            return url;
        }

        public Headers getHeaders() {
            return headers;
        }

        public Params getParams() {
            return params;
        }
    }
}
