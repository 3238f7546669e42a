package com.galvono.plug_in;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int commons_fade_in=0x7f05000a;
        public static final int commons_fade_out=0x7f05000b;
        public static final int commons_hold=0x7f05000c;
        public static final int commons_slide_bottom_to_up=0x7f05000d;
        public static final int commons_slide_from_left=0x7f05000e;
        public static final int commons_slide_from_right=0x7f05000f;
        public static final int commons_slide_to_left=0x7f050010;
        public static final int commons_slide_to_right=0x7f050011;
        public static final int commons_slide_up_to_bottom=0x7f050012;
        public static final int commons_zoom_enter=0x7f050013;
        public static final int commons_zoom_exit=0x7f050014;
        public static final int dialog_in=0x7f050017;
        public static final int dialog_out=0x7f050018;
        public static final int fadein=0x7f05001b;
        public static final int fadeout=0x7f05001c;
        public static final int large_progressbar_animator=0x7f05001d;
        public static final int push_bottom_in=0x7f050020;
        public static final int push_bottom_out=0x7f050021;
        public static final int slide_in_from_bottom=0x7f050027;
        public static final int slide_in_from_top=0x7f050028;
        public static final int slide_out_to_bottom=0x7f050029;
        public static final int slide_out_to_top=0x7f05002a;
        public static final int error_frame_in=0x7f050019;
        public static final int error_x_in=0x7f05001a;
        public static final int modal_in=0x7f05001e;
        public static final int modal_out=0x7f05001f;
        public static final int success_bow_roate=0x7f05002b;
        public static final int success_mask_layout=0x7f05002c;
    }
    public static final class attr {
        public static final int SwipeBackLayoutStyle=0x7f010000;
        public static final int barColor=0x7f01005e;
        public static final int barSpinCycleTime=0x7f01005d;
        public static final int barWidth=0x7f01005a;
        public static final int centered=0x7f010001;
        public static final int circleRadius=0x7f010058;
        public static final int clipPadding=0x7f010108;
        public static final int edge_flag=0x7f010094;
        public static final int edge_size=0x7f010093;
        public static final int fadeDelay=0x7f010120;
        public static final int fadeLength=0x7f010121;
        public static final int fades=0x7f01011f;
        public static final int fillColor=0x7f01002a;
        public static final int fillRadius=0x7f010059;
        public static final int footerColor=0x7f010109;
        public static final int footerIndicatorHeight=0x7f01010c;
        public static final int footerIndicatorStyle=0x7f01010b;
        public static final int footerIndicatorUnderlinePadding=0x7f01010d;
        public static final int footerLineHeight=0x7f01010a;
        public static final int footerPadding=0x7f01010e;
        public static final int fromDeg=0x7f010069;
        public static final int gapWidth=0x7f01003c;
        public static final int image=0x7f01012d;
        public static final int layoutManager=0x7f010061;
        public static final int linePosition=0x7f01010f;
        public static final int lineWidth=0x7f01003b;
        public static final int pageColor=0x7f01002b;
        public static final int pivotX=0x7f01006b;
        public static final int pivotY=0x7f01006c;
        public static final int progressIndeterminate=0x7f010060;
        public static final int pstsDividerColor=0x7f01004a;
        public static final int pstsDividerPadding=0x7f01004d;
        public static final int pstsIndicatorColor=0x7f010048;
        public static final int pstsIndicatorHeight=0x7f01004b;
        public static final int pstsScrollOffset=0x7f01004f;
        public static final int pstsShouldExpand=0x7f010051;
        public static final int pstsTabBackground=0x7f010050;
        public static final int pstsTabPaddingLeftRight=0x7f01004e;
        public static final int pstsTextAllCaps=0x7f010052;
        public static final int pstsUnderlineColor=0x7f010049;
        public static final int pstsUnderlineHeight=0x7f01004c;
        public static final int radius=0x7f01002c;
        public static final int repeatCount=0x7f01012e;
        public static final int reverseLayout=0x7f010063;
        public static final int rimColor=0x7f01005f;
        public static final int rimWidth=0x7f01005b;
        public static final int rollType=0x7f010068;
        public static final int selectedBold=0x7f010110;
        public static final int selectedColor=0x7f010005;
        public static final int selectedTabTextColor=0x7f010055;
        public static final int shadow_bottom=0x7f010097;
        public static final int shadow_left=0x7f010095;
        public static final int shadow_right=0x7f010096;
        public static final int snap=0x7f01002d;
        public static final int spanCount=0x7f010062;
        public static final int spinSpeed=0x7f01005c;
        public static final int stackFromEnd=0x7f010064;
        public static final int strokeColor=0x7f01002e;
        public static final int strokeWidth=0x7f010006;
        public static final int tabTextColor=0x7f010054;
        public static final int tabTextSize=0x7f010053;
        public static final int titlePadding=0x7f010111;
        public static final int toDeg=0x7f01006a;
        public static final int topPadding=0x7f010112;
        public static final int unselectedColor=0x7f010008;
        public static final int vpiCirclePageIndicatorStyle=0x7f010127;
        public static final int vpiIconPageIndicatorStyle=0x7f010128;
        public static final int vpiLinePageIndicatorStyle=0x7f010129;
        public static final int vpiTabPageIndicatorStyle=0x7f01012b;
        public static final int vpiTitlePageIndicatorStyle=0x7f01012a;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f01012c;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0a0007;
        public static final int default_circle_indicator_snap=0x7f0a0008;
        public static final int default_line_indicator_centered=0x7f0a0009;
        public static final int default_title_indicator_selected_bold=0x7f0a000a;
        public static final int default_underline_indicator_fades=0x7f0a000b;
    }
    public static final class color {
        public static final int actionsheet_blue=0x7f0c0006;
        public static final int actionsheet_red=0x7f0c0008;
        public static final int background_color=0x7f0c000d;
        public static final int background_tab_pressed=0x7f0c0012;
        public static final int black=0x7f0c0013;
        public static final int blue=0x7f0c0014;
        public static final int blue_btn_bg_color=0x7f0c001a;
        public static final int blue_btn_bg_pressed_color=0x7f0c001b;
        public static final int blue_light=0x7f0c001c;
        public static final int border_color=0x7f0c001d;
        public static final int btn_blue_normal=0x7f0c0024;
        public static final int btn_blue_pressed=0x7f0c0025;
        public static final int button_text_color=0x7f0c0028;
        public static final int default_circle_indicator_fill_color=0x7f0c003f;
        public static final int default_circle_indicator_page_color=0x7f0c0040;
        public static final int default_circle_indicator_stroke_color=0x7f0c0041;
        public static final int default_line_indicator_selected_color=0x7f0c0042;
        public static final int default_line_indicator_unselected_color=0x7f0c0043;
        public static final int default_title_indicator_footer_color=0x7f0c0046;
        public static final int default_title_indicator_selected_color=0x7f0c0047;
        public static final int default_title_indicator_text_color=0x7f0c0048;
        public static final int default_underline_indicator_selected_color=0x7f0c0049;
        public static final int dialog_bg=0x7f0c004a;
        public static final int dialog_gray=0x7f0c004c;
        public static final int dialog_line=0x7f0c004d;
        public static final int error_stroke_color=0x7f0c0053;
        public static final int float_transparent=0x7f0c0054;
        public static final int gold=0x7f0c0058;
        public static final int gray=0x7f0c0059;
        public static final int gray_btn_bg_color=0x7f0c005e;
        public static final int gray_btn_bg_pressed_color=0x7f0c005f;
        public static final int gray_light=0x7f0c0062;
        public static final int gray_slate=0x7f0c0063;
        public static final int gray_white=0x7f0c0064;
        public static final int green=0x7f0c0065;
        public static final int huise=0x7f0c006b;
        public static final int light_blue=0x7f0c006f;
        public static final int main_header_bg=0x7f0c007a;
        public static final int maintab_bg=0x7f0c007b;
        public static final int maintab_textcolor_normal=0x7f0c007c;
        public static final int maintab_textcolor_selected=0x7f0c007d;
        public static final int material_blue_grey_80=0x7f0c007e;
        public static final int material_blue_grey_90=0x7f0c0080;
        public static final int material_blue_grey_95=0x7f0c0082;
        public static final int material_deep_teal_20=0x7f0c0084;
        public static final int material_deep_teal_50=0x7f0c0086;
        public static final int orange=0x7f0c009c;
        public static final int pink=0x7f0c00a3;
        public static final int purple=0x7f0c00ae;
        public static final int red=0x7f0c00af;
        public static final int red_btn_bg_color=0x7f0c00b0;
        public static final int red_btn_bg_pressed_color=0x7f0c00b1;
        public static final int short_blue=0x7f0c00bb;
        public static final int short_orange=0x7f0c00bc;
        public static final int short_red=0x7f0c00bd;
        public static final int split_color=0x7f0c00be;
        public static final int status_bar_bg=0x7f0c00c0;
        public static final int success_stroke_color=0x7f0c00c1;
        public static final int sweet_dialog_bg_color=0x7f0c00c2;
        public static final int text_color=0x7f0c00c7;
        public static final int text_color_black=0x7f0c00c8;
        public static final int text_color_blue=0x7f0c00c9;
        public static final int text_color_gray=0x7f0c00ca;
        public static final int text_color_gray_light=0x7f0c00cb;
        public static final int text_color_hint=0x7f0c00cc;
        public static final int text_color_input=0x7f0c00cd;
        public static final int text_color_red=0x7f0c00ce;
        public static final int text_color_white=0x7f0c00cf;
        public static final int theme_color=0x7f0c00d0;
        public static final int trans=0x7f0c00d5;
        public static final int trans_success_stroke_color=0x7f0c00d6;
        public static final int transparent=0x7f0c00d7;
        public static final int transparent_half=0x7f0c00d8;
        public static final int vertical_line_color=0x7f0c00dc;
        public static final int vpi__background_holo_dark=0x7f0c00dd;
        public static final int vpi__background_holo_light=0x7f0c00de;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f0c00df;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f0c00e0;
        public static final int vpi__bright_foreground_holo_dark=0x7f0c00e1;
        public static final int vpi__bright_foreground_holo_light=0x7f0c00e2;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f0c00e3;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f0c00e4;
        public static final int vpi__dark_theme=0x7f0c00fb;
        public static final int vpi__light_theme=0x7f0c00fc;
        public static final int warning_stroke_color=0x7f0c00e8;
        public static final int white=0x7f0c00e9;
        public static final int yellow=0x7f0c00ea;
        public static final int yellow_lemon=0x7f0c00eb;
    }
    public static final class dimen {
        public static final int alert_height=0x7f08004e;
        public static final int alert_width=0x7f080050;
        public static final int common_circle_width=0x7f080064;
        public static final int default_circle_indicator_radius=0x7f080066;
        public static final int default_circle_indicator_stroke_width=0x7f080067;
        public static final int default_line_indicator_gap_width=0x7f080068;
        public static final int default_line_indicator_line_width=0x7f080069;
        public static final int default_line_indicator_stroke_width=0x7f08006a;
        public static final int default_title_indicator_clip_padding=0x7f08006e;
        public static final int default_title_indicator_footer_indicator_height=0x7f08006f;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f080070;
        public static final int default_title_indicator_footer_line_height=0x7f080071;
        public static final int default_title_indicator_footer_padding=0x7f080072;
        public static final int default_title_indicator_text_size=0x7f080073;
        public static final int default_title_indicator_title_padding=0x7f080074;
        public static final int default_title_indicator_top_padding=0x7f080075;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0800a3;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0800a4;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f0800a5;
        public static final int ldrawer_barSize=0x7f0800a7;
        public static final int ldrawer_drawableSize=0x7f0800a8;
        public static final int ldrawer_gapBetweenBars=0x7f0800a9;
        public static final int ldrawer_middleBarArrowSize=0x7f0800aa;
        public static final int ldrawer_thickness=0x7f0800ab;
        public static final int ldrawer_topBottomBarArrowSize=0x7f0800ac;
        public static final int progress_circle_radius=0x7f0800e9;
    }
    public static final class drawable {
        public static final int blue_button_background=0x7f020066;
        public static final int calculator_button_bg=0x7f020069;
        public static final int default_image=0x7f02009d;
        public static final int default_img=0x7f02009e;
        public static final int dialog_background=0x7f0200a1;
        public static final int dialog_bg=0x7f0200a2;
        public static final int error_center_x=0x7f0200b3;
        public static final int error_circle=0x7f0200b4;
        public static final int gray_button_background=0x7f0200b5;
        public static final int largeloading=0x7f0200cf;
        public static final int point_blue=0x7f0200d3;
        public static final int rectangle_bg=0x7f0200d8;
        public static final int red_button_background=0x7f0200d9;
        public static final int shadow_bottom=0x7f0200de;
        public static final int shadow_left=0x7f0200df;
        public static final int shadow_right=0x7f0200e0;
        public static final int strip_background_tab=0x7f0200f5;
        public static final int success_bow=0x7f0200f6;
        public static final int success_circle=0x7f0200f7;
        public static final int sym_keyboard_delete=0x7f0200f8;
        public static final int trans_bg=0x7f0200fe;
        public static final int vpi__tab_indicator=0x7f020102;
        public static final int vpi__tab_selected_focused_holo=0x7f020103;
        public static final int vpi__tab_selected_holo=0x7f020104;
        public static final int vpi__tab_selected_pressed_holo=0x7f020105;
        public static final int vpi__tab_unselected_focused_holo=0x7f020106;
        public static final int vpi__tab_unselected_holo=0x7f020107;
        public static final int vpi__tab_unselected_pressed_holo=0x7f020108;
        public static final int warning_circle=0x7f02010c;
        public static final int warning_sigh=0x7f02010d;
        public static final int wave=0x7f02010e;
    }
    public static final class id {
        public static final int ABSOLUTE=0x7f0d0039;
        public static final int INFINITE=0x7f0d003a;
        public static final int RESTART=0x7f0d003b;
        public static final int REVERSE=0x7f0d003c;
        public static final int actionsheet_item=0x7f0d0345;
        public static final int all=0x7f0d002e;
        public static final int bottom=0x7f0d002f;
        public static final int btn_neg=0x7f0d034b;
        public static final int btn_pos=0x7f0d034d;
        public static final int cancel_button=0x7f0d0258;
        public static final int confirm_button=0x7f0d0259;
        public static final int content_text=0x7f0d0257;
        public static final int custom_image=0x7f0d024c;
        public static final int error_frame=0x7f0d024d;
        public static final int error_x=0x7f0d024e;
        public static final int image=0x7f0d0042;
        public static final int image_one=0x7f0d0357;
        public static final int image_two=0x7f0d0358;
        public static final int imagezoomdialog_progress=0x7f0d0331;
        public static final int imagezoomdialog_view_switcher=0x7f0d0330;
        public static final int item_touch_helper_previous_elevation=0x7f0d0005;
        public static final int lLayout_bg=0x7f0d0349;
        public static final int lLayout_content=0x7f0d0343;
        public static final int left=0x7f0d0028;
        public static final int loading=0x7f0d024b;
        public static final int lt_footer_content=0x7f0d02fd;
        public static final int lt_footer_hint_textview=0x7f0d02ff;
        public static final int lt_footer_progressbar=0x7f0d02fe;
        public static final int lt_header_hint_textview=0x7f0d0301;
        public static final int mask_left=0x7f0d0251;
        public static final int mask_right=0x7f0d0250;
        public static final int metaball=0x7f0d0300;
        public static final int none=0x7f0d0010;
        public static final int num6_edit_ecurity=0x7f0d032f;
        public static final int num6_pwd_five_img=0x7f0d032d;
        public static final int num6_pwd_four_img=0x7f0d032c;
        public static final int num6_pwd_one_img=0x7f0d0329;
        public static final int num6_pwd_six_img=0x7f0d032e;
        public static final int num6_pwd_three_img=0x7f0d032b;
        public static final int num6_pwd_two_img=0x7f0d032a;
        public static final int progressWheel=0x7f0d0255;
        public static final int progress_dialog=0x7f0d0254;
        public static final int right=0x7f0d0029;
        public static final int sLayout_content=0x7f0d0342;
        public static final int success_frame=0x7f0d024f;
        public static final int success_tick=0x7f0d0252;
        public static final int swipe=0x7f0d0340;
        public static final int title_text=0x7f0d0256;
        public static final int top=0x7f0d0033;
        public static final int triangle=0x7f0d0031;
        public static final int txt_cancel=0x7f0d0344;
        public static final int txt_msg=0x7f0d034a;
        public static final int txt_title=0x7f0d0341;
        public static final int underline=0x7f0d0032;
        public static final int view_line=0x7f0d034c;
        public static final int warning_frame=0x7f0d0253;
        public static final int wave1=0x7f0d0367;
        public static final int wave2=0x7f0d0368;
        public static final int wave3=0x7f0d0369;
        public static final int x=0x7f0d001f;
        public static final int y=0x7f0d0020;
        public static final int z=0x7f0d0021;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0b0004;
        public static final int default_title_indicator_footer_indicator_style=0x7f0b0005;
        public static final int default_title_indicator_line_position=0x7f0b0006;
        public static final int default_underline_indicator_fade_delay=0x7f0b0007;
        public static final int default_underline_indicator_fade_length=0x7f0b0008;
    }
    public static final class layout {
        public static final int alert_dialog=0x7f040071;
        public static final int lt_footer_view=0x7f040081;
        public static final int lt_header_view=0x7f040082;
        public static final int num6_pwd_widget=0x7f04008c;
        public static final int photo_view_zoom_progress=0x7f04008e;
        public static final int swipeback_layout=0x7f04009f;
        public static final int view_actionsheet=0x7f0400a1;
        public static final int view_actionsheet_item=0x7f0400a2;
        public static final int view_alertdialog=0x7f0400a5;
        public static final int view_blurburns=0x7f0400a6;
        public static final int view_kenburns=0x7f0400a9;
        public static final int view_loading=0x7f0400aa;
        public static final int view_water_ripples=0x7f0400b2;
    }
    public static final class string {
        public static final int LOADING=0x7f07002a;
        public static final int app_name=0x7f070037;
        public static final int dialog_cancel=0x7f070096;
        public static final int dialog_default_title=0x7f070097;
        public static final int dialog_ok=0x7f070098;
        public static final int load_fail=0x7f0700c5;
        public static final int load_succeed=0x7f0700c6;
        public static final int loading=0x7f0700c7;
        public static final int pull_to_refresh=0x7f07015a;
        public static final int pullup_to_load=0x7f07015b;
        public static final int refresh_down_text=0x7f070174;
        public static final int refresh_fail=0x7f070175;
        public static final int refresh_release_text=0x7f070176;
        public static final int refresh_succeed=0x7f070177;
        public static final int refreshing=0x7f070178;
        public static final int release_to_load=0x7f07017a;
        public static final int release_to_refresh=0x7f07017b;
    }
    public static final class style {
        public static final int ActionSheetDialogStyle=0x7f090084;
        public static final int ActionSheetItem=0x7f090085;
        public static final int AlertDialogStyle=0x7f090088;
        public static final int DialogAnimation=0x7f0900b9;
        public static final int SwipeBackLayout=0x7f0900be;
        public static final int TextAppearance_TabPageIndicator=0x7f0900e9;
        public static final int Theme_PageIndicatorDefaults=0x7f0900fe;
        public static final int Widget=0x7f090108;
        public static final int Widget_IconPageIndicator=0x7f09014a;
        public static final int Widget_TabPageIndicator=0x7f09014b;
        public static final int alert_dialog=0x7f09014d;
        public static final int dialog_blue_button=0x7f090157;
    }
    public static final class xml {
        public static final int keyboard=0x7f060000;
    }
    public static final class styleable {
        public static final int CirclePageIndicator_android_background=1;
        public static final int CirclePageIndicator_android_orientation=0;
        public static final int CirclePageIndicator_centered=2;
        public static final int CirclePageIndicator_fillColor=4;
        public static final int CirclePageIndicator_pageColor=5;
        public static final int CirclePageIndicator_radius=6;
        public static final int CirclePageIndicator_snap=7;
        public static final int CirclePageIndicator_strokeColor=8;
        public static final int CirclePageIndicator_strokeWidth=3;
        public static final int LinePageIndicator_android_background=0;
        public static final int LinePageIndicator_centered=1;
        public static final int LinePageIndicator_gapWidth=6;
        public static final int LinePageIndicator_lineWidth=5;
        public static final int LinePageIndicator_selectedColor=2;
        public static final int LinePageIndicator_strokeWidth=3;
        public static final int LinePageIndicator_unselectedColor=4;
        public static final int PagerSlidingTabStrip_pstsDividerColor=2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding=5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor=0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset=7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand=9;
        public static final int PagerSlidingTabStrip_pstsTabBackground=8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps=10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor=1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight=4;
        public static final int PagerSlidingTabStrip_selectedTabTextColor=13;
        public static final int PagerSlidingTabStrip_tabTextColor=12;
        public static final int PagerSlidingTabStrip_tabTextSize=11;
        public static final int ProgressWheel_barColor=6;
        public static final int ProgressWheel_barSpinCycleTime=5;
        public static final int ProgressWheel_barWidth=2;
        public static final int ProgressWheel_circleRadius=0;
        public static final int ProgressWheel_fillRadius=1;
        public static final int ProgressWheel_progressIndeterminate=8;
        public static final int ProgressWheel_rimColor=7;
        public static final int ProgressWheel_rimWidth=3;
        public static final int ProgressWheel_spinSpeed=4;
        public static final int[] CirclePageIndicator={
            0x010100c4, 0x010100d4, 0x7f010001, 0x7f010006, 
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 
            0x7f01002e
        };
        public static final int[] LinePageIndicator={
            0x010100d4, 0x7f010001, 0x7f010005, 0x7f010006, 
            0x7f010008, 0x7f01003b, 0x7f01003c
        };
        public static final int[] PagerSlidingTabStrip={
            0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 
            0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 
            0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053, 
            0x7f010054, 0x7f010055
        };
        public static final int[] ProgressWheel={
            0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 
            0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 
            0x7f010060
        };
        public static final int[] RecyclerView={
            0x010100c4, 0x7f010061, 0x7f010062, 0x7f010063, 
            0x7f010064
        };
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_layoutManager=1;
        public static final int RecyclerView_reverseLayout=3;
        public static final int RecyclerView_spanCount=2;
        public static final int RecyclerView_stackFromEnd=4;
        public static final int Rotate3dAnimation_fromDeg=1;
        public static final int Rotate3dAnimation_pivotX=3;
        public static final int Rotate3dAnimation_pivotY=4;
        public static final int Rotate3dAnimation_rollType=0;
        public static final int Rotate3dAnimation_toDeg=2;
        public static final int[] Rotate3dAnimation={
            0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b, 
            0x7f01006c
        };
        public static final int SwipeBackLayout_edge_flag=1;
        public static final int SwipeBackLayout_edge_size=0;
        public static final int SwipeBackLayout_shadow_bottom=4;
        public static final int SwipeBackLayout_shadow_left=2;
        public static final int SwipeBackLayout_shadow_right=3;
        public static final int[] SwipeBackLayout={
            0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 
            0x7f010097
        };
        public static final int TitlePageIndicator_android_background=2;
        public static final int TitlePageIndicator_android_textColor=1;
        public static final int TitlePageIndicator_android_textSize=0;
        public static final int TitlePageIndicator_clipPadding=4;
        public static final int TitlePageIndicator_footerColor=5;
        public static final int TitlePageIndicator_footerIndicatorHeight=8;
        public static final int TitlePageIndicator_footerIndicatorStyle=7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding=9;
        public static final int TitlePageIndicator_footerLineHeight=6;
        public static final int TitlePageIndicator_footerPadding=10;
        public static final int TitlePageIndicator_linePosition=11;
        public static final int TitlePageIndicator_selectedBold=12;
        public static final int TitlePageIndicator_selectedColor=3;
        public static final int TitlePageIndicator_titlePadding=13;
        public static final int TitlePageIndicator_topPadding=14;
        public static final int[] TitlePageIndicator={
            0x01010095, 0x01010098, 0x010100d4, 0x7f010005, 
            0x7f010108, 0x7f010109, 0x7f01010a, 0x7f01010b, 
            0x7f01010c, 0x7f01010d, 0x7f01010e, 0x7f01010f, 
            0x7f010110, 0x7f010111, 0x7f010112
        };
        public static final int UnderlinePageIndicator_android_background=0;
        public static final int UnderlinePageIndicator_fadeDelay=3;
        public static final int UnderlinePageIndicator_fadeLength=4;
        public static final int UnderlinePageIndicator_fades=2;
        public static final int UnderlinePageIndicator_selectedColor=1;
        public static final int[] UnderlinePageIndicator={
            0x010100d4, 0x7f010005, 0x7f01011f, 0x7f010120, 
            0x7f010121
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle=1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=5;
        public static final int[] ViewPagerIndicator={
            0x7f010127, 0x7f010128, 0x7f010129, 0x7f01012a, 
            0x7f01012b, 0x7f01012c
        };
        public static final int WaterRipples_image=0;
        public static final int WaterRipples_repeatCount=1;
        public static final int[] WaterRipples={
            0x7f01012d, 0x7f01012e
        };
    };
}
