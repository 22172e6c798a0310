/*
 * Settings screen that shows a banner ad, toggles a dimmed-window "optimized" mode, offers a
 * rating dialog and serves a rewarded video. The optimized flag lives as one boolean in a private
 * preferences file. onCreate reads that flag, restores the switch and window brightness, and only
 * then attaches listeners. Toggling the switch sets this window's brightness and writes the flag
 * back. The rewarded button shows the ad if one is loaded, otherwise it starts loading one.
 */
package raju.raaju.me.aadmobflashlight;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class SettingActivity extends AppCompatActivity {

    Button rateButton, rewardAdButton;
    private Switch onOffSwitch;
    /**
     * Holds the application context, used by the rating dialog to build store links from this
     * app's package name.
     */
    private Context context;
    AdView myAds;
    /**
     * Obtained once in onCreate and reused by every rewarded-button tap, so a load started by one
     * tap can be shown by a later one.
     */
    private RewardedVideoAd mRewardedVideoAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        rateButton = findViewById(R.id.rateUsButton);
        rewardAdButton = findViewById(R.id.rewardedVideo);
        onOffSwitch = findViewById(R.id.switch1);
        context = getApplicationContext();
        myAds = findViewById(R.id.adViewForSetting);
        // The banner is requested as soon as the screen is created, with a default request and no
        // targeting.
        AdRequest adRequest = new AdRequest.Builder().build();
        myAds.loadAd(adRequest);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The file name and key must match the ones the switch listener writes. With no saved
        // value the default is true, so a first launch starts optimized and dimmed.
        SharedPreferences prefs = getSharedPreferences("com.example.flashlight.prefs", Context.MODE_PRIVATE);
        boolean optimized = prefs.getBoolean("NameOfThingToSave", true);
        // The saved state is restored before the change listener is attached, so startup triggers
        // no toast or preference write; when on, the window is still dimmed below.
        onOffSwitch.setChecked(optimized);
        // screenBrightness is a 0 to 1 fraction that applies only to this activity's window, not
        // to the system brightness setting.
        if (optimized) {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = 0.2f;
            getWindow().setAttributes(layout);
        }
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingActivity.this)
                        .setTitle("Rate Us on Play-Store")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("We are a small team, working very hard to give you the best apps for free. Your 5 start is better than all the money in the world")
                        .setPositiveButton("Review 5 STAR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the market scheme so an installed store app can open this
                                // app's own listing directly.
                                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                // NO_HISTORY drops the store screen from the back stack once the
                                // user leaves it. MULTIPLE_TASK with NEW_DOCUMENT opens it as a
                                // separate task rather than inside this one.
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    // No Play Store app installed, fall back to the web page
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                                }
                            }
                        })
                        .setNegativeButton("Not now ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(getApplicationContext(), "Thank you for your interest!!", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show();
            }
        });
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SuppressLint("ApplySharedPref")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the switch's own state, which matches isChecked at this point.
                if (onOffSwitch.isChecked()) {
                    WindowManager.LayoutParams layout = getWindow().getAttributes();
                    layout.screenBrightness = 0.2f;
                    getWindow().setAttributes(layout);
                    Toast.makeText(getApplicationContext(), "Optimized", Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = getSharedPreferences("com.example.flashlight.prefs", MODE_PRIVATE).edit();
                    editor.putBoolean("NameOfThingToSave", true);
                    // commit writes synchronously, so the flag is stored before a later onCreate
                    // reads it. The SuppressLint annotation silences the lint warning about commit
                    // on the main thread.
                    editor.commit();
                } else {
                    // Mirror of the optimized branch. The window returns to full brightness and
                    // false is stored.
                    WindowManager.LayoutParams layout = getWindow().getAttributes();
                    // Sets this window to full brightness.
                    layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                    getWindow().setAttributes(layout);
                    Toast.makeText(getApplicationContext(), "Not Optimized", Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = getSharedPreferences("com.example.flashlight.prefs", MODE_PRIVATE).edit();
                    editor.putBoolean("NameOfThingToSave", false);
                    editor.commit();
                }
            }
        });

        rewardAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the method name, this also shows the ad when one is already loaded.
                loadRewardedVideoAd();
            }
        });
    }

    private void loadRewardedVideoAd() {
        // On the first tap no ad is usually loaded, so the tap only starts a load. Nothing shows
        // the ad when loading finishes, so the user has to tap again later to see it.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            // Each tap made while no ad is loaded issues another load request with a default
            // AdRequest.
            mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                    new AdRequest.Builder().build());
            Toast.makeText(this,"Ad not loaded yet! Check your internet connection",Toast.LENGTH_SHORT).show();
        }
    }
}
