/*
 * Empty BaseModel subtype that the opt-in request parses its response body into.
 */
package com.torbeto.torbeto.usecases.fourninety.api.response;

import com.torbeto.torbeto.models.BaseModel;

public class OptInResponse extends BaseModel {
}
