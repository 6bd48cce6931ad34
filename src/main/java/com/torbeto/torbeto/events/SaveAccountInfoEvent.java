/*
 * Holds an immutable event with four account fields, set once in the constructor and only read
 * afterwards. Nothing here validates or trims them, so empty or null values reach the receiver
 * exactly as given.
 */
package com.torbeto.torbeto.events;

/**
 * Carries the account details the user asked to save.
 */
public class SaveAccountInfoEvent extends BaseEvent {
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String contactNumber;

    public SaveAccountInfoEvent(String firstName, String lastName, String email, String contactNumber) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.contactNumber = contactNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
