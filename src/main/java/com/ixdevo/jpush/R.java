package com.ixdevo.jpush;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492935;
        public static final int hms_download_progress = 2131493167;
        public static final int jpush_popwin_layout = 2131493263;
        public static final int jpush_webview_layout = 2131493264;
        public static final int upsdk_app_dl_progress_dialog = 2131493417;
        public static final int upsdk_ota_update_view = 2131493418;

        private layout() {
        }
    }

    public static final class id {
        public static final int action = 2131296312;
        public static final int actionbarLayoutId = 2131296331;
        public static final int allsize_textview = 2131296377;
        public static final int appsize_textview = 2131296383;
        public static final int cancel_bg = 2131296560;
        public static final int cancel_imageview = 2131296562;
        public static final int content_layout = 2131296627;
        public static final int content_textview = 2131296628;
        public static final int divider = 2131296679;
        public static final int download_info_progress = 2131296680;
        public static final int enable_service_text = 2131296698;
        public static final int fullWebView = 2131296779;
        public static final int hms_message_text = 2131296819;
        public static final int hms_progress_bar = 2131296820;
        public static final int hms_progress_text = 2131296821;
        public static final int imgRichpushBtnBack = 2131296842;
        public static final int imgView = 2131296843;
        public static final int name_layout = 2131297190;
        public static final int name_textview = 2131297191;
        public static final int popLayoutId = 2131297254;
        public static final int pushPrograssBar = 2131297263;
        public static final int rlRichpushTitleBar = 2131297289;
        public static final int scroll_layout = 2131297325;
        public static final int size_layout = 2131297391;
        public static final int third_app_dl_progress_text = 2131297475;
        public static final int third_app_dl_progressbar = 2131297476;
        public static final int third_app_warn_text = 2131297477;
        public static final int tvRichpushTitle = 2131297521;
        public static final int version_layout = 2131297684;
        public static final int version_textview = 2131297685;
        public static final int wvPopwin = 2131297706;

        private id() {
        }
    }

    public static final class drawable {
        public static final int jpush_ic_richpush_actionbar_back = 2131231413;
        public static final int jpush_ic_richpush_actionbar_divider = 2131231414;
        public static final int jpush_richpush_btn_selector = 2131231416;
        public static final int jpush_richpush_progressbar = 2131231417;
        public static final int upsdk_btn_emphasis_normal_layer = 2131231519;
        public static final int upsdk_cancel_bg = 2131231520;
        public static final int upsdk_cancel_normal = 2131231521;
        public static final int upsdk_cancel_pressed_bg = 2131231522;
        public static final int upsdk_third_download_bg = 2131231523;
        public static final int upsdk_update_all_button = 2131231524;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int upsdk_margin_l = 2131165763;
        public static final int upsdk_margin_m = 2131165764;
        public static final int upsdk_margin_xs = 2131165765;
        public static final int upsdk_master_body_2 = 2131165766;
        public static final int upsdk_master_subtitle = 2131165767;

        private dimen() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099798;
        public static final int emui_color_gray_10 = 2131099799;
        public static final int emui_color_gray_7 = 2131099800;
        public static final int upsdk_blue_text_007dff = 2131099994;
        public static final int upsdk_category_button_select_pressed = 2131099995;
        public static final int upsdk_color_gray_1 = 2131099996;
        public static final int upsdk_color_gray_10 = 2131099997;
        public static final int upsdk_color_gray_7 = 2131099998;
        public static final int upsdk_white = 2131099999;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755130;
        public static final int hms_abort = 2131755476;
        public static final int hms_abort_message = 2131755477;
        public static final int hms_base_google = 2131755478;
        public static final int hms_base_vmall = 2131755479;
        public static final int hms_bindfaildlg_message = 2131755480;
        public static final int hms_bindfaildlg_title = 2131755481;
        public static final int hms_cancel = 2131755482;
        public static final int hms_check_failure = 2131755483;
        public static final int hms_check_no_update = 2131755484;
        public static final int hms_checking = 2131755485;
        public static final int hms_confirm = 2131755486;
        public static final int hms_download_failure = 2131755487;
        public static final int hms_download_no_space = 2131755488;
        public static final int hms_download_retry = 2131755489;
        public static final int hms_downloading = 2131755490;
        public static final int hms_downloading_loading = 2131755491;
        public static final int hms_downloading_new = 2131755492;
        public static final int hms_gamebox_name = 2131755493;
        public static final int hms_install = 2131755494;
        public static final int hms_install_message = 2131755495;
        public static final int hms_push_channel = 2131755496;
        public static final int hms_push_google = 2131755497;
        public static final int hms_push_vmall = 2131755498;
        public static final int hms_retry = 2131755499;
        public static final int hms_update = 2131755500;
        public static final int hms_update_continue = 2131755501;
        public static final int hms_update_message = 2131755502;
        public static final int hms_update_message_new = 2131755503;
        public static final int hms_update_nettype = 2131755504;
        public static final int hms_update_title = 2131755505;
        public static final int push_cat_body = 2131755888;
        public static final int push_cat_head = 2131755889;
        public static final int upsdk_app_dl_installing = 2131756077;
        public static final int upsdk_app_download_info_new = 2131756078;
        public static final int upsdk_app_size = 2131756079;
        public static final int upsdk_app_version = 2131756080;
        public static final int upsdk_cancel = 2131756081;
        public static final int upsdk_checking_update_prompt = 2131756082;
        public static final int upsdk_choice_update = 2131756083;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131756084;
        public static final int upsdk_detail = 2131756085;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131756086;
        public static final int upsdk_install = 2131756087;
        public static final int upsdk_no_available_network_prompt_toast = 2131756088;
        public static final int upsdk_ota_app_name = 2131756089;
        public static final int upsdk_ota_cancel = 2131756090;
        public static final int upsdk_ota_force_cancel_new = 2131756091;
        public static final int upsdk_ota_notify_updatebtn = 2131756092;
        public static final int upsdk_ota_title = 2131756093;
        public static final int upsdk_storage_utils = 2131756094;
        public static final int upsdk_store_url = 2131756095;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131756096;
        public static final int upsdk_third_app_dl_install_failed = 2131756097;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131756098;
        public static final int upsdk_update_check_no_new_version = 2131756099;
        public static final int upsdk_updating = 2131756100;

        private string() {
        }
    }

    public static final class style {
        public static final int MyDialogStyle = 2131820878;
        public static final int upsdkDlDialog = 2131821418;

        private style() {
        }
    }
}
