/*
 * Display choices for the delivery fee price: green free label, gray price, or none.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

enum class DeliveryFeePriceUiType {
    SHOW_GREEN_FREE,
    SHOW_GRAY_PRICE,
    SHOW_NONE
}
