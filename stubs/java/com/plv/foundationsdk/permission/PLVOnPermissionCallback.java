// Stand-in for the live SDK's permission callback (no registry serves the SDK).
package com.plv.foundationsdk.permission;

import java.util.ArrayList;

public interface PLVOnPermissionCallback {

    void onAllGranted();

    void onPartialGranted(ArrayList<String> grantedList, ArrayList<String> deniedList, ArrayList<String> permanentlyDeniedList);
}
