/*
 * Shows one reading group's dashboard: the user's own finished pages, group totals, the member
 * list, and a single button that moves the user's reading portion from assigned to started to
 * finished. Three Firestore snapshot listeners keep the screen current. The achievements query
 * recomputes totals, the group query loads the group and decides admin or member, and every group
 * snapshot replaces the members listener. Each button step writes the Groups_Achievements record
 * first, then merges the member into Users, then saves to shared preferences and reloads
 * current_member from there. The listeners live until onDestroy, and the context menu depends on
 * memberPrivilege.
 */
package com.cyrerix.www.wlo_aya.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.CheckUserAuthListener;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.LogoutAuthListener;
import com.cyrerix.www.wlo_aya.Authentication.FacebookAuth;
import com.cyrerix.www.wlo_aya.Authentication.GoogleAuth;
import com.cyrerix.www.wlo_aya.FragmentAdapters.MemberInfoDialog;
import com.cyrerix.www.wlo_aya.Models.Group;
import com.cyrerix.www.wlo_aya.Models.Group_Achievement;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.R;
import com.cyrerix.www.wlo_aya.Utils.AppUtils;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;
import com.cyrerix.www.wlo_aya.Views.MembersAdapter;
import com.cyrerix.www.wlo_aya.Views.OnInfoClickedListener;
import com.garvalix.labs.androidquran.QuranDataActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Keeps the user, the group and three live query registrations as fields, because anonymous
 * listeners created in onCreate read and replace them later.
 */
public class GroupActivity extends AppCompatActivity {
    // Views
    RecyclerView rv;
    /**
     * Created on the first members snapshot and reused after that, so later snapshots only swap
     * its list.
     */
    MembersAdapter adapter;
    Toolbar toolbar;
    /**
     * Filled by the achievements, group and members listeners and by fillUserData, never read
     * back.
     */
    TextView tv_toolbar_title, tv_toolbar_subTitle, tv_username, tv_pages, tv_finishes, tv_total_pages, tv_total_chapters, tv_total_sections, tv_total_finishes, tv_todayPortion, tv_todayPortionTitle, tv_groupMembers, tv_readingNow;
    ImageView img_profileImage, ic_chat, ic_members, ic_more;

    // Click Views
    Button btn_start;
    ImageButton btn_quran;

    // FireStore
    FirebaseFirestore db;
    // Local instances
    int memberPrivilege; // 1 => normal member, 0 => admin
    /**
     * currentGroup_id is the group's own id field and filters every query; currentGroupDocumentId
     * is the Firestore document id of the matched group, which only the manage intent uses.
     */
    String currentGroup_id, currentGroupDocumentId;
    /**
     * Loaded from shared preferences; after every successful write it is saved there and read
     * back, so the in-memory copy matches what the device stored.
     */
    Member current_member;
    /**
     * Null until the first group snapshot arrives, which is why the start and Quran buttons stay
     * disabled until then.
     */
    Group current_group;
    // Kept until onDestroy, so the screen stays current after another screen was on top of it.
    ListenerRegistration achievementsListener, groupListener, membersListener;

    /**
     * Order matters: views and toolbar first, then the member and intent extras, because the
     * listeners below filter on currentGroup_id and their callbacks read current_member.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, as required by AppCompatActivity.
        super.onCreate(savedInstanceState);
        // Layout has to be set before inflateViews looks up any view.
        setContentView(R.layout.activity_group);

        // Every view field is bound here; setupToolbar and all listeners below depend on them
        // being non-null.
        inflateViews();
        // Needs the toolbar field that inflateViews just set.
        setupToolbar();

        // Read before the listeners are attached, since both the achievements and group callbacks
        // compare ids against this member.
        current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());
        // Without a saved member the profile area keeps its layout content.
        if (current_member != null)
            fillUserData();

        // One shared Firestore instance serves every read and write on this screen.
        db = FirebaseFirestore.getInstance();
        // The launching screen passes the member's access level and the group id as extras.
        Intent intent = getIntent();
        // Without an intent the field defaults stay, so currentGroup_id is null; with an intent
        // that lacks the access extra, memberPrivilege becomes -1 until a group snapshot sets it.
        if (intent != null) {
            // Extract user permission in this group
            memberPrivilege = intent.getIntExtra("group_access", -1);
            // Extract group id
            currentGroup_id = intent.getStringExtra("group_id");
        }

        // Recomputes both totals from scratch on every change to this group's achievements.
        achievementsListener = db.collection("Groups_Achievements")
                .whereEqualTo("group_id", currentGroup_id)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    // Runs once on attach and again on every add, edit or delete of a matching
                    // achievement.
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        // A failed query (null snapshot) and an empty group both show zero pages.
                        if (queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty()) {
                            // Totals start at zero on each event, so nothing accumulates across
                            // snapshots.
                            long total_group_pages = 0;
                            // Only records whose user_id equals the current member's id feed this
                            // total.
                            long total_user_pages = 0;
                            // Walks every achievement of the group, finished or not; the filter
                            // below decides what counts.
                            for (DocumentSnapshot doc : queryDocumentSnapshots) {
                                // Maps the document fields onto Group_Achievement; a null result
                                // is skipped by the check below.
                                Group_Achievement group_achievement = doc.toObject(Group_Achievement.class);
                                // The finish step writes readingStatus 0 and the start step writes
                                // 2, so only finished portions count. Example: a finished 0→5 and
                                // a started 5→10 give a group total of 5.
                                if (group_achievement != null && (group_achievement.getReadingStatus() == 0)) {
                                    // Calculate total group pages
                                    total_group_pages += (group_achievement.getTo_Value() - group_achievement.getFrom_Value());

                                    // Calculate total current user pages
                                    if (current_member.getUser_id() != null) {
                                        // The current user's finished portions also add to the
                                        // personal total, so they count in both numbers.
                                        if (group_achievement.getUser_id().equals(current_member.getUser_id())) {
                                            // Same difference as the group total: a finished
                                            // record from 40 to 45 adds 5 here. The record's unit
                                            // is not consulted.
                                            total_user_pages += (group_achievement.getTo_Value() - group_achievement.getFrom_Value());
                                        }
                                    }
                                }
                            }
                            // Both labels are written once after the loop, not per document.
                            fillCurrentUserReadingData(total_user_pages);
                            // Group totals are derived in fillGroupStatistics by integer division
                            // of this page count.
                            fillGroupStatistics(total_group_pages);
                        } else {
                            // Empty data reading in dashboard
                            fillCurrentUserReadingData(0);
                            // Empty data reading in group statistics
                            fillGroupStatistics(0);
                        }
                    }
                });

        /** Disable all buttons until group data loaded successfully **/
        AppUtils.modifyEnable(false, btn_quran, btn_start);
        /** Get Group Details **/
        groupListener = db.collection("Groups")
                .whereEqualTo("group_id", currentGroup_id)
                .limit(1)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    // Fires on every change to the group document. An error or empty result leaves
                    // memberPrivilege at the intent value, the members icon at its layout
                    // visibility and the buttons disabled, since the start button needs the group.
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        // On an error or empty result, memberPrivilege keeps the value from the
                        // intent, the members icon keeps its layout visibility and the buttons stay
                        // disabled, since the start button needs the group.
                        if (queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty()) {
                            // Enable all buttons again
                            AppUtils.modifyEnable(true, btn_quran, btn_start);
                            // The query is limited to one document, so the first one is the group.
                            current_group = queryDocumentSnapshots.getDocuments().get(0).toObject(Group.class);
                            // Kept for the manage screen, which needs the document id rather than
                            // the group's own id.
                            currentGroupDocumentId = queryDocumentSnapshots.getDocuments().get(0).getId();
                            // Besides the toolbar text this resubscribes the members listener.
                            // After it, privilege is recomputed: 0 and a visible members icon when
                            // the group's admin uid equals the member's id, otherwise 1 and the
                            // icon hidden. This overrides the intent value.
                            fillGroupData();

                            // Check current user access to this group
                            if (current_member.getUser_id() != null && (current_group != null && current_group.getGroup_admin_uid().equals(current_member.getUser_id()))) {
                                // Current user is group administrator
                                memberPrivilege = 0;

                                // Admin has permission to see members
                                ic_members.setVisibility(View.VISIBLE);
                            } else {
                                // Current user is normal member
                                memberPrivilege = 1;
                                // Hide
                                ic_members.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        // Open group members
        ic_members.setOnClickListener(new View.OnClickListener() {
            // Only admins see this icon once the group is loaded.
            @Override
            public void onClick(View v) {
                // Opens the members screen for the current group.
                Intent intent = new Intent(GroupActivity.this, GroupMembers.class);
                // Passes the whole group object; it is null if tapped before the first group
                // snapshot.
                intent.putExtra("group_object", current_group);
                // Launches the members screen on top of this one; the listeners keep this screen
                // current meanwhile.
                startActivity(intent);
            }
        });

        // Context menu
        registerForContextMenu(ic_more);
        // The menu is registered above, so a long press opens it as well; this makes a plain tap
        // open it too.
        ic_more.setOnClickListener(new View.OnClickListener() {
            // Tap handler for the more icon.
            @Override
            public void onClick(View v) {
                // Triggers onCreateContextMenu, which builds the items from memberPrivilege at
                // that moment.
                openContextMenu(v);
            }
        });

        // Chat icon
        ic_chat.setOnClickListener(new View.OnClickListener() {
            // Tap handler for the chat icon.
            @Override
            public void onClick(View v) {
                // Opens the group chat screen.
                Intent intent = new Intent(GroupActivity.this, ChatActivity.class);
                // Chat gets the group's own id, not the Firestore document id.
                intent.putExtra("group_id", currentGroup_id);
                // Launches the chat screen on top of this one.
                startActivity(intent);
            }
        });

        // Group start button
        btn_start.setOnClickListener(new View.OnClickListener() {
            // A three-step state machine on the member's local readingStatus: NOT_ASSIGNED creates
            // a portion, NOT_STARTED starts it, STARTED finishes it and returns to NOT_ASSIGNED.
            @Override
            public void onClick(View v) {
                // Disabled right away so a second tap cannot start another write; each success and
                // failure path below enables it again.
                btn_start.setEnabled(false);
                // One dialog per tap, shared by whichever branch runs.
                final ProgressDialog progressDialog = new ProgressDialog(GroupActivity.this);
                // The status comes from the local copy, not from Firestore, so it reflects the
                // last successful step on this device.
                int readingStatus = current_member.getReadingStatus();
                // Picks the step from the local status.
                switch (readingStatus) {
                    // Creates a new achievement record for the next portion of the group's default
                    // size.
                    case DataUtil.READING_STATUS.NOT_ASSIGNED: // Assign member reading data (From/To) according the group default portion
                        // Get the group portion default size
                        int portion = current_group.getGroup_default_portion();
                        // Set reading from & to values according the last value which the group members have read
                        int from_value = current_member.getTo_Value();
                        // The portion starts where the member's previous one ended. Example: a
                        // last to value of 40 and a default portion of 5 give 40→45.
                        final int to_value = (from_value + portion);
                        // Built from the group and member values; its id is generated on the next
                        // line.
                        final Group_Achievement group_achievement = new Group_Achievement(current_group.getGroup_id(), current_member.getUser_id(), current_group.getGroup_default_portion_unit(), from_value, to_value, 0, null, null, 1, null);
                        // The id is generated on the client so the same id can be stored on the
                        // member as lastAchievementGroup_ref before the start and finish steps
                        // need it.
                        final String documentId = db.collection("Groups_Achievements").document().getId();

                        // Progress dialog
                        progressDialog.setTitle(R.string.group_activity_doing);
                        // Not cancelable, so the user waits for both writes.
                        progressDialog.setMessage(getString(R.string.group_activity_assigning_portion));
                        // Blocks dismissal by back press while the writes run.
                        progressDialog.setCancelable(false);
                        // Shown before the write starts.
                        progressDialog.show();

                        // The achievement is written first; the member is updated only after it
                        // succeeds, so the member never points at a record that was not saved.
                        db.collection("Groups_Achievements")
                                .document(documentId)
                                .set(group_achievement)
                                .addOnSuccessListener(GroupActivity.this, new OnSuccessListener<Void>() {
                                    // The achievement exists now; the member's local copy is
                                    // updated to match it before being merged into Users.
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // Start reading the portion
                                        current_member.setReadingStatus(DataUtil.READING_STATUS.NOT_STARTED);
                                        // Set this portion data into member information to toggle reading now with finish reading
                                        current_member.setFrom_Value(from_value);
                                        // Stored so fillUserData can show the portion range and
                                        // the next assignment can start from it.
                                        current_member.setTo_Value(to_value);
                                        // Records the group's unit on the member.
                                        current_member.setReading_portionType(current_group.getGroup_default_portion_unit());
                                        // Reset to 0 for the new portion.
                                        current_member.setRemaining_Value(0);

                                        // Add reference of the last group achievement
                                        current_member.setLastAchievementGroup_ref(documentId);

                                        // Update member status into db
                                        db.collection("Users")
                                                .document(current_member.getUser_id())
                                                .set(current_member, SetOptions.merge())
                                                .addOnSuccessListener(GroupActivity.this, new OnSuccessListener<Void>() {
                                                    // Both writes succeeded, so the local store and the
                                                    // UI can follow.
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        // Send a toast message
                                                        Toast.makeText(GroupActivity.this, getString(R.string.toast_group_portion_assigned_successfully), Toast.LENGTH_SHORT).show();

                                                        // Update user data in local device reading preferences
                                                        DataUtil.saveMemberDataIntoSharedPreferences(getApplicationContext(), current_member);
                                                        // Update reading member instance
                                                        current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());
                                                        // Update button text
                                                        btn_start.setText(getString(R.string.group_btn_startReading));
                                                        // Enable the start button
                                                        btn_start.setEnabled(true);
                                                        // Dismiss progress dialog
                                                        if (progressDialog != null)
                                                            progressDialog.dismiss();

                                                        // Refreshes the button label and the portion text
                                                        // from the reloaded member.
                                                        fillUserData();
                                                    }
                                                }).addOnFailureListener(GroupActivity.this, new OnFailureListener() {
                                            // Runs when the Users merge fails.
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // Dismiss progress dialog
                                                if (progressDialog != null)
                                                    progressDialog.dismiss();
                                                // Tells the user the member data did not update.
                                                Toast.makeText(GroupActivity.this, R.string.toast_updating_user_data_failed, Toast.LENGTH_SHORT).show();
                                                // Reloading from preferences drops the unsaved
                                                // changes made above, so the status stays
                                                // NOT_ASSIGNED locally.
                                                current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());
                                                // To avoid firebase store instance problem, all previous statements won't change locale instance
                                                btn_start.setEnabled(true);
                                            }
                                        });
                                    }
                                }).addOnFailureListener(GroupActivity.this, new OnFailureListener() {
                                    // Runs when the achievement write fails; no member data was
                                    // changed yet.
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // Dismiss progress dialog
                                        if (progressDialog != null)
                                            progressDialog.dismiss();
                                        // Tells the user the portion was not added.
                                        Toast.makeText(GroupActivity.this, "Error in adding portion", Toast.LENGTH_SHORT).show();
                                        /** Enable start button to try again **/
                                        btn_start.setEnabled(true);
                                    }
                                });
                        // Ends the assign step.
                        break;
                    // Marks the member's last record as started.
                    case DataUtil.READING_STATUS.NOT_STARTED: // OK, Waiting to start a reading portion
                        // Only two fields change, so an update is used instead of rewriting the
                        // record.
                        final Map<String, Object> map = new HashMap<>();
                        // 2 is the started value that the achievements listener excludes from
                        // totals.
                        map.put("readingStatus", 2);
                        // The server fills in the time at write, so device clocks do not matter.
                        map.put("startDateTime", FieldValue.serverTimestamp());

                        // Progress dialog
                        progressDialog.setTitle(R.string.group_activity_doing);
                        // Shown while the start writes run.
                        progressDialog.setMessage(getString(R.string.group_activity_starting_reading));
                        // Not cancelable, so the user waits for both writes.
                        progressDialog.setCancelable(false);
                        // Shown before the update starts.
                        progressDialog.show();

                        // The document comes from the id saved during assignment.
                        db.collection("Groups_Achievements")
                                .document(current_member.getLastAchievementGroup_ref())
                                .update(map)
                                .addOnSuccessListener(GroupActivity.this, new OnSuccessListener<Void>() {
                                    // Record is started; the member follows.
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // Start reading the portion
                                        current_member.setReadingStatus(DataUtil.READING_STATUS.STARTED);

                                        // Update member status into db
                                        db.collection("Users")
                                                .document(current_member.getUser_id())
                                                .set(current_member, SetOptions.merge())
                                                .addOnSuccessListener(GroupActivity.this, new OnSuccessListener<Void>() {
                                                    // Both writes succeeded.
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        // Send a toast message
                                                        Toast.makeText(GroupActivity.this, getString(R.string.toast_group_portion_started_successfully), Toast.LENGTH_SHORT).show();

                                                        // Update user data in local device reading preferences
                                                        DataUtil.saveMemberDataIntoSharedPreferences(getApplicationContext(), current_member);
                                                        // Update reading member instance
                                                        current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());
                                                        // Update button text
                                                        btn_start.setText(getString(R.string.group_btn_finishReading));
                                                        // Enable the start button
                                                        btn_start.setEnabled(true);

                                                        // Dismiss progress dialog
                                                        if (progressDialog != null)
                                                            progressDialog.dismiss();

                                                        // Refreshes the button label and the portion text
                                                        // from the reloaded member.
                                                        fillUserData();
                                                    }
                                                }).addOnFailureListener(GroupActivity.this, new OnFailureListener() {
                                            // Runs when the Users merge fails.
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // Tells the user the member data did not update.
                                                Toast.makeText(GroupActivity.this, R.string.toast_updating_user_data_failed, Toast.LENGTH_SHORT).show();
                                                // Reload discards the STARTED status set above,
                                                // keeping local state at NOT_STARTED.
                                                current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());
                                                // To avoid firebase store instance problem, all previous statements won't change locale instance
                                                btn_start.setEnabled(true);
                                                // Dismiss progress dialog
                                                if (progressDialog != null)
                                                    progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }).addOnFailureListener(GroupActivity.this, new OnFailureListener() {
                            // No toast here, unlike the assign step; the button just becomes
                            // usable again.
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                /** Enable start button to try again **/
                                btn_start.setEnabled(true);

                                // Dismiss progress dialog
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }
                        });
                        // Ends the start step.
                        break;
                    // Finishes the portion. From and to values are kept, so the next assignment
                    // begins at this to value, for example 45→50 after 40→45 with a portion of 5.
                    case DataUtil.READING_STATUS.STARTED: // Reading
                        // Update achievement record only
                        Map<String, Object> map2 = new HashMap<>();
                        // 0 is the finished value that makes this portion count in both totals.
                        map2.put("readingStatus", 0);
                        // The server fills in the end time at write.
                        map2.put("endDateTime", FieldValue.serverTimestamp());

                        // Progress dialog
                        progressDialog.setTitle(R.string.group_activity_doing);
                        // Shown while the finish writes run.
                        progressDialog.setMessage(getString(R.string.group_activity_finish_reading));
                        // Not cancelable, so the user waits for both writes.
                        progressDialog.setCancelable(false);
                        // Shown before the update starts.
                        progressDialog.show();

                        // Updates the same record the start step changed.
                        db.collection("Groups_Achievements")
                                .document(current_member.getLastAchievementGroup_ref())
                                .update(map2)
                                .addOnSuccessListener(GroupActivity.this, new OnSuccessListener<Void>() {
                                    // Record is finished; the member goes back to needing a new
                                    // portion.
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // Set member as did not start a reading portion
                                        current_member.setReadingStatus(DataUtil.READING_STATUS.NOT_ASSIGNED);

                                        // Update member status into db
                                        db.collection("Users")
                                                .document(current_member.getUser_id())
                                                .set(current_member, SetOptions.merge())
                                                .addOnSuccessListener(GroupActivity.this, new OnSuccessListener<Void>() {
                                                    // Both writes succeeded.
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        // Send a toast message
                                                        Toast.makeText(GroupActivity.this, getString(R.string.toast_group_portion_finished_successfully), Toast.LENGTH_SHORT).show();

                                                        // Update user data in local device reading preferences
                                                        DataUtil.saveMemberDataIntoSharedPreferences(getApplicationContext(), current_member);
                                                        // Update reading member instance
                                                        current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());
                                                        // Update button text
                                                        btn_start.setText(getString(R.string.group_btn_assignPortion));
                                                        // Enable the start button
                                                        btn_start.setEnabled(true);

                                                        // Dismiss progress dialog
                                                        if (progressDialog != null)
                                                            progressDialog.dismiss();

                                                        // Refreshes the button label and the portion text
                                                        // from the reloaded member.
                                                        fillUserData();
                                                    }
                                                }).addOnFailureListener(GroupActivity.this, new OnFailureListener() {
                                            // Runs when the Users merge fails.
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // Tells the user the member data did not update.
                                                Toast.makeText(GroupActivity.this, R.string.toast_updating_user_data_failed, Toast.LENGTH_SHORT).show();
                                                // Reload restores STARTED locally, so a retry
                                                // repeats the finish update.
                                                current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());
                                                // To avoid firebase store instance problem, all previous statements won't change locale instance
                                                btn_start.setEnabled(true);
                                                // Dismiss progress dialog
                                                if (progressDialog != null)
                                                    progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            // Registered without the activity, so unlike the other listeners it
                            // stays attached if the activity stops first.
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                /** Enable start button to try again **/
                                btn_start.setEnabled(true);
                                // Dismiss progress dialog
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }
                        });
                        // Ends the finish step.
                        break;
                }
            }
        });

        // Tap handler for the Quran button.
        btn_quran.setOnClickListener(new View.OnClickListener() {
            // Disabled until the group loads, like the start button.
            @Override
            public void onClick(View v) {
                // Opens the Quran reader with no extras.
                Intent intent = new Intent(getBaseContext(), QuranDataActivity.class);
                // Launches the reader on top of this one.
                startActivity(intent);
            }
        });
    }

    /**
     * Removing the registrations stops Firestore callbacks from touching views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        // The framework call comes first, then the registrations are removed.
        super.onDestroy();
        // Both are assigned in onCreate, so they are non-null here.
        achievementsListener.remove();
        // Assigned in onCreate as well.
        groupListener.remove();
        // Null when no group snapshot ever arrived.
        if (membersListener != null)
            membersListener.remove();
    }

    // Calculate group statistics
    private void fillGroupStatistics(long total_pages) {
        // Total pages
        tv_total_pages.setText(String.valueOf(total_pages));
        // Total sections
        tv_total_sections.setText(String.valueOf(total_pages / 10));
        // Total chapters or Hizb Am
        tv_total_chapters.setText(String.valueOf(total_pages / 20));
        // Total Koranic finishes for this group
        tv_total_finishes.setText(String.valueOf(total_pages / 600));
    }

    /**
     * Uses integer division like fillGroupStatistics, which divides by 10, 20 and 600. Example:
     * 1250 pages show as 1250 pages and 2 finishes here, and as 125 sections, 62 chapters and 2
     * finishes there.
     */
    private void fillCurrentUserReadingData(long total_user_pages) {
        // Page count followed by the localized page word.
        tv_pages.setText(String.valueOf(total_user_pages) + " " + getString(R.string.custom_group_item_page_text));
        // A 599-page total still shows 0 finishes.
        tv_finishes.setText(String.valueOf(total_user_pages / 600) + " " + getString(R.string.custom_group_item_finish_text));
    }

    /**
     * Called on every group snapshot; sets the toolbar text and subscribes to the group's accepted
     * members.
     */
    private void fillGroupData() {
        // Title from the group document.
        tv_toolbar_title.setText(current_group.getGroup_title());
        // Subtitle shows the group's own id, the one users type, not the document id.
        tv_toolbar_subTitle.setText(getString(R.string.addGroup_et_groupId) + ": " + current_group.getGroup_id());
        // Each group snapshot calls this again, so the earlier members listener is replaced.
        if (membersListener != null)
            membersListener.remove();
        // Only Users with this group id and accepted status are listed.
        membersListener = db.collection("Users")
                .whereEqualTo("group_id", current_group.getGroup_id())
                .whereEqualTo("status", DataUtil.MEMBER_STATUS.ACCEPTED)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    // Fires on attach and on every change to matching users.
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        // A null snapshot means an error; the screen keeps the previous list and
                        // counts.
                        if (queryDocumentSnapshots != null) {
                            // Reset on each event so counts never add up across snapshots.
                            int numberOfReadingNow = 0;
                            // Fill all members of this group into recycler view
                            tv_groupMembers.setText(getString(R.string.group_tv_groupMembers) + " (" + queryDocumentSnapshots.size() + ")");
                            // A fresh list per snapshot, handed to the adapter below.
                            ArrayList<Member> members = new ArrayList<>();
                            // Every accepted member of the group.
                            for (QueryDocumentSnapshot doc : queryDocumentSnapshots) {
                                // Maps the user document onto Member.
                                Member member = doc.toObject(Member.class);

                                // Check reading status
                                if (member.getReadingStatus() == DataUtil.READING_STATUS.STARTED)
                                    numberOfReadingNow += 1;

                                // Don't add current user to the members group list because we need members list without current user instance
                                if (member.getUser_id() == null || !member.getUser_id().equals(current_member.getUser_id())) {
                                    // The current user is left out of the list; members with no
                                    // user id are kept.
                                    members.add(member);
                                }
                            }

                            // Replaces the whole list in the adapter.
                            fillDataIntoRecyclerView(members);

                            // Counts members with STARTED status, the current user included.
                            tv_readingNow.setText(getString(R.string.group_tv_groupMembersRedingNow) + " (" + numberOfReadingNow + ")");
                        }
                    }
                });
    }

    /**
     * The first call creates the adapter; later calls replace its list and refresh everything.
     */
    private void fillDataIntoRecyclerView(ArrayList<Member> members) {
        // Null only before the first members snapshot.
        if (adapter == null) {
            // Taps on a row's info open the member dialog.
            adapter = new MembersAdapter(this.getBaseContext(), members, new OnInfoClickedListener() {
                // Callback from the adapter for a row's info button.
                @Override
                public void onMemberInfoClicked(Member clickedMember) {
                    // Shows the tapped member's details.
                    openDialog(clickedMember);
                }
            });
        } else {
            // Swaps the list held by the adapter.
            adapter.setMembers(members);
            // Redraws every row, since the list was replaced as a whole.
            adapter.notifyDataSetChanged();
        }

        // Called on every snapshot, including when the adapter is unchanged.
        rv.setAdapter(adapter);
    }

    /**
     * Shows the tapped member in a dialog fragment.
     */
    private void openDialog(Member clickedMember) {
        // Gets the member to display.
        MemberInfoDialog dialog = new MemberInfoDialog(clickedMember);
        // The tag names this dialog in the fragment manager.
        dialog.show(getSupportFragmentManager(), "Member info dialog");
    }

    /**
     * Puts "..." into the personal, group and portion fields and disables the start button.
     */
    private void fillDummyDataInFields() {
        // Placeholder for the user's pages.
        tv_pages.setText("...");
        // Placeholder for the user's finishes.
        tv_finishes.setText("...");
        // Placeholder for the group finishes.
        tv_total_finishes.setText("...");
        // Placeholder for the group pages.
        tv_total_pages.setText("...");
        // Placeholder for the group sections.
        tv_total_sections.setText("...");
        // Placeholder for the group chapters.
        tv_total_chapters.setText("...");
        // Placeholder for today's portion.
        tv_todayPortion.setText("...");

        // Disabled until real data arrives.
        btn_start.setEnabled(false);
    }

    /**
     * Requires inflateViews to have set the toolbar field first.
     */
    private void setupToolbar() {
        // Makes the layout toolbar the action bar.
        setSupportActionBar(toolbar);
    }

    /**
     * Draws the member's name, photo, button label and portion range. The label names the next
     * action: NOT_ASSIGNED shows assign, NOT_STARTED shows start, STARTED shows finish.
     */
    private void fillUserData() {
        // With no member the profile area keeps its layout content.
        if (current_member != null) {
            // Shows the member's full name.
            tv_username.setText(current_member.getUser_fullName());
            // Without an image URI the layout's default picture stays.
            Uri imgUri = current_member._getImageUri();
            // Picasso loads the image asynchronously into the view.
            if (imgUri != null)
                Picasso.with(this).load(imgUri).into(img_profileImage);

            // Fill today portion status
            switch (current_member.getReadingStatus()) {
                // No portion yet, so the button offers to assign one.
                case DataUtil.READING_STATUS.NOT_ASSIGNED: // Nothing to read, so complete the reading
                    // Assign label.
                    btn_start.setText(getString(R.string.group_btn_assignPortion));
                    // Ends the NOT_ASSIGNED label case.
                    break;
                // A portion exists but has not started.
                case DataUtil.READING_STATUS.NOT_STARTED: /** Ok, Wait till start reading**/
                    // Start label.
                    btn_start.setText(getString(R.string.group_btn_startReading));
                    // Ends the NOT_STARTED label case.
                    break;
                // The portion is being read.
                case DataUtil.READING_STATUS.STARTED: // Reading now
                    // Finish label.
                    btn_start.setText(getString(R.string.group_btn_finishReading));
                    // Ends the STARTED label case.
                    break;
            }

            // Fill The first switch to choose a display according the user reading portion type
            String reading_portionType = "";
            // Picks the localized unit word for the member's portion type; it stays empty when no
            // unit matches.
            switch (current_member.getReading_portionType()) {
                // Page unit word.
                case DataUtil.PORTION_UNIT.PAGE:
                    // Appends the localized page word.
                    reading_portionType += getString(R.string.custom_group_item_page_text);
                    // Ends the page unit case.
                    break;
                // Section unit word.
                case DataUtil.PORTION_UNIT.SECTION:
                    // Appends the localized section word.
                    reading_portionType += getString(R.string.custom_group_item_section_text);
                    // Ends the section unit case.
                    break;
                // Chapter unit word.
                case DataUtil.PORTION_UNIT.CHAPTER:
                    // Appends the localized chapter word.
                    reading_portionType += getString(R.string.custom_group_item_chapter_text);
                    // Ends the chapter unit case.
                    break;
                // Finish unit word.
                case DataUtil.PORTION_UNIT.FINISH:
                    // Appends the localized finish word.
                    reading_portionType += getString(R.string.custom_group_item_finish_text);
                    // Ends the finish unit case.
                    break;
            }

            // Builds the range from the member's from and to values. Example: 40 and 45 give the
            // from word, 40, the to word, 45, then a trailing space.
            String text = getString(R.string.custom_group_item_from_text) + " " + current_member.getFrom_Value() + " " + getString(R.string.custom_group_item_to_text) + " " + current_member.getTo_Value() + " ";
            // Shows today's portion range.
            tv_todayPortion.setText(text);
        }
    }

    /**
     * Binds every view and sets its font; it must run before any other method touches a view.
     * Titles use the bold font, values the regular one.
     */
    private void inflateViews() {
        {
            // Used by setupToolbar.
            toolbar = findViewById(R.id.toolbar);

            // Toolbar title holds the group title.
            tv_toolbar_title = findViewById(R.id.group_toolbar_title);
            // Bold font for the title.
            tv_toolbar_title.setTypeface(AppUtils.getBoldFont(this));

            // Toolbar subtitle holds the group id line.
            tv_toolbar_subTitle = findViewById(R.id.group_toolbar_subTitle);
            // Bold font for the subtitle.
            tv_toolbar_subTitle.setTypeface(AppUtils.getBoldFont(this));
        }
        {
            // Shows the member's photo.
            img_profileImage = findViewById(R.id.group_iv_profileImage);

            // Shows the member's full name.
            tv_username = findViewById(R.id.group_tv_username);
            // Bold font for the name.
            tv_username.setTypeface(AppUtils.getBoldFont(this));

            // Personal page count.
            tv_pages = findViewById(R.id.group_tv_pages);
            // Regular font for the value.
            tv_pages.setTypeface(AppUtils.getFont(this));

            // Personal finish count.
            tv_finishes = findViewById(R.id.group_tv_finishes);
            // Regular font for the value.
            tv_finishes.setTypeface(AppUtils.getFont(this));

            // Group chapter total.
            tv_total_chapters = findViewById(R.id.group_total_chapters);
            // Regular font for the value.
            tv_total_chapters.setTypeface(AppUtils.getFont(this));

            // Group page total.
            tv_total_pages = findViewById(R.id.group_total_pages);
            // Regular font for the value.
            tv_total_pages.setTypeface(AppUtils.getFont(this));

            // Group section total.
            tv_total_sections = findViewById(R.id.group_total_sections);
            // Regular font for the value.
            tv_total_sections.setTypeface(AppUtils.getFont(this));

            // Group finish total.
            tv_total_finishes = findViewById(R.id.group_total_finishes);
            // Regular font for the value.
            tv_total_finishes.setTypeface(AppUtils.getFont(this));

            // Today's portion range.
            tv_todayPortion = findViewById(R.id.group_tv_todayPortion);
            // Regular font for the value.
            tv_todayPortion.setTypeface(AppUtils.getFont(this));

            // Title above today's portion.
            tv_todayPortionTitle = findViewById(R.id.group_tv_todayPortion_title);
            // Bold font for the title.
            tv_todayPortionTitle.setTypeface(AppUtils.getBoldFont(this));

            // Members header with the count.
            tv_groupMembers = findViewById(R.id.group_tv_groupMembers);
            // Bold font for the header.
            tv_groupMembers.setTypeface(AppUtils.getBoldFont(this));

            // Reading-now header with the count.
            tv_readingNow = findViewById(R.id.group_tv_groupMembersReadingNow);
            // Bold font for the header.
            tv_readingNow.setTypeface(AppUtils.getBoldFont(this));
        }
        {
            // Opens the chat.
            ic_chat = findViewById(R.id.group_toolbar_iv_chat);
            // Shown or hidden by the group listener according to admin rights.
            ic_members = findViewById(R.id.group_toolbar_iv_members);
            // Opens the context menu.
            ic_more = findViewById(R.id.group_toolbar_iv_more);
        }
        {
            // Drives the assign, start and finish steps.
            btn_start = findViewById(R.id.group_btn_start);
            // Regular font for the button label.
            btn_start.setTypeface(AppUtils.getFont(this));

            // Opens the Quran reader.
            btn_quran = findViewById(R.id.group_btn_quran);
        }
        {
            // Holds the member list.
            rv = findViewById(R.id.group_rv);
            // Rows do not change the list's own size, so layout can skip measuring it again.
            rv.setHasFixedSize(true);
            // Vertical list of members.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
            // Attaches the vertical layout.
            rv.setLayoutManager(layoutManager);
        }
        // Marque the texts
        {
            // A selected TextView is what lets marquee text scroll; turning it off and on again
            // restarts the scroll on each tap.
            tv_username.setOnClickListener(new View.OnClickListener() {
                // Tap handler for the name.
                @Override
                public void onClick(View v) {
                    // Off first so the next line restarts the scroll.
                    tv_username.setSelected(false);
                    // On again to start scrolling.
                    tv_username.setSelected(true);
                }
            });
            // Same marquee restart for the user's page count.
            tv_pages.setOnClickListener(new View.OnClickListener() {
                // Tap handler for the page count.
                @Override
                public void onClick(View v) {
                    // Off first so the next line restarts the scroll.
                    tv_pages.setSelected(false);
                    // On again to start scrolling.
                    tv_pages.setSelected(true);
                }
            });
            // Same restart for the user's finish count.
            tv_finishes.setOnClickListener(new View.OnClickListener() {
                // Tap handler for the finish count.
                @Override
                public void onClick(View v) {
                    // Off first so the next line restarts the scroll.
                    tv_finishes.setSelected(false);
                    // On again to start scrolling.
                    tv_finishes.setSelected(true);
                }
            });
            // Same restart for today's portion text.
            tv_todayPortion.setOnClickListener(new View.OnClickListener() {
                // Tap handler for today's portion.
                @Override
                public void onClick(View v) {
                    // Off first so the next line restarts the scroll.
                    tv_todayPortion.setSelected(false);
                    // On again to start scrolling.
                    tv_todayPortion.setSelected(true);
                }
            });
            // Same restart for the group page total.
            tv_total_pages.setOnClickListener(new View.OnClickListener() {
                // Tap handler for the page total.
                @Override
                public void onClick(View v) {
                    // Off first so the next line restarts the scroll.
                    tv_total_pages.setSelected(false);
                    // On again to start scrolling.
                    tv_total_pages.setSelected(true);
                }
            });
            // Same restart for the group finish total.
            tv_total_finishes.setOnClickListener(new View.OnClickListener() {
                // Tap handler for the finish total.
                @Override
                public void onClick(View v) {
                    // Off first so the next line restarts the scroll.
                    tv_total_finishes.setSelected(false);
                    // On again to start scrolling.
                    tv_total_finishes.setSelected(true);
                }
            });
            // Same restart for the group section total.
            tv_total_sections.setOnClickListener(new View.OnClickListener() {
                // Tap handler for the section total.
                @Override
                public void onClick(View v) {
                    // Off first so the next line restarts the scroll.
                    tv_total_sections.setSelected(false);
                    // On again to start scrolling.
                    tv_total_sections.setSelected(true);
                }
            });
            // Same restart for the group chapter total.
            tv_total_chapters.setOnClickListener(new View.OnClickListener() {
                // Tap handler for the chapter total.
                @Override
                public void onClick(View v) {
                    // Off first so the next line restarts the scroll.
                    tv_total_chapters.setSelected(false);
                    // On again to start scrolling.
                    tv_total_chapters.setSelected(true);
                }
            });
            // Same restart for the toolbar title.
            tv_toolbar_title.setOnClickListener(new View.OnClickListener() {
                // Tap handler for the title.
                @Override
                public void onClick(View v) {
                    // Off first so the next line restarts the scroll.
                    tv_toolbar_title.setSelected(false);
                    // On again to start scrolling.
                    tv_toolbar_title.setSelected(true);
                }
            });
            // Same restart for the toolbar subtitle.
            tv_toolbar_subTitle.setOnClickListener(new View.OnClickListener() {
                // Tap handler for the subtitle.
                @Override
                public void onClick(View v) {
                    // Off first so the next line restarts the scroll.
                    tv_toolbar_subTitle.setSelected(false);
                    // On again to start scrolling.
                    tv_toolbar_subTitle.setSelected(true);
                }
            });
        }
    }

    /**
     * Built again each time the menu opens, so it reflects the latest memberPrivilege. Admins get
     * manage without leave, members get leave without manage, and any other value keeps the menu
     * file's visibility.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Inflates the group menu into the context menu.
        getMenuInflater().inflate(R.menu.group_menu, menu);
        // Manage item, visible to admins.
        MenuItem ic_item_manage = menu.findItem(R.id.group_menu_ManageGroup);
        // Leave item, visible to members.
        MenuItem ic_item_leave = menu.findItem(R.id.group_menu_leaveGroup);
        // Switches on the current privilege.
        switch (memberPrivilege) {
            // Admin case.
            case AppUtils.CONSTANTS.ADMIN:
                // Admins can manage the group.
                ic_item_manage.setVisible(true);
                // Admins do not get the leave item.
                ic_item_leave.setVisible(false);
                // Ends the admin case.
                break;
            // Member case.
            case AppUtils.CONSTANTS.MEMBER:
                // Members cannot manage the group.
                ic_item_manage.setVisible(false);
                // Members can leave.
                ic_item_leave.setVisible(true);
                // Ends the member case.
                break;
            // Any other privilege value.
            default:
                // Leaves the menu file's visibility.
                break;
        }
    }

    /**
     * Handles the chosen item; returning true marks it as consumed.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Switches on the chosen item id.
        switch (item.getItemId()) {
            // Opens the group editor.
            case R.id.group_menu_ManageGroup:
                // Intent for the group editor.
                Intent intent = new Intent(this, AddGroupActivity.class);
                // Passes the group object, which is null before the first group snapshot.
                intent.putExtra("group_object", current_group);
                // The editor receives the document id under the "group_id" key, unlike chat, which
                // gets the group's own id under the same key.
                intent.putExtra("group_id", currentGroupDocumentId);
                // Opens the editor.
                startActivity(intent);
                // Consumes the item.
                return true;
            // Switches the app language.
            case R.id.group_menu_language:
                // Toggles the app language.
                AppUtils.toggleLanguage(this);
                // Recreating the activity reloads every string in the new language; the listeners
                // are removed in onDestroy and attached again in onCreate.
                recreate();
                // Consumes the item.
                return true;
            // Takes the member out of the group.
            case R.id.group_menu_leaveGroup:
                // Only status and group id change in the Users document.
                final Map<String, Object> map = new HashMap<>();
                // NEW status takes the member out of the accepted query that builds the members
                // list.
                map.put("status", DataUtil.MEMBER_STATUS.NEW);
                // "-1" replaces the group id, so the member no longer matches any group query.
                map.put("group_id", "-1");
                // Updates the member's Users document.
                db.collection("Users")
                        .document(current_member.getUser_id())
                        .update(map)
                        .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                            // Local data changes only after the server accepts the update, then
                            // the user goes to the search screen and this screen closes.
                            @Override
                            public void onSuccess(Void aVoid) {
                                // Mirrors the new status locally.
                                current_member.setStatus(DataUtil.MEMBER_STATUS.NEW);
                                // Mirrors the cleared group id locally.
                                current_member.setGroup_id("-1");
                                // Saves the updated member on the device.
                                DataUtil.saveMemberDataIntoSharedPreferences(getApplicationContext(), current_member);
                                // Reloads the member from the device store.
                                current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());
                                // Confirms that the user left.
                                Toast.makeText(GroupActivity.this, getString(R.string.toast_group_leaving), Toast.LENGTH_SHORT).show();
                                // The search screen comes next.
                                Intent intent = new Intent(GroupActivity.this, SearchActivity.class);
                                // Opens the search screen.
                                startActivity(intent);
                                // Closes this screen so back does not return to the old group.
                                finish();
                            }
                        });
                // Consumes the item.
                return true;
            // Signs the user out.
            case R.id.group_menu_logout:
                // A blocking dialog covers the asynchronous sign-out.
                final ProgressDialog dialog = new ProgressDialog(this);
                // Title of the logout dialog.
                dialog.setTitle(R.string.group_menu_logout);
                // Explains the sign-out in progress.
                dialog.setMessage(getString(R.string.group_menu_logout_desc));
                // Not cancelable while signing out.
                dialog.setCancelable(false);
                // Shown before sign-out starts.
                dialog.show();
                // Confirms a signed-in Google user before signing out through GoogleAuth.
                GoogleAuth.getInstance(this)
                        .checkSignedInUser(new CheckUserAuthListener() {
                            // A signed-in user was found.
                            @Override
                            public void onSuccessCheck(FirebaseUser signedInUser) {
                                // Signs the found user out.
                                GoogleAuth.getInstance(GroupActivity.this).signOut(new LogoutAuthListener() {
                                    // Sign-out finished.
                                    @Override
                                    public void onSuccess(Exception e) {
                                        // Closes the dialog.
                                        if (dialog != null)
                                            dialog.dismiss();

                                        // Member data is cleared from the device only after a
                                        // successful Google sign-out, then the login screen
                                        // replaces this one.
                                        DataUtil.clearMemberData(getApplicationContext());

                                        // Confirms the sign-out.
                                        Toast.makeText(GroupActivity.this, getString(R.string.toast_signed_out), Toast.LENGTH_SHORT).show();
                                        // The login screen comes next.
                                        Intent intent = new Intent(GroupActivity.this, LoginActivity.class);
                                        // Opens the login screen.
                                        startActivity(intent);
                                        // Closes this screen.
                                        finish();
                                    }

                                    // Sign-out failed.
                                    @Override
                                    public void onFail(Exception e) {
                                        // Closes the dialog.
                                        if (dialog != null)
                                            dialog.dismiss();

                                        // Reports that sign-out failed.
                                        Toast.makeText(GroupActivity.this, R.string.toast_error_signing_out, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            // No signed-in user was found, or the check failed.
                            @Override
                            public void onFailure(FirebaseUser mayNullUser) {
                                // Reports that sign-out failed.
                                Toast.makeText(GroupActivity.this, R.string.toast_error_signing_out, Toast.LENGTH_SHORT).show();

                                // Closes the dialog.
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
                // Runs right after the Google check starts, without waiting for it.
                if (FacebookAuth.getInstance(this).isLoggedIn()) {
                    // Signs the Firebase user out through FacebookAuth when a Facebook login is
                    // active.
                    FacebookAuth.getInstance(this).signOutFirebaseUser();
                    // Closes the dialog at once in the Facebook case.
                    dialog.dismiss();
                }
                // Consumes the item.
                return true;
            // Any other item.
            default:
                // Items not handled here return false, leaving them to other handlers.
                return false;
        }
    }
}
