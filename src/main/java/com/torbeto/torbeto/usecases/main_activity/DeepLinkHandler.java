/*
 * Routes an incoming link to a screen. handleLink decodes the link into a path, its segments and a
 * query map, then walks a fixed chain of checks and calls at most one DeepLinkRouter method for
 * the first check that matches; unmatched links fall back to the category screen. Most checks use
 * containsPath, a case-insensitive prefix match on the leading segments, often combined with a
 * segment-count bound. The chain order decides overlaps, such as sales/multi-buy-deals before
 * sales and account/verify before a lone account.
 */
package com.torbeto.torbeto.usecases.main_activity;

import android.support.annotation.NonNull;

import com.torbeto.torbeto.utils.ParseUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.torbeto.utils.UriUtils;

import java.util.List;
import java.util.Map;

class DeepLinkHandler {

  @NonNull
  private final DeepLinkRouter deepLinkRouter;

  DeepLinkHandler(@NonNull DeepLinkRouter deepLinkRouter) {
    this.deepLinkRouter = deepLinkRouter;
  }

  void handleLink(String link) {
    String decodedPath = UriUtils.getDecodedPath(link);
    List<String> pathSegments = UriUtils.getDecodedPathSegments(link);
    Map<String, String> queryMap = UriUtils.getDecodedQueryMap(link);

    if (pathSegments.size() >= 2 && containsPath(pathSegments, "forgotpassword")) {

      // The token is the last segment, e.g. /forgotpassword/abc gives abc; deeper paths still use
      // the last segment.
      String resetPasswordToken = pathSegments.get(pathSegments.size() - 1);
      deepLinkRouter.goToForgotPassword(resetPasswordToken);

    } else if (containsPath(pathSegments, "deeplink")) {

      // Only the first segment has to be deeplink; the whole decoded path is passed on for
      // substring checks.
      handleFacebookDeepLink(decodedPath);

    } else if (pathSegments.size() >= 2 && containsPath(pathSegments, "invite")) {

      String referralToken = pathSegments.get(pathSegments.size() - 1);
      deepLinkRouter.stayOnCurrentScreenWithReferralToken(referralToken);

    } else if (pathSegments.size() >= 3 && containsPath(pathSegments, "account", "verify")) {

      String verifyEmailToken = pathSegments.get(pathSegments.size() - 1);
      // Boolean.valueOf yields false when changed is missing, and email is null when the map has
      // no email key.
      boolean isNewEmail = Boolean.valueOf(queryMap.get("changed"));
      String email = queryMap.get("email");
      deepLinkRouter.stayOnCurrentScreenAndVerifyEmail(email, verifyEmailToken, isNewEmail);

    } else if (containsPath(pathSegments, "new")) {

      deepLinkRouter.goToNew();

    } else if (pathSegments.size() >= 3 && containsPath(pathSegments, "sales",
        "multi-buy-deals")) {

      // Example: /sales/multi-buy-deals/42 has three segments starting with sales and
      // multi-buy-deals, so 42 is parsed and passed on. This branch must stay ahead of the plain
      // sales one.
      long multiBuyPromoId = ParseUtils.getInstance()
          .getLong(pathSegments.get(pathSegments.size() - 1));
      deepLinkRouter.goToSalesMultiBuy(multiBuyPromoId);

    } else if (pathSegments.size() >= 2 && containsPath(pathSegments, "store")) {
      long storeId = ParseUtils.getInstance()
          .getLong(pathSegments.get(pathSegments.size() - 1));
      deepLinkRouter.goToShopByStore(storeId);

    } else if (pathSegments.size() >= 1 && containsPath(pathSegments, "deals")) {

      // The last segment is used even when it is the prefix itself: /deals yields deals as the
      // deal uri, and the sales branch behaves the same.
      String dealUri = pathSegments.get(pathSegments.size() - 1);
      deepLinkRouter.goToDealsOrSalesWithDealUri(dealUri);

    } else if (pathSegments.size() >= 1 && containsPath(pathSegments, "sales")) {

      String dealUri = pathSegments.get(pathSegments.size() - 1);
      deepLinkRouter.goToDealsOrSalesWithDealUri(dealUri);

    } else if (pathSegments.size() >= 1 && containsPath(pathSegments, "themes")) {

      // Theme pages are opened with the full link
      deepLinkRouter.goToThemes(link);

    } else if (containsPath(pathSegments, "list")) {

      deepLinkRouter.goToMyList();

    } else if (pathSegments.size() == 1 && containsPath(pathSegments, "account")) {

      deepLinkRouter.goToMyAccount();

    } else if (containsPath(pathSegments, "orders")) {

      // Only /orders/<id> carries an id; /orders alone or longer paths pass null.
      String orderId = pathSegments.size() == 2 ? pathSegments.get(1) : null;
      deepLinkRouter.goToOrderDetail(orderId);

    } else if (containsPath(pathSegments, "search")) {

      // Only /search/<term> carries a term; other shapes search with an empty string.
      String searchTerm = pathSegments.size() == 2 ? pathSegments.get(1) : "";
      deepLinkRouter.goToSearch(searchTerm);

    } else if (pathSegments.size() == 2 && containsPath(pathSegments, "product")) {

      String productUri = pathSegments.get(1);
      deepLinkRouter.goToProductDetail(productUri);

    } else if (pathSegments.size() == 1 && containsPath(pathSegments, "cart")) {

      deepLinkRouter.goToCart();

    } else if (pathSegments.size() == 2 && containsPath(pathSegments, "cart", "checkout")) {

      deepLinkRouter.goToCheckout();

    } else if (containsPath(pathSegments, "liveup", "info")) {

      deepLinkRouter.goToLiveupInfo();

    } else if (containsPath(pathSegments, "liveup", "account")) {

      deepLinkRouter.goToLiveupAccount();

    } else if (pathSegments.size() == 2 && containsPath(pathSegments, "campaigns")) {

      String campaignSlug = pathSegments.get(1);
      // An empty slug routes nowhere, and the link is dropped.
      if (!StringUtils.isEmptyString(campaignSlug)) {
        deepLinkRouter.goToFourNinety(campaignSlug);
      }

    } else if (containsPath(pathSegments, "customer-support")) {

      deepLinkRouter.goToCustomerSupport(decodedPath);

    } else if (pathSegments.size() >= 1 && link.contains("lazada=true")) {

      // Matched on the raw link text, query included, rather than on segments.
      deepLinkRouter.goToWebBrowser(link);

    } else if (pathSegments.size() >= 1 && containsPath(pathSegments, "customer-migration",
        "optin")) {

      // The three migration subpaths map to fixed pages, and one exact link, compared ignoring
      // case, reuses the opt-in page.
      deepLinkRouter.goToCustomerMigration("https://m.shop.example/optin-request");

    } else if (pathSegments.size() >= 1 && containsPath(pathSegments, "customer-migration",
        "status")) {

      deepLinkRouter.goToCustomerMigration("https://m.shop.example/lz-merge-fyi");

    } else if (pathSegments.size() >= 1 && containsPath(pathSegments, "customer-migration", "faq")) {

      deepLinkRouter.goToCustomerMigration("https://m.shop.example/migration-faq");

    } else if (link.equalsIgnoreCase("https://www.lazada.sg/")) {

      deepLinkRouter.goToCustomerMigration("https://m.shop.example/optin-request");

    } else {

      // Anything unmatched, including a link with no path segments, goes to categories with the
      // full link.
      deepLinkRouter.goToCategories(link);
    }
  }

  private void handleFacebookDeepLink(@NonNull String path) {
    // Substring checks run in order, so a path containing sale anywhere wins over new, and sales
    // also matches. new also matches words like renew. A path with none of the three words does
    // nothing.
    if (path.contains("sale")) {
      deepLinkRouter.goToOnSale();
    } else if (path.contains("new")) {
      deepLinkRouter.goToNew();
    } else if (path.contains("redeem")) {
      // The promo code is the path's last segment as extracted by StringUtils.
      String promoCode = StringUtils.getLastSegmentFromUrl(path);
      deepLinkRouter.goToCartViewWithPromoCode(promoCode);
    }
  }

  /**
   * Compares segmentsToMatch with the leading segments in order, ignoring case. A list shorter
   * than the pattern fails early, so get never runs out of range. Example: [Cart, checkout]
   * matches (cart, checkout), but [shop, cart] does not match (cart).
   */
  private boolean containsPath(List<String> pathSegments, String... segmentsToMatch) {
    boolean withSegments = pathSegments.size() >= segmentsToMatch.length;
    if (!withSegments) {
      return false;
    }

    for (int i = 0; i < segmentsToMatch.length; i++) {
      if (!pathSegments.get(i)
          .equalsIgnoreCase(segmentsToMatch[i])) {
        return false;
      }
    }
    return true;
  }
}
