/*
 * Reads an exercise name and warm-up seconds from two text fields. On Save it builds a Timer,
 * picks a card colour from how many sessions are already stored, stores the Timer as Gson JSON
 * through SQLiteHelper, then opens WelcomeActivity and finishes. Blank input shows a toast and
 * stores nothing.
 */
package com.evsarel.wabstimer.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.database.SQLiteHelper;
import com.evsarel.wabstimer.model.Timer;
import com.google.gson.Gson;

/**
 * Takes an exercise name and warm-up seconds, saves them as a new session and goes back to the
 * welcome screen.
 */
public class AddSessionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_session);
        final EditText editTextName = (EditText) findViewById(R.id.edittext_exercise_name);
        final EditText editTextWarmup = (EditText) findViewById(R.id.edittext_warmup_time);

        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a field holding only spaces counts as empty and
                // takes the toast path.
                String name = editTextName.getText().toString().trim();
                String warmup = editTextWarmup.getText().toString().trim();
                if (name.isEmpty() || warmup.isEmpty()) {
                    Toast.makeText(AddSessionActivity.this, "Enter the exercise name and warm-up seconds", Toast.LENGTH_SHORT).show();
                    return;
                }
                SQLiteHelper sqLiteHelper = new SQLiteHelper(getApplicationContext());
                // Each new card takes the next colour, so neighbouring cards differ.
                TypedArray cardColors = getResources().obtainTypedArray(R.array.card_colors);
                Timer timer = new Timer();
                timer.timerIntro.exerciseName = name;
                // Integer.parseInt throws NumberFormatException if the trimmed text is not a whole
                // number that fits in an int.
                timer.timerDetail.warmupTime = Integer.parseInt(warmup);
                // The index is the stored session count modulo the palette size: with three
                // colours and four sessions stored, 4 % 3 picks colour 1. The count is read before
                // the insert, so the first session ever saved gets colour 0.
                timer.timerColors.cardColor = cardColors.getColor(sqLiteHelper.getList().size() % cardColors.length(), 0);
                timer.timerColors.warmupColor = ContextCompat.getColor(AddSessionActivity.this, R.color.warmup);
                cardColors.recycle();
                sqLiteHelper.insertSessionString(new Gson().toJson(timer));
                startActivity(new Intent(AddSessionActivity.this, WelcomeActivity.class));
                // Finishing here keeps the filled form from reappearing on Back from the welcome
                // screen.
                finish();
            }
        });
    }
}
