/*
 * Tests PayListItem's JSON reading and writing: the fields fromJson reads, the defaults when keys
 * are absent, the channel label filled in from the pay id, and checkSupport's PayChannelSupport
 * bit flags. Each item is built by the item helper from lenient org.json text, which accepts
 * unquoted keys and single quotes.
 */
package com.misaza.global.third.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class PayListItemTest {
    private static PayListItem item(String json) throws Exception {
        PayListItem item = new PayListItem();
        item.fromJson(new JSONObject(json));
        return item;
    }

    @Test
    public void roundTripsThroughJson() throws Exception {
        // Writing with toJson and reading back with fromJson must give the same JSON; payId 1 maps
        // to GOOGLE_PLAY and showOnWifi 1 reads as true.
        PayListItem item = item("{payId:1,propId:1001,propName:'Gems',goodsId:'gems_60',price:0.99,currency:'USD',showOnWifi:1}");
        PayListItem copy = item(item.toJson().toString());
        assertEquals(item.toJson().toString(), copy.toJson().toString());
        assertEquals(PayChannel.GOOGLE_PLAY, copy.getPayChannel());
        assertEquals(0.99, copy.price, 0);
        assertTrue(copy.showOnWifi);
    }

    @Test
    public void missingPayIdAndPrice() throws Exception {
        // With no payId the field is -1 and the channel is UNKNOWN; with no price, price stays
        // null and toJson leaves the key out; showOnWifi 2 reads as false.
        PayListItem item = item("{propId:1001,showOnWifi:2}");
        assertEquals(-1, item.payId);
        assertEquals(PayChannel.UNKNOWN, item.getPayChannel());
        assertNull(item.price);
        assertNull(item.channelLabel);
        assertFalse(item.showOnWifi);
        assertFalse(item.toJson().has("price"));
    }

    @Test
    public void channelLabelFillsOnlyANullLabel() throws Exception {
        assertEquals("Google Play", item("{payId:1}").channelLabel);
        PayListItem labelled = new PayListItem();
        labelled.channelLabel = "Play Store";
        // fromJson with payId 1 sets "Google Play" only while the label is still null, so a label
        // set beforehand is kept.
        labelled.fromJson(new JSONObject("{payId:1}"));
        assertEquals("Play Store", labelled.channelLabel);
    }

    @Test
    public void checkSupportNeedsTheChannelAndWifiFlags() throws Exception {
        int play = PayChannelSupport.GOOGLE_PLAY;
        int wifi = PayChannelSupport.WIFI;
        // An item without showOnWifi needs only the GOOGLE_PLAY bit; with showOnWifi it also needs
        // WIFI in the mask; payId 7 passes with neither bit.
        assertTrue(item("{payId:1}").checkSupport(play));
        assertFalse(item("{payId:1}").checkSupport(wifi));
        assertFalse(item("{payId:1,showOnWifi:1}").checkSupport(play));
        assertTrue(item("{payId:1,showOnWifi:1}").checkSupport(play | wifi));
        assertFalse(item("{payId:7}").checkSupport(play | wifi));
    }
}
