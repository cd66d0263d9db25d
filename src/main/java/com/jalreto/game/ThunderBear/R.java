package com.jalreto.game.ThunderBear;

public final class R {
    public static final class array {
        public static final int array_controls = 2131099648;
        public static final int array_controls_values = 2131099649;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int autopromo_banner = 2130837504;
        public static final int autopromo_square = 2130837505;
        public static final int icon = 2130837506;
        public static final int icon32 = 2130837507;
        public static final int mmusia_notif = 2130837508;
        public static final int mmusiaicon = 2130837509;
    }

    public static final class id {
        public static final int btnAskNo = 2131165187;
        public static final int btnAskYes = 2131165186;
        public static final int chkNeverAskAgain = 2131165188;
        public static final int txtAskRating = 2131165185;
        public static final int webAbout = 2131165184;
    }

    public static final class layout {
        public static final int about = 2130903040;
        public static final int ask4rate = 2130903041;
    }

    public static final class string {
        public static final int about = 2131034195;
        public static final int about_history = 2131034203;
        public static final int about_title = 2131034193;
        public static final int app_name = 2131034112;
        public static final int ask4rate_checkbox = 2131034189;
        public static final int ask4rate_later = 2131034192;
        public static final int ask4rate_text = 2131034190;
        public static final int ask4rate_yes = 2131034191;
        public static final int askof_text = 2131034182;
        public static final int res_accel = 2131034200;
        public static final int res_aliasing = 2131034168;
        public static final int res_aliasing_off = 2131034170;
        public static final int res_aliasing_on = 2131034169;
        public static final int res_ask_controls = 2131034198;
        public static final int res_askof = 2131034181;
        public static final int res_bonus_bomb = 2131034146;
        public static final int res_bonus_freeze = 2131034145;
        public static final int res_bonus_giant = 2131034141;
        public static final int res_bonus_life = 2131034143;
        public static final int res_bonus_lightning = 2131034148;
        public static final int res_bonus_poison = 2131034142;
        public static final int res_bonus_protection = 2131034144;
        public static final int res_bonus_shrink = 2131034139;
        public static final int res_bonus_slow = 2131034138;
        public static final int res_bonus_speed = 2131034147;
        public static final int res_bonus_time = 2131034140;
        public static final int res_buttons = 2131034199;
        public static final int res_changelog = 2131034174;
        public static final int res_changelog_sum = 2131034188;
        public static final int res_choose_level = 2131034127;
        public static final int res_choose_pack = 2131034149;
        public static final int res_classic = 2131034119;
        public static final int res_cleared = 2131034129;
        public static final int res_close = 2131034125;
        public static final int res_combo = 2131034177;
        public static final int res_congratulations = 2131034178;
        public static final int res_controls = 2131034194;
        public static final int res_forest = 2131034135;
        public static final int res_gameover = 2131034128;
        public static final int res_grats_1 = 2131034183;
        public static final int res_grats_2 = 2131034184;
        public static final int res_grats_3 = 2131034185;
        public static final int res_grats_4 = 2131034186;
        public static final int res_grats_pack = 2131034187;
        public static final int res_help_move_tv = 2131034151;
        public static final int res_help_shoot = 2131034152;
        public static final int res_help_shoot_tv = 2131034153;
        public static final int res_help_tilt = 2131034150;
        public static final int res_help_touch_1 = 2131034201;
        public static final int res_help_touch_2 = 2131034202;
        public static final int res_how_to_play = 2131034204;
        public static final int res_joinus = 2131034131;
        public static final int res_level = 2131034196;
        public static final int res_level_cleared = 2131034176;
        public static final int res_life = 2131034197;
        public static final int res_loss_life = 2131034179;
        public static final int res_menu_about = 2131034157;
        public static final int res_menu_options = 2131034156;
        public static final int res_menu_quit = 2131034158;
        public static final int res_mmusia = 2131034155;
        public static final int res_mmusia_menu = 2131034154;
        public static final int res_mountain = 2131034136;
        public static final int res_music = 2131034165;
        public static final int res_music_off = 2131034167;
        public static final int res_music_on = 2131034166;
        public static final int res_next = 2131034124;
        public static final int res_no = 2131034118;
        public static final int res_no_market = 2131034115;
        public static final int res_oasis = 2131034134;
        public static final int res_okay = 2131034180;
        public static final int res_osb = 2131034162;
        public static final int res_osb_off = 2131034164;
        public static final int res_osb_on = 2131034163;
        public static final int res_otherapps = 2131034114;
        public static final int res_pause = 2131034130;
        public static final int res_quit = 2131034123;
        public static final int res_quitgame = 2131034116;
        public static final int res_retry = 2131034122;
        public static final int res_score = 2131034132;
        public static final int res_scoreboard = 2131034126;
        public static final int res_sound = 2131034159;
        public static final int res_sound_off = 2131034161;
        public static final int res_sound_on = 2131034160;
        public static final int res_start = 2131034113;
        public static final int res_stretch = 2131034171;
        public static final int res_stretch_off = 2131034173;
        public static final int res_stretch_on = 2131034172;
        public static final int res_survivor = 2131034120;
        public static final int res_time = 2131034133;
        public static final int res_timeattack = 2131034121;
        public static final int res_valley = 2131034137;
        public static final int res_version = 2131034175;
        public static final int res_yes = 2131034117;
    }

    public static final class xml {
        public static final int options = 2130968576;
    }
}
