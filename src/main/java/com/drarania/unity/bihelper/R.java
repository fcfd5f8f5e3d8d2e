package com.drarania.unity.bihelper;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int app_icon = 2131230937;
        public static final int notification_large_icon = 2131231310;

        private drawable() {
        }
    }
}
