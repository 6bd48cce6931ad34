/*
 * Holds one suggestion as a mutable object that is filled through setters and read through
 * getters, with identity handling inherited from UniqueBaseModel. Besides the name, type and uri,
 * it carries price data, a seller count, the index of the section it belongs to, one in-category
 * name and uri, and a list of categories. Nothing here checks that the fields agree with each
 * other or with the type.
 */
package com.torbeto.torbeto.models;

import java.util.ArrayList;

/**
 * One search suggestion: a keyword, product, filter or search, with the categories it is found in.
 */
public class AutoSuggest extends UniqueBaseModel {
    private String name;
    private String type;
    private String uri;
    private String image;
    /**
     * price, promoPrice and low are plain doubles, so each reads 0 until it is set.
     */
    private double price;
    private double promoPrice;
    private double low;
    private String weight;
    private int sellerCount;
    /**
     * Defaults to 0 when it is never set, which is the same as the first section.
     */
    private int sectionIndex;
    /**
     * This single category name and uri are kept apart from inCategories, and nothing here keeps
     * the two in step.
     */
    private String inCategoryName;
    private String inCategoryUri;
    /**
     * Starts as an empty list, so getInCategories returns an empty list, not null, until a setter
     * replaces it. setInCategories stores the list it is given, so passing null makes the getter
     * return null.
     */
    private ArrayList<AutoSuggestInCategory> inCategories = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPromoPrice(double promoPrice) {
        this.promoPrice = promoPrice;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getSellerCount() {
        return sellerCount;
    }

    public void setSellerCount(int sellerCount) {
        this.sellerCount = sellerCount;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public String getInCategoryName() {
        return inCategoryName;
    }

    public void setInCategoryName(String inCategoryName) {
        this.inCategoryName = inCategoryName;
    }

    public String getInCategoryUri() {
        return inCategoryUri;
    }

    public void setInCategoryUri(String inCategoryUri) {
        this.inCategoryUri = inCategoryUri;
    }

    public ArrayList<AutoSuggestInCategory> getInCategories() {
        return inCategories;
    }

    public void setInCategories(ArrayList<AutoSuggestInCategory> inCategories) {
        this.inCategories = inCategories;
    }
}
