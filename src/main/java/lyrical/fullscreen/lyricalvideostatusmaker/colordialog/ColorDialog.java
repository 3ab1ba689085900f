/*
 * Builds an AlertDialog once, in the constructor, around an inflated picker layout. The SV bar,
 * and the opacity bar when alpha is supported, are linked to the ColorPicker so they edit the same
 * colour. The OK button reports the picker's colour, while the Cancel button and a cancel by back
 * or an outside touch both report onCancel. show can be called again: the same dialog and picker
 * are reused, so they keep the last colour the user set.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker.ColorPicker;
import lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker.OpacityBar;
import lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker.SVBar;

/**
 * Modal colour chooser (hue wheel, saturation/value bar, and an opacity bar when alpha is
 * supported) with OK and Cancel; OK hands the chosen colour to the listener.
 */
public class ColorDialog {

    /**
     * Both fields are created once and live as long as this object, so repeated shows share them.
     */
    private final AlertDialog dialog;
    private final ColorPicker picker;

    public ColorDialog(Context context, boolean supportsAlpha, int color, final OnColorDialogListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.colordialog_picker, null);
        picker = view.findViewById(R.id.picker);
        SVBar svBar = view.findViewById(R.id.svbar);
        OpacityBar opacityBar = view.findViewById(R.id.opacitybar);
        picker.addSVBar(svBar);
        if (supportsAlpha) {
            picker.addOpacityBar(opacityBar);
        } else {
            opacityBar.setVisibility(View.GONE);
            // Without alpha, the starting colour is forced opaque: 0x00336699 becomes 0xff336699,
            // so it does not start out invisible while no opacity bar can change it.
            color |= 0xff000000;
        }
        // The old centre and the current colour start from the same value.
        picker.setOldCenterColor(color);
        picker.setColor(color);
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The colour is read from the picker when OK is clicked, not when the
                        // dialog was built.
                        listener.onOk(ColorDialog.this, picker.getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(ColorDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Back or an outside touch cancels the dialog and is reported like the
                        // Cancel button, so the listener has a single path for cancelling.
                        listener.onCancel(ColorDialog.this);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface OnColorDialogListener {
        void onOk(ColorDialog dialog, int color);

        void onCancel(ColorDialog dialog);
    }
}
