package com.torbeto.torbeto.events;

/**
 * Triggered when the reserved slot expires.
 */
public class ReservedSlotExpiredEvent extends BaseEvent { }
