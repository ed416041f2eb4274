/*
 * Warm-up page of a timed session. It is a SessionFragment whose duration comes from the timer's
 * warm-up time and whose colour is the timer's warm-up colour. The Timer travels as JSON in the
 * arguments and is rebuilt in onCreate. When the warm-up colour is applied while the pager's
 * current item is 0, the countdown starts at once, and nevigation moves the pager to position 1.
 */
package com.evsarel.wabstimer.fragments.SessionFragments;

import android.os.Bundle;

import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.interfaces.PageSelectedListener;
import com.evsarel.wabstimer.model.Timer;
import com.google.gson.Gson;

public class WaitFragment extends SessionFragment implements PageSelectedListener {

    Timer mTimer;
    private int backgroundColor;


    /**
     * The timer is also kept in the arguments as JSON, so that it survives the fragment being
     * re-created by the system.
     */
    public static WaitFragment newInstance(Timer timerDetail, String message) {
        WaitFragment fragment = new WaitFragment();
        fragment.mTimer = timerDetail;
        Bundle mBundle = new Bundle();
        mBundle.putString("message", message);
        mBundle.putString("timer", new Gson().toJson(timerDetail));
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the instance set in newInstance with one parsed from the arguments, so the
        // fragment relies on the arguments that newInstance sets.
        mTimer = new Gson().fromJson(getArguments().getString("timer"), Timer.class);
    }

    @Override
    public long getTime() {
        return mTimer.timerDetail.getWarmupTime();
    }

    @Override
    public void nevigation() {
        mOnTabChangeListener.setCurrentViewPagerItemTo(1);
    }  @Override
    public Timer getTimerDetail() {
        return mTimer;
    }

    @Override
    public void setBackgroundColor() {
        backgroundColor = mTimer.timerColors.warmupColor;
        mRelativeLayout.setBackgroundColor(mTimer.timerColors.warmupColor);
        // Counting starts here only when the pager's current item is 0. Otherwise only the colour
        // changes.
        if (mainActivity.getCurrentViewPagerItem() == 0) {
            startTimerNow();
        }
    }

    @Override
    public void playTimerFeedback() {
        play(R.raw.wait_time_started);
    }
    @Override
    public void setBackgroundColor(int color){
        // Paints the given colour instead of the warm-up colour and, unlike the no-argument
        // overload, never starts the timer.
        backgroundColor = color;
        mRelativeLayout.setBackgroundColor(color);
    }

    @Override
    public int getBackgroundColor(){
        return 0;
    }

}
