package com.torbeto.torbeto.events;

/**
 * Field-less class that does not extend BaseEvent; only its type carries meaning.
 */
public class AddCreditCardSelectedEvent {}
