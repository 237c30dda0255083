/*
 * Builds TitleConfig objects that describe a title bar: a title string plus a left head and a
 * right head, each a list of TitleConfig.LayoutConfig entries. Each entry holds a list of option
 * keys, such as "mysetting", "back" or "more", and a type string, such as "single", "multiple" or
 * "web". genRemoteTitleConfig packs caller-supplied parts into a config. genTitleConfig and
 * genTitleConfigWithCustomTitle map a fixed style key through a switch to a prebuilt layout,
 * taking the title from a string resource, from customTitle, or from the key itself.
 * titleContainsKey then scans a config's left and right heads for one option key. The class keeps
 * no state, and every call allocates fresh objects and lists.
 */
package com.altano.appresource.util;

import com.altano.appresource.entity.TitleConfig;
import com.altano.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and nothing is cached between calls, so the methods can be called in any
 * order. Results from separate calls never share option or head lists.
 */
public class TitleConfigUtil {

    /**
     * 获取远程配置
     */
    public static TitleConfig genRemoteTitleConfig(String titleString, List<TitleConfig.LayoutConfig> leftHead,
                                                   List<TitleConfig.LayoutConfig> rightHead) {
        // Copies nothing and checks nothing: the three arguments go straight to the setters, so a
        // null title or a null head list ends up in the result as given. Passing a null list here
        // would make a later titleContainsKey call on that head throw NullPointerException.
        TitleConfig titleConfig = new TitleConfig();
        titleConfig.setTitle(titleString);
        titleConfig.setLeft_head(leftHead);
        titleConfig.setRight_head(rightHead);
        return titleConfig;
    }

    /**
     * 根据需求规则 获取config
     */
    public static TitleConfig genTitleConfig(String toolbarStyleKey) {
        // Starts from a fresh TitleConfig on every call. Each case below sets the title and one or
        // both heads. A head that a case never sets keeps whatever value a new TitleConfig starts
        // with.
        TitleConfig titleConfig = new TitleConfig();
        // A switch on a String calls hashCode on the key, so a null toolbarStyleKey throws
        // NullPointerException before any case runs. Matching is exact and case-sensitive, and any
        // key not listed goes to default.
        switch (toolbarStyleKey) {
            // Only the left head is set: one "single" layout whose options are just "mysetting".
            // right_head is not touched in this case.
            case "发现":
                // The title comes from a string resource looked up through AppResourceUtils, not
                // from the key, so the displayed text can differ from the key string.
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_work_world_found_title));

                List<String> foundList = new ArrayList<>();
                foundList.add("mysetting");

                TitleConfig.LayoutConfig foundListLeft = new TitleConfig.LayoutConfig();
                foundListLeft.setOptions(foundList);
                foundListLeft.setType("single");
                List<TitleConfig.LayoutConfig> foundListLeftList = new ArrayList<>();
                foundListLeftList.add(foundListLeft);

                titleConfig.setLeft_head(foundListLeftList);

                break;
            // Builds two heads, each a one-entry list holding a "single" layout. The left layout
            // holds ["mysetting"] and the right layout holds ["appmarket"].
            case "应用中心":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_resource_name_app));

                List<String> appList = new ArrayList<>();
                appList.add("mysetting");

                TitleConfig.LayoutConfig appListLeft = new TitleConfig.LayoutConfig();
                appListLeft.setOptions(appList);
                appListLeft.setType("single");

                List<String> appRightList = new ArrayList<>();
                appRightList.add("appmarket");

                TitleConfig.LayoutConfig appListRight = new TitleConfig.LayoutConfig();
                appListRight.setOptions(appRightList);
                appListRight.setType("single");

                List<TitleConfig.LayoutConfig> appListLeftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> appListRightList = new ArrayList<>();
                appListLeftList.add(appListLeft);
                appListRightList.add(appListRight);

                titleConfig.setLeft_head(appListLeftList);
                titleConfig.setRight_head(appListRightList);

                break;
            // Has the same shape as the "发现" case, with a left head of ["mysetting"] only and no
            // right head set. Only the title resource differs.
            case "消息中心":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_messagecenter_msg_center_title));

                List<String> messageList = new ArrayList<>();
                messageList.add("mysetting");

                TitleConfig.LayoutConfig messageListLeft = new TitleConfig.LayoutConfig();
                messageListLeft.setOptions(messageList);
                messageListLeft.setType("single");
                List<TitleConfig.LayoutConfig> messageListLeftList = new ArrayList<>();
                messageListLeftList.add(messageListLeft);

                titleConfig.setLeft_head(messageListLeftList);

                break;
            // The right head gets two separate "single" layouts, ["chatcontact"] then
            // ["chatgroup"], rather than one layout holding both options. Their position in the
            // right head follows the order of the add calls further down.
            case "启聊":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_chat_qi_chat));

                List<String> qiChatList = new ArrayList<>();
                qiChatList.add("mysetting");

                TitleConfig.LayoutConfig qiChatListLeft = new TitleConfig.LayoutConfig();
                qiChatListLeft.setOptions(qiChatList);
                qiChatListLeft.setType("single");

                List<String> qiChatListRight = new ArrayList<>();
                qiChatListRight.add("chatcontact");

                TitleConfig.LayoutConfig qiChatListRightTop = new TitleConfig.LayoutConfig();
                qiChatListRightTop.setOptions(qiChatListRight);
                qiChatListRightTop.setType("single");

                List<String> qiChatListRightBottom = new ArrayList<>();
                qiChatListRightBottom.add("chatgroup");

                TitleConfig.LayoutConfig qiChatListRightBottomTop = new TitleConfig.LayoutConfig();
                qiChatListRightBottomTop.setOptions(qiChatListRightBottom);
                qiChatListRightBottomTop.setType("single");

                List<TitleConfig.LayoutConfig> qiChatListLeftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> qiChatListRightList = new ArrayList<>();
                qiChatListLeftList.add(qiChatListLeft);
                qiChatListRightList.add(qiChatListRightTop);
                qiChatListRightList.add(qiChatListRightBottomTop);

                titleConfig.setLeft_head(qiChatListLeftList);
                titleConfig.setRight_head(qiChatListRightList);

                break;
            // The left head holds ["mysetting"]. The right head holds a "single" layout whose
            // options list stays empty.
            case "个人设置":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_resource_mine));

                List<String> mineList = new ArrayList<>();
                mineList.add("mysetting");
                // This list is never filled, so the right head has one entry with no options.
                // titleContainsKey can never match anything in this head.
                ArrayList<String> minerRightList = new ArrayList<>();

                TitleConfig.LayoutConfig mineListLeft = new TitleConfig.LayoutConfig();
                mineListLeft.setOptions(mineList);
                mineListLeft.setType("single");

                TitleConfig.LayoutConfig mineListRight = new TitleConfig.LayoutConfig();
                mineListRight.setOptions(minerRightList);
                mineListRight.setType("single");

                List<TitleConfig.LayoutConfig> mineListLeftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> mineListRightList = new ArrayList<>();
                mineListLeftList.add(mineListLeft);
                mineListRightList.add(mineListRight);

                titleConfig.setLeft_head(mineListLeftList);
                titleConfig.setRight_head(mineListRightList);

                break;
            // The only key in this method that uses a "multiple" layout, holding three options in
            // one entry.
            case "门户":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_resource_portal));

                List<String> leftTop = new ArrayList<>();
                leftTop.add("mysetting");

                List<String> leftBottom = new ArrayList<>();
                leftBottom.add("globalsearch");

                TitleConfig.LayoutConfig leftTopConfig = new TitleConfig.LayoutConfig();
                leftTopConfig.setOptions(leftTop);
                leftTopConfig.setType("single");

                TitleConfig.LayoutConfig leftBottomConfig = new TitleConfig.LayoutConfig();
                leftBottomConfig.setOptions(leftBottom);
                leftBottomConfig.setType("single");

                List<String> rightTop = new ArrayList<>();
                rightTop.add("scan");
                rightTop.add("search");
                rightTop.add("shiftportal");

                // One layout carries three options, in the order "scan", "search", "shiftportal".
                // The type "multiple" marks it apart from the one-option "single" layouts used
                // everywhere else.
                TitleConfig.LayoutConfig rightTopConfig = new TitleConfig.LayoutConfig();
                rightTopConfig.setOptions(rightTop);
                rightTopConfig.setType("multiple");

                // The left head receives only the "mysetting" layout. The right head receives the
                // "globalsearch" layout first and then the "multiple" layout. For example, the
                // result's right head is [["globalsearch"], ["scan","search","shiftportal"]].
                List<TitleConfig.LayoutConfig> leftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> rightList = new ArrayList<>();
                leftList.add(leftTopConfig);
                rightList.add(leftBottomConfig);
                rightList.add(rightTopConfig);

                titleConfig.setLeft_head(leftList);
                titleConfig.setRight_head(rightList);

                break;
            // The left head is one layout with an empty options list. The right head is ["more"]
            // with type "single".
            case "网页":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_resource_share));

                ArrayList<String> webLeftList = new ArrayList<>();
                List<String> webRighList = new ArrayList<>();
                webRighList.add("more");

                TitleConfig.LayoutConfig webLeftListConfig = new TitleConfig.LayoutConfig();
                // setType is never called on this layout, so its type keeps the LayoutConfig
                // default, unlike the other layouts in this method.
                webLeftListConfig.setOptions(webLeftList);

                TitleConfig.LayoutConfig webRightListConfig = new TitleConfig.LayoutConfig();
                webRightListConfig.setOptions(webRighList);
                webRightListConfig.setType("single");

                List<TitleConfig.LayoutConfig> webLeft = new ArrayList<>();
                List<TitleConfig.LayoutConfig> webRight = new ArrayList<>();
                webLeft.add(webLeftListConfig);
                webRight.add(webRightListConfig);

                titleConfig.setLeft_head(webLeft);
                titleConfig.setRight_head(webRight);

                break;
            // Uses the same title resource as "网页", but the left head now holds ["back"] as a
            // "single" layout. The right head is again ["more"].
            case "网页-返回":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_resource_share));

                List<String> webLeftBackList = new ArrayList<>();
                webLeftBackList.add("back");

                List<String> webRighBackList = new ArrayList<>();
                webRighBackList.add("more");

                TitleConfig.LayoutConfig webLeftBackListConfig = new TitleConfig.LayoutConfig();
                webLeftBackListConfig.setOptions(webLeftBackList);
                webLeftBackListConfig.setType("single");

                TitleConfig.LayoutConfig webRightBackListConfig = new TitleConfig.LayoutConfig();
                webRightBackListConfig.setOptions(webRighBackList);
                webRightBackListConfig.setType("single");

                List<TitleConfig.LayoutConfig> webBackLeft = new ArrayList<>();
                List<TitleConfig.LayoutConfig> webBackRight = new ArrayList<>();
                webBackLeft.add(webLeftBackListConfig);
                webBackRight.add(webRightBackListConfig);
                titleConfig.setLeft_head(webBackLeft);
                titleConfig.setRight_head(webBackRight);

                break;
            // The title and left head ["back"] follow the "门户" key's resource. The right head is
            // set to an explicitly empty list rather than left unset, so it reads as zero entries
            // instead of the TitleConfig default.
            case "门户-返回":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_resource_portal));

                List<String> leftBack = new ArrayList<>();
                leftBack.add("back");

                TitleConfig.LayoutConfig leftBackConfig = new TitleConfig.LayoutConfig();
                leftBackConfig.setOptions(leftBack);
                leftBackConfig.setType("single");

                List<TitleConfig.LayoutConfig> leftBackList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> rightBackList = new ArrayList<>();
                leftBackList.add(leftBackConfig);

                titleConfig.setLeft_head(leftBackList);
                titleConfig.setRight_head(rightBackList);

                break;
            // The left head holds ["mysetting"] and the right head holds ["share"], each a
            // "single" layout.
            case "仪表盘":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_dashboard_dashboard_title));

                List<String> dashLeftList = new ArrayList<>();
                dashLeftList.add("mysetting");

                List<String> dashRightList = new ArrayList<>();
                dashRightList.add("share");

                TitleConfig.LayoutConfig dashLeftListConfig = new TitleConfig.LayoutConfig();
                dashLeftListConfig.setOptions(dashLeftList);
                dashLeftListConfig.setType("single");

                TitleConfig.LayoutConfig dashRightListConfig = new TitleConfig.LayoutConfig();
                dashRightListConfig.setOptions(dashRightList);
                dashRightListConfig.setType("single");

                List<TitleConfig.LayoutConfig> dashLeft = new ArrayList<>();
                List<TitleConfig.LayoutConfig> dashRight = new ArrayList<>();
                dashLeft.add(dashLeftListConfig);
                dashRight.add(dashRightListConfig);

                titleConfig.setLeft_head(dashLeft);
                titleConfig.setRight_head(dashRight);

                break;
            // Identical to "仪表盘" except that the left option is "back" instead of "mysetting".
            case "仪表盘-返回":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_dashboard_dashboard_title));

                List<String> dashLeftBackList = new ArrayList<>();
                dashLeftBackList.add("back");

                List<String> dashRightBackList = new ArrayList<>();
                dashRightBackList.add("share");

                TitleConfig.LayoutConfig dashLeftBackListConfig = new TitleConfig.LayoutConfig();
                dashLeftBackListConfig.setOptions(dashLeftBackList);
                dashLeftBackListConfig.setType("single");

                TitleConfig.LayoutConfig dashRightBackListConfig = new TitleConfig.LayoutConfig();
                dashRightBackListConfig.setOptions(dashRightBackList);
                dashRightBackListConfig.setType("single");

                List<TitleConfig.LayoutConfig> dashBackLeft = new ArrayList<>();
                List<TitleConfig.LayoutConfig> dashBackRight = new ArrayList<>();
                dashBackLeft.add(dashLeftBackListConfig);
                dashBackRight.add(dashRightBackListConfig);
                titleConfig.setLeft_head(dashBackLeft);
                titleConfig.setRight_head(dashBackRight);

                break;

            // Has the same layout shape as "门户-返回": the left head holds ["back"] and the right
            // head is an empty list. Only the title resource differs.
            case "联合登录":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_login_union_login));

                List<String> unionLeft = new ArrayList<>();
                unionLeft.add("back");

                TitleConfig.LayoutConfig unionLeftConfig = new TitleConfig.LayoutConfig();
                unionLeftConfig.setOptions(unionLeft);
                unionLeftConfig.setType("single");

                List<TitleConfig.LayoutConfig> unionLeftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> unionRightList = new ArrayList<>();
                unionLeftList.add(unionLeftConfig);

                titleConfig.setLeft_head(unionLeftList);
                titleConfig.setRight_head(unionRightList);

                break;
            // Mirrors "应用中心", with "appmarket" on the right, but puts "back" instead of
            // "mysetting" on the left.
            case "独立应用中心页面":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_resource_name_app));

                List<String> oAppleft = new ArrayList<>();
                oAppleft.add("back");
                List<String> oAppRight = new ArrayList<>();
                oAppRight.add("appmarket");


                TitleConfig.LayoutConfig oAppleftConfig = new TitleConfig.LayoutConfig();
                oAppleftConfig.setOptions(oAppleft);
                oAppleftConfig.setType("single");


                TitleConfig.LayoutConfig oAppRightConfig = new TitleConfig.LayoutConfig();
                oAppRightConfig.setOptions(oAppRight);
                oAppRightConfig.setType("single");

                List<TitleConfig.LayoutConfig> oAppleftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> oAppRightList = new ArrayList<>();
                oAppleftList.add(oAppleftConfig);
                oAppRightList.add(oAppRightConfig);

                titleConfig.setLeft_head(oAppleftList);
                titleConfig.setRight_head(oAppRightList);


                break;
            // Shares the title resource with "应用中心" but sets only a left head of ["mysetting"].
            // The right head is left as TitleConfig starts it, not ["appmarket"].
            case "应用-tab":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_resource_name_app));

                List<String> appLeftList = new ArrayList<>();
                appLeftList.add("mysetting");

                TitleConfig.LayoutConfig appLeftListConfig = new TitleConfig.LayoutConfig();
                appLeftListConfig.setOptions(appLeftList);
                appLeftListConfig.setType("single");

                List<TitleConfig.LayoutConfig> appLeftListConfigList = new ArrayList<>();
                appLeftListConfigList.add(appLeftListConfig);

                titleConfig.setLeft_head(appLeftListConfigList);
                break;
            // Any key not matched above ends up here.
            default:
                // The key itself becomes the title. For example, genTitleConfig("Reports") returns
                // title "Reports" with a left head of [["mysetting"]] and no right head set.
                titleConfig.setTitle(toolbarStyleKey);
                List<String> defaultButton = new ArrayList<>();
                defaultButton.add("mysetting");

                TitleConfig.LayoutConfig defaultLayoutConfig = new TitleConfig.LayoutConfig();
                defaultLayoutConfig.setOptions(defaultButton);
                defaultLayoutConfig.setType("single");

                List<TitleConfig.LayoutConfig> layoutConfigList = new ArrayList<>();
                layoutConfigList.add(defaultLayoutConfig);

                titleConfig.setLeft_head(layoutConfigList);
        }

        // The same object created at the top is returned, filled by exactly one case.
        return titleConfig;
    }

    /**
     * 根据需求规则 获取config
     */
    public static TitleConfig genTitleConfigWithCustomTitle(String toolbarStyleKey, String customTitle) {
        // Matches keys the same way as genTitleConfig, but over a partly different key set. Some
        // cases use customTitle for the title, others still read a string resource, and default
        // uses the key. As a result, customTitle is ignored for keys such as "发现", "门户", "仪表盘" and
        // any unknown key.
        TitleConfig titleConfig = new TitleConfig();
        // A null toolbarStyleKey throws NullPointerException here as well. The keys "消息中心",
        // "门户-返回", "仪表盘-返回", "联合登录" and "应用-tab" have no case in this switch. They reach default,
        // which titles the bar with the key and gives a left head of ["mysetting"].
        switch (toolbarStyleKey) {
            // Same layout and title resource as the matching case in genTitleConfig; customTitle
            // is not used.
            case "发现":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_work_world_found_title));

                List<String> foundList = new ArrayList<>();
                foundList.add("mysetting");

                TitleConfig.LayoutConfig foundListLeft = new TitleConfig.LayoutConfig();
                foundListLeft.setOptions(foundList);
                foundListLeft.setType("single");
                List<TitleConfig.LayoutConfig> foundListLeftList = new ArrayList<>();
                foundListLeftList.add(foundListLeft);

                titleConfig.setLeft_head(foundListLeftList);

                break;
            // Same as genTitleConfig's "应用中心": the left head holds ["mysetting"], the right head
            // holds ["appmarket"], and the title comes from a resource.
            case "应用中心":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_resource_name_app));

                List<String> appList = new ArrayList<>();
                appList.add("mysetting");

                TitleConfig.LayoutConfig appListLeft = new TitleConfig.LayoutConfig();
                appListLeft.setOptions(appList);
                appListLeft.setType("single");

                List<String> applist1 = new ArrayList<>();
                applist1.add("appmarket");

                TitleConfig.LayoutConfig appconfig = new TitleConfig.LayoutConfig();
                appconfig.setOptions(applist1);
                appconfig.setType("single");

                List<TitleConfig.LayoutConfig> appListLeftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> appListRightList = new ArrayList<>();
                appListLeftList.add(appListLeft);
                appListRightList.add(appconfig);

                titleConfig.setLeft_head(appListLeftList);
                titleConfig.setRight_head(appListRightList);


                break;
            // Same as genTitleConfig's "启聊": the right head holds two single layouts,
            // ["chatcontact"] then ["chatgroup"], in that order.
            case "启聊":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_chat_qi_chat));

                List<String> qiChatList = new ArrayList<>();
                qiChatList.add("mysetting");

                TitleConfig.LayoutConfig qiChatListLeft = new TitleConfig.LayoutConfig();
                qiChatListLeft.setOptions(qiChatList);
                qiChatListLeft.setType("single");

                List<String> qiChatListRight = new ArrayList<>();
                qiChatListRight.add("chatcontact");

                TitleConfig.LayoutConfig qiChatListRightTop = new TitleConfig.LayoutConfig();
                qiChatListRightTop.setOptions(qiChatListRight);
                qiChatListRightTop.setType("single");

                List<String> qiChatListRightBottom = new ArrayList<>();
                qiChatListRightBottom.add("chatgroup");

                TitleConfig.LayoutConfig qiChatListRightBottomTop = new TitleConfig.LayoutConfig();
                qiChatListRightBottomTop.setOptions(qiChatListRightBottom);
                qiChatListRightBottomTop.setType("single");

                List<TitleConfig.LayoutConfig> qiChatListLeftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> qiChatListRightList = new ArrayList<>();
                qiChatListLeftList.add(qiChatListLeft);
                qiChatListRightList.add(qiChatListRightTop);
                qiChatListRightList.add(qiChatListRightBottomTop);

                titleConfig.setLeft_head(qiChatListLeftList);
                titleConfig.setRight_head(qiChatListRightList);

                break;
            case "个人设置":
                // Unlike genTitleConfig, this key takes customTitle. The heads otherwise match:
                // ["mysetting"] on the left, and one layout with an empty options list on the
                // right.
                titleConfig.setTitle(customTitle);

                List<String> mineList = new ArrayList<>();
                mineList.add("mysetting");
                ArrayList<String> minerRightList = new ArrayList<>();

                TitleConfig.LayoutConfig mineListLeft = new TitleConfig.LayoutConfig();
                mineListLeft.setOptions(mineList);
                mineListLeft.setType("single");

                TitleConfig.LayoutConfig mineListRight = new TitleConfig.LayoutConfig();
                mineListRight.setOptions(minerRightList);
                mineListRight.setType("single");

                List<TitleConfig.LayoutConfig> mineListLeftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> mineListRightList = new ArrayList<>();
                mineListLeftList.add(mineListLeft);
                mineListRightList.add(mineListRight);

                titleConfig.setLeft_head(mineListLeftList);
                titleConfig.setRight_head(mineListRightList);

                break;
            // Same as genTitleConfig's "门户": the right head holds ["globalsearch"] followed by the
            // "multiple" layout ["scan","search","shiftportal"].
            case "门户":
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_resource_portal));

                List<String> leftTop = new ArrayList<>();
                leftTop.add("mysetting");

                List<String> leftBottom = new ArrayList<>();
                leftBottom.add("globalsearch");

                TitleConfig.LayoutConfig leftTopConfig = new TitleConfig.LayoutConfig();
                leftTopConfig.setOptions(leftTop);
                leftTopConfig.setType("single");

                TitleConfig.LayoutConfig leftBottomConfig = new TitleConfig.LayoutConfig();
                leftBottomConfig.setOptions(leftBottom);
                leftBottomConfig.setType("single");

                List<String> rightTop = new ArrayList<>();
                rightTop.add("scan");
                rightTop.add("search");
                rightTop.add("shiftportal");

                TitleConfig.LayoutConfig rightTopConfig = new TitleConfig.LayoutConfig();
                rightTopConfig.setOptions(rightTop);
                rightTopConfig.setType("multiple");

                List<TitleConfig.LayoutConfig> leftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> rightList = new ArrayList<>();
                leftList.add(leftTopConfig);
                rightList.add(leftBottomConfig);
                rightList.add(rightTopConfig);

                titleConfig.setLeft_head(leftList);
                titleConfig.setRight_head(rightList);

                break;
            case "网页":
                // Differs from genTitleConfig's "网页" case. The title is customTitle, and the left
                // head is ["back"] with type "web", the only place that type is used. The right
                // head is ["more"].
                titleConfig.setTitle(customTitle);
                List<String> webBackList = new ArrayList<>();
                webBackList.add("back");

                List<String> webRighBackList = new ArrayList<>();
                webRighBackList.add("more");

                TitleConfig.LayoutConfig webLeftBackListConfig = new TitleConfig.LayoutConfig();
                webLeftBackListConfig.setOptions(webBackList);
                webLeftBackListConfig.setType("web");

                TitleConfig.LayoutConfig webRightBackListConfig = new TitleConfig.LayoutConfig();
                webRightBackListConfig.setOptions(webRighBackList);
                webRightBackListConfig.setType("single");

                List<TitleConfig.LayoutConfig> webBackLeft = new ArrayList<>();
                List<TitleConfig.LayoutConfig> webBackRight = new ArrayList<>();
                webBackLeft.add(webLeftBackListConfig);
                webBackRight.add(webRightBackListConfig);
                titleConfig.setLeft_head(webBackLeft);
                titleConfig.setRight_head(webBackRight);

                break;
            // The left head ends up with two layouts, ["back"] then ["close"], and the right head
            // is ["more"]. All three layouts are "single".
            case "网页-返回":
                titleConfig.setTitle(customTitle);
                List<String> webLeftBackList = new ArrayList<>();
                webLeftBackList.add("back");

                List<String> webRighBackList1 = new ArrayList<>();
                webRighBackList1.add("close");

                // Despite its name, this layout holds the "close" option.
                TitleConfig.LayoutConfig webLeftBackListConfig1 = new TitleConfig.LayoutConfig();
                webLeftBackListConfig1.setOptions(webRighBackList1);
                webLeftBackListConfig1.setType("single");

                List<String> webRighBackList2 = new ArrayList<>();
                webRighBackList2.add("more");

                // Despite its name, this layout holds the "back" option.
                TitleConfig.LayoutConfig webLeftBackListConfig2 = new TitleConfig.LayoutConfig();
                webLeftBackListConfig2.setOptions(webLeftBackList);
                webLeftBackListConfig2.setType("single");

                TitleConfig.LayoutConfig webRightBackListConfig2 = new TitleConfig.LayoutConfig();
                webRightBackListConfig2.setOptions(webRighBackList2);
                webRightBackListConfig2.setType("single");

                List<TitleConfig.LayoutConfig> webBackLeft2 = new ArrayList<>();
                List<TitleConfig.LayoutConfig> webBackRight2 = new ArrayList<>();
                // Adding Config2 before Config1 puts the "back" layout first and the "close"
                // layout second in the left head.
                webBackLeft2.add(webLeftBackListConfig2);
                webBackLeft2.add(webLeftBackListConfig1);
                webBackRight2.add(webRightBackListConfig2);
                titleConfig.setLeft_head(webBackLeft2);
                titleConfig.setRight_head(webBackRight2);
                break;
            // The left head holds ["back"] as a "single" layout. The right head holds one layout
            // that is never configured.
            case "网页-Lite":
                titleConfig.setTitle(customTitle);
                List<String> webLiteBackList = new ArrayList<>();
                webLiteBackList.add("back");

                TitleConfig.LayoutConfig webLiteLeftBackListConfig = new TitleConfig.LayoutConfig();
                webLiteLeftBackListConfig.setType("single");
                webLiteLeftBackListConfig.setOptions(webLiteBackList);

                // Neither setOptions nor setType is called on this layout, so both keep the
                // LayoutConfig defaults.
                TitleConfig.LayoutConfig webLiteRightBackListConfig = new TitleConfig.LayoutConfig();

                List<TitleConfig.LayoutConfig> webLiteBackLeft = new ArrayList<>();
                List<TitleConfig.LayoutConfig> webLiteBackRight = new ArrayList<>();
                webLiteBackLeft.add(webLiteLeftBackListConfig);
                webLiteBackRight.add(webLiteRightBackListConfig);
                titleConfig.setLeft_head(webLiteBackLeft);
                titleConfig.setRight_head(webLiteBackRight);
                break;
            // The left head holds ["back"] and the right head holds ["globalsearch"], each a
            // "single" layout, with customTitle as the title.
            case "iot":
                titleConfig.setTitle(customTitle);
                List<String> iotBackList = new ArrayList<>();
                iotBackList.add("back");

                List<String> iotRighBackList = new ArrayList<>();
                iotRighBackList.add("globalsearch");

                TitleConfig.LayoutConfig iotLeftBackList = new TitleConfig.LayoutConfig();
                iotLeftBackList.setOptions(iotBackList);
                iotLeftBackList.setType("single");

                TitleConfig.LayoutConfig iotRightBackList = new TitleConfig.LayoutConfig();
                iotRightBackList.setOptions(iotRighBackList);
                iotRightBackList.setType("single");

                List<TitleConfig.LayoutConfig> iotBackLeft = new ArrayList<>();
                List<TitleConfig.LayoutConfig> iotBackRight = new ArrayList<>();
                iotBackLeft.add(iotLeftBackList);
                iotBackRight.add(iotRightBackList);
                titleConfig.setLeft_head(iotBackLeft);
                titleConfig.setRight_head(iotBackRight);

                break;
            // Only the right head is set, to ["globalsearch"]. left_head is not touched, so it has
            // no "back" entry.
            case "iot-without-back":
                titleConfig.setTitle(customTitle);

                List<String> iotBackRightList = new ArrayList<>();
                iotBackRightList.add("globalsearch");

                TitleConfig.LayoutConfig iotBackRightConfig = new TitleConfig.LayoutConfig();
                iotBackRightConfig.setOptions(iotBackRightList);
                iotBackRightConfig.setType("single");

                List<TitleConfig.LayoutConfig> iotBackRightList1 = new ArrayList<>();
                iotBackRightList1.add(iotBackRightConfig);

                titleConfig.setRight_head(iotBackRightList1);

                break;
            // The left head holds ["back"] and the right head holds ["date"], both "single", with
            // customTitle as the title.
            case "iot-历史数据":
                titleConfig.setTitle(customTitle);

                List<String> iotBackList2 = new ArrayList<>();
                iotBackList2.add("back");

                List<String> iotBackRightList2 = new ArrayList<>();
                iotBackRightList2.add("date");

                TitleConfig.LayoutConfig iotLeftBackList2 = new TitleConfig.LayoutConfig();
                iotLeftBackList2.setOptions(iotBackList2);
                iotLeftBackList2.setType("single");

                TitleConfig.LayoutConfig iotBackRight2 = new TitleConfig.LayoutConfig();
                iotBackRight2.setOptions(iotBackRightList2);
                iotBackRight2.setType("single");


                List<TitleConfig.LayoutConfig> iotLeftBack2 = new ArrayList<>();
                List<TitleConfig.LayoutConfig> iotRightBack2 = new ArrayList<>();
                iotLeftBack2.add(iotLeftBackList2);
                iotRightBack2.add(iotBackRight2);

                titleConfig.setLeft_head(iotLeftBack2);
                titleConfig.setRight_head(iotRightBack2);

                break;
            case "个人设置-返回":
                // Like "个人设置" but with "back" on the left. The right head again has one layout
                // whose options list is empty.
                titleConfig.setTitle(customTitle);

                List<String> mineBackList = new ArrayList<>();
                mineBackList.add("back");
                ArrayList<String> mineBackRightList = new ArrayList<>();

                TitleConfig.LayoutConfig mineBackListLeft = new TitleConfig.LayoutConfig();
                mineBackListLeft.setOptions(mineBackList);
                mineBackListLeft.setType("single");

                TitleConfig.LayoutConfig mineBackListRight = new TitleConfig.LayoutConfig();
                mineBackListRight.setOptions(mineBackRightList);
                mineBackListRight.setType("single");

                List<TitleConfig.LayoutConfig> mineBackLeftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> mineBackRightConfigList = new ArrayList<>();
                mineBackLeftList.add(mineBackListLeft);
                mineBackRightConfigList.add(mineBackListRight);

                titleConfig.setLeft_head(mineBackLeftList);
                titleConfig.setRight_head(mineBackRightConfigList);

                break;
            case "仪表盘":
                // Identical to genTitleConfig's "仪表盘": ["mysetting"] on the left, ["share"] on the
                // right, and a title from a resource; customTitle is unused.
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_dashboard_dashboard_title));

                List<String> dashLeftList = new ArrayList<>();
                dashLeftList.add("mysetting");

                List<String> dashRightList = new ArrayList<>();
                dashRightList.add("share");

                TitleConfig.LayoutConfig dashLeftListConfig = new TitleConfig.LayoutConfig();
                dashLeftListConfig.setOptions(dashLeftList);
                dashLeftListConfig.setType("single");

                TitleConfig.LayoutConfig dashRightListConfig = new TitleConfig.LayoutConfig();
                dashRightListConfig.setOptions(dashRightList);
                dashRightListConfig.setType("single");

                List<TitleConfig.LayoutConfig> dashLeft = new ArrayList<>();
                List<TitleConfig.LayoutConfig> dashRight = new ArrayList<>();
                dashLeft.add(dashLeftListConfig);
                dashRight.add(dashRightListConfig);

                titleConfig.setLeft_head(dashLeft);
                titleConfig.setRight_head(dashRight);

                break;
            case "独立应用中心页面":
                // Identical to genTitleConfig's case for this key: ["back"] on the left,
                // ["appmarket"] on the right, and a title from a resource.
                titleConfig.setTitle(AppResourceUtils.getResourceString(R.string.qy_resource_name_app));

                List<String> oAppleft = new ArrayList<>();
                oAppleft.add("back");
                List<String> oAppRight = new ArrayList<>();
                oAppRight.add("appmarket");


                TitleConfig.LayoutConfig oAppleftConfig = new TitleConfig.LayoutConfig();
                oAppleftConfig.setOptions(oAppleft);
                oAppleftConfig.setType("single");


                TitleConfig.LayoutConfig oAppRightConfig = new TitleConfig.LayoutConfig();
                oAppRightConfig.setOptions(oAppRight);
                oAppRightConfig.setType("single");

                List<TitleConfig.LayoutConfig> oAppleftList = new ArrayList<>();
                List<TitleConfig.LayoutConfig> oAppRightList = new ArrayList<>();
                oAppleftList.add(oAppleftConfig);
                oAppRightList.add(oAppRightConfig);

                titleConfig.setLeft_head(oAppleftList);
                titleConfig.setRight_head(oAppRightList);


                break;
            case "个人设置-tab":
                // Only the right head is set: one "single" layout with an empty options list. No
                // left head is set, so there is neither "mysetting" nor "back".
                titleConfig.setTitle(customTitle);
                ArrayList<String> applist12 = new ArrayList<>();

                TitleConfig.LayoutConfig appconfig3 = new TitleConfig.LayoutConfig();
                appconfig3.setOptions(applist12);
                appconfig3.setType("single");

                List<TitleConfig.LayoutConfig> appListRightList2 = new ArrayList<>();
                appListRightList2.add(appconfig3);
                titleConfig.setRight_head(appListRightList2);

                break;
            case "筛选":
                // The left head holds ["back"] and the right head holds ["shaixuan"], both
                // "single", with customTitle as the title.
                titleConfig.setTitle(customTitle);
                List<String> appList2 = new ArrayList<>();
                appList2.add("back");

                List<String> applist22 = new ArrayList<>();
                applist22.add("shaixuan");

                TitleConfig.LayoutConfig appListLeft2 = new TitleConfig.LayoutConfig();
                appListLeft2.setOptions(appList2);
                appListLeft2.setType("single");

                TitleConfig.LayoutConfig appconfig2 = new TitleConfig.LayoutConfig();
                appconfig2.setOptions(applist22);
                appconfig2.setType("single");

                List<TitleConfig.LayoutConfig> appList1LeftList2 = new ArrayList<>();
                List<TitleConfig.LayoutConfig> appListRightList3 = new ArrayList<>();
                appList1LeftList2.add(appListLeft2);
                appListRightList3.add(appconfig2);

                titleConfig.setLeft_head(appList1LeftList2);
                titleConfig.setRight_head(appListRightList3);

                break;
            // Falls back exactly as genTitleConfig does. The key, not customTitle, becomes the
            // title, and only a left head of ["mysetting"] is set.
            default:
                titleConfig.setTitle(toolbarStyleKey);
                List<String> defaultButton = new ArrayList<>();
                defaultButton.add("mysetting");

                TitleConfig.LayoutConfig defaultLayoutConfig = new TitleConfig.LayoutConfig();
                defaultLayoutConfig.setOptions(defaultButton);
                defaultLayoutConfig.setType("single");

                List<TitleConfig.LayoutConfig> layoutConfigList = new ArrayList<>();
                layoutConfigList.add(defaultLayoutConfig);

                titleConfig.setLeft_head(layoutConfigList);
        }

        // Returns the object built by the one matching case.
        return titleConfig;
    }

    /**
     * 检查是否含有key
     */
    public static boolean titleContainsKey(String key, List<TitleConfig.LayoutConfig> left_head, List<TitleConfig.LayoutConfig> right_head) {
        // Checks the left head first, entry by entry and option by option, and returns true at the
        // first option equal to key. Equality is exact, not a substring test. For example, with
        // the "门户" config and key "search", the left ["mysetting"] fails, the right
        // ["globalsearch"] fails, and the second option of the next entry matches, giving true. A
        // null head list throws NullPointerException. A null key throws as soon as any option is
        // reached, but returns false if every layout has no options.
        for (TitleConfig.LayoutConfig head : left_head) {
            for (String option : head.getOptions()) {
                if (key.equals(option)) {
                    return true;
                }
            }
        }
        // The right head is scanned only when nothing in the left head matched, so the order of
        // the two loops changes only how much work is done, not the result.
        for (TitleConfig.LayoutConfig head2 : right_head) {
            for (String option : head2.getOptions()) {
                if (key.equals(option)) {
                    return true;
                }
            }
        }
        // Reached when neither head contains the key, including when both head lists are empty or
        // every layout's options list is empty.
        return false;
    }

}
