/*
 * Shows a landscape menu whose four buttons each start another screen: A_Activity, B_Activity,
 * C_Activity or TimerActivity. onCreate must inflate the layout before looking up the buttons,
 * because the lookups search that layout. It then sets the status bar colour.
 */
package com.dorvorio.wotv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen after login: one button for each video wall and one for the timer.
 */
public class MenuActivity extends AppCompatActivity
{
    /**
     * Set in onCreate and null until it runs.
     */
    public Button WallA, WallB, WallC, Timer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls: without the layout they return null, and
        // setOnClickListener then throws NullPointerException.
        setContentView(R.layout.activity_menu);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        WallA = findViewById(R.id.btnWallA);
        WallB = findViewById(R.id.btnWallB);
        WallC = findViewById(R.id.btnWallC);
        Timer = findViewById(R.id.btnTimer);

        // The menu is not finished when a screen starts, so Back from that screen returns here.
        WallA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(MenuActivity.this, A_Activity.class));
            }
        });

        WallB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(MenuActivity.this, B_Activity.class));
            }
        });

        WallC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(MenuActivity.this, C_Activity.class));
            }
        });

        Timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(MenuActivity.this, TimerActivity.class));
            }
        });

        Window window = this.getWindow();

        // Context.getColor(int) exists only from API 23 (M); older versions read the same colour
        // through Resources.getColor(int).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            window.setStatusBarColor(this.getColor(R.color.navigation_bar));
        }

        else
            {
            window.setStatusBarColor(this.getResources().getColor(R.color.navigation_bar));
            }
    }
}
