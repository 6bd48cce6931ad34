/*
 * Wraps a zones response so it can be used as a landing-page list model.
 */
package com.torbeto.torbeto.usecases.landing_page

import com.torbeto.torbeto.models.UniqueModel
import com.torbeto.torbeto.network.model.ZonesResponse

data class CarouselUniqueModelWrapper(val zonesResponse: ZonesResponse) : UniqueModel {
    /**
     * Fixed constant: every wrapper reports the same id whatever its response.
     */
    override fun getId() = -9384756L
}
