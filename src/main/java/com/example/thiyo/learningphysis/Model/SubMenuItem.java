/*
 * Holds one sub-menu entry as six strings: a name, id, structure and three tab labels, with a
 * getter and setter for each. Being Serializable, it can be passed whole as an extra between
 * screens.
 */
package com.example.thiyo.learningphysis.Model;

import java.io.Serializable;

public class SubMenuItem implements Serializable {
    String name, id, structure;
    String tabMenuOne;
    String tabMenuThree;
    String tabMenuTwo;

    public SubMenuItem() {
    }

    /**
     * Parameters run one, two, three, while the body assigns three before two. Assignment is by
     * name, so tabMenuThree still receives the last argument.
     */
    public SubMenuItem(String name, String id, String structure, String tabMenuOne, String tabMenuTwo, String tabMenuThree) {
        this.name = name;
        this.id = id;
        this.structure = structure;
        this.tabMenuOne = tabMenuOne;
        this.tabMenuThree = tabMenuThree;
        this.tabMenuTwo = tabMenuTwo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getTabMenuOne() {
        return tabMenuOne;
    }

    public void setTabMenuOne(String tabMenuOne) {
        this.tabMenuOne = tabMenuOne;
    }

    public String getTabMenuThree() {
        return tabMenuThree;
    }

    public void setTabMenuThree(String tabMenuThree) {
        this.tabMenuThree = tabMenuThree;
    }

    public String getTabMenuTwo() {
        return tabMenuTwo;
    }

    public void setTabMenuTwo(String tabMenuTwo) {
        this.tabMenuTwo = tabMenuTwo;
    }
}
