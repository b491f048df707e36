/*
 * Shows four videos at once in landscape, each looked up in Firebase Storage by a file name built
 * from today's date. All the work happens once in onCreate: it builds the date prefix, gets the
 * storage root, and then sets up each of the four slots the same way. For each slot it binds a
 * VideoView, asks for a download URL and registers a looping listener. The URL lookups run on
 * their own, so the slots start playing in whatever order their lookups finish.
 */
package com.dorvorio.wotv;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class A_Activity extends AppCompatActivity
{
    public VideoView videoView_A1,videoView_A2,videoView_A3,videoView_A4;

    public Uri videoUri_A1,videoUri_A2,videoUri_A3,videoUri_A4;

    public String UR_A1,UR_A2,UR_A3,UR_A4;

    public StorageReference storageReference;

    public Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Videos are stored under today's date (ddMMyyyy) as file name prefix
        Calendar today = Calendar.getInstance();
        // The pattern gives a two-digit day and month and a four-digit year, so after the slashes
        // are removed the prefix is always eight digits, zero-padded. It uses the device time zone
        // and is built only here, so a screen left open past midnight keeps the previous day's
        // files until the activity is created again.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(today.getTime()).replace("/","");

        // Shows the computed prefix on screen, so you can see which file names are being
        // requested.
        Toast.makeText (this, currentDate, Toast.LENGTH_LONG).show();

        Window window = this.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            window.setStatusBarColor(this.getColor(R.color.navigation_bar));
        }

        else
            {
            window.setStatusBarColor(this.getResources().getColor(R.color.navigation_bar));
            }

        storageReference = FirebaseStorage.getInstance().getReference();

        videoView_A1 = findViewById(R.id.vvA1);
        // Only a success listener is attached: if today's file is missing or the lookup fails,
        // nothing runs and this view stays empty.
        storageReference.child(currentDate+"_A1.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri)
            {
                UR_A1 = uri.toString();
                videoUri_A1 = Uri.parse(UR_A1);

                // Calling start() right after setVideoURI works because VideoView waits to play
                // until the media is prepared.
                videoView_A1.setVideoURI(videoUri_A1);
                videoView_A1.start();
            }
        });

        // This listener is registered after the lookup starts but is still in place in time. The
        // success callback runs on the main thread, so it can't fire until onCreate has returned.
        videoView_A1.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // Looping makes the clip replay endlessly instead of stopping after one play.
                mp.setLooping(true);
            }
        });

        videoView_A2 = findViewById(R.id.vvA2);
        storageReference.child(currentDate+"_A2.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri)
            {
                UR_A2 = uri.toString();
                videoUri_A2 = Uri.parse(UR_A2);

                videoView_A2.setVideoURI(videoUri_A2);
                videoView_A2.start();
            }
        });

        videoView_A2.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(true);
            }
        });

        videoView_A3 = findViewById(R.id.vvA3);
        storageReference.child(currentDate+"_A3.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri)
            {
                UR_A3 = uri.toString();
                videoUri_A3 = Uri.parse(UR_A3);

                videoView_A3.setVideoURI(videoUri_A3);
                videoView_A3.start();
            }
        });

        videoView_A3.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(true);
            }
        });

        videoView_A4 = findViewById(R.id.vvA4);
        // The last slot follows the same lookup, start and loop steps as the other three,
        // independently of them.
        storageReference.child(currentDate+"_A4.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri)
            {
                UR_A4 = uri.toString();
                videoUri_A4 = Uri.parse(UR_A4);

                videoView_A4.setVideoURI(videoUri_A4);
                videoView_A4.start();
            }
        });

        videoView_A4.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(true);
            }
        });
    }
}
