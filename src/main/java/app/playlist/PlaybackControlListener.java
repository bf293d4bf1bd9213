/*
 * Handles three player buttons, chosen by mode: 0 toggles play and pause, 1 moves to the next
 * dars, and any other value seeks back 15 seconds. Seeking works by broadcasting seekIntent with a
 * seekpos extra rather than by calling the service.
 */
package app.playlist;

import android.view.View;
import android.widget.Toast;

import runapp4u.androidapp.com.doratarjumaquran.MusicPlayer;
import runapp4u.androidapp.com.doratarjumaquran.R;

public final class PlaybackControlListener implements View.OnClickListener {

    public final MusicPlayer player;
    public final int mode;

    public PlaybackControlListener(MusicPlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                if (player.isPlaying) {
                    player.playService.pause();
                    player.playButton.setImageResource(R.drawable.play);
                } else {
                    // Nothing bound yet: start playing the current dars
                    if (!player.isServiceBound) {
                        player.playDars(player.currentIndex);
                        // Returns early, so isPlaying is not flipped on this path.
                        return;
                    }
                    player.playService.resume();
                    player.playButton.setImageResource(R.drawable.pause);
                }
                // Runs after either branch, so the flag follows the icon that was just set.
                player.isPlaying = !player.isPlaying;
                break;
            }
            case 1: {
                // Stops at the last index: with 10 titles, index 9 shows the toast instead of
                // advancing.
                if (player.currentIndex < player.darsTitles.length - 1) {
                    player.currentIndex++;
                    player.stopPlayback();
                    player.playDars(player.currentIndex);
                } else {
                    Toast.makeText(player, "Last Dars", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                // Go back 15 seconds
                int position = player.seekBar.getProgress();
                // A position of 20000 seeks to 5000, while a position below 15000, such as 10000,
                // is sent unchanged.
                if (position >= 15000) {
                    position = player.seekBar.getProgress() - 15000;
                }
                player.seekIntent.putExtra("seekpos", position);
                player.sendBroadcast(player.seekIntent);
                break;
            }
        }
    }
}
