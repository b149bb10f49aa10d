/*
 * Shows a title-less dialog with the given layout, at full screen width and wrapped height, over a
 * dimmed window. The dismiss listener is attached once in the constructor and forwards to whatever
 * callback is set when the dialog is dismissed. The callback can therefore be set or replaced at
 * any time before dismissal, and with none set nothing is called. Only the standard dim is
 * applied, with blurRadius as its amount; nothing is blurred.
 */
package com.meldaria.converter.unitconverter.customComponents;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog shown over a dimmed screen with the given layout. blurRadius, from 0 to 1, is how far
 * the screen behind is dimmed. The listener set with setOnBlurDialogDismissedEvent is told when
 * the dialog is dismissed.
 */
public class BlurPopupDialog extends Dialog {
    /**
     * A dim amount of 0 leaves the screen behind unchanged and 1 makes it fully black, so 0.6
     * darkens it by a little over half.
     */
    private static final float DEFAULT_BLUR_RADIUS = 0.6f;
    private final int layoutResourceId;
    private final float blurRadius;
    private IBlurDialogAction blurDialogAction;

    public BlurPopupDialog(Activity activity, int layoutResourceId) {
        this(activity, layoutResourceId, DEFAULT_BLUR_RADIUS);
    }

    public BlurPopupDialog(Activity activity, int layoutResourceId, float blurRadius) {
        super(activity);
        this.layoutResourceId = layoutResourceId;
        this.blurRadius = blurRadius;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // blurDialogAction is read when the dialog is dismissed, not when the listener is
                // attached, which is why a later setOnBlurDialogDismissedEvent still takes effect.
                if (blurDialogAction != null) blurDialogAction.onBlurDialogDismissed(BlurPopupDialog.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because Android refuses
        // window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResourceId);
        Window window = getWindow();
        // The layout is set after the content, so the dialog spans the screen width and is only as
        // tall as its layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(blurRadius);
    }

    public void setOnBlurDialogDismissedEvent(IBlurDialogAction blurDialogAction) {
        this.blurDialogAction = blurDialogAction;
    }

    public interface IBlurDialogAction {
        void onBlurDialogDismissed(BlurPopupDialog blurDialog);
    }
}
