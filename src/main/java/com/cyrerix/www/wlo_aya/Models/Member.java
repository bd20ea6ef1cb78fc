/*
 * Represents a user as stored in the Firestore "Users" collection, adding group membership, a
 * status, a reading status and from, to and remaining values to the profile fields also found in
 * User. MembersFragment reads these documents with toObject, filtered by status and group_id, and
 * compares user_id to leave out the signed-in member. Its accept and reject actions write status
 * and readingStatus back. Fields map to document keys by name through the getters and setters, and
 * @Keep keeps them from being renamed by code shrinking.
 */
package com.cyrerix.www.wlo_aya.Models;

import android.net.Uri;

import androidx.annotation.Keep;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

@Keep
public class Member {

    /**
     * Also used as the Firestore document id, since MembersFragment updates users through
     * document(user_id).
     */
    private String user_id;
    private String user_fullName;
    private String user_email;
    private String user_imageUri;
    private String user_country;

    /**
     * Left null on write, Firestore stores the server's time here.
     */
    @ServerTimestamp
    private Date user_dateCreated;

    /**
     * Set by MembersFragment to DataUtil.MEMBER_STATUS values such as ACCEPTED and REJECTED, and
     * matched for equality by its query.
     */
    private int status;

    /**
     * Starts as "-1", so a new member, or one read from a document with no group_id key, carries
     * that value rather than null.
     */
    private String group_id = "-1";

    /**
     * Set to DataUtil.READING_STATUS.NOT_ASSIGNED when MembersFragment accepts the member.
     */
    private int readingStatus;

    private int reading_portionType;

    private int from_Value;
    private int to_Value;
    private int remaining_Value;

    private String lastAchievementGroup_ref;

    /**
     * No-argument constructor that Firestore's toObject needs to build instances; fields absent
     * from the document keep their defaults, such as group_id "-1" and 0 for the ints.
     */
    public Member() {
    }

    public Member(String user_id, String user_fullName, String user_email, String user_imageUri, String user_country, Date user_dateCreated, int status, String group_id, int readingStatus, int reading_portionType, int from_Value, int to_Value, int remaining_Value, String lastAchievementGroup_ref) {
        this.user_id = user_id;
        this.user_fullName = user_fullName;
        this.user_email = user_email;
        this.user_imageUri = user_imageUri;
        this.user_country = user_country;
        this.user_dateCreated = user_dateCreated;
        this.status = status;
        this.group_id = group_id;
        this.readingStatus = readingStatus;
        this.reading_portionType = reading_portionType;
        this.from_Value = from_Value;
        this.to_Value = to_Value;
        this.remaining_Value = remaining_Value;
        this.lastAchievementGroup_ref = lastAchievementGroup_ref;
    }

    public String getLastAchievementGroup_ref() {
        return lastAchievementGroup_ref;
    }

    public void setLastAchievementGroup_ref(String lastAchievementGroup_ref) {
        this.lastAchievementGroup_ref = lastAchievementGroup_ref;
    }

    public int getReadingStatus() {
        return readingStatus;
    }

    public void setReadingStatus(int readingStatus) {
        this.readingStatus = readingStatus;
    }

    public int getReading_portionType() {
        return reading_portionType;
    }

    public void setReading_portionType(int reading_portionType) {
        this.reading_portionType = reading_portionType;
    }

    public int getFrom_Value() {
        return from_Value;
    }

    public void setFrom_Value(int from_Value) {
        this.from_Value = from_Value;
    }

    public int getTo_Value() {
        return to_Value;
    }

    public void setTo_Value(int to_Value) {
        this.to_Value = to_Value;
    }

    public int getRemaining_Value() {
        return remaining_Value;
    }

    public void setRemaining_Value(int remaining_Value) {
        this.remaining_Value = remaining_Value;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
     * Named without a leading get, so Firestore's mapper, which picks up getter methods starting
     * with get or is, does not store it as a document field. It returns null when no image string
     * is set and otherwise parses the string into a Uri.
     */
    public Uri _getImageUri() {
        if (user_imageUri != null)

            return Uri.parse(user_imageUri);

        return null;
    }

    public String getUser_country() {
        return user_country;
    }

    /**
     * Lists all fourteen fields in declaration order.
     */
    @Override
    public String toString() {
        return "Member{" +
                "user_id='" + user_id + '\'' +
                ", user_fullName='" + user_fullName + '\'' +
                ", user_email='" + user_email + '\'' +
                ", user_imageUri='" + user_imageUri + '\'' +
                ", user_country='" + user_country + '\'' +
                ", user_dateCreated=" + user_dateCreated +
                ", status=" + status +
                ", group_id='" + group_id + '\'' +
                ", readingStatus=" + readingStatus +
                ", reading_portionType=" + reading_portionType +
                ", from_Value=" + from_Value +
                ", to_Value=" + to_Value +
                ", remaining_Value=" + remaining_Value +
                ", lastAchievementGroup_ref='" + lastAchievementGroup_ref + '\'' +
                '}';
    }

    public void setUser_country(String user_country) {
        this.user_country = user_country;
    }
}
