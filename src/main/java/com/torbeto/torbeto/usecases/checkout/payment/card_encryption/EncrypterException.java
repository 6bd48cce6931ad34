/*
 * Checked exception built only through its one constructor, which always records both a message
 * and the underlying cause.
 */
package com.torbeto.torbeto.usecases.checkout.payment.card_encryption;

public class EncrypterException extends Exception {

    /**
	 * Serial version number
	 */
	private static final long serialVersionUID = 2699577096011945290L;

    public EncrypterException(String message, Throwable cause) {
        super(message, cause);
    }

}
