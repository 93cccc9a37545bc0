package com.privaria.cdmdoctor;

public final class R {
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int chat_content_date_style=0x7f080002;
        public static final int chat_text_date_style=0x7f080004;
        public static final int chat_text_name_style=0x7f080003;
        public static final int AnimFade=0x7f080005;
        public static final int AnimFade2=0x7f080006;
        public static final int AnimTop=0x7f080008;
        public static final int AnimTop2=0x7f080009;
        public static final int AnimBottom=0x7f080007;
        public static final int AnimHead=0x7f08000a;
        public static final int Anim_style=0x7f08000b;
        public static final int Anim_style2=0x7f08000c;
        public static final int horizontal_slide=0x7f08000d;
        public static final int nornal_style=0x7f08000e;
        public static final int MyDialogStyle=0x7f08000f;
        public static final int MyAlertDialog=0x7f080010;
        public static final int MyDialogStyleBottom=0x7f080011;
        public static final int MyDialogStyleTop=0x7f080012;
        public static final int HeadScale=0x7f080013;
        public static final int devide_line_eee=0x7f080014;
        public static final int bottom_line_edit_text_style=0x7f080015;
    }
    public static final class styleable {
        public static final int[] CircleImageView = {0x7f010000, 0x7f010001, 0x7f010002};
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_overlay = 2;
        public static final int CircleImageView_border_width = 0;
        public static final int RippleBackground_rb_color = 0;
        public static final int RippleBackground_rb_duration = 3;
        public static final int RippleBackground_rb_radius = 2;
        public static final int RippleBackground_rb_rippleAmount = 4;
        public static final int RippleBackground_rb_scale = 5;
        public static final int RippleBackground_rb_strokeWidth = 1;
        public static final int RippleBackground_rb_type = 6;
        public static final int[] RippleBackground = {0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009};
    }
}
