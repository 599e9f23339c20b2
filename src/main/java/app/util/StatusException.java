/*
 * Checked exception holding an integer status code that is set at creation.
 */
package app.util;

public class StatusException extends Exception {

    public final int code;

    public StatusException(int code) {
        super();
        this.code = code;
    }
}
