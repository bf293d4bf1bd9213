package app.playlist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, and the action of the progress broadcasts that myPlayService sends
 * and MusicPlayer receives.
 */
public final class PreferenceStore {

    public final SharedPreferences preferences;
    public final String receiverAction;

    public PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.receiverAction = context.getPackageName() + ".PLAYER_PROGRESS";
    }
}
