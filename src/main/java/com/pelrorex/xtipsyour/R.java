package com.pelrorex.xtipsyour;

/**
 * Wrapper class for accessing resources defined in XML files.
 * At compile time, the Android SDK tools generate this class based on what is
 * found in the 'res/' directory of the project.
 */
public final class R {
	private R() {}

	public static final class color {
		private color() {}
		public static final int colorAccent = 0x7f06003e;
		public static final int background = 0x7f06002c;
		public static final int ic_launcher_background = 0x7f06007c;
		public static final int colorPrimaryDark = 0x7f060042;
		public static final int colorPrimary = 0x7f060041;
		public static final int colorGreen = 0x7f06003f;
		public static final int colorGrey = 0x7f060040;
		public static final int black = 0x7f060031;
		public static final int white = 0x7f0602a3;
		public static final int grey = 0x7f060079;
		public static final int purple_200 = 0x7f060290;
		public static final int purple_500 = 0x7f060291;
		public static final int purple_700 = 0x7f060292;
		public static final int teal_200 = 0x7f06029f;
		public static final int teal_700 = 0x7f0602a0;
	}
	public static final class drawable {
		private drawable() {}
		public static final int bg_btn_cancel = 0x7f0800b0;
		public static final int bg_btn_more = 0x7f0800b3;
		public static final int bg_btn_start = 0x7f0800b5;
		public static final int bg_btn_info = 0x7f0800b2;
		public static final int bg_layout_native = 0x7f0800b7;
		public static final int bg_btn_native = 0x7f0800b4;
		public static final int bg_dialog_info = 0x7f0800b6;
		public static final int bg_btn_check_again = 0x7f0800b1;
		public static final int ic_arrow_down = 0x7f080116;
		public static final int ic_arrow_end = 0x7f080117;
		public static final int ic_rate = 0x7f080126;
		public static final int ic_back = 0x7f080118;
		public static final int ic_update = 0x7f080129;
		public static final int ic_share = 0x7f080128;
		public static final int ic_menu = 0x7f08011f;
		public static final int ic_no_network = 0x7f080124;
		public static final int bg_text_image_tips = 0x7f0800b8;
		public static final int ic_privacy = 0x7f080125;
		public static final int progress_loading_tips = 0x7f080171;
	}
	public static final class id {
		private id() {}
		public static final int app_info = 0x7f0a005b;
		public static final int btn_back = 0x7f0a0076;
		public static final int btn_check_Again = 0x7f0a0077;
		public static final int btn_more = 0x7f0a0078;
		public static final int btn_privacy_policy = 0x7f0a0079;
		public static final int btn_rate = 0x7f0a007a;
		public static final int btn_share = 0x7f0a007b;
		public static final int imageBannerView = 0x7f0a012b;
		public static final int image_arrow_down = 0x7f0a012d;
		public static final int image_privacy = 0x7f0a0130;
		public static final int image_rate = 0x7f0a0131;
		public static final int image_offer = 0x7f0a012f;
		public static final int image_sher = 0x7f0a0132;
		public static final int image_no_network = 0x7f0a012e;
		public static final int progress_wait = 0x7f0a01ca;
		public static final int text_privacy_title = 0x7f0a0249;
		public static final int text_privacy_msg = 0x7f0a0248;
		public static final int toolbar = 0x7f0a0258;
		public static final int layout_top = 0x7f0a0144;
		public static final int app_icon = 0x7f0a005a;
		public static final int text_loading_data = 0x7f0a0246;
		public static final int my_banner_layout = 0x7f0a0190;
		public static final int text_tips_name = 0x7f0a024b;
		public static final int text_all_tips = 0x7f0a0240;
		public static final int text_network_msg = 0x7f0a0247;
		public static final int recycle_all_tips = 0x7f0a01ce;
		public static final int progress_loading_tips = 0x7f0a01c9;
		public static final int text_content = 0x7f0a0241;
		public static final int layout_offer = 0x7f0a0143;
		public static final int text_count = 0x7f0a0242;
		public static final int app_name = 0x7f0a005c;
		public static final int btnUpdateAction = 0x7f0a0074;
		public static final int text_tips_icon = 0x7f0a024a;
		public static final int card_icon_and_name = 0x7f0a0081;
		public static final int btnStart = 0x7f0a0073;
		public static final int btnUpdateCancel = 0x7f0a0075;
		public static final int update_title = 0x7f0a026a;
		public static final int update_description = 0x7f0a0268;
		public static final int msg = 0x7f0a0177;
		public static final int update_icon = 0x7f0a0269;
	}
	public static final class layout {
		private layout() {}
		public static final int activity_pr = 0x7f0d001d;
		public static final int activity_sp = 0x7f0d001f;
		public static final int activity_st = 0x7f0d0020;
		public static final int activity_main = 0x7f0d001c;
		public static final int card_tips = 0x7f0d0023;
		public static final int dialog_my_update = 0x7f0d0034;
		public static final int layout_my_banner = 0x7f0d0041;
		public static final int bottom_sheet_dialog_menu = 0x7f0d0022;
		public static final int layout_my_inter = 0x7f0d0042;
		public static final int activity_sn = 0x7f0d001e;
		public static final int dialog_no_wifi = 0x7f0d0035;
	}
	public static final class mipmap {
		private mipmap() {}
		public static final int ic_launcher = 0x7f100000;
		public static final int ic_launcher_foreground = 0x7f100001;
		public static final int ic_launcher_round = 0x7f100002;
	}
	public static final class string {
		private string() {}
		public static final int app_name = 0x7f13001c;
		public static final int my_text_loading = 0x7f1300cb;
		public static final int my_text_share_app = 0x7f1300cf;
		public static final int my_text_app_info_start = 0x7f1300c7;
		public static final int my_text_rate_app = 0x7f1300ce;
		public static final int my_sdk_key = 0x7f1300c5;
		public static final int my_text_no_network = 0x7f1300cc;
		public static final int my_text_cancel = 0x7f1300c9;
		public static final int my_text_update_action = 0x7f1300d1;
		public static final int my_text_update_description = 0x7f1300d2;
		public static final int my_text_start = 0x7f1300d0;
		public static final int my_text_update_title = 0x7f1300d3;
		public static final int my_text_check_again = 0x7f1300ca;
		public static final int my_text_back = 0x7f1300c8;
		public static final int my_all_tips = 0x7f1300c4;
		public static final int my_text_app_info = 0x7f1300c6;
		public static final int my_text_privacy_policy = 0x7f1300cd;
	}
	public static final class style {
		private style() {}
		public static final int bottomSheetStyleWrapper = 0x7f140471;
		public static final int NoActionBar = 0x7f140154;
		public static final int Theme_TipsYou = 0x7f14028d;
		public static final int BottomSheetDialog = 0x7f14011a;
		public static final int AppTheme = 0x7f140009;
	}
	public static final class xml {
		private xml() {}
		public static final int backup_rules = 0x7f160000;
		public static final int data_extraction_rules = 0x7f160001;
	}
	public static final class font {
		private font() {}
		public static final int ft = 0x7f090000;
	}
}
