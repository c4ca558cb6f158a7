/*
 * Holds one favourite post row as an immutable value. The constructor fixes all six values and
 * only getters expose them, so changing a favourite means building a new object.
 */
package com.example.thiyo.learningphysis.Model;

/**
 * A row of the favourite posts table.
 */
public class FavoriteModel {
    private int id;
    private String title;
    private String details;
    private String imageUrl;
    private String pdfUrl;
    private String postCategory;

    /**
     * The five arguments after id are all Strings. Swapping two of them still compiles but
     * mislabels the row, so callers must keep this order.
     */
    public FavoriteModel(int id, String title, String details, String imageUrl, String pdfUrl, String postCategory) {
        this.id = id;
        this.title = title;
        this.details = details;
        this.imageUrl = imageUrl;
        this.pdfUrl = pdfUrl;
        this.postCategory = postCategory;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPostCategory() {
        return postCategory;
    }
}
