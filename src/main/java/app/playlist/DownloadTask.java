package app.playlist;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import runapp4u.androidapp.com.doratarjumaquran.MusicPlayer;

/**
 * Writes url to downloadDirectory under the title at currentIndex plus ".mp3", then posts
 * DownloadFinishedTask through handler.
 */
public final class DownloadTask implements Runnable {

    public final Handler handler;
    public final String url;
    public final MusicPlayer player;

    public DownloadTask(MusicPlayer player, String url, Handler handler) {
        this.player = player;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            URL audioUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) audioUrl.openConnection();
            player.connection = connection;
            connection.connect();
            player.contentLength = player.connection.getContentLength();

            // The body is read through a second openStream() on the URL, not through
            // connection. Both streams are closed however the copy ends.
            try (InputStream input = new BufferedInputStream(audioUrl.openStream());
                 OutputStream output = new FileOutputStream(player.downloadDirectory + "/" + player.darsTitles[player.currentIndex] + ".mp3")) {
                byte[] buffer = new byte[1024];
                int bytesRead;

                while ((bytesRead = input.read(buffer)) != -1) {
                    player.downloadedBytes += bytesRead;
                    // 100L makes the product long, so a large file does not overflow int. For
                    // example, 512000 of 1024000 bytes gives 50. downloadedBytes is not reset
                    // here.
                    // -1 means the server sent no length, and 0 gives nothing to divide by: the bar stays.
                    if (player.contentLength > 0) {
                        player.downloadProgressBar.setProgress((int) ((player.downloadedBytes * 100L) / player.contentLength));
                    }
                    output.write(buffer, 0, bytesRead);
                }

                output.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both exceptions are caught above, so the finish task is posted after failures too.
        handler.post(new DownloadFinishedTask(player));
    }
}
