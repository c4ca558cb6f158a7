package com.example.thiyo.learningphysis.Model;

import java.io.Serializable;

/**
 * A section of a drop-down menu; its items live in the "SubMenuDropDownItem" sub-collection.
 */
public class SubMenuDropDown implements Serializable {
    /**
     * Names the document whose "SubMenuDropDownItem" sub-collection holds this section's items.
     */
    private String id;
    private String name;

    public SubMenuDropDown() {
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
}
