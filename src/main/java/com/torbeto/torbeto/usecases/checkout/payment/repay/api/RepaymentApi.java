/*
 * Declares a class with no fields or methods.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.api;

public class RepaymentApi {
}
