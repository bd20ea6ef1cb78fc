/*
 * Holds a user's profile fields: id, full name, email, image URI string, country and creation
 * time. These are the same profile fields that Member carries, without its group or reading data.
 * Firestore maps the class to and from documents by field name through the no-argument constructor
 * and the getters and setters, and @Keep stops code shrinking from removing or renaming those
 * members.
 */
package com.cyrerix.www.wlo_aya.Models;

import android.net.Uri;

import androidx.annotation.Keep;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

@Keep
public class User {

    private String user_id;
    private String user_fullName;
    private String user_email;
    private String user_imageUri;
    private String user_country;

    /**
     * Filled with the server's time by Firestore when written while null.
     */
    @ServerTimestamp
    private Date user_dateCreated;


    @Override
    public String toString() {
        return "User{" +
                "user_id='" + user_id + '\'' +
                ", user_fullName='" + user_fullName + '\'' +
                ", user_email='" + user_email + '\'' +
                ", user_imageUri='" + user_imageUri + '\'' +
                ", user_country='" + user_country + '\'' +
                ", user_dateCreated=" + user_dateCreated +
                '}';
    }

    /**
     * Needed by Firestore to create instances before filling their fields.
     */
    public User(){}

    public User(String user_id, String user_fullName, String user_email, String user_imageUri, String user_country, Date user_dateCreated) {
        this.user_id = user_id;
        this.user_fullName = user_fullName;
        this.user_email = user_email;
        this.user_imageUri = user_imageUri;
        this.user_country = user_country;
        this.user_dateCreated = user_dateCreated;
    }

    public String getUser_imageUri() {
        return user_imageUri;
    }

    public void setUser_imageUri(String user_imageUri) {
        this.user_imageUri = user_imageUri;
    }

    public Date getUser_dateCreated() {
        return user_dateCreated;
    }

    public void setUser_dateCreated(Date user_dateCreated) {
        this.user_dateCreated = user_dateCreated;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_fullName() {
        return user_fullName;
    }

    public void setUser_fullName(String user_fullName) {
        this.user_fullName = user_fullName;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    /**
     * Returns null when no image string is set and otherwise parses it. The leading underscore
     * keeps Firestore's getter-based mapping from writing it as a field.
     */
    public Uri _getImageUri() {
        if (user_imageUri != null)

            return Uri.parse(user_imageUri);

        return null;
    }

    public String getUser_country() {
        return user_country;
    }

    public void setUser_country(String user_country) {
        this.user_country = user_country;
    }
}
