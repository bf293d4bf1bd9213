package app.playlist;

import android.content.DialogInterface;

import java.io.File;

/**
 * The Yes button of the "Delete Dars" dialog: deletes the stored file and refreshes the list.
 */
public final class DeleteFileListener implements DialogInterface.OnClickListener {

    public final DarsAdapter adapter;
    public final File file;

    public DeleteFileListener(DarsAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        file.delete();
        adapter.notifyDataSetChanged();
    }
}
