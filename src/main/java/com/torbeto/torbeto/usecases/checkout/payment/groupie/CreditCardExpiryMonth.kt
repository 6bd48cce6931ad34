/*
 * Pairs each credit card expiry month with its calendar number 1 to 12; toEnum turns a number back
 * into its constant.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

enum class CreditCardExpiryMonth(val month: Int) {
    Jan(1), Feb(2), Mar(3), Apr(4), May(5), Jun(6), Jul(7), Aug(8), Sep(9), Oct(10), Nov(11), Dec(12);

    companion object {

        @JvmStatic
        fun toEnum(month: Int): CreditCardExpiryMonth? {
            // Numbers outside 1 to 12, such as 0 or 13, give null instead of throwing.
            return when (month) {
                1 -> Jan
                2 -> Feb
                3 -> Mar
                4 -> Apr
                5 -> May
                6 -> Jun
                7 -> Jul
                8 -> Aug
                9 -> Sep
                10 -> Oct
                11 -> Nov
                12 -> Dec
                else -> null
            }
        }
    }
}
