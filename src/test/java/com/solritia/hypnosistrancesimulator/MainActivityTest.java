/*
 * Drives MainActivity through Robolectric, following each click or seek bar change with a main
 * looper idle so that posted work runs before the checks. The checks cover which screen is
 * visible, which drawable each image shows, the speed the seek bar allows, the lock dialogs and
 * the unlocks that are kept across restarts. Each test starts from a fresh activity made by
 * launch, and the private helpers wrap the repeated find, act and idle steps. The ad classes on
 * the test classpath load at once, and their show() runs the video callbacks straight to
 * completion, so an unlock by video finishes inside a single click.
 */
package com.solritia.hypnosistrancesimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.android.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The Robolectric runner supplies real views, resources and a controllable main looper, which
 * every helper below relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() runs the activity through create, start and resume; unlocksLastAcrossRestarts
        // calls this again to get a second instance that must read back the saved unlocks.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idling after the click lets handlers posted by the click listener run, so the assertions see
     * the finished change.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks the button up in the dialog's own view, because dialog buttons are not in the
     * activity's view tree.
     */
    private void click(Dialog dialog, int id) {
        dialog.dialogView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int shown(int imageViewId) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so tests can
        // compare it directly with R.mipmap ids.
        return shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    private SeekBar seekBar() {
        return (SeekBar) activity.findViewById(R.id.seek_bar);
    }

    private void setSpeed(int progress) {
        // setProgress fires the seek bar's change listener as a user drag would; the idle then
        // lets the activity cap the value or open a dialog.
        seekBar().setProgress(progress);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Samples the picture's rotation across 100 ms of real time; a nonzero result means turning
     * updates are still being posted, and the idle applies any that are pending.
     */
    private float turnedAfterPause() throws InterruptedException {
        float before = activity.findViewById(R.id.image_hypnosis).getRotation();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.image_hypnosis).getRotation() - before;
    }

    private void unlockByVideo(Dialog dialog) {
        // Asserting that the dialog is open first keeps a missing dialog from passing silently,
        // because the click would otherwise find nothing to press.
        assertTrue(dialog.getDialog().isShowing());
        click(dialog, R.id.btn_second);
    }

    @Test
    public void launchOpensStartScreenWithAdsAndLocks() {
        assertEquals(View.VISIBLE, visibility(R.id.screen_start));
        assertEquals(View.INVISIBLE, visibility(R.id.screen_types));
        assertEquals(View.INVISIBLE, visibility(R.id.screen_hypnosis));
        // Bitwise test of a single window flag, since other flags may also be set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // A non-null request shows that loadAd was called on the banner during launch.
        assertNotNull(((AdView) activity.findViewById(R.id.adVi)).request);
        assertTrue(activity.googleAd.interstitial.isLoaded());
        assertTrue(UnityAds.canShow() && UnityAds.canShowAds());
        // Pictures 2 to 5 start locked; lock_1 is not checked here.
        for (int lock : new int[]{R.id.lock_2, R.id.lock_3, R.id.lock_4, R.id.lock_5}) {
            assertEquals(R.mipmap.lock, shown(lock));
        }
    }

    @Test
    public void startOpensTypesScreen() {
        click(R.id.btn_start);
        assertEquals(View.INVISIBLE, visibility(R.id.screen_start));
        assertEquals(View.VISIBLE, visibility(R.id.screen_types));
    }

    @Test
    public void moreGamesOpensStoreElseWebPage() {
        click(R.id.btn_more);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(activity.getString(R.string.market_app)), store.getData());

        // Where no store app takes the market address, the web page opens.
        Uri web = Uri.parse(activity.getString(R.string.market_web));
        // Registers a browser for the web address only. With checkActivities(true), starting an
        // intent that nothing resolves throws, so the market intent fails and the activity falls
        // back to the web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.btn_more);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void freePictureTurnsWithoutSilhouette() throws InterruptedException {
        click(R.id.btn_start);
        click(R.id.btn_common);
        assertEquals(View.VISIBLE, visibility(R.id.screen_hypnosis));
        assertEquals(View.INVISIBLE, visibility(R.id.screen_types));
        assertEquals(R.mipmap.hypno_1, shown(R.id.image_hypnosis));
        assertEquals(R.mipmap.empty, shown(R.id.silhouette));
        assertEquals(0, seekBar().getProgress());
        // A zero tolerance with assertNotEquals makes any rotation count as turning.
        assertNotEquals(0f, turnedAfterPause(), 0f);
        // Going back at the end stops the turning before the next test, as
        // backStepsDownScreensWithInterstitials shows.
        activity.onBackPressed();
    }

    @Test
    public void lockedPictureOffersDialogWhoseFirstButtonOnlyCloses() {
        click(R.id.btn_start);
        click(R.id.btn_cat);
        assertTrue(activity.dialog.getDialog().isShowing());
        assertEquals(View.INVISIBLE, visibility(R.id.screen_hypnosis));

        click(activity.dialog, R.id.btn_first);
        // getDialog() returns null once the fragment's dialog has been dismissed, so null here
        // means the dialog was closed and not merely hidden.
        assertNull(activity.dialog.getDialog());
        assertEquals(View.VISIBLE, visibility(R.id.screen_types));
        assertEquals(R.mipmap.lock, shown(R.id.lock_3));
        // The picture's resource id as text is the key, and an empty result means no unlock was
        // stored.
        assertEquals("", activity.dataKeeper.loadText(String.valueOf(R.mipmap.hypno_3)));
    }

    @Test
    public void videoUnlocksPictureWithItsSilhouette() {
        click(R.id.btn_start);
        click(R.id.btn_dog);
        unlockByVideo(activity.dialog);
        // Unlocking removes the lock view from the layout altogether, so the lookup finds nothing.
        assertNull(activity.findViewById(R.id.lock_2));
        assertEquals(View.VISIBLE, visibility(R.id.screen_types));

        click(R.id.btn_dog);
        assertEquals(View.VISIBLE, visibility(R.id.screen_hypnosis));
        assertEquals(R.mipmap.hypno_2, shown(R.id.image_hypnosis));
        assertEquals(R.mipmap.dog, shown(R.id.silhouette));
        activity.onBackPressed();
    }

    @Test
    public void speedAboveSixWaitsForItsUnlock() {
        click(R.id.btn_start);
        click(R.id.btn_common);
        assertEquals(R.mipmap.lock, shown(R.id.seek_bar_lock));
        setSpeed(3);
        // Speed follows the progress plus one: progress 3 gives delta 4.
        assertEquals(4, activity.delta);

        setSpeed(9);
        // Before the speed unlock, 9 is capped at 6 (delta 7) and the unlock dialog is shown.
        assertEquals(6, seekBar().getProgress());
        assertEquals(7, activity.delta);
        assertTrue(activity.speedDialog.getDialog().isShowing());
        setSpeed(8); // offered once while open: a second show would fail to add the fragment again

        // Closed by Back, the dialog is offered again on the next try.
        activity.speedDialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        setSpeed(7);
        unlockByVideo(activity.speedDialog);
        assertEquals(R.mipmap.empty, shown(R.id.seek_bar_lock));
        setSpeed(9);
        assertEquals(9, seekBar().getProgress());
        // After the unlock, progress 9 is kept and gives delta 10.
        assertEquals(10, activity.delta);
        activity.onBackPressed();
    }

    @Test
    public void backStepsDownScreensWithInterstitials() throws InterruptedException {
        // A one-element array lets the anonymous subclass count calls to show().
        final int[] shown = {0};
        // Always loaded, with a show() that only counts, so each interstitial the activity asks
        // for is counted exactly once.
        activity.googleAd.interstitial = new InterstitialAd(activity) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                shown[0]++;
            }
        };
        click(R.id.btn_start);
        click(R.id.btn_common);

        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.screen_types));
        assertEquals(View.INVISIBLE, visibility(R.id.screen_hypnosis));
        Thread.sleep(100); // the turning thread ends
        // idleFor moves the looper clock forward 200 ms, which runs the delayed post that shows
        // the first interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, shown[0]);
        assertEquals(0f, turnedAfterPause(), 0f);

        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.screen_start));
        assertEquals(View.INVISIBLE, visibility(R.id.screen_types));
        // A plain idle runs only tasks that are due now, so the count stays 1 until the clock
        // moves on by 200 ms.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, shown[0]);

        activity.onBackPressed();
        // Back on the start screen ends the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlocksLastAcrossRestarts() {
        click(R.id.btn_start);
        // Unlocks both the picture and the higher speeds, so the restart can check that both were
        // kept.
        click(R.id.btn_guys);
        unlockByVideo(activity.dialog);
        click(R.id.btn_guys);
        setSpeed(9);
        unlockByVideo(activity.speedDialog);
        activity.onBackPressed();

        launch();
        assertEquals(R.mipmap.empty, shown(R.id.lock_5));
        // Other pictures stay locked, so unlocks are stored per picture.
        assertEquals(R.mipmap.lock, shown(R.id.lock_4));
        click(R.id.btn_start);
        click(R.id.btn_guys);
        assertEquals(R.mipmap.man, shown(R.id.silhouette));
        assertEquals(R.mipmap.empty, shown(R.id.seek_bar_lock));
        setSpeed(9);
        assertEquals(9, seekBar().getProgress());
        activity.onBackPressed();
    }
}
