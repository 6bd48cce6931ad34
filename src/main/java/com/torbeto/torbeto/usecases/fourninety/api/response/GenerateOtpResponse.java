/*
 * Empty BaseModel subtype that the OTP generation request parses its response into.
 */
package com.torbeto.torbeto.usecases.fourninety.api.response;

import com.torbeto.torbeto.models.BaseModel;

public class GenerateOtpResponse extends BaseModel {
}
