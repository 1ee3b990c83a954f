package com.velretro.wagering30.resources;

public final class R {
    private R() {

    }

    public static final class color {
        private color() {

        }

        public static final int colorPrimary = 0x7f04002e;
        public static final int colorPrimaryDark = 0x7f04002f;
        public static final int custom_color = 0x7f04004c;
    }

    public static final class drawable {
        private drawable() {

        }

        public static final int ic_stat_ic_notification = 0x7f06008b;
    }

    public static final class string {
        private string() {

        }

        public static final int default_web_client_id = 0x7f0d0051;
        public static final int firebase_database_url = 0x7f0d0056;
        public static final int gcm_defaultSenderId = 0x7f0d0058;
        public static final int google_api_key = 0x7f0d0059;
        public static final int google_app_id = 0x7f0d005a;
        public static final int google_crash_reporting_api_key = 0x7f0d005b;
        public static final int google_storage_bucket = 0x7f0d005c;
        public static final int project_id = 0x7f0d005d;
    }

    public static final class xml {
        private xml() {

        }

        public static final int backup_rules = 0x7f100000;
    }

}
