package com.mia.push;

public final class R {

    public static final class layout {
        public static final int upush_bar_image_notification = 0x7f04012d;
        public static final int upush_notification = 0x7f04012e;
    }

    public static final class id {
        public static final int notification_bar_image = 0x7f0f0311;
        public static final int notification_large_icon1 = 0x7f0f0313;
        public static final int notification_large_icon2 = 0x7f0f0317;
        public static final int notification_text = 0x7f0f0315;
        public static final int notification_title = 0x7f0f0314;
        public static final int upush_notification1 = 0x7f0f0312;
        public static final int upush_notification2 = 0x7f0f0316;
    }
}
