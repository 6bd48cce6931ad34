/*
 * Display choices for the delivery fee scratch-off: shown or not.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

enum class DeliveryFeeScratchOffUiType {
    SHOW_SCRATCH_OFF,
    SHOW_NONE
}
