/*
 * Shows the members of one group as three swipeable tabs, one per membership status. onCreate
 * finds the views, reads the Group passed in the launching intent under "group_object", sets up a
 * toolbar whose back arrow finishes the activity, fills the pager through addTabs, binds the tabs
 * to the pager and then restyles the tab labels. Each tab's fragment receives the same Group
 * object.
 */
package com.cyrerix.www.wlo_aya.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyrerix.www.wlo_aya.FragmentAdapters.MembersViewPagerAdapter;
import com.cyrerix.www.wlo_aya.Fragments.MembersFragment;
import com.cyrerix.www.wlo_aya.Models.Group;
import com.cyrerix.www.wlo_aya.R;
import com.cyrerix.www.wlo_aya.Utils.AppUtils;
import com.cyrerix.www.wlo_aya.Utils.DataUtil;

public class GroupMembers extends AppCompatActivity {

    Toolbar toolbar;
    TextView tv_toolBarTitle;
    TabLayout tabLayout;
    ViewPager vPager;
    Group currentGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        // This must run before the toolbar and tab code below, which uses the fields it assigns.
        inflateViews();
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent, or with no such extra, currentGroup stays null and is passed as null
            // to all three fragments.
            currentGroup = (Group) intent.getSerializableExtra("group_object");
        }
        // set toolbar
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setOverflowIcon(ContextCompat.getDrawable(GroupMembers.this, R.drawable.more_white));
        tv_toolBarTitle.setText(R.string.members);
        // append fragments to tab layout
        addTabs(vPager);
        tabLayout.setupWithViewPager(vPager);
        changeTabsFontFamily();
    }


    /**
     * Walks the TabLayout's own view tree. Its first child is taken as the container of the tab
     * views, and each tab view is cast to a ViewGroup whose TextView children get the app font. If
     * that hierarchy differs, the casts throw ClassCastException.
     */
    private void changeTabsFontFamily() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTabs = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTabs.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTabs.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(AppUtils.getFont(GroupMembers.this));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        // Returning true makes the inflated chat_menu show in the toolbar.
        return true;
    }

    private void addTabs(ViewPager vPager) {
        MembersViewPagerAdapter adapter = new MembersViewPagerAdapter(getSupportFragmentManager());
        // The tab position and the status passed differ: tab 1 gets ACCEPTED, tab 2 PENDING and
        // tab 3 REJECTED. Keep the titles and statuses paired when reordering.
        adapter.addFragment(getString(R.string.members_vp_tab_1_title), MembersFragment.newInstance(DataUtil.MEMBER_STATUS.ACCEPTED, currentGroup));
        adapter.addFragment(getString(R.string.members_vp_tab_2_title), MembersFragment.newInstance(DataUtil.MEMBER_STATUS.PENDING, currentGroup));
        adapter.addFragment(getString(R.string.members_vp_tab_3_title), MembersFragment.newInstance(DataUtil.MEMBER_STATUS.REJECTED, currentGroup));
        // Pages follow the order of the addFragment calls, so tab index 0 is the ACCEPTED list.
        vPager.setAdapter(adapter);
    }

    private void inflateViews() {
        toolbar = findViewById(R.id.members_toolbar);
        tabLayout = findViewById(R.id.members_tl);
        vPager = findViewById(R.id.members_vp);
        tv_toolBarTitle = findViewById(R.id.members_toolbar_title);
        tv_toolBarTitle.setTypeface(AppUtils.getFont(GroupMembers.this));
    }
}
