package com.example.thiyo.learningphysis.Model;

/**
 * A district choice of the "District" collection.
 */
public class District extends ParentSpineer {

    /**
     * Empty choice, filled later through setName.
     */
    public District() {
    }

    public District(String name) {
        super(name);
    }
}
