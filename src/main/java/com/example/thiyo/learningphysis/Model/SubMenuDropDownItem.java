/*
 * Describes one drop-down entry of a sub-menu as nine strings: a name, id and structure, two PDF
 * links, two tab labels and two counts. Because it is Serializable and holds only Strings, it can
 * travel whole in a Bundle as a Serializable extra.
 */
package com.example.thiyo.learningphysis.Model;

import java.io.Serializable;

public class SubMenuDropDownItem implements Serializable {
    String name;
    String id;
    String structure;
    private String pdfUrl;
    private String pdfQustionPdfUrl;
    private String tabMenuOne;
    private String tabMenuTwo;
    /**
     * Counts are kept as strings, so no numeric parsing or range check happens here, and any
     * arithmetic needs the reader to parse them first.
     */
    private String countPdf;
    private String countQ;

    /**
     * Takes nine strings in a fixed order: name, id and structure first, then both PDF links, both
     * tab labels and the two counts. Swapping two adjacent arguments still compiles, so the order
     * must be checked by eye.
     */
    public SubMenuDropDownItem(String name, String id, String structure, String pdfUrl, String pdfQustionPdfUrl, String tabMenuOne, String tabMenuTwo, String countPdf, String countQ) {
        this.name = name;
        this.id = id;
        this.structure = structure;
        this.pdfUrl = pdfUrl;
        this.pdfQustionPdfUrl = pdfQustionPdfUrl;
        this.tabMenuOne = tabMenuOne;
        this.tabMenuTwo = tabMenuTwo;
        this.countPdf = countPdf;
        this.countQ = countQ;
    }

    public String getCountPdf() {
        return countPdf;
    }

    public void setCountPdf(String countPdf) {
        this.countPdf = countPdf;
    }

    public String getCountQ() {
        return countQ;
    }

    public void setCountQ(String countQ) {
        this.countQ = countQ;
    }

    /**
     * Leaves every field null until setters run.
     */
    public SubMenuDropDownItem() {
    }
    public String getPdfQustionPdfUrl() {
        return pdfQustionPdfUrl;
    }

    public void setPdfQustionPdfUrl(String pdfQustionPdfUrl) {
        this.pdfQustionPdfUrl = pdfQustionPdfUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getTabMenuOne() {
        return tabMenuOne;
    }

    public void setTabMenuOne(String tabMenuOne) {
        this.tabMenuOne = tabMenuOne;
    }

    public String getTabMenuTwo() {
        return tabMenuTwo;
    }

    public void setTabMenuTwo(String tabMenuTwo) {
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

    @Override
    public String toString() {
        // Lists seven fields in declaration order. countPdf and countQ are not included in the
        // text.
        return "SubMenuDropDownItem{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", structure='" + structure + '\'' +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", pdfQustionPdfUrl='" + pdfQustionPdfUrl + '\'' +
                ", tabMenuOne='" + tabMenuOne + '\'' +
                ", tabMenuTwo='" + tabMenuTwo + '\'' +
                '}';
    }
}
