/*
 * Robolectric tests that drive the app from its manifest launcher, through the gun menu, into the
 * firing screen, and check what the user would see and hear. The helpers resolve the launcher
 * activity, click a menu row to capture the intent it starts, and build the firing screen from
 * that intent. Touches go to the gun image, and time passes only when the main looper clock is
 * advanced, so every timed effect is checked to the millisecond. A full bullet is counted by the
 * drawable resource it was inflated from. The ad classes post their load callbacks to the main
 * looper, so ads appear only after the looper is idled.
 */
package com.ixtevia.gunsfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GunsFireTest {

    @Before
    public void giveMediaInfo() {
        // Every media source reports a 1000 ms duration and no preparation delay, so a shot's
        // sound starts at once and ends exactly 1000 ms of clock later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Drawing frames would otherwise move the clock on by 15 ms each, skewing the app's timings.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    /** Starts the activity that the manifest's launcher intent resolves to, as Android does. */
    private ActivityController<? extends Activity> launcher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolves the launcher intent the way the system would, so the test follows whichever
        // activity the manifest marks as the entry point.
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main);
    }

    private MainMenuActivity launch() throws Exception {
        // setup() runs create, start, resume and makes the window visible; the cast requires the
        // launcher to be the menu.
        return (MainMenuActivity) launcher().setup().get();
    }

    private Intent clickRow(MainMenuActivity menu, int row) {
        // Invokes the list's item click listener as if the row had been tapped; the view argument
        // is null and the id is 0.
        menu.lvMenu.performItemClick(null, row, 0);
        // The started activity is recorded rather than launched; this returns and consumes it, or
        // returns null if none was started.
        return shadowOf(menu).getNextStartedActivity();
    }

    private ActivityController<MainActivity> openGun(int row) throws Exception {
        return Robolectric.buildActivity(MainActivity.class, clickRow(launch(), row)).setup();
    }

    private static void idleFor(long millis) {
        // Moves the clock forward by millis and runs every task that falls due along the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(MainActivity gun, int action) {
        // Down time and event time are both now, at coordinates 0,0 with no meta state.
        long now = SystemClock.uptimeMillis();
        gun.ivGun.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    /** A short tap: the press fires once, and the lift stops the repeat. */
    private static void press(MainActivity gun) {
        touch(gun, MotionEvent.ACTION_DOWN);
        // Runs tasks already due without moving the clock, so the shot posted for the press
        // happens before the lift.
        shadowOf(Looper.getMainLooper()).idle();
        touch(gun, MotionEvent.ACTION_UP);
    }

    private static int fullBullets(MainActivity gun) {
        int full = 0;
        for (int i = 0; i < gun.llBullets.getChildCount(); i++) {
            ImageView bullet = (ImageView) gun.llBullets.getChildAt(i);
            // Spent bullets show some other drawable, so only slots inflated from ic_gun_bullet
            // count as full.
            if (shadowOf(bullet.getDrawable()).getCreatedFromResId() == R.drawable.ic_gun_bullet) {
                full++;
            }
        }
        return full;
    }

    private static int topMargin(MainActivity gun) {
        // The cast requires the gun image to sit in a RelativeLayout.
        return ((RelativeLayout.LayoutParams) gun.ivGun.getLayoutParams()).topMargin;
    }

    @Test
    public void launcherStartsMenuOfElevenGunsEachShowingItsAnimation() throws Exception {
        MainMenuActivity menu = launch();
        assertEquals(11, menu.lvMenu.getAdapter().getCount());
        // Row 10 is the last of the 11 rows.
        View row = menu.lvMenu.getAdapter().getView(10, null, menu.lvMenu);
        ImageView image = row.findViewById(R.id.ivMenuGun);
        assertTrue(image.getDrawable() instanceof AnimationDrawable);
        assertEquals(R.drawable.wa2000_animation, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingRowOpensFiringScreenWithThatGunsAnimationAndSound() throws Exception {
        Intent started = clickRow(launch(), 3);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(R.drawable.fal_animation, started.getIntExtra(MainMenuActivity.KEY_ANIMATION, 0));
        assertEquals(R.raw.fn_fal, started.getIntExtra(MainMenuActivity.KEY_SOUND, 0));
    }

    @Test
    public void firingScreenShowsPickedGunWithFullMagazineAndKeepsScreenOn() throws Exception {
        MainActivity gun = openGun(9).get();
        assertEquals(R.drawable.tar21_animation, shadowOf(gun.ivGun.getDrawable()).getCreatedFromResId());
        assertEquals(MainActivity.BULLETS_IN_MAGAZINE, fullBullets(gun));
        int flags = gun.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Built without intent extras, the screen falls back to the AA-12 animation and sound.
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.aa_12_animation, shadowOf(plain.ivGun.getDrawable()).getCreatedFromResId());
        assertEquals(R.raw.aa_12_single, plain.mSoundId);
    }

    @Test
    public void pressFiresOneShotWithRecoilAnimationAndSoundCuttingOffTheLast() throws Exception {
        ActivityController<MainActivity> controller = openGun(2);
        MainActivity gun = controller.get();
        AnimationDrawable animation = (AnimationDrawable) gun.ivGun.getDrawable();
        press(gun);

        // One shot from a full magazine leaves 7 full slots.
        assertEquals(7, fullBullets(gun));
        assertTrue(animation.isRunning());
        assertSame(animation.getFrame(0), animation.getCurrent());
        // Recoil pushes the gun down 10 dp, converted to pixels by density and truncated to int.
        assertEquals((int) (10 * gun.density), topMargin(gun));
        MediaPlayer first = gun.mediaPlayer;
        assertEquals(R.raw.barrett50, shadowOf(first).getSourceResId());
        assertTrue(first.isPlaying());
        // After GUN_MOVE_STAY_DELAY the gun returns to a top margin of 0.
        idleFor(MainActivity.GUN_MOVE_STAY_DELAY);
        assertEquals(0, topMargin(gun));

        press(gun);
        assertEquals(6, fullBullets(gun));
        assertNotSame(first, gun.mediaPlayer);
        // Firing again releases the previous player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // A sound that has played to its end is released by the next shot, the last one on close.
        MediaPlayer finished = gun.mediaPlayer;
        // 1000 ms matches the duration given in giveMediaInfo, so this sound plays to its end
        // before the next shot.
        idleFor(1000);
        press(gun);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
        MediaPlayer last = gun.mediaPlayer;
        // Tearing the screen down releases the last player.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void holdingFiresEvery200msUntilLiftedCancelledOrPaused() throws Exception {
        ActivityController<MainActivity> controller = openGun(0);
        MainActivity gun = controller.get();
        touch(gun, MotionEvent.ACTION_DOWN);
        // The press fires at once and two more shots follow over two delays, so 8 − 3 leaves 5;
        // the lift then stops further shots.
        idleFor(2 * MainActivity.DELAY_BETWEEN_BULLETS);
        assertEquals(5, fullBullets(gun));
        touch(gun, MotionEvent.ACTION_UP);
        idleFor(2 * MainActivity.DELAY_BETWEEN_BULLETS);
        assertEquals(5, fullBullets(gun));

        touch(gun, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancel stops the repeat just as a lift does, so only the press's own shot counts: 5 −
        // 1 = 4.
        touch(gun, MotionEvent.ACTION_CANCEL);
        idleFor(2 * MainActivity.DELAY_BETWEEN_BULLETS);
        assertEquals(4, fullBullets(gun));

        touch(gun, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing also stops the repeat: 4 − 1 = 3.
        controller.pause();
        idleFor(2 * MainActivity.DELAY_BETWEEN_BULLETS);
        assertEquals(3, fullBullets(gun));
    }

    @Test
    public void emptyMagazineIgnoresPressesThenReloads() throws Exception {
        ActivityController<MainActivity> controller = openGun(0);
        MainActivity gun = controller.get();
        touch(gun, MotionEvent.ACTION_DOWN);
        // The first shot plus seven repeats makes eight shots, which empties the magazine.
        idleFor(7 * MainActivity.DELAY_BETWEEN_BULLETS);
        touch(gun, MotionEvent.ACTION_UP);
        assertEquals(0, fullBullets(gun));
        MediaPlayer lastShot = gun.mediaPlayer;

        // A press on an empty magazine starts no new sound, so the player stays the last shot's.
        press(gun);
        // press adds no clock time, so one millisecond short of DELAY_BEFORE_RELOAD nothing has
        // reloaded yet.
        idleFor(MainActivity.DELAY_BEFORE_RELOAD - 1);
        assertEquals(0, fullBullets(gun));
        assertSame(lastShot, gun.mediaPlayer);

        // The final millisecond starts the reload sound.
        idleFor(1);
        assertEquals(R.raw.remington700reload, shadowOf(gun.mediaPlayer).getSourceResId());
        idleFor(MainActivity.BULLET_RESET_DELAY_AFTER_RELOAD - 1);
        assertEquals(0, fullBullets(gun));
        idleFor(1);
        // The magazine refills BULLET_RESET_DELAY_AFTER_RELOAD after the reload sound starts, not
        // before.
        assertEquals(MainActivity.BULLETS_IN_MAGAZINE, fullBullets(gun));

        // Closed right after the last shot, the screen plays no reload sound.
        touch(gun, MotionEvent.ACTION_DOWN);
        idleFor(7 * MainActivity.DELAY_BETWEEN_BULLETS);
        touch(gun, MotionEvent.ACTION_UP);
        // Destroyed before DELAY_BEFORE_RELOAD has passed, the screen leaves no player once that
        // delay runs out.
        controller.pause().stop().destroy();
        idleFor(MainActivity.DELAY_BEFORE_RELOAD);
        assertNull(gun.mediaPlayer);
    }

    @Test
    public void eachScreenShowsItsBannerOnceLoaded() throws Exception {
        // Only create() has run and the looper has not been idled, so the posted load callback is
        // still pending and the banner stays hidden.
        MainMenuActivity menu = (MainMenuActivity) launcher().create().get();
        assertEquals(View.GONE, menu.mAdView.getVisibility());
        // Running the posted onAdLoaded shows the banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.mAdView.getVisibility());

        MainActivity gun = Robolectric.buildActivity(MainActivity.class, clickRow(menu, 1)).create().get();
        assertEquals(View.GONE, gun.mAdView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gun.mAdView.getVisibility());
    }

    @Test
    public void eachScreenShowsAnInterstitialWithItsAdUnitOnceLoaded() throws Exception {
        MainMenuActivity menu = (MainMenuActivity) launcher().create().get();
        String adUnit = menu.getString(R.string.intertial_ad_unit_id);
        // No interstitial is shown until its posted load callback runs.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The stub logs one line each time show() is called.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // Creating the firing screen adds no log line until the looper runs its pending load.
        Robolectric.buildActivity(MainActivity.class, clickRow(menu, 1)).create();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            // Both screens log the same ad unit, the one read from the string resource.
            assertTrue(item.msg.contains(adUnit));
        }
    }
}
