/*
 * Drives streaming end to end with one real myPlayService. Its binder is registered with the
 * shadow application so the activity's bindService connects to that instance, and each link gets
 * fake media info so ShadowMediaPlayer can prepare it. Robolectric records start requests without
 * delivering them, so stream calls onStartCommand with the last started intent and then advances
 * the main looper's clock, which runs the one-second progress broadcasts. The tests check the seek
 * bar, the play icon, next and previous at the list ends, the 15-second seeks and stop.
 */
package runapp4u.androidapp.com.doratarjumaquran;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/** Streaming through myPlayService, with Robolectric doing the host's part of binding and starting. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MusicPlayer player;
    private myPlayService service;
    private ShadowMediaPlayer media;

    @Before
    public void launch() {
        service = Robolectric.buildService(myPlayService.class).create().get();
        media = Shadow.extract(service.mediaPlayer);
        // The binder is registered before the activity is built, so any bind from the activity
        // connects to this service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, myPlayService.class), service.onBind(null));
        player = Robolectric.buildActivity(MusicPlayer.class).setup().get();
        for (String link : player.audioLinks) {
            // Each link is given a length of 600000 ms and a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    /** Taps the row, picks Stream in its dialog and lets the service play for the given time. */
    private void stream(int position, int seconds) {
        ListView list = player.findViewById(R.id.dars_list);
        list.performItemClick(list.getChildAt(position), position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.stream).performClick();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        service.onStartCommand(started.get(started.size() - 1), 0, 1);
        // Advancing the clock lets preparation start playback and runs progressUpdate about once
        // per simulated second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dars_title)).getText().toString();
    }

    private int playIcon() {
        return shadowOf(player.playButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void streamPlaysTheRowsLinkAndTheSeekBarFollows() {
        stream(1, 3);
        assertEquals(DataSource.toDataSource("http://localhost:8000/Dars 2.mp3"), media.getDataSource());
        assertEquals(State.STARTED, media.getState());
        assertEquals(600000, player.seekBar.getMax());
        // After 3 simulated seconds the broadcast position is at least 2000 ms; no exact value is
        // asserted.
        assertTrue(player.seekBar.getProgress() >= 2000);
        assertEquals(R.drawable.pause, playIcon());
    }

    @Test
    public void playButtonPausesAndResumes() {
        // Play, pressed before any stream, opens the dialog for the dars at currentIndex, which
        // starts at 0.
        player.playButton.performClick();
        assertEquals("Dars 1", dialogTitle());
        stream(0, 1);
        player.playButton.performClick();
        assertEquals(State.PAUSED, media.getState());
        assertEquals(R.drawable.play, playIcon());
        player.playButton.performClick();
        assertEquals(State.STARTED, media.getState());
        assertEquals(R.drawable.pause, playIcon());
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() {
        player.findViewById(R.id.previous).performClick();
        assertEquals("First Dars", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.next).performClick();
        player.findViewById(R.id.next).performClick();
        // Next from 0 twice lands on 2 and opens its dialog; a third Next at the end only shows a
        // toast and leaves the index at 2.
        assertEquals(2, player.currentIndex);
        assertEquals("Dars 3", dialogTitle());
        player.findViewById(R.id.next).performClick();
        assertEquals("Last Dars", ShadowToast.getTextOfLatestToast());
        assertEquals(2, player.currentIndex);
        player.findViewById(R.id.previous).performClick();
        assertEquals(1, player.currentIndex);
        assertEquals("Dars 2", dialogTitle());
    }

    @Test
    public void forwardAndBackSeekTheService() {
        // Twenty seconds in, going back 15 stays above 0, so both seeks can be compared against
        // the last broadcast position.
        stream(0, 20);
        int progress = player.seekBar.getProgress();
        player.findViewById(R.id.back_15).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(progress - 15000, service.mediaPlayer.getCurrentPosition());
        player.findViewById(R.id.forward_15).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(progress + 15000, service.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void stopLeavesNothingBoundOrPlaying() {
        stream(0, 1);
        player.findViewById(R.id.stop).performClick();
        assertFalse(player.isServiceBound);
        assertFalse(player.isPlaying);
        // The activity's connection is unbound, and the stop request is aimed at myPlayService.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(player.serviceConnection));
        assertEquals(new ComponentName(app, myPlayService.class), shadowOf(app).getNextStoppedService().getComponent());
        assertEquals(R.drawable.play, playIcon());
        assertEquals(0, player.seekBar.getProgress());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The seek bar stays at 0 after two more seconds because stop unregistered the progress
        // receiver.
        assertEquals(0, player.seekBar.getProgress());
    }
}
