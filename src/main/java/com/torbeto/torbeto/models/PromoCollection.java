/*
 * Groups a list of promotions with two counts, totalItemsOnSale and totalItemCount, which are
 * stored as given and not derived from the list. The list starts empty, and setPromos replaces it
 * with the caller's list.
 */
package com.torbeto.torbeto.models;

import java.util.ArrayList;

/**
 * Wrapper of promotions
 */
public class PromoCollection extends BaseModel {

  private int totalItemsOnSale;
  private int totalItemCount;
  private ArrayList<Promo> promos = new ArrayList<>();

  public int getTotalItemsOnSale() {
    return totalItemsOnSale;
  }

  public void setTotalItemsOnSale(int totalItemsOnSale) {
    this.totalItemsOnSale = totalItemsOnSale;
  }

  public int getTotalItemCount() {
    return totalItemCount;
  }

  public void setTotalItemCount(int totalItemCount) {
    this.totalItemCount = totalItemCount;
  }

  public ArrayList<Promo> getPromos() {
    return promos;
  }

  public void setPromos(ArrayList<Promo> promos) {
    this.promos = promos;
  }
}
