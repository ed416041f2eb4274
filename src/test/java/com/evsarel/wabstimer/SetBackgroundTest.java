/*
 * Checks the background picker reached from the fourth drawer row. Picking a strip item previews
 * its color and moves the selection to that item. Leaving with back stores no choice. Confirming
 * with done stores the item's index, and that color is then drawn on the screens opened
 * afterwards. One welcome screen is reused to open the picker twice, so the second pass starts
 * from a fresh picker.
 */
package com.evsarel.wabstimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evsarel.wabstimer.activity.WelcomeActivity;

import org.junit.Test;

public class SetBackgroundTest extends AppTest {

    /**
     * Expected colors in strip order, indexed by the stored background number, so a stored 2 must
     * draw the third value.
     */
    private static final int[] BACKGROUNDS = {0xFF1A237E, 0xFF1B5E20, 0xFF4A148C};

    private Activity setBackground(WelcomeActivity welcome) throws Exception {
        option(welcome, 3).performClick();
        return startNext(welcome);
    }

    /**
     * Reads the picker's stored index from the same preferences file and key; when nothing was
     * written the default 0 comes back.
     */
    private int saved() {
        return context.getSharedPreferences("background", Context.MODE_PRIVATE).getInt("background", 0);
    }

    @Test
    public void chosenBackgroundIsPreviewedThenSavedAndDrawn() throws Exception {
        save("A");
        WelcomeActivity welcome = welcome();
        Activity screen = setBackground(welcome);
        RecyclerView strip = (RecyclerView) screen.findViewById(R.id.recyclerview_background_list);
        assertEquals(BACKGROUNDS[0], imageColor(screen, R.id.imageview_mainimage));
        // Before any click, the first strip item is both previewed and marked selected.
        assertTrue(strip.getChildAt(0).isSelected());

        strip.getChildAt(2).performClick();
        // Gives the preview time to update before its color is read.
        idle(1000);
        assertEquals(BACKGROUNDS[2], imageColor(screen, R.id.imageview_mainimage));
        assertTrue(strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
        screen.findViewById(R.id.relativeLayout_back).performClick();
        assertTrue(screen.isFinishing());
        // Back finishes the picker without writing, so the stored index is still the default 0.
        assertEquals(0, saved());

        screen = setBackground(welcome);
        ((RecyclerView) screen.findViewById(R.id.recyclerview_background_list)).getChildAt(2).performClick();
        screen.findViewById(R.id.relativeLayout_done).performClick();
        // Done writes the clicked position, 2, which the next screen and a newly opened session
        // screen both draw as the third color.
        assertEquals(2, saved());
        assertEquals(BACKGROUNDS[2], imageColor(startNext(screen), R.id.imageview_background));
        option(welcome, 1).performClick();
        assertEquals(BACKGROUNDS[2], imageColor(startNext(welcome), R.id.imageview_background));
    }
}
