/*
 * Holds the campaign terms-and-conditions URL that FourNinetyActivity opens in WebActivity.
 */
package com.torbeto.torbeto.usecases.fourninety;

final class FourNinetyLinkProvider {
    static final String TNC_URL = "https://promo.example/100-off-4-orders#100-off-tncs";

    private FourNinetyLinkProvider() {

    }
}
