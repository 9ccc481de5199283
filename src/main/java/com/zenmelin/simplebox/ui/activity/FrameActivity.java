package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenmelin.simplebox.R;

import java.util.Arrays;
import java.util.List;

import app.account.ui.AccountController;
import app.account.ui.HomeFragment;
import app.account.ui.MenuFragment;
import app.account.ui.OilPriceFragment;
import app.account.ui.PetLoginPanel;
import app.account.ui.PetPanel;
import app.account.ui.UserFragment;
import app.base.widget.tab.TabHolder;
import app.ui.base.BaseActivity;
import app.ui.listener.FramePagerAdapter;
import app.ui.listener.TabSelectListener;

/**
 * The tab frame: one page per tab in a pager, the tabs below it and the selected tab's title
 * above it. A tab is one line in itemList and one in tabTitles, at the same place.
 */
public class FrameActivity extends BaseActivity {
    public final List<Fragment> itemList = Arrays.asList(new Fragment[] {
            new MenuFragment(),
            new OilPriceFragment(),
            new HomeFragment(),
            new UserFragment(),
            new PetPanel(),
            new PetLoginPanel(),
            new AccountController(),
    });
    public final String[] tabTitles = {
            "功能",
            "油价",
            "首页",
            "我的",
            "任务",
            "萌宠",
            "燃鹅",
    };
    /** The page index each tab shows. */
    public Integer[] tabViews;
    public TextView titleView;
    public ViewPager pager;
    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        setTitleBar("我的空间", null);
        titleView = findViewById(R.id.tv_frame_title);
        pager = findViewById(R.id.vp_frame);
        tabLayout = findViewById(R.id.tl_frame);
        pager.setAdapter(new FramePagerAdapter(this, getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Added before the tabs, so the first tab's selection already shows its title and page.
        tabLayout.addOnTabSelectedListener(new TabSelectListener(this, new TabHolder(titleView), new TabHolder(pager)));
        tabViews = new Integer[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            tabViews[i] = i;
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }
    }
}
