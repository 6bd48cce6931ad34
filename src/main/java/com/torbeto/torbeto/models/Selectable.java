package com.torbeto.torbeto.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a model together with a selection state.
 *
 * @param <T> the wrapped model type
 * @param <State> the selection state type
 */
public class Selectable<T extends UniqueModel, State>
    implements UniqueModel {

  /**
   * Final, so a wrapper always points at the same item; only the selection state can change.
   */
  private final T mItem;
  /**
   * Stays null until setState is called, including for every wrapper created by wrap.
   */
  private State mState;

  public Selectable(T item) {
    mItem = item;
  }

  public State getState() {
    return mState;
  }

  public void setState(State state) {
    mState = state;
  }

  public T getItem() {
    return mItem;
  }

  /**
   * The id always comes from the wrapped item, so a wrapper matches its item when compared by id.
   */
  @Override public long getId() {
    return mItem.getId();
  }

  /**
   * Builds a new list with one wrapper per item, in the same order, each with a null state.
   */
  public static <T extends UniqueModel, State> List<Selectable<T, State>> wrap(List<T> items) {

    final ArrayList<Selectable<T, State>> result = new ArrayList<>(items.size());
    for (T item : items) {
      result.add(new Selectable<T, State>(item));
    }
    return result;
  }
}
