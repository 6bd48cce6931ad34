/*
 * Builds a Groupie section for one multi-buy group: a promo header, one review row per product,
 * then a footer, all added once at construction.
 */
package com.torbeto.torbeto.usecases.checkout.review

import com.torbeto.torbeto.models.GroupedItemCollection
import com.torbeto.torbeto.models.Product
import com.xwray.groupie.Section

class MultiBuySection(private val multiBuyGroup: GroupedItemCollection) : Section() {

    init {
        val productList = multiBuyGroup.items
        // A null or empty item list leaves the section with no header, rows or footer, so it adds
        // nothing to the list.
        if (productList != null && productList.isNotEmpty()) {
            setHeader(ReviewMultiProductHeaderItem(multiBuyGroup.promoLabel))
            addProductsToSection(productList)
            setFooter(ReviewMultiProductFooterItem())
        }
    }

    private fun addProductsToSection(productList: List<Product>) {
        productList.forEach {
            add(ReviewMultiProductItem(it))
        }
    }
}
