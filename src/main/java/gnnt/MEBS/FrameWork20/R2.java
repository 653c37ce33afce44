/*
 * Maps resource names to fixed integer identifiers, with one nested class per kind of resource, so
 * code can name a resource as R2.kind.name instead of writing the number. There are no methods,
 * and every field is static final, so nothing runs and nothing changes state. Because the int
 * fields are compile-time constants, javac copies their values into each class that reads them. An
 * edited value therefore reaches a caller only once that caller is recompiled. The attr and
 * styleable groups depend on each other: the ProgressWheel array repeats the twelve attr values,
 * and the ProgressWheel_ indices point into it.
 */
package gnnt.MEBS.FrameWork20;

/** 自动生成的R类*/
public final class R2 {
	/**
	 * Each nested class only scopes names and adds no behavior. That is why the same name can
	 * exist in several groups with different values. Callers reach this one as R2.anim.shake_anim.
	 */
	public static final class anim {
		public static final int shake_anim=0x7f040000;
	}
	/**
	 * Fields are listed alphabetically, but their values follow another order: guide_img comes
	 * first yet holds the largest of the three values, 0x7f080002, while main_gv_img_array holds
	 * 0x7f080000. Code must therefore rely only on a field's value, never on its place in the
	 * listing.
	 */
	public static final class array {
		public static final int guide_img=0x7f080002;
		public static final int main_gv_img_array=0x7f080000;
		/**
		 * main_gv_name_array holds 0x7f080001, which lies between the other two, so by value the
		 * order is main_gv_img_array, main_gv_name_array, guide_img.
		 */
		public static final int main_gv_name_array=0x7f080001;
	}
	/**
	 * These twelve values are the exact literals, in ascending order, that fill
	 * styleable.ProgressWheel. If a value here changes without the matching array element
	 * changing, or the reverse, the link that the ProgressWheel_ index constants depend on breaks,
	 * and the compiler reports nothing.
	 */
	public static final class attr {
		/**
		 * barColor is listed first here but ranks fourth by value, 0x7f010003, so its position in
		 * the styleable array is 3, not 0.
		 */
		public static final int barColor=0x7f010003;
		public static final int barLength=0x7f01000b;
		public static final int barWidth=0x7f01000a;
		public static final int circleColor=0x7f010008;
		public static final int delayMillis=0x7f010007;
		public static final int radius=0x7f010009;
		public static final int rimColor=0x7f010004;
		public static final int rimWidth=0x7f010005;
		public static final int spinSpeed=0x7f010006;
		/**
		 * text holds the smallest attr value, 0x7f010000, so it is element 0 of
		 * styleable.ProgressWheel, which is why ProgressWheel_text equals 0. Likewise textColor
		 * and textSize, at 0x7f010001 and 0x7f010002, sit at positions 1 and 2.
		 */
		public static final int text=0x7f010000;
		public static final int textColor=0x7f010001;
		public static final int textSize=0x7f010002;
	}
	/**
	 * white carries the smallest color value, 0x7f090000, and transparent falls between black and
	 * textview_color by value. The listing order and the value order differ here as well.
	 */
	public static final class color {
		public static final int black=0x7f090001;
		public static final int market_info_title=0x7f090002;
		public static final int textview_color=0x7f090004;
		/**
		 * transparent also exists in drawable, with the value 0x7f02006a. R2.color.transparent and
		 * R2.drawable.transparent are separate fields, and only the qualifying class decides which
		 * value a caller receives.
		 */
		public static final int transparent=0x7f090003;
		public static final int white=0x7f090000;
	}
	/**
	 * Each field is an identifier to pass to a lookup, not a size; used directly as a size it
	 * would be a number above two billion. Values run from activity_horizontal_margin at
	 * 0x7f050000 up to marketFontSize at 0x7f050006.
	 */
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f050000;
		public static final int activity_vertical_margin=0x7f050001;
		//底部栏文字的大小
		public static final int bottomFontSize=0x7f050004;
		public static final int btnFontSize=0x7f050005;
		/**
		 * fontSize is listed after btnFontSize yet has the smaller value, 0x7f050003 against
		 * 0x7f050005.
		 */
		public static final int fontSize=0x7f050003;
		//行情大字号的大小
		public static final int marketFontSize=0x7f050006;
		//标题栏的文字大小
		public static final int title_textFontSize=0x7f050002;
	}
	/**
	 * This is the largest group. Names form families, such as back_btn_bg with its _focused and
	 * _pressed variants and a separate back_btn_statelist, but each is an independent constant.
	 * Nothing in this class ties a state-list entry to the entries for its states, so renaming or
	 * removing one leaves the others untouched.
	 */
	public static final class drawable {
		public static final int about=0x7f020000;
		public static final int agreement_textcolor=0x7f020001;
		public static final int back_btn_bg=0x7f020002;
		public static final int back_btn_bg_focused=0x7f020003;
		public static final int back_btn_bg_pressed=0x7f020004;
		public static final int back_btn_statelist=0x7f020005;
		public static final int background=0x7f020006;
		public static final int bottom_bg=0x7f020007;
		public static final int bottom_bg_statelist=0x7f020008;
		public static final int bottom_home_statelist=0x7f020009;
		public static final int bottom_more_acctention_down=0x7f02000a;
		public static final int bottom_more_cattention_up=0x7f02000b;
		public static final int bottom_next_statelist=0x7f02000c;
		public static final int bottom_nosign_statelist=0x7f02000d;
		public static final int bottom_sel_bg=0x7f02000e;
		public static final int bottom_sign_statelist=0x7f02000f;
		public static final int bottom_signed_statelist=0x7f020010;
		public static final int btn_activation_bg_statelist=0x7f020011;
		public static final int btn_bg=0x7f020012;
		public static final int btn_white_bg_statelist=0x7f020013;
		public static final int btn_yellow_bg_statelist=0x7f020014;
		public static final int button_bg=0x7f020015;
		public static final int button_bg_down=0x7f020016;
		public static final int button_blue_bg=0x7f020017;
		public static final int button_blue_bg_down=0x7f020018;
		public static final int button_time_bg_normal=0x7f020019;
		public static final int button_time_bg_pressed=0x7f02001a;
		public static final int buttonbg=0x7f02001b;
		public static final int changepwd=0x7f02001c;
		public static final int clip_loading=0x7f02001d;
		public static final int complite_btn_statelist=0x7f02001e;
		public static final int cross_circle=0x7f02001f;
		public static final int dark_dot=0x7f020020;
		public static final int dialog_icon=0x7f020021;
		public static final int dot=0x7f020022;
		public static final int edittext_bg=0x7f020023;
		public static final int edittext_bg_focused=0x7f020024;
		public static final int edittext_bg_statelist=0x7f020025;
		public static final int exit=0x7f020026;
		public static final int faq_btn_normal=0x7f020027;
		public static final int faq_btn_pressed=0x7f020028;
		public static final int forget_down=0x7f020029;
		public static final int forget_pwd=0x7f02002a;
		public static final int forget_up=0x7f02002b;
		public static final int gridview_bg=0x7f02002c;
		public static final int gridview_down=0x7f02002d;
		/**
		 * guide_01 to guide_07 hold consecutive values from 0x7f02002e to 0x7f020034, so here the
		 * numbering in the name and the value order agree. Code should still name each one rather
		 * than compute an identifier as guide_01 plus an offset, since other parts of this group
		 * do not follow name order.
		 */
		public static final int guide_01=0x7f02002e;
		public static final int guide_02=0x7f02002f;
		public static final int guide_03=0x7f020030;
		public static final int guide_04=0x7f020031;
		public static final int guide_05=0x7f020032;
		public static final int guide_06=0x7f020033;
		public static final int guide_07=0x7f020034;
		public static final int home_normal=0x7f020035;
		public static final int home_press=0x7f020036;
		public static final int ic_launcher=0x7f020037;
		public static final int line=0x7f020038;
		public static final int listview_bg=0x7f020039;
		public static final int listview_divider_line=0x7f02003a;
		public static final int listview_item_bg=0x7f02003b;
		public static final int listview_item_select_bg=0x7f02003c;
		public static final int listview_title=0x7f02003d;
		public static final int login_bg=0x7f02003e;
		public static final int login_line=0x7f02003f;
		public static final int login_middle=0x7f020040;
		public static final int login_radiobutton=0x7f020041;
		public static final int login_rb=0x7f020042;
		public static final int login_tablerow_bg=0x7f020043;
		public static final int login_title=0x7f020044;
		public static final int logo=0x7f020045;
		public static final int logout=0x7f020046;
		public static final int market_info_bg=0x7f020047;
		public static final int mm_title_btn_focused=0x7f020048;
		public static final int mm_title_btn_normal=0x7f020049;
		public static final int mm_title_btn_pressed=0x7f02004a;
		public static final int next_bg=0x7f02004b;
		public static final int next_bg_down=0x7f02004c;
		public static final int nosign_normal=0x7f02004d;
		public static final int nosign_press=0x7f02004e;
		public static final int ok=0x7f02004f;
		public static final int pwd=0x7f020050;
		public static final int register_success_table=0x7f020051;
		public static final int setting=0x7f020052;
		public static final int setting_category_bg=0x7f020053;
		public static final int setting_page_divider=0x7f020054;
		public static final int sign_normal=0x7f020055;
		public static final int sign_pressed=0x7f020056;
		public static final int sign_table_bg=0x7f020057;
		public static final int signed_bg=0x7f020058;
		public static final int signed_bg_down=0x7f020059;
		public static final int signing_bg=0x7f02005a;
		public static final int signrisk=0x7f02005b;
		public static final int spinner_bg=0x7f02005c;
		public static final int spinner_default_grey_field=0x7f02005d;
		public static final int spinner_focused_grey_field=0x7f02005e;
		/**
		 * textclicke is listed before textclicked yet holds the larger value, 0x7f02006c against
		 * 0x7f02006b. Both lie above titlebg at 0x7f02005f, so the top of this group's range is
		 * not at the end of the alphabetical listing.
		 */
		public static final int textclicke=0x7f02006c;
		public static final int textclicked=0x7f02006b;
		public static final int titlebg=0x7f02005f;
		public static final int titlelogo=0x7f020060;
		public static final int traffic=0x7f020061;
		public static final int transparent=0x7f02006a;
		public static final int update=0x7f020062;
		public static final int update_ico=0x7f020063;
		public static final int user=0x7f020064;
		public static final int verifycode=0x7f020065;
		public static final int virtual_qchong_ico_arrow=0x7f020066;
		public static final int wait=0x7f020067;
		public static final int welcome=0x7f020068;
		public static final int white_dot=0x7f020069;
	}
	/**
	 * Identifiers for views. Some names also occur in other groups with other values. For example,
	 * action_settings is 0x7f0b0072 here but 0x7f060001 in string, and btnBack is 0x7f0b004f here
	 * but 0x7f060060 in string. A caller has to pick the group that matches the lookup it makes.
	 */
	public static final class id {
		public static final int action_settings=0x7f0b0072;
		public static final int appName=0x7f0b006f;
		public static final int bottom_layout=0x7f0b0046;
		public static final int btnActivate=0x7f0b0007;
		public static final int btnBack=0x7f0b004f;
		public static final int btnCancel=0x7f0b005f;
		public static final int btnCancelLogonMarket=0x7f0b0038;
		public static final int btnComplite=0x7f0b005b;
		public static final int btnExit=0x7f0b002f;
		public static final int btnGetActivateCode=0x7f0b0006;
		public static final int btnGetVerifyCode=0x7f0b001a;
		public static final int btnHome=0x7f0b0042;
		public static final int btnHttpBinaryTest=0x7f0b000f;
		public static final int btnHttpTest=0x7f0b000e;
		public static final int btnLogin=0x7f0b002d;
		public static final int btnLogonMarket=0x7f0b0039;
		public static final int btnNext=0x7f0b0043;
		public static final int btnOk=0x7f0b0017;
		public static final int btnOpenUser=0x7f0b003b;
		public static final int btnRedirect=0x7f0b000a;
		public static final int btnReflect=0x7f0b000b;
		public static final int btnRegister=0x7f0b002e;
		public static final int btnReq2Str=0x7f0b000c;
		public static final int btnReset=0x7f0b0067;
		public static final int btnSign=0x7f0b0062;
		public static final int btnSigning=0x7f0b0060;
		public static final int btnStr2Rep=0x7f0b000d;
		public static final int btnSuccess=0x7f0b005a;
		public static final int btnUpdate=0x7f0b006a;
		public static final int cbAgreeAgreement=0x7f0b0055;
		public static final int cbRemeberUserID=0x7f0b0037;
		public static final int cross_icon=0x7f0b003f;
		public static final int cross_icon_ll=0x7f0b003e;
		public static final int errorCounter=0x7f0b004c;
		public static final int etActivate=0x7f0b0005;
		public static final int etAlias=0x7f0b0051;
		public static final int etConfirm=0x7f0b0016;
		public static final int etConfirmPassword=0x7f0b0052;
		public static final int etEmail=0x7f0b0053;
		public static final int etMobile=0x7f0b0054;
		public static final int etNewPwd=0x7f0b0015;
		public static final int etOldPwd=0x7f0b0014;
		public static final int etPassword=0x7f0b002a;
		public static final int etPhone=0x7f0b001b;
		public static final int etTraderID=0x7f0b0034;
		public static final int etTraderPassword=0x7f0b0035;
		public static final int etUsername=0x7f0b0018;
		public static final int etVerifyCode=0x7f0b0019;
		public static final int failureCounter=0x7f0b004d;
		public static final int framelayout=0x7f0b001d;
		public static final int gvMain=0x7f0b003c;
		public static final int gvMarket=0x7f0b003d;
		public static final int imageview=0x7f0b0026;
		public static final int ivLogo=0x7f0b001f;
		public static final int iv_dot=0x7f0b0024;
		public static final int largeProgressBar=0x7f0b0008;
		public static final int launch_button=0x7f0b0049;
		public static final int layout=0x7f0b0010;
		public static final int linearLayout_sign=0x7f0b0033;
		public static final int ll=0x7f0b0023;
		public static final int llOpenUser=0x7f0b003a;
		public static final int llProgress=0x7f0b006b;
		public static final int login_user_table=0x7f0b0032;
		public static final int lvNotice=0x7f0b0050;
		public static final int lvSelServer=0x7f0b0025;
		public static final int lvUpdate=0x7f0b0071;
		public static final int market_content=0x7f0b0045;
		public static final int newImageview=0x7f0b0070;
		public static final int pb=0x7f0b0012;
		public static final int progressBar1=0x7f0b006c;
		public static final int progressWheel=0x7f0b001e;
		public static final int rbNotSign=0x7f0b0047;
		public static final int rbPhone=0x7f0b0029;
		public static final int rbSigned=0x7f0b0048;
		public static final int rbUserName=0x7f0b0028;
		public static final int relativeLayout=0x7f0b001c;
		public static final int rgLogin=0x7f0b0027;
		public static final int rgMarketInfo=0x7f0b0041;
		public static final int sel_server=0x7f0b0036;
		public static final int sign_password=0x7f0b005e;
		public static final int sign_username=0x7f0b005d;
		public static final int spinnerHq=0x7f0b005c;
		public static final int status=0x7f0b004a;
		public static final int testCounter=0x7f0b004b;
		public static final int textView1=0x7f0b0009;
		/**
		 * title also exists in string, as 0x7f060022; the two fields share a name only.
		 */
		public static final int title=0x7f0b004e;
		/**
		 * title_layout is 0x7f0b0044 here but 0x7f03001e in layout, so R2.id.title_layout and
		 * R2.layout.title_layout are not interchangeable.
		 */
		public static final int title_layout=0x7f0b0044;
		public static final int txtAboutPhone=0x7f0b0003;
		public static final int txtAgreement=0x7f0b0013;
		public static final int txtAppName=0x7f0b0000;
		public static final int txtCurrentTraffic=0x7f0b0064;
		public static final int txtCurrentTraffic23=0x7f0b0066;
		public static final int txtCurrentVersion=0x7f0b0068;
		public static final int txtDate=0x7f0b0002;
		public static final int txtDescription=0x7f0b006e;
		public static final int txtForgetName=0x7f0b0030;
		public static final int txtForgetPwd=0x7f0b0031;
		public static final int txtHistoryTraffic=0x7f0b0063;
		public static final int txtHistoryTraffic23=0x7f0b0065;
		public static final int txtNewestVersion=0x7f0b0069;
		public static final int txtProgress=0x7f0b006d;
		public static final int txtRegisterAlias=0x7f0b0057;
		public static final int txtRegisterEmail=0x7f0b0059;
		public static final int txtRegisterMobile=0x7f0b0058;
		public static final int txtRisk=0x7f0b0061;
		public static final int txtTitle=0x7f0b0020;
		public static final int txtUsername=0x7f0b0056;
		public static final int txtVesion=0x7f0b0001;
		public static final int txtWebAddress=0x7f0b0004;
		public static final int update_icon=0x7f0b0021;
		public static final int validateImageView=0x7f0b002c;
		public static final int verifyCode=0x7f0b002b;
		public static final int viewpager=0x7f0b0022;
		public static final int webView=0x7f0b0040;
		public static final int webViewAddUser=0x7f0b0011;
	}
	/**
	 * Identifiers for whole layouts. Several names repeat elsewhere with other values; for
	 * example, setting is also a drawable (0x7f020052) and a string (0x7f060056).
	 */
	public static final class layout {
		public static final int about_layout=0x7f030000;
		public static final int activate=0x7f030001;
		public static final int activity_load=0x7f030002;
		public static final int activity_main=0x7f030003;
		public static final int add_user_layout=0x7f030004;
		public static final int agreement_layout=0x7f030005;
		public static final int change_password_layout=0x7f030006;
		public static final int forget_pwd=0x7f030007;
		public static final int forget_username=0x7f030008;
		public static final int gridview_item=0x7f030009;
		public static final int guide=0x7f03000a;
		public static final int listview_item=0x7f03000b;
		public static final int listview_selserver=0x7f03000c;
		public static final int login=0x7f03000d;
		public static final int logon_market_dialog=0x7f03000e;
		/**
		 * main here is 0x7f03000f while menu.main is 0x7f0a0001, so the same simple name yields a
		 * different value depending on the enclosing class.
		 */
		public static final int main=0x7f03000f;
		public static final int market_fragment_layout=0x7f030010;
		public static final int market_gridview_item=0x7f030011;
		public static final int market_info_layout=0x7f030012;
		public static final int market_layout=0x7f030013;
		public static final int myjunit=0x7f030014;
		public static final int notice=0x7f030015;
		public static final int notice_item=0x7f030016;
		public static final int register=0x7f030017;
		public static final int register_sucess=0x7f030018;
		public static final int setting=0x7f030019;
		public static final int sign_dialog=0x7f03001a;
		public static final int signrisk_layout=0x7f03001b;
		public static final int spinner_item=0x7f03001c;
		public static final int splash=0x7f03001d;
		public static final int title_layout=0x7f03001e;
		public static final int trafficstats_layout=0x7f03001f;
		public static final int update_detail_layout=0x7f030020;
		public static final int update_item=0x7f030021;
		public static final int update_layout=0x7f030022;
		public static final int wait_layout=0x7f030023;
	}
	/**
	 * There are only two entries, and load and main follow the same order alphabetically and by
	 * value: 0x7f0a0000, then 0x7f0a0001.
	 */
	public static final class menu {
		public static final int load=0x7f0a0000;
		public static final int main=0x7f0a0001;
	}
	/**
	 * Each field identifies a text entry and holds no characters itself; the text has to be
	 * obtained through a lookup with this value. Names here also overlap names in id, drawable and
	 * layout, each with a different value.
	 */
	public static final class string {
		public static final int CurrentTrafficstats=0x7f060085;
		public static final int DataMaintenance=0x7f060087;
		public static final int G2G3Trafficstats=0x7f060086;
		public static final int HistoryTrafficstats=0x7f060084;
		public static final int NotDevelopment=0x7f060097;
		public static final int NotInstallation=0x7f060093;
		public static final int NotSupported=0x7f06008a;
		public static final int NotUpdate=0x7f060096;
		public static final int Reset=0x7f060089;
		public static final int ResetTrafficstats=0x7f060088;
		public static final int WiFiTrafficstats=0x7f060083;
		public static final int about=0x7f060053;
		public static final int action_settings=0x7f060001;
		public static final int activate_info=0x7f06004e;
		public static final int activeError=0x7f06001b;
		public static final int agreeAgreement=0x7f060041;
		public static final int agreementContent=0x7f06004a;
		public static final int appName=0x7f06007a;
		public static final int appVesion=0x7f06007b;
		/**
		 * app_name (0x7f060000) and appName (0x7f06007a) differ only by case and an underscore,
		 * yet they are separate constants with different values. Swapping one for the other
		 * compiles but refers to a different entry.
		 */
		public static final int app_name=0x7f060000;
		public static final int backPasswordSuccess=0x7f0600ad;
		public static final int balanceSeconds=0x7f06001a;
		public static final int btnActivate=0x7f06004d;
		public static final int btnBack=0x7f060060;
		public static final int btnComplite=0x7f0600b6;
		public static final int btnExit=0x7f06001f;
		public static final int btnGetActivateCode=0x7f06004c;
		public static final int btnHttpTest=0x7f060007;
		public static final int btnInstallation=0x7f060092;
		public static final int btnLogin=0x7f060025;
		public static final int btnNoUser=0x7f060077;
		public static final int btnRedirect=0x7f060003;
		public static final int btnReflect=0x7f060004;
		public static final int btnRegister=0x7f060026;
		public static final int btnReq2Str=0x7f060005;
		public static final int btnStr2Rep=0x7f060006;
		public static final int btnTestBinary=0x7f060008;
		public static final int btnUpdate=0x7f060091;
		public static final int btnUpdated=0x7f060095;
		public static final int btnUpdating=0x7f060094;
		public static final int cancel_btn=0x7f06006a;
		public static final int cancel_logon_market=0x7f060071;
		public static final int cbRemeberUserID=0x7f060078;
		public static final int changePwdSuccess=0x7f06009f;
		public static final int changepwd=0x7f060054;
		public static final int communicate_info=0x7f060021;
		public static final int companyWeb=0x7f060080;
		public static final int companyWebValue=0x7f060081;
		public static final int confirmDialogNegativeBtnName=0x7f06001d;
		public static final int confirmDialogPositiveBtnName=0x7f06001c;
		public static final int confirmDialogTitle=0x7f060009;
		public static final int confirm_isempty=0x7f0600a3;
		public static final int confirm_pwd=0x7f06009d;
		public static final int currentVesion=0x7f06008c;
		public static final int currentVesionNo=0x7f06008d;
		public static final int dialog_downfailed_btndown=0x7f06000f;
		public static final int dialog_downfailed_btnnext=0x7f060010;
		public static final int dialog_downfailed_msg=0x7f060012;
		public static final int dialog_downloading_msg=0x7f06000e;
		public static final int dialog_error_title=0x7f060011;
		public static final int emailFormatError=0x7f060046;
		public static final int error=0x7f060018;
		public static final int etActivate_hint=0x7f06004f;
		public static final int exit=0x7f060057;
		public static final int exitMessage=0x7f06001e;
		public static final int fenbianlv=0x7f060019;
		public static final int fnBtnOk=0x7f0600b1;
		public static final int fnPhone=0x7f0600af;
		public static final int fnPhoneIDHint=0x7f0600b0;
		public static final int fnSuccess=0x7f0600b2;
		public static final int forgetName=0x7f06002d;
		public static final int forgetPwd=0x7f06002c;
		public static final int fpBtnOk=0x7f0600ac;
		public static final int fpConfirm=0x7f0600a9;
		public static final int fpConfirmHint=0x7f0600aa;
		public static final int fpNewPwd=0x7f0600a7;
		public static final int fpNewPwdHint=0x7f0600a8;
		public static final int fpUserID=0x7f0600a5;
		public static final int fpUserIDHint=0x7f0600a6;
		public static final int fpVerifyCode=0x7f0600ab;
		public static final int getActiveCodeInfo=0x7f060050;
		public static final int getVerifyCodeInfo=0x7f060047;
		public static final int gotrade_error=0x7f06009a;
		public static final int hello_world=0x7f060002;
		public static final int home=0x7f060058;
		public static final int hqServicer=0x7f0600b4;
		public static final int install=0x7f060014;
		public static final int installInfo=0x7f060013;
		public static final int install_btnnext=0x7f060015;
		public static final int isRead=0x7f060043;
		public static final int loadurl_info=0x7f060062;
		public static final int loginPhone=0x7f06002f;
		public static final int loginTitle=0x7f060024;
		public static final int loginUserName=0x7f06002e;
		public static final int logon_market=0x7f060070;
		public static final int logon_market_dialog_title=0x7f06006c;
		public static final int logout=0x7f060055;
		public static final int mobileFormatError=0x7f060045;
		public static final int new_password=0x7f06009c;
		public static final int newestVesion=0x7f06008e;
		public static final int newestVesionNo=0x7f06008f;
		public static final int newpwd_isempty=0x7f0600a2;
		public static final int next=0x7f06005d;
		public static final int noLan=0x7f060020;
		public static final int nocommodity=0x7f060098;
		public static final int noinstall=0x7f060099;
		public static final int nosigned=0x7f060059;
		public static final int noticeClose=0x7f0600ba;
		public static final int ok=0x7f0600a0;
		public static final int old_password=0x7f06009b;
		public static final int oldpwd_isempty=0x7f0600a1;
		public static final int passwordNotidentical=0x7f060044;
		public static final int password_hint=0x7f060029;
		public static final int phone_hint=0x7f060028;
		public static final int registerAlias=0x7f060033;
		public static final int registerAlias_hint=0x7f060034;
		public static final int registerBtnGetVerifycode=0x7f060040;
		public static final int registerCfmPwd=0x7f060038;
		public static final int registerCfmPwd_hint=0x7f060039;
		public static final int registerEmail=0x7f06003c;
		public static final int registerEmail_hint=0x7f06003d;
		public static final int registerMobile=0x7f06003a;
		public static final int registerMobile_hint=0x7f06003b;
		public static final int registerPwd=0x7f060035;
		public static final int registerPwdX6=0x7f060037;
		public static final int registerPwd_hint=0x7f060036;
		public static final int registerSuccess=0x7f060048;
		public static final int registerTitle=0x7f060030;
		public static final int registerUsername=0x7f060031;
		public static final int registerUsername_hint=0x7f060032;
		public static final int registerVerifyCode=0x7f06003e;
		public static final int registerVerifyCode_hint=0x7f06003f;
		public static final int releaseDate=0x7f06007c;
		public static final int releaseDateValue=0x7f06007d;
		public static final int saveQuotationSuccess=0x7f0600b8;
		public static final int saveSuccess=0x7f0600b7;
		public static final int sel_server=0x7f06006f;
		public static final int sel_server_tip=0x7f060072;
		public static final int servicePhone=0x7f06007e;
		public static final int servicePhoneValue=0x7f06007f;
		public static final int setting=0x7f060056;
		public static final int sign_dialog_title=0x7f06006b;
		public static final int sign_name=0x7f060065;
		public static final int sign_name_hint=0x7f060066;
		public static final int sign_password=0x7f060067;
		public static final int sign_password_hint=0x7f060068;
		public static final int signed=0x7f06005a;
		public static final int signing=0x7f06005f;
		public static final int signing_btn=0x7f060069;
		public static final int signrisk_alert=0x7f060063;
		public static final int signrisk_alert_content=0x7f060064;
		public static final int starChar=0x7f060023;
		public static final int start_Quotaion_fail=0x7f060074;
		public static final int start_TradeModel_fail=0x7f060073;
		public static final int start_market=0x7f060075;
		public static final int title=0x7f060022;
		public static final int title_about=0x7f060079;
		public static final int title_activate=0x7f06004b;
		public static final int title_addUser=0x7f0600b3;
		public static final int title_agreement=0x7f060049;
		public static final int title_change_pwd=0x7f06009e;
		public static final int title_forgetName=0x7f0600ae;
		public static final int title_forgetpwd=0x7f0600a4;
		public static final int title_market_info=0x7f06005e;
		public static final int title_notice=0x7f0600b9;
		public static final int title_sign=0x7f06005b;
		public static final int title_signrisk=0x7f060061;
		public static final int title_trafficstats=0x7f060082;
		public static final int title_update=0x7f06008b;
		public static final int tradeServicer=0x7f0600b5;
		public static final int traderID=0x7f06006d;
		public static final int traderPassword=0x7f06006e;
		public static final int traffic=0x7f060051;
		public static final int txtAgreement=0x7f060042;
		public static final int txtNoUser=0x7f060076;
		public static final int unbindConfirm=0x7f06005c;
		public static final int update=0x7f060052;
		public static final int updateForce=0x7f06000a;
		public static final int updateForce_Model=0x7f060016;
		public static final int updateInfo=0x7f06000b;
		public static final int updateInfo_Model=0x7f060017;
		public static final int update_btnnext=0x7f06000d;
		public static final int update_btnupdate=0x7f06000c;
		public static final int username_hint=0x7f060027;
		public static final int verifyCode_hint=0x7f06002a;
		public static final int verifyCode_validate=0x7f06002b;
		public static final int vesionDescription=0x7f060090;
	}
	/**
	 * The listing puts AppBaseTheme, AppTheme and Dialog before the lowercase names, which matches
	 * character-code order. By value, though, notitle (0x7f070003) comes before radiobuttonStyle,
	 * loginRadioButton and change_pwd_et.
	 */
	public static final class style {
		public static final int AppBaseTheme=0x7f070000;
		public static final int AppTheme=0x7f070001;
		public static final int Dialog=0x7f070002;
		public static final int change_pwd_et=0x7f070006;
		public static final int loginRadioButton=0x7f070005;
		public static final int notitle=0x7f070003;
		public static final int radiobuttonStyle=0x7f070004;
	}
	/**
	 * Pairs one int array of attribute identifiers with int positions into it. The ProgressWheel_
	 * fields are offsets, not identifiers: ProgressWheel_barColor is 3, and passing it where an
	 * attr value such as 0x7f010003 is expected would match no attr field.
	 */
	public static final class styleable {
		//ProgressWheel_barColor，ProgressWheel_barColor，ProgressWheel_barWidth属性属于R.attr
		public static final int[] ProgressWheel={
		     0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
		};
		/**
		 * Every index below selects the array element equal to the attr field with the same
		 * suffix, which can be checked against the literals. For example, index 3 holds
		 * 0x7f010003, which is attr.barColor, and index 11 holds 0x7f01000b, which is
		 * attr.barLength.
		 */
		public static final int ProgressWheel_barColor=3;
		/**
		 * Valid positions run from 0 to 11 in the twelve-element array, and barLength takes the
		 * last one because its attr value is the largest. Reading the array directly at a position
		 * outside that range throws ArrayIndexOutOfBoundsException.
		 */
		public static final int ProgressWheel_barLength=11;
		public static final int ProgressWheel_barWidth=10;
		public static final int ProgressWheel_circleColor=8;
		/**
		 * delayMillis is 7 because 0x7f010007 is the eighth value in ascending order. For the same
		 * reason, spinSpeed (6) and circleColor (8) are its neighbours in the array.
		 */
		public static final int ProgressWheel_delayMillis=7;
		public static final int ProgressWheel_radius=9;
		public static final int ProgressWheel_rimColor=4;
		public static final int ProgressWheel_rimWidth=5;
		public static final int ProgressWheel_spinSpeed=6;
		/**
		 * The index fields are declared alphabetically, not by position, so text at position 0
		 * appears near the end. Inserting a value inside the array shifts every later position,
		 * and each index constant past that point must then grow by one to keep pointing at its
		 * attribute.
		 */
		public static final int ProgressWheel_text=0;
		public static final int ProgressWheel_textColor=1;
		public static final int ProgressWheel_textSize=2;
	}
}
