package com.example.helpline;

public final class R {
    private R() { }

    public static final class array {
        private array() { }

        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static int preloaded_fonts = 2130903043;
    }

    public static final class color {
        private color() { }

        public static int black = 2131099682;
        public static int blue_grey_100 = 2131099683;
        public static int blue_grey_200 = 2131099684;
        public static int blue_grey_300 = 2131099685;
        public static int blue_grey_400 = 2131099686;
        public static int blue_grey_50 = 2131099687;
        public static int blue_grey_500 = 2131099688;
        public static int blue_grey_600 = 2131099689;
        public static int blue_grey_700 = 2131099690;
        public static int blue_grey_800 = 2131099691;
        public static int blue_grey_800_overlay = 2131099692;
        public static int blue_grey_900 = 2131099693;
        public static int green_100 = 2131099768;
        public static int green_200 = 2131099769;
        public static int green_300 = 2131099770;
        public static int green_400 = 2131099771;
        public static int green_50 = 2131099772;
        public static int green_500 = 2131099773;
        public static int green_600 = 2131099774;
        public static int green_700 = 2131099775;
        public static int green_800 = 2131099776;
        public static int green_900 = 2131099777;
        public static int green_A100 = 2131099778;
        public static int green_A200 = 2131099779;
        public static int green_A400 = 2131099780;
        public static int green_A700 = 2131099781;
        public static int grey_10 = 2131099782;
        public static int grey_100_ = 2131099783;
        public static int grey_20 = 2131099784;
        public static int grey_3 = 2131099785;
        public static int grey_40 = 2131099786;
        public static int grey_5 = 2131099787;
        public static int grey_60 = 2131099788;
        public static int grey_80 = 2131099789;
        public static int grey_90 = 2131099790;
        public static int grey_95 = 2131099791;
        public static int ic_launcher_background = 2131099794;
        public static int my_light_primary = 2131100261;
        public static int orange = 2131100264;
        public static int purple_200 = 2131100274;
        public static int red_100 = 2131100276;
        public static int red_200 = 2131100277;
        public static int red_300 = 2131100278;
        public static int red_400 = 2131100279;
        public static int red_50 = 2131100280;
        public static int red_500 = 2131100281;
        public static int red_600 = 2131100282;
        public static int red_700 = 2131100283;
        public static int red_800 = 2131100284;
        public static int red_900 = 2131100285;
        public static int red_A100 = 2131100286;
        public static int red_A200 = 2131100287;
        public static int red_A400 = 2131100288;
        public static int red_A700 = 2131100289;
        public static int trans = 2131100308;
        public static int white = 2131100311;
    }

    public static final class dimen {
        private dimen() { }

        public static int appbar_padding_top = 2131165266;
        public static int spacing_large = 2131165755;
        public static int spacing_medium = 2131165756;
        public static int spacing_middle = 2131165757;
        public static int spacing_mlarge = 2131165758;
        public static int spacing_mxlarge = 2131165759;
        public static int spacing_small = 2131165760;
        public static int spacing_smlarge = 2131165761;
        public static int spacing_xlarge = 2131165762;
        public static int spacing_xmedium = 2131165763;
        public static int spacing_xmlarge = 2131165764;
        public static int spacing_xsmall = 2131165765;
        public static int spacing_xxlarge = 2131165766;
        public static int spacing_xxxlarge = 2131165767;
    }

    public static final class drawable {
        private drawable() { }

        public static int baseline_add_24 = 2131230808;
        public static int baseline_add_photo_alternate_24 = 2131230809;
        public static int baseline_arrow_drop_up_24 = 2131230810;
        public static int baseline_attachment_24 = 2131230811;
        public static int baseline_audio_file_24 = 2131230812;
        public static int baseline_camera_alt_24 = 2131230813;
        public static int baseline_check_circle_24 = 2131230814;
        public static int baseline_delete_24 = 2131230815;
        public static int baseline_drafts_24 = 2131230816;
        public static int baseline_mic_24 = 2131230817;
        public static int baseline_search_24 = 2131230818;
        public static int baseline_video_library_24 = 2131230819;
        public static int baseline_videocam_24 = 2131230820;
        public static int bg_gradient = 2131230821;
        public static int btn_rounded_green_300 = 2131230830;
        public static int btn_rounded_red = 2131230831;
        public static int cam = 2131230832;
        public static int cases = 2131230835;
        public static int doted_bg = 2131230860;
        public static int ed_bg = 2131230861;
        public static int edit_text_round_bg_outline = 2131230862;
        public static int faq = 2131230863;
        public static int guideline = 2131230866;
        public static int home_bg = 2131230867;
        public static int ic_arrow_drop_grey = 2131230869;
        public static int ic_camera = 2131230876;
        public static int ic_expand_arrow = 2131230878;
        public static int ic_launcher_background = 2131230880;
        public static int ic_launcher_foreground = 2131230881;
        public static int img_code_verification = 2131230889;
        public static int img_number_verification = 2131230890;
        public static int kpk_police = 2131230891;
        public static int list_case = 2131230892;
        public static int log_out = 2131230893;
        public static int logo_yns = 2131230894;
        public static int no_task = 2131230924;
        public static int profile = 2131230937;
        public static int profile_camera = 2131230938;
        public static int rate_bg = 2131230939;
        public static int record = 2131230940;
        public static int reset = 2131230941;
        public static int round_bg = 2131230942;
        public static int stop = 2131230943;
        public static int stop_button = 2131230944;
        public static int upload = 2131230949;
        public static int upload_audio = 2131230950;
        public static int upload_audio_disable = 2131230951;
        public static int upload_file = 2131230952;
        public static int upload_file_disable = 2131230953;
        public static int upload_image = 2131230954;
        public static int upload_image_disable = 2131230955;
        public static int upload_video = 2131230956;
        public static int upload_video_disable = 2131230957;
        public static int yns_bg = 2131230958;
        public static int yns_logo = 2131230959;
    }

    public static final class font {
        private font() { }

        public static int asset = 2131296256;
        public static int cherry_cream_soda = 2131296257;
        public static int poppins = 2131296258;
        public static int poppins_medium = 2131296259;
    }

    public static final class id {
        private id() { }

        public static int ImageNo = 2131361797;
        public static int animation_view = 2131361875;
        public static int audio = 2131361881;
        public static int audioDelete = 2131361882;
        public static int audioPath = 2131361883;
        public static int audioSize = 2131361884;
        public static int btnAudio = 2131361906;
        public static int btnContinue = 2131361907;
        public static int btnExpend = 2131361908;
        public static int btnImages = 2131361909;
        public static int btnPhoto = 2131361910;
        public static int btnRecord = 2131361911;
        public static int btnRecordVideo = 2131361912;
        public static int btnResetPassword = 2131361913;
        public static int btnSignIn = 2131361914;
        public static int btnStop = 2131361915;
        public static int btnUpdate = 2131361916;
        public static int btnVerify = 2131361917;
        public static int btnVerify1 = 2131361918;
        public static int btnVideos = 2131361919;
        public static int camera = 2131361923;
        public static int captureImage = 2131361927;
        public static int card1 = 2131361928;
        public static int card2 = 2131361929;
        public static int card3 = 2131361930;
        public static int card4 = 2131361931;
        public static int casesList = 2131361933;
        public static int close = 2131361954;
        public static int countdown_text = 2131361969;
        public static int countdown_text1 = 2131361970;
        public static int createNewCase = 2131361972;
        public static int currentDate = 2131361973;
        public static int date = 2131361979;
        public static int descrpt = 2131361988;
        public static int district = 2131362003;
        public static int draft = 2131362005;
        public static int edCnic = 2131362022;
        public static int edConfirmPassword = 2131362023;
        public static int edDate = 2131362024;
        public static int edDiscription = 2131362025;
        public static int edDistrict = 2131362026;
        public static int edLocation = 2131362027;
        public static int edName = 2131362028;
        public static int edNewPassword = 2131362029;
        public static int edOTp = 2131362030;
        public static int edOTp1 = 2131362031;
        public static int edPassword = 2131362032;
        public static int edPhone = 2131362033;
        public static int edRePassword = 2131362034;
        public static int edTime = 2131362035;
        public static int edUsername = 2131362036;
        public static int email_login_form = 2131362039;
        public static int email_sign_in_button = 2131362040;
        public static int expendLayout = 2131362048;
        public static int faq = 2131362051;
        public static int fileNo = 2131362052;
        public static int gender = 2131362071;
        public static int guideline = 2131362083;
        public static int guideline2 = 2131362084;
        public static int guideline3 = 2131362085;
        public static int guideline4 = 2131362086;
        public static int guideline5 = 2131362087;
        public static int image = 2131362104;
        public static int imageDelete = 2131362105;
        public static int imagePath = 2131362106;
        public static int imageSize = 2131362107;
        public static int imageView = 2131362108;
        public static int imageView2 = 2131362109;
        public static int imageView3 = 2131362110;
        public static int imageView4 = 2131362111;
        public static int imageView5 = 2131362112;
        public static int imageView7 = 2131362113;
        public static int imgBack = 2131362114;
        public static int imgFront = 2131362115;
        public static int itemAudio = 2131362123;
        public static int itemDestrict = 2131362124;
        public static int itemLocation = 2131362125;
        public static int itemMedia = 2131362126;
        public static int itemName = 2131362127;
        public static int itemPhone = 2131362128;
        public static int itemProgress = 2131362129;
        public static int itemProgressbar = 2131362130;
        public static int itemVideo = 2131362131;
        public static int linearLayout = 2131362145;
        public static int linearLayout2 = 2131362146;
        public static int linearLayout3 = 2131362147;
        public static int linearLayout4 = 2131362148;
        public static int linearLayout5 = 2131362149;
        public static int linearLayout6 = 2131362150;
        public static int linearLayout7 = 2131362151;
        public static int linearLayout8 = 2131362152;
        public static int list = 2131362153;
        public static int llCodeVerify = 2131362156;
        public static int llPhoneVerify = 2131362157;
        public static int llVerify = 2131362158;
        public static int location = 2131362159;
        public static int loginPassword = 2131362160;
        public static int loginPhone = 2131362161;
        public static int login_form = 2131362162;
        public static int logout = 2131362163;
        public static int menu = 2131362187;
        public static int name = 2131362223;
        public static int notFound = 2131362239;
        public static int phone = 2131362261;
        public static int profileName = 2131362266;
        public static int progress = 2131362267;
        public static int progressLogin = 2131362268;
        public static int progressOtp = 2131362269;
        public static int progressOtp1 = 2131362270;
        public static int progress_bar = 2131362271;
        public static int radio_female = 2131362275;
        public static int radio_male = 2131362276;
        public static int recordAudio = 2131362278;
        public static int recordVideo = 2131362279;
        public static int regDistrict = 2131362281;
        public static int regPhone = 2131362282;
        public static int regProfile = 2131362283;
        public static int relativeLayout13 = 2131362284;
        public static int resend = 2131362285;
        public static int resend1 = 2131362286;
        public static int rlImageBack = 2131362294;
        public static int rlImageFront = 2131362295;
        public static int rootAudio = 2131362296;
        public static int rootImage = 2131362297;
        public static int rootVideo = 2131362298;
        public static int rvAudio = 2131362302;
        public static int rvDraft = 2131362303;
        public static int rvFiles = 2131362304;
        public static int rvImages = 2131362305;
        public static int rvUpload = 2131362306;
        public static int rvVideo = 2131362307;
        public static int searchBox = 2131362318;
        public static int selectAudio = 2131362329;
        public static int selectImage = 2131362330;
        public static int selectVideo = 2131362331;
        public static int sign_up_for_account = 2131362341;
        public static int spinerTitle = 2131362354;
        public static int standard_bottom_sheet = 2131362365;
        public static int submit = 2131362376;
        public static int text = 2131362402;
        public static int text1 = 2131362403;
        public static int textInputLayout = 2131362406;
        public static int textInputLayout2 = 2131362407;
        public static int textInputLayout3 = 2131362408;
        public static int textInputLayout4 = 2131362409;
        public static int textView = 2131362414;
        public static int textView1 = 2131362415;
        public static int textView2 = 2131362416;
        public static int textView3 = 2131362417;
        public static int textView4 = 2131362418;
        public static int textView5 = 2131362419;
        public static int textView9 = 2131362420;
        public static int time = 2131362433;
        public static int toolbar = 2131362438;
        public static int tvAudioCountdown = 2131362453;
        public static int tvCountdown = 2131362454;
        public static int tvForgetPassword = 2131362455;
        public static int tvType = 2131362456;
        public static int tv_file = 2131362457;
        public static int tv_progress = 2131362458;
        public static int type = 2131362460;
        public static int uploadFiles = 2131362465;
        public static int uploadImage = 2131362466;
        public static int uploadVideo = 2131362467;
        public static int video = 2131362470;
        public static int videoDelete = 2131362471;
        public static int videoNo = 2131362472;
        public static int videoPath = 2131362473;
        public static int videoSize = 2131362474;
    }

    public static final class layout {
        private layout() { }

        public static int activity_camera = 2131558428;
        public static int activity_draft = 2131558429;
        public static int activity_forget_password = 2131558430;
        public static int activity_home = 2131558431;
        public static int activity_login = 2131558432;
        public static int activity_main = 2131558433;
        public static int activity_password_updated = 2131558434;
        public static int activity_register = 2131558435;
        public static int activity_reset_password = 2131558436;
        public static int activity_show_files = 2131558437;
        public static int activity_upload = 2131558438;
        public static int activity_verify_otpactivity = 2131558439;
        public static int audio_item = 2131558440;
        public static int bottom_sheet_audio = 2131558441;
        public static int bottom_sheet_image = 2131558442;
        public static int bottom_sheet_video = 2131558443;
        public static int dialog_audio = 2131558464;
        public static int dialog_record = 2131558465;
        public static int dropdown_menu_popup_item = 2131558466;
        public static int image_dialog = 2131558467;
        public static int image_item = 2131558468;
        public static int item_list = 2131558469;
        public static int items_view_layout = 2131558470;
        public static int items_view_list = 2131558471;
        public static int search_dialog_layout = 2131558524;
        public static int upload_dialog = 2131558544;
        public static int upload_media_item = 2131558545;
        public static int video_dialog = 2131558546;
        public static int video_item = 2131558547;
    }

    public static final class mipmap {
        private mipmap() { }

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class raw {
        private raw() { }

        public static int record = 2131755008;
    }

    public static final class string {
        private string() { }

        public static int app_name = 2131820572;
    }

    public static final class style {
        private style() { }

        public static int Base_Theme_Helpline = 2131886170;
        public static int EditText_Flat_Grey = 2131886357;
        public static int EditText_Green = 2131886358;
        public static int Theme_Helpline = 2131886584;
        public static int UploadDialog = 2131886756;
    }

    public static final class xml {
        private xml() { }

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int provider_paths = 2132017154;
    }
}
