/*
 * Shared listener that ignores every event it receives; INSTANCE lets callers reuse one object.
 */
package app.playlist;

import y1.Event;
import y1.EventListener;

public final class EmptyEventListener implements EventListener {
    public static final EmptyEventListener INSTANCE = new EmptyEventListener();

    @Override
    public void onEvent(Event event) {}
}
