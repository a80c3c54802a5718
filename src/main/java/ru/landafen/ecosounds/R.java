package ru.landafen.ecosounds;

public final class R {

    private R() {
    }

    public static final class array {

        private array() {
        }

        public static final int programming_languages = 2130903040;
    }

    public static final class color {

        private color() {
        }

        public static final int Primary_header = 2131099648;
        public static final int Primary_header_bar = 2131099649;
        public static final int Primary_header_top = 2131099650;
        public static final int bar_color = 2131099684;
        public static final int black = 2131099685;
        public static final int ecosounds_color = 2131099741;
        public static final int ic_launcher_background = 2131099748;
        public static final int purple_200 = 2131100232;
        public static final int purple_500 = 2131100233;
        public static final int purple_700 = 2131100234;
        public static final int teal_200 = 2131100248;
        public static final int teal_700 = 2131100249;
        public static final int white = 2131100255;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int fab_margin = 2131165330;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int ic_baseline_audiotrack_24 = 2131230821;
        public static final int ic_baseline_auto_fix_high_24 = 2131230822;
        public static final int ic_baseline_exit_to_app_24 = 2131230823;
        public static final int ic_baseline_favorite_border_24 = 2131230824;
        public static final int ic_baseline_help_center_24 = 2131230825;
        public static final int ic_baseline_home_24 = 2131230826;
        public static final int ic_launcher_foreground = 2131230829;
        public static final int ic_outline_audiotrack_24 = 2131230837;
        public static final int ic_outline_auto_fix_high_24 = 2131230838;
        public static final int ic_outline_check_24 = 2131230839;
        public static final int ic_outline_exit_to_app_24 = 2131230840;
        public static final int ic_outline_home_24 = 2131230841;
        public static final int ic_outline_icon_clear = 2131230842;
        public static final int ic_outline_library_music_24 = 2131230843;
        public static final int ic_outline_timer_24 = 2131230844;
        public static final int ic_outline_timer_24_red = 2131230845;
        public static final int ic_outline_toggle_off_24 = 2131230846;
        public static final int ic_outline_toggle_on_24 = 2131230847;
        public static final int ic_outline_toggle_on_24_red = 2131230848;
        public static final int ic_outline_tune_24 = 2131230849;
        public static final int ic_round_timer_24_red_full = 2131230850;
        public static final int new_progress = 2131230880;
    }

    public static final class id {

        private id() {
        }

        public static final int blog_a = 2131296349;
        public static final int button = 2131296355;
        public static final int exit_app = 2131296443;
        public static final int menu_at = 2131296530;
        public static final int menu_cat = 2131296531;
        public static final int menu_favorite = 2131296532;
        public static final int menu_gl = 2131296533;
        public static final int menu_help = 2131296534;
        public static final int menu_mix = 2131296535;
        public static final int menu_relax = 2131296536;
        public static final int menu_search = 2131296537;
        public static final int menu_sounds = 2131296538;
        public static final int menu_timer_new = 2131296539;
        public static final int prg = 2131296612;
        public static final int site_a = 2131296655;
        public static final int site_eco = 2131296656;
        public static final int spinner = 2131296667;
        public static final int swipeContainer = 2131296689;
        public static final int timer_10min = 2131296725;
        public static final int timer_120min = 2131296726;
        public static final int timer_15min = 2131296727;
        public static final int timer_180min = 2131296728;
        public static final int timer_1min = 2131296729;
        public static final int timer_20min = 2131296730;
        public static final int timer_30min = 2131296731;
        public static final int timer_50min = 2131296732;
        public static final int timer_5min = 2131296733;
        public static final int timer_60min = 2131296734;
        public static final int timer_no = 2131296735;
        public static final int webView = 2131296764;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_main = 2131492892;
        public static final int activity_timer = 2131492893;
    }

    public static final class menu {

        private menu() {
        }

        public static final int menu = 2131558402;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;
    }

    public static final class string {

        private string() {
        }

        public static final int action_home = 2131755035;
        public static final int app_name = 2131755037;
        public static final int blog_a = 2131755039;
        public static final int menu_at = 2131755090;
        public static final int menu_cat = 2131755091;
        public static final int menu_exit = 2131755092;
        public static final int menu_favorites = 2131755093;
        public static final int menu_gl = 2131755094;
        public static final int menu_help = 2131755095;
        public static final int menu_mix = 2131755096;
        public static final int menu_relax = 2131755097;
        public static final int menu_search = 2131755098;
        public static final int menu_timer = 2131755099;
        public static final int site_a = 2131755142;
        public static final int site_eco = 2131755143;
        public static final int spinner_title = 2131755144;
        public static final int timer_1 = 2131755146;
        public static final int timer_10 = 2131755147;
        public static final int timer_120 = 2131755148;
        public static final int timer_15 = 2131755149;
        public static final int timer_180 = 2131755150;
        public static final int timer_20 = 2131755151;
        public static final int timer_30 = 2131755152;
        public static final int timer_5 = 2131755153;
        public static final int timer_50 = 2131755154;
        public static final int timer_60 = 2131755155;
        public static final int timer_no = 2131755156;
    }

    public static final class style {

        private style() {
        }

        public static final int DialogTheme = 2131820816;
        public static final int Theme_ЗвукиПрироды = 2131821150;
    }
}
