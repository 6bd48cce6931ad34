/*
 * Display choices for the delivery fee title: liveup, normal, or none.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

enum class DeliveryFeeTitleUiType {
    SHOW_LIVEUP,
    SHOW_NORMAL,
    SHOW_NONE
}
