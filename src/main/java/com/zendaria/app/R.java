package com.zendaria.app;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static final int ic_launcher_full = 2131165300;
        public static final int ic_stat_notify = 2131165301;
        public static final int splash_poster = 2131165319;
        public static final int splash_bottom_scrim = 2131165318;
        public static final int bg_offline_icon = 2131165263;
        public static final int ic_wifi_off = 2131165302;
        public static final int progress_horizontal = 2131165317;
        public static final int bg_retry_button = 2131165264;
        public static final int logo_wordmark = 2131165303;
    }

    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 2131492864;
        public static final int ic_launcher_round = 2131492867;
        public static final int ic_launcher_foreground = 2131492866;
        public static final int ic_launcher_background = 2131492865;
    }

    public static final class color {
        private color() {}
        public static final int brand_primary = 2131034155;
        public static final int brand_primary_dark = 2131034156;
        public static final int brand_teal = 2131034157;
        public static final int brand_green = 2131034148;
        public static final int brand_green_dark = 2131034149;
        public static final int icon_green = 2131034189;
        public static final int brand_orange = 2131034154;
        public static final int brand_accent = 2131034146;
        public static final int brand_ink = 2131034150;
        public static final int brand_ink2 = 2131034151;
        public static final int brand_muted = 2131034153;
        public static final int brand_line = 2131034152;
        public static final int brand_bg = 2131034147;
        public static final int scrim = 2131034214;
        public static final int transparent = 2131034227;
        public static final int white = 2131034228;
        public static final int black = 2131034145;
    }

    public static final class id {
        private id() {}
        public static final int swipeRefresh = 2131230879;
        public static final int webView = 2131230913;
        public static final int offlineOverlay = 2131230839;
        public static final int offlineTitle = 2131230840;
        public static final int offlineMessage = 2131230838;
        public static final int btnRetry = 2131230788;
        public static final int splashRoot = 2131230871;
        public static final int splashImage = 2131230870;
        public static final int loadingOverlay = 2131230827;
        public static final int progressBar = 2131230843;
    }

    public static final class layout {
        private layout() {}
        public static final int activity_main = 2131427356;
        public static final int activity_splash = 2131427357;
        public static final int layout_offline = 2131427361;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 2131623964;
        public static final int app_name_full = 2131623965;
        public static final int default_notification_channel_id = 2131623992;
        public static final int push_channel_name = 2131624011;
        public static final int push_channel_desc = 2131624010;
        public static final int push_default_body = 2131624012;
        public static final int offline_title = 2131624008;
        public static final int offline_message = 2131624007;
        public static final int retry = 2131624013;
        public static final int still_offline = 2131624016;
        public static final int loading_zendaria = 2131624004;
        public static final int loading_site = 2131624005;
        public static final int google_app_id = 2131624001;
        public static final int gcm_defaultSenderId = 2131623999;
        public static final int google_api_key = 2131624000;
        public static final int google_storage_bucket = 2131624003;
        public static final int google_crash_reporting_api_key = 2131624002;
        public static final int project_id = 2131624009;
        public static final int download_started = 2131623995;
        public static final int download_preparing = 2131623994;
        public static final int download_failed = 2131623993;
        public static final int downloaded = 2131623996;
        public static final int downloading = 2131623997;
        public static final int choose_file = 2131623973;
        public static final int no_app = 2131624006;
    }

    public static final class style {
        private style() {}
        public static final int Theme_Zendaria_Splash = 2131689739;
        public static final int Theme_Zendaria = 2131689738;
    }

    public static final class xml {
        private xml() {}
        public static final int network_security_config = 2131820547;
        public static final int file_paths = 2131820546;
        public static final int backup_rules = 2131820544;
        public static final int data_extraction_rules = 2131820545;
    }
}
