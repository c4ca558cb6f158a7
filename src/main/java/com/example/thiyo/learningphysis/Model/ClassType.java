/*
 * Holds the data of one class card as five string properties with getters and setters. It
 * implements Serializable, so a whole card can travel as an Intent extra or in a Bundle.
 */
package com.example.thiyo.learningphysis.Model;

import java.io.Serializable;

/**
 * One class card under a "Class" collection; count is the PDF's update count, kept as a string.
 */
public class ClassType implements Serializable {
    private String id;
    private String title;
    private String imgLink;
    private String pdfLink;
    /**
     * Because the count is text, a caller must parse it before comparing counts numerically. It
     * stays null until setCount is called.
     */
    private String count;

    /**
     * The public no-argument constructor leaves every field null. Bean-style mappers need it to
     * build an instance before they call the setters.
     */
    public ClassType() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
