/*
 * Shows a chosen gun's frame animation and fires it while the gun image is held down, counting
 * down a row of bullet icons and refilling it after a reload sound. onCreate reads the animation
 * and sound resource ids from the intent, builds three Handlers and attaches a touch listener that
 * posts bulletClickRunnable on press and removes it on release or cancel. Each shot goes through
 * handleClick, which restarts the animation, pushes the gun down by 10 dp, plays the shot sound
 * and redraws the bullet row; animRunnable moves the gun back 100 ms later. When the count reaches
 * zero, a delayed task plays the reload sound and bulletRunnable refills the magazine 1.5 s after
 * that. Only one MediaPlayer is held at a time, because playSound releases the previous one before
 * creating the next.
 */
package com.ixtevia.gunsfire;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtevia.gunsfire.adds.BannerAdManager;
import com.ixtevia.gunsfire.adds.IntertialAddManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

    /**
     * Count restored on each refill; setBullets fills at most this many ImageView children of the
     * bullet row.
     */
    public static final int BULLETS_IN_MAGAZINE = 8;
    /**
     * Wait in ms between the reload sound starting and the magazine refilling.
     */
    public static final long BULLET_RESET_DELAY_AFTER_RELOAD = 1500L;
    /**
     * Pause in ms after the shot that empties the magazine before the reload sound plays.
     */
    public static final long DELAY_BEFORE_RELOAD = 800L;
    public static final long DELAY_BETWEEN_BULLETS = 200L;
    /**
     * How long in ms the gun stays pushed down after a shot before animRunnable resets it.
     */
    public static final long GUN_MOVE_STAY_DELAY = 100L;
    Handler bulletClickHandler;
    Handler bulletHandler;
    /**
     * Number to show how many bullets are left in a load
     */
    int bullets;
    /**
     * Converts the 10 dp recoil offset to pixels; at density 2.0 the top margin becomes 20 px.
     */
    float density;
    /**
     * Runs the recoil reset and the delayed reload start; its queue is cleared in onDestroy.
     */
    Handler handler;
    ImageView ivGun;
    LinearLayout llBullets;
    /**
     * Reference variable for mplayer so that we can stop the music completely
     */
    MediaPlayer mediaPlayer;
    TranslateAnimation translateAnimation;
    int yLocation;
    int mAnimationId;
    int mSoundId;
    AdView mAdView;
    private InterstitialAd mInterstitial;
    /**
     * Undoes the recoil offset that handleClick sets.
     */
    Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivGun.getLayoutParams();
            params.topMargin = 0;
            ivGun.setLayoutParams(params);
        }
    };
    /**
     * Refills the magazine and redraws the row, ending the reload that handleClick scheduled.
     */
    Runnable bulletRunnable = new Runnable() {
        @Override
        public void run() {
            bullets = BULLETS_IN_MAGAZINE;
            setBullets();
        }
    };
    /**
     * Fires one shot and reposts itself every 200 ms, so holding a finger on the gun keeps firing
     * until ACTION_UP or ACTION_CANCEL removes it.
     */
    Runnable bulletClickRunnable = new Runnable() {
        @Override
        public void run() {
            handleClick();
            bulletClickHandler.postDelayed(this, DELAY_BETWEEN_BULLETS);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // Falls back to the first gun's sound and animation when the intent carries no extras.
        mSoundId = getIntent().getIntExtra(MainMenuActivity.KEY_SOUND, R.raw.aa_12_single);
        mAnimationId = getIntent().getIntExtra(MainMenuActivity.KEY_ANIMATION, R.drawable.aa_12_animation);
        density = getResources().getDisplayMetrics().density;
        handler = new Handler();
        bulletHandler = new Handler();
        bulletClickHandler = new Handler();
        ivGun = findViewById(R.id.ivGun);
        ivGun.setImageResource(mAnimationId);
        llBullets = findViewById(R.id.llBullets);
        bullets = BULLETS_IN_MAGAZINE;
        setBullets();
        ivGun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN returns true, which keeps the touch stream coming so ACTION_UP
                // or ACTION_CANCEL can later stop the repeating fire.
                boolean isContinue = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The runnable fires once straight away and then reschedules itself, so a
                    // single press gives at least one shot.
                    bulletClickHandler.post(bulletClickRunnable);
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        bulletClickHandler.removeCallbacks(bulletClickRunnable);
                    }
                    isContinue = false;
                }
                return isContinue;
            }
        });
        mAdView = findViewById(R.id.adView);

        new BannerAdManager(this).loadBannerAd(mAdView);

        new IntertialAddManager(this).loadInterstitialAd();
    }


    /**
     * function to start animation
     */
    public void startAnimation() {
        // The cast works only if mAnimationId names an animation-list drawable, as set on the view
        // in onCreate.
        AnimationDrawable animation = (AnimationDrawable) ivGun.getDrawable();
        animation.start();
    }

    /**
     * function to stop animation
     */
    public void stopAnimation() {
        AnimationDrawable animation = (AnimationDrawable) ivGun.getDrawable();
        animation.start();
        animation.stop();
    }

    /**
     * function to set bullets
     */
    public void setBullets() {
        // Only ImageView children count as slots, tracked by j, so other views in the row take no
        // slot. With bullets at 3 and eight icons, images 0 to 2 get the filled icon and 3 to 7
        // the empty one.
        int bulletcount = llBullets.getChildCount();
        int j = 0;
        for (int i = 0; i < bulletcount; i++) {
            View view = llBullets.getChildAt(i);
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageResource(j < bullets ? R.drawable.ic_gun_bullet : R.drawable.ic_gun_bullet_bg);
                j++;
            }
        }
    }

    public void handleClick() {
        /*if no bullets are left do nothing*/
        if (bullets - 1 >= 0) {
            // Stopping first makes the following start run from the first frame again, since start
            // does nothing on an animation that is already running.
            stopAnimation();
            startAnimation();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivGun.getLayoutParams();
            // Pushes the gun down 10 dp as recoil; animRunnable sets the margin back to 0 after
            // GUN_MOVE_STAY_DELAY.
            params.topMargin = (int) (10 * density);
            ivGun.setLayoutParams(params);
            bullets--;
            playSound(mSoundId);
            handler.postDelayed(animRunnable, GUN_MOVE_STAY_DELAY);
            setBullets();
            // The reload is queued only by the shot that empties the magazine; further presses
            // while empty fail the check above, so no second reload is queued during the wait.
            if (bullets <= 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playSound(R.raw.remington700reload);
                        bulletHandler.postDelayed(bulletRunnable, BULLET_RESET_DELAY_AFTER_RELOAD);
                    }

                }, DELAY_BEFORE_RELOAD);

            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the repeating fire so holding the gun does not keep shooting while the activity is
        // paused.
        bulletClickHandler.removeCallbacks(bulletClickRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending reload sound and releases the last player when the screen is closed.
        handler.removeCallbacksAndMessages(null);
        stopSound();
    }

    /*
  This methos will play the sound
  */
    public void playSound(int resid) {
        // Releasing the previous player first makes a new shot cut off the last sound instead of
        // overlapping it.
        stopSound();
        mediaPlayer = MediaPlayer.create(this, resid);
        // Start the sound.

        mediaPlayer.start();
    }

    public void stopSound() {
        // A player that has already finished playing is not stopped, but is released all the same.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}
