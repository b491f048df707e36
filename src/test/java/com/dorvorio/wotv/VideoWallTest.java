/*
 * Puts three empty files named ddMMyyyy_<wall><n>.mp4 for today into a temporary storage folder
 * for each of walls A, B and C. It then checks that each wall's first three VideoViews get those
 * files' URIs and are started, and the fourth gets nothing.
 */
package com.dorvorio.wotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VideoWallTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Videos 1 to 3 of today are in Storage, video 4 is missing. */
    @Test
    public void eachWallPlaysTodaysVideos() throws Exception {
        // StorageReference.getDownloadUrl reads this property on every call, so it must be set
        // before any wall is built.
        System.setProperty("firebase.storage", folder.getRoot().getPath());
        String today = new SimpleDateFormat("ddMMyyyy").format(new Date());
        String[] walls = {"A", "B", "C"};
        Class<?>[] screens = {A_Activity.class, B_Activity.class, C_Activity.class};
        for (int w = 0; w < walls.length; w++) {
            for (int n = 1; n <= 3; n++) {
                // Empty files suffice: only whether the file exists decides whether the download
                // URL succeeds.
                folder.newFile(today + "_" + walls[w] + n + ".mp4");
            }
            Activity activity = Robolectric.buildActivity(screens[w].asSubclass(Activity.class)).setup().get();
            // Runs the callbacks the wall attached to its download-URL tasks, which set the
            // videos.
            shadowOf(Looper.getMainLooper()).idle();
            for (int n = 1; n <= 4; n++) {
                // Views are found by name, vvA1 to vvC4, so their layout ids must follow that
                // pattern.
                int id = activity.getResources().getIdentifier("vv" + walls[w] + n, "id", activity.getPackageName());
                ShadowVideoView video = shadowOf((VideoView) activity.findViewById(id));
                if (n < 4) {
                    File file = new File(folder.getRoot(), today + "_" + walls[w] + n + ".mp4");
                    assertEquals(Uri.fromFile(file).toString(), video.getVideoURIString());
                    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
                } else {
                    assertNull(video.getVideoURIString());
                }
            }
        }
        // Across all three walls exactly one toast is shown, and its text is today's date in the
        // same ddMMyyyy form.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(today, ShadowToast.getTextOfLatestToast());
    }
}
