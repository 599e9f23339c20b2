/*
 * Checked exception whose only payload is an integer code, fixed at construction.
 */
package app.util;

public class CodeException extends Exception {

    public final int code;

    public CodeException(int code) {
        super();
        this.code = code;
    }
}
