/*
 * Keeps the app on a logo screen until the storage permissions are settled, then opens the login
 * screen on a timer. onCreate calls verifyPermissions first. If both permissions are held, it
 * shows the layout, locks landscape and starts a countdown; otherwise it asks the system and
 * leaves the screen without a layout. The reply arrives in onRequestPermissionsResult, which sets
 * a shared flag and calls verifyPermissions again so the display branch runs. Two more helpers
 * test for a mobile or Wi-Fi link and build a dialog that closes the activity.
 */
package com.dorvorio.wotv;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Splash screen. The logo shows once both storage permissions are granted or the request has been
 * answered, and LoginActivity opens after a 2 s delay.
 */
public class LogoActivity extends AppCompatActivity {
    /**
     * Passed with the permission request; the system hands the same value back to
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 2;
    private boolean permissionsAnswered;
    /**
     * Kept so onDestroy can cancel the countdown; it stays null until the display branch runs.
     */
    private CountDownTimer countDownTimer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request is asynchronous, so onCreate carries on and colours the status
        // bar while the system prompt is up.
        verifyPermissions();
        Window window = this.getWindow();
        // Context.getColor exists from API 23; older versions read the colour through Resources
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(getColor(R.color.navigation_bar));
        } else {
            window.setStatusBarColor(getResources().getColor(R.color.navigation_bar));
        }
    }

    /**
     * Requires an active network that is connected or connecting, and then also a Wi-Fi or mobile
     * network in that state. A null active network gives false, and so does an active link of some
     * other type when Wi-Fi and mobile are both down.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.isConnectedOrConnecting() ||
                    wifiInfo != null && wifiInfo.isConnectedOrConnecting()) return true;
            else return false;
        } else return false;
    }

    /**
     * Returned unshown, so the caller has to call show(); pressing Ok finishes this activity.
     */
    public AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have mobile data or wifi to access this. Press OK to Exit");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        return builder;
    }
    /**
     * The layout is set only once the check passes, so while a request is pending the activity has
     * no content view.
     */
    private void verifyPermissions(){
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                         Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int permissionRead = ContextCompat.checkSelfPermission(getApplicationContext(),
                permissions[0]);
        int permissionWrite = ContextCompat.checkSelfPermission(getApplicationContext(),
                permissions[1]);
        // && binds tighter than ||, so once permissionsAnswered is true neither permission result
        // matters.
        if(permissionRead == PackageManager.PERMISSION_GRANTED && permissionWrite == PackageManager.PERMISSION_GRANTED
                || permissionsAnswered){
            // Go on to the login screen at the end of the countdown
            setContentView(R.layout.activity_logo);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // onTick is empty, so only onFinish does anything, about 2000 ms after start.
            countDownTimer = new CountDownTimer(2000, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                            startActivity(new Intent(LogoActivity.this, LoginActivity.class));
                }

            }.start();
        }else{
            // Both permissions are asked for in one prompt; the reply comes back through
            // onRequestPermissionsResult, which re-enters this method.
            ActivityCompat.requestPermissions(LogoActivity.this,
                    permissions,
                    REQUEST_CODE);
        }

    }
    /**
     * Re-runs the whole check instead of reading grantResults. The splash goes on whatever the
     * answer, so a denial is not asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionsAnswered = true;
        verifyPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the activity is destroyed while the request is still pending, since no timer
        // has been created yet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
