/*
 * Immutable value pairing a product with an integer quantity.
 */
package com.torbeto.torbeto.usecases.cart.add_to_cart

import com.torbeto.torbeto.models.Product

data class ProductQuantityInCartChanged(val product: Product, val quantity: Int)
