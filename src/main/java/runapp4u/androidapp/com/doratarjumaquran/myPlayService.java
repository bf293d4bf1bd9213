/*
 * Plays one audio link per start command through a single MediaPlayer, and playback starts as soon
 * as asynchronous preparation finishes. From onCreate until onDestroy, a main-looper handler
 * reposts progressUpdate every 1000 ms, and while audio plays it broadcasts position and duration
 * under PreferenceStore's receiverAction. A registered receiver seeks on SEEK_ACTION broadcasts,
 * and bound clients reach pause and resume through PlayBinder.
 */
package runapp4u.androidapp.com.doratarjumaquran;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;

import app.playlist.PreferenceStore;

/**
 * Plays the link it is started with, broadcasts its progress about once a second, and seeks when
 * MusicPlayer's seekIntent arrives.
 */
public class myPlayService extends Service {

    public static final String SEEK_ACTION = "runapp4u.androidapp.com.doratarjumaquran.SEEK";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_DURATION = "duration";

    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PreferenceStore preferenceStore;

    public final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                sendBroadcast(new Intent(preferenceStore.receiverAction)
                        .putExtra(EXTRA_POSITION, mediaPlayer.getCurrentPosition())
                        .putExtra(EXTRA_DURATION, mediaPlayer.getDuration()));
            }
            // The runnable reposts itself whether or not audio plays, so a pause freezes the seek
            // bar without ending the loop; only onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public final BroadcastReceiver seekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing seekpos extra seeks to the start.
            mediaPlayer.seekTo(intent.getIntExtra("seekpos", 0));
        }
    };

    public class PlayBinder extends Binder {
        public myPlayService getService() {
            return myPlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferenceStore = new PreferenceStore(this);
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        registerReceiver(seekReceiver, new IntentFilter(SEEK_ACTION));
        handler.post(progressUpdate);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // reset returns the player to the idle state, where setDataSource is allowed even after an
        // earlier link was set.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(intent.getStringExtra("sentAudioLink"));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY means the system does not recreate a killed service until another start
        // request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void resume() {
        mediaPlayer.start();
    }

    @Override
    public void onDestroy() {
        // The progress loop and the receiver are removed before release, so neither touches the
        // released player.
        handler.removeCallbacks(progressUpdate);
        unregisterReceiver(seekReceiver);
        mediaPlayer.release();
        super.onDestroy();
    }
}
