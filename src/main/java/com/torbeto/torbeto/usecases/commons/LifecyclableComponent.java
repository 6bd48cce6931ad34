package com.torbeto.torbeto.usecases.commons;

/**
 * Component driven by an owner's create and destroy callbacks; onDestroy should undo what onCreate
 * set up.
 */
public interface LifecyclableComponent {

    /**
     * Do whatever you need in this method to initialize the component
     */
    void onCreate();

    /**
     * Do whatever you need in this method to destroy the component
     */
    void onDestroy();
}
