/*
 * Names the database collections and fields and the int codes stored in them, and keeps a local
 * copy of the signed-in member in a private SharedPreferences file.
 * saveMemberDataIntoSharedPreferences writes each Member field under its own key.
 * getMemberSavedDataFromSharedPreferences rebuilds a Member from those keys and fills in defaults
 * for anything missing. clearMemberData empties the file, so a later read returns only defaults.
 * The three methods share the store only through the MEMBER_DATA file name.
 */
package com.cyrerix.www.wlo_aya.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrerix.www.wlo_aya.Models.Member;

import java.util.Date;

public class DataUtil {

    // database fields
    public interface COLLECTIONS {
        String USERS = "Users";
        String GROUPS = "Groups";
        String GROUPS_ACHIEVEMENTS = "Groups_Achievements";
        String CHAT = "Chat";
    }

    public interface MEMBER_STATUS {

        /**
         * NEW is also the status getMemberSavedDataFromSharedPreferences falls back to, so a
         * member read after clearMemberData counts as NEW.
         */
        int NEW = -1;
        int PENDING = 0;
        int ACCEPTED = 1;
        int REJECTED = 2;
    }

    public interface PORTION_UNIT {

        /**
         * MembersAdapter turns these codes into a unit label; any other value, such as the -1 read
         * back when nothing is saved, gives an empty label.
         */
        int PAGE = 0;
        int SECTION = 1;
        int CHAPTER = 2;
        int FINISH = 3;
    }

    public interface READING_STATUS {

        /**
         * MembersAdapter shows text only for STARTED and NOT_STARTED; NOT_ASSIGNED and any other
         * value show an empty status.
         */
        int NOT_ASSIGNED = 0;
        int NOT_STARTED = 1;
        int STARTED = 2;
    }

    public interface USERS_FIELDS {
        String USER_ID = "user_id";
        String USER_FULL_NAME = "user_fullName";
        String USER_EMAIL = "user_email";
        String USER_IMAGE_URI = "user_imageUri";
        String USER_COUNTRY = "user_country";
        String USER_DATE_CREATED = "user_dateCreated";
        String USER_STATUS = "status";
        String USER_GROUP_ID = "group_id";
        String USER_READING_STATUS = "readingStatus";
        String USER_READING_PORTION_TYPE = "reading_portionType";
        String USER_READING_FROM_VALUE = "from_Value";
        String USER_READING_TO_VALUE = "to_Value";
        String USER_READING_REMAINING_VALUE = "remaining_Value";
        String USER_LAST_ACHIEVEMENT_GROUP_REF = "lastAchievementGroup_ref";
    }

    public interface GROUPS_FIELDS {
        String GROUP_ID = "group_id";
        String GROUP_TITLE = "group_title";
        String GROUP_ADMIN_UID = "group_admin_uid";
        String GROUP_DATE_CREATED = "group_dateCreated";
        String GROUP_DEFAULT_PORTION_UNIT = "group_default_portion_unit";
        String GROUP_DEFAULT_PORTION = "group_default_portion";
    }

    public interface GROUPS_ACHIEVEMENTS_FIELDS {
        String USER_ID = "user_id";
        String GROUP_ID = "group_id";
        String START_DATE_TIME = "startDateTime";
        String END_DATE_TIME = "endDateTime";
        String READING_STATUS = "readingStatus";
        String READING_PORTION_TYPE = "reading_portionType";
        String READING_FROM_VALUE = "from_Value";
        String READING_TO_VALUE = "to_Value";
        String READING_REMAINING_VALUE = "remaining_Value";
        String DATE_CREATED = "dateCreated";
    }

    public interface CHAT_FIELDS {
        String MESSAGE_ID = "messageId";
        String SENDER_ID = "senderId";
        String GROUP_ID = "groupId";
        String SENDER_IMAGE = "senderImage";
        String SENDER_NAME = "senderName";
        String MESSAGE_CONTENT = "messageContent";
        String SENDING_DATE = "sendingDate";
    }

    /**
     * Name of the preferences file; all three methods below open it in private mode, so they read
     * and write one shared store.
     */
    public static final String MEMBER_DATA = "user_data";
    public static final String MEMBER_ID_KEY = "user_id";
    public static final String MEMBER_FULL_NAME_KEY = "user_fullName";
    public static final String MEMBER_EMAIL_KEY = "user_email";
    public static final String MEMBER_IMAGE_URI_KEY = "user_ImageUri";
    public static final String MEMBER_COUNTRY_KEY = "user_country";
    public static final String MEMBER_DATE_CREATED_KEY = "user_dateCreated";
    public static final String MEMBER_STATUS_KEY = "status";
    public static final String MEMBER_GROUP_ID_KEY = "group_id";
    public static final String MEMBER_READING_STATUS_KEY = "readingStatus";
    public static final String MEMBER_READING_PORTION_UNIT_KEY = "reading_portionType";
    public static final String MEMBER_READING_FROM_VALUE_KEY = "from_Value";
    public static final String MEMBER_READING_TO_VALUE_KEY = "to_Value";
    public static final String MEMBER_READING_REMAINING_VALUE_KEY = "remaining_Value";
    public static final String MEMBER_LAST_ACH_GROUP_REF_KEY = "lastAchievementGroup_ref";

    // save member data into shared preferences
    public static void saveMemberDataIntoSharedPreferences(Context context, Member member) {

        // Each put only stages a change on the editor; nothing reaches the stored preferences
        // until apply is called at the end.
        SharedPreferences.Editor editor = context.getSharedPreferences(MEMBER_DATA, Context.MODE_PRIVATE).edit();

        // On Android, putString with a null value removes the key, so a null id, name, email,
        // country, group id or reference clears any value saved earlier.
        editor.putString(MEMBER_ID_KEY, member.getUser_id());
        editor.putString(MEMBER_FULL_NAME_KEY, member.getUser_fullName());
        editor.putString(MEMBER_EMAIL_KEY, member.getUser_email());
        // The image URI and the creation date are written only when they are non-null, so a null
        // leaves any value from an earlier save in place. The date is stored as epoch millis: a
        // Date of 1000 ms is saved as 1000L and read back as new Date(1000).
        if (member.getUser_imageUri() != null)
            editor.putString(MEMBER_IMAGE_URI_KEY, member.getUser_imageUri());
        editor.putString(MEMBER_COUNTRY_KEY, member.getUser_country());
        // save date in long time
        if (member.getUser_dateCreated() != null)
            editor.putLong(MEMBER_DATE_CREATED_KEY, member.getUser_dateCreated().getTime());
        editor.putInt(MEMBER_STATUS_KEY, member.getStatus());
        editor.putString(MEMBER_GROUP_ID_KEY, member.getGroup_id());
        editor.putInt(MEMBER_READING_STATUS_KEY, member.getReadingStatus());
        editor.putInt(MEMBER_READING_PORTION_UNIT_KEY, member.getReading_portionType());
        editor.putInt(MEMBER_READING_FROM_VALUE_KEY, member.getFrom_Value());
        editor.putInt(MEMBER_READING_TO_VALUE_KEY, member.getTo_Value());
        editor.putInt(MEMBER_READING_REMAINING_VALUE_KEY, member.getRemaining_Value());
        editor.putString(MEMBER_LAST_ACH_GROUP_REF_KEY, member.getLastAchievementGroup_ref());

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this already sees the new values.
        editor.apply();
    }

    // Clear all user data
    public static void clearMemberData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MEMBER_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // clear followed by apply removes every key in this file, including keys the save method
        // did not write.
        editor.clear();

        editor.apply();
    }

    // get saved member data from shared preferences
    // missing values fall back to null or -1 defaults

    public static Member getMemberSavedDataFromSharedPreferences(Context context) {
        // Beyond the null and -1 fallbacks, status falls back to NEW, and a missing creation date
        // falls back to the current time, so the rebuilt Member is dated at the moment of reading.
        SharedPreferences preferences = context.getSharedPreferences(MEMBER_DATA, Context.MODE_PRIVATE);
        String user_id = preferences.getString(MEMBER_ID_KEY, null);
        String user_fullName = preferences.getString(MEMBER_FULL_NAME_KEY, null);
        String user_email = preferences.getString(MEMBER_EMAIL_KEY, null);
        String user_imageUri = preferences.getString(MEMBER_IMAGE_URI_KEY, null);
        String user_country = preferences.getString(MEMBER_COUNTRY_KEY, null);
        // retrieve the date in long and create date Object
        long dateCreated = preferences.getLong(MEMBER_DATE_CREATED_KEY, System.currentTimeMillis());
        int status = preferences.getInt(MEMBER_STATUS_KEY, MEMBER_STATUS.NEW);
        String group_id = preferences.getString(MEMBER_GROUP_ID_KEY, null);
        // -1 matches none of the READING_STATUS or PORTION_UNIT codes, so an unset value can be
        // told apart from NOT_ASSIGNED or PAGE, which are both 0.
        int readingStatus = preferences.getInt(MEMBER_READING_STATUS_KEY, -1);
        int portionUnit = preferences.getInt(MEMBER_READING_PORTION_UNIT_KEY, -1);
        int fromValue = preferences.getInt(MEMBER_READING_FROM_VALUE_KEY, -1);
        int toValue = preferences.getInt(MEMBER_READING_TO_VALUE_KEY, -1);
        int remainingValue = preferences.getInt(MEMBER_READING_REMAINING_VALUE_KEY, -1);
        String lastAchievementGroupRef = preferences.getString(MEMBER_LAST_ACH_GROUP_REF_KEY, null);

        // Arguments are positional and follow the order the values were read above; swapping two
        // of the int values would still compile but would assign them to the wrong fields.
        return new Member(user_id,
                user_fullName,
                user_email,
                user_imageUri,
                user_country,
                new Date(dateCreated),
                status,
                group_id,
                readingStatus,
                portionUnit,
                fromValue,
                toValue,
                remainingValue,
                lastAchievementGroupRef
        );
    }
}
