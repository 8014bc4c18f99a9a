package an.JapaneseChineseTranslate;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int backt=0x7f020000;
        public static final int backt2=0x7f020001;
        public static final int buttonc=0x7f020002;
        public static final int buttonc2=0x7f020003;
        public static final int buttonc3=0x7f020004;
        public static final int buttonc4=0x7f020005;
        public static final int bv=0x7f020006;
        public static final int google_trans=0x7f020007;
        public static final int ic_action_help=0x7f020008;
        public static final int ic_action_share=0x7f020009;
        public static final int ic_action_voice=0x7f02000a;
        public static final int ic_launcher_japanese_chinese_icon=0x7f02000b;
        public static final int push_icon=0x7f02000c;
        public static final int row1=0x7f02000d;
        public static final int row2=0x7f02000e;
        public static final int tedit=0x7f02000f;
        public static final int textinput=0x7f020010;
        public static final int textinput_focus=0x7f020011;
        public static final int translatebutton=0x7f020012;
        public static final int translatebutton_click=0x7f020013;
    }
    public static final class id {
        public static final int action_help=0x7f06000e;
        public static final int action_share=0x7f06000c;
        public static final int action_voice=0x7f06000d;
        public static final int adViewLay=0x7f060006;
        public static final int back=0x7f060005;
        public static final int chinese=0x7f06000a;
        public static final int contact_text=0x7f060004;
        public static final int howto_text=0x7f060002;
        public static final int imageView1=0x7f060008;
        public static final int input=0x7f060007;
        public static final int japanese=0x7f06000b;
        public static final int mainLayout=0x7f060000;
        public static final int output=0x7f060009;
        public static final int text1=0x7f060001;
        public static final int text2=0x7f060003;
    }
    public static final class layout {
        public static final int help=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f050000;
    }
    public static final class string {
        public static final int ClientId=0x7f040001;
        public static final int ClientSecret=0x7f040002;
        public static final int action_help=0x7f040005;
        public static final int action_share=0x7f040003;
        public static final int action_voice=0x7f040004;
        public static final int app_name=0x7f040000;
    }
}
