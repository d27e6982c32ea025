package com.melmerio.book.artedaguerra.main;

public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int fade=0x7f040001;
        public static final int hold=0x7f040002;
        public static final int hyperspace_in=0x7f040003;
        public static final int hyperspace_out=0x7f040004;
        public static final int layout_animation_row_left_slide=0x7f040005;
        public static final int layout_animation_row_right_slide=0x7f040006;
        public static final int layout_animation_table=0x7f040007;
        public static final int layout_bottom_to_top_slide=0x7f040008;
        public static final int layout_grid_fade=0x7f040009;
        public static final int layout_grid_inverse_fade=0x7f04000a;
        public static final int layout_random_fade=0x7f04000b;
        public static final int layout_wave_scale=0x7f04000c;
        public static final int push_left_in=0x7f04000d;
        public static final int push_left_out=0x7f04000e;
        public static final int push_up_in=0x7f04000f;
        public static final int push_up_out=0x7f040010;
        public static final int shake=0x7f040011;
        public static final int slide_left=0x7f040012;
        public static final int slide_left_in=0x7f040013;
        public static final int slide_left_out=0x7f040014;
        public static final int slide_right=0x7f040015;
        public static final int slide_right_in=0x7f040016;
        public static final int slide_right_out=0x7f040017;
        public static final int slide_top_to_bottom=0x7f040018;
        public static final int wave_scale=0x7f040019;
        public static final int zoom_enter=0x7f04001a;
        public static final int zoom_exit=0x7f04001b;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int guerra=0x7f020000;
        public static final int guerra_black=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int marca=0x7f020003;
        public static final int y=0x7f020004;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f070010;
        public static final int LinearLayout02=0x7f070012;
        public static final int LinearLayout_Img=0x7f07000f;
        public static final int LinearLayout_Principal=0x7f07000e;
        public static final int TextView_DescricaoNo=0x7f070013;
        public static final int TextView_NomeNo=0x7f070011;
        public static final int admoblayout=0x7f07000b;
        public static final int imageView1=0x7f070001;
        public static final int index_layout_menu=0x7f070005;
        public static final int index_layout_title=0x7f070004;
        public static final int index_root_layout=0x7f070003;
        public static final int linearLayout1=0x7f070000;
        public static final int linearLayout2=0x7f070008;
        public static final int mainWeb_root_layout=0x7f07000a;
        public static final int mainWeb_txtViewTitle=0x7f07000c;
        public static final int mainWeb_webView=0x7f07000d;
        public static final int main_root_layout=0x7f070006;
        public static final int main_txtViewTitle=0x7f070009;
        public static final int menu_item_layout_chapter_name=0x7f070015;
        public static final int menu_item_root_layout=0x7f070014;
        public static final int relativeLayout1=0x7f070007;
        public static final int textView1=0x7f070002;
    }
    public static final class layout {
        public static final int about_layout=0x7f030000;
        public static final int index_layout=0x7f030001;
        public static final int main=0x7f030002;
        public static final int main_web=0x7f030003;
        public static final int mainscreenitem=0x7f030004;
        public static final int menu_item_layout=0x7f030005;
    }
    public static final class raw {
        public static final int artedaguerra=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
}
