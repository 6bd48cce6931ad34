/*
 * Empty superclass that several events in this package extend; it adds no state or behaviour.
 */
package com.torbeto.torbeto.events;

public class BaseEvent {}
