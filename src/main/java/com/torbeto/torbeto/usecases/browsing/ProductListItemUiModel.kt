/*
 * Derives the display state of a product list item from a Product. update first clears every field
 * to its default, then turns on the image, the dimmed alpha, the membership promo and at most one
 * image label as the product's flags allow. Views read the public fields afterwards. The enums
 * carry the alpha value and the promo string resource.
 */
package com.torbeto.torbeto.usecases.browsing

import android.view.View
import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.Product

class ProductListItemUiModel(
        var productImageVisibility: Int = View.GONE,
        var productImageAlpha: Int = ProductImageAlphaType.Available.alpha,
        var membershipPromoVisibility: Int = View.GONE,
        var membershipDiscountType: MembershipDiscountType = MembershipDiscountType.None,
        var membershipDiscountSavingsText: String = "",
        var productImageLabelVisibility: Int = View.GONE,
        var productImageImageLabelType: ProductImageLabelType = ProductImageLabelType.None
) {

    fun update(product: Product, hasProductQtyAllottedInCart: Boolean = false) {
        // First, reset all UI fields
        reset()

        if (product.hasListViewImage()) {
            productImageVisibility = View.VISIBLE
        }

        if (product.isSoldOut) {
            productImageAlpha = ProductImageAlphaType.SoldOut.alpha
        }

        if (product.hasMembershipDiscount()) {
            membershipPromoVisibility = View.VISIBLE
            // The non-null assertion relies on hasMembershipDiscount implying that
            // price.membershipDiscount is set.
            membershipDiscountSavingsText = product.price.membershipDiscount!!.savingsText
            if (product.hasMembershipDiscountApplicableAsMember()) {
                membershipDiscountType = MembershipDiscountType.LiveUpMemberDiscount
            } else {
                membershipDiscountType = MembershipDiscountType.NonMemberLiveUpDiscount
            }
        }

        if (product.hasAnyProductImageLabel()) {
            // The first match wins. A sold-out product with a multibuy label shows SoldOut. If
            // some quantity is already allotted in the cart, it falls through and shows Multibuy
            // instead.
            when {
                product.isSoldOut && !hasProductQtyAllottedInCart -> productImageImageLabelType = ProductImageLabelType.SoldOut
                product.hasMultibuyPromoProductImageLabel() -> productImageImageLabelType = ProductImageLabelType.Multibuy
                product.hasSavingsProductImageLabel() -> productImageImageLabelType = ProductImageLabelType.Savings
                product.isNew -> productImageImageLabelType = ProductImageLabelType.New
            }
            // If hasAnyProductImageLabel is true but no branch matched, the type stays None and
            // the label stays hidden.
            if (productImageImageLabelType != ProductImageLabelType.None) {
                productImageLabelVisibility = View.VISIBLE
            }
        }
    }

    private fun reset() {
        productImageVisibility = View.GONE
        productImageAlpha = ProductImageAlphaType.Available.alpha
        membershipPromoVisibility = View.GONE
        membershipDiscountType = MembershipDiscountType.None
        membershipDiscountSavingsText = ""
        productImageLabelVisibility = View.GONE
        productImageImageLabelType = ProductImageLabelType.None
    }

    enum class ProductImageLabelType {
        None,
        Multibuy,
        Savings,
        New,
        SoldOut
    }

    enum class ProductImageAlphaType(val alpha: Int) {
        /**
         * Alpha uses the 0 to 255 scale. Sold-out images draw at about half opacity, and available
         * ones are fully opaque.
         */
        SoldOut(128),
        Available(255)
    }

    enum class MembershipDiscountType(val resourceId: Int) {
        /**
         * None holds 0 rather than a string resource, so check the type before resolving
         * resourceId.
         */
        None(0),
        LiveUpMemberDiscount(R.string.product_grid_membership_promo_member),
        NonMemberLiveUpDiscount(R.string.product_grid_membership_promo_non_member)
    }

}
