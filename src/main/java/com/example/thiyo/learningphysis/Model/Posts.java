package com.example.thiyo.learningphysis.Model;

import java.io.Serializable;

/**
 * A post shown in the search or featured list.
 */
public class Posts implements Serializable {
    /**
     * No constructor or setter in this class assigns these fields.
     */
    private String title;
    private String imageUrl;
    private String category;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCategory() {
        return category;
    }
}
