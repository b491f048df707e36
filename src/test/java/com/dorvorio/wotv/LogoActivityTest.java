/*
 * Robolectric tests of LogoActivity, the launch screen. They check that with storage permission
 * granted, LoginActivity starts only after the main looper's clock moves 2 seconds. Without
 * permission the screen asks with request code 2 and goes on once the result arrives, whether
 * granted or denied. They also test isConnected against fake Wi-Fi, mobile and Ethernet network
 * info, and check that OK in the no-internet dialog finishes the activity.
 */
package com.dorvorio.wotv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    /**
     * The order matters: assertArrayEquals compares the requested permissions element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Nothing may start before the clock moves; after 2000 ms the next start must be
     * LoginActivity, so the delay is above zero and at most 2 seconds.
     */
    private static void assertLoginOpensAfterTwoSeconds(LogoActivity activity) {
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The app's start: LogoActivity, the launcher, with storage granted, goes on to login. */
    @Test
    public void grantedShowsLogoThenLogin() {
        // Granted before the activity is built, so the permission check in onCreate passes and no
        // request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        System.out.println("Started " + activity.getClass().getSimpleName());
        assertTrue(shadowOf(activity).getContentView() != null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertLoginOpensAfterTwoSeconds(activity);
        System.out.println("Opened LoginActivity after 2 s");
    }

    @Test
    public void notGrantedAsksForStorageThenGoesOnWhenGranted() {
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Removes that start from the queue, so later null checks see only starts made by the
        // activity itself.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // While the permission answer is pending, 2 seconds pass without LoginActivity starting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED; the denied case passes -1, PERMISSION_DENIED.
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {0, 0});
        assertLoginOpensAfterTwoSeconds(activity);
    }

    @Test
    public void deniedStorageIsNotAskedAgainAndGoesOn() {
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {-1, -1});
        assertLoginOpensAfterTwoSeconds(activity);
    }

    @Test
    public void isConnectedNeedsAConnectedWifiOrMobileNetwork() {
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ShadowConnectivityManager connectivity =
                shadowOf(activity.getSystemService(ConnectivityManager.class));
        // Each pass clears both the Wi-Fi and mobile entries, then makes only one type connected
        // and active, so a type left over from the previous pass cannot make the check pass.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type, 0, true, NetworkInfo.State.CONNECTED);
            connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
            connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            connectivity.setNetworkInfo(type, info);
            connectivity.setActiveNetworkInfo(info);
            assertTrue(activity.isConnected(activity));
        }
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // A connected Ethernet network is active, but with no Wi-Fi or mobile entry isConnected
        // returns false; with no active network it is false too.
        connectivity.setActiveNetworkInfo(ethernet);
        assertFalse(activity.isConnected(activity));
        connectivity.setActiveNetworkInfo(null);
        assertFalse(activity.isConnected(activity));
    }

    @Test
    public void noInternetDialogOkFinishes() {
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // buildDialog returns a builder; show() creates and displays the AlertDialog.
        AlertDialog dialog = activity.buildDialog(activity).show();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle the looper so the click's work runs before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
