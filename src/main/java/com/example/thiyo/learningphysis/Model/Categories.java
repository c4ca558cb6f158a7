package com.example.thiyo.learningphysis.Model;

import java.io.Serializable;

/**
 * A post category shown in the category list.
 */
public class Categories implements Serializable {
    /**
     * Nothing in this class assigns these fields, so the getters return null until something fills
     * them from outside.
     */
    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
