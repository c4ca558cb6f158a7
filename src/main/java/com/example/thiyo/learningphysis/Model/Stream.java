package com.example.thiyo.learningphysis.Model;

/**
 * A subject stream choice of the "Stream" collection.
 */
public class Stream extends ParentSpineer {

    /**
     * Empty choice, filled later through setName.
     */
    public Stream() {
    }

    public Stream(String name) {
        super(name);
    }
}
