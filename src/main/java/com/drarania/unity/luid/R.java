package com.drarania.unity.luid;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886245;

        private string() {
        }
    }

    public static final class xml {
        public static final int luid_backup_rule = 2132082692;

        private xml() {
        }
    }
}
