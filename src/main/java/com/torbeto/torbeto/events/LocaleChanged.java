/*
 * Carries the new Locale, set once in the constructor and exposed through getNewLocale.
 */
package com.torbeto.torbeto.events;

import java.util.Locale;

public class LocaleChanged {
    private final Locale newLocale;

    public LocaleChanged(final Locale newLocale) {
        this.newLocale = newLocale;
    }

    public Locale getNewLocale() {
        return newLocale;
    }
}
