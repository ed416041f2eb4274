/*
 * Checks adding sessions, the limits on adding, and running a warm-up. Sessions added through
 * AddSessionActivity's form appear as welcome cards in palette colours. A running session counts
 * its warm-up down from the stored seconds, plays the start sound and finishes at zero, including
 * after the system recreates it from saved state.
 */
package com.evsarel.wabstimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.widget.EditText;

import com.evsarel.wabstimer.activity.AddSessionActivity;
import com.evsarel.wabstimer.activity.MainActivity;
import com.evsarel.wabstimer.activity.WelcomeActivity;
import com.evsarel.wabstimer.database.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class SessionTest extends AppTest {

    /**
     * Fills both fields and presses Save, returning the same activity so the caller can check
     * whether it finished.
     */
    private Activity fill(Activity addSession, String name, String seconds) {
        ((EditText) addSession.findViewById(R.id.edittext_exercise_name)).setText(name);
        ((EditText) addSession.findViewById(R.id.edittext_warmup_time)).setText(seconds);
        addSession.findViewById(R.id.button_save).performClick();
        return addSession;
    }

    @Test
    public void addedSessionsShowAsCardsInTheirOwnColours() throws Exception {
        WelcomeActivity welcome = welcome();
        // With no sessions stored, option row 0 opens the add form.
        option(welcome, 0).performClick();
        Activity added = fill(startNext(welcome), "Crunches", "30");
        assertTrue(added.isFinishing());
        welcome = (WelcomeActivity) startNext(added);
        // With one session stored, position 1 is the add card.
        page(welcome, 1).performClick();
        fill(startNext(welcome), "Plank", "10");

        welcome = welcome();
        // Two sessions plus the add card make three pages.
        assertEquals(3, WelcomeActivity.viewPagerAdapter.getCount());
        assertTrue(shows(page(welcome, 0), "Crunches"));
        assertTrue(shows(page(welcome, 1), "Plank"));
        int[] colors = welcome.getResources().getIntArray(R.array.card_colors);
        // Colours follow the count-modulo rule: the session saved with none stored gets colour 0,
        // and the next one gets colour 1.
        assertEquals(colors[0], ((CardView) page(welcome, 0)).getCardBackgroundColor().getDefaultColor());
        assertEquals(colors[1], ((CardView) page(welcome, 1)).getCardBackgroundColor().getDefaultColor());
        assertEquals(30, WelcomeActivity.sessionList.get(0).timerDetail.getWarmupTime());
    }

    @Test
    public void emptyFieldsAndASixthSessionAreRefused() {
        Activity addSession = start(AddSessionActivity.class);
        // Each blank field on its own is refused with the toast, leaves the form open and stores
        // nothing.
        fill(addSession, "", "30");
        fill(addSession, "Crunches", "");
        assertEquals("Enter the exercise name and warm-up seconds", ShadowToast.getTextOfLatestToast());
        assertFalse(addSession.isFinishing());
        assertEquals("", savedNames());

        save("A", "B", "C", "D", "E");
        WelcomeActivity welcome = welcome();
        // Five sessions give five pages, so no add card is shown, and the add option shows a
        // message instead of opening the form.
        assertEquals(5, WelcomeActivity.viewPagerAdapter.getCount());
        option(welcome, 0).performClick();
        idle(500);
        assertTrue(shows(welcome, "You cannot add more than 5 Session "));
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void startRunsTheWarmUpCountdownThenEndsTheSession() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // A 100 s media duration keeps the start sound playing when it is checked, and the create
        // listener collects every player made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        save("Crunches");
        WelcomeActivity welcome = welcome();
        // Tapping the card reveals its Start button.
        page(welcome, 0).performClick();
        page(welcome, 0).findViewById(R.id.button_start).performClick();

        MainActivity session = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        idle(500);
        assertTrue(shows(session, "Warm Up"));
        // Sessions saved by save have 3 warm-up seconds, which is the starting count.
        assertTrue(shows(session, "3"));
        assertEquals(WARMUP_COLOR, ((ColorDrawable) session.findViewById(R.id.relativeLayout_session).getBackground()).getColor());
        assertEquals(R.raw.wait_time_started, players.get(0).getSourceResId());
        assertTrue(players.get(0).isReallyPlaying());
        idle(1000);
        // One tick later the screen shows 2.
        assertTrue(shows(session, "2"));
        assertFalse(session.isFinishing());
        idle(2000);
        // Two more ticks reach zero, and moving past the only page finishes the activity.
        assertTrue(session.isFinishing());
    }

    @Test
    public void aSessionScreenMadeAnewBySystemRunsItsWarmUp() {
        save("Crunches");
        Intent intent = new Intent(context, MainActivity.class).putExtra("timer", new SQLiteHelper(context).getList().get(0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // This runs one tick, down to 2, before the state is saved.
        idle(1500);
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        MainActivity session = Robolectric.buildActivity(MainActivity.class, intent).setup(state).get();
        idle(500);
        // The rebuilt screen starts the warm-up again from the full 3 seconds, in the warm-up
        // colour, and finishes three ticks later.
        assertTrue(shows(session, "3"));
        assertEquals(WARMUP_COLOR, ((ColorDrawable) session.findViewById(R.id.relativeLayout_session).getBackground()).getColor());
        idle(3000);
        assertTrue(session.isFinishing());
    }
}
