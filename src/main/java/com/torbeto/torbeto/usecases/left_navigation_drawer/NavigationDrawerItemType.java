/*
 * Lists the kinds of drawer entries; Dynamic alone may appear many times, keyed by category id.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

public enum NavigationDrawerItemType {
    TryLiveUp, List, MyAccount, Settings, Explore, OnSale, New, MarketPlace, Reserve, Feedback, Dynamic
}
