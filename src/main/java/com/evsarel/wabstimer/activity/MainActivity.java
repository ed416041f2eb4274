/*
 * Parses the Timer JSON from the "timer" extra and puts a single WaitFragment titled "Warm Up" in
 * a ViewPager. Each selected page is told to set its background colour through
 * PageSelectedListener, and so is the first page once it is laid out. Pages move on by calling
 * setCurrentViewPagerItemTo, and a position past the end finishes the activity.
 */
package com.evsarel.wabstimer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.fragments.SessionFragments.WaitFragment;
import com.evsarel.wabstimer.interfaces.OnTabChangeListener;
import com.evsarel.wabstimer.interfaces.PageSelectedListener;
import com.evsarel.wabstimer.model.Timer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one session, given as JSON in the "timer" extra, as a pager of its pages; moving past the
 * last page ends the session.
 */
public class MainActivity extends AppCompatActivity implements OnTabChangeListener {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Timer timer = new Gson().fromJson(getIntent().getStringExtra("timer"), Timer.class);
        final List<Fragment> pages = new ArrayList<>();
        pages.add(WaitFragment.newInstance(timer, "Warm Up"));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        final FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragments; the pager asks for one only when it holds no
                // fragment for that position.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };
        viewPager.setAdapter(adapter);
        final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            // instantiateItem gives the fragment the pager already holds for the position,
            // including one restored from saved state, rather than the fresh instance in pages.
            // That fragment must implement PageSelectedListener, or the cast throws
            // ClassCastException.
            @Override
            public void onPageSelected(int position) {
                ((PageSelectedListener) adapter.instantiateItem(viewPager, position)).setBackgroundColor();
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The first page is not "selected" by the pager; it is started once the pager has laid it out.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Using the pager's current item rather than 0 respects a position the pager
                // restored.
                pageChangeListener.onPageSelected(viewPager.getCurrentItem());
            }
        });
    }

    public int getCurrentViewPagerItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void setCurrentViewPagerItemTo(int position) {
        // With the single warm-up page the count is 1, so a request for position 1 ends the
        // session instead of paging.
        if (position >= viewPager.getAdapter().getCount()) {
            finish();
        } else {
            viewPager.setCurrentItem(position);
        }
    }
}
