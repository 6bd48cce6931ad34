/*
 * Connects EditOrCreateListDialog to its inflated layout. The constructor looks up each required
 * view by id, casts it and stores it in the dialog's field. It also wires the save and cancel
 * buttons to the dialog's click methods. unbind reverses this by clearing the fields and
 * listeners, and it can run only once.
 */
package com.torbeto.torbeto.usecases.my_list.create_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class EditOrCreateListDialog_ViewBinding implements Unbinder {
  private EditOrCreateListDialog target;

  /**
   * Kept only so unbind can detach the click listeners it installed.
   */
  private View saveView;
  private View cancelView;

  @UiThread
  public EditOrCreateListDialog_ViewBinding(final EditOrCreateListDialog target, View source) {
    this.target = target;

    target.mTitleInput = Utils.findRequiredViewAsType(source, R.id.input_list_title, "field 'mTitleInput'", EditText.class);
    target.mDescriptionInput = Utils.findRequiredViewAsType(source, R.id.input_list_description, "field 'mDescriptionInput'", EditText.class);
    // The description names both the field and the method that need this view, and it is used in
    // the error raised if the id is missing.
    View view = Utils.findRequiredView(source, R.id.save, "field 'mCreateListButton' and method 'onClickCreateList'");
    target.mCreateListButton = Utils.castView(view, R.id.save, "field 'mCreateListButton'", RMButton.class);
    saveView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame after one is handled,
    // so a quick double tap on save calls onClickCreateList once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateList();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelButton' and method 'onClickCancel'");
    target.mCancelButton = Utils.castView(view, R.id.cancel, "field 'mCancelButton'", RMButton.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    target.mTitleInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_title, "field 'mTitleInputLayout'", TextInputLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditOrCreateListDialog target = this.target;
    // target also serves as the bound flag: null means unbind has already run, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleInput = null;
    target.mDescriptionInput = null;
    target.mCreateListButton = null;
    target.mCancelButton = null;
    target.mTitleInputLayout = null;
    target.mTitle = null;

    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
