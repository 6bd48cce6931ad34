/*
 * Declares an empty view interface with no methods to implement.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay;

public interface RepayView {

}
