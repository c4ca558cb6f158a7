/*
 * Plain holder for one question record: an id, question and answer image links, answer height and
 * width, an index and a structure value. The full constructor fills all seven; the empty one
 * leaves the strings null and both ints zero until setters run.
 */
package com.example.thiyo.learningphysis.Model;

public class EssayQuec {
    /**
     * Fields have package access, so classes in this package can change them without going through
     * the setters.
     */
    String id;
    String imageLink;
    String imageAnsLink;
    /**
     * Stored as given with no range check, so zero or negative sizes pass through.
     */
    int ansHeight;
    int ansWidht;
    String index;
    String structure;

    public EssayQuec() {

    }


    public EssayQuec(String id, String imageLink, String imageAnsLink, int ansHeight, int ansWidht, String index, String structure) {
        this.id = id;
        this.imageLink = imageLink;
        this.imageAnsLink = imageAnsLink;
        this.ansHeight = ansHeight;
        this.ansWidht = ansWidht;
        this.index = index;
        this.structure = structure;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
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
