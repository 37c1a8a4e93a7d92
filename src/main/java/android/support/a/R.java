package android.support.a;

public final class R {
    public static final class id {
        public static final int action_container = 2131361811;
        public static final int action_divider = 2131361813;
        public static final int action_image = 2131361814;
        public static final int action_text = 2131361821;
        public static final int actions = 2131361822;
        public static final int async = 2131361848;
        public static final int blocking = 2131361855;
        public static final int chronometer = 2131361907;
        public static final int forever = 2131361965;
        public static final int icon = 2131361978;
        public static final int icon_group = 2131361979;
        public static final int info = 2131362008;
        public static final int italic = 2131362011;
        public static final int line1 = 2131362027;
        public static final int line3 = 2131362028;
        public static final int normal = 2131362058;
        public static final int notification_background = 2131362060;
        public static final int notification_main_column = 2131362061;
        public static final int notification_main_column_container = 2131362062;
        public static final int right_icon = 2131362095;
        public static final int right_side = 2131362096;
        public static final int tag_transition_group = 2131362178;
        public static final int text = 2131362179;
        public static final int text2 = 2131362180;
        public static final int time = 2131362193;
        public static final int title = 2131362194;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968820, 2130968828, 2130968829};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
