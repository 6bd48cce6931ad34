/*
 * Declares the destinations a deep link can be sent to, one method per screen or action, each
 * taking only the identifier or URI text that target needs.
 */
package com.torbeto.torbeto.usecases.main_activity

interface DeepLinkRouter {

    fun goToCart()

    fun goToCheckout()

    /**
     * orderId is the only nullable argument in this interface, so implementations must handle a
     * missing id.
     */
    fun goToOrderDetail(orderId: String?)

    fun goToCustomerSupport(decodedUriPath: String)

    fun goToCustomerMigration(url: String)

    fun goToCartViewWithPromoCode(promoCode: String)

    @Deprecated("I think this is no longer used")
    fun goToShopByStore(storeId: Long)

    /**
     * Categories and themes receive the still-encoded URI string, whereas goToCustomerSupport
     * receives an already decoded path.
     */
    fun goToCategories(encodedUriString: String)

    fun goToThemes(encodedUriString: String)

    fun goToSalesMultiBuy(multiBuyPromoId: Long)

    fun goToFourNinety(campaignId: String)

    fun goToDealsOrSalesWithDealUri(dealUri: String)

    fun goToMyAccount()

    fun goToLiveupInfo()

    fun goToLiveupAccount()

    fun goToMyList()

    fun goToProductDetail(productUri: String)

    fun goToSearch(query: String)

    fun goToForgotPassword(token: String)

    fun goToWebBrowser(url: String)

    fun stayOnCurrentScreenAndVerifyEmail(email: String, verificationToken: String, isEmailChanged: Boolean)

    fun stayOnCurrentScreenWithReferralToken(referralToken: String)

    fun goToOnSale()

    fun goToNew()
}
