/*
 * Lists the guns and opens the firing screen for the one tapped. animationIds and soundIds are
 * parallel arrays in which one position belongs to one gun. The adapter draws its rows from
 * animationIds, so the tapped row's position selects both the animation and the sound that are
 * sent to MainActivity as intent extras. Banner and interstitial ads are requested when the menu
 * is created.
 */
package com.ixtevia.gunsfire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtevia.gunsfire.adds.BannerAdManager;
import com.ixtevia.gunsfire.adds.IntertialAddManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainMenuActivity extends Activity {
    /**
     * Extra keys shared with MainActivity, which reads both with getIntExtra; a change here
     * changes what that screen receives.
     */
    public static final String KEY_ANIMATION = "animation";
    public static final String KEY_SOUND = "sound";
    ListView lvMenu;

    /**
     * Must stay in the same order and length as soundIds; position 2, for example, pairs the
     * barrett animation with the barrett50 sound.
     */
    public int[] animationIds = {
            R.drawable.aa_12_animation,
            R.drawable.aughbar_animation,
            R.drawable.barrett_animation,
            R.drawable.fal_animation,
            R.drawable.famas_animation,
            R.drawable.m14_animation,
            R.drawable.mini_animation,
            R.drawable.mp5k_animation,
            R.drawable.shotgun_animation,
            R.drawable.tar21_animation,
            R.drawable.wa2000_animation};
    public int[] soundIds = {
            R.raw.aa_12_single,
            R.raw.aughbarsingle,
            R.raw.barrett50,
            R.raw.fn_fal,
            R.raw.famas,
            R.raw.m14_signle_fire,
            R.raw.miniuzisinglefire,
            R.raw.mp5ksinglefire,
            R.raw.shotgun,
            R.raw.tar_21,
            R.raw.wa2000_singlefire};

    MenuAdapter menuAdapter;

    AdView mAdView;
    private InterstitialAd mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_menu);
        lvMenu = findViewById(R.id.lvMenu);
        menuAdapter = new MenuAdapter(this, animationIds);
        lvMenu.setAdapter(menuAdapter);
        // The listener field is already set here, because field initializers run before onCreate.
        lvMenu.setOnItemClickListener(onItemClick);
        mAdView = findViewById(R.id.adView);
        new BannerAdManager(this).loadBannerAd(mAdView);

        new IntertialAddManager(this).loadInterstitialAd();

    }

    /**
     * opens the firing screen for the selected gun
     */
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent i = new Intent(MainMenuActivity.this, MainActivity.class);
            i.putExtra(KEY_ANIMATION, animationIds[position]);
            i.putExtra(KEY_SOUND, soundIds[position]);
            startActivity(i);
        }
    };
}
