/*
 * The channels that the SDK pays through, by the payId that the game's server gives them. Each has
 * the PayChannelSupport flag that says it can pay on this device. An unknown id gives UNKNOWN,
 * which has no label and no flag.
 */
package com.misaza.global.third.pay;

public enum PayChannel {
    GOOGLE_PLAY(1, "Google Play", PayChannelSupport.GOOGLE_PLAY),
    UNKNOWN(-1, null, 0);

    private final int id;
    private final String label;
    private final int supportFlag;

    PayChannel(int id, String label, int supportFlag) {
        this.id = id;
        this.label = label;
        this.supportFlag = supportFlag;
    }

    public static PayChannel fromId(int id) {
        for (PayChannel channel : values()) {
            if (channel.id == id) {
                return channel;
            }
        }
        return UNKNOWN;
    }

    public boolean isLabelled() {
        return label != null;
    }

    public String getLabel() {
        return label;
    }

    int getSupportFlag() {
        return supportFlag;
    }
}
