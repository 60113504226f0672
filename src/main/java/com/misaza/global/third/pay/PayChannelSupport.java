/*
 * Says whether a pay-list item can be paid on this device. supportState holds the flags below,
 * which the caller sets from the device: WIFI when on Wi-Fi, and the flag of each pay channel that
 * can pay here (GOOGLE_PLAY when GoogleUtil.isGooglePlayValid). An item is supported when its
 * channel's flag is set and, for a showOnWifi item, WIFI is set too.
 */
package com.misaza.global.third.pay;

public class PayChannelSupport {
    public static final int WIFI = 1;
    public static final int GOOGLE_PLAY = 1 << 1;

    public static boolean check(int supportState, PayListItem item) {
        PayChannel channel = item.getPayChannel();
        if (channel == null || (supportState & channel.getSupportFlag()) == 0) {
            return false;
        }
        return !item.showOnWifi || (supportState & WIFI) != 0;
    }
}
