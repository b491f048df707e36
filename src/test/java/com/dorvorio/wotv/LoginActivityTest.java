/*
 * Robolectric tests of LoginActivity. Before each test, a two-studio JSON database is written to a
 * temporary file, and a system property points DatabaseReference at it. The tests fill the login
 * fields, click Login and idle the main looper so the posted database read is delivered. They then
 * check the move to MenuActivity, toasts, remembered credentials, the password-visibility toggle,
 * the privacy dialog and the first Back press.
 */
package com.dorvorio.wotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Gives each test a fresh folder, removed afterwards, so every test reads its own database
     * file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void writeDatabase() throws Exception {
        File database = folder.newFile("database.json");
        // Studios sit under VirtuFitness with the keys "one" and "two"; a login matches on
        // studioEmail and studioPassword.
        Files.write(database.toPath(), ("{\"VirtuFitness\": {"
                + "\"one\": {\"studioEmail\": \"north@studio\", \"studioPassword\": \"pass1\"},"
                + "\"two\": {\"studioEmail\": \"south@studio\", \"studioPassword\": \"pass2\"}}}")
                .getBytes(StandardCharsets.UTF_8));
        // DatabaseReference reads this property each time a listener is added, so it must be set
        // before any activity is built.
        System.setProperty("firebase.database", database.getPath());
    }

    /**
     * Right after the click, before the looper runs, Login must already be disabled and the
     * progress bar visible. This is because the database answer is posted to the main looper and
     * has not arrived yet.
     */
    private static LoginActivity logIn(String name, String password, boolean rememberMe) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.StudioName.setText(name);
        activity.StudioPassword.setText(password);
        activity.RememberMe.setChecked(rememberMe);
        activity.Login.performClick();
        assertFalse(activity.Login.isEnabled());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // Runs the posted read and the listener callbacks; without this step no login result ever
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void secondStudioLogsInAndOpensMenu() {
        // Uses the second entry, so the test fails if only the first child of VirtuFitness is
        // compared.
        LoginActivity activity = logIn("south@studio", "pass2", false);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Please enter valid credentials"));
        // A successful login without remember-me leaves both fields empty.
        assertEquals("", activity.StudioName.getText().toString());
        assertEquals("", activity.StudioPassword.getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void wrongOrEmptyCredentialsAreRefused() {
        LoginActivity activity = logIn("south@studio", "wrong", false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please enter valid credentials", ShadowToast.getTextOfLatestToast());
        // After a refusal Login is enabled again, so the user can retry.
        assertTrue(activity.Login.isEnabled());

        // The helper's checks still hold: even with an empty password, Login is disabled and the
        // progress bar is shown until the looper idles.
        activity = logIn("south@studio", "", false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.Login.isEnabled());
    }

    @Test
    public void rememberMeFillsTheNextLoginAndUncheckedClearsIt() {
        logIn("north@studio", "pass1", true);
        // A new activity instance reads the saved credentials back, so they were stored in
        // preferences, not kept in memory.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("north@studio", next.StudioName.getText().toString());
        assertEquals("pass1", next.StudioPassword.getText().toString());
        assertTrue(next.RememberMe.isChecked());

        logIn("north@studio", "pass1", false);
        // "PrefsFile" must match the preferences name the activity uses; an unchecked login must
        // leave it with no entries.
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void loginScreenToastsIpAndHandlesItsControls() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.0.2.15"));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class))
                .setConnectionInfo(info);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("192.0.2.15", ShadowToast.getTextOfLatestToast());

        assertTrue(activity.StudioPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The first click shows the password (no transformation) and the ic_visibility icon; the
        // second click restores masking and ic_visibility_off.
        activity.ibVisible.performClick();
        assertNull(activity.StudioPassword.getTransformationMethod());
        assertEquals(R.drawable.ic_visibility_black_24dp,
                shadowOf(activity.ibVisible.getDrawable()).getCreatedFromResId());
        activity.ibVisible.performClick();
        assertTrue(activity.StudioPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.ic_visibility_off_black_24dp,
                shadowOf(activity.ibVisible.getDrawable()).getCreatedFromResId());

        assertTrue((activity.PrivacyPolicy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        activity.PrivacyPolicy.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A single Back press only toasts and does not finish.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
