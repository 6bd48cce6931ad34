/*
 * Builds the key-information UI model from a Product, deciding whether the shelf-life, frozen and
 * availability labels and their tiny variants are visible. setProduct fills the single uiModel in
 * place, and startPresentView then renders all four view parts without animation. The model
 * outlives stopPresentView, which only detaches the view. Expand and collapse calls still change
 * the model with no view attached, and the next startPresentView shows the result. Shelf-life text
 * depends on productLifeTimeIncludingDelivery: it is shown in days below 28 and in weeks from 28
 * to 60.
 */
package com.torbeto.torbeto.usecases.product_details

import android.content.Context
import android.content.Intent
import android.view.View.GONE
import android.view.View.VISIBLE

import com.torbeto.torbeto.models.Product
import com.torbeto.torbeto.usecases.account.ContactUsActivity
import com.torbeto.torbeto.usecases.customer_support.CustomerSupportActivity
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailKeyInformationUiModel
import com.torbeto.torbeto.utils.DateFormatter

import java.util.Locale

class ProductDetailKeyInformationPresenter : ProductDetailKeyInformationContract.Presenter {

    companion object {
        const val DAYS_IN_WEEKS = 7
        /**
         * Four weeks is 28 days, so lifetimes of 1..27 are shown in days and 28..60 in weeks.
         */
        const val MIN_DAYS_TO_SHOW_FRESH_LABEL_IN_WEEKS = 4 * DAYS_IN_WEEKS
        /**
         * The bound is inclusive; a lifetime above 60, or of 0 or less, hides the shelf-life
         * label.
         */
        const val MAX_DAYS_TO_SHOW_FRESH_LABEL = 60
    }

    private var view: ProductDetailKeyInformationContract.View? = null
    private var product: Product? = null
    /**
     * Dates are formatted with a fixed English Singapore locale, whatever the device locale is.
     */
    private var availabilityDateFormatter = DateFormatter(Locale("en", "SG"))
    /**
     * Created once and mutated in place; setProduct returns this same instance, so callers share
     * it with the presenter.
     */
    override val uiModel = ProductDetailKeyInformationUiModel()

    override fun startPresentView(view: ProductDetailKeyInformationContract.View) {
        this.view = view
        view.run {
            updateRootView(uiModel)
            updateShelfLifeMessage(uiModel)
            updateShelfLifeExpandMessage(uiModel, false)
            updateFrozenLabel(uiModel)
        }
    }

    override fun stopPresentView() {
        this.view = null
    }

    override fun onToggleExpandedMessageOpen() {

        uiModel.let {
            it.shelfLifeExpandedMessageVisibility = VISIBLE
            it.disclosureIconRotation = ProductDetailKeyInformationUiModel.DisclosureIconRotation.Up
            view?.updateShelfLifeExpandMessage(it, true)
        }

    }

    override fun onToggleExpandedMessageClose() {

        uiModel.let {
            it.shelfLifeExpandedMessageVisibility = GONE
            it.disclosureIconRotation = ProductDetailKeyInformationUiModel.DisclosureIconRotation.Down
            view?.updateShelfLifeExpandMessage(it, true)
        }
    }

    override fun setViewId(viewId: Long) {
        uiModel.viewId = viewId
    }

    /**
     * Assigns only the product-derived fields; viewId, expanded-message visibility and disclosure
     * rotation keep their current values.
     */
    override fun setProduct(product: Product): ProductDetailKeyInformationUiModel {

        this.product = product

        uiModel.run {
            shelfLifeLabelVisibility = if (shouldShowShelfLifeText(product)) VISIBLE else GONE
            shelfLifeDuration = product.getShelfLifeDuration()
            shelfLifeDurationTypeShortLabel = product.getShelfLifeDurationTypeShortLabel()
            shelfLifeDurationTypeLongLabel = product.getShelfLifeDurationTypeLongLabel()
            shelfLifeMessageType = getShelfLifeMessageType(product)
            frozenLabelVisibility = if (product.hasFrozenLabel()) VISIBLE else GONE
            availabilityLabelVisibility = if (shouldShowAvailabilityLabel(product)) VISIBLE else GONE
            // A null date becomes an empty string, so this field holds text rather than null.
            nextAvailableDateAsString = product.nextAvailableDateAsString ?: ""

            tinyAvailabilityLabel = getAvailabilityLabel(product)
            // shouldShowRootView reads shelfLifeLabelVisibility and frozenLabelVisibility from
            // uiModel, so it must run after both are assigned above.
            rootViewVisibility = if (shouldShowRootView()) VISIBLE else GONE
            // Copied after frozenLabelVisibility is assigned; reordering would copy the previous
            // product's value.
            tinyFrozenLabelVisibility = frozenLabelVisibility
            tinyShelfLifeLabelVisibility = if (shouldShowTinyShelfLifeLabel(product)) VISIBLE else GONE
            // Frozen takes priority: a frozen product with a 10-day lifetime gets Frozen, and its
            // tiny shelf-life label stays hidden.
            tinyLabelType = getTinyLabelType(product)
        }

        return uiModel
    }

    override fun onExpandedMessageLinkClick(url: String, title: String, activity: Context) {

        // Support links bypass the view and start an activity from the given Context, so they work
        // even with no view attached. The in-app support screen opens with the full URL when it is
        // available, and the contact screen opens otherwise.
        if (url.contains("/customer-support")) {
            activity.startActivity(if (CustomerSupportActivity.isAvailable()) CustomerSupportActivity.newInstanceWithFullUri(activity, url) else Intent(activity, ContactUsActivity::class.java))
        } else {
            this.view?.openUrl(url, title)
        }

    }

    private fun shouldShowRootView(): Boolean = uiModel.shelfLifeLabelVisibility == VISIBLE ||
                                                uiModel.frozenLabelVisibility == VISIBLE

    private fun shouldShowShelfLifeText(product: Product): Boolean {

        // A product without a product life returns false. Otherwise a 45-day lifetime lies in
        // 1..60 and returns true, while 61 returns false.
        return if (product.hasProductLife()) product.productLifeTimeIncludingDelivery in 1..MAX_DAYS_TO_SHOW_FRESH_LABEL
                         else false

    }

    /**
     * Needs both a limited-stock status and a non-empty next-available date.
     */
    private fun shouldShowAvailabilityLabel(product: Product) = product.isLimitedStockStatus() && !product.nextAvailableDateAsString.isNullOrEmpty()

    private fun getAvailabilityLabel(product: Product): String {

        // The date string is formatted with the pattern "ha, EEE"; when the label is hidden, the
        // result is an empty string.
        return if (shouldShowAvailabilityLabel(product)) availabilityDateFormatter.getFormattedDate(product.nextAvailableDateAsString, "ha, EEE")
                       else ""
    }

    private fun getShelfLifeMessageType(product: Product): ProductDetailKeyInformationUiModel.ShelfLifeMessageType {
        return if (shouldShowShelfLifeText(product)) {
            // maxDaysOnShelf above 0 selects BestConsumed; 0 or a negative value selects Expiry.
            if (product.maxDaysOnShelf > 0) {
                ProductDetailKeyInformationUiModel.ShelfLifeMessageType.BestConsumed
            } else {
                ProductDetailKeyInformationUiModel.ShelfLifeMessageType.Expiry
            }
        } else ProductDetailKeyInformationUiModel.ShelfLifeMessageType.None
    }

    private fun shouldShowTinyShelfLifeLabel(product: Product) = shouldShowShelfLifeText(product) && !product.hasFrozenLabel()

    private fun getTinyLabelType(product: Product): ProductDetailKeyInformationUiModel.TinyLabelType {
        return when {
            product.hasFrozenLabel() -> ProductDetailKeyInformationUiModel.TinyLabelType.Frozen
            shouldShowTinyShelfLifeLabel(product) -> ProductDetailKeyInformationUiModel.TinyLabelType.ShelfLife
            else -> ProductDetailKeyInformationUiModel.TinyLabelType.None
        }
    }

    /**
     * A 35-day lifetime gives 35 / 7 = 5 weeks. A 60-day lifetime gives 8, because integer
     * division drops the remainder. A 10-day lifetime gives 10 days, and a lifetime of 0 or 61
     * gives 0.
     */
    private fun Product.getShelfLifeDuration(): Int {

        return when {
            shouldShowDurationInDays(this.productLifeTimeIncludingDelivery) ->  this.productLifeTimeIncludingDelivery
            shouldShowDurationInWeeks(this.productLifeTimeIncludingDelivery) -> this.productLifeTimeIncludingDelivery / DAYS_IN_WEEKS
            else -> 0
        }

    }

    /**
     * Uses the same day and week ranges as getShelfLifeDuration, so the unit matches the number;
     * outside 1..60 it is None.
     */
    private fun Product.getShelfLifeDurationTypeLongLabel(): ProductDetailKeyInformationUiModel.ShelfLifeDurationTypeLongLabel {

        return when {
            shouldShowDurationInDays(this.productLifeTimeIncludingDelivery) ->  ProductDetailKeyInformationUiModel.ShelfLifeDurationTypeLongLabel.Day
            shouldShowDurationInWeeks(this.productLifeTimeIncludingDelivery) -> ProductDetailKeyInformationUiModel.ShelfLifeDurationTypeLongLabel.Week
            else -> ProductDetailKeyInformationUiModel.ShelfLifeDurationTypeLongLabel.None
        }
    }

    private fun Product.getShelfLifeDurationTypeShortLabel(): ProductDetailKeyInformationUiModel.ShelfLifeDurationTypeShortLabel {

        return when {
            shouldShowDurationInDays(this.productLifeTimeIncludingDelivery) ->  ProductDetailKeyInformationUiModel.ShelfLifeDurationTypeShortLabel.Day
            shouldShowDurationInWeeks(this.productLifeTimeIncludingDelivery) -> ProductDetailKeyInformationUiModel.ShelfLifeDurationTypeShortLabel.Week
            else -> ProductDetailKeyInformationUiModel.ShelfLifeDurationTypeShortLabel.None
        }
    }

    /**
     * A 27-day lifetime is still shown as 27 days rather than as weeks.
     */
    private fun shouldShowDurationInDays(productLifeTimeIncludingDelivery: Int)   = productLifeTimeIncludingDelivery in 1..(MIN_DAYS_TO_SHOW_FRESH_LABEL_IN_WEEKS - 1)

    private fun shouldShowDurationInWeeks(productLifeTimeIncludingDelivery: Int)  = productLifeTimeIncludingDelivery in MIN_DAYS_TO_SHOW_FRESH_LABEL_IN_WEEKS..MAX_DAYS_TO_SHOW_FRESH_LABEL
}
