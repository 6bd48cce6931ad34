package com.torbeto.torbeto.models;

/**
 * A set of classes inheriting from this interface
 * should have unique identifiers.
 *
 */
public interface UniqueModel {
    /**
     * Identifier that tells instances of the same class apart.
     */
    long getId();
}
