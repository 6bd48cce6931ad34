/*
 * Second type argument of Selectable; ListCheckViewHolder ticks the box only for SELECTED.
 */
package com.torbeto.torbeto.usecases.my_list.add_to_list;

/**
 * Whether the dialog's product is in a list.
 */
enum ListState {
    SELECTED,
    NOT_SELECTED
}
