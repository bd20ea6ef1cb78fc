/*
 * Runs the search screen for a member saved with a given status and group, launched with the
 * extras that Login would pass. The tests cover the join lifecycle: a request writes status 0 with
 * the group id, a second click cancels it back to -1, and blank or unknown ids are handled. A
 * rejected member sees a disabled button. A stored status change to 1 moves the member to the
 * group, and logging out clears Firebase and the saved member.
 */
package com.cyrerix.www.wlo_aya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.cyrerix.www.wlo_aya.Activities.GroupActivity;
import com.cyrerix.www.wlo_aya.Activities.LoginActivity;
import com.cyrerix.www.wlo_aya.Activities.SearchActivity;
import com.cyrerix.www.wlo_aya.Models.Group;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class SearchTest extends AppTestBase {

    /**
     * The member is saved before launch because the screen reads it when created.
     */
    private SearchActivity search(int status, String groupId, Intent intent) {
        signedIn(member("u1", status, groupId, 0));
        return launch(SearchActivity.class, intent);
    }

    private static Button join(SearchActivity activity, String groupId) {
        ((EditText) activity.findViewById(R.id.search_et_groupID)).setText(groupId);
        Button join = activity.findViewById(R.id.search_btn_join);
        join.performClick();
        idle();
        return join;
    }

    @Test
    public void aJoinRequestIsWrittenAndCanBeCancelled() {
        // The document key "doc1" differs from the group id "g1", so joining with "g1" must find
        // the group by its group_id value rather than by its key.
        seed("Groups", "doc1", new Group("admin", 5, 0, "g1", "Morning", null));
        SearchActivity activity = search(-1, "-1", new Intent());

        Button join = join(activity, "g1");
        Member requested = stored("Users", "user_id", "u1", Member.class);
        assertEquals(0, requested.getStatus());
        assertEquals("g1", requested.getGroup_id());
        assertEquals(context.getString(R.string.requisted), join.getText().toString());
        assertEquals(0, DataUtil.getMemberSavedDataFromSharedPreferences(context).getStatus());

        // Clicking again while the request is pending cancels it. The status goes back to -1, and
        // the button shows the join label and is enabled again.
        join.performClick();
        idle();
        assertEquals(-1, stored("Users", "user_id", "u1", Member.class).getStatus());
        assertEquals(context.getString(R.string.search_btn_join_text), join.getText().toString());
        assertTrue(join.isEnabled());

        // a later change to the group sends no request again
        db.collection("Groups").document("doc1").update(Collections.singletonMap("group_title", "Dawn"));
        idle();
        assertEquals(-1, stored("Users", "user_id", "u1", Member.class).getStatus());
    }

    @Test
    public void aBlankIdDoesNothingAndAnUnknownIdIsToasted() {
        SearchActivity activity = search(-1, "-1", new Intent());

        // A whitespace-only id does nothing: no toast appears and the button stays enabled.
        Button join = join(activity, "  ");
        assertTrue(join.isEnabled());
        assertNull(ShadowToast.getLatestToast());

        join(activity, "nope");
        // An unknown id is toasted as toast_no_group followed by the id, for example "nope". No
        // request is written.
        assertEquals(context.getString(R.string.toast_no_group) + "nope", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, stored("Users", "user_id", "u1", Member.class).getStatus());
    }

    @Test
    public void aRejectedRequestShowsADisabledRejectedButton() {
        // Status 2 arrives as an extra, so the button shows the rejected label and is disabled.
        // The id field shows g1.
        SearchActivity activity = search(2, "g1", new Intent().putExtra("member_status", 2).putExtra("group_id", "g1"));

        Button join = activity.findViewById(R.id.search_btn_join);
        assertEquals(context.getString(R.string.rejected), join.getText().toString());
        assertFalse(join.isEnabled());
        assertEquals("g1", ((EditText) activity.findViewById(R.id.search_et_groupID)).getText().toString());
    }

    @Test
    public void anAcceptedMemberIsMovedOnToTheGroup() {
        SearchActivity activity = search(0, "g1", new Intent().putExtra("member_status", 0).putExtra("group_id", "g1"));

        // The screen follows the member's stored document. Raising the status to 1 opens
        // GroupActivity for g1 and finishes Search.
        db.collection("Users").document("u1").update(Collections.singletonMap("status", 1));
        idle();
        Intent next = nextStarted(activity);
        assertEquals(GroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("group_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutSignsOutAndClearsTheSavedMember() {
        // A Firebase user is signed in first so the logout has a user to remove.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token("u1", "Amal"), null));
        SearchActivity activity = search(-1, "-1", new Intent());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu item is taken from the toolbar's inflated menu and handed to
        // onOptionsItemSelected directly.
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.search_menu_logout));
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The saved preferences no longer hold a user id, and the screen returns to LoginActivity.
        assertNull(DataUtil.getMemberSavedDataFromSharedPreferences(context).getUser_id());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
