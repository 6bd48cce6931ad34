package com.torbeto.torbeto.ab_testing;

import com.taplytics.sdk.TaplyticsVar;

/**
 * Reads the sale deal type from a Taplytics remote variable, while quick reorder is always on.
 */
public class TaplyticsTool extends AbTool {
  @Override
  public int getSaleDealType() {
    // The variable is created on the first call and reused afterwards, so only one TaplyticsVar
    // exists per tool instance.
    if (mSaleDealType == null) {
      // The value 1 is the default the SDK reports until a remote value is available.
      mSaleDealType = new TaplyticsVar<Number>(SALE_DEAL_TYPE, 1);
    }
    // get() yields a Number; intValue() truncates any fractional value, so 2.7 becomes 2.
    return mSaleDealType.get().intValue();
  }

  @Override
  public boolean showQuickReorder() {
    return true;
  }
}
