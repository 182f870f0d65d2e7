/*
 * Holds Android resource ids as int fields, grouped in nested classes by resource type: colors,
 * dimensions, drawables, view ids, layouts, menus, mipmaps, strings, styles and xml. Callers pass
 * these ids to Android resource and view lookups. Every field is public static and not final, so
 * it is read at run time instead of being folded into calling code. For the same reason, no field
 * can serve as a switch case label or an annotation value. The outer class and each group have
 * private constructors, so none is instantiated from outside.
 */
package news.banyumas.chord;

public final class ResourceIds {
  /**
   * Private, so the holder is reached only through its static nested groups.
   */
  private ResourceIds() {
  }

  /**
   * Ids of color resources, not colors. Passing one straight to a method that expects a color
   * value, such as setTextColor(int), paints with the id number itself. Resolve it first through
   * ContextCompat.getColor or Resources.getColor.
   */
  public static final class color {
    /**
     * Like every field in this class, black can be reassigned by any code in the process, and all
     * later readers see the new number. Changing a number only changes which resource the field
     * points at; it does not rename or move the resource.
     */
    public static int black = 2131034146;

    public static int black_alpha_40 = 2131034147;

    public static int colorAccent = 2131034167;

    public static int colorBackground = 2131034168;

    public static int colorError = 2131034169;

    public static int colorOnBackground = 2131034170;

    public static int colorOnError = 2131034171;

    public static int colorOnPrimary = 2131034172;

    public static int colorOnSecondary = 2131034173;

    public static int colorOnSurface = 2131034174;

    public static int colorPrimary = 2131034175;

    public static int colorPrimaryDark = 2131034176;

    public static int colorPrimaryLight = 2131034177;

    public static int colorSecondary = 2131034178;

    public static int colorSecondaryDark = 2131034179;

    public static int colorSecondaryLight = 2131034180;

    public static int colorSurface = 2131034181;

    public static int ic_launcher_background = 2131034246;

    public static int iconPrimaryColor = 2131034247;

    public static int iconSecondaryColor = 2131034248;

    public static int line = 2131034252;

    public static int primaryRippleColor = 2131034914;

    public static int secondaryRippleColor = 2131034926;

    public static int textMuted = 2131034941;

    public static int textPrimary = 2131034942;

    public static int textSecondary = 2131034943;

    public static int textTertiary = 2131034944;

    public static int translucent_scrim_bottom = 2131034947;

    public static int translucent_scrim_bottom_center = 2131034948;

    public static int translucent_scrim_top = 2131034949;

    public static int translucent_scrim_top_center = 2131034950;

    public static int white = 2131034952;

    private color() {
    }
  }

  /**
   * Ids of dimension resources. The size in pixels comes from Resources.getDimension or
   * getDimensionPixelSize at run time, so no value here is a size itself.
   */
  public static final class dimen {
    /**
     * _dp_1 and dp_1 are separate entries with different ids. So are _dp_10, _dp_2, _dp_5 and
     * _dp_7 and their counterparts without the leading underscore. Editing one resource leaves its
     * twin unchanged.
     */
    public static int _dp_1 = 2131099648;

    public static int _dp_10 = 2131099649;

    public static int _dp_2 = 2131099650;

    public static int _dp_5 = 2131099651;

    public static int _dp_7 = 2131099652;

    public static int activity_horizontal_margin = 2131099734;

    public static int activity_vertical_margin = 2131099735;

    public static int album_cover_height = 2131099736;

    public static int album_title = 2131099737;

    public static int album_title_padding = 2131099738;

    public static int app_bar_height = 2131099739;

    public static int backdrop_subtitle = 2131099741;

    public static int backdrop_title = 2131099742;

    public static int card_album_radius = 2131099745;

    public static int card_margin = 2131099746;

    public static int detail_backdrop_height = 2131099807;

    public static int dp_0 = 2131099810;

    public static int dp_0_5 = 2131099811;

    public static int dp_0_7 = 2131099812;

    public static int dp_0_8 = 2131099813;

    public static int dp_0_9 = 2131099814;

    public static int dp_1 = 2131099815;

    public static int dp_10 = 2131099816;

    public static int dp_100 = 2131099817;

    public static int dp_11 = 2131099818;

    public static int dp_112 = 2131099819;

    public static int dp_12 = 2131099820;

    public static int dp_120 = 2131099821;

    public static int dp_124 = 2131099822;

    public static int dp_128 = 2131099823;

    public static int dp_12_2 = 2131099824;

    public static int dp_13 = 2131099825;

    public static int dp_14 = 2131099826;

    public static int dp_140 = 2131099827;

    public static int dp_142 = 2131099828;

    public static int dp_145 = 2131099829;

    public static int dp_15 = 2131099830;

    public static int dp_150 = 2131099831;

    public static int dp_16 = 2131099832;

    public static int dp_160 = 2131099833;

    public static int dp_165 = 2131099834;

    public static int dp_167 = 2131099835;

    public static int dp_17 = 2131099836;

    public static int dp_17_5 = 2131099837;

    public static int dp_18 = 2131099838;

    public static int dp_180 = 2131099839;

    public static int dp_19 = 2131099840;

    public static int dp_198 = 2131099841;

    public static int dp_2 = 2131099842;

    public static int dp_20 = 2131099843;

    public static int dp_200 = 2131099844;

    public static int dp_214 = 2131099845;

    public static int dp_228 = 2131099846;

    public static int dp_23 = 2131099847;

    public static int dp_24 = 2131099848;

    public static int dp_248 = 2131099849;

    public static int dp_25 = 2131099850;

    public static int dp_254 = 2131099851;

    public static int dp_26 = 2131099852;

    public static int dp_27 = 2131099853;

    public static int dp_270 = 2131099854;

    public static int dp_272 = 2131099855;

    public static int dp_275 = 2131099856;

    public static int dp_28 = 2131099857;

    public static int dp_3 = 2131099858;

    public static int dp_30 = 2131099859;

    public static int dp_306 = 2131099860;

    public static int dp_31 = 2131099861;

    public static int dp_317 = 2131099862;

    public static int dp_32 = 2131099863;

    public static int dp_33 = 2131099864;

    public static int dp_34 = 2131099865;

    public static int dp_35 = 2131099866;

    public static int dp_36 = 2131099867;

    public static int dp_360 = 2131099868;

    public static int dp_4 = 2131099869;

    public static int dp_40 = 2131099870;

    public static int dp_400 = 2131099871;

    public static int dp_404 = 2131099872;

    public static int dp_42 = 2131099873;

    public static int dp_44 = 2131099874;

    public static int dp_45 = 2131099875;

    public static int dp_46 = 2131099876;

    public static int dp_48 = 2131099877;

    public static int dp_5 = 2131099878;

    public static int dp_50 = 2131099879;

    public static int dp_52 = 2131099880;

    public static int dp_54 = 2131099881;

    public static int dp_56 = 2131099882;

    public static int dp_6 = 2131099883;

    public static int dp_60 = 2131099884;

    public static int dp_62 = 2131099885;

    public static int dp_64 = 2131099886;

    public static int dp_65 = 2131099887;

    public static int dp_7 = 2131099888;

    public static int dp_70 = 2131099889;

    public static int dp_72 = 2131099890;

    public static int dp_720 = 2131099891;

    public static int dp_75 = 2131099892;

    public static int dp_76 = 2131099893;

    public static int dp_77 = 2131099894;

    public static int dp_8 = 2131099895;

    public static int dp_80 = 2131099896;

    public static int dp_9 = 2131099897;

    public static int dp_90 = 2131099898;

    public static int dp_93 = 2131099899;

    public static int dp_96 = 2131099900;

    public static int dp_97 = 2131099901;

    public static int fab_margin = 2131099902;

    public static int ic_album_overflow_height = 2131099913;

    public static int ic_album_overflow_margin_top = 2131099914;

    public static int ic_album_overflow_width = 2131099915;

    public static int item_offset = 2131099916;

    public static int item_width = 2131099920;

    public static int songs_count = 2131100574;

    public static int songs_count_padding_bottom = 2131100575;

    public static int text_margin = 2131100585;

    public static int toolbar_height = 2131100586;

    private dimen() {
    }
  }

  /**
   * Ids of drawable resources, loaded with ContextCompat.getDrawable or handed to
   * setImageResource.
   */
  public static final class drawable {
    public static int background_toolbar_translucent = 2131165308;

    public static int guitar = 2131165344;

    public static int ic_add_circle_outline_black_24dp = 2131165345;

    public static int ic_align_center_black_24dp = 2131165346;

    public static int ic_align_left_black_24dp = 2131165347;

    public static int ic_arrow_forward_black_24dp = 2131165351;

    public static int ic_baseline_brightness_6_24 = 2131165352;

    public static int ic_baseline_more_vert_24 = 2131165353;

    public static int ic_close_black_24dp = 2131165363;

    public static int ic_copyright_black_24dp = 2131165364;

    /**
     * The three favorite icons are distinct drawables with their own ids. Code that switches
     * between them must name each field.
     */
    public static int ic_favorite_black_24dp = 2131165365;

    public static int ic_favorite_border_black_24dp = 2131165366;

    public static int ic_favorite_secondary_24dp = 2131165367;

    public static int ic_fiber_manual_record_black_24dp = 2131165368;

    public static int ic_history_black_24dp = 2131165369;

    public static int ic_mic_black_24dp = 2131165375;

    public static int ic_play_circle_filled_black_24dp = 2131165381;

    public static int ic_remove_circle_outline_black_24dp = 2131165382;

    public static int ic_stop_black_24dp = 2131165385;

    public static int spotify = 2131165464;

    public static int youtube = 2131165469;

    public static int youtube_music = 2131165470;

    private drawable() {
    }
  }

  /**
   * View ids, passed to findViewById on a view or activity. The lookup returns null when the
   * inflated tree holds no view with that id.
   */
  public static final class id {
    /**
     * adView0 through adView4 run one apart here. Adding an index to adView0 stays correct only
     * while these five literals keep that spacing; naming each field does not depend on it.
     */
    public static int adView0 = 2131230791;

    public static int adView1 = 2131230792;

    public static int adView2 = 2131230793;

    public static int adView3 = 2131230794;

    public static int adView4 = 2131230795;

    public static int ad_advertiser = 2131230796;

    public static int ad_app_icon = 2131230797;

    public static int ad_body = 2131230798;

    public static int ad_call_to_action = 2131230799;

    public static int ad_headline = 2131230800;

    public static int ad_media = 2131230801;

    public static int ad_price = 2131230802;

    public static int ad_stars = 2131230803;

    public static int ad_store = 2131230804;

    public static int appbar = 2131230818;

    public static int banyak_dimainkan = 2131230826;

    public static int bookmark = 2131230834;

    public static int button_cancel = 2131230846;

    public static int button_collection = 2131230847;

    public static int button_subscribe = 2131230848;

    /**
     * A ChipGroup reports its checked chip by view id, and getCheckedChipId returns View.NO_ID
     * when none is checked. Because these fields are not constants, compare them with if/else
     * rather than switch.
     */
    public static int chipArtist = 2131230864;

    public static int chipFavorite = 2131230865;

    public static int chipGroup = 2131230866;

    public static int chipMostPlayed = 2131230867;

    public static int chipRecent = 2131230868;

    public static int chipRecording = 2131230869;

    public static int chipSpotify = 2131230870;

    public static int chipYoutube = 2131230871;

    public static int chord = 2131230872;

    public static int collection = 2131230882;

    public static int coordinator = 2131230891;

    public static int delete = 2131230905;

    public static int divider_top = 2131230922;

    public static int exit = 2131230947;

    public static int fabCenter = 2131230951;

    public static int fabCenter0 = 2131230952;

    public static int fabMinus = 2131230953;

    public static int fabPlus = 2131230954;

    public static int fabRecord = 2131230955;

    public static int floating_search_view = 2131230969;

    public static int frameNativeAd = 2131230972;

    public static int history = 2131230986;

    public static int iv = 2131231008;

    public static int llTitle = 2131231024;

    /**
     * Ten of the fourteen ll_ ids share their suffix with an rv_ id below, for example ll_history
     * and rv_history. ll_tervaforit and rv_terfavorit differ in spelling, so search for both when
     * tracing that pair.
     */
    public static int ll_artis_pendatang_baru = 2131231025;

    public static int ll_artis_populer = 2131231026;

    public static int ll_banyak_dimainkan = 2131231027;

    public static int ll_chord_terbaru = 2131231028;

    public static int ll_getting_started = 2131231029;

    public static int ll_history = 2131231030;

    public static int ll_mainkan_juga = 2131231031;

    public static int ll_most_play_week = 2131231032;

    public static int ll_populer_minggu_ini = 2131231033;

    public static int ll_seekbar = 2131231034;

    public static int ll_spotify = 2131231035;

    public static int ll_subscription = 2131231036;

    public static int ll_tervaforit = 2131231037;

    public static int ll_youtube = 2131231038;

    public static int materialCardView = 2131231046;

    public static int most_play_week = 2131231079;

    public static int nestedScrollView = 2131231112;

    public static int progressbar = 2131231169;

    public static int rate = 2131231171;

    public static int recording = 2131231173;

    public static int remove = 2131231176;

    public static int rv = 2131231186;

    public static int rv_artis_pendatang_baru = 2131231187;

    public static int rv_artis_populer = 2131231188;

    public static int rv_banyak_dimainkan = 2131231189;

    public static int rv_chord_terbaru = 2131231190;

    public static int rv_history = 2131231191;

    public static int rv_mainkan_juga = 2131231192;

    public static int rv_most_play_week = 2131231193;

    public static int rv_populer_minggu_ini = 2131231194;

    public static int rv_spotify = 2131231195;

    public static int rv_terfavorit = 2131231196;

    public static int rv_youtube = 2131231197;

    public static int searchArtist = 2131231208;

    public static int seekbar = 2131231227;

    public static int share = 2131231232;

    public static int speech = 2131231252;

    public static int subscribe = 2131231275;

    public static int subtitle = 2131231276;

    public static int subtitleList = 2131231277;

    public static int switchBtn = 2131231281;

    public static int tervaforit = 2131231297;

    public static int title = 2131231315;

    public static int titleList = 2131231317;

    public static int toolbar = 2131231320;

    public static int toolbar_subtitle = 2131231321;

    public static int tv1 = 2131231336;

    public static int tvEmpty = 2131231337;

    public static int tvTitle = 2131231338;

    public static int webview = 2131231353;

    private id() {
    }
  }

  /**
   * Layout ids, passed to setContentView or LayoutInflater.inflate. These throw
   * Resources.NotFoundException when the id matches no packaged layout.
   */
  public static final class layout {
    public static int activity_list = 2131427357;

    public static int activity_main = 2131427358;

    public static int activity_read = 2131427359;

    public static int activity_spalshscreen = 2131427360;

    public static int ad_native = 2131427361;

    public static int chord_card = 2131427365;

    public static int record_card = 2131427471;

    public static int suscribe_dialog = 2131427479;

    private layout() {
    }
  }

  /**
   * Menu resource ids, inflated into a Menu with MenuInflater.inflate.
   */
  public static final class menu {
    public static int menu_main = 2131558400;

    public static int menu_read = 2131558401;

    public static int menu_records = 2131558402;

    private menu() {
    }
  }

  /**
   * Ids of mipmap resources, loaded the same way as drawables.
   */
  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;

    private mipmap() {
    }
  }

  /**
   * String ids, resolved with getString or passed to APIs that accept an id, such as setText(int)
   * and Toast.makeText. Concatenating a field into text inserts the number, not the string.
   */
  public static final class string {
    public static int ad = 2131820571;

    public static int add_new_collection = 2131820572;

    public static int added_to_collection = 2131820573;

    public static int already_subscribe = 2131820574;

    public static int app_name = 2131820576;

    public static int artis_pendatang_baru = 2131820578;

    public static int artis_populer = 2131820579;

    public static int banyak_dimainkan = 2131820580;

    public static int beri_kami_nilai = 2131820581;

    public static int berlangganan = 2131820582;

    public static int berlangganan_sekarang = 2131820583;

    public static int berlangganan_untuk_menambah_daftar_koleksi_kunci_lagu_hingga_50_item = 2131820584;

    /**
     * bookmark, banyak_dimainkan, delete, exit and share also exist in the id group, with other
     * numbers. The nested class, not the name, decides which resource a reference reaches. For
     * example, passing the view id bookmark to getString throws Resources.NotFoundException.
     */
    public static int bookmark = 2131820585;

    public static int buka_koleksi = 2131820592;

    public static int cari_artis_lagu = 2131820600;

    public static int cari_lagu = 2131820601;

    public static int chord_e = 2131820605;

    public static int chord_terbaru = 2131820606;

    public static int chord_tidak_ditemukan = 2131820607;

    public static int collection_removed = 2131820609;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131820610;

    public static int daftar_rekaman = 2131820631;

    public static int dark_mode = 2131820632;

    public static int default_web_client_id = 2131820633;

    public static int delete = 2131820634;

    public static int exit = 2131820637;

    public static int failed_to_play = 2131820642;

    public static int gcm_defaultSenderId = 2131820646;

    public static int go_premium = 2131820647;

    /**
     * This entry and its neighbors default_web_client_id, gcm_defaultSenderId, google_app_id,
     * google_crash_reporting_api_key, google_storage_bucket and project_id name Firebase project
     * settings. Only their resource ids appear here; the text they resolve to lives in the string
     * resources.
     */
    public static int google_api_key = 2131820648;

    public static int google_app_id = 2131820649;

    public static int google_crash_reporting_api_key = 2131820650;

    public static int google_storage_bucket = 2131820651;

    public static int koleksiku = 2131820655;

    public static int kosong = 2131820656;

    public static int kumpulan_chord_dan_lirik_lagu_indonesia = 2131820657;

    public static int kunci_gitar_lengkap = 2131820658;

    public static int lain_kali = 2131820659;

    public static int lainnya = 2131820660;

    public static int lebih_dari_10_ribu_koleksi_lagu_indonesia_dan_mancanegara = 2131820661;

    public static int main_description = 2131820678;

    public static int mainkan_juga = 2131820679;

    public static int mau_koleksi_lebih_besar = 2131820702;

    public static int more_than_5 = 2131820703;

    public static int more_than_50 = 2131820704;

    public static int most_play_this_week = 2131820705;

    public static int mulai_dengan_lagu_dari_koleksimu = 2131820768;

    public static int mulai_sekarang = 2131820769;

    public static int new_chord = 2131820773;

    public static int off = 2131820778;

    public static int on = 2131820787;

    public static int populer_minggu_ini = 2131820793;

    public static int premium_button = 2131820795;

    public static int press_back_again = 2131820796;

    public static int project_id = 2131820797;

    public static int recently_played = 2131820798;

    public static int record_saved = 2131820799;

    public static int refresh = 2131820800;

    public static int rekam_sepuasnya = 2131820801;

    public static int share = 2131820813;

    public static int siap_bermain = 2131820814;

    public static int siap_bermain_gitar = 2131820815;

    public static int subscribe_description = 2131820819;

    public static int switch_theme = 2131820821;

    public static int tekan_untuk_mendengarkan = 2131820822;

    public static int terakhir_dimainkan = 2131820823;

    public static int terfavorit = 2131820824;

    public static int tidak_dapat_merekam = 2131820825;

    public static int title_item_detail = 2131820826;

    public static int title_subscribe_speech = 2131820827;

    public static int top_on_spotify = 2131820828;

    public static int tranding_on_youtube_music = 2131820829;

    public static int your_recording = 2131820833;

    public static int youtube_music_tranding = 2131820834;

    private string() {
    }
  }

  /**
   * Style and theme ids. A theme given to setTheme must be applied before setContentView, because
   * views already inflated keep the attributes they were built with.
   */
  public static final class style {
    public static int AppTheme = 2131886091;

    public static int AppTheme_ActionBar_Transparent = 2131886092;

    public static int AppTheme_AppBarOverlay = 2131886093;

    public static int AppTheme_NoActionBar = 2131886094;

    public static int AppTheme_PopupOverlay = 2131886095;

    public static int AppTheme_Transparent = 2131886096;

    public static int SCBSwitch = 2131886459;

    public static int SplashScreenTheme = 2131886522;

    private style() {
    }
  }

  /**
   * Ids of XML resources, which Resources.getXml opens as an XmlResourceParser.
   */
  public static final class xml {
    public static int data_extraction_rules = 2132017153;

    public static int filepaths = 2132017154;

    /**
     * FirebaseRemoteConfig.setDefaultsAsync accepts an XML resource id, so this field can be
     * passed to it directly.
     */
    public static int remote_config_defaults = 2132017158;

    private xml() {
    }
  }
}
