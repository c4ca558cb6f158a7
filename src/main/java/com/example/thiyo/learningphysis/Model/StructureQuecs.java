/*
 * Another seven-field question record with an id, two image links, answer height and width, an
 * index and a structure, each with a getter and setter. Nothing is validated or derived. Objects
 * are filled either all at once by the full constructor or field by field after the empty one.
 */
package com.example.thiyo.learningphysis.Model;

public class StructureQuecs {
    /**
     * Package access lets same-package code set these fields directly.
     */
    String id;
    String imageLink;
    String imageAnsLink;
    /**
     * Both size ints default to zero after the empty constructor and accept any value, negatives
     * included.
     */
    int ansHeight;
    int ansWidht;
    String index;
    String structure;

    public StructureQuecs() {

    }

    public StructureQuecs(String id, String imageLink, String imageAnsLink, int ansHeight, int ansWidht, String index, String structure) {
        this.id = id;
        this.imageLink = imageLink;
        this.imageAnsLink = imageAnsLink;
        this.ansHeight = ansHeight;
        this.ansWidht = ansWidht;
        this.index = index;
        this.structure = structure;
    }


    //  setter & getter

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getImageAnsLink() {
        return imageAnsLink;
    }

    public void setImageAnsLink(String imageAnsLink) {
        this.imageAnsLink = imageAnsLink;
    }

    public int getAnsHeight() {
        return ansHeight;
    }

    public void setAnsHeight(int ansHeight) {
        this.ansHeight = ansHeight;
    }

    public int getAnsWidht() {
        return ansWidht;
    }

    public void setAnsWidht(int ansWidht) {
        this.ansWidht = ansWidht;
    }
}
