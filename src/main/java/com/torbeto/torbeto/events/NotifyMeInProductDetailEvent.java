package com.torbeto.torbeto.events;

/**
 * This will notify that need to show notify me on the product detail
 */
public class NotifyMeInProductDetailEvent extends BaseEvent {

}
