/*
 * Holds the display state for a product's key-information panel: Android View visibility
 * constants, shelf-life and availability text, and enums that carry either a resource id or an
 * icon angle. Every field is mutable, and the defaults hide each part, so a caller sets only what
 * applies.
 */
package com.torbeto.torbeto.usecases.product_details.view_models

import android.view.View
import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.UniqueModel

data class ProductDetailKeyInformationUiModel(
    var viewId: Long = 0,
    var rootViewVisibility: Int = View.GONE,

    var shelfLifeLabelVisibility: Int = View.GONE,
    var shelfLifeMessageType: ShelfLifeMessageType = ShelfLifeMessageType.None,
    var shelfLifeDuration: Int = 0,
    var shelfLifeDurationTypeShortLabel: ShelfLifeDurationTypeShortLabel = ShelfLifeDurationTypeShortLabel.None,
    var shelfLifeDurationTypeLongLabel: ShelfLifeDurationTypeLongLabel = ShelfLifeDurationTypeLongLabel.None,
    var shelfLifeExpandedMessageVisibility: Int = View.GONE,
    var frozenLabelVisibility: Int = View.GONE,
    var availabilityLabelVisibility: Int = View.GONE,
    var nextAvailableDateAsString: String = "",

    var disclosureIconRotation: DisclosureIconRotation = DisclosureIconRotation.Down,
    var tinyAvailabilityLabel: String = "",
    var tinyFrozenLabelVisibility: Int = View.GONE,
    var tinyShelfLifeLabelVisibility: Int = View.GONE,
    var tinyLabelType: TinyLabelType = TinyLabelType.None
): UniqueModel {

    /**
     * The identity that UniqueModel requires comes from viewId, which defaults to 0.
     */
    override fun getId(): Long = viewId

    enum class ShelfLifeMessageType(val resourceId: Int) {
        /**
         * None maps to resource id 0, which Android never assigns to a real resource, so None must
         * be checked before resolving.
         */
        None(0),
        Expiry(R.string.shelf_life_expiry),
        BestConsumed(R.string.shelf_life_best_consumed)
    }

    enum class ShelfLifeDurationTypeLongLabel(val resourceId: Int) {
        None(0),
        /**
         * These are plurals resources, so resolving one needs a quantity as well as the id.
         */
        Day(R.plurals.day),
        Week(R.plurals.week)
    }

    enum class ShelfLifeDurationTypeShortLabel(val resourceId: Int) {
        None(0),
        Day(R.string.short_day),
        Week(R.string.short_week)
    }

    enum class DisclosureIconRotation(val angle: Float) {
        Down(0f),
        /**
         * Up turns the disclosure icon 180 degrees, flipping it relative to Down.
         */
        Up(180f)
    }

    enum class TinyLabelType {
        None,
        Frozen,
        ShelfLife
    }
}
