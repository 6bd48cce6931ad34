package com.torbeto.torbeto.events;

/**
 * BaseEvent subclass with no fields, so an instance carries nothing beyond its type.
 */
public class AddToListEvent extends BaseEvent {}
