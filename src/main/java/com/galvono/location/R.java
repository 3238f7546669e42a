package com.galvono.location;

public final class R
{
  public static final class drawable
  {
    public static final int cityhot_edittext_bg = 2130837612;
    public static final int item_selector = 2130837710;
    public static final int text_selector = 2130837756;
    public static final int title_bar_background = 2130837757;
    public static final int wb_btn_off_normal = 2130837776;
    public static final int wb_city_search_bg = 2130837777;
    public static final int wb_search_icon = 2130837778;
  }

  public static final class id
  {
    public static final int alpha = 2131559151;
    public static final int city = 2131559149;
    public static final int ll_item = 2131559150;
    public static final int lng_city = 2131559055;
    public static final int locate = 2131559053;
    public static final int locateHint = 2131559054;
    public static final int name = 2131559152;
    public static final int pbLocate = 2131559056;
    public static final int recentHint = 2131559226;
    public static final int recent_city = 2131559227;
  }

  public static final class layout
  {
    public static final int frist_list_item = 2130968695;
    public static final int item_city = 2130968701;
    public static final int list_item = 2130968702;
    public static final int overlay = 2130968717;
    public static final int recent_city = 2130968720;
    public static final int total_item = 2130968736;
  }

  public static final class string
  {
    public static final int app_name = 2131165239;
  }
}
