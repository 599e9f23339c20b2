/*
 * Names how an item was attributed, with a lenient parser from text and helpers that count only
 * DIRECT and INDIRECT as attributed.
 */
package app.attribution;

public enum AttributionType {
    DIRECT,
    INDIRECT,
    UNATTRIBUTED,
    DISABLED;

    /**
     * Matches names ignoring case, so "direct" gives DIRECT; null, empty or unknown text falls
     * back to UNATTRIBUTED rather than throwing.
     */
    public static AttributionType parse(String str) {
        if (str != null && !str.isEmpty()) {

            for (AttributionType type : values()) {
                if (type.name().equalsIgnoreCase(str)) {
                    return type;
                }
            }
        }
        return UNATTRIBUTED;
    }

    public boolean isAttributed() {
        return isDirect() || isIndirect();
    }

    public boolean isDirect() {
        return equals(DIRECT);
    }

    public boolean isIndirect() {
        return equals(INDIRECT);
    }

}
