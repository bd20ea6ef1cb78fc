/*
 * Firestore data model of one reading portion in a group: its group and user, its bounds, a status
 * and several timestamps. Firestore names the stored fields after the getters, such as group_id,
 * user_id and from_Value, so the tests' whereEqualTo("user_id", ...) queries depend on those
 * names. GroupTest drives readingStatus from 1 when a portion is assigned, to 2 when reading
 * starts, to 0 when it is finished, and it counts finished pages as to_Value minus from_Value.
 */
package com.cyrerix.www.wlo_aya.Models;

import androidx.annotation.Keep;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

@Keep
public class Group_Achievement {

    private String group_id;
    private String user_id;
    private int reading_portionType;
    /**
     * Lower bound of the portion. In GroupTest a portion from 1 to 6 counts as 6 − 1 = 5 pages.
     */
    private int from_Value;
    /**
     * Upper bound. GroupTest sets it to the start value plus the group's default portion, for
     * example 1 + 5 = 6, or 1 + 8 = 9 after an edit.
     */
    private int to_Value;
    private int remaining_Value;

    /**
     * Written later through FieldValue.serverTimestamp() when the reading starts and ends.
     */
    private Date startDateTime;
    private Date endDateTime;

    /**
     * In GroupTest, rows at 0 are summed into the group totals and a row at 2 is left out, so an
     * unfinished portion adds no pages.
     */
    private int readingStatus;

    /**
     * If this is null when written, Firestore fills in the server time.
     */
    @ServerTimestamp
    private Date dateCreated;

    /**
     * Firestore's toObject needs this no-argument constructor.
     */
    public Group_Achievement() {
    }

    public Group_Achievement(String group_id, String user_id, int reading_portionType, int from_Value, int to_Value, int remaining_Value, Date startDateTime, Date endDateTime, int readingStatus, Date dateCreated) {
        this.group_id = group_id;
        this.user_id = user_id;
        this.reading_portionType = reading_portionType;
        this.from_Value = from_Value;
        this.to_Value = to_Value;
        this.remaining_Value = remaining_Value;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.readingStatus = readingStatus;
        this.dateCreated = dateCreated;
    }

    /**
     * Renaming this getter or its setter renames the stored key that queries on group_id rely on.
     */
    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getReadingStatus() {
        return readingStatus;
    }

    public void setReadingStatus(int readingStatus) {
        this.readingStatus = readingStatus;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
