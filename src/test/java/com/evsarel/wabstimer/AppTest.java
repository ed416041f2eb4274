package com.evsarel.wabstimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarel.wabstimer.activity.WelcomeActivity;
import com.evsarel.wabstimer.database.SQLiteHelper;
import com.evsarel.wabstimer.model.Timer;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** What the app's tests share: saved sessions, started activities, the main looper's clock and a look at the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /**
     * Differ from the app's palette, so a colour shows whether the test or the app chose it.
     */
    protected static final int[] CARD_COLORS = {0xFFAA0000, 0xFF00AA00, 0xFF0000AA};
    protected static final int WARMUP_COLOR = 0xFFEE7700;

    protected final Context context = RuntimeEnvironment.getApplication();

    /** Frames come when the clock reaches them, so they do not move the clock on by themselves. */
    @Before
    public void pauseChoreographer() {
        ShadowChoreographer.setPaused(true);
    }

    /** Saves one session a name, each with 3 warm-up seconds and its own card colour. */
    protected void save(String... names) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        for (int i = 0; i < names.length; i++) {
            Timer timer = new Timer();
            timer.timerIntro.exerciseName = names[i];
            timer.timerDetail.warmupTime = 3;
            // Names past the third reuse colours: the fourth gets CARD_COLORS[0].
            timer.timerColors.cardColor = CARD_COLORS[i % CARD_COLORS.length];
            timer.timerColors.warmupColor = WARMUP_COLOR;
            sqLiteHelper.insertSessionString(new Gson().toJson(timer));
        }
    }

    /**
     * Names in stored order, joined by single spaces; "" when nothing is stored.
     */
    protected String savedNames() {
        StringBuilder names = new StringBuilder();
        for (String session : new SQLiteHelper(context).getList()) {
            names.append(new Gson().fromJson(session, Timer.class).timerIntro.exerciseName).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * The 1 s idle lets posted work run, but it also advances any running countdown one second.
     * Tests that time the countdown build MainActivity themselves.
     */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1000);
        return activity;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context, type));
    }

    protected WelcomeActivity welcome() {
        return start(WelcomeActivity.class);
    }

    /** Starts the activity that the given one asked for last. */
    protected Activity startNext(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Null when that page has no view yet.
     */
    protected static View page(WelcomeActivity activity, int position) {
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        return ((Fragment) WelcomeActivity.viewPagerAdapter.instantiateItem(viewPager, position)).getView();
    }

    /** The colour at the top left of the image that the ImageView shows. */
    protected static int imageColor(Activity activity, int imageViewId) {
        ImageView imageView = (ImageView) activity.findViewById(imageViewId);
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Opens the options drawer and gives the row of the option. */
    protected static View option(WelcomeActivity activity, int position) {
        activity.findViewById(R.id.imagebutton_options).performClick();
        idle(1000);
        // The idle lets the drawer open and the list lay out. A row not laid out gives a null
        // holder.
        RecyclerView options = (RecyclerView) activity.findViewById(R.id.recyclerview_options);
        return options.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper for the given time, giving other threads a moment on the way. */
    protected static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Nothing draws here by itself, and views such as DrawerLayout move on when drawn.
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                // A 1x1 canvas is enough; only the draw pass matters, not its pixels.
                WindowManagerGlobal.getInstance().getRootView(name).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Whether a visible TextView under the view shows the text. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }
}
