/*
 * Runs the app's one activity, made of a start page, a page of hypnosis types and a hypnosis page
 * where the chosen picture spins at a speed set by a seek bar. Switching pages toggles the
 * visibility of three views and the isRotationOn flag, which keeps a background thread posting
 * rotation steps to the main thread. Four of the five pictures, and the upper speeds of every
 * picture, are locked until a Unity rewarded video finishes. onVideoCompleted then stores "true"
 * through DataKeeper, keyed by the picture's resource id, plus "speed" for the speed unlock. Back
 * steps from hypnosis to types to start, showing an AdMob interstitial.
 */
package com.solritia.hypnosistrancesimulator;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class MainActivity extends AppCompatActivity implements  IUnityAdsListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    GoogleAd googleAd;

    DataKeeper dataKeeper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView adds content, so the title and
        // fullscreen settings come first. FLAG_KEEP_SCREEN_ON stops the display from sleeping
        // while the picture spins.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        dataKeeper = new DataKeeper(this);

        // GoogleAd looks up the banner view, so it needs the content view set above. initLocks
        // reads through dataKeeper, which is created just before.
        initAd();
        initListeners();
        initSeekBar();
        initDialogs();
        initLocks();
    }

    @Override
    protected void onDestroy() {
        // Ends the rotation thread, which would otherwise post forever and hold the activity.
        isRotationOn = false;
        super.onDestroy();
    }

    void initLocks(){
        // The arrays are parallel: entry i pairs a lock image view with the picture resource it
        // guards. The first picture has no lock.
        int[] idsLock = new int[]{R.id.lock_2, R.id.lock_3, R.id.lock_4, R.id.lock_5};
        int[] idsHypno = new int[]{R.mipmap.hypno_2, R.mipmap.hypno_3, R.mipmap.hypno_4, R.mipmap.hypno_5};

        for (int i = 0; i < idsLock.length; i++) {
            // A picture that was never unlocked has no stored value, so loadText returns "" and
            // its lock icon is set.
            if(dataKeeper.loadText(String.valueOf(idsHypno[i])).equals("")){
                ((ImageView)findViewById(idsLock[i])).setImageResource(R.mipmap.lock);
            }
        }
    }

    void initSeekBar(){
        SeekBar seekBar = (SeekBar) findViewById(R.id.seek_bar);// initiate the Seekbar

//        e.g. change color seekbar
        Drawable progress = seekBar.getProgressDrawable();
        // SRC_IN replaces the drawable's colors with the given color while keeping its shape.
        progress.setColorFilter(
                Color.parseColor("#38AB5B"), PorterDuff.Mode.SRC_IN);

        seekBar.getThumb().setColorFilter(
                Color.parseColor("#319655"), PorterDuff.Mode.SRC_IN);

    }

    private void initDialogs(){
        dialog = new Dialog();
        speedDialog = new Dialog();

        dialog.initDialog(this, R.layout.dialog);
        speedDialog.initDialog(this, R.layout.dialog_speed);

        // setStyle keeps one style value, so the STYLE_NO_TITLE calls below are the ones in effect
        // when the dialogs are shown.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, dialog.getTheme());
        speedDialog.setStyle(DialogFragment.STYLE_NO_FRAME, speedDialog.getTheme());

        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, dialog.getTheme());
        speedDialog.setStyle(DialogFragment.STYLE_NO_TITLE, speedDialog.getTheme());
    }



    private void initAd() {
        googleAd = new GoogleAd(this);

        // This activity is passed as the listener, so Unity ad callbacks such as onVideoCompleted
        // arrive here.
        UnityAds.init(this, getString(R.string.unity_id), this);//Initialization Unity ads
        UnityAds.changeActivity(this);
    }

    Dialog dialog, speedDialog;

    /**
     * Records which dialog asked for the video before showing it, so onVideoCompleted knows what
     * to unlock. If no ad is ready, only a toast appears and nothing is unlocked.
     */
    public void showUnityAd(int dialogLayoutId){
        /* check if Unity ads exists and is ready to show */
        currentDialogLayoutId = dialogLayoutId;
        if (UnityAds.canShow() && UnityAds.canShowAds()) {
            UnityAds.show();
        }else {
            Toast toast_text = Toast.makeText(getApplicationContext(), getString(R.string.not_download), Toast.LENGTH_SHORT);
            toast_text.show();
        }
    }

    private void initListeners() {
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);

        findViewById(R.id.btn_common).setOnClickListener(this);
        findViewById(R.id.btn_dog).setOnClickListener(this);
        findViewById(R.id.btn_cat).setOnClickListener(this);
        findViewById(R.id.btn_girls).setOnClickListener(this);
        findViewById(R.id.btn_guys).setOnClickListener(this);

        ((SeekBar) findViewById(R.id.seek_bar)).setOnSeekBarChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        // The interstitial appears 200 ms after the page has already switched. From the start
        // page, Back falls through to the default and leaves the activity.
        if(findViewById(R.id.screen_hypnosis).getVisibility() == View.VISIBLE){
//            If on the screen of the hypnosis picture, then return to types screen
            googleAd.showInterstitial(200);
            switchHypnosisToTypes();
        }else if(findViewById(R.id.screen_types).getVisibility() == View.VISIBLE){
//            If on the screen of the types of hypnosis, then return to start screen
            googleAd.showInterstitial(200);
            switchTypesToStart();
        }else{
//            Default action after Back button was pressed
            super.onBackPressed();
        }
    }

    void switchStartToTypes(){
        findViewById(R.id.screen_start).setVisibility(View.INVISIBLE);
        findViewById(R.id.screen_types).setVisibility(View.VISIBLE);
    }
    void switchHypnosisToTypes(){
        // Clearing the flag ends the rotation thread's loop after its current sleep.
        isRotationOn = false;
        findViewById(R.id.screen_hypnosis).setVisibility(View.INVISIBLE);
        findViewById(R.id.screen_types).setVisibility(View.VISIBLE);
    }
    void switchTypesToHypnosis(){
        // Set before showHypnosis starts its thread; a false flag would make the thread exit at
        // once.
        isRotationOn = true;
        findViewById(R.id.screen_hypnosis).setVisibility(View.VISIBLE);
        findViewById(R.id.screen_types).setVisibility(View.INVISIBLE);
    }
    void switchTypesToStart(){
        findViewById(R.id.screen_start).setVisibility(View.VISIBLE);
        findViewById(R.id.screen_types).setVisibility(View.INVISIBLE);
    }

    private void moreGames() {
//        Sending the User to our developer's page in Google Play Market
        try {
            // If no installed app handles the market_app URI, startActivity throws
            // ActivityNotFoundException, and the market_web address is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(getResources().getString(R.string.market_app))));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(getResources().getString(R.string.market_web))));

        }
    }

    /**
     * currentImageId is also the base of the preference keys for both locks. currentDialogLayoutId
     * is set by showUnityAd.
     */
    int currentImageId, currentLayoutId, currentLockId, currentDialogLayoutId;

    ImageView hypnoImage;

    /**
     * Stores the picture's ids for the unlock callback, then either opens the hypnosis page or
     * shows the unlock dialog for a locked picture. hypno_1 is always open; the others need the
     * "true" flag saved by onVideoCompleted.
     */
    private void showHypnosis(int imageid, int layoutid, int lockid, int silhouetteid){
        currentImageId = imageid;
        currentLayoutId = layoutid;
        currentLockId = lockid;

        if(imageid == R.mipmap.hypno_1 || dataKeeper.loadText(String.valueOf(currentImageId)).equals("true")) {
            ((SeekBar) findViewById(R.id.seek_bar)).setProgress(0);

// logic for the Speed Lock picture in the hypnosis screen
            if(dataKeeper.loadText(String.valueOf(currentImageId) + "speed").equals("true")){
//                if the Speed is already unlocked, then show the picture absolutely transparent
                ((ImageView)findViewById(R.id.seek_bar_lock)).setImageResource(R.mipmap.empty);
            }else{
//                if the Speed is locked, then show the locked picture in the hypnosis screen
                ((ImageView)findViewById(R.id.seek_bar_lock)).setImageResource(R.mipmap.lock);
                // Left padding of a quarter of the lock view's width; for example, a width of 80
                // gives 80/2/2 = 20.
                int padding = findViewById(R.id.seek_bar_lock).getWidth()/2/2;
                findViewById(R.id.seek_bar_lock).setPadding(padding,0,0,0);
            }
            switchTypesToHypnosis();

            // Zero leaves the silhouette unchanged. The common picture passes the transparent
            // image instead, which clears a silhouette left by an earlier picture.
            if(silhouetteid != 0){
                ((ImageView)findViewById(R.id.silhouette)).setImageResource(silhouetteid);
            }

            hypnoImage = (ImageView) findViewById(R.id.image_hypnosis);
            hypnoImage.setImageResource(imageid);
            hypnoImage.setScaleX(2f);
            hypnoImage.setScaleY(2f);
            // Every 10 ms this thread posts one rotation step to rotationHandler, because views
            // may only be changed on the UI thread. It stops once isRotationOn is false. At delta
            // 1 that is roughly 100 degrees a second.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while(isRotationOn){
                        rotationHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The modulo keeps angle in 0..359; for example, 358 + 7 = 365
                                // becomes 5.
                                angle = (angle+delta)%360 ;
                                hypnoImage.setRotation(angle);
                            }
                        });
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }else{
//            If the picture isn't unlocked, then show the dialog with the proposal to unlock it
            dialog.show(getFragmentManager(), "types_dialog");
        }
    }

    /**
     * delta is the number of degrees added per step and follows the seek bar: progress p gives p +
     * 1.
     */
    int angle = 1;
    int delta = 1;

    /**
     * Created on the main thread, so runnables posted to it from the rotation thread run on the UI
     * thread.
     */
    private Handler rotationHandler = new Handler();
    boolean isRotationOn = true;

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoCompleted(String s, boolean b) {
        // The dialog that started the video decides the reward. currentImageId still names the
        // picture opened last, so the flag is saved under that picture's key, or under that key
        // plus "speed".
        if(currentDialogLayoutId == R.layout.dialog) {
//            Save to memory the tells us yes, this picture is unlocked.
            dataKeeper.saveText(String.valueOf(currentImageId), "true");
            ((RelativeLayout) findViewById(currentLayoutId)).removeView(findViewById(currentLockId));
        } else if(currentDialogLayoutId == R.layout.dialog_speed) {
//            Save to memory the tells us yes, this the speed is unlocked.
            dataKeeper.saveText(String.valueOf(currentImageId) + "speed", "true");
            ((ImageView)findViewById(R.id.seek_bar_lock)).setImageResource(R.mipmap.empty);
        }
    }

    @Override
    public void onFetchCompleted() {

    }

    @Override
    public void onFetchFailed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_start:
                switchStartToTypes();
                break;
            case R.id.btn_more:
                moreGames();
                break;
            case R.id.btn_common:
                // The common picture has no lock or container, so 0 is passed for both.
                showHypnosis(R.mipmap.hypno_1, 0, 0, R.mipmap.empty);
                break;
            case R.id.btn_dog:
                showHypnosis(R.mipmap.hypno_2, R.id.layout_dog, R.id.lock_2, R.mipmap.dog);
                break;
            case R.id.btn_cat:
                showHypnosis(R.mipmap.hypno_3, R.id.layout_cat, R.id.lock_3, R.mipmap.cat);
                break;
            case R.id.btn_girls:
                showHypnosis(R.mipmap.hypno_4, R.id.layout_girls, R.id.lock_4, R.mipmap.woman);
                break;
            case R.id.btn_guys:
                showHypnosis(R.mipmap.hypno_5, R.id.layout_guys, R.id.lock_5, R.mipmap.man);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Without the speed flag for the current picture, progress is held at 6 and the speed
        // dialog is offered; for example, dragging to 9 snaps back to 6. setProgress(6) calls this
        // method again, and that call takes the else branch and sets delta to 7. The isShowing
        // check stops repeated drag events from showing the dialog twice.
        if(progress >= 7 && !dataKeeper.loadText(String.valueOf(currentImageId) + "speed").equals("true")){
            seekBar.setProgress(6);

            if(!speedDialog.isShowing) {
                speedDialog.isShowing = true;
                speedDialog.show(getFragmentManager(), "speed_dialog");
            }
        } else{
            delta = progress+1;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
