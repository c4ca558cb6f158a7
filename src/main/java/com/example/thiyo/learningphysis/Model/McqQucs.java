/*
 * Holds one question record: an id, question and answer image links, answer size as two ints, an
 * index and a structure value. Values come from the seven-argument constructor or the setters. The
 * empty constructor leaves every field null or zero.
 */
package com.example.thiyo.learningphysis.Model;

public class McqQucs {
    String id;
    String imageLink;
    String imageAnsLink;
    int ansHeight;
    int ansWidht;
    String index;

    /**
     * Assigned only by the full constructor and has no getter or setter here, so code outside this
     * package cannot read it back.
     */
    String structure;


    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public McqQucs() {

    }

    public McqQucs(String id, String imageLink, String imageAnsLink, int ansHeight, int ansWidht, String index, String structure) {
        this.id = id;
        this.imageLink = imageLink;
        this.imageAnsLink = imageAnsLink;
        this.ansHeight = ansHeight;
        this.ansWidht = ansWidht;
        this.index = index;
        this.structure = structure;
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
