/*
 * Empty event posted on the bus when the user asks to clear all recent searches.
 */
package com.torbeto.torbeto.usecases.search;

class ClearAllRecentSearchEvent {
    public ClearAllRecentSearchEvent() {

    }
}
