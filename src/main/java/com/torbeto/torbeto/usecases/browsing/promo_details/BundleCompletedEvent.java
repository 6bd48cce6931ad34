/*
 * Carries no data; only its type identifies the event.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

class BundleCompletedEvent {
    BundleCompletedEvent() {}
}
