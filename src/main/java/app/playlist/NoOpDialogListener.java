/*
 * Shared dialog button listener that does nothing, so a button such as No only closes the dialog.
 */
package app.playlist;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
