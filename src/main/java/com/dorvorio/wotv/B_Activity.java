/*
 * Plays four looping videos in landscape for the B set, each fetched from Firebase Storage under a
 * file name made of today's date and a slot suffix. onCreate runs the whole setup in order: date
 * prefix, status bar color, storage root, then the same lookup-and-play steps for each slot. Each
 * download URL arrives asynchronously and starts its own view, so the slots don't wait for one
 * another.
 */
package com.dorvorio.wotv;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class B_Activity extends AppCompatActivity
{
    /**
     * Fields with the same suffix belong together: a slot's view, its parsed Uri and its URL
     * string. Slot BN always plays the file ending in _BN.mp4.
     */
    public VideoView videoView_B1,videoView_B2,videoView_B3,videoView_B4;

    public Uri videoUri_B1,videoUri_B2,videoUri_B3,videoUri_B4;

    public String UR_B1,UR_B2,UR_B3,UR_B4;

    public StorageReference storageReference;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Videos are stored under today's date (ddMMyyyy) as file name prefix
        Calendar today = Calendar.getInstance();
        // Day and month are zero-padded and the year has four digits, so the prefix is always
        // eight digits. It comes from the device clock and time zone, and is computed only once
        // per creation.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(today.getTime()).replace("/","");

        Window window = this.getWindow();

        // Devices on API 23 and later read the color through Context.getColor; older ones use
        // Resources.getColor with just the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            window.setStatusBarColor(this.getColor(R.color.navigation_bar));
        }

        else
            {
            window.setStatusBarColor(this.getResources().getColor(R.color.navigation_bar));
            }

        storageReference = FirebaseStorage.getInstance().getReference();

        videoView_B1 = findViewById(R.id.vvB1);

        // The name is resolved from the bucket root with no folder. If the lookup fails, no
        // failure listener exists, so the slot stays blank and no error is shown.
        storageReference.child(currentDate + "_B1.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {

                UR_B1 = uri.toString();
                videoUri_B1 = Uri.parse(UR_B1);


                videoView_B1.setVideoURI(videoUri_B1);
                // Every success callback requests focus for its own view. Since VideoView is
                // focusable, the last callback to run keeps the focus.
                videoView_B1.requestFocus();
                videoView_B1.start();

            }
        });

        // This is registered before any callback can run, because success callbacks are delivered
        // on the main thread only after onCreate returns. That is why the listener is ready when
        // the media is prepared.
        videoView_B1.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // The clip restarts from the beginning each time it ends.
                mp.setLooping(true);
            }
        });

        videoView_B2 = findViewById(R.id.vvB2);

        storageReference.child(currentDate + "_B2.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {

                UR_B2 = uri.toString();
                videoUri_B2 = Uri.parse(UR_B2);


                videoView_B2.setVideoURI(videoUri_B2);
                videoView_B2.requestFocus();
                videoView_B2.start();

            }
        });

        videoView_B2.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(true);
            }
        });

        videoView_B3 = findViewById(R.id.vvB3);

        storageReference.child(currentDate + "_B3.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {

                UR_B3 = uri.toString();
                videoUri_B3 = Uri.parse(UR_B3);


                videoView_B3.setVideoURI(videoUri_B3);
                videoView_B3.requestFocus();
                videoView_B3.start();

            }
        });

        videoView_B3.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(true);
            }
        });

        videoView_B4 = findViewById(R.id.vvB4);

        storageReference.child(currentDate + "_B4.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {

                UR_B4 = uri.toString();
                videoUri_B4 = Uri.parse(UR_B4);


                videoView_B4.setVideoURI(videoUri_B4);
                videoView_B4.requestFocus();
                videoView_B4.start();

            }
        });

        // The same looping rule applies to the last slot; it only takes effect once that slot's
        // URL has arrived and its media is prepared.
        videoView_B4.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(true);
            }
        });
    }
}
