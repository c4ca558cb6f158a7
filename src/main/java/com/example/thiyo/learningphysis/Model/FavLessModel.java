/*
 * Holds one row of the favourite lessons table as an immutable value: a numeric row id and three
 * strings, all set once in the constructor and only read afterwards.
 */
package com.example.thiyo.learningphysis.Model;

/**
 * A row of the favourite lessons table.
 */
public class FavLessModel {
    /**
     * This is the table's own row key, not the post id held in post_id.
     */
    private int id;
    private String post_id;
    private String path;
    private String structure;

    public FavLessModel(int id, String post_id, String path, String structure) {
        this.id = id;
        this.post_id = post_id;
        this.path = path;
        this.structure = structure;
    }

    public int getId() {
        return id;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getPath() {
        return path;
    }

    public String getStructure() {
        return structure;
    }
}
