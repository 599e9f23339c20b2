/*
 * Shows the activity_inter_stitial_ads layout, then ends the process, either three seconds later
 * or at once if the screen is paused first, by finishing the task's activities and calling
 * System.exit(0).
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

public class InterStitialAds extends AppCompatActivity {

    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_stitial_ads);
        // A Handler created without arguments binds to the looper of the thread running onCreate,
        // so the delayed runnable runs there.
        this.handler = new Handler();
        // Closes the whole app after three seconds.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                System.gc();
                finishAffinity();
                System.exit(0);
            }
        };

        handler.postDelayed(runnable, 3000);
    }



    @Override
    public void onPause() {
        super.onPause();
        System.gc();
        finishAffinity();
        System.exit(0);
    }

}
