/*
 * Carries a single title string that can be passed between Android components as a Parcelable.
 */
package com.example.thiyo.learningphysis.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildList implements Parcelable {

    private String title;

    public ChildList(String title){

        this.title = title;

    }


    /**
     * Rebuilds the object by reading the one string that writeToParcel writes. If fields are
     * added, the read order must match the write order.
     */
    protected ChildList(Parcel in) {
        title = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<ChildList> CREATOR = new Creator<ChildList>() {
        @Override
        public ChildList createFromParcel(Parcel in) {
            return new ChildList(in);
        }

        @Override
        public ChildList[] newArray(int size) {
            return new ChildList[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }
}
