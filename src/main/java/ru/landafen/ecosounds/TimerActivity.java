/*
 * Shows the timer screen: onCreate inflates the timer layout and sets the window title, and goBack
 * closes this activity and opens MainActivity.
 */
package ru.landafen.ecosounds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TimerActivity extends AppCompatActivity {
    String[] durations = {"Нет", "1 минута", "5 минут",
            "10 минут", "20 минут",
            "50 минут"};
    private TextView mTimer;
    Button mStart;
    Button mStop;
    CheckBox mCheck;
    TextView mCount;
    TimerTask mTimerTask;
    Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        setTitle("Звуки Природы - Таймер");
    }


    /**
     * Takes a View so it can act as a click handler. finish only marks this activity to close, so
     * the startActivity call after it still runs and launches MainActivity.
     */
    public void goBack(View v) {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
