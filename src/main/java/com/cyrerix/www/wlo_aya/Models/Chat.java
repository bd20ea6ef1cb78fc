/*
 * Firestore data model of one chat message linked to a group by groupId. Firestore maps each
 * getter and setter pair to a document field and uses the no-argument constructor when reading.
 * The full constructor builds a message before writing it, and a null sendingDate is left for the
 * server to fill. _getImageUri turns the stored image string into a Uri for display.
 */
package com.cyrerix.www.wlo_aya.Models;

import android.net.Uri;

import androidx.annotation.Keep;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

@Keep
public class Chat {

    private String messageId;
    private String senderId;
    /**
     * ChatTest filters and counts messages by this field, stored under the key groupId.
     */
    private String groupId;
    private String senderImage;
    private String senderName;
    private String messageContent;

    /**
     * If this is null when written, Firestore fills in the server time.
     */
    @ServerTimestamp
    private Date sendingDate;

    /**
     * Firestore's toObject needs this no-argument constructor.
     */
    public Chat() {
    }

    /**
     * The argument order differs from the field order: groupId comes before senderId, and
     * senderName before senderImage. Callers must follow this signature, since all seven
     * parameters are Strings or a Date and a swap would still compile.
     */
    public Chat(String messageId, String groupId, String senderId, String senderName, String senderImage, String messageContent, Date sendingDate) {
        this.messageId = messageId;
        this.groupId = groupId;
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderImage = senderImage;
        this.messageContent = messageContent;
        this.sendingDate = sendingDate;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public void setSenderImage(String senderImage) {
        this.senderImage = senderImage;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public Date getSendingDate() {
        return sendingDate;
    }

    public void setSendingDate(Date sendingDate) {
        this.sendingDate = sendingDate;
    }

    /**
     * Returns null when no image URI is stored. The name does not start with "get" or "is", so
     * Firestore does not map it as a field.
     */
    public Uri _getImageUri() {
        // Uri.parse does no validation, so any non-null stored string, malformed or not, still
        // yields a Uri object here.
        if (senderImage != null)

            return Uri.parse(senderImage);

        return null;
    }
}
