/*
 * Launches MusicPlayer from the manifest's launcher intent and drives it through its list: the row
 * text and the per-file delete button, downloads from a local HTTP server, the delete
 * confirmation, muting and restoring the volume, and the close dialog. row re-renders the list
 * before it reads a view, since stored files show only after the adapter refreshes. download
 * serves only /Dars 1.mp3 with status 200, answers 404 everywhere else, and then polls until the
 * progress bar disappears.
 */
package runapp4u.androidapp.com.doratarjumaquran;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The app as it starts from its manifest: the list, downloads, deletes, mute and close. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    private MusicPlayer player;
    private ListView list;

    @Before
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null unless the manifest declares a launcher activity,
        // so this setup depends on that declaration.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        player = Robolectric.buildActivity(MusicPlayer.class, launcher).setup().get();
        list = player.findViewById(R.id.dars_list);
    }

    private View row(int position, int id) {
        // The notify and the idle let the ListView rebind its rows, so a visibility read after
        // creating or deleting a file reflects the file's current state.
        player.adapter.notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void listsEveryDarsAndShowsDeleteOnlyForStoredOnes() throws Exception {
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            rows[i] = ((TextView) row.findViewById(R.id.SrNum)).getText() + "" + ((TextView) row.findViewById(R.id.tv_name)).getText()
                    + " " + ((TextView) row.findViewById(R.id.dars_duration)).getText();
            System.out.println(rows[i]);
        }
        // The three expected rows fix the serial, title and duration format that comes from the
        // string arrays.
        assertArrayEquals(new String[]{"1. Dars 1 12:30", "2. Dars 2 15:05", "3. Dars 3 9:48"}, rows);
        assertEquals(View.GONE, row(1, R.id.imageButton).getVisibility());
        // An empty file in the files directory, named after the title plus .mp3, is enough to show
        // that row's delete button; row 0 stays hidden.
        new File(player.getFilesDir(), "Dars 2.mp3").createNewFile();
        assertEquals(View.VISIBLE, row(1, R.id.imageButton).getVisibility());
        assertEquals(View.GONE, row(0, R.id.imageButton).getVisibility());
    }

    /** Taps the row, picks Download in its dialog and waits for the download to end; only Dars 1 is served. */
    private void download(int position, byte[] body) throws Exception {
        // The dars links point to port 8000 on localhost; the path compared here is decoded, so
        // the space in Dars 1 matches.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/Dars 1.mp3") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            list.performItemClick(list.getChildAt(position), position, position);
            ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
            assertEquals(View.VISIBLE, player.downloadProgressBar.getVisibility());
            // Polls for up to 1000 rounds of 10 ms and idles the main looper each time, so
            // DownloadFinishedTask, posted from the worker thread, can hide the bar and end the
            // loop.
            for (int i = 0; i < 1000 && player.downloadProgressBar.getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
        } finally {
            // Stopping the server in finally frees the port for the next test even when an
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void downloadStoresTheServedBytesAndShowsDelete() throws Exception {
        byte[] body = new byte[5000];
        // A nonzero last byte makes a file that lost or zeroed its final byte fail the comparison.
        body[4999] = 7;
        download(0, body);
        assertArrayEquals(body, Files.readAllBytes(new File(player.getFilesDir(), "Dars 1.mp3").toPath()));
        assertEquals(100, player.downloadProgressBar.getProgress());
        assertEquals(View.GONE, player.downloadProgressBar.getVisibility());
        assertEquals(View.VISIBLE, row(0, R.id.imageButton).getVisibility());
    }

    @Test
    public void failedDownloadHidesTheBarAndStoresNothing() throws Exception {
        // Position 1 asks for Dars 2, which the server answers with 404.
        download(1, new byte[10]);
        assertEquals(View.GONE, player.downloadProgressBar.getVisibility());
        assertFalse(new File(player.getFilesDir(), "Dars 2.mp3").exists());
        assertEquals(View.GONE, row(1, R.id.imageButton).getVisibility());
    }

    @Test
    public void deleteAsksAndRemovesTheFileOnlyOnYes() throws Exception {
        File stored = new File(player.getFilesDir(), "Dars 3.mp3");
        stored.createNewFile();
        row(2, R.id.imageButton).performClick();
        // No leaves the file and its button in place; only Yes deletes the file, after which the
        // row hides the button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(stored.exists());
        assertEquals(View.VISIBLE, row(2, R.id.imageButton).getVisibility());
        row(2, R.id.imageButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(stored.exists());
        assertEquals(View.GONE, row(2, R.id.imageButton).getVisibility());
    }

    @Test
    public void muteSavesTheVolumeAndTheNextClickRestoresIt() {
        AudioManager audio = player.audioManager;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ImageButton volume = player.findViewById(R.id.volume_button);
        volume.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Muting from 5 stores 5 under last_volume and sets the stream and the seek bar to 0; the
        // second click reads the stored value back and restores 5.
        assertEquals(5, player.preferenceStore.preferences.getInt("last_volume", -1));
        assertEquals(R.drawable.ic_action_mute, shadowOf(volume.getDrawable()).getCreatedFromResId());
        assertEquals(0, player.volumeSeekBar.getProgress());
        volume.performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_action_volume, shadowOf(volume.getDrawable()).getCreatedFromResId());
        assertEquals(5, player.volumeSeekBar.getProgress());
    }

    @Test
    public void backThenCloseFinishesThePlayer() {
        player.onBackPressed();
        // Back alone only opens the dialog; the activity finishes only when the dialog's close
        // button is clicked.
        assertFalse(player.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertTrue(player.isFinishing());
    }
}
