/*
 * Builds the Segment Properties for an add-to-cart clickstream event from the product, the chosen
 * quantity, the current and previous UI components and the attribution trail.
 */
package com.torbeto.torbeto.analytics.clickstream;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.utils.product_pricing.ProductPricingUtils;
import com.segment.analytics.Properties;

import java.util.List;

class AddToCartPropertiesBuilder {
    public AddToCartPropertiesBuilder() {
    }

    public Properties build(Product product, long quantity, @Nullable ClickstreamComponent previousComponent, @Nullable ClickstreamComponent currentComponent, List<Attribution> attributions) {
        Properties properties = new Properties();
        properties.put("productId", product.getId());
        properties.put("qty", quantity);
        // The original and promo prices come from ProductPricingUtils and the subtotal from the
        // product itself, all sent as doubles.
        properties.put("price", ProductPricingUtils.getOriginalPrice(product.getPrice()).getDoubleValue());
        properties.put("promoPrice", ProductPricingUtils.getPromoPrice(product.getPrice()).getDoubleValue());
        properties.put("subTotal", product.getSubTotal().getDoubleValue());

        // The rank is sent only when it is positive, so a ranking of 0 or below leaves the key
        // out.
        if (product.getProductRanking() > 0) {
            properties.put("productRank", product.getProductRanking());
        }

        // Each component is optional, and a null component leaves out both its type and its name
        // keys.
        if (currentComponent != null) {
            properties.put("currentComponentType", currentComponent.getType());
            properties.put("currentComponentName", currentComponent.getName());
        }

        if (previousComponent != null) {
            properties.put("previousComponentType", previousComponent.getType());
            properties.put("previousComponentName", previousComponent.getName());
        }

        // Attributions are sent as a list of componentName/pageUri maps built by
        // AttributionHelper.
        properties.put("attributionArray", AttributionHelper.convertAttributionsToMap(attributions));

        return properties;
    }
}
