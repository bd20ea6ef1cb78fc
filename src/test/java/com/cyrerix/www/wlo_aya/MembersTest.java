/*
 * Opens the group members screen as the group's admin, with members seeded in Firestore. It checks
 * the three tabs, accepting a pending request, and deleting an accepted member. The row helper
 * selects a tab and lays out that page's list so that its bound rows can be clicked. A second test
 * checks that a recycled row does not keep the previous member's picture.
 */
package com.cyrerix.www.wlo_aya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrerix.www.wlo_aya.Activities.GroupMembers;
import com.cyrerix.www.wlo_aya.Models.Group;
import com.cyrerix.www.wlo_aya.Models.Member;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;
import com.cyrerix.www.wlo_aya.Views.MembersActAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

public class MembersTest extends AppTestBase {

    private static View row(GroupMembers activity, int tab, int position) {
        // The tab is selected and the pager idled so that its page exists. instantiateItem is then
        // used to reach that page's fragment.
        ViewPager pager = activity.findViewById(R.id.members_vp);
        pager.setCurrentItem(tab);
        idle();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        RecyclerView list = page.getView().findViewById(R.id.members_rv);
        // The list is measured and laid out by hand at 480 by 800 so that it binds rows. Without a
        // layout, findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theAdminAcceptsAPendingMemberAndDeletesAnAcceptedOne() {
        // The admin is accepted in g1 with reading status 2. u2 is pending and u3 is accepted,
        // both in g1. u4 is pending in g9, so it must not appear among g1's requests.
        signedIn(member("admin", 1, "g1", 2));
        seed("Users", "u2", member("u2", 0, "g1", 0));
        seed("Users", "u3", member("u3", 1, "g1", 0));
        seed("Users", "u4", member("u4", 0, "g9", 0));
        Group group = new Group("admin", 5, 0, "g1", "Morning", null);
        // setup creates, starts and resumes the screen with the Group passed under "group_object".
        ActivityController<GroupMembers> screen = Robolectric.buildActivity(GroupMembers.class,
                new Intent().putExtra("group_object", group)).setup();
        idle();
        GroupMembers activity = screen.get();

        TabLayout tabs = activity.findViewById(R.id.members_tl);
        assertEquals(3, tabs.getTabCount());
        assertEquals(context.getString(R.string.members_vp_tab_2_title), tabs.getTabAt(1).getText().toString());

        // Tab 1 holds g1's pending requests, so its first row is u2. Accepting sets u2's status to
        // 1 and its reading status to 0.
        row(activity, 1, 0).findViewById(R.id.custom_item_btn_accept).performClick();
        idle();
        Member accepted = stored("Users", "user_id", "u2", Member.class);
        assertEquals(1, accepted.getStatus());
        assertEquals(0, accepted.getReadingStatus());

        View acceptedRow = row(activity, 0, 0);
        // Accepted rows hide the accept button. Deleting the first accepted row sets u2's status
        // to 2, and u3 stays accepted.
        assertEquals(View.GONE, acceptedRow.findViewById(R.id.custom_item_btn_accept).getVisibility());
        acceptedRow.findViewById(R.id.custom_item_btn_delete).performClick();
        idle();
        assertEquals(2, stored("Users", "user_id", "u2", Member.class).getStatus());
        assertEquals(1, stored("Users", "user_id", "u3", Member.class).getStatus());
        // The admin's own saved member is unchanged by acting on others.
        Member admin = DataUtil.getMemberSavedDataFromSharedPreferences(context);
        assertEquals(1, admin.getStatus());
        assertEquals(2, admin.getReadingStatus());

        // a closed screen no longer follows the members
        RecyclerView acceptedList = (RecyclerView) row(activity, 0, 0).getParent();
        // After the screen is destroyed, a new accepted member u5 is added. The list's adapter
        // must still count one row, which shows it stopped listening.
        screen.pause().stop().destroy();
        seed("Users", "u5", member("u5", 1, "g1", 0));
        assertEquals(1, acceptedList.getAdapter().getItemCount());
    }

    @Test
    public void aRecycledRowDropsThePreviousMembersPicture() {
        Member pictured = member("u2", 0, "g1", 0);
        pictured.setUser_imageUri("file:///photos/u2.png");
        // recycledRow binds the pictured u2 and then reuses the same row for u3, who has no
        // picture. The profile image must end up with no drawable.
        View row = recycledRow(new MembersActAdapter(new ArrayList<>(Arrays.asList(pictured, member("u3", 0, "g1", 0))), null),
                R.id.custom_item_iv_profile);
        assertNull(((ImageView) row.findViewById(R.id.custom_item_iv_profile)).getDrawable());
    }
}
