package com.quanonia.obb_downloader;

public final class R {
    private R() {}

    public static final class id {
        public static final int buttonRow = 0x7f080055;
        public static final int downloaderDashboard = 0x7f08007e;
        public static final int progressBar = 0x7f0800d5;
        public static final int statusText = 0x7f080109;
        public static final int progressAsPercentage = 0x7f0800d3;
        public static final int progressAverageSpeed = 0x7f0800d4;
        public static final int progressTimeRemaining = 0x7f0800d6;
        public static final int resumeOverCellular = 0x7f0800db;
        public static final int downloaderDashboard2 = 0x7f08007f;
        public static final int wifiSettingsButton = 0x7f080136;
        public static final int cancelButton = 0x7f080056;
        public static final int progressAsFraction = 0x7f0800d2;
        public static final int approveCellular = 0x7f080042;
        public static final int pauseButton = 0x7f0800d0;
        public static final int textPausedParagraph1 = 0x7f080119;
        public static final int textPausedParagraph2 = 0x7f08011a;

        private id() {}
    }

    public static final class layout {
        public static final int obb_downloader_layout = 0x7f0b0054;

        private layout() {}
    }

    public static final class string {
        public static final int error_dialog_title = 0x7f0e0066;
        public static final int exit = 0x7f0e0068;
        public static final int state_failed_sdcard_full = 0x7f0e0097;
        public static final int text_validation_complete = 0x7f0e00ad;
        public static final int text_button_resume_cellular = 0x7f0e00a9;
        public static final int state_connecting = 0x7f0e0092;
        public static final int text_button_pause = 0x7f0e00a7;
        public static final int text_validation_failed = 0x7f0e00ae;
        public static final int state_failed_fetching_url = 0x7f0e0096;
        public static final int state_failed = 0x7f0e0094;
        public static final int time_remaining_notification = 0x7f0e00b1;
        public static final int state_failed_cancelled = 0x7f0e0095;
        public static final int state_paused_by_request = 0x7f0e009b;
        public static final int text_button_cancel = 0x7f0e00a5;
        public static final int state_completed = 0x7f0e0091;
        public static final int text_button_wifi_settings = 0x7f0e00aa;
        public static final int time_remaining = 0x7f0e00b0;
        public static final int state_fetching_url = 0x7f0e0099;
        public static final int text_paused_cellular_2 = 0x7f0e00ac;
        public static final int text_verifying_download = 0x7f0e00af;
        public static final int text_button_resume = 0x7f0e00a8;
        public static final int state_paused_roaming = 0x7f0e009f;
        public static final int gamehelper_license_failed = 0x7f0e006e;
        public static final int state_paused_wifi_unavailable = 0x7f0e00a2;
        public static final int text_paused_cellular = 0x7f0e00ab;
        public static final int state_paused_network_unavailable = 0x7f0e009e;
        public static final int text_button_cancel_verify = 0x7f0e00a6;
        public static final int state_failed_unlicensed = 0x7f0e0098;
        public static final int state_unknown = 0x7f0e00a3;
        public static final int state_idle = 0x7f0e009a;
        public static final int hello = 0x7f0e0076;
        public static final int state_paused_wifi_disabled = 0x7f0e00a1;
        public static final int state_paused_need_cellular_permission = 0x7f0e009c;
        public static final int state_downloading = 0x7f0e0093;
        public static final int notification_download_failed = 0x7f0e007e;
        public static final int state_paused_network_setup_failure = 0x7f0e009d;
        public static final int kilobytes_per_second = 0x7f0e0078;
        public static final int state_paused_sdcard_unavailable = 0x7f0e00a0;
        public static final int notification_download_complete = 0x7f0e007d;

        private string() {}
    }
}
