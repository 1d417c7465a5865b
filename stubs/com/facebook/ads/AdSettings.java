/* Stand-in for the Facebook Audience Network SDK: ad settings. */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    static final Set<String> testDevices = new HashSet<>();

    /**
     * Only records the id; the SDK serves test ads to that device.
     */
    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
