/*
 * Supplies one SessionPageFragment per session. While fewer than five sessions exist, it adds a
 * final page built with a null session and the "isLast" flag. getItemPosition always returns
 * POSITION_NONE, so each notifyDataSetChanged rebuilds every page from the current list.
 */
package com.evsarel.wabstimer.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evsarel.wabstimer.fragments.SessionFragments.SessionPageFragment;
import com.evsarel.wabstimer.model.Timer;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapterMain extends FragmentStatePagerAdapter {

    List<Timer> sessionList = new ArrayList<>();

    public ViewPagerAdapterMain(FragmentManager fm, List<Timer> sessionList) {
        super(fm);
        this.sessionList = sessionList;
    }

    @Override
    public Fragment getItem(int position) {

        // The page after the last session is the "add session" page
        SessionPageFragment fragment;
        // With 3 sessions there are 4 pages, and position 3 becomes the add page; with 5 sessions
        // this branch is never reached.
        if(position >= sessionList.size()){
            fragment = SessionPageFragment.newInstance(null);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLast",true);
            fragment.setArguments(bundle);
        } else
            fragment = SessionPageFragment.newInstance(sessionList.get(position));

        return fragment;
    }

    @Override
    public int getCount() {
        // For example, 3 sessions give 4 pages and 5 sessions give 5, so the add page is dropped
        // at the limit.
        return sessionList.size()>=5 ? sessionList.size() : sessionList.size()+1 ;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing fragment as gone, so the pager recreates all pages after reorders
        // or deletions instead of keeping stale ones.
        return POSITION_NONE;
    }

}
