/*
 * Base class for one page of a running session. onCreateView shows the "message" argument and the
 * value of getTime(). startTimerNow plays the subclass's feedback, then a Handler ticks once a
 * second, lowering and showing remainingTime, and calls nevigation() when it reaches zero. The
 * host must be a MainActivity, which also serves as the OnTabChangeListener that subclasses can
 * use to change page.
 */
package com.evsarel.wabstimer.fragments.SessionFragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.activity.MainActivity;
import com.evsarel.wabstimer.interfaces.OnTabChangeListener;
import com.evsarel.wabstimer.model.Timer;

/**
 * A page of a running session: shows its message and counts its seconds down, then hands on to
 * the next page.
 */
public abstract class SessionFragment extends Fragment {

    protected RelativeLayout mRelativeLayout;
    protected OnTabChangeListener mOnTabChangeListener;
    protected MainActivity mainActivity;
    private TextView mTextViewTime;
    private long remainingTime;
    private final Handler handler = new Handler();
    /**
     * Each run lowers the count by one, clamped at zero: from getTime() of 3 the screen shows 2, 1
     * and 0 one second apart, and nevigation() runs on the third tick. A time of zero or less
     * shows 0 and navigates after one second.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            remainingTime = Math.max(remainingTime - 1, 0);
            mTextViewTime.setText(String.valueOf(remainingTime));
            if (remainingTime > 0) {
                handler.postDelayed(this, 1000);
            } else {
                nevigation();
            }
        }
    };

    public abstract long getTime();

    public abstract void nevigation();

    public abstract Timer getTimerDetail();

    public abstract void playTimerFeedback();

    public abstract void setBackgroundColor(int color);

    public abstract int getBackgroundColor();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts the fragment.
        mainActivity = (MainActivity) context;
        mOnTabChangeListener = mainActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment must have arguments, and their "message" string becomes the page heading.
        View view = inflater.inflate(R.layout.fragment_session, container, false);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_session);
        ((TextView) view.findViewById(R.id.textview_message)).setText(getArguments().getString("message"));
        mTextViewTime = (TextView) view.findViewById(R.id.textview_time);
        mTextViewTime.setText(String.valueOf(getTime()));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops a pending tick, so the countdown cannot update the view or navigate after the view
        // is destroyed.
        handler.removeCallbacks(countDown);
        super.onDestroyView();
    }

    public void startTimerNow() {
        playTimerFeedback();
        remainingTime = getTime();
        mTextViewTime.setText(String.valueOf(remainingTime));
        // Clearing first makes a repeated start restart the count instead of running two ticks a
        // second.
        handler.removeCallbacks(countDown);
        handler.postDelayed(countDown, 1000);
    }

    public void play(int soundId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), soundId);
        // MediaPlayer.create returns null when the sound cannot be prepared, and then nothing
        // plays; otherwise the player releases itself when playback completes.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
    }
}
