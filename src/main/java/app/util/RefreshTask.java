/*
 * Runnable that asks the controller's owner to refresh each time it runs.
 */
package app.util;

public class RefreshTask implements Runnable {

    public final Controller controller;

    public RefreshTask(Controller controller) {
        super(); this.controller = controller;
    }

    public void run() {
        controller.owner.refresh();
    }

}
