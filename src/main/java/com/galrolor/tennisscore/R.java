package com.galrolor.tennisscore;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int activity_close_exit = 0x7f01000c;
        public static final int activity_open_enter = 0x7f01000d;
    }

    public static final class array {
        private array() {
        }

        public static final int ti_break = 0x7f030000;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 0x7f060021;
        public static final int blue = 0x7f060022;
        public static final int colorAccent = 0x7f06002f;
        public static final int colorPrimary = 0x7f060030;
        public static final int colorPrimaryDark = 0x7f060031;
        public static final int cyan = 0x7f060032;
        public static final int grass = 0x7f060061;
        public static final int green = 0x7f060062;
        public static final int green1 = 0x7f060063;
        public static final int lightBlue = 0x7f060066;
        public static final int light_cyan = 0x7f060067;
        public static final int myBlue = 0x7f060270;
        public static final int myGreen = 0x7f060271;
        public static final int myYellow = 0x7f060272;
        public static final int pure = 0x7f06027d;
        public static final int purple_200 = 0x7f06027e;
        public static final int purple_500 = 0x7f06027f;
        public static final int purple_700 = 0x7f060280;
        public static final int red = 0x7f060281;
        public static final int teal_200 = 0x7f06028e;
        public static final int teal_700 = 0x7f06028f;
        public static final int transparent_cyan = 0x7f060292;
        public static final int violet = 0x7f060293;
        public static final int white = 0x7f060294;
        public static final int white1 = 0x7f060295;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int delay_text_size = 0x7f07005e;
        public static final int h15 = 0x7f070094;
        public static final int ib_size_100 = 0x7f07009c;
        public static final int ib_size_150 = 0x7f07009d;
        public static final int ib_size_24 = 0x7f07009e;
        public static final int ib_size_40 = 0x7f07009f;
        public static final int ib_size_48 = 0x7f0700a0;
        public static final int ib_size_96 = 0x7f0700a1;
        public static final int margin_10 = 0x7f0701cb;
        public static final int margin_100 = 0x7f0701cc;
        public static final int margin_20 = 0x7f0701cd;
        public static final int margin_25 = 0x7f0701ce;
        public static final int margin_3 = 0x7f0701cf;
        public static final int margin_5 = 0x7f0701d0;
        public static final int margin_50 = 0x7f0701d1;
        public static final int padding_30 = 0x7f0702c9;
        public static final int text_size_10 = 0x7f0702ca;
        public static final int text_size_100 = 0x7f0702cb;
        public static final int text_size_11 = 0x7f0702cc;
        public static final int text_size_14 = 0x7f0702cd;
        public static final int text_size_15 = 0x7f0702ce;
        public static final int text_size_16 = 0x7f0702cf;
        public static final int text_size_18 = 0x7f0702d0;
        public static final int text_size_20 = 0x7f0702d1;
        public static final int text_size_200 = 0x7f0702d2;
        public static final int text_size_22 = 0x7f0702d3;
        public static final int text_size_25 = 0x7f0702d4;
        public static final int text_size_26 = 0x7f0702d5;
        public static final int text_size_35 = 0x7f0702d6;
        public static final int text_size_40 = 0x7f0702d7;
        public static final int text_size_50 = 0x7f0702d8;
        public static final int text_size_60 = 0x7f0702d9;
        public static final int text_size_70 = 0x7f0702da;
        public static final int time_text_size = 0x7f0702db;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int clear = 0x7f080081;
        public static final int colors = 0x7f080082;
        public static final int cup = 0x7f080083;
        public static final int dialog_corner = 0x7f080089;
        public static final int dialog_corner_translucent = 0x7f08008a;
        public static final int down_app1 = 0x7f08008b;
        public static final int email = 0x7f08008c;
        public static final int font = 0x7f08008d;
        public static final int h = 0x7f08008e;
        public static final int ic_launcher_background = 0x7f080093;
        public static final int ic_launcher_foreground = 0x7f080094;
        public static final int list = 0x7f08009d;
        public static final int logo = 0x7f08009e;
        public static final int logo1 = 0x7f08009f;
        public static final int logo2 = 0x7f0800a0;
        public static final int return_home = 0x7f0800e8;
        public static final int setting = 0x7f0800e9;
        public static final int share = 0x7f0800ea;
        public static final int star = 0x7f0800eb;
        public static final int start = 0x7f0800ec;
        public static final int stop = 0x7f0800ed;
        public static final int swap = 0x7f0800ee;
        public static final int swap_serve = 0x7f0800ef;
        public static final int tennis = 0x7f0800f0;
        public static final int two_color_background = 0x7f0800f4;
        public static final int two_color_background_p = 0x7f0800f5;
        public static final int undo = 0x7f0800f6;
        public static final int up_photo = 0x7f0800f7;
        public static final int users = 0x7f0800f8;
        public static final int video = 0x7f0800f9;
        public static final int winner = 0x7f0800fa;
        public static final int winner1 = 0x7f0800fb;
    }

    public static final class id {
        private id() {
        }

        public static final int container = 0x7f09007c;
        public static final int grid_view = 0x7f0900cb;
        public static final int icon_clear = 0x7f0900d6;
        public static final int icon_email = 0x7f0900d7;
        public static final int icon_photo = 0x7f0900d9;
        public static final int icon_rate = 0x7f0900da;
        public static final int icon_share = 0x7f0900db;
        public static final int icon_video = 0x7f0900dc;
        public static final int id_ad_time = 0x7f0900dd;
        public static final int id_app_name = 0x7f0900de;
        public static final int id_best_of = 0x7f0900df;
        public static final int id_bottom = 0x7f0900e0;
        public static final int id_close = 0x7f0900e1;
        public static final int id_divider = 0x7f0900e2;
        public static final int id_divider1 = 0x7f0900e3;
        public static final int id_divider2 = 0x7f0900e4;
        public static final int id_divider3 = 0x7f0900e5;
        public static final int id_divider4 = 0x7f0900e6;
        public static final int id_double = 0x7f0900e7;
        public static final int id_down_time = 0x7f0900e8;
        public static final int id_five_set = 0x7f0900e9;
        public static final int id_game = 0x7f0900ea;
        public static final int id_game_name = 0x7f0900eb;
        public static final int id_games_left = 0x7f0900ec;
        public static final int id_games_right = 0x7f0900ed;
        public static final int id_iv_photo = 0x7f0900ee;
        public static final int id_list = 0x7f0900ef;
        public static final int id_logo = 0x7f0900f0;
        public static final int id_main = 0x7f0900f1;
        public static final int id_middle = 0x7f0900f2;
        public static final int id_middle_bottom = 0x7f0900f3;
        public static final int id_no_ad = 0x7f0900f4;
        public static final int id_one_set = 0x7f0900f5;
        public static final int id_photo = 0x7f0900f6;
        public static final int id_photo_left_bottom = 0x7f0900f7;
        public static final int id_photo_left_top = 0x7f0900f8;
        public static final int id_photo_right_bottom = 0x7f0900f9;
        public static final int id_photo_right_top = 0x7f0900fa;
        public static final int id_player1 = 0x7f0900fb;
        public static final int id_player2 = 0x7f0900fc;
        public static final int id_player3 = 0x7f0900fd;
        public static final int id_player4 = 0x7f0900fe;
        public static final int id_player_left_bottom = 0x7f0900ff;
        public static final int id_player_left_top = 0x7f090100;
        public static final int id_player_right_bottom = 0x7f090101;
        public static final int id_player_right_top = 0x7f090102;
        public static final int id_race_schedule = 0x7f090103;
        public static final int id_reason = 0x7f090104;
        public static final int id_referee = 0x7f090105;
        public static final int id_score_left = 0x7f090106;
        public static final int id_score_right = 0x7f090107;
        public static final int id_screen = 0x7f090108;
        public static final int id_serve_left = 0x7f090109;
        public static final int id_serve_left_bottom = 0x7f09010a;
        public static final int id_serve_right = 0x7f09010b;
        public static final int id_serve_right_bottom = 0x7f09010c;
        public static final int id_set = 0x7f09010d;
        public static final int id_set_logo = 0x7f09010e;
        public static final int id_sets_left = 0x7f09010f;
        public static final int id_sets_right = 0x7f090110;
        public static final int id_settings = 0x7f090111;
        public static final int id_show_photo = 0x7f090112;
        public static final int id_single = 0x7f090113;
        public static final int id_single_double = 0x7f090114;
        public static final int id_start = 0x7f090115;
        public static final int id_stop_player1 = 0x7f090116;
        public static final int id_stop_player2 = 0x7f090117;
        public static final int id_stop_winner = 0x7f090118;
        public static final int id_three_set = 0x7f090119;
        public static final int id_tiebreak = 0x7f09011a;
        public static final int id_tv_down = 0x7f09011b;
        public static final int id_tv_game_name = 0x7f09011c;
        public static final int id_tv_referee = 0x7f09011d;
        public static final int id_undo = 0x7f09011e;
        public static final int id_up_photo = 0x7f09011f;
        public static final int id_video = 0x7f090120;
        public static final int toolbar = 0x7f090216;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_main = 0x7f0c001c;
        public static final int activity_score_list = 0x7f0c001d;
        public static final int activity_set_ad = 0x7f0c001e;
        public static final int activity_splash = 0x7f0c001f;
        public static final int doubles = 0x7f0c0030;
        public static final int down_app = 0x7f0c0031;
        public static final int game_name = 0x7f0c0032;
        public static final int list_item_ad = 0x7f0c0033;
        public static final int list_item_layout = 0x7f0c0034;
        public static final int main = 0x7f0c003a;
        public static final int new_doubles = 0x7f0c0069;
        public static final int new_single = 0x7f0c006a;
        public static final int photo = 0x7f0c0071;
        public static final int set_ad = 0x7f0c0075;
        public static final int settings = 0x7f0c0076;
        public static final int show_photo = 0x7f0c0077;
        public static final int single = 0x7f0c0078;
        public static final int winner = 0x7f0c007a;
    }

    public static final class menu {
        private menu() {
        }

        public static final int designer = 0x7f0e0000;
        public static final int set_ad = 0x7f0e0001;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_round = 0x7f0f0001;
    }

    public static final class string {
        private string() {
        }

        public static final int accidental = 0x7f11001b;
        public static final int app_name = 0x7f11001d;
        public static final int best_of = 0x7f11001f;
        public static final int cad = 0x7f110026;
        public static final int cancel = 0x7f110027;
        public static final int clear = 0x7f11002b;
        public static final int confirm = 0x7f11002d;
        public static final int continueB = 0x7f11002e;
        public static final int continue_last_game = 0x7f11002f;
        public static final int csd = 0x7f110030;
        public static final int delete = 0x7f110031;
        public static final int doubles = 0x7f110032;
        public static final int end_game = 0x7f110033;
        public static final int enter_pass = 0x7f110034;
        public static final int five = 0x7f11003a;
        public static final int game_record = 0x7f11003b;
        public static final int game_v = 0x7f11003c;
        public static final int long_game = 0x7f110040;
        public static final int match_name = 0x7f11004c;
        public static final int next = 0x7f1100a1;
        public static final int ng = 0x7f1100a2;
        public static final int no_ad = 0x7f1100a3;
        public static final int no_items = 0x7f1100a4;
        public static final int no_set = 0x7f1100a5;
        public static final int one = 0x7f1100a6;
        public static final int password_err = 0x7f1100a7;
        public static final int player1 = 0x7f1100ad;
        public static final int player2 = 0x7f1100ae;
        public static final int player3 = 0x7f1100af;
        public static final int player4 = 0x7f1100b0;
        public static final int player_one = 0x7f1100b1;
        public static final int player_two = 0x7f1100b2;
        public static final int race_schedule = 0x7f1100b3;
        public static final int reason = 0x7f1100b4;
        public static final int referee = 0x7f1100b5;
        public static final int returnH = 0x7f1100b6;
        public static final int select66 = 0x7f1100bb;
        public static final int select_ad = 0x7f1100bc;
        public static final int set_v = 0x7f1100bd;
        public static final int seven = 0x7f1100be;
        public static final int share = 0x7f1100bf;
        public static final int show_ad_time = 0x7f1100c0;
        public static final int show_photo = 0x7f1100c1;
        public static final int singles = 0x7f1100c4;
        public static final int ssp = 0x7f1100c5;
        public static final int star = 0x7f1100c6;
        public static final int start = 0x7f1100c7;
        public static final int stop_reason = 0x7f1100c9;
        public static final int swap = 0x7f1100ca;
        public static final int team_one = 0x7f1100cb;
        public static final int team_two = 0x7f1100cc;
        public static final int ten = 0x7f1100cd;
        public static final int three = 0x7f1100ce;
        public static final int tiebreak = 0x7f1100cf;
        public static final int tiebreak10 = 0x7f1100d0;
        public static final int tips = 0x7f1100d1;
        public static final int undo = 0x7f1100d2;
        public static final int user_list = 0x7f1100d3;
        public static final int winner = 0x7f1100d4;
        public static final int wonVS = 0x7f1100d5;
        public static final int wtg = 0x7f1100d6;
    }

    public static final class style {
        private style() {
        }

        public static final int DialogStyle = 0x7f12011c;
        public static final int DialogTheme = 0x7f12011d;
        public static final int Theme_TennisScoreboard = 0x7f120265;
        public static final int translucent = 0x7f120449;
        public static final int translucentDialog = 0x7f12044a;
    }

    public static final class xml {
        private xml() {
        }

        public static final int backup_rules = 0x7f140000;
        public static final int data_extraction_rules = 0x7f140001;
    }
}
