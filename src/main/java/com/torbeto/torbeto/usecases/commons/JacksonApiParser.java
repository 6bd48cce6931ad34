/*
 * Builds the mapper once, when the class loads, and every caller shares it instead of configuring
 * one per request.
 */
package com.torbeto.torbeto.usecases.commons;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Holds the shared Jackson mapper for the Volley requests that read their bodies with Jackson.
 * Unknown JSON keys are skipped, since the models map only the fields they use.
 */
public class JacksonApiParser {

    public static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
}
