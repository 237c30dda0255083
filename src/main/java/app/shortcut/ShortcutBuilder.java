/*
 * A chained setter holder for what a pinned launcher shortcut needs: id, label and extras.
 */
package app.shortcut;

/**
 * A launcher shortcut to pin (ShortcutMenuItem, DeepLinkRouter): its stable id, its label and the extras JSON
 * that ShortcutHandler reads when the shortcut is opened.
 */
public class ShortcutBuilder {

    /**
     * Used as the shortcut's id and compared by DeepLinkRouter.hasShortcut, so it must stay the
     * same for the same page.
     */
    private String id;
    private String label;
    private String extras;

    public ShortcutBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public ShortcutBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Kept as the raw JSON text; ShortcutHandler parses it when the shortcut is opened.
     */
    public ShortcutBuilder setExtras(String extras) {
        this.extras = extras;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getExtras() {
        return extras;
    }
}
