/*
 * Looks up the header, account status and current action text views by id in the source view and
 * assigns them to a MigrationViewHolder, then nulls those fields on unbind.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public final class MigrationViewHolder_ViewBinding implements Unbinder {
  private MigrationViewHolder target;

  @UiThread
  public MigrationViewHolder_ViewBinding(MigrationViewHolder target, View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'tvHeader'", TextView.class);
    target.tvAccountStatus = Utils.findRequiredViewAsType(source, R.id.accountStatusText, "field 'tvAccountStatus'", TextView.class);
    target.tvActiontext = Utils.findRequiredViewAsType(source, R.id.currentActionText, "field 'tvActiontext'", TextView.class);
  }

  @Override
  public void unbind() {
    MigrationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the already-cleared check
    // above.
    this.target = null;

    target.tvHeader = null;
    target.tvAccountStatus = null;
    target.tvActiontext = null;
  }
}
