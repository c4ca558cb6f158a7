/*
 * Pairs a question number with a PDF link, both kept as strings, in a Serializable object that can
 * be passed between screens.
 */
package com.example.thiyo.learningphysis.Model;

import java.io.Serializable;

public class TypeQueStionStructureONe implements Serializable {
    String qNumber, qPdfLink;

    public TypeQueStionStructureONe() {
    }

    public TypeQueStionStructureONe(String qNumber, String qPdfLink) {
        this.qNumber = qNumber;
        this.qPdfLink = qPdfLink;
    }

    public String getqNumber() {
        return qNumber;
    }

    public void setqNumber(String qNumber) {
        this.qNumber = qNumber;
    }

    public String getqPdfLink() {
        return qPdfLink;
    }

    public void setqPdfLink(String qPdfLink) {
        this.qPdfLink = qPdfLink;
    }

    @Override
    public String toString() {
        // Renders both fields quoted: number 3 and link a.pdf give
        // TypeQueStionStructureONe{qNumber='3', qPdfLink='a.pdf'}.
        return "TypeQueStionStructureONe{" +
                "qNumber='" + qNumber + '\'' +
                ", qPdfLink='" + qPdfLink + '\'' +
                '}';
    }
}
