package y1;

/**
 * Stand-in for an outside library's listener type, which can't be had here: one callback per
 * event.
 */
public interface EventListener {
    void onEvent(Event event);
}
