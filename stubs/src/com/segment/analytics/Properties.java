// Plain stand-in for the event properties of the Segment analytics fork, which no registry serves.
package com.segment.analytics;

public class Properties extends ValueMap {
    public Properties() {
    }

    public Properties(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Segment's own put methods return the Properties for chaining; these return void, so a
     * chained call will not compile against this stub.
     */
    public void putOrderId(String orderId) {
        put("orderId", orderId);
    }

    public void putCurrency(String currency) {
        put("currency", currency);
    }

    public void putRevenue(double revenue) {
        put("revenue", revenue);
    }

    public void putTax(double tax) {
        put("tax", tax);
    }

    public void putShipping(double shipping) {
        put("shipping", shipping);
    }

    public void putReferrer(String referrer) {
        put("referrer", referrer);
    }

    public String referrer() {
        return getString("referrer");
    }

    public static class Product extends ValueMap {
        public Product(String id, String sku, double price) {
            put("id", id);
            put("sku", sku);
            put("price", price);
        }

        public void putName(String name) {
            put("name", name);
        }

        public String name() {
            return getString("name");
        }

        public String sku() {
            return getString("sku");
        }

        public double price() {
            return getDouble("price");
        }
    }
}
