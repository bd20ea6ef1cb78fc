/*
 * Signs the user in with Google or Facebook and sends them to the screen that matches their record
 * in the Firestore "Users" collection. Both providers report to LoginListener, which looks the
 * user up by user_id. It caches an existing record in shared preferences, or writes and caches
 * default fields for a new user, and then calls navigateToNextScreen. That method listens on the
 * record and routes by member status to GroupActivity or SearchActivity. onStart skips the buttons
 * when a member is already cached and a provider still has a signed-in user.
 */
package com.cyrerix.www.wlo_aya.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.CheckUserAuthListener;
import com.cyrerix.www.wlo_aya.Authentication.Callbacks.LoginAuthListener;
import com.cyrerix.www.wlo_aya.Authentication.FacebookAuth;
import com.cyrerix.www.wlo_aya.Authentication.GoogleAuth;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.R;
import com.cyrerix.www.wlo_aya.Utils.AppUtils;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;

import java.util.Arrays;
import java.util.HashMap;

public class LoginActivity extends AppCompatActivity {
    /**
     * Request code passed to googleAuth.signIn. onActivityResult sends results with this code to
     * Google and every other code to Facebook.
     */
    private final int RC_SIGN_IN = 1;
    private LinearLayout ll_googleSignIn;
    private ProgressBar pb_signIn;
    private GoogleAuth googleAuth;
    TextView tv_googleLogin;
    TextView tv_desc;
    TextView tv_loginVia;
    Member currentMember;
    FirebaseFirestore db;
    // Facebook
    FacebookAuth facebookAuth;
    private LoginButton loginButton;
    /**
     * Read permission requested through the Facebook login button.
     */
    private static final String EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        db = FirebaseFirestore.getInstance();
        inflateViews();
        currentMember = DataUtil.getMemberSavedDataFromSharedPreferences(LoginActivity.this);
        googleAuth = GoogleAuth.getInstance(LoginActivity.this);
        ll_googleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar shown next is hidden later by LoginListener, or by
                // onActivityResult when no data comes back.
                googleAuth.signIn(RC_SIGN_IN);
                uiBusyWork();
            }
        });
        //Facebook
        facebookAuth = FacebookAuth.getInstance(LoginActivity.this);
        // Callback registration
        loginButton.setReadPermissions(Arrays.asList(EMAIL));
        // Facebook results go through a LoginListener too, so both providers share the same
        // lookup, write and navigation path.
        facebookAuth.registerCallBackForLoginButton(loginButton, new LoginListener());
    }

    private void inflateViews() {
        pb_signIn = findViewById(R.id.login_pb_signIn);
        ll_googleSignIn = findViewById(R.id.login_ll_googleLogin);
        tv_desc = findViewById(R.id.login_tv_welcomeMessage);
        tv_desc.setTypeface(AppUtils.getFont(LoginActivity.this));
        tv_googleLogin = findViewById(R.id.login_ll_googleLogin_tv);
        tv_googleLogin.setTypeface(AppUtils.getFont(LoginActivity.this));
        tv_loginVia = findViewById(R.id.login_tv_loginVia);
        tv_loginVia.setTypeface(AppUtils.getFont(LoginActivity.this));
        loginButton = findViewById(R.id.login_ll_facebookLogin);
    }

    /**
     * Callback for a finished provider sign-in. On success it runs the Firestore lookup; on
     * failure it only hides the progress bar.
     */
    private class LoginListener implements LoginAuthListener {
        @Override
        public void onSuccess(final FirebaseUser user) {
            // An account without a profile photo has no image URI.
            final String imageUri = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null;
            // These defaults must match the map below field for field. The map is written to
            // Firestore while newMember is cached locally. For example, a new user gets status
            // NEW, group_id "-1", readingStatus NOT_ASSIGNED, portion type -1, and
            // from/to/remaining values of 0, 1 and 0.
            final Member newMember = new Member(user.getUid(), user.getDisplayName(), user.getEmail(), imageUri, "...", null, DataUtil.MEMBER_STATUS.NEW, "-1", DataUtil.READING_STATUS.NOT_ASSIGNED, -1, 0, 1, 0, null);

            // The keys are the Firestore field names that Member is read back from by toObject.
            final HashMap<String, Object> map = new HashMap<>();
            map.put("user_id", user.getUid());
            map.put("user_fullName", user.getDisplayName());
            map.put("user_email", user.getEmail());
            map.put("user_imageUri", imageUri);
            map.put("user_country", "...");
            map.put("user_dateCreated", null);
            map.put("status", DataUtil.MEMBER_STATUS.NEW);
            map.put("group_id", "-1");
            map.put("readingStatus", DataUtil.READING_STATUS.NOT_ASSIGNED);
            map.put("reading_portionType", -1);
            map.put("from_Value", 0);
            map.put("to_Value", 1);
            map.put("remaining_Value", 0);
            map.put("lastAchievementGroup_ref", null);
            // The lookup matches the user_id field, while a new record is written under a document
            // whose id is the uid. If a match is found, the stored member is reused; if none is
            // found, the defaults are written.
            db.collection("Users")
                    .whereEqualTo("user_id", user.getUid())
                    .get()
                    .addOnSuccessListener(LoginActivity.this, new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            // The progress bar is hidden before branching; navigateToNextScreen
                            // shows it again while it waits.
                            uiFreeWork();
                            // If several documents share this user_id, only the first is used.
                            if (queryDocumentSnapshots != null && queryDocumentSnapshots.size() > 0) {
                                Member member = queryDocumentSnapshots.getDocuments().get(0).toObject(Member.class);
                                // When toObject yields null, the flow stops here with no toast and
                                // no navigation.
                                if (member != null) {
                                    DataUtil.saveMemberDataIntoSharedPreferences(getApplicationContext(), member);
                                    Toast.makeText(getApplicationContext(), R.string.toast_user_logged_in_successfully, Toast.LENGTH_SHORT).show();
                                    Toast.makeText(getApplicationContext(), user.getDisplayName(), Toast.LENGTH_LONG).show();
                                    navigateToNextScreen(user);

                                }
                            } else {
                                // SetOptions.merge keeps any fields already present in a document
                                // with this id that the map does not name.
                                db
                                        .collection("Users")
                                        .document(user.getUid())
                                        .set(map, SetOptions.merge())
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                DataUtil.saveMemberDataIntoSharedPreferences(getApplicationContext(), newMember);
                                                Toast.makeText(getApplicationContext(), R.string.toast_user_added_successfully, Toast.LENGTH_SHORT).show();
                                                Toast.makeText(getApplicationContext(), user.getDisplayName(), Toast.LENGTH_LONG).show();
                                                navigateToNextScreen(user);
                                            }
                                        })
                                        .addOnFailureListener(LoginActivity.this, new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // The progress bar was already hidden before the
                                                // lookup result was handled, so only the error toast
                                                // remains.
                                                Toast.makeText(getApplicationContext(), R.string.toast_message_an_error_occured, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        }
                    })
                    .addOnFailureListener(LoginActivity.this, new OnFailureListener() {
                        // A failed lookup cannot tell a new user from a stored one, so nothing is
                        // written: the defaults would wipe a member's group and progress.
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            uiFreeWork();
                            Toast.makeText(getApplicationContext(), R.string.toast_message_an_error_occured, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        @Override
        public void onFail(FirebaseUser user, Exception e) {
            // A failed provider sign-in shows no message; the user can simply try again.
            uiFreeWork();
        }
    }

    // used to check if there is a signed in user then send him to the next activity
    @Override
    protected void onStart() {
        // Runs on every start, including a return to this screen, so a cached member can skip the
        // sign-in buttons.
        super.onStart();
        Member savedMember = DataUtil.getMemberSavedDataFromSharedPreferences(LoginActivity.this);
        // A cached member with a null user_id means no one has signed in on this device, so the
        // provider checks are skipped.
        if (savedMember.getUser_id() != null) {
            // Google is checked first. Facebook is checked only when Google reports no user, and
            // if both fail, the login screen stays as it is.
            googleAuth.checkSignedInUser(new CheckUserAuthListener() {
                @Override
                public void onSuccessCheck(FirebaseUser user) {
                    updateUI(user);
                }

                @Override
                public void onFailure(FirebaseUser user) {
                    facebookAuth.checkSignedInUser(new CheckUserAuthListener() {
                        @Override
                        public void onSuccessCheck(FirebaseUser user) {
                            updateUI(user);
                        }

                        @Override
                        public void onFailure(FirebaseUser user) {

                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in uses RC_SIGN_IN; its result is turned into a LoginListener
        // callback.
        if (requestCode == RC_SIGN_IN) {
            // When data is null, no LoginListener callback runs, so the progress is hidden here.
            if (data != null) {
                googleAuth.loginActivityResult(data, new LoginListener());
            } else {
                uiFreeWork();
            }

        } else {
            // Every other request code, including the Facebook login button's, goes to
            // facebookAuth, which delivers its outcome through the LoginListener registered in
            // onCreate.
            facebookAuth.facebookActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Used by the onStart checks. It hides the progress bar, then navigates when a user exists and
     * otherwise shows a no-data toast.
     */
    private void updateUI(FirebaseUser user) {
        uiFreeWork();
        if (user != null) {
            Toast.makeText(getApplicationContext(), user.getDisplayName(), Toast.LENGTH_SHORT).show();
            navigateToNextScreen(user);
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_no_user_data, Toast.LENGTH_SHORT).show();
        }
    }

    private void uiFreeWork() {
        // INVISIBLE hides the bar but keeps its space in the layout.
        AppUtils.modifyVisibility(View.INVISIBLE, pb_signIn);
    }

    private void uiBusyWork() {
        AppUtils.modifyVisibility(View.VISIBLE, pb_signIn);
    }

    /**
     * Listens, rather than reading once, on the user's single record. Because the listener is
     * bound to this activity, it is detached when the activity stops. Each snapshot picks the next
     * screen, starts it and finishes this activity.
     */
    private void navigateToNextScreen(FirebaseUser user) {
        uiBusyWork();
        db
                .collection("Users")
                .whereEqualTo("user_id", user.getUid())
                .limit(1)
                .addSnapshotListener(this, new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@javax.annotation.Nullable QuerySnapshot queryDocumentSnapshots, @javax.annotation.Nullable FirebaseFirestoreException e) {
                        uiFreeWork();
                        // When the query fails, e is set and the snapshot is null, so only the
                        // progress bar is hidden.
                        if (queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty()) {
                            Member member = queryDocumentSnapshots.getDocuments().get(0).toObject(Member.class);
                            // Default target for any status not handled below. For example, a
                            // member just created with status NEW opens SearchActivity with no
                            // extras.
                            Intent intent = new Intent(getBaseContext(), SearchActivity.class);
                            if (member != null) {
                                if (member.getStatus() == DataUtil.MEMBER_STATUS.ACCEPTED) {
                                    // An ACCEPTED member goes straight to their group as a regular
                                    // member.
                                    intent = new Intent(getBaseContext(), GroupActivity.class);
                                    intent.putExtra("group_id", member.getGroup_id());
                                    intent.putExtra("group_access", AppUtils.CONSTANTS.MEMBER);
                                } else if (member.getStatus() == DataUtil.MEMBER_STATUS.PENDING) {
                                    intent = new Intent(getBaseContext(), SearchActivity.class);
                                    // PENDING and REJECTED members both reach SearchActivity,
                                    // carrying their group_id and status so that screen can tell
                                    // the two cases apart.
                                    intent.putExtra("group_id", member.getGroup_id());
                                    intent.putExtra("member_status", DataUtil.MEMBER_STATUS.PENDING);
                                } else if (member.getStatus() == DataUtil.MEMBER_STATUS.REJECTED) {
                                    intent = new Intent(getBaseContext(), SearchActivity.class);
                                    intent.putExtra("group_id", member.getGroup_id());
                                    intent.putExtra("member_status", DataUtil.MEMBER_STATUS.REJECTED);
                                }
                                startActivity(intent);
                                // Finishing removes the login screen from the back stack, so Back
                                // from the next screen does not return here.
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, R.string.toast_no_user_data, Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                });
    }
}
