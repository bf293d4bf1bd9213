/*
 * Handles four player buttons by mode: 0 toggles mute, 1 stops playback, 2 seeks forward 15
 * seconds, and any other value moves to the previous dars. Muting saves the music stream volume in
 * the shared preferences under last_volume, and unmuting restores that value to the stream and the
 * seek bar.
 */
package app.playlist;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.widget.Toast;

import runapp4u.androidapp.com.doratarjumaquran.MusicPlayer;
import runapp4u.androidapp.com.doratarjumaquran.R;

public final class VolumeSeekListener implements View.OnClickListener {

    public final MusicPlayer player;
    public final int mode;

    public VolumeSeekListener(MusicPlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // Toggle mute, remembering the volume before muting
                int currentVolume = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Both tests use currentVolume, which is read once above, so after unmuting the
                // second block does not mute again; exactly one block runs.
                if (currentVolume == 0) {
                    // getInt returns -1 if last_volume has never been stored.
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, player.preferenceStore.preferences.getInt("last_volume", -1), 0);
                    player.volumeButton.setImageResource(R.drawable.ic_action_volume);
                    player.volumeSeekBar.setProgress(player.preferenceStore.preferences.getInt("last_volume", -1));
                }
                if (currentVolume != 0) {
                    int volume = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    SharedPreferences.Editor editor = player.preferenceStore.preferences.edit();
                    editor.putInt("last_volume", volume);
                    editor.apply();
                    // Flag 0 changes the volume without showing the system volume UI.
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    player.volumeButton.setImageResource(R.drawable.ic_action_mute);
                    player.volumeSeekBar.setProgress(0);
                }
                break;
            }
            case 1: {
                player.stopPlayback();
                break;
            }
            case 2: {
                // Skip forward 15 seconds
                int position = player.seekBar.getProgress();
                int duration = player.seekBar.getMax();
                // With a max of 60000, position 40000 becomes 55000, while 50000 is past 45000 and
                // is sent unchanged.
                if (position <= duration - 15000) {
                    position = player.seekBar.getProgress() + 15000;
                }
                player.seekIntent.putExtra("seekpos", position);
                player.sendBroadcast(player.seekIntent);
                break;
            }
            default: {
                // At index 0 there is no earlier dars, so a toast is shown instead.
                if (player.currentIndex > 0) {
                    player.currentIndex--;
                    player.stopPlayback();
                    player.playDars(player.currentIndex);
                } else {
                    Toast.makeText(player, "First Dars", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
