package com.quanonia.lvl;

public final class R {
    private R() {}

    public static final class string {
        public static final int error_dialog_title = 0x7f0e0066;
        public static final int exit = 0x7f0e0068;
        public static final int gamehelper_license_failed = 0x7f0e006e;

        private string() {}
    }
}
