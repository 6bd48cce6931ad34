/*
 * Empty BaseModel subtype that the OTP verification request parses its response into.
 */
package com.torbeto.torbeto.usecases.fourninety.api.response;

import com.torbeto.torbeto.models.BaseModel;

public class VerifyOtpResponse extends BaseModel {
}
