// Stand-in for the share SDK's privacy-grant entry (no registry serves the SDK). A plain
// stand-in: it keeps the user's answer and runs the callback, if one is given.
package com.mob;

public class MobSDK {

    static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Runnable onSubmitted) {
        policyGranted = granted;
        if (onSubmitted != null) {
            onSubmitted.run();
        }
    }
}
