package com.example.signalandsystemapp;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2130837506;
        public static int purple_200 = 2130837515;
        public static int purple_500 = 2130837516;
        public static int purple_700 = 2130837517;
        public static int teal_200 = 2130837518;
        public static int teal_700 = 2130837519;
        public static int white = 2130837522;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2130968583;
        public static int ic_launcher_foreground = 2130968584;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131230720;
        public static int ic_launcher_foreground = 2131230721;
        public static int ic_launcher_round = 2131230722;

        private mipmap() {
        }
    }

    public static final class string {
        public static int about = 2131296256;
        public static int analysis = 2131296259;
        public static int history = 2131296260;
        public static int knowledge_guide = 2131296261;
        public static int advanced_analysis = 2131296257;
        public static int advanced_signal_analysis = 2131296258;
        public static int amplitude = 2131296262;
        public static int amplitude_v = 2131296263;
        public static int analyze = 2131296264;
        public static int android_support = 2131296265;
        public static int app_info = 2131296267;
        public static int app_name = 2131296268;
        public static int basic_signal_analysis = 2131296269;
        public static int calculation_error = 2131296270;
        public static int cancel = 2131296278;
        public static int clear = 2131296279;
        public static int close = 2131296280;
        public static int complete_signal_system_analysis_tool = 2131296283;
        public static int convolution = 2131296284;
        public static int correlation = 2131296285;
        public static int cosine_wave = 2131296286;
        public static int damping_factor = 2131296287;
        public static int dark_theme = 2131296288;
        public static int development_team = 2131296291;
        public static int download_chart = 2131296292;
        public static int download_failed = 2131296293;
        public static int download_success = 2131296294;
        public static int downloading = 2131296295;
        public static int exponential_signal = 2131296297;
        public static int filter_design = 2131296298;
        public static int fourier_transform = 2131296299;
        public static int frequency = 2131296300;
        public static int frequency_domain_analysis = 2131296301;
        public static int frequency_hz = 2131296302;
        public static int generate_signal = 2131296303;
        public static int help = 2131296304;
        public static int home = 2131296305;
        public static int impulse_function = 2131296306;
        public static int invalid_input = 2131296309;
        public static int language_settings = 2131296310;
        public static int laplace_transform = 2131296311;
        public static int light_theme = 2131296312;
        public static int magnitude = 2131296369;
        public static int ok = 2131296373;
        public static int phase = 2131296375;
        public static int phase_deg = 2131296376;
        public static int please_enter_valid_parameters = 2131296377;
        public static int reset = 2131296380;
        public static int save = 2131296381;
        public static int sawtooth_wave = 2131296382;
        public static int settings = 2131296384;
        public static int signal_analysis = 2131296385;
        public static int signal_and_system = 2131296386;
        public static int signal_generation = 2131296387;
        public static int signal_parameters = 2131296388;
        public static int signal_system_analysis_tool = 2131296389;
        public static int signal_system_teaching_team = 2131296390;
        public static int sine_wave = 2131296391;
        public static int square_wave = 2131296392;
        public static int step_function = 2131296394;
        public static int support = 2131296395;
        public static int system_analysis = 2131296397;
        public static int system_theme = 2131296398;
        public static int theme_settings = 2131296401;
        public static int time_constant = 2131296402;
        public static int time_domain_analysis = 2131296403;
        public static int time_seconds = 2131296404;
        public static int triangular_wave = 2131296407;
        public static int update_date = 2131296408;
        public static int update_time = 2131296409;
        public static int version = 2131296410;
        public static int z_transform = 2131296411;
        public static int quick_actions = 2131296624;
        public static int learning_statistics = 2131296625;
        public static int today_analysis = 2131296626;
        public static int weekly_study_minutes = 2131296627;
        public static int completed_chapters = 2131296628;
        public static int problem_solver = 2131296629;
        public static int back = 2131296630;
        public static int solution_steps = 2131296631;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Signalandsystemapp = 2131361804;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131492864;
        public static int data_extraction_rules = 2131492865;
        public static int network_security_config = 2131492866;

        private xml() {
        }
    }
}
