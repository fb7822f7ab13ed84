// Stand-in for the push SDK's Huawei vendor-channel registrar (no registry serves the SDK).
// A plain stand-in: there is no vendor channel to register with, so nothing is done.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
