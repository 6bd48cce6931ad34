/*
 * Holds a parsed cart as a mutable object. Next to the flat item list and the grouped items sits
 * globalQtyCollection, a map from product id to that product's quantities, which keeps one count
 * per product apart from any group. Credit, totals, lists and map start as empty objects, so
 * readers don't meet null there. shippingAddress and memberBenefits stay null until they are set.
 */
package com.torbeto.torbeto.models;

import com.torbeto.torbeto.network.model.BenefitsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart as CartDetailsParser reads it: groups, quantities per product, totals and credit.
 */
public class CartCollectionItems extends BaseModel {
    private long id;
    private int state;
    /**
     * credit has a getter but no setter, so it can only be changed through the object that
     * getCredit returns.
     */
    private Credit credit = new Credit();
    private CartPriceDetail totalPrice = new CartPriceDetail();
    private ArrayList<Product> items = new ArrayList<>();
    private ArrayList<GroupedItemCollection> groupedItemCollection = new ArrayList<>();
    /**
     * Keyed by product id. A HashMap keeps no order, and a later put for the same id replaces the
     * earlier quantities.
     */
    private Map<Long, ProductQuantities> globalQtyCollection = new HashMap<>();
    private DeliveryAddress shippingAddress;
    private BenefitsResponse memberBenefits;
    private List<UnavailableProduct> unavailableProducts = new ArrayList<>();

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public Credit getCredit() { return credit; }
    public CartPriceDetail getTotalPrice() { return totalPrice; }
    public void setTotalPrice(CartPriceDetail totalPrice) { this.totalPrice = totalPrice; }
    public ArrayList<Product> getItems() { return items; }
    public void setItems(ArrayList<Product> items) { this.items = items; }
    public ArrayList<GroupedItemCollection> getGroupedItemCollection() { return groupedItemCollection; }
    public void setGroupedItemCollection(ArrayList<GroupedItemCollection> groups) { this.groupedItemCollection = groups; }
    public Map<Long, ProductQuantities> getGlobalQtyCollection() { return globalQtyCollection; }
    public void setGlobalQtyCollection(Map<Long, ProductQuantities> qty) { this.globalQtyCollection = qty; }
    public DeliveryAddress getShippingAddress() { return shippingAddress; }
    public void setShippingAddress(DeliveryAddress shippingAddress) { this.shippingAddress = shippingAddress; }
    public BenefitsResponse getMemberBenefits() { return memberBenefits; }
    public void setMemberBenefits(BenefitsResponse memberBenefits) { this.memberBenefits = memberBenefits; }
    public List<UnavailableProduct> getUnavailableProducts() { return unavailableProducts; }
    public void setUnavailableProducts(List<UnavailableProduct> products) { this.unavailableProducts = products; }

    /**
     * A product's quantity in the cart, the quantity the server allotted and its stock (-1 when
     * unknown).
     */
    public static class ProductQuantities {
        private final long id;
        /**
         * All four values are final, so a changed quantity needs a new instance.
         */
        private final int quantity, quantityAllotted, quantityInStock;

        public ProductQuantities(Product product, int quantity) {
            // Takes the id and stock from the product and sets the allotted amount to -1. Example:
            // a product with id 7 and 5 in stock, added with quantity 2, gives (7, 2, -1, 5).
            this(product.getId(), quantity, -1, product.getQuantityInStock());
        }

        public ProductQuantities(long id, int quantity, int quantityAllotted, int quantityInStock) {
            this.id = id;
            this.quantity = quantity;
            this.quantityAllotted = quantityAllotted;
            this.quantityInStock = quantityInStock;
        }

        public long getId() { return id; }
        public int getQuantity() { return quantity; }
        public int getQuantityAllotted() { return quantityAllotted; }
        public int getQuantityInStock() { return quantityInStock; }
    }
}
