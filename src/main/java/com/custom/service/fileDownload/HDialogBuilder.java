/*
 * Chained setters collect a title, view, negative-button text and click listener; show then builds
 * a non-cancelable AlertDialog from them and keeps it in a field so dismiss can close it.
 */
package com.custom.service.fileDownload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

// A dialog with a title, a custom view and a negative button whose listener decides what happens.
public class HDialogBuilder {

    private final Context context;
    private View customView;
    private String title;
    private String nBtnText;
    private View.OnClickListener nBtnClickListener;
    private AlertDialog dialog;

    public HDialogBuilder(Context context) {
        this.context = context;
    }

    public HDialogBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    public HDialogBuilder title(String title) {
        this.title = title;
        return this;
    }

    public HDialogBuilder nBtnText(String nBtnText) {
        this.nBtnText = nBtnText;
        return this;
    }

    public HDialogBuilder nBtnClickListener(View.OnClickListener nBtnClickListener) {
        this.nBtnClickListener = nBtnClickListener;
        return this;
    }

    public void show() {
        // Each show builds a new dialog and overwrites the field, so dismiss reaches only the
        // latest one.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(customView)
                .setNegativeButton(nBtnText, null)
                .setCancelable(false)
                .create();
        dialog.show();
        // getButton returns the button only after show, since AlertDialog creates its buttons
        // then. A listener set here replaces the dialog's own close-on-click, so a tap leaves the
        // dialog open unless the listener dismisses it, as DownloadTest's does.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(nBtnClickListener);
    }

    public void dismiss() {
        // dismiss before any show does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
