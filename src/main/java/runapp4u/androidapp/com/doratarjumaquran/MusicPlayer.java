/*
 * Shows the dars list, built from string resources, and the player controls, and hands each
 * control to a listener from app.playlist that reads and writes this activity's public fields.
 * Tapping a row or a control opens a dialog whose Stream or Download choice either starts and
 * binds myPlayService or runs DownloadTask on a worker thread. The service reports position and
 * duration through broadcasts that playerReceiver puts on the seek bar, and it seeks when
 * seekIntent is sent. isServiceBound and isReceiverRegistered record what must be undone, and
 * stopPlayback undoes them before it stops the service.
 */
package runapp4u.androidapp.com.doratarjumaquran;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import app.playlist.ActionClickListener;
import app.playlist.DarsAdapter;
import app.playlist.DarsItem;
import app.playlist.DownloadDialogListener;
import app.playlist.DownloadTask;
import app.playlist.PlaybackControlListener;
import app.playlist.PreferenceStore;
import app.playlist.VolumeSeekListener;

/**
 * The player screen: the list of dars and the controls. The listeners in app.playlist read and
 * set the fields below.
 */
public class MusicPlayer extends Activity {

    public static int playState;

    public String[] darsTitles;
    public String[] audioLinks;
    public int currentIndex;
    public DarsAdapter adapter;
    public PreferenceStore preferenceStore;

    public myPlayService playService;
    public boolean isServiceBound;
    public boolean isPlaying;
    public boolean isReceiverRegistered;
    public boolean isFabYes;
    public Intent serviceIntent;
    public Intent seekIntent;
    public ImageButton playButton;
    public SeekBar seekBar;

    public AudioManager audioManager;
    public ImageButton volumeButton;
    public SeekBar volumeSeekBar;

    public String downloadDirectory;
    public HttpURLConnection connection;
    public int contentLength;
    public int downloadedBytes;
    public ProgressBar downloadProgressBar;

    /**
     * playService is set only between a connection and a disconnection, so code that reaches it
     * must allow for null; onServiceDisconnected runs when the service is lost, not on
     * unbindService.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            playService = ((myPlayService.PlayBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playService = null;
        }
    };

    // Follows the service's progress broadcasts
    public final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        // Max is set before progress because a progress above the current max is clamped; a
        // missing extra gives 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            seekBar.setMax(intent.getIntExtra(myPlayService.EXTRA_DURATION, 0));
            seekBar.setProgress(intent.getIntExtra(myPlayService.EXTRA_POSITION, 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        darsTitles = getResources().getStringArray(R.array.dars_titles);
        audioLinks = getResources().getStringArray(R.array.audio_links);
        String[] durations = getResources().getStringArray(R.array.dars_durations);
        List<DarsItem> items = new ArrayList<>();
        // Each row gets its index and a serial number one higher, so the first row is numbered 1;
        // durations needs at least as many entries as darsTitles or this loop throws.
        for (int i = 0; i < darsTitles.length; i++) {
            items.add(new DarsItem(i, i + 1, darsTitles[i], durations[i]));
        }
        adapter = new DarsAdapter(this, items);
        ListView listView = findViewById(R.id.dars_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            currentIndex = position;
            playDars(position);
        });

        preferenceStore = new PreferenceStore(this);
        serviceIntent = new Intent(this, myPlayService.class);
        // A broadcast with SEEK_ACTION reaches the service's seekReceiver, which seeks to the int
        // extra seekpos.
        seekIntent = new Intent(myPlayService.SEEK_ACTION);
        downloadDirectory = getFilesDir().getPath();

        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seek_bar);
        downloadProgressBar = findViewById(R.id.download_progress);
        volumeButton = findViewById(R.id.volume_button);
        volumeSeekBar = findViewById(R.id.volume_seek_bar);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(volume);
        volumeButton.setImageResource(volume == 0 ? R.drawable.ic_action_mute : R.drawable.ic_action_volume);

        // The number picks which of its actions the shared listener runs for that button, so one
        // listener class serves play, next and back 15 here, and another serves volume, stop,
        // forward 15 and previous below.
        playButton.setOnClickListener(new PlaybackControlListener(this, 0));
        findViewById(R.id.next).setOnClickListener(new PlaybackControlListener(this, 1));
        findViewById(R.id.back_15).setOnClickListener(new PlaybackControlListener(this, 2));
        volumeButton.setOnClickListener(new VolumeSeekListener(this, 0));
        findViewById(R.id.stop).setOnClickListener(new VolumeSeekListener(this, 1));
        findViewById(R.id.forward_15).setOnClickListener(new VolumeSeekListener(this, 2));
        findViewById(R.id.previous).setOnClickListener(new VolumeSeekListener(this, 3));
    }

    /** Shows the dialog that streams or downloads the dars at position. */
    public void playDars(int position) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_dars);
        ((TextView) dialog.findViewById(R.id.dars_title)).setText(darsTitles[position]);
        dialog.findViewById(R.id.stream).setOnClickListener(new DownloadDialogListener(this, position, dialog, 0));
        dialog.findViewById(R.id.download).setOnClickListener(new DownloadDialogListener(this, position, dialog, 1));
        dialog.show();
    }

    /** Clears what the last dars left before a new one starts. */
    public void resetPlayer() {
        // The flag guards unregisterReceiver, which throws for a receiver that is not registered;
        // dropping the receiver also stops later broadcasts from moving the seek bar off 0.
        if (isReceiverRegistered) {
            unregisterReceiver(playerReceiver);
            isReceiverRegistered = false;
        }
        seekBar.setProgress(0);
    }

    public void stopPlayback() {
        resetPlayer();
        // Unbinding comes before stopService because stopService alone does not destroy a service
        // that is still bound.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        stopService(serviceIntent);
        isPlaying = false;
        playButton.setImageResource(R.drawable.play);
    }

    /** Downloads url on a new thread; DownloadTask stores it under the title at currentIndex. */
    public void downloadDars(String url) {
        downloadedBytes = 0;
        downloadProgressBar.setProgress(0);
        // Progress is zeroed before the bar shows, so the bar never displays the previous
        // download's value.
        downloadProgressBar.setVisibility(ProgressBar.VISIBLE);
        // The handler is tied to the main looper so DownloadTask can post UI work, such as
        // DownloadFinishedTask, from its worker thread.
        new Thread(new DownloadTask(this, url, new Handler(Looper.getMainLooper()))).start();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back only asks; the close button's
        // ActionClickListener ends the activity.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_close);
        dialog.findViewById(R.id.close).setOnClickListener(new ActionClickListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Playback is torn down only when bound; an unbound service is not stopped here.
        if (isServiceBound) {
            stopPlayback();
        }
        super.onDestroy();
    }
}
