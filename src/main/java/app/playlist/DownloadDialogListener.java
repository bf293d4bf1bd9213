/*
 * Click handler for a dialog that offers to play a dars online or to download it; position indexes
 * player.audioLinks. Mode 0 binds the play service once, resets the player, sends the link, the
 * current index and the FAB flag to the service, registers playerReceiver and shows the pause
 * icon. Any other mode downloads the file instead. Both paths dismiss the dialog.
 */
package app.playlist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import runapp4u.androidapp.com.doratarjumaquran.MusicPlayer;
import runapp4u.androidapp.com.doratarjumaquran.R;
import runapp4u.androidapp.com.doratarjumaquran.myPlayService;

public final class DownloadDialogListener implements View.OnClickListener {

    public final Integer position;
    public final MusicPlayer player;
    public final int mode;
    public final Dialog dialog;

    public DownloadDialogListener(MusicPlayer player, Integer position, Dialog dialog, int mode) {
        this.mode = mode;
        this.player = player;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                if (!player.isServiceBound) {
                    player.bindService(
                            new Intent(player, myPlayService.class),
                            player.serviceConnection,
                            Context.BIND_AUTO_CREATE
                    );
                    // Set right after binding, so a later click does not bind the service again.
                    player.isServiceBound = true;
                }
                player.resetPlayer();
                String audioUrl = player.audioLinks[position];
                player.serviceIntent.putExtra("sentAudioLink", audioUrl);
                player.serviceIntent.putExtra("sentAudioNum", player.currentIndex);
                player.serviceIntent.putExtra("isFABYes", player.isFabYes);

                try {
                    player.startService(player.serviceIntent);
                    // isPlaying becomes true only if startService does not throw.
                    player.isPlaying = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                player.registerReceiver(
                        player.playerReceiver,
                        new IntentFilter(player.preferenceStore.receiverAction)
                );
                player.isReceiverRegistered = true;
                player.playButton.setImageResource(R.drawable.pause);
                MusicPlayer.playState = 0;
                dialog.dismiss();
                break;
            }
            default: {
                // Spaces are encoded for the URL, so "a b.mp3" becomes "a%20b.mp3"; other
                // characters pass through unchanged.
                String audioUrl = player.audioLinks[position].replace(" ", "%20");
                player.downloadDars(audioUrl);
                dialog.dismiss();
                break;
            }
        }
    }
}
