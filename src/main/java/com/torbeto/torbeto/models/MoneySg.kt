/*
 * Wraps an optional BigDecimal amount in Singapore dollars and rounds each constructed value to
 * the currency's fraction digits, so arithmetic, comparison and equality share one scale. A null
 * amount is the noValue state: the formatters return an empty string, doubleValue returns 0.0,
 * comparisons return null and arithmetic returns noValue, each with a logged warning. Results of
 * plus, minus and multiply go back through the primary constructor and are rounded again.
 * Conversions to and from the legacy Money type pass through a Double.
 */
package com.torbeto.torbeto.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonValue

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

import kotlinx.android.parcel.Parcelize

import timber.log.Timber

@Parcelize
class MoneySg(private var value: BigDecimal?) : Parcelable {

    init {
        // Half-even rounding to the currency's default fraction digits, which is two for SGD:
        // MoneySg("2.345") becomes 2.34 and MoneySg("2.355") becomes 2.36.
        this.value = this.value?.setScale(MONEY_NUMBER_FORMAT.currency.defaultFractionDigits, RoundingMode.HALF_EVEN)
    }

    private constructor() : this(null)
    /**
     * BigDecimal(Double) keeps the exact binary expansion of the double, and the init block then
     * rounds it to cents.
     */
    constructor(value: Double) : this(BigDecimal(value))
    constructor(value: String) : this(BigDecimal(value))

    val formattedAbsValue: String
        get() {
            val value = this.value
            return if (value != null) {
                MONEY_NUMBER_FORMAT.format(value.abs())
            } else {
                Timber.w("Calling getFormattedAbsValue on noValue money")
                ""
            }
        }

    private fun isInteger(bd: BigDecimal): Boolean {
        // Because init fixes the scale at two, the strip check decides the result: 5.00 strips to
        // 5 (scale 0, integer), while 5.50 strips to 5.5 (scale 1, not integer).
        return bd.signum() == 0 || bd.scale() <= 0 || bd.stripTrailingZeros().scale() <= 0
    }

    val formattedValueWithoutTrailingZeros: String
        get() {
            val value = this.value
            return if (value != null) {
                // Whole amounts drop the decimal part, so 5.00 prints with no fraction digits,
                // while other amounts keep full cents.
                if (isInteger(value)) NO_DECIMAL_NUMBER_FORMAT.format(value)
                else MONEY_NUMBER_FORMAT.format(value)
            } else {
                Timber.w("Calling getFormattedValueWithoutTrailingZeros on noValue money")
                ""
            }
        }

    val formattedValue: String
        get() {
            val value = this.value
            return if (value != null) {
                MONEY_NUMBER_FORMAT.format(value)
            } else {
                Timber.w("Calling getFormattedValue on noValue money")
                ""
            }
        }

    val formattedValueInvertedSign: String
        get() {
            val value = this.value
            return if (value != null) {
                MONEY_NUMBER_FORMAT.format(value.multiply(BigDecimal("-1")))
            } else {
                Timber.w("Calling getFormattedValueInvertedSign on noValue money")
                ""
            }
        }

    /**
     * Jackson writes the amount as this number, so a noValue instance serializes as 0.0.
     */
    @get:JsonValue
    val doubleValue: Double
        get() {
            val value = this.value
            return if (value != null) {
                value.toDouble()
            } else {
                Timber.w("Calling getDoubleValue on noValue money")
                0.0
            }
        }

    fun hasValue(): Boolean {
        return value != null
    }

    operator fun plus(other: MoneySg): MoneySg {
        val localValue = value
        val otherValue = other.value
        return if (localValue != null && otherValue != null) {
            MoneySg(localValue.plus(otherValue))
        } else {
            Timber.w("Calling plus on noValue money")
            noValue()
        }
    }


    operator fun minus(other: MoneySg): MoneySg {
        val localValue = value
        val otherValue = other.value
        return if (localValue != null && otherValue != null) {
            MoneySg(localValue.minus(otherValue))
        } else {
            Timber.w("Calling minus on noValue money")
            noValue()
        }
    }


    fun multiply(factor: Int): MoneySg {
        val localValue = value
        return if (localValue != null) {
            // The product is rounded again by init; for example, 3.33 times 3 gives 9.99.
            MoneySg(localValue.times(BigDecimal(factor)))
        } else {
            Timber.w("Calling multiply on noValue money")
            noValue()
        }
    }

    fun multiply(factor: Double): MoneySg {
        val localValue = value
        return if (localValue != null) {
            MoneySg(localValue.times(BigDecimal(factor)))
        } else {
            Timber.w("Calling multiply on noValue money")
            noValue()
        }
    }

    fun isGreaterThan(other: MoneySg): Boolean? {
        val localValue = value
        val otherValue = other.value
        return if (localValue != null && otherValue != null) {
            // BigDecimal.compareTo returns -1, 0 or 1, so equal amounts give false.
            localValue.compareTo(otherValue) == 1
        } else {
            Timber.w("Calling isGreaterThan on noValue money")
            null
        }
    }

    val isNegative: Boolean?
        get() {
            val value = this.value
            return if (value != null) {
                value.toDouble() < 0
            } else {
                Timber.w("Calling isNegative on noValue money")
                null
            }
        }

    val isPositive: Boolean?
        get() {
            val value = this.value
            return if (value != null) {
                value.toDouble() > 0
            } else {
                Timber.w("Calling isPositive on noValue money")
                null
            }
        }

    /**
     * The && short-circuits, so doubleValue is read only when a value exists, which avoids its
     * warning.
     */
    fun hasValueAndNotZero() = hasValue() && doubleValue != 0.0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MoneySg) {
            return false
        }

        // BigDecimal.equals also compares scale, and the init rounding keeps both sides at the
        // same scale.
        if (value != other.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return if (value == null) "noValue" else formattedValue
    }

    fun toLegacy(): Money {
        // The amount crosses over to Money as a Double, together with the Singapore locale.
        return if (hasValue()) Money(doubleValue, SG_LOCALE)
        else Money.noValue()
    }

    companion object {
        private val SG_LOCALE = Locale("en", "SG")
        private val MONEY_NUMBER_FORMAT: NumberFormat = NumberFormat.getCurrencyInstance(SG_LOCALE)

        /**
         * This format is used only for integral amounts, so limiting fraction digits to zero never
         * rounds anything away.
         */
        private val NO_DECIMAL_NUMBER_FORMAT: NumberFormat = NumberFormat.getCurrencyInstance(SG_LOCALE).also { currencyFormat ->
            currencyFormat.maximumFractionDigits = 0
        }

        @JvmStatic
        fun noValue() = MoneySg()

        @JvmStatic
        fun convertFromLegacy(money: Money): MoneySg {
            // The conversion goes through the Double constructor, so the amount is rounded to
            // cents on entry.
            return if (money.hasValue()) MoneySg(money.getDoubleValue()) else noValue()
        }

    }

}
