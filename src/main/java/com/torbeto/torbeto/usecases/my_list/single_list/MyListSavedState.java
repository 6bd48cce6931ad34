/*
 * Carries a view's FilterSelection through Android's saved-state mechanism. writeToParcel appends
 * the selection after the parent state. The private Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two must stay in step.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;

class MyListSavedState extends View.BaseSavedState {
  private final FilterSelection selection;

  MyListSavedState(Parcelable superState, FilterSelection selection) {
    super(superState);
    this.selection = selection;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(selection, flags);
  }

  private MyListSavedState(Parcel in) {
    super(in);
    // FilterSelection's own class loader is passed so the parcelable class can be resolved when
    // unparcelling.
    selection = in.readParcelable(FilterSelection.class.getClassLoader());
  }

  public FilterSelection getFilterSelection() {
    return selection;
  }

  public static final Parcelable.Creator<MyListSavedState> CREATOR
      = new Parcelable.Creator<MyListSavedState>() {
    public MyListSavedState createFromParcel(Parcel in) {
      return new MyListSavedState(in);
    }

    public MyListSavedState[] newArray(int size) {
      return new MyListSavedState[size];
    }
  };
}
