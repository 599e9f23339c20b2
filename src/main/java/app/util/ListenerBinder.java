/*
 * Listener for EventSource that keeps a Controller reference but overrides no listener callbacks.
 */
package app.util;

public class ListenerBinder implements EventSource.Listener {

    public final Controller controller;

    public ListenerBinder(Controller controller) {
        super(); this.controller = controller;
    }

}
