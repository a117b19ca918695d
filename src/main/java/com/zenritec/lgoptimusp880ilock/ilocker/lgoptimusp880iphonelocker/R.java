package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

public final class R {
    public static final class anim {
        public static final int translatescale=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f070001;
        public static final int dropshadow_black=0x7f070002;
        public static final int gray=0x7f070003;
        public static final int light_blue=0x7f070005;
        public static final int light_gray=0x7f070004;
        public static final int shadow=0x7f070006;
        public static final int white=0x7f070000;
    }
    public static final class drawable {
        public static final int bar=0x7f020000;
        public static final int battery100=0x7f020001;
        public static final int battery20=0x7f020002;
        public static final int battery50=0x7f020003;
        public static final int battery75=0x7f020004;
        public static final int battery_charging=0x7f020005;
        public static final int bottom=0x7f020006;
        public static final int btn1=0x7f020007;
        public static final int btn10=0x7f020008;
        public static final int btn11=0x7f020009;
        public static final int btn12=0x7f02000a;
        public static final int btn2=0x7f02000b;
        public static final int btn3=0x7f02000c;
        public static final int btn4=0x7f02000d;
        public static final int btn5=0x7f02000e;
        public static final int btn6=0x7f02000f;
        public static final int btn7=0x7f020010;
        public static final int btn8=0x7f020011;
        public static final int btn9=0x7f020012;
        public static final int button_indicator_next=0x7f020013;
        public static final int custom_button=0x7f020014;
        public static final int feedback=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int image1=0x7f020017;
        public static final int image10=0x7f020018;
        public static final int image2=0x7f020019;
        public static final int image3=0x7f02001a;
        public static final int image4=0x7f02001b;
        public static final int image5=0x7f02001c;
        public static final int image6=0x7f02001d;
        public static final int image7=0x7f02001e;
        public static final int image8=0x7f02001f;
        public static final int image9=0x7f020020;
        public static final int info=0x7f020021;
        public static final int lock=0x7f020022;
        public static final int more=0x7f020023;
        public static final int new1=0x7f020024;
        public static final int no_sim=0x7f020025;
        public static final int nosim=0x7f020026;
        public static final int push_icon=0x7f020027;
        public static final int rate=0x7f020028;
        public static final int signalbar1=0x7f020029;
        public static final int signalbar2=0x7f02002a;
        public static final int signalbar3=0x7f02002b;
        public static final int signalbar4=0x7f02002c;
        public static final int signalbar5=0x7f02002d;
        public static final int top=0x7f02002e;
        public static final int topbar=0x7f02002f;
        public static final int wifi=0x7f020030;
    }
    public static final class id {
        public static final int Gallery01=0x7f09000b;
        public static final int ImageView01=0x7f09000a;
        public static final int adslist=0x7f09001f;
        public static final int btnAction=0x7f090007;
        public static final int btnFreeApps=0x7f09001e;
        public static final int btnMoreApp=0x7f09001b;
        public static final int btnselectimg=0x7f09001a;
        public static final int btnselectslider=0x7f09001d;
        public static final int imageView=0x7f090001;
        public static final int imageView1=0x7f090003;
        public static final int img=0x7f090011;
        public static final int imgSlider=0x7f090008;
        public static final int imgb=0x7f090006;
        public static final int imgbar=0x7f09000f;
        public static final int imgbattery=0x7f090015;
        public static final int imgbottom=0x7f090010;
        public static final int imglock=0x7f090014;
        public static final int imgsignalbar=0x7f090012;
        public static final int imgtop=0x7f09000e;
        public static final int imgtopb=0x7f09000d;
        public static final int imgwifi=0x7f090013;
        public static final int listSlider=0x7f090020;
        public static final int relativebackground=0x7f09000c;
        public static final int rl=0x7f090019;
        public static final int text=0x7f090018;
        public static final int textView=0x7f090000;
        public static final int textView1=0x7f090005;
        public static final int title=0x7f090004;
        public static final int tlayout=0x7f090002;
        public static final int tvSlider=0x7f09001c;
        public static final int txtHint=0x7f090009;
        public static final int txtdate=0x7f090017;
        public static final int txttime=0x7f090016;
    }
    public static final class layout {
        public static final int airpush_notify=0x7f030000;
        public static final int custom_row=0x7f030001;
        public static final int gallery=0x7f030002;
        public static final int main2=0x7f030003;
        public static final int pref=0x7f030004;
        public static final int slider=0x7f030005;
    }
    public static final class raw {
        public static final int slidesound=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int clear_defaults_toast=0x7f080005;
        public static final int fingerscanner_setup_title=0x7f080011;
        public static final int setup_clear_defaults_toast=0x7f080006;
        public static final int setup_wizard1_text=0x7f08000e;
        public static final int setup_wizard2_text=0x7f08000c;
        public static final int setup_wizard3_text=0x7f080009;
        public static final int setup_wizard4_text=0x7f080008;
        public static final int setup_wizard5_text=0x7f080007;
        public static final int setup_wizard_back=0x7f08000b;
        public static final int setup_wizard_error_message=0x7f080010;
        public static final int setup_wizard_error_title=0x7f08000f;
        public static final int setup_wizard_finish=0x7f08000a;
        public static final int setup_wizard_next=0x7f08000d;
        public static final int startapp_appid=0x7f080004;
        public static final int startapp_devid=0x7f080003;
        public static final int tip_prefix=0x7f080001;
        public static final int tip_suffix=0x7f080002;
    }
    public static final class styleable {
        public static final int[] Gallery1={ 0x0101004c };
        public static final int Gallery1_android_galleryItemBackground=0;
    }
    public static final class xml {
        public static final int settings=0x7f050000;
    }
}
