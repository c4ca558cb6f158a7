/*
 * Holds one search result as six strings plus a favourite flag, with a getter and setter for each
 * field. toString gives a readable dump of the strings.
 */
package com.example.thiyo.learningphysis.Model;

public class SearchModel {
    String id, path, post_id, stext, str, tags;
    /**
     * Not a constructor parameter. It starts false on every new instance and changes only through
     * setFavorite or direct access from within the package.
     */
    boolean isFavorite;

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public SearchModel() {

    }

    public SearchModel(String id, String path, String post_id, String stext, String str, String tags) {
        this.id = id;
        this.path = path;
        this.post_id = post_id;
        this.stext = stext;
        this.str = str;
        this.tags = tags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setStext(String stext) {
        this.stext = stext;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getStext() {
        return stext;
    }

    public String getStr() {
        return str;
    }

    public String getTags() {
        return tags;
    }

    @Override
    public String toString() {
        // Prints the six string fields in declaration order, with null shown as the text null. The
        // favourite flag is left out.
        return "SearchModel{" +
                "id='" + id + '\'' +
                ", path='" + path + '\'' +
                ", post_id='" + post_id + '\'' +
                ", stext='" + stext + '\'' +
                ", str='" + str + '\'' +
                ", tags='" + tags + '\'' +
                '}';
    }
}
