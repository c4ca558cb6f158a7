package com.example.thiyo.learningphysis.Model;

import java.io.Serializable;

/**
 * Base of the spinner models; MyValidation reads the name of the placeholder at position 0.
 */
public class ParentSpineer implements Serializable {
    /**
     * Null when built with the no-argument constructor and never set.
     */
    private String name;

    public ParentSpineer() {
    }

    public ParentSpineer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
