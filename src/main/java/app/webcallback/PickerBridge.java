package app.webcallback;

/**
 * The page-side end of a picker flow, handed out by PickerCallback.getPickerBridge(). No caller
 * uses any member of it yet.
 */
public interface PickerBridge {
}
