/*
 * Drives the login screen under Robolectric, using the helpers from AppTestBase. It confirms that
 * the launcher opens LoginActivity. Google and Facebook sign-ins are answered with prepared result
 * intents, and the tests check that they write a Member to the "Users" collection and to the saved
 * preferences. They also check that the next screen is Search or Group, depending on the member's
 * stored status. Failed sign-ins must leave the progress bar invisible and open nothing. At start,
 * a saved member moves on only when Firebase also has a signed-in user; otherwise a toast explains
 * it.
 */
package com.cyrerix.www.wlo_aya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrerix.www.wlo_aya.Activities.GroupActivity;
import com.cyrerix.www.wlo_aya.Activities.LoginActivity;
import com.cyrerix.www.wlo_aya.Activities.SearchActivity;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * The launcher intent is resolved the way a phone resolves it, and the test asserts that it
     * names LoginActivity. If the manifest's launcher ever changes, every test here fails at this
     * point instead of testing a screen users never see first.
     */
    private LoginActivity start() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return launch(LoginActivity.class, launcher);
    }

    /** Taps the view and answers the screen it starts for a result, as the device would. */
    private static int answer(Activity activity, int viewId, int resultCode, Intent result) {
        // The order matters. The click starts the sign-in screen, and its request is taken from
        // the for-result queue. The same start is then removed from the plain started-activity
        // queue, so nextStarted later returns only the screen the login itself opens. The result
        // is delivered to onActivityResult, and idle runs the callbacks it posts. The request code
        // is returned so callers can check which sign-in was started.
        activity.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request.intent, resultCode, result);
        idle();
        return request.requestCode;
    }

    private static void googleSignIn(LoginActivity activity, Intent result) {
        answer(activity, R.id.login_ll_googleLogin, Activity.RESULT_OK, result);
    }

    private static Intent account(String uid) {
        // The id token is built from the uid and the name "Amal", which the new-user test later
        // reads back as the stored full name.
        return new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount(uid, token(uid, "Amal")));
    }

    @Test
    public void launcherOpensTheLoginScreen() {
        LoginActivity activity = start();
        TextView welcome = activity.findViewById(R.id.login_tv_welcomeMessage);
        assertEquals(context.getString(R.string.login_welcome), welcome.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.login_pb_signIn).getVisibility());
    }

    @Test
    public void googleSignInOfANewUserWritesTheDefaultsAndOpensSearch() {
        LoginActivity activity = start();
        googleSignIn(activity, account("u1"));

        // A user with no stored member gets the defaults: status -1 and group id "-1". Search then
        // receives that status as member_status.
        Member stored = stored("Users", "user_id", "u1", Member.class);
        assertEquals("Amal", stored.getUser_fullName());
        assertEquals(-1, stored.getStatus());
        assertEquals("-1", stored.getGroup_id());
        assertEquals("u1", DataUtil.getMemberSavedDataFromSharedPreferences(context).getUser_id());
        Intent next = nextStarted(activity);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-1, next.getIntExtra("member_status", -1));
    }

    @Test
    public void googleSignInOfAnAcceptedMemberOpensTheGroup() {
        // An accepted member (status 1) in group g1 goes straight to GroupActivity with g1. The
        // status is also copied into the saved preferences.
        seed("Users", "u1", member("u1", 1, "g1", 0));
        LoginActivity activity = start();
        googleSignIn(activity, account("u1"));

        Intent next = nextStarted(activity);
        assertEquals(GroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("group_id"));
        assertEquals(1, DataUtil.getMemberSavedDataFromSharedPreferences(context).getStatus());
    }

    @Test
    public void googleSignInOfAPendingMemberPassesTheStatusToSearch() {
        // A pending member (status 0) stays on Search, which receives both the status and the
        // group it asked to join.
        seed("Users", "u1", member("u1", 0, "g1", 0));
        LoginActivity activity = start();
        googleSignIn(activity, account("u1"));

        Intent next = nextStarted(activity);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("member_status", -1));
        assertEquals("g1", next.getStringExtra("group_id"));
    }

    @Test
    public void aUserWithoutAPhotoSignsInToo() {
        LoginActivity activity = start();
        // The token carries only the sub and name claims and has no photo, so the stored member's
        // image URI must be null and sign-in still proceeds.
        googleSignIn(activity, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT,
                new GoogleSignInAccount("u1", token("{\"sub\":\"u1\",\"name\":\"Amal\"}"))));

        assertNull(stored("Users", "user_id", "u1", Member.class).getUser_imageUri());
        assertEquals(SearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void failedSignInsHideTheProgressAndStayOnLogin() {
        LoginActivity activity = start();
        View progress = activity.findViewById(R.id.login_pb_signIn);
        // no account in the result
        googleSignIn(activity, new Intent());
        // With no account extra, the result never reaches Firebase, and the progress bar must be
        // hidden again.
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // a token Firebase cannot read
        googleSignIn(activity, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("u1", "not a token")));
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // Neither failed attempt left a Firebase user signed in or started another screen.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(nextStarted(activity));
    }

    @Test
    public void facebookSignInOpensSearch() {
        LoginActivity activity = start();
        // The Facebook button starts its login for a result with LOGIN_REQUEST_CODE, and the
        // returned code proves it. The token under EXTRA_ACCESS_TOKEN makes CallbackManager call
        // onSuccess, which stores "Badr" as user f1.
        int requestCode = answer(activity, R.id.login_ll_facebookLogin, Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_ACCESS_TOKEN, token("f1", "Badr")));
        assertEquals(CallbackManager.LOGIN_REQUEST_CODE, requestCode);

        assertEquals("Badr", stored("Users", "user_id", "f1", Member.class).getUser_fullName());
        assertEquals(SearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void facebookCancelAndErrorReachOnFail() {
        LoginActivity activity = start();
        View progress = activity.findViewById(R.id.login_pb_signIn);
        // RESULT_CANCELED reaches onCancel. RESULT_OK with an empty intent carries no token, so it
        // reaches onError. The bar is forced visible before each round so the check shows that
        // each failure handler hides it.
        for (int resultCode : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            progress.setVisibility(View.VISIBLE);
            answer(activity, R.id.login_ll_facebookLogin, resultCode, new Intent());
            assertEquals(View.INVISIBLE, progress.getVisibility());
        }
        assertNull(nextStarted(activity));
    }

    @Test
    public void aReturningUserMovesOnAtStart() {
        // Both a Firebase user and a saved accepted member exist, so the screen moves to
        // GroupActivity at start without any click.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token("u1", "Amal"), null));
        signedIn(member("u1", 1, "g1", 0));
        LoginActivity activity = start();

        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(GroupActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSavedUserWhoIsNotSignedInIsToldSo() {
        // The member is saved, but no Firebase user is signed in. The screen stays open and shows
        // toast_no_user_data.
        signedIn(member("u1", 1, "g1", 0));
        LoginActivity activity = start();

        assertNull(nextStarted(activity));
        assertEquals(context.getString(R.string.toast_no_user_data), ShadowToast.getTextOfLatestToast());
    }
}
