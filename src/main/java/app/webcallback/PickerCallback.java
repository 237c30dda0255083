/*
 * Declares a picker contract that supplies its bridge and client, and receives the chosen strings.
 */
package app.webcallback;

import java.util.List;

public interface PickerCallback {
    PickerBridge getPickerBridge();

    PickerClient getPickerClient();

    void onItemsChosen(List<String> items);

    void finish();

    void request();
}
