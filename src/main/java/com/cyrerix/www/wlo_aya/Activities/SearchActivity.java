/*
 * Lets a signed-in user who is not yet an accepted group member look up a group by its id, send or
 * withdraw a request to join it, or log out. On creation it shows the cached member, then listens
 * to that user's document in Users. An accepted member is sent straight to GroupActivity.
 * Otherwise the join button and search box are set from the status passed in the launching intent.
 * The join button's tag holds a member status and decides what a click does, while pauseUI and
 * resumeUI bracket the Firestore calls by disabling the button and search box and showing a
 * progress bar.
 */
package com.cyrerix.www.wlo_aya.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.CheckUserAuthListener;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.LogoutAuthListener;
import com.cyrerix.www.wlo_aya.Authentication.FacebookAuth;
import com.cyrerix.www.wlo_aya.Authentication.GoogleAuth;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.R;
import com.cyrerix.www.wlo_aya.Utils.AppUtils;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;

import java.util.HashMap;

public class SearchActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView tv_toolbar_title;
    private TextView tv_username;
    private TextView tv_pages;
    private TextView tv_finishes;
    private TextView tv_topDesc;
    private TextView tv_bottomDesc;
    private TextView tv_createGroup;
    private EditText et_searchGroup;
    private Button btn_join;
    private ProgressBar pb_request;

    FirebaseFirestore db;
    /**
     * Member profile as last cached; after each save it is re-read from shared preferences, so it
     * mirrors the stored copy.
     */
    Member current_member;
    /**
     * Registration for the one-shot group lookup, kept in a field so that lookup's own callback
     * can remove it.
     */
    ListenerRegistration groupQuery;
    /**
     * Group id from the launching intent, shown in the locked search box when the status is not
     * NEW.
     */
    String joinedGroupId;
    /**
     * Status from the launching intent; it sets the button state instead of the status read from
     * the user document.
     */
    int memberJoiningStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        inflateViews();
        db = FirebaseFirestore.getInstance();
        // current_member is dereferenced right away and its user id drives the Users query, so a
        // saved member is expected when this screen opens.
        current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());
        tv_username.setText(current_member.getUser_fullName());

        Intent joinIntent = getIntent();
        if(joinIntent!=null){
            // A missing member_status extra counts as NEW, which leaves the search box editable;
            // joinedGroupId may then be null, but it is only shown for other statuses.
            memberJoiningStatus = joinIntent.getIntExtra("member_status",DataUtil.MEMBER_STATUS.NEW);
            joinedGroupId = joinIntent.getStringExtra("group_id");
        }

        // Controls stay disabled until the first Users snapshot arrives and its callback calls
        // resumeUI.
        pauseUI();

        // Passing the activity ties the listener to its lifecycle, so Firestore detaches it when
        // the activity stops. While the screen is shown it fires again on later changes to the
        // user document, so an acceptance made elsewhere moves the user on.
        db.collection("Users").whereEqualTo("user_id",current_member.getUser_id()).limit(1)
                .addSnapshotListener(SearchActivity.this, new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@javax.annotation.Nullable QuerySnapshot documentSnapshots, @javax.annotation.Nullable FirebaseFirestoreException e) {
                        // UI is re-enabled on every event, including an error or an empty result;
                        // with no user document the button keeps no tag, and a click then only
                        // re-enables the controls.
                        resumeUI();
                        if((documentSnapshots!=null) && (!documentSnapshots.isEmpty())){
                            Member member = documentSnapshots.getDocuments().get(0).toObject(Member.class);

                            if(member!=null){
                                // The stored status is the default tag; the intent status below
                                // replaces it for NEW, PENDING and REJECTED, and for any other
                                // value this one remains.
                                btn_join.setTag(member.getStatus());
                                // The fresh document is written to shared preferences and read
                                // back, so later writes build on the current stored data.
                                DataUtil.saveMemberDataIntoSharedPreferences(getBaseContext(), member);
                                current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getBaseContext());

                                // An accepted member opens GroupActivity with the member's group,
                                // and finish() removes this screen from the back stack.
                                if(member.getStatus()==DataUtil.MEMBER_STATUS.ACCEPTED){
                                    Intent intent= new Intent(getBaseContext(), GroupActivity.class);
                                    intent.putExtra("group_id", member.getGroup_id());
                                    intent.putExtra("group_access", AppUtils.CONSTANTS.MEMBER);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    if (memberJoiningStatus == DataUtil.MEMBER_STATUS.NEW){
                                        btn_join.setTag(DataUtil.MEMBER_STATUS.NEW);
                                    }else{
                                        // A pending or rejected request locks the search box and
                                        // fills it with the group id from the intent, so the user
                                        // sees which group was asked; a rejected request also
                                        // disables the button.
                                        AppUtils.modifyEnable(false,et_searchGroup);
                                        et_searchGroup.setText(joinedGroupId);
                                        if(memberJoiningStatus == DataUtil.MEMBER_STATUS.PENDING) {
                                            btn_join.setTag(DataUtil.MEMBER_STATUS.PENDING);
                                            btn_join.setText(R.string.requisted);
                                        }else if (memberJoiningStatus == DataUtil.MEMBER_STATUS.REJECTED){
                                            btn_join.setTag(DataUtil.MEMBER_STATUS.REJECTED);
                                            btn_join.setText(R.string.rejected);
                                            AppUtils.modifyEnable(false,btn_join);
                                        }
                                    }
                                }
                            }

                        }
                    }
                });

        tv_createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group creation opens without finishing this activity, so back returns here.
                Intent intent = new Intent(getBaseContext(),AddGroupActivity.class);
                startActivity(intent);
            }
        });


        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Controls are disabled before the tag chooses the action; the tag is an Integer
                // status set elsewhere in this class, and a null tag falls to the last branch,
                // which only re-enables them.
                pauseUI();
                if(v.getTag()!=null && (int)v.getTag() == DataUtil.MEMBER_STATUS.NEW){
                    final String input_groupID = et_searchGroup.getText().toString();
                    // Blank or whitespace-only input sends nothing; otherwise the untrimmed text
                    // is queried as an exact match on group_id.
                    if(input_groupID.trim().equals("")){
                        resumeUI();
                    }else{
                        // The listener is removed at its first event, so a later change to the
                        // group cannot write the member document and send the request again.
                        groupQuery = db.collection("Groups").whereEqualTo("group_id",input_groupID)
                                .addSnapshotListener(SearchActivity.this, new EventListener<QuerySnapshot>() {
                                    @Override
                                    public void onEvent(@javax.annotation.Nullable QuerySnapshot documentSnapshots, @javax.annotation.Nullable FirebaseFirestoreException e) {
                                        groupQuery.remove();
                                        // A non-empty result only shows that a group with that id
                                        // exists; its documents are not read further.
                                        if((documentSnapshots!=null) && (!documentSnapshots.isEmpty())){
                                            // Do the joining
                                            if(current_member.getUser_id()!=null){
                                                // set() replaces the whole user document: profile
                                                // fields are copied from the cached member, status
                                                // becomes PENDING, group id is the typed one and
                                                // reading status is NOT_ASSIGNED, with the remaining
                                                // numeric and null arguments as fixed starting
                                                // values.
                                                final Member newMember = new Member(current_member.getUser_id(),current_member.getUser_fullName(),current_member.getUser_email(),current_member.getUser_imageUri(),current_member.getUser_country(),current_member.getUser_dateCreated(),
                                                        DataUtil.MEMBER_STATUS.PENDING,input_groupID,DataUtil.READING_STATUS.NOT_ASSIGNED,-1,0,1,0,null);
                                                db.collection("Users").document(current_member.getUser_id()).set(newMember)
                                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                            @Override
                                                            public void onSuccess(Void aVoid) {
                                                                // On success the cache, label and tag all move to
                                                                // PENDING, so the next click withdraws the request.
                                                                Toast.makeText(SearchActivity.this,R.string.toast_request_sent,Toast.LENGTH_SHORT).show();
                                                                DataUtil.saveMemberDataIntoSharedPreferences(getApplicationContext(),newMember);
                                                                current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getBaseContext());
                                                                btn_join.setText(R.string.requisted);
                                                                btn_join.setTag(DataUtil.MEMBER_STATUS.PENDING);
                                                                resumeUI();
                                                            }
                                                        }).addOnFailureListener(SearchActivity.this, new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        // On failure the tag stays NEW, so the user can
                                                        // retry with the same input.
                                                        Toast.makeText(SearchActivity.this,R.string.toast_request_failed,Toast.LENGTH_SHORT).show();
                                                        resumeUI();
                                                    }
                                                });
                                            }
                                        }else if(e!=null){
                                            Toast.makeText(SearchActivity.this,R.string.toast_request_failed,Toast.LENGTH_SHORT).show();
                                            resumeUI();
                                        }else{
                                            Toast.makeText(SearchActivity.this,getString(R.string.toast_no_group)+input_groupID,Toast.LENGTH_SHORT).show();
                                            resumeUI();
                                        }
                                    }
                                });
                    }
                }else if(v.getTag()!=null && (int)v.getTag() == DataUtil.MEMBER_STATUS.PENDING){
                    // Withdrawal updates only the status field back to NEW, leaving the stored
                    // group id and other fields as they were.
                    pauseUI();
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("status",DataUtil.MEMBER_STATUS.NEW);

                    db.collection("Users").document(current_member.getUser_id())
                            .update(map).addOnSuccessListener(SearchActivity.this, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            resumeUI();
                            // After the write, the cached member, the tag and the label are set
                            // back to the NEW state.
                            current_member.setStatus(DataUtil.MEMBER_STATUS.NEW);
                            DataUtil.saveMemberDataIntoSharedPreferences(getApplicationContext(),current_member);
                            current_member = DataUtil.getMemberSavedDataFromSharedPreferences(getApplicationContext());
                            btn_join.setTag(DataUtil.MEMBER_STATUS.NEW);
                            btn_join.setText(R.string.search_btn_join_text);
                        }
                    });
                }else{
                    resumeUI();
                }
            }
        });

    }

    /**
     * Shows the progress bar and disables both the join button and the search box; resumeUI
     * reverses exactly these two changes.
     */
    private void pauseUI(){
        pb_request.setVisibility(View.VISIBLE);
        AppUtils.modifyEnable(false,btn_join,et_searchGroup);
    }

    private void resumeUI(){
        pb_request.setVisibility(View.GONE);
        AppUtils.modifyEnable(true,btn_join,et_searchGroup);
    }

    /**
     * Must run before anything reads the view fields, because onCreate and the click handlers use
     * them directly. The action bar's own title is hidden so the custom toolbar_title TextView is
     * the only title shown, and each text view and the button get the font from AppUtils.getFont.
     */
    private void inflateViews(){
        toolbar = findViewById(R.id.toolbar);
        tv_toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(R.string.app_name);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tv_username = findViewById(R.id.search_tv_username);
        tv_username.setTypeface(AppUtils.getFont(this));

        tv_pages = findViewById(R.id.search_tv_pages);
        tv_pages.setTypeface(AppUtils.getFont(this));

        tv_finishes = findViewById(R.id.search_tv_finishes);
        tv_finishes.setTypeface(AppUtils.getFont(this));

        tv_topDesc = findViewById(R.id.search_tv_topDesc);
        tv_topDesc.setTypeface(AppUtils.getFont(this));

        tv_bottomDesc = findViewById(R.id.search_tv_bottomDesc);
        tv_bottomDesc.setTypeface(AppUtils.getFont(this));

        tv_createGroup = findViewById(R.id.search_tv_createGroup);
        tv_createGroup.setTypeface(AppUtils.getFont(this));

        et_searchGroup = findViewById(R.id.search_et_groupID);
        et_searchGroup.setTypeface(AppUtils.getFont(this));

        btn_join = findViewById(R.id.search_btn_join);
        btn_join.setTypeface(AppUtils.getFont(this));

        pb_request = findViewById(R.id.search_pb_request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated logout menu appear.
        getMenuInflater().inflate(R.menu.search_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the logout item is handled; false for any other item lets the default handling run.
        switch (item.getItemId()){
            case R.id.search_menu_logout:
                // The dialog cannot be cancelled, so it blocks the screen until a sign-out path
                // dismisses it.
                final ProgressDialog dialog = new ProgressDialog(this);
                dialog.setTitle(R.string.group_menu_logout);
                dialog.setMessage(getString(R.string.group_menu_logout_desc));
                dialog.setCancelable(false);
                dialog.show();

                // Google sign-out is tried only when checkSignedInUser reports a signed-in user;
                // on success the cached member data is cleared and LoginActivity replaces this
                // screen.
                GoogleAuth.getInstance(this).checkSignedInUser(new CheckUserAuthListener() {
                    @Override
                    public void onSuccessCheck(FirebaseUser user) {
                        GoogleAuth.getInstance(SearchActivity.this).signOut(new LogoutAuthListener() {
                            @Override
                            public void onSuccess(Exception exception) {
                                if(dialog !=null){
                                    dialog.dismiss();
                                }

                                DataUtil.clearMemberData(getApplicationContext());
                                Toast.makeText(SearchActivity.this,getString(R.string.toast_signed_out),Toast.LENGTH_SHORT).show();
                                Intent intent  = new Intent(SearchActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFail(Exception exception) {
                                if(dialog !=null){
                                    dialog.dismiss();
                                }
                                Toast.makeText(SearchActivity.this,R.string.toast_error_signing_out,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(FirebaseUser user) {
                        Toast.makeText(SearchActivity.this,R.string.toast_error_signing_out,Toast.LENGTH_SHORT).show();
                        if(dialog !=null){
                            dialog.dismiss();
                        }
                    }
                });

                // This check runs right after the Google check is started, not after it finishes,
                // so for a Facebook login the Firebase user is signed out and the dialog dismissed
                // here, possibly before the Google callbacks run.
                if(FacebookAuth.getInstance(this).isLoggedIn()){
                    FacebookAuth.getInstance(this).signOutFirebaseUser();
                    dialog.dismiss();
                }
                // The logout item counts as handled whatever the sign-out outcome.
                return true;
        }
        return false;
    }
}
