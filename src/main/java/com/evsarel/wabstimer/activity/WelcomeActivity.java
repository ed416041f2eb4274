/*
 * Main screen that turns stored JSON strings into Timer objects in the static sessionList and
 * shows each one as a page of a ViewPager through ViewPagerAdapterMain. An options drawer holds an
 * OptionFragment. The strings come from saved instance state first, then from the "session" intent
 * extra sent by the reorder screen, then from the database. The static sessionList,
 * viewPagerAdapter, progressBar and currentPosition fields are shared with other screens, such as
 * ReorderActivity, which edits sessionList. The page object for the current page is kept as
 * onDrawerToggle and told when the drawer opens or closes. Page objects are also told to enable or
 * disable their fading background as the pager's scroll state changes.
 */
package com.evsarel.wabstimer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.adapters.OptionAdapter;
import com.evsarel.wabstimer.adapters.ViewPagerAdapterMain;
import com.evsarel.wabstimer.database.SQLiteHelper;
import com.evsarel.wabstimer.fragments.OptionFragment.OptionFragment;
import com.evsarel.wabstimer.interfaces.AboutItemClickListener;
import com.evsarel.wabstimer.interfaces.CardTapListener;
import com.evsarel.wabstimer.interfaces.DrawerToggleListener;
import com.evsarel.wabstimer.interfaces.SetFadingBackground;
import com.evsarel.wabstimer.model.Timer;
import com.evsarel.wabstimer.utils.Constants;
import com.evsarel.wabstimer.utils.InkPageIndicator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, AboutItemClickListener, OptionAdapter.AlertNotificationListener
        , CardTapListener, DrawerLayout.DrawerListener {

    private DrawerLayout mDrawerLayout;
    /**
     * Page to show first, taken from the "position" extra with a default of 0.
     */
    public static int currentPosition=0;
    /**
     * Static so other code can reach it; shown during onCreate and hidden in onResume.
     */
    public static ProgressBar progressBar;
    /**
     * Replaced by a new list on each onCreate; ReorderActivity reads and edits this same field.
     */
    public static List<Timer> sessionList;
    public static ViewPagerAdapterMain viewPagerAdapter;
    private ViewPager viewPager;
    private CoordinatorLayout mCoordinateLayout,mCoordinateLayoutClear;
    private Snackbar fixedSnack;
    private boolean isNewUser;
    /**
     * The raw JSON strings that sessionList was built from; they are written to the instance state
     * so a recreated activity rebuilds the same list.
     */
    private ArrayList<String> sessionStringList;
    private int actionBarHeight;
    /**
     * Page object that receives drawer open and close events; it is reassigned on page selection
     * and in onResume.
     */
    private DrawerToggleListener onDrawerToggle;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The list must exist before the adapter is built over it at the line below; the timers
        // are added to it after that.
        sessionList = new ArrayList<>();
        sessionStringList = new ArrayList<>();
        SQLiteHelper sqLiteHelper = new SQLiteHelper(getBaseContext());
        TypedArray mBackgroundList = getResources().obtainTypedArray(R.array.background_list_main);

        Intent intent = getIntent();

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.framelayout_drawer_options);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        mCoordinateLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayout);
        mCoordinateLayoutClear = (CoordinatorLayout) findViewById(R.id.coordinateLayoutnew);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        ImageView mImageViewBackground = (ImageView) findViewById(R.id.imageview_background);
        ImageButton mImageButtonOptions = (ImageButton) findViewById(R.id.imagebutton_options);
        TextView textViewTitle = (TextView) findViewById(R.id.textview_app_name);


        InkPageIndicator inkPageIndicator = (InkPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPagerAdapter = new ViewPagerAdapterMain(getSupportFragmentManager(), sessionList);

        // Order of sources: saved state wins, then the intent extra, then the database. The extra
        // is removed so it is not read again from the same intent.
        if (savedInstanceState != null) {
            sessionStringList = savedInstanceState.getStringArrayList("session");
        } else if (intent.hasExtra("session")) {
            sessionStringList = intent.getStringArrayListExtra("session");
            intent.removeExtra("session");
        } else {
            sessionStringList = sqLiteHelper.getList();

        }
        // Bundle and Intent getters return null when the key is absent; an empty list keeps the
        // size checks below working.
        if (sessionStringList == null) {
            sessionStringList = new ArrayList<>();
        }
        if (sessionStringList.size() > 0) {

            for (int i = 0; i < sessionStringList.size(); i++) {
                String sessionString = sessionStringList.get(i);
                // Each session string is logged to Firebase Analytics as a SELECT_CONTENT event,
                // on its own thread, before it is parsed.
                recordString(sessionString);
                sessionList.add(new Gson().fromJson(sessionString, Timer.class));
            }
        }

        TypedValue tv = new TypedValue();
        if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // Reads the first-user flag off the main thread. The tap hint is posted back to the UI
        // thread, and only when there is at least one session card to tap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences preferences = getSharedPreferences("firstuser", MODE_PRIVATE);
                    isNewUser = preferences.getBoolean("newuser_welcome", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isNewUser) {
                    if (sessionList.size() > 0)
                        WelcomeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WelcomeActivity.this.showFixedSnackBar("Tap the Card for Card options", mCoordinateLayout, Snackbar.LENGTH_INDEFINITE);
                            }
                        });
                }
            }
        }).start();
        int position = 0;
        try {
            SharedPreferences preferences = getSharedPreferences("background", MODE_PRIVATE);
            position = preferences.getInt("background", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same stored background index and image list as the reorder screen, so both show
        // the same picture.
        Picasso.with(this).load(mBackgroundList.getResourceId(position, 0)).fit().centerCrop().into(mImageViewBackground);
        mBackgroundList.recycle();
        mDrawerLayout.setScrimColor(ContextCompat.getColor(getApplicationContext(), android.R.color.black));
        // The activity listens to its own drawer so it can forward open and close events to the
        // current page.
        mDrawerLayout.addDrawerListener(WelcomeActivity.this);

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.app_name_caps));
        // Colours the characters from index 5 up to but not including 10 red and sets them to 0.8
        // size. The string must have at least 10 characters, or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 5, 10, 0);
        spannableString.setSpan(new RelativeSizeSpan(.8f), 5, 10, 0);
        textViewTitle.setText(spannableString, TextView.BufferType.SPANNABLE);

        OptionFragment optionFragment = OptionFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The options fragment goes into the drawer container without a back-stack entry.
        fragmentTransaction.add(R.id.framelayout_drawer_container, optionFragment);
        fragmentTransaction.commit();

        mImageButtonOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNevigaton();
            }
        });

        // A tap anywhere on the drawer frame acts like the options button and toggles the drawer.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageButtonOptions.performClick();
            }
        });

        // With clipToPadding off, the 100 px side padding lets neighbouring cards show at the
        // edges. The top padding is one action bar height, the bottom half of that, and pages are
        // spaced 50 px apart.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(100, actionBarHeight, 100, actionBarHeight / 2);
        viewPager.setPageMargin(50);


        currentPosition = getIntent().getIntExtra("position", 0);


        viewPager.setAdapter(viewPagerAdapter);

        inkPageIndicator.setViewPager(viewPager);

        onDrawerToggle=(DrawerToggleListener)viewPagerAdapter.getItem(0);

        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentPosition);
        // The page object at position 0 becomes the drawer target until a page is selected or
        // onResume picks the current one.
        onDrawerToggle = (DrawerToggleListener) viewPagerAdapter.instantiateItem(viewPager, 0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // Each page object is cast to both SetFadingBackground and DrawerToggleListener, so
               // every page must implement both or a ClassCastException follows.
               Object object= WelcomeActivity.viewPagerAdapter.instantiateItem(viewPager,position);
                SetFadingBackground background=(SetFadingBackground)object;
                onDrawerToggle=(DrawerToggleListener)object;



                background.setFadeDisable();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Fading is turned on for the current page while the user drags, and off again
                // when the pager settles or a page is selected.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    SetFadingBackground background = (SetFadingBackground) viewPagerAdapter.instantiateItem(viewPager,viewPager.getCurrentItem());
                    background.setFadeEnable();
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    SetFadingBackground background = (SetFadingBackground) viewPagerAdapter.instantiateItem(viewPager,viewPager.getCurrentItem());
                    background.setFadeDisable();
                }
            }
        });
    }

    /**
     * Logs in the background on a new thread; nothing waits for it to finish.
     */
    private void recordString(final String sessionString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("Session", sessionString);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        }).start();
    }

    /**
     * Opens the drawer anchored on the right, or closes it if it is already open.
     */
    private void toggleNevigaton() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reorder screen changes sessionList in place, also when it is left with back; the
        // pages are made anew, so the drawer is told of the new current one.
        viewPagerAdapter.notifyDataSetChanged();
        // Pages may be rebuilt by the refresh above, so the drawer target is looked up again for
        // the page that is now current.
        onDrawerToggle = (DrawerToggleListener) viewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Short snackbar pinned to the top, with dark red text on a transparent background and a
     * height of actionBarHeight.
     */
    protected void showSnackBar(String message, View v, int gravity) {

        Snackbar snack = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
        View view = snack.getView();
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP;
        tv.setTypeface(Constants.getTypeface(getApplicationContext(), "montserrat_light1"));
        tv.setTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.holo_red_dark));
        snack.getView().setBackgroundColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));
        params.height = actionBarHeight;
        view.setLayoutParams(params);
        snack.show();
    }

    /**
     * The result is kept in fixedSnack so snackbarUpdated can dismiss the tap hint. It sits at the
     * top, pushed down by one action bar height, with centred white text.
     */
    protected void showFixedSnackBar(String message, View v, int length) {

        fixedSnack = Snackbar.make(v, message, length);
        View view = fixedSnack.getView();
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = actionBarHeight;
        params.gravity = Gravity.TOP;
        tv.setTypeface(Constants.getTypeface(getApplicationContext(), "montserrat_light1"));
        tv.setTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.white));
        fixedSnack.getView().setBackgroundColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));
        params.height = actionBarHeight;
        view.setLayoutParams(params);

        fixedSnack.show();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the JSON strings loaded in onCreate are saved; onCreate reads this key before any
        // other source.
        outState.putStringArrayList("session", sessionStringList);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The button's tag must parse as an integer page index, or parseInt throws
        // NumberFormatException. The pager moves only when the button is checked and the page
        // differs.
        if (buttonView.isChecked()) {
            String tag = buttonView.getTag().toString();
            int currentItem = viewPager.getCurrentItem();
            if (currentItem != Integer.parseInt(tag)) {
                viewPager.setCurrentItem(Integer.parseInt(buttonView.getTag().toString()));
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer if it is open; otherwise the whole task moves to the background
        // and this activity is not finished.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {

            moveTaskToBack(true);
        }
    }


    @Override
    public void onAboutClick(View view) {


    }

    @Override
    public void updateAlertNotification(String message, View view) {
        showSnackBar(message, view, Gravity.TOP);


    }

    /**
     * For a new user this shows "Well done" and stores !hasClicked as the flag. For example,
     * hasClicked true dismisses the hint and stores false, while false leaves the flag true.
     */
    @Override
    public void snackbarUpdated(boolean hasClicked) {
        try {
            if (isNewUser) {
                if (hasClicked) {
                    fixedSnack.dismiss();
                }
                showFixedSnackBar("Well done", mCoordinateLayout, Snackbar.LENGTH_SHORT);
                SharedPreferences preferences = getSharedPreferences("firstuser", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("newuser_welcome", !hasClicked);
                isNewUser = !hasClicked;
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void snakbarReorderUpdated(boolean hasClicked) {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    /**
     * Forwards the drawer state to the current page's DrawerToggleListener: true when opened,
     * false when closed.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        onDrawerToggle.onDrawerToggle(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        onDrawerToggle.onDrawerToggle(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
