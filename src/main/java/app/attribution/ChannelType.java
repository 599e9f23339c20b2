/*
 * Two channel kinds whose toString gives the lowercase label, such as "iam", instead of the
 * constant name.
 */
package app.attribution;

public enum ChannelType {
    IAM("iam"),
    NOTIFICATION("notification");

    public final String value;

    ChannelType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
