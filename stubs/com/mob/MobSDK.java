// Stand-in for MobSDK (com.mob, ShareSDK's base, not served): keeps the user's privacy-policy answer.
package com.mob;

public class MobSDK {

    private static Boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    /** As above; the answer is kept at once, so the callback hears success. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
