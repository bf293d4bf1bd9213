/*
 * Handles two kinds of click, chosen by which constructor made the listener. Mode 0 closes the
 * music player activity and dismisses a dialog; mode 1 asks for confirmation before a stored dars
 * file is deleted. target and argument hold the objects for that mode and are cast back in
 * onClick.
 */
package app.playlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.io.File;

import runapp4u.androidapp.com.doratarjumaquran.MusicPlayer;
import runapp4u.androidapp.com.doratarjumaquran.R;

public final class ActionClickListener implements View.OnClickListener {

    public final Object target;
    public final Object argument;
    public final int mode;

    /**
     * Mode 0 finishes the activity first and then dismisses the given dialog.
     */
    public ActionClickListener(MusicPlayer activity, Dialog dialog) {
        this.mode = 0;
        this.target = activity;
        this.argument = dialog;
    }

    public ActionClickListener(DarsAdapter adapter, File file) {
        this.mode = 1;
        this.target = adapter;
        this.argument = file;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                MusicPlayer player = (MusicPlayer) target;
                Dialog d = (Dialog) argument;
                player.finish();
                d.dismiss();
                break;
            }
            default: {
                DarsAdapter adapter = (DarsAdapter) target;
                File file = (File) argument;
                // The dialog is themed from the adapter inflater's context, which getView creates
                // before any delete button can be clicked.
                AlertDialog alertDialog = new AlertDialog.Builder(
                        new ContextThemeWrapper(adapter.inflater.getContext(),
                                R.style.Theme_AppCompat_DayNight_DarkActionBar)
                ).create();
                alertDialog.setTitle("Delete Dars");
                alertDialog.setMessage("Are you sure to delete it from Internal Memory?");
                // The file is deleted only through Yes.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DeleteFileListener(adapter, file));
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", NoOpDialogListener.INSTANCE);
                alertDialog.show();
                break;
            }
        }
    }
}
