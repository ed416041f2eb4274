/*
 * Checks the reorder screen opened from the second option of the welcome drawer. Rows are moved
 * with synthetic touch streams: a long press followed by a vertical drag reorders, and a quick
 * sideways drag removes. Done or the menu action stores the list, while Back stores nothing. It
 * also covers an empty session list and a screen started with WelcomeActivity.sessionList cleared.
 */
package com.evsarel.wabstimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evsarel.wabstimer.activity.ReorderActivity;
import com.evsarel.wabstimer.activity.WelcomeActivity;
import com.evsarel.wabstimer.database.SQLiteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ReorderTest extends AppTest {

    private Activity reorder() throws Exception {
        WelcomeActivity welcome = welcome();
        // Option row 1 opens the reorder screen, and startNext launches whatever activity that
        // click asked for.
        option(welcome, 1).performClick();
        return startNext(welcome);
    }

    private static RecyclerView list(Activity reorder) {
        return (RecyclerView) reorder.findViewById(R.id.recyclerview_item_arrange);
    }

    private static void touch(RecyclerView list, long downTime, int action, float x, float y) {
        // Every event in one gesture shares the down time, so the list reads them as a single
        // stream.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        // Each event is followed by 100 ms of looper time, so delayed work such as long-press
        // detection can run.
        idle(100);
    }

    /** A finger on the row that moves by (dx, dy), after a long press when one is asked for. */
    private static void gesture(RecyclerView list, int row, boolean longPress, float dx, float dy) {
        View item = list.getChildAt(row);
        // The touch lands a quarter of the way in from the row's left edge, at its vertical
        // middle.
        float x = item.getLeft() + item.getWidth() / 4f;
        float y = item.getTop() + item.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        touch(list, downTime, MotionEvent.ACTION_DOWN, x, y);
        if (longPress) {
            // A second of holding passes the long-press timeout that starts a drag.
            idle(1000);
        }
        for (int step = 1; step <= 10; step++) {
            // Ten even steps let the helper see the finger cross the touch slop before it lifts.
            touch(list, downTime, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10);
        }
        touch(list, downTime, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle(1000);
    }

    @Test
    public void dragMovesASessionAndDoneStoresTheNewOrder() throws Exception {
        save("A", "B", "C");
        Activity reorder = reorder();
        assertTrue(shows(reorder, "Hold and Drag to Reorder sessions"));
        RecyclerView list = list(reorder);
        assertTrue(shows(list.getChildAt(2), "C"));
        assertEquals(CARD_COLORS[2], ((CardView) list.getChildAt(2).findViewById(R.id.cardview_color)).getCardBackgroundColor().getDefaultColor());

        View c = list.getChildAt(2);
        // The finger starts at the middle of row C and rises by C's top plus a quarter of its
        // height, so it ends a quarter row's height below the list's top, inside row A, and C
        // moves first.
        gesture(list, 2, true, 0, -c.getTop() - c.getHeight() / 4f);
        assertTrue(shows(reorder, "Well done"));
        reorder.findViewById(R.id.relativeLayout_done).performClick();
        // Done stores the new order and then opens the welcome screen, whose cards follow that
        // order.
        assertEquals("C A B", savedNames());
        WelcomeActivity welcome = (WelcomeActivity) startNext(reorder);
        assertTrue(shows(page(welcome, 0), "C"));
        assertTrue(shows(page(welcome, 1), "A"));
        // A second visit no longer shows the hint.
        assertFalse(shows(reorder(), "Hold and Drag to Reorder sessions"));
    }

    @Test
    public void swipeRemovesARowAndMenuDoneStoresTheRest() throws Exception {
        save("A", "B", "C");
        Activity reorder = reorder();
        RecyclerView list = list(reorder);
        // Moving 70% of the width without a long press is a swipe, which removes B.
        gesture(list, 1, false, list.getWidth() * 0.7f, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        shadowOf(reorder).clickMenuItem(R.id.action_go);
        assertEquals("A C", savedNames());
    }

    @Test
    public void backKeepsTheStoredOrderAndNoSessionsGiveAMessage() throws Exception {
        save("A", "B", "C");
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        option(controller.get(), 1).performClick();
        // The welcome screen is stopped first, as when the reorder screen covers it, and is later
        // resumed through restart.
        Activity reorder = startNext(controller.pause().stop().get());
        gesture(list(reorder), 1, false, list(reorder).getWidth() * 0.7f, 0);
        reorder.findViewById(R.id.relativeLayout_back).performClick();
        assertTrue(reorder.isFinishing());
        assertEquals("A B C", savedNames());
        controller.restart().start().resume();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        idle(500);

        new SQLiteHelper(context).deleteAll();
        WelcomeActivity empty = welcome();
        option(empty, 1).performClick();
        idle(500);
        // With no sessions, the option shows a message and starts no activity.
        assertTrue(shows(empty, "Session List is Empty !"));
        assertEquals(null, shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void aReorderScreenRestoredInANewProcessListsTheStoredSessions() throws Exception {
        save("A", "B");
        // With the static list cleared, as in a fresh process, the rows must come from the
        // database.
        WelcomeActivity.sessionList = null;
        Activity reorder = start(ReorderActivity.class);
        assertEquals(2, list(reorder).getAdapter().getItemCount());
        gesture(list(reorder), 0, false, list(reorder).getWidth() * 0.7f, 0);
        reorder.findViewById(R.id.relativeLayout_done).performClick();
        assertEquals("B", savedNames());
    }
}
