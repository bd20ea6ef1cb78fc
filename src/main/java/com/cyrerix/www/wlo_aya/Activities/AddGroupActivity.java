/*
 * Shows a form that either creates a group or edits an existing one in Firestore, depending on
 * whether a Group object arrived in the launching intent. onCreate loads the signed-in member from
 * shared preferences, binds the views, and tags the save button so that a single click handler
 * picks the path. Creating a group takes three steps. First it queries Groups for an equal
 * group_id, then it writes the group under a generated document id, and then it merges status and
 * group_id into the member's Users document and copies them into shared preferences before opening
 * GroupActivity. Editing merges only the title and default portion into the document whose id came
 * in the intent.
 */
package com.cyrerix.www.wlo_aya.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.cyrerix.www.wlo_aya.Models.Group;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.R;
import com.cyrerix.www.wlo_aya.Utils.AppUtils;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen's state is kept in fields so that the nested Firestore callbacks can still reach the
 * views, the member and the document id. These callbacks run later on the main thread.
 */
public class AddGroupActivity extends AppCompatActivity {


    EditText et_groupTitle;
    EditText et_groupId;
    EditText et_groupDefaultPortion;
    Button btn_save;
    Toolbar toolbar;
    TextView tv_toolBarTitle;
    FirebaseFirestore db;

    /**
     * Loaded once in onCreate and reloaded after the member is linked to a new group. Its user id
     * is stored as the new group's first argument and also names the Users document that gets
     * merged.
     */
    Member current_member;
    /**
     * Non-null only when the intent carried a group_object extra. That alone switches the screen
     * into edit mode.
     */
    Group currentGroup;
    /**
     * Names the Groups document that the edit path merges into. It is read from the intent's
     * group_id extra.
     */
    String currentGroupDocumentId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);

        // The add path uses this member's user id with no null check, so a member is expected to
        // be saved before this screen opens.
        current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());


        // Must come after setContentView and before the toolbar setup. Otherwise findViewById
        // returns null and the toolbar calls below fail.
        inflateViews();

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_toolBarTitle.setText(getString(R.string.search_createNewGroup_tv));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.more_white));


        Intent i = getIntent();
        if (i != null) {
            // getSerializableExtra returns null when no group_object was sent, which leaves
            // currentGroup null and the screen in add mode.
            currentGroup = (Group) i.getSerializableExtra("group_object");
            currentGroupDocumentId = i.getStringExtra("group_id");
        }

        db = FirebaseFirestore.getInstance();
        // The button tag chooses the click path: EDIT edits the existing group and ADD creates a
        // new one.
        if (currentGroup != null) {
            fillGroupData();
            btn_save.setTag(AppUtils.CONSTANTS.EDIT);
        } else {
            btn_save.setTag(AppUtils.CONSTANTS.ADD);

        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button_view) {

                // If any field is empty after trimming, or the portion is not a whole number that
                // fits an int, the click does nothing and shows no message.
                if (et_groupDefaultPortion.getText().toString().trim().isEmpty())
                    return;

                if (et_groupId.getText().toString().trim().isEmpty())
                    return;

                if (et_groupTitle.getText().toString().trim().isEmpty())
                    return;

                // Parsing runs only after all three emptiness checks pass. For example, "12" gives
                // 12 and "-3" gives -3, and both are accepted and saved.
                final int groupDefaultPortion;
                try {
                    groupDefaultPortion = Integer.parseInt(et_groupDefaultPortion.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }

                //Add group data
                if ((int) button_view.getTag() == AppUtils.CONSTANTS.ADD) {
                    // The id and title are stored as typed, with no trimming, because only the
                    // checks above trimmed them. A title of " Home " is saved with its spaces.
                    final Group group = new Group(current_member.getUser_id()
                            , groupDefaultPortion
                            , 0
                            , et_groupId.getText().toString()
                            , et_groupTitle.getText().toString()
                            , null);

                    // The dialog cannot be cancelled by the user, so every result branch below has
                    // to dismiss it itself, or it stays on screen.
                    final ProgressDialog dialog = new ProgressDialog(AddGroupActivity.this);
                    dialog.setTitle(R.string.group_activity_doing);
                    dialog.setMessage(getString(R.string.addGroup_btn_saving));
                    dialog.setCancelable(false);
                    dialog.show();


                    // Uniqueness is checked with a query on the group_id field, because new groups
                    // are stored under generated document ids and so cannot be looked up by key.
                    db.collection("Groups")
                            .whereEqualTo("group_id", group.getGroup_id())
                            .get()
                            .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                @Override
                                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                    // Any matching document means the id is taken. The form stays
                                    // open with its input so the user can choose another id.
                                    if (queryDocumentSnapshots != null && queryDocumentSnapshots.size() > 0) {
                                        if (dialog != null)
                                            dialog.dismiss();
                                        Toast.makeText(AddGroupActivity.this
                                                , R.string
                                                        .add_group_already_found
                                                , Toast.LENGTH_SHORT).show();
                                    } else {
                                        //  add group, then link the member to it
                                        db.collection("Groups")
                                                .document()
                                                .set(group)
                                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        // The member link is written only from the group
                                                        // write's success callback, so a member is never
                                                        // pointed at a group that failed to save.
                                                        Map<String, Object> member_status = new HashMap<>();
                                                        member_status.put("status", DataUtil.MEMBER_STATUS.ACCEPTED);
                                                        member_status.put("group_id", group.getGroup_id());

                                                        // SetOptions.merge writes just status and group_id,
                                                        // keeps the Users document's other fields, and
                                                        // creates the document if it is missing. The
                                                        // listeners are tied to this activity and are
                                                        // dropped if it stops first.
                                                        db.collection("Users")
                                                                .document(current_member.getUser_id())
                                                                .set(member_status, SetOptions.merge())
                                                                .addOnSuccessListener(AddGroupActivity.this, new OnSuccessListener<Void>() {
                                                                    @Override
                                                                    public void onSuccess(Void aVoid) {
                                                                        if (dialog != null)
                                                                            dialog.dismiss();
                                                                        // The saved member follows the document, so
                                                                        // GroupActivity's later merges keep the link.
                                                                        current_member.setStatus(DataUtil.MEMBER_STATUS.ACCEPTED);
                                                                        current_member.setGroup_id(group.getGroup_id());
                                                                        DataUtil.saveMemberDataIntoSharedPreferences(getApplicationContext(), current_member);
                                                                        // Reading the member back keeps the in-memory copy
                                                                        // identical to what shared preferences now hold.
                                                                        current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());
                                                                        // The application context is used for this toast
                                                                        // because the activity finishes right after showing
                                                                        // it.
                                                                        Toast.makeText(getApplicationContext()
                                                                                , getString(R.string.toast_message_group_created_successfully)
                                                                                , Toast.LENGTH_SHORT).show();
                                                                        // Opens the new group's GroupActivity with group_access 0
                                                                        // and closes this screen, so Back does not return to the form.
                                                                        Intent intent = new Intent(AddGroupActivity.this, GroupActivity.class);
                                                                        intent.putExtra("group_id", group.getGroup_id());
                                                                        intent.putExtra("group_access", AppUtils.CONSTANTS.ADMIN);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    }
                                                                })
                                                                .addOnFailureListener(AddGroupActivity.this, new OnFailureListener() {
                                                                    @Override
                                                                    public void onFailure(@NonNull Exception e) {
                                                                        if (dialog != null)
                                                                            dialog.dismiss();
                                                                        Toast.makeText(AddGroupActivity.this
                                                                                , getString(R.string.toast_message_group_adding_member_failed)
                                                                                , Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                    }
                                                })
                                                .addOnFailureListener(AddGroupActivity.this, new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        // If the group write fails, the dialog closes
                                                        // with a message and the user document is not
                                                        // touched.
                                                        if (dialog != null)
                                                            dialog.dismiss();
                                                        Toast.makeText(AddGroupActivity.this
                                                                , getString(R.string.toast_message_an_error_occured)
                                                                , Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Here the dialog is dismissed after the toast, the reverse of
                                    // the other branches. Both happen in the same callback.
                                    Toast.makeText(AddGroupActivity.this
                                            , R.string
                                                    .add_group_already_found
                                            , Toast.LENGTH_SHORT).show();

                                    if (dialog != null)
                                        dialog.dismiss();

                                }
                            });

                } else if ((int) button_view.getTag() == AppUtils.CONSTANTS.EDIT) {
                    //update group data
                    Map<String, Object> group_data = new HashMap<>();
                    // Only the portion and title are merged. group_id is never written on edit,
                    // which is why fillGroupData disables that field.
                    group_data.put("group_default_portion", groupDefaultPortion);
                    group_data.put("group_title", et_groupTitle.getText().toString());

                    final ProgressDialog dialog = new ProgressDialog(AddGroupActivity.this);
                    dialog.setTitle(R.string.group_activity_doing);
                    dialog.setMessage(getString(R.string.addGroup_btn_saving));
                    dialog.setCancelable(false);
                    dialog.show();


                    // The target document comes from the intent's id. Merge leaves every field not
                    // named in group_data unchanged, including group_id and anything else the
                    // document holds.
                    db.collection("Groups")
                            .document(currentGroupDocumentId)
                            .set(group_data, SetOptions.merge())
                            .addOnSuccessListener(AddGroupActivity.this, new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                    Toast.makeText(getApplicationContext()
                                            , getString(R.string.toast_message_updated_successfully), Toast
                                                    .LENGTH_SHORT).show();
                                    // Finishing returns to the screen that launched the edit,
                                    // instead of opening GroupActivity as the add path does.
                                    finish();
                                }
                            })
                            .addOnFailureListener(AddGroupActivity.this, new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // On failure only the dialog closes. The form stays filled, so
                                    // a second tap retries the same merge.
                                    if (dialog != null)
                                        dialog.dismiss();
                                }
                            });


                }


            }
        });


    }


    /**
     * Copies the passed group into the form. The portion int becomes text, for example 5 becomes
     * "5". The id field is disabled because the edit path never sends it.
     */
    private void fillGroupData() {
        et_groupTitle.setText(currentGroup.getGroup_title());
        et_groupDefaultPortion.setText(String.valueOf(currentGroup.getGroup_default_portion()));
        et_groupId.setText(currentGroup.getGroup_id());
        et_groupId.setEnabled(false);
    }


    /**
     * Looks up every view this screen uses and applies the app font to the three inputs, the save
     * button and the toolbar title. The toolbar itself gets no font.
     */
    private void inflateViews() {
        et_groupId = findViewById(R.id.addGroup_et_groupId);
        et_groupId.setTypeface(AppUtils.getFont(this));
        et_groupTitle = findViewById(R.id.addGroup_et_groupTitle);
        et_groupTitle.setTypeface(AppUtils.getFont(this));
        et_groupDefaultPortion = findViewById(R.id.addGroup_et_groupDefaultPortion);
        et_groupDefaultPortion.setTypeface(AppUtils.getFont(this));
        btn_save = findViewById(R.id.addGroup_btn_save);
        btn_save.setTypeface(AppUtils.getFont(this));
        toolbar = findViewById(R.id.add_group_toolbar);
        tv_toolBarTitle = findViewById(R.id.add_group_toolbar_title);
        tv_toolBarTitle.setTypeface(AppUtils.getFont(this));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        // Returning true is what makes the inflated chat_menu items appear behind the white
        // overflow icon set in onCreate.
        return true;
    }

}
