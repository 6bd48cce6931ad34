/*
 * Base for providers of A/B-tested settings: subclasses answer the sale deal type and the quick
 * reorder switch. Subclasses in this package share the package-visible key and the variable field.
 */
package com.torbeto.torbeto.ab_testing;

import com.taplytics.sdk.TaplyticsVar;

public abstract class AbTool {
  protected static final String TAG = TaplyticsTool.class.getSimpleName();
  static final String SALE_DEAL_TYPE = "deal_sale_type";

  /**
   * Left null here; a subclass may create it lazily on first use.
   */
  TaplyticsVar<Number> mSaleDealType;

  public abstract int getSaleDealType();
  public abstract boolean showQuickReorder();
}
