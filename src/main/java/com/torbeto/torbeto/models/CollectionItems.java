/*
 * CollectionItems holds one result page of items of type T together with the data shown around it:
 * total and on-sale counts, category facets, promo, deal, store, filter, breadcrumbs, images,
 * credit card benefits, a title and suggestion, and flags. Related product sets are only ever
 * appended through addRelatedProductSet and read back by type, each getter returning the first set
 * in insertion order that matches, or null. getBanner prefers the page banner and otherwise falls
 * back to the first image whose name is neither "icon" nor "mobile".
 */
package com.torbeto.torbeto.models;

import android.content.Context;
import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.themes.Image;

import java.util.ArrayList;
import java.util.List;

public class CollectionItems<T extends BaseModel> extends BaseModel {
    /**
     * Starts empty, but setTotalItems(null) leaves it null, so callers of getTotalItems must allow
     * for that.
     */
    private ArrayList<T> totalItems = new ArrayList<>();

    private ArrayList<CreditCardBenefit> creditCardsBenefits;

    /**
     * Final with no setter, so the list only grows through addRelatedProductSet and is never
     * replaced.
     */
    private final List<RelatedProductSet> relatedProductSets = new ArrayList<>();

    private ArrayList<Deal> deals = new ArrayList<>();

    private int totalItemCount;
    /**
     * -1 until a count is set, unlike totalItemCount, which starts at 0.
     */
    private int totalItemOnSaleCount = -1;

    private ArrayList<Facet> categories = new ArrayList<>();

    private Promo promo = new Promo();

    private Deal deal = new Deal();

    private Store store = new Store();
    private Filter filter = new Filter();
    private ArrayList<BreadCrumb> breadCrumbs = new ArrayList<>();

    private List<Image> images = new ArrayList<>();

    private String title;
    private String suggestion;

    private CategoryBanner mPageBanner;
    private boolean inexact;
    private boolean otpOptionAvailable;

    /**
     * Clears and refills the same list instance, so a list obtained earlier from getBreadCrumbs
     * sees the new contents; a null argument throws a NullPointerException from addAll.
     */
    public void setBreadCrumbs(List<BreadCrumb> models) {
        breadCrumbs.clear();
        breadCrumbs.addAll(models);
    }

    public List<BreadCrumb> getBreadCrumbs() {
        return breadCrumbs;
    }

    public ArrayList<T> getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(List<T> totalItems) {
        // A null or an ArrayList is stored by reference through an unchecked cast; any other List
        // is copied into a new ArrayList. For example, passing a LinkedList of three items stores
        // a new three-item ArrayList.
        this.totalItems = totalItems == null || totalItems instanceof ArrayList
                ? (ArrayList<T>) totalItems : new ArrayList<>(totalItems);
    }

    @Nullable
    public RelatedProductSet getSameBrandProductSet() {
        for (RelatedProductSet productSet : relatedProductSets) {
            // Matches either SAME_BRAND or SAME_STORE, so whichever of the two was added first is
            // returned.
            if (productSet.getType() == RelatedProductSet.RelatedProductSetType.SAME_BRAND ||
                    productSet.getType() == RelatedProductSet.RelatedProductSetType.SAME_STORE) {
                return productSet;
            }
        }
        return null;
    }

    @Nullable
    public RelatedProductSet getSimilarProductSet() {
        for (RelatedProductSet productSet: relatedProductSets) {
            if (productSet.getType() == RelatedProductSet.RelatedProductSetType.SIMILAR_PRODUCT) {
                return productSet;
            }
        }
        return null;
    }

    @Nullable
    public RelatedProductSet getMixAndMatchProductSet() {
        for (RelatedProductSet productSet: relatedProductSets) {
            if (productSet.getType() == RelatedProductSet.RelatedProductSetType.MIX_AND_MATCH) {
                return productSet;
            }
        }
        return null;
    }

    @Nullable
    public RelatedProductSet getSameProductSet() {
        for (RelatedProductSet productSet: relatedProductSets) {
            if (productSet.getType() == RelatedProductSet.RelatedProductSetType.SAME_PRODUCT) {
                return productSet;
            }
        }
        return null;
    }

    public void addRelatedProductSet(RelatedProductSet relatedProductSet) {
        this.relatedProductSets.add(relatedProductSet);
    }

    public ArrayList<Deal> getDeals() {
        return deals;
    }

    public void setDeals(ArrayList<Deal> deals) {
        this.deals = deals;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public int getTotalItemOnSaleCount() {
        return totalItemOnSaleCount;
    }

    public void setTotalItemOnSaleCount(int totalItemOnSaleCount) {
        this.totalItemOnSaleCount = totalItemOnSaleCount;
    }

    public ArrayList<Facet> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Facet> categories) {
        this.categories = categories;
    }

    public Promo getPromo() {
        return promo;
    }

    public void setPromo(Promo promo) {
        this.promo = promo;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    @Nullable
    public Image getBanner(final Context context) {
        if (mPageBanner != null) {
            // The page banner wins even when images exist, and a new Image is built from it on
            // every call.
            return new Image(context, mPageBanner);
        } else if (!images.isEmpty()) {
            for (Image image : images) {
                // Skips images named "icon" and "mobile" and returns the first other one: for
                // images named icon, mobile and cover, cover is returned. An image with a null
                // name throws a NullPointerException here.
                if (!image.getName().equals("icon")
                        && !image.getName().equals("mobile")) {
                    return image;
                }
            }
        }

        return null;
    }

    public boolean isInexact() {
        return inexact;
    }

    public void setInexact(boolean inexact) {
        this.inexact = inexact;
    }

    public void setOtpOptionAvailable(boolean otpOptionAvailable) {
        this.otpOptionAvailable = otpOptionAvailable;
    }

    public boolean isOtpOptionAvailable() {
        return otpOptionAvailable;
    }

    public void setPageBanner(CategoryBanner pageBanner) {
        mPageBanner = pageBanner;
    }

    @Nullable
    public ArrayList<CreditCardBenefit> getCreditCardsBenefits() {
        // This field has no initializer, so the result is null until setCreditCardsBenefits is
        // called.
        return creditCardsBenefits;
    }

    public void setCreditCardsBenefits(ArrayList<CreditCardBenefit> creditCardsBenefits) {
        this.creditCardsBenefits = creditCardsBenefits;
    }
}
