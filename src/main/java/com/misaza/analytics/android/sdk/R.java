package com.misaza.analytics.android.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int analytics_tag_view_activity = 0x7f070045;
        public static final int analytics_tag_view_fragment_name = 0x7f070046;
        public static final int analytics_tag_view_fragment_name2 = 0x7f070047;
        public static final int analytics_tag_view_id = 0x7f070048;
        public static final int analytics_tag_view_ignored = 0x7f070049;
        public static final int analytics_tag_view_onclick_timestamp = 0x7f07004a;
        public static final int analytics_tag_view_properties = 0x7f07004b;
        public static final int analytics_tag_view_tree_observer_listeners = 0x7f07004c;
        public static final int analytics_tag_view_value = 0x7f07004d;
        public static final int analytics_tag_view_webview = 0x7f07004e;
        public static final int analytics_tag_view_webview_visual = 0x7f07004f;

        public static final int hero_analytics_debug_mode_cancel = 0x7f0700ac;
        public static final int hero_analytics_debug_mode_message = 0x7f0700ad;
        public static final int hero_analytics_debug_mode_only = 0x7f0700ae;
        public static final int hero_analytics_debug_mode_title = 0x7f0700af;
        public static final int hero_analytics_debug_mode_track = 0x7f0700b0;
        public static final int hero_analytics_loading = 0x7f0700b1;
        public static final int hero_analytics_loading_image1 = 0x7f0700b2;
        public static final int hero_analytics_loading_image2 = 0x7f0700b3;
        public static final int hero_analytics_loading_image3 = 0x7f0700b4;
        public static final int hero_analytics_loading_image4 = 0x7f0700b5;
        public static final int hero_analytics_pairing_code = 0x7f0700b6;
        public static final int hero_analytics_rotate_layout = 0x7f0700b7;
        public static final int hero_analytics_verification_code_title = 0x7f0700b8;

        private id() {
        }
    }

    public static final class layout {
        public static final int analytics_debug_mode_dialog_content = 0x7f0a001d;
        public static final int analytics_dialog_loading = 0x7f0a001e;
        public static final int analytics_verification_code = 0x7f0a001f;

        private layout() {
        }
    }
}
