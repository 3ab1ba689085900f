package com.facebook.ads;

public final class R {
  public static final class drawable {
    public static final int common_full_open_on_phone = 2131099821;

    public static final int common_google_signin_btn_icon_dark = 2131099822;

    public static final int common_google_signin_btn_icon_dark_focused = 2131099823;

    public static final int common_google_signin_btn_icon_dark_normal = 2131099824;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131099825;

    public static final int common_google_signin_btn_icon_disabled = 2131099826;

    public static final int common_google_signin_btn_icon_light = 2131099827;

    public static final int common_google_signin_btn_icon_light_focused = 2131099828;

    public static final int common_google_signin_btn_icon_light_normal = 2131099829;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131099830;

    public static final int common_google_signin_btn_text_dark = 2131099831;

    public static final int common_google_signin_btn_text_dark_focused = 2131099832;

    public static final int common_google_signin_btn_text_dark_normal = 2131099833;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131099834;

    public static final int common_google_signin_btn_text_disabled = 2131099835;

    public static final int common_google_signin_btn_text_light = 2131099836;

    public static final int common_google_signin_btn_text_light_focused = 2131099837;

    public static final int common_google_signin_btn_text_light_normal = 2131099838;

    public static final int common_google_signin_btn_text_light_normal_background = 2131099839;

    public static final int googleg_disabled_color_18 = 2131099870;

    public static final int googleg_standard_color_18 = 2131099871;

    public static final int notification_action_background = 2131099903;

    public static final int notification_bg = 2131099904;

    public static final int notification_bg_low = 2131099905;

    public static final int notification_bg_low_normal = 2131099906;

    public static final int notification_bg_low_pressed = 2131099907;

    public static final int notification_bg_normal = 2131099908;

    public static final int notification_bg_normal_pressed = 2131099909;

    public static final int notification_icon_background = 2131099910;

    public static final int notification_template_icon_bg = 2131099911;

    public static final int notification_template_icon_low_bg = 2131099912;

    public static final int notification_tile_bg = 2131099913;

    public static final int notify_panel_notification_icon_bg = 2131099914;
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2130903040;
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 2131230722;

    public static final int google_play_services_version = 2131230724;

    public static final int status_bar_notification_info_maxnum = 2131230725;
  }

  public static final class color {
    public static final int common_google_signin_btn_text_dark = 2130968630;

    public static final int common_google_signin_btn_text_dark_default = 2130968631;

    public static final int common_google_signin_btn_text_dark_disabled = 2130968632;

    public static final int common_google_signin_btn_text_dark_focused = 2130968633;

    public static final int common_google_signin_btn_text_dark_pressed = 2130968634;

    public static final int common_google_signin_btn_text_light = 2130968635;

    public static final int common_google_signin_btn_text_light_default = 2130968636;

    public static final int common_google_signin_btn_text_light_disabled = 2130968637;

    public static final int common_google_signin_btn_text_light_focused = 2130968638;

    public static final int common_google_signin_btn_text_light_pressed = 2130968639;

    public static final int common_google_signin_btn_tint = 2130968640;

    public static final int notification_action_color_filter = 2130968664;

    public static final int notification_icon_bg_color = 2130968665;

    public static final int notification_material_background_media_default_color = 2130968666;

    public static final int primary_text_default_material_dark = 2130968672;

    public static final int ripple_material_light = 2130968677;

    public static final int secondary_text_default_material_dark = 2130968678;

    public static final int secondary_text_default_material_light = 2130968679;
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131034861;

    public static final int compat_button_inset_vertical_material = 2131034862;

    public static final int compat_button_padding_horizontal_material = 2131034863;

    public static final int compat_button_padding_vertical_material = 2131034864;

    public static final int compat_control_corner_material = 2131034865;

    public static final int fastscroll_default_thickness = 2131034892;

    public static final int fastscroll_margin = 2131034893;

    public static final int fastscroll_minimum_range = 2131034894;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034902;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131034903;

    public static final int item_touch_helper_swipe_escape_velocity = 2131034904;

    public static final int notification_action_icon_size = 2131034905;

    public static final int notification_action_text_size = 2131034906;

    public static final int notification_big_circle_margin = 2131034907;

    public static final int notification_content_margin_start = 2131034908;

    public static final int notification_large_icon_height = 2131034909;

    public static final int notification_large_icon_width = 2131034910;

    public static final int notification_main_column_padding_top = 2131034911;

    public static final int notification_media_narrow_margin = 2131034912;

    public static final int notification_right_icon_size = 2131034913;

    public static final int notification_right_side_padding_top = 2131034914;

    public static final int notification_small_icon_background_padding = 2131034915;

    public static final int notification_small_icon_size_as_large = 2131034916;

    public static final int notification_subtext_size = 2131034917;

    public static final int notification_top_pad = 2131034918;

    public static final int notification_top_pad_large_text = 2131034919;
  }

  public static final class id {
    public static final int action0 = 2131165190;

    public static final int action_container = 2131165198;

    public static final int action_divider = 2131165200;

    public static final int action_image = 2131165201;

    public static final int action_text = 2131165207;

    public static final int actions = 2131165208;

    public static final int adjust_height = 2131165215;

    public static final int adjust_width = 2131165216;

    public static final int async = 2131165233;

    public static final int auto = 2131165234;

    public static final int blocking = 2131165240;

    public static final int cancel_action = 2131165250;

    public static final int center = 2131165253;

    public static final int chronometer = 2131165260;

    public static final int dark = 2131165276;

    public static final int end_padder = 2131165288;

    public static final int forever = 2131165302;

    public static final int icon = 2131165326;

    public static final int icon_group = 2131165327;

    public static final int icon_only = 2131165328;

    public static final int info = 2131165338;

    public static final int italic = 2131165340;

    public static final int item_touch_helper_previous_elevation = 2131165341;

    public static final int light = 2131165398;

    public static final int line1 = 2131165400;

    public static final int line3 = 2131165401;

    public static final int media_actions = 2131165427;

    public static final int none = 2131165442;

    public static final int normal = 2131165443;

    public static final int notification_background = 2131165445;

    public static final int notification_main_column = 2131165446;

    public static final int notification_main_column_container = 2131165447;

    public static final int progressBar = 2131165463;

    public static final int radio = 2131165467;

    public static final int right_icon = 2131165493;

    public static final int right_side = 2131165494;

    public static final int standard = 2131165539;

    public static final int status_bar_latest_event_content = 2131165542;

    public static final int text = 2131165553;

    public static final int text2 = 2131165554;

    public static final int time = 2131165564;

    public static final int title = 2131165565;

    public static final int wide = 2131165609;

    public static final int wrap_content = 2131165612;
  }

  public static final class layout {
    public static final int notification_action = 2131296339;

    public static final int notification_action_tombstone = 2131296340;

    public static final int notification_media_action = 2131296341;

    public static final int notification_media_cancel_action = 2131296342;

    public static final int notification_template_big_media = 2131296343;

    public static final int notification_template_big_media_custom = 2131296344;

    public static final int notification_template_big_media_narrow = 2131296345;

    public static final int notification_template_big_media_narrow_custom = 2131296346;

    public static final int notification_template_custom_big = 2131296347;

    public static final int notification_template_icon_group = 2131296348;

    public static final int notification_template_lines_media = 2131296349;

    public static final int notification_template_media = 2131296350;

    public static final int notification_template_media_custom = 2131296351;

    public static final int notification_template_part_chronometer = 2131296352;

    public static final int notification_template_part_time = 2131296353;
  }

  public static final class string {
    public static final int common_google_play_services_enable_button = 2131427377;

    public static final int common_google_play_services_enable_text = 2131427378;

    public static final int common_google_play_services_enable_title = 2131427379;

    public static final int common_google_play_services_install_button = 2131427380;

    public static final int common_google_play_services_install_text = 2131427381;

    public static final int common_google_play_services_install_title = 2131427382;

    public static final int common_google_play_services_notification_ticker = 2131427384;

    public static final int common_google_play_services_unknown_issue = 2131427385;

    public static final int common_google_play_services_unsupported_text = 2131427386;

    public static final int common_google_play_services_update_button = 2131427387;

    public static final int common_google_play_services_update_text = 2131427388;

    public static final int common_google_play_services_update_title = 2131427389;

    public static final int common_google_play_services_updating_text = 2131427390;

    public static final int common_google_play_services_wear_update_text = 2131427391;

    public static final int common_open_on_phone = 2131427392;

    public static final int common_signin_button_text = 2131427393;

    public static final int common_signin_button_text_long = 2131427394;

    public static final int fcm_fallback_notification_channel_label = 2131427404;

    public static final int status_bar_notification_info_overflow = 2131427436;
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131493104;

    public static final int TextAppearance_Compat_Notification_Info = 2131493105;

    public static final int TextAppearance_Compat_Notification_Info_Media = 2131493106;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131493107;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493108;

    public static final int TextAppearance_Compat_Notification_Media = 2131493109;

    public static final int TextAppearance_Compat_Notification_Time = 2131493110;

    public static final int TextAppearance_Compat_Notification_Time_Media = 2131493111;

    public static final int TextAppearance_Compat_Notification_Title = 2131493112;

    public static final int TextAppearance_Compat_Notification_Title_Media = 2131493113;

    public static final int Widget_Compat_NotificationActionContainer = 2131493217;

    public static final int Widget_Compat_NotificationActionText = 2131493218;
  }

  public static final class styleable {
    public static final int[] FontFamily = { 2130837704, 2130837705, 2130837706, 2130837707, 2130837708, 2130837709 };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130837702, 2130837710, 2130837711, 2130837712, 2130837957 };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int[] LoadingImageView = { 2130837596, 2130837725, 2130837726 };

    public static final int LoadingImageView_circleCrop = 0;

    public static final int LoadingImageView_imageAspectRatio = 1;

    public static final int LoadingImageView_imageAspectRatioAdjust = 2;

    public static final int[] RecyclerView = { 16842948, 16842993, 2130837696, 2130837697, 2130837698, 2130837699, 2130837700, 2130837735, 2130837844, 2130837894, 2130837900 };

    public static final int RecyclerView_android_descendantFocusability = 1;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 2;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;

    public static final int RecyclerView_layoutManager = 7;

    public static final int RecyclerView_reverseLayout = 8;

    public static final int RecyclerView_spanCount = 9;

    public static final int RecyclerView_stackFromEnd = 10;

    public static final int[] SignInButton = { 2130837581, 2130837616, 2130837859 };

    public static final int SignInButton_buttonSize = 0;

    public static final int SignInButton_colorScheme = 1;

    public static final int SignInButton_scopeUris = 2;
  }

  public static final class attr {
    public static final int buttonSize = 2130837581;

    public static final int circleCrop = 2130837596;

    public static final int colorScheme = 2130837616;

    public static final int fastScrollEnabled = 2130837696;

    public static final int fastScrollHorizontalThumbDrawable = 2130837697;

    public static final int fastScrollHorizontalTrackDrawable = 2130837698;

    public static final int fastScrollVerticalThumbDrawable = 2130837699;

    public static final int fastScrollVerticalTrackDrawable = 2130837700;

    public static final int font = 2130837702;

    public static final int fontProviderAuthority = 2130837704;

    public static final int fontProviderCerts = 2130837705;

    public static final int fontProviderFetchStrategy = 2130837706;

    public static final int fontProviderFetchTimeout = 2130837707;

    public static final int fontProviderPackage = 2130837708;

    public static final int fontProviderQuery = 2130837709;

    public static final int fontStyle = 2130837710;

    public static final int fontWeight = 2130837712;

    public static final int imageAspectRatio = 2130837725;

    public static final int imageAspectRatioAdjust = 2130837726;

    public static final int layoutManager = 2130837735;

    public static final int reverseLayout = 2130837844;

    public static final int scopeUris = 2130837859;

    public static final int spanCount = 2130837894;

    public static final int stackFromEnd = 2130837900;
  }
}
