/*
 * Signs a studio in by checking the entered name and password against every child of one Realtime
 * Database node, then opens the menu. On creation it loads any remembered credentials into the
 * form. The login button starts a single read of the node and locks the button until that read
 * succeeds or is cancelled. A match stores the credentials in static fields, saves or clears the
 * remembered values, and starts MenuActivity while keeping this screen underneath. It also
 * provides a password visibility toggle and a double-press-to-exit back handler.
 */
package com.dorvorio.wotv;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class LoginActivity extends AppCompatActivity
{
    public EditText StudioName, StudioPassword;
    public Button Login;
    public CheckBox RememberMe;
    public TextView PrivacyPolicy;
    /**
     * Set only after a successful match. Being static, they outlive this activity instance.
     */
    public static String studioName, studioPassword;

    public ProgressBar progressBar;

    public DatabaseReference Sref;

    /**
     * Starts at zero, so the first back press can never fall inside the two-second window.
     */
    private long backPressedTime;

    public ImageButton ibVisible;

    /**
     * Acts as a two-state flag: 0 means the password is masked, 1 means it is shown.
     */
    public int passwordShown=0;

    public SharedPreferences mPrefs;
    private static final String PREFS_NAME = "PrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        StudioName = findViewById(R.id.etStudioName);
        StudioPassword = findViewById(R.id.etStudioPassword);
        Login = findViewById(R.id.btnStudioLogin);
        PrivacyPolicy = findViewById(R.id.tvPPStudioLogin);
        progressBar = findViewById(R.id.SLogin_PB);
        ibVisible = findViewById(R.id.ibVisibleSLogin);
        RememberMe = findViewById(R.id.cbRememberMe);

        progressBar.setVisibility(View.GONE);

        // Must come after the views are found, because getPreferenceData writes straight into the
        // name, password and checkbox views.
        mPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        getPreferenceData();

        // Every studio record is expected as a child of this fixed node, with studioEmail and
        // studioPassword children.
        Sref = FirebaseDatabase.getInstance().getReference("VirtuFitness");

        PrivacyPolicy.setPaintFlags(PrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        PrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = new Dialog(LoginActivity.this);
                dialog.setContentView(R.layout.dialog_privacy_policy);
                dialog.show();

            }
        });

        // The Wi-Fi IPv4 address arrives as an int and is formatted into dotted form; it is only
        // shown in a toast.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        Toast.makeText (this, ip, Toast.LENGTH_LONG).show();

        Login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {

                // The button is disabled before the read starts, so repeated taps can't queue more
                // reads. Every path below turns it back on.
                progressBar.setVisibility(View.VISIBLE);
                Login.setEnabled(false);
                Login.setBackgroundResource(R.color.button_bg_disable);

                // Both inputs are trimmed, so leading or trailing spaces in either the name or the
                // password are ignored when comparing.
                final String StudName = StudioName.getText().toString().trim();
                final String StudPass = StudioPassword.getText().toString().trim();


                // A single-value read downloads the whole node once, and the credential comparison
                // happens on the device.
                Sref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot)
                    {
                        // Children are checked in the order the snapshot returns them, and the
                        // first match ends the loop.
                        for(DataSnapshot studio : dataSnapshot.getChildren())
                        {
                            String StudEmail = studio.child("studioEmail").getValue(String.class);
                            String StudPassword = studio.child("studioPassword").getValue(String.class);

                            // The comparison is exact and case-sensitive. A child missing either
                            // field yields null, and equals(null) is false, so that child never
                            // matches.
                            if(StudName.equals(StudEmail) && StudPass.equals(StudPassword))
                            {
                                studioName = StudEmail;
                                studioPassword = StudPassword;

                                if (RememberMe.isChecked())
                                {
                                    SharedPreferences.Editor editor = mPrefs.edit();
                                    editor.putString("pref_name", StudName);
                                    editor.putString("pref_pass", StudPass);
                                    editor.putBoolean("pref_check", RememberMe.isChecked());
                                    editor.apply();

                                } else
                                {
                                    // Unchecking the box wipes the whole preferences file, so a
                                    // previously remembered login is forgotten at the next
                                    // successful sign-in.
                                    mPrefs.edit().clear().apply();
                                }

                                // This activity isn't finished, so the fields are cleared below;
                                // going back then shows an empty form.
                                startActivity(new Intent(LoginActivity.this, MenuActivity.class));
                                Toast.makeText(LoginActivity.this, "Login Successful", Toast.LENGTH_LONG).show();

                                progressBar.setVisibility(View.GONE);

                                Login.setEnabled(true);
                                Login.setBackgroundResource(R.color.button_bg);
                                StudioName.getText().clear();
                                StudioPassword.getText().clear();
                                // Returning here skips the failure messages below.
                                return;
                            }
                        }

                        // No studio matched, or there is none
                        if (StudName.isEmpty() || StudPass.isEmpty())
                        {
                            // The empty-field check runs only after the read, so blank input still
                            // triggers a database request. For example, an empty name with any
                            // password ends here instead of at the invalid-credentials message.
                            Toast.makeText(LoginActivity.this, "Please enter username and password", Toast.LENGTH_SHORT).show();

                            progressBar.setVisibility(View.GONE);

                            Login.setEnabled(true);
                            Login.setBackgroundResource(R.color.button_bg);
                        }

                        else
                        {
                            Toast.makeText(LoginActivity.this, "Please enter valid credentials", Toast.LENGTH_SHORT).show();

                            progressBar.setVisibility(View.GONE);

                            Login.setEnabled(true);
                            Login.setBackgroundResource(R.color.button_bg);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError)
                    {
                        // A cancelled read shows the database's own message and unlocks the
                        // button, like the failure paths.
                        Toast.makeText(LoginActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();

                        progressBar.setVisibility(View.GONE);

                        Login.setEnabled(true);
                        Login.setBackgroundResource(R.color.button_bg);
                    }
                });
            }
        });

        ibVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Setting a null transformation shows the text as typed. Putting back a
                // PasswordTransformationMethod masks it again, and the flag records which state is
                // showing.
                if (passwordShown == 0)

                {
                    ibVisible.setImageResource(R.drawable.ic_visibility_black_24dp);
                    StudioPassword.setTransformationMethod(null);
                    passwordShown = 1;
                }
                else if (passwordShown == 1)
                {
                    ibVisible.setImageResource(R.drawable.ic_visibility_off_black_24dp);
                    StudioPassword.setTransformationMethod(new PasswordTransformationMethod());
                    passwordShown= 0;
                }
            }
        });

        Window window = this.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            window.setStatusBarColor(this.getColor(R.color.navigation_bar));
        }

        else
            {
                window.setStatusBarColor(this.getResources().getColor(R.color.navigation_bar));
            }
    }

    /**
     * Each key is applied only if it exists, so on a first run the form stays empty. All three
     * keys are written together on a remembered login and removed together by clear().
     */
    private void getPreferenceData()
    {
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if (sp.contains("pref_name"))
        {
            StudioName.setText(sp.getString("pref_name", "not found"));
        }
        if (sp.contains("pref_pass"))
        {
            StudioPassword.setText(sp.getString("pref_pass", "not found"));
        }
        if (sp.contains("pref_check"))
        {
            RememberMe.setChecked(sp.getBoolean("pref_check", false));
        }
    }

    // A second back press within two seconds leaves the app
    @Override
    public void onBackPressed()
    {
        // For example, a first press at time t shows the toast and stores t. A second press at
        // t+1500 passes because t+2000 > t+1500, but a press at t+2500 only shows the toast again
        // and restarts the window.
        if (backPressedTime + 2000 > System.currentTimeMillis())
        {
            // The home screen is brought forward first, then this activity is finished and the
            // process exits.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            finish();
            System.exit(0);
        }

        else
            {
            Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_LONG).show();
            }

        // The timestamp is refreshed on every press, so each toast opens a new two-second window.
        backPressedTime = System.currentTimeMillis();
    }
}
