package app.playlist;

import android.view.View;

import runapp4u.androidapp.com.doratarjumaquran.MusicPlayer;

/**
 * Posted on the main thread when a download ends, after a failure too: hides the progress bar and
 * refreshes the list, so the row's delete button follows the stored file.
 */
public final class DownloadFinishedTask implements Runnable {

    public final MusicPlayer player;

    public DownloadFinishedTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.downloadProgressBar.setVisibility(View.GONE);
        player.adapter.notifyDataSetChanged();
    }
}
