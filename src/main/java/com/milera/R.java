package com.milera;

public final class R {
    public static final class attr {
        public static final int buttonBarButtonStyle=0x7f010001;
        public static final int buttonBarStyle=0x7f010000;
    }
    public static final class color {
        public static final int black_overlay=0x7f040000;
        public static final int dark_bg=0x7f040002;
        public static final int light_bg=0x7f040001;
        public static final int orchid=0x7f040003;
        public static final int orchid_lite=0x7f040004;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int headphone_image=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int light_bg_gradient=0x7f020002;
        public static final int roundview=0x7f020003;
        public static final int speak_now=0x7f020004;
        public static final int wearing_headphone=0x7f020005;
    }
    public static final class id {
        public static final int age_bottom=0x7f080000;
        public static final int age_layout=0x7f080030;
        public static final int age_main_text=0x7f080003;
        public static final int age_no=0x7f080002;
        public static final int age_sub_text=0x7f080004;
        public static final int age_yes=0x7f080001;
        public static final int agreement_agree=0x7f080005;
        public static final int amplitude=0x7f080033;
        public static final int back=0x7f08001a;
        public static final int bmi_calculate=0x7f08000b;
        public static final int bmi_height=0x7f080009;
        public static final int bmi_inches=0x7f08000a;
        public static final int bmi_layout=0x7f08002f;
        public static final int bmi_value=0x7f08000c;
        public static final int bmi_weight=0x7f080008;
        public static final int bottom_layout=0x7f080029;
        public static final int breath_nose=0x7f080034;
        public static final int breathing_bottom=0x7f08000d;
        public static final int breathing_layout=0x7f08002d;
        public static final int breathing_main_text=0x7f080010;
        public static final int breathing_no=0x7f08000f;
        public static final int breathing_sub_text=0x7f080011;
        public static final int breathing_yes=0x7f08000e;
        public static final int circum_bottom=0x7f080012;
        public static final int circum_layout=0x7f080031;
        public static final int circum_main_text=0x7f080015;
        public static final int circum_no=0x7f080014;
        public static final int circum_sub_sub_text=0x7f080017;
        public static final int circum_sub_text=0x7f080016;
        public static final int circum_yes=0x7f080013;
        public static final int disclaimer=0x7f080006;
        public static final int email=0x7f080047;
        public static final int flipper=0x7f08002a;
        public static final int gender_bottom=0x7f08001e;
        public static final int gender_layout=0x7f080032;
        public static final int gender_main_text=0x7f080021;
        public static final int gender_no=0x7f080020;
        public static final int gender_sub_text=0x7f080022;
        public static final int gender_yes=0x7f08001f;
        public static final int img=0x7f08001d;
        public static final int intro_next=0x7f080023;
        public static final int intro_txt=0x7f080007;
        public static final int myTitle=0x7f080018;
        public static final int next=0x7f08001b;
        public static final int part_1=0x7f080035;
        public static final int part_10=0x7f08003e;
        public static final int part_2=0x7f080036;
        public static final int part_3=0x7f080037;
        public static final int part_4=0x7f080038;
        public static final int part_5=0x7f080039;
        public static final int part_6=0x7f08003a;
        public static final int part_7=0x7f08003b;
        public static final int part_8=0x7f08003c;
        public static final int part_9=0x7f08003d;
        public static final int pressure_bottom=0x7f080024;
        public static final int pressure_layout=0x7f08002e;
        public static final int pressure_main_text=0x7f080027;
        public static final int pressure_no=0x7f080026;
        public static final int pressure_sub_text=0x7f080028;
        public static final int pressure_yes=0x7f080025;
        public static final int progressBar=0x7f080049;
        public static final int result_bottom=0x7f080019;
        public static final int snoring_bottom=0x7f08004a;
        public static final int snoring_layout=0x7f08002b;
        public static final int snoring_main_text=0x7f08004d;
        public static final int snoring_no=0x7f08004c;
        public static final int snoring_sub_text=0x7f08004e;
        public static final int snoring_yes=0x7f08004b;
        public static final int start=0x7f08003f;
        public static final int stop=0x7f080041;
        public static final int text=0x7f080040;
        public static final int text1=0x7f08001c;
        public static final int text2=0x7f080042;
        public static final int text3=0x7f080043;
        public static final int text4=0x7f080044;
        public static final int text5=0x7f080045;
        public static final int text6=0x7f080046;
        public static final int textgg=0x7f080048;
        public static final int tired_bottom=0x7f08004f;
        public static final int tired_layout=0x7f08002c;
        public static final int tired_main_text=0x7f080052;
        public static final int tired_no=0x7f080051;
        public static final int tired_sub_text=0x7f080053;
        public static final int tired_yes=0x7f080050;
        public static final int promocode=0x7f080054;
        public static final int tvHighLow=0x7f080055;
        public static final int recordings=0x7f080056;
    }
    public static final class layout {
        public static final int age=0x7f030000;
        public static final int agreement=0x7f030001;
        public static final int bmi=0x7f030002;
        public static final int breathing=0x7f030003;
        public static final int circum=0x7f030004;
        public static final int custom_title=0x7f030005;
        public static final int customeview=0x7f030006;
        public static final int earbud=0x7f030007;
        public static final int earinstruction=0x7f030008;
        public static final int gender=0x7f030009;
        public static final int introduction=0x7f03000a;
        public static final int pre_assessment_title=0x7f03000b;
        public static final int pre_screen_custom_title=0x7f03000c;
        public static final int pressure=0x7f03000d;
        public static final int questions=0x7f03000e;
        public static final int record=0x7f03000f;
        public static final int recording=0x7f030010;
        public static final int result=0x7f030011;
        public static final int send=0x7f030012;
        public static final int sleep_result=0x7f030013;
        public static final int sleeping=0x7f030014;
        public static final int snoring=0x7f030015;
        public static final int tired=0x7f030016;
        public static final int question_results=0x7f030017;
        public static final int select_recordings=0x7f030018;
    }
    public static final class string {
        public static final int agreement=0x7f060003;
        public static final int app_name=0x7f060000;
        public static final int disclaimer=0x7f060002;
        public static final int intro_txt=0x7f060001;
        public static final int sleep_result=0x7f060005;
        public static final int sleeping=0x7f060004;
        public static final int app_id=0x7f060006;
        public static final int email_error=0x7f060007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class styleable {
        /** Attributes that can be used with a ButtonBarContainerTheme.
           @see #ButtonBarContainerTheme_buttonBarButtonStyle
           @see #ButtonBarContainerTheme_buttonBarStyle
         */
        public static final int[] ButtonBarContainerTheme = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.milera.R.attr#buttonBarButtonStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         */
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        /**
          <p>This symbol is the offset where the {@link com.milera.R.attr#buttonBarStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         */
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    }
}
