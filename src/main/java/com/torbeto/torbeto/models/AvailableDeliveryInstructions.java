/*
 * Holds the instruction texts. The list stays null until setInstructions is called, and the setter
 * stores the list it is given.
 */
package com.torbeto.torbeto.models;

import java.util.List;

/**
 * The preset delivery instructions the support API offers.
 */
public class AvailableDeliveryInstructions extends BaseModel {
    private List<String> instructions;

    public List<String> getInstructions() { return instructions; }
    public void setInstructions(List<String> instructions) { this.instructions = instructions; }
}
