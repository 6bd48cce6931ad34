package com.torbeto.torbeto.ab_testing;

/**
 * Returns fixed answers without contacting any experiment service.
 */
public class NoAbTool extends AbTool {
  @Override
  public int getSaleDealType() {
    return 4;
  }

  @Override
  public boolean showQuickReorder() {
    return true;
  }
}
