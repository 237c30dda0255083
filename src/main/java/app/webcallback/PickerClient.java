package app.webcallback;

/**
 * The native-side end of a picker flow, handed out by PickerCallback.getPickerClient(). No caller
 * uses any member of it yet.
 */
public interface PickerClient {
}
