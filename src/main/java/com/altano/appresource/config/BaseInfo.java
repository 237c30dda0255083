/*
 * Collects backend endpoint paths as string constants, built by joining a service prefix such as
 * api, api2, sapi or service_org with a resource path, plus a few mutable absolute URLs. The
 * relative paths carry no host, so callers join them to a base address themselves. The four
 * mutable URL fields are null until init runs. init(baseUrl) fills URL and the three URLs derived
 * from it exactly once. Later init calls do nothing until deInit clears the fields and resets the
 * guard.
 */
package com.altano.appresource.config;

public class BaseInfo {
    /**
     * These four fields are assigned in this class only by init and deInit; being public and
     * non-final, other code can also write them.
     */
    public static String DOWNLOAD_APK_URL;
    public static String URL;
    public static String REQ_USER_LOAD_PHOTO;
    public static String OPERATIONNOTICE_UPDATE_H5;

    /**用户信息服务前缀*/
    public static final String API = "api";

    /**聊天认证*/
    public static final String GET_CHAT_APPINFO = "api2/chat/appinfo";

    /**微服务前缀*/
    public static final String SAPI = "sapi";

    /**组织服务-前缀*/
    public static final String orgUrl = "service_org";

    /**用户信息服务*/
    public static final String API2 = "api2";

    /** 刷新token */
    public static final String REFRESH_TOKEN = SAPI + "/oauth/token";

    /** 修改密码 */
    public static final String REQ_MODIFY_PASSWORD = SAPI +"/sysuser/authing/password";

    /** 实名认证绑定手机 */
    public static final String BIND_PHONE = BaseInfo.SAPI + "/sysuser/authing/phone/bind";

    /** 实名认证发送验证码 */
    public static final String BIND_PHONE_GET_SMS_CODE = BaseInfo.API2 + "/verifycode/sms/send/phonebind";

    /** 实名认证绑定邮箱-获取验证码 */
    public static final String BIND_EMAIL_GET_CODE = BaseInfo.API2 + "/verifycode/email/send/emailbind";

    /** 实名认证绑定邮箱 */
    public static final String BIND_EMAIL = BaseInfo.SAPI + "/sysuser/authing/email";

    /** 更新用户信息 */
    public static final String UPDATE_USER_VALUE = BaseInfo.SAPI + "/sysuser/authing/info";

    /** 获取密码规则*/
    public static final String REQ_PASSWORD_RULES = BaseInfo.SAPI + "/sysuser/enterprise/customPwd/rule/query";

    /** 校验密码*/
    public static final String CHECK_PASSWORD = BaseInfo.SAPI + "/sysuser/enterprise/customPwd/rule/checkPwd";

    /** 提交实名认证-二次认证 */
    public static final String VERIFY_TWO_CONTROL = BaseInfo.SAPI + "/sysuser/authing/verifyTwo";

    /** 二次认证发送验证码 */
    public static final String VERIFY_TWO_GET_SMS_CODE = BaseInfo.API2 + "/verifycode/sms/send/verifytwo";

    /**
     * Built from SAPI, giving sapi/user/register/v1/email/unique, the only path here with a
     * version segment.
     */
    public static final String VERIFY_PHONE_EMAIL_IS_BINDED=BaseInfo.SAPI+"/user/register/v1/email/unique";


    /** 获取轻应用简略信息  */
    public static final String REQ_TALK_DETAIL = BaseInfo.API2 + "/app/info";

    /** 获取即时通讯信息  */
    public static final String REQ_IM_GET_TOKEN = BaseInfo.API2 + "/chat/token";

    /** 单点登录  */
    public static final String REQ_ENT_SWITCH = BaseInfo.SAPI + "/sysuser/authing/switchEnt";

    /** 创建群组-选择同事 */
    public static final String REQ_CREATE_GROUP_SEARCH_USER = API2 + "/groupusers/appsearchuser";
    /** 创建群组  */
    public static final String CREATE_PRIVATE_GROUP = API2 + "/groupinfo/group";

    /** 更新群  */
    public static final String UPDATE_PRIVATE_GROUP = API2 + "/groupinfo/group";

    /** 群--扫码进群  */
    public static final String SCAN_IN_GROUP = API2 + "/groupusers/scan";

    /** 群--检查是否为群成员  */
    public static final String CHECK_IS_GROUP_MEMBER = API2 + "/groupusers/check";

    /** 群--通过群组id获取群组成员信息  */
    public static final String REQ_GET_GROUP_MEMBER_INFO = API2 + "/groupusers/bygroupid";

    /** 群--根据用户职位获取群  */
    public static final String ROLES_BY_GROUP = API2 + "/role/roleusers";

    /** 群--获取某个人能创建的群（已知的，和该人是好友）  */
    public static final String REQ_CHAT_ALL_DEP_GROUP = BaseInfo.API2 + "/groupinfo/byuser";

    /** 群--获取部门和群组分类  */
    public static final String GET_PRIVATE_GROUP_LIST = API2+"/groupinfo/privategroup";

    /** 群--获取分类下的群组  */
    public static final String GET_GROUPS_INFO = BaseInfo.API2 +"/groupinfo/bygroupid";

    /**群--获取职位组群
     */
    public static final String ROLE_GROUP_CATEGORY_LIST = BaseInfo.API2 + "/role/category";

    /** 群--获取处于selfNodes唯一职位下的职位群列表*/
    public static final String ROLE_GROUP_BY_SEARCH = BaseInfo.API2 + "/role/search";

    /** 群--添加群成员  */
    public static final String ADD_USER_TO_PRIVATE_GROUP = API2 + "/groupusers/users";

    /** 群--删除群成员  */
    public static final String DEL_USER_BY_PRIVATE_GROUP = API2 + "/groupusers/users";

    /**群--获取@成员列表*/
    public static final String AT_MEMBER_LIST = API2 + "/groupusers/allalphabet";

    /**群--获取@成员列表  根据groupid或orgid*/
    public static final String AT_MEMBER_LIST_BY_GROUP_ID = API2 + "/groupusers/initials";

    /**群--搜索@成员*/
    public static final String SEARCH_AT_MEMBER = API2 + "/groupusers/searchuser";

    /**群--申请成为群主接口*/
    public static final String APPLY_GROUP_OWNER = API2 + "/group/groupowner";
    /**群--模糊搜索群*/
    public static final String CONTACT_SEARCH_GROUP = API2 +"/chatsearch/userdepgroup";

    /**搜索人员及组织树*/
    public static final String NEW_CONTACT_SEARCH = BaseInfo.SAPI + "/user/organization/webchat/searchForUserAndTree";

    /**职位--以部门或职位为入口获取员工信息*/
    public static final String REQ_ORG_ALL_COLLEAGUES_FROM_DPT_OR_JOB = orgUrl + "/organization/popups/users";

    /**职位--以部门职位为入口获取树结构*/
    public static final String REQ_ORG_ALL_DPT_AND_JOB = orgUrl + "/organization/popups/nodes";

    /**职位--以部门或职位为入口根据权限码获取树结构*/
    public static final String REQ_ORG_ALL_DPT_AND_JOB_BY_FILTER = API + "/organization/mobileGetOrgNodesByRoles";

    /**同事--公司列表*/
    public static final String REQ_ORG_ALL_DPT = orgUrl +"/orgapp/tree/departments";

    /**同事--部门或职位树结构*/
    public static final String REQ_ORG_TREE_BY_NODE = orgUrl +"/orgapp/search/son";

    /**同事--部门或职位成员列表*/
    public static final String REQ_ORG_MEMBER_BY_NODE = orgUrl +"/orgapp/tree/users";

    /** 同事--组织架构--获取人员和部门 */
    public static final String NEW_ORG_LIST = BaseInfo.SAPI + "/user/organization/webchat/getUserAndDepts";

    /**组织架构--组织架构--以部门层级为筛选--获取当前企业用户列表和组织列表*/
    public static final String REQ_ORG_ALL_USER = BaseInfo.SAPI + "/user/organization/webchat/getAppUserOrg";

    /**同事--组织架构--搜索同事 */
    public static final String REQ_ORG_STRUCTURE_COLLEAGUES_FROM_SEARCH = BaseInfo.SAPI + "/user/organization/webchat/getAppUserFilter";

    /**同事--组织架构--根据用户ID查询用户所在组织 */
    public static final String REQ_DEPARTMENT_NAME = BaseInfo.SAPI + "/user/organization/webchat/getOrgOrGroupName";

    /**同事--组织--搜索指定组织下的成员 */
    public static final String REQ_SEARCH_MEMBER_BY_NODE = orgUrl +"/orgapp/search/nodeusers";

    /**
     * 轻应用中心
     */
    public static final String REQ_APP_CENTER_LIST = BaseInfo.API2 + "/appcenter/mobileList/new";
    /**
     * Shares the appcenter/mobileList base with REQ_APP_CENTER_LIST and resolves to
     * api2/appcenter/mobileList/search.
     */
    public static final String REQ_APP_CENTER_SEARCH = BaseInfo.API2 + "/appcenter/mobileList/search";


    /** 离线数据  */
    public static final String REQ_APP_OFFLINE_LIST = API +"/user/offline/getUpdateList";
    /**
     * Status counterpart of REQ_APP_OFFLINE_LIST under the same api/user/offline base.
     */
    public static final String REQ_APP_OFFLINE_STATUS = API +"/user/offline/getUpdateStatus";

    /**
     * 发送消息
     */
    public static final String DETAIL_FILE_TO_CHAT = API2+"/chatsend/file";
    public static final String GET_INFO_JOB = API2+"/chatuser/sexemail";
    /**
     * The relative upload path api/user/avatar; the absolute avatar display URL is
     * REQ_USER_LOAD_PHOTO, which init builds.
     */
    public static final String REQ_USER_UPLOAD_PHOTO = BaseInfo.API + "/user/avatar";
    public static final String REQ_USER_TRUST = BaseInfo.API+"/user/trust";//获取委托授权
    public static final String REQ_USER_TRUST_STATUS = BaseInfo.API+"/user/trust/status";//获取委托授权状态
    public static final String REQ_USER_TRUST_OPEN = BaseInfo.API+"/user/trust/open";//开启授权
    public static final String REQ_USER_TRUST_CLOSE = BaseInfo.API+"/user/trust/close";//关闭授权
    /**
     * REQ_JOIN_ENT and REQ_USERS_ENT_INFO share the api2/user base.
     */
    public static final String REQ_JOIN_ENT = API2 +"/user/joinenterprise";
    public static final String REQ_USERS_ENT_INFO = API2 +"/user/trusters";
    /**
     * Has no service prefix, unlike its neighbours, so it resolves to my/switchUser exactly as
     * written.
     */
    public static final String REQ_USERS_SWITCH = "my/switchUser";

    public static final String CHECK_ORG_CHANGE_CODE = API2+"/user/contacts/GetOrgchangeRecord";

    /** 应用联系人 */
    public static final String APP_CONTACTS = API2 + "/contacts/appcontacts?";

    /**
     * Same value as CONTACT_SEARCH_GROUP, api2/chatsearch/userdepgroup, under a second name.
     */
    public static final String REQ_CHAT_SEARCH_DATA= API2 + "/chatsearch/userdepgroup";
    /**
     * Under the service_org prefix, giving service_org/orgapp/search/allinfo.
     */
    public static final String REQ_COLLEAGUE_SEARCH_DATA= BaseInfo.orgUrl+"/orgapp/search/allinfo";
    public static final String REQ_CUSTOM_CHECK = API2 + "/user/customer/checkCustomer";
    /**
     * The two scan-login paths sit under different parents: sapi/sysuser/oauth/scanlogin/uuid
     * here, and sapi/sysuser/scanlogin/confirm on the next line.
     */
    public static final String REQ_CUSTOM_QRCODE_GET_CODE = BaseInfo.SAPI + "/sysuser/oauth/scanlogin/uuid";
    public static final String REQ_CUSTOM_QRCODE_SUBMIT_CODE = BaseInfo.SAPI + "/sysuser/scanlogin/confirm";
    public static final String REQ_CUSTOM_SEND_MSG = BaseInfo.API2 + "/chat/message";

    /**
     * The only relative path constant here that starts with a slash, giving
     * /sapi/admin/apk/checkUpdate; every other path begins directly with its prefix.
     */
    public static final String REQ_APK_VERSION = "/" + SAPI+"/admin/apk/checkUpdate";

    /**
     * 根据群组id获取用户
     */
    public static final String GET_USER_BY_GROUP_ID= BaseInfo.API + "/user/user/getUserIdsByGroupId";
    /**
     * Written as a literal api/... string rather than built from API, so it would not follow a
     * change to that prefix.
     */
    public static final String GET_USER_GROUP= "api/user/user/GetGroupLists"; //移动端获取群组成员信息
    /**
     * Private and non-final; the attach paths below copy its value at class initialisation, so
     * reassigning it later leaves them unchanged.
     */
    private static String ATTACH_BASE = API+"/datacenter/attach/";
    /**
     * Resolves to api/datacenter/attach/0/; like the two upload paths below, it is public and
     * non-final, so any code can reassign it.
     */
    public static String REQ_ATTACH_DOWN = BaseInfo.ATTACH_BASE + "0/";

    /**
     * A literal api2 path that is not built from ATTACH_BASE, even though it sits among the attach
     * entries.
     */
    public static String REQ_ATTACH_UPLOAD_WRITER = "api2/qrcodes/signature";
    /**
     * Resolves to api/datacenter/attach/upload/0/.
     */
    public static  String REQ_ATTACH_UPLOAD = BaseInfo.ATTACH_BASE + "upload/0/";
    /**
     * The download base plus a fixed suffix: api/datacenter/attach/0/yonghuqiandao/fujian.
     */
    public static  String REQ_SIGNIN_ATTACH_UPLOAD = BaseInfo.ATTACH_BASE + "0/yonghuqiandao/fujian";

    /**直播--主播初始化*/
    public static final String GALVEZA_VIDEO_LIVE_ANCHOR_INIT = BaseInfo.API2 + "/liveshow/usersign/presenter";
    /**
     * The status and attend paths share the api2/liveshow base; the audience init path sits beside
     * the anchor init path under usersign.
     */
    public static final String GALVEZA_VIDEO_LIVE_STATUS = BaseInfo.API2 + "/liveshow/status";
    public static final String GALVEZA_VIDEO_LIVE_AUDIENCE_INIT = BaseInfo.API2 + "/liveshow/usersign/audience";
    public static final String GALVEZA_VIDEO_LIVE_ATTEND = BaseInfo.API2 + "/liveshow/attend";
    /**
     * Prefix used by AiNetService: for an enterprise id e1, the AI config path becomes
     * space-e1/napi/ai/config and the reply path becomes space-e1/napi/ai/assistant.
     */
    public static final String SPACE = "space-";

    public static final String GET_OTHER_SPACE_JOB = API2 + "/user/info/appoint/{userId}";
    public static final String GET_FIELDS_VALUE = API + "/form/fieldStatus";
    public static final String GET_QRCODE_CONFIG = API2 + "/qrcodes/config";
    /**
     * GET_QR_CODE_S2L and GET_QR_CODE_L2S hold the same path, api2/widget/sysshorturl;
     * GET_OLD_LONG_QRCODE below uses widget/shorturl instead.
     */
    public static final String GET_QR_CODE_S2L = BaseInfo.API2 + "/widget/sysshorturl";
    public static final String GET_QR_CODE_L2S = BaseInfo.API2 + "/widget/sysshorturl";
    /**
     * The literal api2/qrcodes/usersign, a sibling of REQ_ATTACH_UPLOAD_WRITER's
     * api2/qrcodes/signature.
     */
    public  static final String AttachUserSignWriter="api2/qrcodes/usersign";

    public static final String GET_GROUP_INVITE_DATA= BaseInfo.API2 + "/groupusers/inviteCode";

    /**跟换短连接二维码为长连接*/
    public static final String GET_OLD_LONG_QRCODE = BaseInfo.API2 +"/widget/shorturl";

    /**信息*/
    public static final String SIGNIN1 = API+"/information/data/yonghuqiandao/";
    /**
     * Resolves to api/datacenter/table/simpleSchema.
     */
    public static final String GET_QRCODE_SCHEMA_FIELDS = API + "/datacenter/table/simpleSchema";

    //获取所有工作圈的url
    public static final String WORK_WORLD_GET_POST = API2+"/coterie/posts";
    /**
     * Equal to WORK_WORLD_POST_COMMENT (api2/coterie/comment). WORK_WORLD_GET_POST,
     * WORK_WORLD_SEND_POST and WORK_WORLD_POST_DELETE all resolve to api2/coterie/posts.
     */
    public static final String WORK_WORLD_POST_COMMENT_DELETE = API2+"/coterie/comment";
    //工作圈地址后缀
    private static final String WORK_WORLD_POST = API2+"/coterie";
    //转发工作圈url
    public static final String WORK_WORLD_SEND_POST = WORK_WORLD_POST + "/posts";
    //点赞工作圈
    public static final String WORK_WORLD_POST_PRAISE = WORK_WORLD_POST + "/praise";
    //评论工作圈
    public static final String WORK_WORLD_POST_COMMENT = WORK_WORLD_POST + "/comment";

    //删除工作圈
    public static final String WORK_WORLD_POST_DELETE = API2+"/coterie/posts";
    //屏蔽用户
    public static final String WORK_WORLD_SHIELD_POST = "napi/coterie/savePosts";
    //记录查看操作
    public static final String WORK_WORLD_WATCH_ACTION = "napi/coterie/saveUserAccess";
    //检测是否阅读了私聊提示信息
    public static final String WORK_WORLD_CHECK_USER_ACCESS = "napi/coterie/userAccess";
    //获取未读消息的条数
    public static final String WORK_WORLD_UNREAD_NOTICE_COUNT = API2+"/coterie/read";
    //获取系统消息列表
    public static final String WORK_WORLD_GET_MSG_LIST = API2+"/coterie/notice";

    /**
     * 群组投票
     */
    /**
     群--我的投票（我要投票或（我发起的））
     */
    public static final String GROUP_VOTE_LIST = API2 + "/group/survey";

    /**
     群--投票操作
     */
    public static final String POST_VOTE = API2 + "/group/surveydetails";
    /**
     *投票--投票人OR被选举人
     */
    public static final String GROUP_VOTE_MEMBER_LIST = API2 + "/group/surveyusers";

    /**
     *投票--投票人搜索
     */
    public static final String GROUP_VOTE_SEARCH_LIST = API2 + "/group/surveysearch";

    /**
     *投票--发起人--投票详情
     */
    public static final String VOTE_DETAIL = API2 + "/group/surveyremind";

    /**
     *投票--操作--投票结束
     */
    public static final String GROUP_VOTE_STATUS = API2 + "/group/surveystatus";

    /**
     * Resolves to api2/discuss/msg, the discuss base it shares with REQ_DISCUSS_AT.
     */
    public static final String POST_COMMENTS = API2 + "/discuss/msg";

    /**
     * 获取评论消息信息
     */
    public static final String GET_COMMENT_MSG_INFO = API + "/comments/msg";

    /**
     * 检查评论权限
     */
    public static final String GET_CHECK_ACCESS = API + "/comments/access";

    /**
     *讨论组 @ 的成员
     */
    public static final String REQ_DISCUSS_AT = API2+"/discuss/user";

    /**
     * Resolves to api2/user/loginout.
     */
    public static final String LOGOUT = API2 + "/user/loginout";


    //工作台菜单详情
    public static final String WORKBENCH_MENUDETAIL_INFO = API2+"/data/menu/getmenudetail";

    //工作台快捷菜单
    public static final String WORKBENCH_SHORTCUT_MENU_INFO = API2+"/data/menu/getcommonmenu/Client";

    //工作台搜索
    public static final String WORKBENCH_SEARCH = API2+"/search/detail";

    //热搜列表 v2
    public static final String GLOBAL_SEARCH_AUTOTEXT = API2+"/search/suggestion/autocompletev2";
    //搜索历史
    public static final String GLOBAL_SEARCH_HISTORY = API2+"/search/suggestion/history";
    //单条删除历史记录
    public static final String GLOBAL_SEARCH_DELETE_SINGLE_HISTORY = API2+"/search/suggestion/hide";
    //删除全部历史记录
    public static final String GLOBAL_SEARCH_DELETE_ALL_HISTORY = API2+"/search/suggestion/hideAll";

    //请求消息中心-系统通知列表
    public static final String MESSAGE_CENTER_SYSTEM_LIST = API2+"/message/systemlists";

    //请求消息中心-系统通知、数据通知清除未读消息
    public static final String MESSAGE_CENTER_SYSTEM_UNREAD = API2+"/message/count";

    //请求消息中心-系统通知、数据通知删除消息
    public static final String MESSAGE_CENTER_SYSTEM_DELETE = API2+"/message/lists";


    //消息中心-系统消息-获取订阅消息类型
    public static final String GET_SUBSCRIBE_SYSTEM_INFO = API2+"/message/systeminfo";

    //消息中心-系统消息-订阅消息类型
    public static final String SUBSCRIBE_SYSTEM = API2+"/message/systeminfo/sys";

    //消息中心-系统消息-应用通知类型设置
    public static final String SUBSCRIBE_APP_SYSTEM_TYPE_SETTINGS = API2+"/message/systeminfo/appNoticeType";

    //消息中心-系统消息-系统通知类型设置
    public static final String SUBSCRIBE_SYSTEM_TYPE_SETTINGS = API2+"/message/systeminfo/noticeType";

    //消息中心-数据通知
    public static final String DATA_NOTIFY = API2+"/message/notice/data";

    //拨号通知列表
    public static final String GET_CALL_USER = API2 + "/user/contacts/GetCallUsers";
    //消息中心-消息-删除
    public static final String MSG_DELETE = API2+"/message/notice";

    //消息中心-消息-已读
    public static final String MSG_READ = API2+"/message/notice/readMessage";

    /**
     * 获取设备支持的蓝牙打印类型
     */
    public static final String WORKBENCH_BLUETOOTH = API2+"/config/setting/LANYA";

    /**
     * 根据用户id获取用户信息
     */
    public static final String REQ_GET_USER_INFO = BaseInfo.API2 + "/chatuser/infobyuserid";

    /**
     * im id 获取用户信息
     */
    public static final String REQ_GET_USER_INFO_BY_IMID = BaseInfo.API2 + "/chatuser/infobyimid";

    /**
     * 同步pc端消息到app端
     * */
    public static final String MOBILE_TO_WEB_MESSAGE = BaseInfo.API2 + "/chat/websameapp";

    /**
     * 支付订单
     * */
    public static final String PAY_ORDER = BaseInfo.API2 + "/pay/order";

    /**
     * 机器人配置信息网络请求地址
     */
    public static final String REQ_AI_CONFIG = "napi/ai/config";
    /**
     * 机器人回答问题网络请求地址
     */
    public static final String REQ_AI_REPLY = "napi/ai/assistant";

    /**
     * Runs once: while hasInit is true, further calls are ignored even with a different baseUrl,
     * so switching servers needs deInit first. A null baseUrl becomes the empty string, which
     * leaves the derived fields as bare paths such as /api/apk/download/. With baseUrl x, the
     * avatar URL becomes x/api/user/avatar/show/120/120/.
     */
    public static void init(String baseUrl) {
        if (!hasInit) {
            if (baseUrl == null) {
                URL = "";
            } else {
                URL = baseUrl;
            }
            // Each suffix begins with a slash and is appended with no separator check, so a
            // baseUrl ending in / yields a double slash, as in x//api/....
            REQ_USER_LOAD_PHOTO = URL + "/api/user/avatar/show/120/120/";
            DOWNLOAD_APK_URL = URL + "/api/apk/download/";
            OPERATIONNOTICE_UPDATE_H5 = URL + "/api2/home/message/mobile";
            hasInit = true;
        }
    }

    /**
     * Sets the four URLs to empty strings, which differs from the null they hold before the first
     * init, and clears hasInit so the next init takes effect.
     */
    public static void deInit() {
        URL = "";
        REQ_USER_LOAD_PHOTO = "";
        DOWNLOAD_APK_URL = "";
        OPERATIONNOTICE_UPDATE_H5 = "";
        hasInit = false;
    }

    /**
     * Declared after the methods, but it is still a static field that starts as false at class
     * load; it is the guard that init checks.
     */
    private static boolean hasInit = false;
}
