package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for the Bugly crash-report and upgrade SDK. Maven Central serves the real one (an AAR),
 * but it sends reports to and asks for upgrades from Tencent's servers, which can't be reached
 * here: MyApplication calls init at start-up, and it does nothing.
 */
public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
