/*
 * A frameless dialog fragment that inflates the layout it is given and handles that layout's two
 * buttons. The first button only closes it. The second asks MainActivity for a rewarded Unity ad
 * tied to this layout, then closes. The isShowing flag is read and set by MainActivity so that the
 * same dialog is not opened twice.
 */
package com.solritia.hypnosistrancesimulator;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Dialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = Dialog.class.getSimpleName();

    private MainActivity activity;
    View dialogView;
    int layoutID;
    boolean isShowing;


    /**
     * Must be called before the dialog is shown, and layID must contain views with ids btn_first
     * and btn_second.
     */
    public void initDialog(MainActivity activity, int layID){
        this.activity = activity;
        layoutID = layID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(layoutID, null);

        dialogView.findViewById(R.id.btn_first).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_second).setOnClickListener(this);

        return dialogView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_first:
                dismiss();
                this.isShowing = false;
                break;
            case R.id.btn_second:
                // Passing layoutID lets onVideoCompleted tell whether the finished video unlocks a
                // picture or its speed.
                activity.showUnityAd(layoutID);
                dismiss();
                this.isShowing = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every way of closing passes here (the buttons, Back, a touch outside), so the speed
        // dialog can be offered again.
        this.isShowing = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
