/*
 * Holds one group's Firestore fields: admin uid, default portion and its unit, id, title and
 * creation time. It is mapped to and from documents by matching field names through the
 * no-argument constructor and the getters and setters. It implements Serializable so
 * MembersFragment can pass it through fragment arguments, and @Keep stops code shrinking from
 * stripping or renaming the members that this name-based mapping relies on.
 */
package com.cyrerix.www.wlo_aya.Models;

import androidx.annotation.Keep;

import com.google.firebase.firestore.ServerTimestamp;

import java.io.Serializable;
import java.util.Date;

@Keep
public class Group implements Serializable {

    private String group_admin_uid;
    private int group_default_portion;
    private int group_default_portion_unit;
    /**
     * MembersFragment filters Users documents by this value.
     */
    private String group_id;
    private String group_title;

    /**
     * When the object is written with this left null, Firestore fills in the server's time.
     */
    @ServerTimestamp
    private Date group_dateCreated;

    public Group(String group_admin_uid, int group_default_portion, int group_default_portion_unit, String group_id, String group_title, Date group_dateCreated) {
        this.group_admin_uid = group_admin_uid;
        this.group_default_portion = group_default_portion;
        this.group_default_portion_unit = group_default_portion_unit;
        this.group_id = group_id;
        this.group_title = group_title;
        this.group_dateCreated = group_dateCreated;
    }

    public Date getGroup_dateCreated() {
        return group_dateCreated;
    }

    public void setGroup_dateCreated(Date group_dateCreated) {
        this.group_dateCreated = group_dateCreated;
    }

    /**
     * Needed by Firestore's toObject, which creates the object before filling its fields.
     */
    public Group() {
    }

    public String getGroup_admin_uid() {
        return group_admin_uid;
    }

    public void setGroup_admin_uid(String group_admin_uid) {
        this.group_admin_uid = group_admin_uid;
    }

    public int getGroup_default_portion() {
        return group_default_portion;
    }

    public void setGroup_default_portion(int group_default_portion) {
        this.group_default_portion = group_default_portion;
    }

    public int getGroup_default_portion_unit() {
        return group_default_portion_unit;
    }

    public void setGroup_default_portion_unit(int group_default_portion_unit) {
        this.group_default_portion_unit = group_default_portion_unit;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }
}
