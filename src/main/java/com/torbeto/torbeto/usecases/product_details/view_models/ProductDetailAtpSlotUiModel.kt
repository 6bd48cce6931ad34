/*
 * Turns one availability slot into what a row shows: a tick or cross icon, whether it is today,
 * and short weekday and date strings. update overwrites every field, so one instance can be
 * refilled.
 */
package com.torbeto.torbeto.usecases.product_details.view_models

import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.ProductAtpSlot
import com.torbeto.torbeto.utils.DateFormatter

data class ProductDetailAtpSlotUiModel(
      var tick: AtpSlotTickType = AtpSlotTickType.None,
      var dayType: DayType = DayType.Day,
      var day: String = "",
      var date: String = "") {

    enum class DayType {
        Today,
        Day
    }

    enum class AtpSlotTickType(val resourceId: Int) {
        None(0),
        Tick(R.drawable.ic_tick_orange),
        Cross(R.drawable.ic_cross_grey)
    }

    fun update(index: Int, atpSlot: ProductAtpSlot, dateFormatter: DateFormatter) {
        // ALL_DAY and PARTIAL both give a tick, while NONE and any unknown value give a cross.
        tick = when(atpSlot.available) {
            "ALL_DAY" -> AtpSlotTickType.Tick
            "PARTIAL" -> AtpSlotTickType.Tick
            "NONE" -> AtpSlotTickType.Cross
            else -> AtpSlotTickType.Cross
        }
        // Only position 0 counts as today, and every later slot is a plain day.
        dayType = when(index) {
            0 -> DayType.Today
            else -> DayType.Day
        }
        day = dateFormatter.getFormattedDate(atpSlot.date, SHORT_DAY_FORMAT)
        date = dateFormatter.getFormattedDate(atpSlot.date, SHORT_DATE_FORMAT)
    }

    companion object {

        private const val SHORT_DATE_FORMAT = "d MMM"
        private const val SHORT_DAY_FORMAT = "EEE"
    }
}
