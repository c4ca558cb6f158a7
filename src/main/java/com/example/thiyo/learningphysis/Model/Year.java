package com.example.thiyo.learningphysis.Model;

/**
 * An A/L year choice of the "Year" collection.
 */
public class Year extends ParentSpineer {

    /**
     * Empty choice, filled later through setName.
     */
    public Year() {
    }

    public Year(String name) {
        super(name);
    }
}
