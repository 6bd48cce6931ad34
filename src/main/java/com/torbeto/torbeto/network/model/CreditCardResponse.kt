/*
 * Jackson model of a payment card as it appears in JSON. Unknown keys are skipped when reading,
 * and null fields are left out when writing. Each property reads and writes the same key, set on
 * both the constructor parameter and the getter. The card number uses a snake_case key while the
 * other keys are camelCase. The nested card type travels as a bare integer through its code.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CreditCardResponse(
    @param:JsonProperty("card_number")
    @get:JsonProperty("card_number")
    val cardNumber: String?,

    @param:JsonProperty("accountNumber")
    @get:JsonProperty("accountNumber")
    val accountNumber: String?,

    @param:JsonProperty("cardType")
    @get:JsonProperty("cardType")
    val cardType: CardType?,

    @param:JsonProperty("cardName")
    @get:JsonProperty("cardName")
    val cardName: String?,

    @param:JsonProperty("discount")
    @get:JsonProperty("discount")
    val discount: CreditCardDiscountResponse?,

    @param:JsonProperty("status")
    @get:JsonProperty("status")
    val status: String?,

    @param:JsonProperty("benefit")
    @get:JsonProperty("benefit")
    val benefit: CreditCardBenefitResponse?
) {
    enum class CardType(@JsonValue val code: Int) {
        OTHERS(-1),
        VISA(1),
        MASTERCARD(2),
        AMEX(3);

        companion object {
            @JvmStatic
            @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
            fun toEnum(value: Int?): CardType? {
                // Delegating creator used when reading. A JSON null gives null, and 1, 2 or 3 map
                // to their types. Any other integer, such as 0, 7 or -1, falls to OTHERS instead
                // of failing.
                return when (value) {
                    null -> null
                    VISA.code -> VISA
                    MASTERCARD.code -> MASTERCARD
                    AMEX.code -> AMEX
                    else -> OTHERS
                }
            }
        }
    }
}
