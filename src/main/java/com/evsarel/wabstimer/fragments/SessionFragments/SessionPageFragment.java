/*
 * A welcome-pager card built from a Timer serialised to JSON in its arguments. With the "isLast"
 * boolean set it is an add card that opens AddSessionActivity. Otherwise it shows the exercise
 * name on the timer's card colour; a tap toggles a Start button and notifies the host through
 * CardTapListener, and Start opens MainActivity with the same JSON. The fading callbacks dim the
 * whole card to half opacity.
 */
package com.evsarel.wabstimer.fragments.SessionFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.activity.AddSessionActivity;
import com.evsarel.wabstimer.activity.MainActivity;
import com.evsarel.wabstimer.interfaces.CardTapListener;
import com.evsarel.wabstimer.interfaces.DrawerToggleListener;
import com.evsarel.wabstimer.interfaces.SetFadingBackground;
import com.evsarel.wabstimer.model.Timer;
import com.google.gson.Gson;

/**
 * One card of the welcome pager: a session, whose tap shows its Start, or, with the isLast
 * argument, the add-session card.
 */
public class SessionPageFragment extends Fragment implements SetFadingBackground, DrawerToggleListener {

    public static SessionPageFragment newInstance(Timer timer) {
        SessionPageFragment fragment = new SessionPageFragment();
        Bundle bundle = new Bundle();
        // Only "timer" is set here, so "isLast" reads as false unless a caller adds it to the
        // arguments.
        bundle.putString("timer", new Gson().toJson(timer));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_page, container, false);
        CardView cardView = (CardView) view.findViewById(R.id.cardview_session);
        TextView textViewName = (TextView) view.findViewById(R.id.textview_session_name);
        final Button buttonStart = (Button) view.findViewById(R.id.button_start);
        // The add card returns before the timer is read, so it needs no "timer" argument.
        if (getArguments().getBoolean("isLast")) {
            textViewName.setText("+\nAdd Session");
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), AddSessionActivity.class));
                }
            });
            return view;
        }
        Timer timer = new Gson().fromJson(getArguments().getString("timer"), Timer.class);
        textViewName.setText(timer.timerIntro.exerciseName);
        cardView.setCardBackgroundColor(timer.timerColors.cardColor);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must implement CardTapListener, or the cast on the next line
                // throws.
                buttonStart.setVisibility(buttonStart.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ((CardTapListener) getActivity()).snackbarUpdated(true);
            }
        });
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                // The JSON string is passed on unchanged, and MainActivity parses it from this
                // same key.
                intent.putExtra("timer", getArguments().getString("timer"));
                startActivity(intent);
            }
        });
        return view;
    }

    private void setFaded(boolean faded) {
        // The view is null before onCreateView and after it is destroyed, so a fade request at
        // those times does nothing.
        if (getView() != null) {
            getView().setAlpha(faded ? 0.5f : 1f);
        }
    }

    @Override
    public void setFadeEnable() {
        setFaded(true);
    }

    @Override
    public void setFadeDisable() {
        setFaded(false);
    }

    @Override
    public void onDrawerToggle(boolean isOpen) {
        // An open drawer dims the card, and a closed one restores full opacity.
        setFaded(isOpen);
    }
}
