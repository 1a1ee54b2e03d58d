package com.ralbefen.stu;

public final class R {

    public static final class layout {
        public static final int actionmenu_item_layout = 2130903040;
        public static final int dialog_box_actionmenu_layout = 2130903041;
        public static final int dialog_box_alert_layout = 2130903042;
        public static final int dialog_box_amount_layout = 2130903043;
        public static final int dialog_box_confirm_layout = 2130903044;
        public static final int dialog_box_discount_layout = 2130903045;
        public static final int dialog_box_evaluation_layout = 2130903046;
        public static final int dialog_box_input_layout = 2130903047;
        public static final int dialog_box_inputbox_layout = 2130903048;
        public static final int dialog_box_list_layout = 2130903049;
        public static final int dialog_box_popupalert_layout = 2130903050;
        public static final int dialog_box_raffle_layout = 2130903051;
        public static final int dialog_box_receipt_layout = 2130903052;
        public static final int dialog_box_scene_layout = 2130903053;
        public static final int dialog_box_sendmessage_layout = 2130903054;
        public static final int dialog_box_share_layout = 2130903055;
        public static final int dialog_box_taskplan_layout = 2130903056;
        public static final int dialog_box_tips_layout = 2130903057;
        public static final int dialog_box_webview_layout = 2130903058;
        public static final int item_dialog_list_layout = 2130903059;
        public static final int menu_list_item_layout = 2130903060;
        public static final int mn_popups_layout = 2130903061;
        public static final int mo_fnimgclip = 2130903062;
        public static final int mo_inputfield = 2130903063;
        public static final int receipt_item_layout = 2130903064;
        public static final int scene_dialog_item_layout = 2130903065;
        public static final int share_item_layout = 2130903066;
        public static final int taskplan_item_layout = 2130903067;
        public static final int tip_bottom_item_layout = 2130903068;
    }

    public static final class id {
        public static final int addBtn = 2131099667;
        public static final int bottomBorder = 2131099676;
        public static final int bottomBtn = 2131099678;
        public static final int bottomBtnGroup = 2131099668;
        public static final int bottomBtnLayout = 2131099697;
        public static final int bottomBtns = 2131099679;
        public static final int bottomBtnsLayout = 2131099691;
        public static final int bottomDivider = 2131099686;
        public static final int bottomLayout = 2131099652;
        public static final int btnBetweenDivider = 2131099683;
        public static final int btnContainer = 2131099658;
        public static final int btnGroup = 2131099681;
        public static final int btnTopDivider = 2131099682;
        public static final int cancelBtn = 2131099650;
        public static final int centerBorder = 2131099662;
        public static final int centerList = 2131099684;
        public static final int containerLayout = 2131099693;
        public static final int contentText = 2131099657;
        public static final int contentsLayout = 2131099699;
        public static final int cutline = 2131099653;
        public static final int dialogLayout = 2131099671;
        public static final int dialogTitle = 2131099663;
        public static final int dialogTitleTxt = 2131099703;
        public static final int dividedLine = 2131099669;
        public static final int downLine = 2131099706;
        public static final int editLine = 2131099680;
        public static final int edt_input = 2131099715;
        public static final int enterBtn = 2131099687;
        public static final int iconImage = 2131099688;
        public static final int imgClipView = 2131099714;
        public static final int imgView = 2131099713;
        public static final int img_send = 2131099716;
        public static final int inputEdit = 2131099666;
        public static final int inputLayout = 2131099664;
        public static final int itemImage = 2131099648;
        public static final int itemText = 2131099649;
        public static final int item_icon = 2131099719;
        public static final int item_text = 2131099720;
        public static final int keyText = 2131099717;
        public static final int left = 2131099707;
        public static final int leftBorder = 2131099672;
        public static final int leftBtn = 2131099659;
        public static final int listContainer = 2131099711;
        public static final int listContentEdit = 2131099710;
        public static final int listTitleTv = 2131099709;
        public static final int mainText = 2131099689;
        public static final int maskLayout = 2131099670;
        public static final int messageShowText = 2131099694;
        public static final int msgText = 2131099674;
        public static final int okBtn = 2131099675;
        public static final int popupList = 2131099712;
        public static final int receiptList = 2131099692;
        public static final int right = 2131099708;
        public static final int rightBorder = 2131099673;
        public static final int rightBtn = 2131099660;
        public static final int sceneList = 2131099695;
        public static final int scrollLayout = 2131099651;
        public static final int shareGrid = 2131099698;
        public static final int showImage = 2131099677;
        public static final int splitBorder = 2131099701;
        public static final int subText = 2131099690;
        public static final int subtractBtn = 2131099665;
        public static final int titleIcon = 2131099655;
        public static final int titleInput = 2131099696;
        public static final int titleLayout = 2131099654;
        public static final int titleText = 2131099656;
        public static final int topBorder = 2131099661;
        public static final int topDivider = 2131099685;
        public static final int topImage = 2131099700;
        public static final int upLine = 2131099704;
        public static final int valueText = 2131099718;
        public static final int webDialogLayout = 2131099702;
        public static final int webView = 2131099705;
    }

    public static final class drawable {
        public static final int add_btn_bg = 2130837504;
        public static final int mid_edit_bg = 2130837505;
        public static final int mo_inputfield_round_edit = 2130837506;
        public static final int subtract_btn_bg = 2130837507;
        public static final int uz_copyright = 2130837508;
        public static final int uz_icon = 2130837509;
        public static final int uz_pull_down_refresh_arrow = 2130837510;
        public static final int uz_splash_bg = 2130837511;
    }

    public static final class style {
        public static final int ActionSheet = 2131034112;
        public static final int AppTheme = 2131034113;
        public static final int dialogBox = 2131034114;
    }

    public static final class string {
        public static final int app_name = 2130968576;
        public static final int back = 2130968577;
        public static final int cancel = 2130968578;
        public static final int confirm = 2130968579;
        public static final int prompt = 2130968580;
    }

    public static final class attr {
    }
}
