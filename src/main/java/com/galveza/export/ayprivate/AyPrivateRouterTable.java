package com.galveza.export.ayprivate;

/**
 * ayyy_private组件内，子应用路由表
 */
public interface AyPrivateRouterTable {

    /**
     * 服务调用组
     */
    String PATH_GROUP_AY_PRIVATE = "/ayprivate";

    //活动-我的空间
    String PATH_PAGE_MINE_SPACE = PATH_GROUP_AY_PRIVATE + "/MineSpaceActivity";

    //活动-他人的空间
    String PATH_PAGE_OTHERS_SPACE = PATH_GROUP_AY_PRIVATE + "/OtherSpaceActivity";

    //活动-个人信息
    String PATH_PAGE_ACCOUNT_INFO = PATH_GROUP_AY_PRIVATE + "/AccountInfoActivity";

    //活动-个人设置页面
    String PATH_PAGE_ACCOUNT_SETTINGS = PATH_GROUP_AY_PRIVATE + "/AccountSettingsActivity";

    //活动-单点登录
    String PATH_PAGE_ACCOUNT_OAUTH = PATH_GROUP_AY_PRIVATE + "/OauthAccountActivity";

    //活动-额外信息
    @Deprecated
    String PATH_PAGE_ACCOUNT_EXTRA_INFO = PATH_GROUP_AY_PRIVATE + "/ExtraInfoActivity";

    //活动-交易钱包
    String PATH_PAGE_TRADE_PURSE = PATH_GROUP_AY_PRIVATE + "/TradePurseActivity";

    //活动-关于-系统升级提示
    String PATH_PAGE_ABOUT_SYSTEM_UPDATE = PATH_GROUP_AY_PRIVATE + "/AboutQYSystemUpdatePromptActivity";

    //活动-关于-应用版本升级
    String PATH_PAGE_ABOUT_APP_VERSION_UPDATE = PATH_GROUP_AY_PRIVATE + "/AboutGalveZaVersionUpdateActivity";

    //活动-修改密码
    String PATH_PAGE_MODIFY_PASSWD = PATH_GROUP_AY_PRIVATE + "/ModifyPasswordActivity";

    //活动-切换企业
    String PATH_PAGE_SWITCH_ENT = PATH_GROUP_AY_PRIVATE + "/SwitchEntActivity";

    //活动- 绑定手机号
    String PATH_PAGE_BIND_PHONE = PATH_GROUP_AY_PRIVATE + "/BindPhoneActivity";

    //活动-两步验证
    String PATH_PAGE_TWO_STEP_VERITY = PATH_GROUP_AY_PRIVATE + "/TwoValidateActivity";
    //活动-企业二维码
    String PATH_PAGE_QRCODE_SHOW = PATH_GROUP_AY_PRIVATE + "/QrcodeShowActivity";
    //活动-隐私协议
    String PATH_PAGE_PRIVACY = PATH_GROUP_AY_PRIVATE + "/AyPrivacyActivity";

    //活动-更多信息
    String PATH_PAGE_MORE_INFORMATION = PATH_GROUP_AY_PRIVATE + "/MoreInformationActivity";

    //活动-同事详情
    String PATH_PAGE_COLLEAGUE_DETAIL = PATH_GROUP_AY_PRIVATE + "/ColleagueDetailActivity";

    //活动-投诉
    String PATH_PAGE_COMPLAINT = PATH_GROUP_AY_PRIVATE + "/ComplaintActivity";

    //服务
    String PATH_SERVICE_PRIVATE_API = PATH_GROUP_AY_PRIVATE + "/AyPrivateApiService";

}
