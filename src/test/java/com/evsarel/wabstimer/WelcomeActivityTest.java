/*
 * Drives the welcome screen through its card pager and side drawer. Saved sessions become pages
 * followed by an add page, and tapping a card reveals a start button that opens the timer with
 * that session. The drawer rows add, reorder, clear, set the background, rate and send feedback.
 * Some checks read state that outlives one activity, such as the static pager adapter and the
 * dismissed first-use hint, so the order of steps within a test matters.
 */
package com.evsarel.wabstimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarel.wabstimer.activity.AddSessionActivity;
import com.evsarel.wabstimer.activity.MainActivity;
import com.evsarel.wabstimer.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void welcomeScreenShowsTheSavedSessionsThenTheAddPage() {
        save("Crunches", "Plank");
        // Stores background index 1 before the screen opens, so the background must draw the
        // second strip color, 0xFF1B5E20, checked below.
        context.getSharedPreferences("background", Context.MODE_PRIVATE).edit().putInt("background", 1).commit();
        WelcomeActivity activity = welcome();

        // Two saved sessions plus the trailing add page give three pages.
        assertEquals(3, WelcomeActivity.viewPagerAdapter.getCount());
        assertTrue(shows(page(activity, 0), "Crunches"));
        assertTrue(shows(page(activity, 1), "Plank"));
        assertTrue(shows(page(activity, 2), "+\nAdd Session"));
        TextView title = (TextView) activity.findViewById(R.id.textview_app_name);
        Spanned spanned = (Spanned) title.getText();
        // Only the first foreground span is checked; it must cover exactly the word TIMER in the
        // title and be red.
        ForegroundColorSpan red = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals("TIMER", spanned.subSequence(spanned.getSpanStart(red), spanned.getSpanEnd(red)).toString());
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals(0xFF1B5E20, imageColor(activity, R.id.imageview_background));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void firstUseHintGivesWayToWellDoneOnACardTap() {
        save("Crunches", "Plank");
        WelcomeActivity activity = welcome();
        assertTrue(shows(activity, "Tap the Card for Card options"));

        page(activity, 0).performClick();
        idle(500);
        assertTrue(shows(activity, "Well done"));
        assertFalse(shows(activity, "Tap the Card for Card options"));
        // A freshly opened welcome screen must not show the hint again, so its dismissal is
        // remembered beyond the activity.
        assertFalse(shows(welcome(), "Tap the Card for Card options"));
    }

    @Test
    public void cardTapShowsStartWhichRunsThatSession() {
        save("Crunches");
        WelcomeActivity activity = welcome();
        View card = page(activity, 0);
        // Start stays hidden until the card itself is tapped.
        assertFalse(shows(card, "Start"));

        card.performClick();
        assertTrue(shows(card, "Start"));
        card.findViewById(R.id.button_start).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The session travels as a string extra named timer; only that it contains the session
        // name is checked.
        assertTrue(started.getStringExtra("timer").contains("Crunches"));

        // With one saved session, page 1 is the add page, which opens the add screen instead of
        // revealing Start.
        page(activity, 1).performClick();
        assertEquals(AddSessionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsButtonOpensTheDrawerAndBackClosesIt() {
        save("Crunches");
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle(500);
        // The activity is paused and resumed before the drawer is used, so the options must still
        // work after that cycle.
        WelcomeActivity activity = controller.pause().resume().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerlayout);
        String[] names = {"Add Session", "Reorder Sessions", "Clear All Sessions", "Set Background", "Rate App", "Feedback"};
        // Each row is reached through option, which opens the drawer, then closed again with back
        // and a wait, so every row is checked starting from a closed drawer.
        for (int i = 0; i < names.length; i++) {
            View row = option(activity, i);
            assertTrue(shows(row, names[i]));
            assertTrue(((ImageView) row.findViewById(R.id.imageview_option)).getBackground() != null);
            activity.onBackPressed();
            idle(1000);
        }
        option(activity, 0);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertTrue(shows(drawer, "Version 0.5"));
        // While the drawer is open, the first card is dimmed to half alpha; closing it restores
        // full alpha.
        assertEquals(0.5f, page(activity, 0).getAlpha(), 0f);

        activity.onBackPressed();
        idle(1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(1f, page(activity, 0).getAlpha(), 0f);
    }

    @Test
    public void clearAllAsksThenDeletesEverySession() throws Exception {
        save("Crunches", "Plank");
        WelcomeActivity activity = welcome();
        option(activity, 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Delete All Sessions ?"));
        dialog.findViewById(R.id.button_no).performClick();
        assertFalse(dialog.isShowing());
        // No closes the dialog and keeps both sessions, whose stored names read back
        // space-separated.
        assertEquals("Crunches Plank", savedNames());

        option(activity, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        assertEquals("", savedNames());
        assertEquals("All Sessions have been deleted", ShadowToast.getTextOfLatestToast());
        // Yes deletes, toasts and finishes the screen; the screen started next has only the add
        // page left.
        assertTrue(activity.isFinishing());
        startNext(activity);
        assertEquals(1, WelcomeActivity.viewPagerAdapter.getCount());

        WelcomeActivity empty = welcome();
        // With no sessions stored, clear all shows an empty-list message.
        option(empty, 2).performClick();
        idle(500);
        assertTrue(shows(empty, "Session List is Empty !"));
    }

    @Test
    public void rateOpensTheStorePage() {
        WelcomeActivity activity = welcome();
        // Index 4 is the rate row; it starts a view intent aimed at the app's own store page.
        option(activity, 4).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.evsarel.wabstimer", started.getDataString());
    }

    @Test
    public void feedbackOffersAnEmailWithTheSubject() {
        WelcomeActivity activity = welcome();
        option(activity, 5).performClick();
        // Feedback wraps an email send intent in a chooser, so the send intent is read back from
        // the chooser's extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("WABS Timer Suggestions", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
