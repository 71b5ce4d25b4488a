package com.draleno.android.debug;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int tf_color_env_config_editor_text = 0x7f060160;
  }

  public static final class id {
    private id() {}

    public static final int applicationIdView = 0x7f090027;
    public static final int configItemGroup = 0x7f09009b;
    public static final int dateView = 0x7f0900aa;
    public static final int deviceManufacturerView = 0x7f0900b8;
    public static final int deviceModelView = 0x7f0900b9;
    public static final int deviceResolutionView = 0x7f0900ba;
    public static final int editor = 0x7f0900e4;
    public static final int goInformationButton = 0x7f090116;
    public static final int goLogListButton = 0x7f090117;
    public static final int goSwitchEnvironmentButton = 0x7f090118;
    public static final int listView = 0x7f090229;
    public static final int radioGroup = 0x7f09029a;
    public static final int signatureHashCodeView = 0x7f0902f0;
    public static final int signatureView = 0x7f0902f1;
    public static final int sizeView = 0x7f0902f3;
    public static final int textView = 0x7f090312;
    public static final int title = 0x7f090318;
    public static final int titleView = 0x7f09031a;
    public static final int uploadButton = 0x7f090477;
    public static final int versionCodeView = 0x7f09047b;
    public static final int versionNameView = 0x7f09047c;
    public static final int scrollView = 0x7f0902da;
  }

  public static final class layout {
    private layout() {}

    public static final int tf_activity_debug_entrance = 0x7f0c00da;
    public static final int tf_activity_env_switch = 0x7f0c00db;
    public static final int tf_activity_information = 0x7f0c00dc;
    public static final int tf_activity_log_file_list = 0x7f0c00dd;
    public static final int tf_activity_log_file_view = 0x7f0c00de;
    public static final int tf_view_env_config_editor = 0x7f0c00e6;
    public static final int tf_view_log_file_item = 0x7f0c00e7;
  }
}
