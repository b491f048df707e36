/*
 * Fills four VideoViews in landscape with the C set of clips, found in Firebase Storage by today's
 * date plus a slot suffix, and loops each one. In onCreate, the date prefix and the storage root
 * are computed once and shared by all four slots. Each slot then gets its own asynchronous URL
 * lookup and prepared listener, so the slots load and start independently.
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

public class C_Activity extends AppCompatActivity
{
    /**
     * Each suffix ties together one layout view, the Uri it plays and the URL string behind that
     * Uri. Slot CN always uses the file ending in _CN.mp4.
     */
    public VideoView videoView_C1, videoView_C2, videoView_C3, videoView_C4;

    public Uri videoUri_C1, videoUri_C2, videoUri_C3, videoUri_C4;

    public String UR_C1, UR_C2, UR_C3, UR_C4;

    public StorageReference storageReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Videos are stored under today's date (ddMMyyyy) as file name prefix
        Calendar today = Calendar.getInstance();
        // Removing the slashes from the zero-padded pattern always leaves eight digits: day,
        // month, then year. Because it is computed only here, the date is fixed for the life of
        // this activity instance.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(today.getTime()).replace("/", "");

        Window window = this.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            window.setStatusBarColor(this.getColor(R.color.navigation_bar));
        }

        else
            {
            window.setStatusBarColor(this.getResources().getColor(R.color.navigation_bar));
            }

        // All four names hang directly off this root reference, so the files must sit at the top
        // of the bucket.
        storageReference = FirebaseStorage.getInstance().getReference();

        videoView_C1 = findViewById(R.id.vvC1);

        // No failure listener is attached: a missing file or a failed lookup leaves this view
        // empty without any message.
        storageReference.child(currentDate + "_C1.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {

                UR_C1 = uri.toString();
                videoUri_C1 = Uri.parse(UR_C1);

                videoView_C1.setVideoURI(videoUri_C1);
                // Each callback requests focus for its own view, so whichever lookup finishes last
                // ends up holding the focus.
                videoView_C1.requestFocus();
                videoView_C1.start();

            }
        });

        // The prepared listener is in place before playback can begin, because the success
        // callback is delivered on the main thread after onCreate finishes.
        videoView_C1.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // The video repeats endlessly instead of ending after one play.
                mp.setLooping(true);
            }
        });

        videoView_C2 = findViewById(R.id.vvC2);

        storageReference.child(currentDate + "_C2.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {

                UR_C2 = uri.toString();
                videoUri_C2 = Uri.parse(UR_C2);


                videoView_C2.setVideoURI(videoUri_C2);
                videoView_C2.requestFocus();
                videoView_C2.start();

            }
        });

        videoView_C2.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(true);
            }
        });

        videoView_C3 = findViewById(R.id.vvC3);

        storageReference.child(currentDate + "_C3.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {

                UR_C3 = uri.toString();
                videoUri_C3 = Uri.parse(UR_C3);


                videoView_C3.setVideoURI(videoUri_C3);
                videoView_C3.requestFocus();
                videoView_C3.start();

            }
        });

        videoView_C3.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(true);
            }
        });

        videoView_C4 = findViewById(R.id.vvC4);

        storageReference.child(currentDate + "_C4.mp4").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {

                UR_C4 = uri.toString();
                videoUri_C4 = Uri.parse(UR_C4);

                videoView_C4.setVideoURI(videoUri_C4);
                videoView_C4.requestFocus();
                videoView_C4.start();

            }
        });

        // The last slot loops in the same way once its media is prepared.
        videoView_C4.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(true);
            }
        });
    }
}
