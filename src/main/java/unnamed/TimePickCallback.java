package unnamed;

/**
 * Receives the time picked in the slot/recording time editor: whether the start (true) or the
 * end (false) was edited, and the hour and minute chosen.
 */
public interface TimePickCallback {
    void onPicked(Boolean isStart, Integer hour, Integer minute);
}
