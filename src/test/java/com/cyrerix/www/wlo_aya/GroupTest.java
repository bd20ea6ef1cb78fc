/*
 * Robolectric tests of the group screen, creating and editing a group, and the screen's menu
 * actions, each run against a Firestore that starts empty. screen() seeds group g1 as document
 * doc1 with a default portion of 5, saves the signed-in member, and builds GroupActivity through
 * setup(). finished() adds completed portions, contextMenu() picks a menu item by id, and text()
 * reads labels. Results are read back from Firestore through the base class helpers, so every
 * click is followed by idle() to let writes and reads land.
 */
package com.cyrerix.www.wlo_aya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerix.www.wlo_aya.Activities.AddGroupActivity;
import com.cyrerix.www.wlo_aya.Activities.GroupActivity;
import com.cyrerix.www.wlo_aya.Activities.LoginActivity;
import com.cyrerix.www.wlo_aya.Activities.SearchActivity;
import com.cyrerix.www.wlo_aya.Models.Group;
import com.cyrerix.www.wlo_aya.Models.Group_Achievement;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;
import com.cyrerix.www.wlo_aya.Views.MembersAdapter;
import com.garvalix.labs.androidquran.QuranDataActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class GroupTest extends AppTestBase {

    /**
     * Returns the controller as well as the activity, so a test can later pause, stop and restart
     * the same screen.
     */
    private ActivityController<GroupActivity> screen(String adminId, Member self) {
        seed("Groups", "doc1", new Group(adminId, 5, 0, "g1", "Morning", null));
        signedIn(self);
        ActivityController<GroupActivity> screen = Robolectric.buildActivity(GroupActivity.class,
                new Intent().putExtra("group_id", "g1").putExtra("group_access", 1)).setup();
        idle();
        return screen;
    }

    private GroupActivity open(String adminId, Member self) {
        return screen(adminId, self).get();
    }

    /**
     * Adds a completed portion (readingStatus 0) in g1, which the group screen counts as to − from
     * pages.
     */
    private void finished(String uid, int from, int to) {
        db.collection("Groups_Achievements").add(new Group_Achievement("g1", uid, 0, from, to, 0, null, null, 0, null));
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Opens the "more" context menu and picks the item, which must be visible. */
    private static void contextMenu(GroupActivity activity, int itemId) {
        activity.findViewById(R.id.group_toolbar_iv_more).performClick();
        idle();
        // The popup is read as the latest AlertDialog, and items are matched by menu id rather
        // than position, so reordering the menu does not break this helper.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
                shadowOf(menu).clickOnItem(i);
                idle();
                return;
            }
        }
        // Reached when no visible item has the id, so a hidden item fails the test here instead of
        // the click silently doing nothing.
        throw new AssertionError("the menu does not show item " + itemId);
    }

    @Test
    public void theDashboardShowsTotalsAndTheOtherActiveMembers() {
        // u2 is active (status 1) and reading (2), while u3 has status 0 and is left out of the
        // member counts below.
        seed("Users", "u2", member("u2", 1, "g1", 2));
        seed("Users", "u3", member("u3", 0, "g1", 0));
        finished("u1", 0, 600);
        finished("u2", 600, 1250);
        // Still being read (readingStatus 2), so its 50 pages stay out of every total.
        db.collection("Groups_Achievements").add(new Group_Achievement("g1", "u2", 0, 1250, 1300, 0, null, null, 2, null));
        GroupActivity activity = open("admin", member("u1", 1, "g1", 0));

        assertEquals("Morning", text(activity, R.id.group_toolbar_title));
        // Finished pages: (600 − 0) + (1250 − 600) = 1250.
        assertEquals("1250", text(activity, R.id.group_total_pages));
        // 1250 / 10 = 125.
        assertEquals("125", text(activity, R.id.group_total_sections));
        // 1250 / 20 = 62.5, shown as 62, so the fraction is dropped.
        assertEquals("62", text(activity, R.id.group_total_chapters));
        // One per finished row: u1's and u2's. The row still being read does not count.
        assertEquals("2", text(activity, R.id.group_total_finishes));
        // The signed-in u1's own figures: 600 pages and 1 finish, from its single finished row.
        assertTrue(text(activity, R.id.group_tv_pages).startsWith("600 "));
        assertTrue(text(activity, R.id.group_tv_finishes).startsWith("1 "));
        // Members of g1 with status 1: u1, saved by signedIn, and u2.
        assertTrue(text(activity, R.id.group_tv_groupMembers).endsWith("(2)"));
        // Only u2 has readingStatus 2.
        assertTrue(text(activity, R.id.group_tv_groupMembersReadingNow).endsWith("(1)"));
        RecyclerView members = activity.findViewById(R.id.group_rv);
        // The list shows only the other active members: u2, not the signed-in u1 and not the
        // inactive u3.
        assertEquals(1, members.getAdapter().getItemCount());
        // Hidden because the admin is "admin", not u1; the creation test shows it visible for the
        // admin.
        assertEquals(View.GONE, activity.findViewById(R.id.group_toolbar_iv_members).getVisibility());
    }

    @Test
    public void aRecycledMemberRowDropsThePreviousPictureAndStatus() {
        // Item 0 is reading and has a picture while item 1 has neither, so rebinding must clear
        // both the picture and the status text.
        Member reading = member("u2", 1, "g1", 2);
        reading.setUser_imageUri("file:///photos/u2.png");
        View row = recycledRow(new MembersAdapter(context, new ArrayList<>(Arrays.asList(reading, member("u3", 1, "g1", 0))), null),
                R.id.custom_group_item_iv_profile);
        assertNull(((ImageView) row.findViewById(R.id.custom_group_item_iv_profile)).getDrawable());
        assertEquals("", text(row, R.id.custom_group_item_tv_reading_status));
    }

    @Test
    public void anUnknownGroupKeepsTheStartButtonDisabled() {
        // No Groups document exists for g9, so the screen never gets a group to work from.
        signedIn(member("u1", 1, "g9", 0));
        GroupActivity activity = launch(GroupActivity.class, new Intent().putExtra("group_id", "g9"));
        assertFalse(activity.findViewById(R.id.group_btn_start).isEnabled());
    }

    @Test
    public void theMemberInfoDialogShowsTheMembersTotals() {
        // u2 finished 40 pages and u1 20, so u2's dialog must show only u2's 40 pages, and 40 / 20
        // = 2 chapters.
        seed("Users", "u2", member("u2", 1, "g1", 0));
        finished("u2", 0, 40);
        finished("u1", 40, 60);
        GroupActivity activity = open("admin", member("u1", 1, "g1", 0));

        RecyclerView members = activity.findViewById(R.id.group_rv);
        members.measure(0, 0);
        members.layout(0, 0, 480, 800);
        // Position 0 is u2, the only other active member.
        members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.custom_group_item_iv_info).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Name u2", text(dialog, R.id.group_dialog_tv_username));
        assertEquals(context.getString(R.string.group_topStatistics_pagesTitle) + ": 40", text(dialog, R.id.group_dialog_tv_pages));
        assertEquals(context.getString(R.string.group_topStatistics_chapterTitle) + ": 2", text(dialog, R.id.group_dialog_tv_chapters));

        // closed before its totals arrive
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // No idle() between this click and the dismiss, so the dialog closes while its Firestore
        // reads are still pending. The final idle() delivers them to a dismissed dialog, and the
        // test passes as long as that does not throw.
        members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.custom_group_item_iv_info).performClick();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Commits the pending show transaction so the dialog fragment can be found by its tag.
        fragments.executePendingTransactions();
        ((DialogFragment) fragments.findFragmentByTag("Member info dialog")).dismiss();
        fragments.executePendingTransactions();
        idle();
    }

    @Test
    public void theStartButtonAssignsStartsAndFinishesAPortion() {
        GroupActivity activity = open("admin", member("u1", 1, "g1", 0));
        Button start = activity.findViewById(R.id.group_btn_start);

        // First click assigns a portion: status 1, spanning 1 to 6, which is the start value plus
        // the default portion of 5.
        start.performClick();
        idle();
        Member assigned = stored("Users", "user_id", "u1", Member.class);
        assertEquals(1, assigned.getReadingStatus());
        assertEquals(1, assigned.getFrom_Value());
        assertEquals(6, assigned.getTo_Value());
        Group_Achievement achievement = stored("Groups_Achievements", "user_id", "u1", Group_Achievement.class);
        assertEquals(1, achievement.getReadingStatus());
        assertNotNull(achievement.getDateCreated());
        // The button moves on to the next step, starting to read.
        assertEquals(context.getString(R.string.group_btn_startReading), start.getText().toString());

        // Second click starts reading: status 2 and a start time. The unfinished portion adds
        // nothing, so the total pages stay at 0.
        start.performClick();
        idle();
        assertEquals(2, stored("Users", "user_id", "u1", Member.class).getReadingStatus());
        assertNotNull(stored("Groups_Achievements", "user_id", "u1", Group_Achievement.class).getStartDateTime());
        assertEquals("0", text(activity, R.id.group_total_pages));

        // Third click finishes the portion. Both records return to 0, the 6 − 1 = 5 pages join the
        // total, the button offers a new assignment, and membership stays at status 1.
        start.performClick();
        idle();
        assertEquals(0, stored("Users", "user_id", "u1", Member.class).getReadingStatus());
        assertEquals(0, stored("Groups_Achievements", "user_id", "u1", Group_Achievement.class).getReadingStatus());
        assertEquals("5", text(activity, R.id.group_total_pages));
        assertEquals(context.getString(R.string.group_btn_assignPortion), start.getText().toString());
        assertEquals(1, stored("Users", "user_id", "u1", Member.class).getStatus());
    }

    @Test
    public void creatingAGroupLinksTheCreatorAndOpensTheNewGroup() {
        // Status −1 with group "−1" marks a member in no group, as the leave test also shows.
        signedIn(member("u1", -1, "-1", 0));
        AddGroupActivity activity = launch(AddGroupActivity.class, new Intent());
        Button save = activity.findViewById(R.id.addGroup_btn_save);
        ((TextView) activity.findViewById(R.id.addGroup_et_groupTitle)).setText("Evening");
        ((TextView) activity.findViewById(R.id.addGroup_et_groupDefaultPortion)).setText("4");
        // No group id was entered, so nothing may be written.
        save.performClick();
        idle();
        assertTrue(query("Groups", "group_title", "Evening").isEmpty());

        ((TextView) activity.findViewById(R.id.addGroup_et_groupId)).setText("g2");
        ((TextView) activity.findViewById(R.id.addGroup_et_groupDefaultPortion)).setText("99999999999");
        save.performClick();
        idle();
        assertTrue(query("Groups", "group_id", "g2").isEmpty());

        ((TextView) activity.findViewById(R.id.addGroup_et_groupDefaultPortion)).setText(" 4 ");
        save.performClick();
        idle();
        Group group = stored("Groups", "group_id", "g2", Group.class);
        assertEquals("u1", group.getGroup_admin_uid());
        assertEquals(4, group.getGroup_default_portion());
        Member creator = stored("Users", "user_id", "u1", Member.class);
        // The creator becomes a member (status 1) of g2, both in Firestore and in the saved copy.
        assertEquals(1, creator.getStatus());
        assertEquals("g2", creator.getGroup_id());
        assertEquals("g2", DataUtil.getMemberSavedDataFromSharedPreferences(context).getGroup_id());
        Intent next = nextStarted(activity);
        assertEquals(GroupActivity.class.getName(), next.getComponent().getClassName());

        // The saved intent opens the new group; the creator is its admin, so the members button
        // shows.
        GroupActivity groupScreen = launch(GroupActivity.class, next);
        assertEquals("Evening", text(groupScreen, R.id.group_toolbar_title));
        assertEquals(View.VISIBLE, groupScreen.findViewById(R.id.group_toolbar_iv_members).getVisibility());
        ((Button) groupScreen.findViewById(R.id.group_btn_start)).performClick();
        idle();
        // Starting a portion in the new group keeps the creator linked to g2.
        assertEquals("g2", stored("Users", "user_id", "u1", Member.class).getGroup_id());
    }

    @Test
    public void aTakenGroupIdIsToasted() {
        seed("Groups", "doc1", new Group("admin", 5, 0, "g1", "Morning", null));
        signedIn(member("u1", -1, "-1", 0));
        AddGroupActivity activity = launch(AddGroupActivity.class, new Intent());
        ((TextView) activity.findViewById(R.id.addGroup_et_groupTitle)).setText("Evening");
        ((TextView) activity.findViewById(R.id.addGroup_et_groupId)).setText("g1");
        ((TextView) activity.findViewById(R.id.addGroup_et_groupDefaultPortion)).setText("4");
        // The id g1 already belongs to the seeded group.
        activity.findViewById(R.id.addGroup_btn_save).performClick();
        idle();

        assertEquals(context.getString(R.string.add_group_already_found), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No second g1 document is written, and the member is still in no group.
        assertEquals(1, query("Groups", "group_id", "g1").size());
        assertEquals(-1, stored("Users", "user_id", "u1", Member.class).getStatus());
    }

    @Test
    public void theAdminEditsTheGroupsTitleAndPortion() {
        // u1 is the admin here, so the menu shows the manage item.
        ActivityController<GroupActivity> screen = screen("u1", member("u1", 1, "g1", 0));
        GroupActivity activity = screen.get();
        contextMenu(activity, R.id.group_menu_ManageGroup);
        Intent manage = nextStarted(activity);
        // The intent carries the Firestore document id doc1 under the key group_id, not the
        // group's own id g1.
        assertEquals("doc1", manage.getStringExtra("group_id"));
        // Paused and stopped as if covered by the edit screen, so the restart below goes through
        // the screen's resume path.
        screen.pause().stop();

        AddGroupActivity edit = launch(AddGroupActivity.class, manage);
        assertEquals("Morning", text(edit, R.id.addGroup_et_groupTitle));
        ((TextView) edit.findViewById(R.id.addGroup_et_groupTitle)).setText("Dawn");
        ((TextView) edit.findViewById(R.id.addGroup_et_groupDefaultPortion)).setText("8");
        edit.findViewById(R.id.addGroup_btn_save).performClick();
        idle();
        Group group = stored("Groups", "group_id", "g1", Group.class);
        assertEquals("Dawn", group.getGroup_title());
        assertEquals(8, group.getGroup_default_portion());
        assertEquals("u1", group.getGroup_admin_uid());
        // Saving an edit closes the edit screen.
        assertTrue(edit.isFinishing());

        // back on the group screen, which shows and uses the new values
        screen.restart().start().resume();
        idle();
        assertEquals("Dawn", text(activity, R.id.group_toolbar_title));
        activity.findViewById(R.id.group_btn_start).performClick();
        idle();
        // The edited portion of 8 is applied: 1 + 8 = 9.
        assertEquals(9, stored("Users", "user_id", "u1", Member.class).getTo_Value());
    }

    @Test
    public void leavingTheGroupUnlinksTheMember() {
        GroupActivity activity = open("admin", member("u1", 1, "g1", 0));
        contextMenu(activity, R.id.group_menu_leaveGroup);

        Member left = stored("Users", "user_id", "u1", Member.class);
        // Leaving resets the member to status −1 and group "−1", both in Firestore and in the
        // saved copy, and the screen moves on to search.
        assertEquals(-1, left.getStatus());
        assertEquals("-1", left.getGroup_id());
        assertEquals("-1", DataUtil.getMemberSavedDataFromSharedPreferences(context).getGroup_id());
        assertEquals(SearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void theLanguageToggleSwapsArabicAndEnglishAndItsFont() {
        ActivityController<GroupActivity> screen = screen("admin", member("u1", 1, "g1", 0));
        contextMenu(screen.get(), R.id.group_menu_language);
        // Each toggle flips the default locale: the first gives ar, the second en.
        assertEquals("ar", Locale.getDefault().getLanguage());
        TextView portion = screen.get().findViewById(R.id.group_tv_todayPortion);
        assertTrue(portion.getText().toString().startsWith("من"));
        // assertSame requires getFont to return the very Typeface object the screen applied to the
        // label.
        assertSame(ResourcesCompat.getFont(context, R.font.droid_sans_arabic), portion.getTypeface());

        contextMenu(screen.get(), R.id.group_menu_language);
        assertEquals("en", Locale.getDefault().getLanguage());
        portion = screen.get().findViewById(R.id.group_tv_todayPortion);
        assertSame(ResourcesCompat.getFont(context, R.font.droid_sans_eng), portion.getTypeface());
    }

    @Test
    public void logOutFromTheGroupOpensLogin() {
        // Signs u1 into FirebaseAuth with a Google credential built from a test token, so logout
        // has a current user to clear.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token("u1", "Amal"), null));
        GroupActivity activity = open("admin", member("u1", 1, "g1", 0));
        contextMenu(activity, R.id.group_menu_logout);

        // Logout clears the Firebase user and the saved member, then opens login.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(DataUtil.getMemberSavedDataFromSharedPreferences(context).getUser_id());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void theQuranButtonOpensTheQuranPart() {
        GroupActivity activity = open("admin", member("u1", 1, "g1", 0));
        activity.findViewById(R.id.group_btn_quran).performClick();

        Intent quran = nextStarted(activity);
        assertEquals(QuranDataActivity.class.getName(), quran.getComponent().getClassName());
        QuranDataActivity screen = launch(QuranDataActivity.class, quran);
        // The launched Quran screen shows the quran_title string in its action bar.
        assertEquals(context.getString(R.string.quran_title), screen.getSupportActionBar().getTitle().toString());
    }
}
