/*
 * Pairs a list of products with a kind of relation, converted from an integer code when the set is
 * built, plus an optional title that stays null until setTitle is called.
 */
package com.torbeto.torbeto.models;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a set of related products, there are various sets e.g SAME_STORE, SAME_BRAND
 */
public class RelatedProductSet {
  private List<Product> products;
  private RelatedProductSetType type;
  private String title;

  /**
   * The code must be 1 to 5; for example 2 becomes SAME_BRAND, while 0 or 6 makes forValue throw
   * IllegalArgumentException and no set is created.
   */
  public RelatedProductSet(int relatedProductSetType, List<Product> products) {
    this.type = RelatedProductSetType.forValue(relatedProductSetType);
    this.products = products;
  }

  public RelatedProductSetType getType() {
    return type;
  }

  public void setType(RelatedProductSetType type) {
    this.type = type;
  }

  public List<Product> getProducts() {
    return products;
  }

  public void setProducts(List<Product> products) {
    this.products = products;
  }

  /**
   * Gets the title of this related product set
   * @return the title
   */
  public String getTitle() {
    return title;
  }

  /**
   * Set the title of this related product set
   * @param title the title
   */
  public void setTitle(String title) {
    this.title = title;
  }

  public enum RelatedProductSetType {
    SAME_STORE(1), SAME_BRAND(2), SIMILAR_PRODUCT(3), MIX_AND_MATCH(4), SAME_PRODUCT(5);

    /**
     * Filled once in the static block, which runs after all constants exist, so every constant
     * already has its typeValue when the block reads it.
     */
    private static final Map<Integer, RelatedProductSetType> PRODUCT_SET_TYPE_MAP = new HashMap<>();

    static {
      PRODUCT_SET_TYPE_MAP.put(SAME_STORE.getTypeValue(), SAME_STORE);
      PRODUCT_SET_TYPE_MAP.put(SAME_BRAND.getTypeValue(), SAME_BRAND);
      PRODUCT_SET_TYPE_MAP.put(SIMILAR_PRODUCT.getTypeValue(), SIMILAR_PRODUCT);
      PRODUCT_SET_TYPE_MAP.put(MIX_AND_MATCH.getTypeValue(), MIX_AND_MATCH);
      PRODUCT_SET_TYPE_MAP.put(SAME_PRODUCT.getTypeValue(), SAME_PRODUCT);
    }

    private final int typeValue;

    RelatedProductSetType(int typeValue) {
      this.typeValue = typeValue;
    }

    public int getTypeValue() {
      return typeValue;
    }

    /**
     * Looks the code up in the map and turns a missing entry into an IllegalArgumentException
     * instead of returning null.
     */
    public static RelatedProductSetType forValue(int relatedProductSetType) {
      RelatedProductSetType type = PRODUCT_SET_TYPE_MAP.get(relatedProductSetType);
      if (type == null) {
        throw new IllegalArgumentException("Invalid releated product set type");
      }
      return type;
    }
  }
}
