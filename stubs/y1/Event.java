package y1;

/**
 * Stand-in for an outside library's event type, which can't be had here. It carries nothing:
 * the project only hands it to EventListener.
 */
public interface Event {
}
