/*
 * Holds the fixed string names of script-to-native calls, the kind of value JSTemplate.getJSName
 * returns, and has no methods or state. Every member is a public static final String, and every
 * value differs from all the others, so no two constants name the same call. These are
 * compile-time constants, so Java copies their values into each class that reads them, and
 * changing a value means rebuilding those classes too.
 */
package com.galveza.component.lego.core;

public class JSNames {
    /**
     * Field names and values often differ, as with PRINT_JS_NAME holding printData, so search for
     * the string value when tracing where a call is handled.
     */
    public static final String PRINT_JS_NAME = "printData";//打印

    public static final String CALL_PHONE_JS_NAME = "callPhone";//电话
    public static final String BIND_SEAL_JS_NAME = "openSealBind";//绑定印章
    public static final String USE_SEAL_JS_NAME = "openSealUse";//使用印章
    public static final String UNBIND_SEAL_JS_NAME = "openSealUnbind";//解绑印章
    public static final String OPEN_FORM_DETAIL_JS_NAME = "openFormDetail";//打开表单详情
    public static final String OPEN_OPEN_FORM_VIEW_JS_NAME = "openFormView";//打开表单view，新建和填写表单
    public static final String OPEN_COLLEAGUE_DETAIL_JS_NAME = "openColleagueDetail";//打开同事详情
    public static final String OPEN_CHART_DETAIL_JS_NAME = "openChartDetail";//打开图表详情

    /**
     * The value is openWebview with a lower-case v, and Java string comparison is case-sensitive,
     * so the spelling must be kept exactly.
     */
    public static final String WEB_VIEW_JS_NAME = "openWebview";//网页
    public static final String LOCATION_JS_NAME = "getLocation";//定位

    public static final String MAGNIFYING_JS_NAME = "showMagnifyingSelector";//放大镜
    /**
     * This value, scanQRCode, is separate from scanQRCodeForH5 further down, so the two are
     * different calls even though both notes speak of scanning.
     */
    public static final String SCAN_CODE_JS_NAME = "scanQRCode";//扫描
    public static final String SAVE_IMAGE_FOR_BASE64 = "saveImageForBase64"; //保存图片
    public static final String VOICE_RECORDER_JS_NAME = "startVoiceRecorder"; //语音转文字
    public static final String CLOSE_ACTION_JS_NAME = "closeH5Subapp";//完成
    public static final String PREVIEW_FILE_JS_NAME = "previewFile";//预览文件
    public static final String DOWNLOAD_JS_NAME = "downloadFile";//下载
    public static final String PREVIEW_VIDEO_JS_NAME = "previewVideo";//预览视频

    /**
     * getDeviceInfo here is a different value from getDeviceMes, which SAFETY_BLUETOOTH_JS_NAME
     * holds below.
     */
    public static final String DEVICE_INFO_JS_NAME = "getDeviceInfo";//获取设备信息

    public static final String DATA_HISTORY_JS_NAME = "showDataHistory";//业务历史
    public static final String DATA_ACCESS_JS_NAME = "showDataAccess";
    public static final String DATA_SOURCE_JS_NAME = "showDataSourceSelector";//数据源选择器


    public static final String TEXT_JS_NAME = "showTextEditor";//输入框
    public static final String RICH_TEXT_JS_NAME = "showRichTextEditor";//富文本
    /**
     * CHOOSE_FILE_JS_NAME holds chooseImage, so the field name speaks of files while the value
     * speaks of images.
     */
    public static final String CHOOSE_FILE_JS_NAME = "chooseImage";//图片
    public static final String ORG_JS_NAME = "showOrgSelector";//部门
    public static final String NEXT_NODE_USER_JS_NAME = "showNextNodeUser";//审批人

    /**
     * This constant and the next carry the same note but hold different values, scanQRCodeForH5
     * and scanForSlave.
     */
    public static final String SCAN_QRCODE_JS_NAME = "scanQRCodeForH5";//新二维码
    public static final String SCAN_FOR_SLAVE_JS_NAME = "scanForSlave";//新二维码
    public static final String CONTAIN_QI_CHAT_JS_NAME = "isContainsQichat";//是否staff分享
    public static final String SHARE_DATA_JS_NAME = "shareData";//分享

    public static final String START_VIDEO_RECORDER_JS_NAME = "startVideoRecorder";//视频录屏
    public static final String START_CONVERSATION_JS_NAME = "startConversation";//发起单聊




    public static final String  SHOW_TITLE_BAR_JS_NAME = "isShowTitleBar";//是否显示导航栏
    public static final String  SHOW_TITLE_CLOSE_JS_NAME = "isShowTitleClose";//是否显示关闭按钮 web接口对接
    public static final String  THE_SEARCH_JS_NAME = "theSearch";//搜索
    public static final String  PAGE_TITLE_JS_NAME = "setPageTitle";//h5设置新标题
    /**
     * getCurLocation is distinct from the getLocation value of LOCATION_JS_NAME, and
     * MAP_SHOW_JS_NAME on the next line holds openLocation.
     */
    public static final String LOCATION_ORIENTATION_JS_NAME = "getCurLocation";//地点定位
    public static final String MAP_SHOW_JS_NAME = "openLocation";//地点查看
    public static final String INVALID_TOKEN_JS_NAME = "invalidToken";//过期登录
    public static final String SHARE_OPTIONS_JS_NAME = "shareOptions";//分享扩展(打印 截屏 )
    /**
     * DISCUSS_JS_NAME holds commentData, so its field name and its value share no word.
     */
    public static final String DISCUSS_JS_NAME = "commentData";//评论
    public static final String CONTROLLER_TAB_BAR_JS_NAME = "controllerTabBar";//h5控制tabbar



    public static final String CURRENT_SEARCH_TYPE_JS_NAME = "h5CurrentSearchType";//当前搜索类型
    public static final String TRANS_FILE_JS_NAME = "transFile";//转发文件夹
    public static final String SHARE_FILE_JS_NAME = "shareFile";//分享文件夹

    public static final String SAFETY_BLUETOOTH_JS_NAME = "getDeviceMes";//蓝牙绑定设备
    public static final String REFRESH_TOKEN_JS_NAME = "refreshToken";// 更新token

    public static final String NFC_JS_NAME = "startNfc";// NFC

    public static final String JUMP_TO_APP_LIST_JS_NAME = "jumpToAppList";// 跳转工作台

    public static final String BIOMETRIC_JS_NAME = "startSoterAuthentication";//启动硬件支持的生物认证

}
