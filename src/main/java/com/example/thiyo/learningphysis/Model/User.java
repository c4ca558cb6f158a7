/*
 * Stores the signed-in user's profile. MainActivity rebuilds it with documentSnapshot.toObject and
 * keeps it in UserClient. BaseActivity.updateFavList changes faveList in place and then writes the
 * whole object back to Firestore with set. District, year and stream are nested objects that carry
 * only a name.
 */
package com.example.thiyo.learningphysis.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The profile stored under "User/<uid>"; faveList holds the favourite entries as "path str pathText".
 */
public class User implements Serializable {
    private String name;
    private String mobileNumber;
    private String email;
    private String uid;
    /**
     * Stored as a nested object holding a name. The sign-up test reads it back through
     * getDistrict().getName().
     */
    private District district;
    private Year year;
    private Stream stream;
    /**
     * getFaveList returns this list by reference, so BaseActivity's add and remove change it
     * directly. Those calls need it non-null; a newly created profile holds it empty.
     */
    private ArrayList<String> faveList;

    /**
     * documentSnapshot.toObject(User.class) in MainActivity needs this constructor to create the
     * object before filling its properties.
     */
    public User() {
    }

    public User(String name, String mobileNumber, String email, String uid, District district, Year year, Stream stream, ArrayList<String> faveList) {
        this.name = name;
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.uid = uid;
        this.district = district;
        this.year = year;
        this.stream = stream;
        this.faveList = faveList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    public Year getYear() {
        return year;
    }

    public void setYear(Year year) {
        this.year = year;
    }

    public Stream getStream() {
        return stream;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    public ArrayList<String> getFaveList() {
        return faveList;
    }

    public void setFaveList(ArrayList<String> faveList) {
        this.faveList = faveList;
    }
}
