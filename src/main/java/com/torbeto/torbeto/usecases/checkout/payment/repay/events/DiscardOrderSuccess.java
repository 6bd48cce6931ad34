/*
 * Empty bus event meaning that the order-cancel request got a response.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.events;

public class DiscardOrderSuccess {
}
