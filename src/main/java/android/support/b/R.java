package android.support.b;

public final class R {

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 2131755396;
        public static final int Widget_Compat_NotificationActionContainer = 2131755381;
        public static final int Widget_Compat_NotificationActionText = 2131755382;
        public static final int TextAppearance_Compat_Notification_Title = 2131755262;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755257;
        public static final int TextAppearance_Compat_Notification_Time = 2131755260;
        public static final int TextAppearance_Compat_Notification = 2131755254;
        public static final int TextAppearance_Compat_Notification_Info = 2131755255;
    }

    public static final class styleable {
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout = new int[]{2130968858, 2130969037};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = new int[]{2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968820, 2130968828, 2130968829};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130968861, 2130968862, 2130968863, 2130968910, 2130968920, 2130968921};
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968757;
        public static final int keylines = 2130968858;
        public static final int statusBarBackground = 2130969037;
        public static final int layout_anchor = 2130968861;
        public static final int layout_anchorGravity = 2130968862;
        public static final int layout_behavior = 2130968863;
        public static final int layout_keyline = 2130968921;
        public static final int layout_dodgeInsetEdges = 2130968910;
        public static final int layout_insetEdge = 2130968920;
        public static final int fontProviderAuthority = 2130968822;
        public static final int fontProviderCerts = 2130968823;
        public static final int fontProviderFetchStrategy = 2130968824;
        public static final int fontProviderFetchTimeout = 2130968825;
        public static final int fontProviderPackage = 2130968826;
        public static final int fontProviderQuery = 2130968827;
        public static final int font = 2130968820;
        public static final int fontStyle = 2130968828;
        public static final int fontWeight = 2130968829;
    }
}
