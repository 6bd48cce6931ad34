/*
 * Event with no fields; its type alone is the signal.
 */
package com.torbeto.torbeto.events;

public class ReservedSlotExpiringEvent extends BaseEvent { }
