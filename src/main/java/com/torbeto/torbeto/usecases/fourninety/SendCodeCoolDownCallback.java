/*
 * Declares a single no-argument callback, onCoolDown, for use within this package.
 */
package com.torbeto.torbeto.usecases.fourninety;

interface SendCodeCoolDownCallback {

    void onCoolDown();
}
