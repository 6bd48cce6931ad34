/*
 * BaseEvent subclass with no fields; receivers react to its type alone.
 */
package com.torbeto.torbeto.events;

public class HideNotificationEvent extends BaseEvent {}
