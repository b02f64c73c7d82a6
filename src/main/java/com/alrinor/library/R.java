package com.alrinor.library;

public final class R {
	public static final class anim {
		public static final int activity_left_in=0x7f040000;
		public static final int activity_left_out=0x7f040001;
		public static final int activity_right_in=0x7f040002;
		public static final int activity_right_out=0x7f040003;
		public static final int anim_progressbar=0x7f040004;
		public static final int decelerate_interpolator=0x7f040005;
		public static final int inviteshare_hide=0x7f040006;
		public static final int inviteshare_show=0x7f040007;
		public static final int keyboard_hide=0x7f040008;
		public static final int keyboard_show=0x7f040009;
		public static final int push_left_in=0x7f04000a;
		public static final int push_left_out=0x7f04000b;
		public static final int push_right_in=0x7f04000c;
		public static final int push_right_out=0x7f04000d;
	}
	public static final class attr {
		public static final int SwipeBackLayoutStyle=0x7f010007;
		public static final int edge_size=0x7f010002;
		public static final int edge_flag=0x7f010003;
		public static final int hasStickyHeaders=0x7f010000;
		public static final int isDrawingListUnderStickyHeader=0x7f010001;
		public static final int shadow_bottom=0x7f010006;
		public static final int shadow_left=0x7f010004;
		public static final int shadow_right=0x7f010005;
	}
	public static final class color {
		public static final int black=0x7f080004;
		public static final int blue=0x7f080006;
		public static final int clear=0x7f080002;
		public static final int green=0x7f080005;
		public static final int lib_wheelview_text=0x7f080008;
		public static final int red=0x7f080007;
		public static final int translucent=0x7f080001;
		public static final int transparent=0x7f080000;
		public static final int white=0x7f080003;
	}
	public static final class dimen {
		public static final int indicator_radius=0x7f090001;
		public static final int indicator_stroke_width=0x7f090000;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f02000e;
		public static final int icon_download=0x7f020015;
		public static final int selector_btn_retry=0x7f020053;
		public static final int shadow_bottom=0x7f020059;
		public static final int shadow_left=0x7f02005a;
		public static final int shadow_right=0x7f02005b;
		public static final int shape_dialog_bg=0x7f02005d;
		public static final int shape_dialog_btn1_bg=0x7f02005f;
		public static final int shape_dialog_btn2_bg=0x7f020060;
		public static final int shape_dialog_title_bg=0x7f020061;
		public static final int shape_progressbar=0x7f020064;
		public static final int shape_wheel_bg=0x7f020066;
		public static final int shape_wheel_cover=0x7f020067;
		public static final int shape_wheel_line=0x7f020068;
		public static final int wheel_bg_left=0x7f02007a;
		public static final int wheel_bg_right=0x7f02007b;
		public static final int xlistview_arrow_down=0x7f02007c;
	}
	public static final class id {
		public static final int all=0x7f070003;
		public static final int bottom=0x7f070002;
		public static final int dialog_btn_cancel=0x7f07000d;
		public static final int dialog_btn_ok=0x7f07000c;
		public static final int dialog_msg=0x7f07000b;
		public static final int dialog_title=0x7f07000a;
		public static final int header_content=0x7f07007d;
		public static final int header_text=0x7f07007e;
		public static final int icon=0x7f070040;
		public static final int item_refreshTime=0x7f070080;
		public static final int iv_header_arrow=0x7f070082;
		public static final int left=0x7f070000;
		public static final int pb_footer_progress=0x7f07007c;
		public static final int pb_header_progress=0x7f070083;
		public static final int pb_loading=0x7f07002a;
		public static final int progressBar=0x7f070042;
		public static final int retry=0x7f07004a;
		public static final int right=0x7f070001;
		public static final int text=0x7f070049;
		public static final int title=0x7f070041;
		public static final int tv_footer_tip=0x7f07007b;
		public static final int tv_header_lasttime=0x7f070081;
		public static final int tv_header_tip=0x7f07007f;
	}
	public static final class layout {
		public static final int layout_dialog=0x7f030001;
		public static final int layout_loading_dialog=0x7f03000d;
		public static final int layout_notification=0x7f030019;
		public static final int layout_rkloadlayout_progress=0x7f03001d;
		public static final int layout_rkloadlayout_tips=0x7f03001e;
		public static final int layout_xlistview_footer=0x7f03002a;
		public static final int layout_xlistview_header=0x7f03002b;
	}
	public static final class raw {
		public static final int midi=0x7f050000;
	}
	public static final class string {
		public static final int app_channel=0x7f060049;
		public static final int app_id=0x7f06004a;
		public static final int app_id_check_version=0x7f06004d;
		public static final int app_name=0x7f060040;
		public static final int auth_key=0x7f06004b;
		public static final int auth_key_check_version=0x7f06004e;
		public static final int img_error=0x7f060047;
		public static final int label_system_error=0x7f060046;
		public static final int load_loadfail=0x7f060043;
		public static final int load_loading=0x7f060042;
		public static final int load_nodata=0x7f060045;
		public static final int load_nonet=0x7f060041;
		public static final int load_success=0x7f060044;
		public static final int url_check_version=0x7f06004c;
		public static final int url_root=0x7f060048;
	}
	public static final class style {
		public static final int KeyboardAnimation=0x7f0a0002;
		public static final int SwipeBackLayout=0x7f0a0004;
		public static final int Theme_Light_NoTitleBar_Default=0x7f0a0000;
		public static final int Theme_Light_NoTitleBar_Default_SwipeBack=0x7f0a0005;
		public static final int activity_animation=0x7f0a0001;
		public static final int inviteAnimation=0x7f0a0003;
	}
	public static final class styleable {
		public static final int[] StickyListHeadersListView = { 0x0101007f,
				0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9,
				0x010100de, 0x010100e0, 0x010100eb, 0x010100fb, 0x010100fc,
				0x010100fe, 0x01010100, 0x01010101, 0x01010129, 0x0101012a,
				0x0101012b, 0x01010226, 0x010102c1, 0x01010335, 0x010103a5,
				0x7f010000, 0x7f010001 };
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_divider = 14;
		public static final int StickyListHeadersListView_android_dividerHeight = 15;
		public static final int StickyListHeadersListView_android_scrollingCache = 11;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 17;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 20;
		public static final int StickyListHeadersListView_android_transcriptMode = 12;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_choiceMode = 16;
		public static final int StickyListHeadersListView_android_overScrollMode = 18;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_cacheColorHint = 13;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;
		public static final int StickyListHeadersListView_hasStickyHeaders = 21;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;
		public static final int[] SwipeBackLayout = { 0x7f010002, 0x7f010003,
				0x7f010004, 0x7f010005, 0x7f010006 };
		public static final int SwipeBackLayout_edge_size = 0;
		public static final int SwipeBackLayout_edge_flag = 1;
		public static final int SwipeBackLayout_shadow_bottom = 4;
		public static final int SwipeBackLayout_shadow_left = 2;
		public static final int SwipeBackLayout_shadow_right = 3;
	};
}
