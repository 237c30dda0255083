// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): opens the kit's screens through the
// activities the app registers for them (the conversation screen gets "ConversationType" and "targetId").
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.EnumMap;
import java.util.Map;

import io.rong.imlib.model.Conversation;

/**
 * Without a registered conversation activity this stub opens nothing, while the kit falls back to
 * its own conversation activity.
 */
public class RouteUtils {

    public enum RongActivityType {
        ConversationActivity, SubConversationListActivity, PopTipContainerActivity
    }

    private static final Map<RongActivityType, Class<? extends Activity>> activities = new EnumMap<>(RongActivityType.class);

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        activities.put(type, activity);
    }

    /** The activity the app registered for the kit's screen, or null. */
    public static Class<? extends Activity> getActivity(RongActivityType type) {
        return activities.get(type);
    }

    /** Opens the registered conversation screen; without one registered nothing opens. */
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId, Bundle bundle) {
        Class<? extends Activity> activity = activities.get(RongActivityType.ConversationActivity);
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(context, activity);
        intent.putExtra("ConversationType", type.getName());
        intent.putExtra("targetId", targetId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
