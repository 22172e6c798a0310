/*
 * Robolectric tests drive the settings screen. Each test builds a fresh, resumed activity, acts on
 * its views or dialog, and then checks window brightness, toasts, stored preferences and started
 * intents. The preference file name and key used here must match the ones the activity reads and
 * writes, because tests both seed and inspect that same store. Dialog button clicks are followed
 * by idling the main looper, so posted handlers run before the assertions.
 */
package raju.raaju.me.aadmobflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Shared suffix for both the market URI and the web URI, so the two review tests expect the
     * same app id.
     */
    private static final String STORE = "details?id=raju.raaju.me.aadmobflashlight";

    private SettingActivity launch() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views and action bar exist when tests query them.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.example.flashlight.prefs", Context.MODE_PRIVATE);
    }

    /**
     * button is a DialogInterface constant such as BUTTON_POSITIVE. The title check ensures the
     * latest dialog is the rate prompt and not some other dialog.
     */
    private void rateUsThenClick(SettingActivity activity, int button) {
        activity.findViewById(R.id.rateUsButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Rate Us on Play-Store", title.getText().toString());
        dialog.getButton(button).performClick();
        // Idling drains queued main-thread work, so the button's handler, with any toast or
        // startActivity, runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOpensWithUpArrowSwitchAndButtons() {
        SettingActivity activity = launch();
        int options = activity.getSupportActionBar().getDisplayOptions();
        // The bitwise test passes whatever other display options are also set.
        assertTrue((options & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertNotNull(activity.findViewById(R.id.switch1));
        assertNotNull(activity.findViewById(R.id.rateUsButton));
        assertNotNull(activity.findViewById(R.id.rewardedVideo));
    }

    @Test
    public void firstLaunchShowsSwitchOnAndDimsWithoutToastOrWrite() {
        SettingActivity activity = launch();
        assertTrue(((Switch) activity.findViewById(R.id.switch1)).isChecked());
        assertNull(ShadowToast.getLatestToast());
        // A delta of 0 demands exactly 0.2, the dimmed value that goes with a checked switch.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertFalse(prefs().contains("NameOfThingToSave"));
    }

    @Test
    public void savedOffIsRestored() {
        // commit writes synchronously, so the value is in place before the activity starts and
        // reads it.
        prefs().edit().putBoolean("NameOfThingToSave", false).commit();
        assertFalse(((Switch) launch().findViewById(R.id.switch1)).isChecked());
    }

    @Test
    public void switchSetsBrightnessToastsAndSaves() {
        SettingActivity activity = launch();
        Switch onOff = activity.findViewById(R.id.switch1);
        onOff.setChecked(false);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("Not Optimized", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("NameOfThingToSave", true));
        onOff.setChecked(true);
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("Optimized", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("NameOfThingToSave", false));
    }

    @Test
    public void reviewOpensStoreApp() {
        SettingActivity activity = launch();
        rateUsThenClick(activity, DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://" + STORE), started.getData());
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        // Masking ignores any extra flags the activity adds and requires only these three.
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void reviewFallsBackToWebPageWithoutStoreApp() {
        Uri web = Uri.parse("http://play.google.com/store/apps/" + STORE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        // With activity checking on, starting an intent that nothing resolves throws. Only the web
        // URI is registered, so the market intent fails and the fallback path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SettingActivity activity = launch();
        rateUsThenClick(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void notNowThanksTheUser() {
        rateUsThenClick(launch(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Thank you for your interest!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedAdButtonLoadsAdThenShowsIt() {
        SettingActivity activity = launch();
        activity.findViewById(R.id.rewardedVideo).performClick();
        assertEquals("Ad not loaded yet! Check your internet connection",
                ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rewardedVideo).performClick();
        // The count stays at 1, so the second click shows no further toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
