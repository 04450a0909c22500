package inc.ice.icesignagebusinessownerapp;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131034145;

    public static int ic_launcher_background = 2131034170;

    public static int white = 2131034209;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background = 2131165279;

    public static int ic_launcher_foreground = 2131165280;

    public static int ice_logo_trans = 2131165281;

    public static int logo_ice_signage = 2131165283;

    public static int screen = 2131165297;

    public static int screen_group = 2131165298;

    public static int splash_icon = 2131165299;

    private drawable() {}
  }

  public static final class font {
    public static int plusjakartasans_bold = 2131230720;

    public static int plusjakartasans_medium = 2131230721;

    public static int plusjakartasans_regular = 2131230722;

    public static int plusjakartasans_semibold = 2131230723;

    public static int spacemono_regular = 2131230724;

    private font() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131623964;

    private string() {}
  }

  public static final class style {
    public static int Theme_ICESignageBusinessOwnerApp = 2131689749;

    public static int Theme_ICESignageBusinessOwnerApp_Splash = 2131689750;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2131820544;

    public static int data_extraction_rules = 2131820545;

    public static int file_paths = 2131820546;

    private xml() {}
  }
}
