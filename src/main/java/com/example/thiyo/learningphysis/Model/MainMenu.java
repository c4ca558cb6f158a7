package com.example.thiyo.learningphysis.Model;

import java.io.Serializable;

/**
 * A top-level menu entry of the "MainMenu" collection; its structure picks the screen that opens it.
 */
public class MainMenu implements Serializable {
    private String id;
    private String name;
    /**
     * MainMenuActivity shows the sub-menu list for "str3" and the drop-down sections for any other
     * value, null included.
     */
    private String structure;

    /**
     * Firestore's toObjects in MainActivity needs this public no-argument constructor and the
     * setters.
     */
    public MainMenu() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }
}
