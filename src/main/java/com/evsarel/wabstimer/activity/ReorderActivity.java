/*
 * Lets the user drag the shared WelcomeActivity.sessionList into a new order, then saves that
 * order and returns to the welcome screen. A ReorderlistAdapter fills the RecyclerView, and an
 * ItemTouchHelper with a MoveTouchHelper callback handles the drag. The Done button and the
 * action_go menu item both save the same way. They clear the database, write each Timer back as
 * Gson JSON in list order, and start WelcomeActivity with the same JSON strings in the "session"
 * extra. First-time users see a hint snackbar until snakbarReorderUpdated reports a tap, and the
 * background image is chosen from a stored index.
 */
package com.evsarel.wabstimer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.adapters.ReorderlistAdapter;
import com.evsarel.wabstimer.database.SQLiteHelper;
import com.evsarel.wabstimer.interfaces.CardTapListener;
import com.evsarel.wabstimer.model.Timer;
import com.evsarel.wabstimer.utils.Constants;
import com.evsarel.wabstimer.utils.MoveTouchHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Of the two CardTapListener callbacks, only snakbarReorderUpdated does anything here.
 */
public class ReorderActivity extends AppCompatActivity implements CardTapListener{

    RecyclerView mRecyclerViewSessionList;
    CoordinatorLayout mCoordinatorLayout;
    /**
     * Holds the snackbar shown most recently, so the drag hint can be dismissed from the callback
     * later.
     */
    Snackbar snack;
    /**
     * Stays 0 if the theme has no actionBarSize; it is used as the snackbar height.
     */
    private int actionBarHeight;
    /**
     * Read from the "firstuser" preferences with a default of true, so the hint shows until the
     * flag is stored as false.
     */
    boolean isNewUser;
    /**
     * Assigned only at the end of onCreate; the click and menu handlers read it only when they
     * run, after that.
     */
    SQLiteHelper sqLiteHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reorder);

        mRecyclerViewSessionList=(RecyclerView)findViewById(R.id.recyclerview_item_arrange);

        // When the process is restored on this screen, the welcome screen has not filled the list.
        if (WelcomeActivity.sessionList == null) {
            WelcomeActivity.sessionList = new ArrayList<>();
            for (String sessionString : new SQLiteHelper(getApplicationContext()).getList()) {
                WelcomeActivity.sessionList.add(new Gson().fromJson(sessionString, Timer.class));
            }
        }
        // Both save paths serialize WelcomeActivity.sessionList, not anything read back from the
        // adapter. The saved order is whatever that list holds at the time of the click.
        final ReorderlistAdapter reorderlistAdapter=new ReorderlistAdapter(WelcomeActivity.sessionList);



        mCoordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinateLayout);

        final RelativeLayout mRelativeLayoutBack=(RelativeLayout)findViewById(R.id.relativeLayout_back);
        final ImageButton mImageButtonBack=(ImageButton)findViewById(R.id.imagebutton_back);

        ImageView imageViewBackground=(ImageView)findViewById(R.id.imageview_background);

        // The TypedArray is recycled at the end of the background load below, once its resource id
        // has been read.
        TypedArray mBackgroundList=getResources().obtainTypedArray(R.array.background_list_main);

        RelativeLayout relativeLayoutDone=(RelativeLayout)findViewById(R.id.relativeLayout_done);
        final ImageButton mImageButtonDone=(ImageButton)findViewById(R.id.imagebutton_done);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_white_24dp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The action bar is hidden; the title is shown through the toolbar_title TextView inside
        // the toolbar layout instead.
        getSupportActionBar().setTitle("");
        getSupportActionBar().hide();

        TextView textViewToolbarTitle=(TextView)toolbar.findViewById(R.id.toolbar_title);
        textViewToolbarTitle.setText("Reorder List");

        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));

        SharedPreferences preferences=getSharedPreferences("firstuser",MODE_PRIVATE);
        isNewUser=preferences.getBoolean("newuser_reorder",true);
        TypedValue tv = new TypedValue();
        // Converts the theme's action bar size to pixels; for example, 56dp at a density of 2.0
        // gives 112 px.
        if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        // Indefinite length keeps the hint visible until snakbarReorderUpdated dismisses it.
        if(isNewUser){
            showsnackBar("Hold and Drag to Reorder sessions",mCoordinatorLayout,Snackbar.LENGTH_INDEFINITE);

        }

        // A tap on the surrounding layout is forwarded to the Done button, so both areas save in
        // the same way.
        relativeLayoutDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageButtonDone.performClick();
            }
        });

        mImageButtonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> sessionStringList=new ArrayList<>();
                // The table is emptied first and every timer is inserted again in the current list
                // order, so the stored rows follow the new order instead of sitting beside the old
                // ones.
                ReorderActivity.this.sqLiteHelper.deleteAll();
                String sessionJson;
                for (int i = 0; i <WelcomeActivity.sessionList.size(); i++) {
                    sessionJson = new Gson().toJson(WelcomeActivity.sessionList.get(i));
                    sessionStringList.add(sessionJson);
                    ReorderActivity.this.sqLiteHelper.insertSessionString(sessionJson);

                }
                // WelcomeActivity prefers the "session" extra over the database when it has no
                // saved state. Unlike the menu path, this screen is not finished here.
                Intent intent=new Intent(getBaseContext(),WelcomeActivity.class);
                intent.putStringArrayListExtra("session",sessionStringList);
                startActivity(intent);
            }
        });
        SharedPreferences backgroundPreferences=getSharedPreferences("background",MODE_PRIVATE);
        // Index into background_list_main, default 0; getResourceId returns 0 when that index
        // holds no resource.
        int position=backgroundPreferences.getInt("background",0);
        Picasso.with(this).load(mBackgroundList.getResourceId(position,0)).fit().centerCrop().into(imageViewBackground);
        mBackgroundList.recycle();

        mImageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReorderActivity.this.onBackPressed();
            }
        });
        // The back layout forwards to the back button, which goes through onBackPressed.
        mRelativeLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageButtonBack.performClick();
            }
        });

        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this);
        mRecyclerViewSessionList.setAdapter(reorderlistAdapter);
        mRecyclerViewSessionList.setLayoutManager(layoutManager);
        // MoveTouchHelper drives the drag gestures on this list, given the adapter that shows it.
        ItemTouchHelper.Callback callback=new MoveTouchHelper(reorderlistAdapter);
        ItemTouchHelper helper=new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerViewSessionList);
        sqLiteHelper = new SQLiteHelper(this.getApplicationContext());


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        menu.findItem(R.id.action_go);

        return true;
    }
    /**
     * action_go saves exactly as the Done button does and then calls finish() so this screen
     * leaves the stack. The home arrow acts as back, and any other item returns false so the
     * framework can handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ArrayList<String> sessionStringList=new ArrayList<>();
        boolean result=true;
        if (item.getItemId() == R.id.action_go) {
            String sessionJson;

            sqLiteHelper.deleteAll();
            for (int i = 0; i <WelcomeActivity.sessionList.size(); i++) {
                sessionJson = new Gson().toJson(WelcomeActivity.sessionList.get(i));
                sessionStringList.add(sessionJson);
                sqLiteHelper.insertSessionString(sessionJson);
            }
            Intent intent=new Intent(getBaseContext(),WelcomeActivity.class);
            intent.putStringArrayListExtra("session",sessionStringList);
            startActivity(intent);
            finish();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result=false;
        }
        return result;
    }
    @Override
    public void snackbarUpdated(boolean hasClicked) {

    }


    /**
     * Acts only for a new user and only when hasClicked is true. It dismisses the hint, shows
     * "Well done", and stores !hasClicked (true gives false), so the hint does not come back.
     */
    @Override
    public void snakbarReorderUpdated(boolean hasClicked) {
        if(isNewUser){

            if(hasClicked){
                snack.dismiss();
                showsnackBar("Well done",mCoordinatorLayout,Snackbar.LENGTH_SHORT);
                SharedPreferences preferences=getSharedPreferences("firstuser",MODE_PRIVATE);
                SharedPreferences.Editor editor=preferences.edit();
                editor.putBoolean("newuser_reorder",!hasClicked);
                editor.apply();
                isNewUser=!hasClicked;
            }

        }
    }

    /**
     * Builds a snackbar pinned to the bottom with a transparent background, white centred text and
     * a height of actionBarHeight, and keeps it in snack. Text is centred with setTextAlignment
     * above API 16 and with gravity below that.
     */
    protected void showsnackBar(String message,View v,int length){
        snack=Snackbar.make(v,message,length);
        View view=snack.getView();
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        CoordinatorLayout.LayoutParams params=(CoordinatorLayout.LayoutParams)view.getLayoutParams();
        params.gravity= Gravity.BOTTOM;
        tv.setTypeface(Constants.getTypeface(getApplicationContext(),"montserrat_light1"));
        tv.setTextColor(getResources().getColor(android.R.color.white));
        snack.getView().setBackgroundColor(ContextCompat.getColor(getBaseContext(),android.R.color.transparent));
        params.height=actionBarHeight;
        view.setLayoutParams(params);
        snack.show();
    }
}
