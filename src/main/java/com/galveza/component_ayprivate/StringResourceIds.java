/*
 * Holds named int resource ids as public static final fields of two kinds: ones set to fixed
 * numeric literals, and ones set from entries of the generated R.string class. No method runs
 * here, and the fields are the only state; none can change once set. Each literal field is a
 * constant variable, so javac writes its value into every class that reads it. Each R-backed field
 * carries whatever id the resource build assigns to the entry it names.
 */
package com.galveza.component_ayprivate;

/**
 * Final and made only of static fields, so members are reached through the class name and no
 * subclass can add to them. Every literal below is positive and under Integer.MAX_VALUE,
 * 2147483647. Even the largest, 2131822538, is about 15.7 million short of that limit, so each
 * fits an int without overflow.
 */
public final class StringResourceIds {
    /**
     * Lowest literal in this class, 2131820718. Each later literal is strictly larger than the one
     * above it, so the numbers ascend in file order and no two of them are equal.
     */
    public final static int ID_7F1100AE = 2131820718;

    public final static int ID_7F1100B0 = 2131820720;

    /**
     * A class that reads this field gets 2131820734 built into its own compiled code, because the
     * field is a constant variable. Editing the number here leaves that copy as it was until the
     * reading class is compiled again.
     */
    public final static int ID_7F1100BE = 2131820734;

    /**
     * Under the Java language rules, reading a constant variable such as this one does not start
     * initialization of StringResourceIds. Code that touches only literal fields therefore never
     * runs the assignments from R.string further down.
     */
    public final static int ID_7F1100C1 = 2131820737;

    public final static int ID_7F1100DA = 2131820762;

    /**
     * The step from 2131820762 to 2131820776 is 14, and the next one, to 2131820800, is 24. Steps
     * between literals vary, so no value can be worked out from a neighbour; each must be copied
     * exactly as written.
     */
    public final static int ID_7F1100E8 = 2131820776;

    public final static int ID_7F110100 = 2131820800;

    public final static int ID_7F11011A = 2131820826;

    /**
     * 2131820997 is 171 above 2131820826 on the line before. Only the file's own layout keeps the
     * values ascending: the compiler accepts literals in any order and would not flag one placed
     * out of sequence.
     */
    public final static int ID_7F1101C5 = 2131820997;

    public final static int ID_7F1101D4 = 2131821012;

    public final static int ID_7F11021A = 2131821082;

    /**
     * 2131821082 on the line above is followed by 2131821989 here, a step of 907, the widest
     * between neighbouring literals in this class. From here up to 2131822180, the values climb by
     * one to six at a time.
     */
    public final static int ID_7F1105A5 = 2131821989;

    public final static int ID_7F1105A6 = 2131821990;

    /**
     * This field has nothing but a literal on its right, so it is a compile-time constant. It can
     * appear wherever Java demands a constant expression, such as a case label or an int
     * annotation element.
     */
    public final static int ID_7F1105A8 = 2131821992;

    public final static int ID_7F1105A9 = 2131821993;

    public final static int ID_7F1105AA = 2131821994;

    public final static int ID_7F1105AB = 2131821995;

    public final static int ID_7F1105AD = 2131821997;

    public final static int ID_7F1105AE = 2131821998;

    public final static int ID_7F1105B1 = 2131822001;

    public final static int ID_7F1105B3 = 2131822003;

    public final static int ID_7F1105B6 = 2131822006;

    public final static int ID_7F1105B7 = 2131822007;

    public final static int ID_7F1105B8 = 2131822008;

    public final static int ID_7F1105B9 = 2131822009;

    /**
     * From 2131822011 here, the literals rise by exactly one through 2131822022 on the ID_7F1105C6
     * line. No whole number lies between two of them, so a literal added inside this stretch would
     * repeat a value or break the ascending order.
     */
    public final static int ID_7F1105BB = 2131822011;

    public final static int ID_7F1105BC = 2131822012;

    public final static int ID_7F1105BD = 2131822013;

    public final static int ID_7F1105BE = 2131822014;

    public final static int ID_7F1105BF = 2131822015;

    public final static int ID_7F1105C0 = 2131822016;

    public final static int ID_7F1105C1 = 2131822017;

    public final static int ID_7F1105C2 = 2131822018;

    public final static int ID_7F1105C3 = 2131822019;

    public final static int ID_7F1105C4 = 2131822020;

    public final static int ID_7F1105C5 = 2131822021;

    public final static int ID_7F1105C6 = 2131822022;

    /**
     * 2131822025 comes three above 2131822022. Two fields holding the same int would still
     * compile, since Java never checks that separate constants differ. Using both as case labels
     * of one switch, however, would be rejected as a duplicate label.
     */
    public final static int ID_7F1105C9 = 2131822025;

    public final static int ID_7F1105CA = 2131822026;

    public final static int ID_7F1105CB = 2131822027;

    public final static int ID_7F1105CD = 2131822029;

    public final static int ID_7F1105CE = 2131822030;

    public final static int ID_7F1105CF = 2131822031;

    /**
     * Each field is public and final: any class may read it and none may assign it. As an int
     * primitive, it has no inner state that a reader could alter.
     */
    public final static int ID_7F1105D0 = 2131822032;

    public final static int ID_7F1105D2 = 2131822034;

    public final static int ID_7F1105D3 = 2131822035;

    public final static int ID_7F1105D4 = 2131822036;

    public final static int ID_7F1105D5 = 2131822037;

    public final static int ID_7F1105D6 = 2131822038;

    public final static int ID_7F1105D7 = 2131822039;

    public final static int ID_7F1105D8 = 2131822040;

    public final static int ID_7F1105D9 = 2131822041;

    public final static int ID_7F1105DA = 2131822042;

    public final static int ID_7F1105DB = 2131822043;

    public final static int ID_7F1105DC = 2131822044;

    public final static int ID_7F1105DD = 2131822045;

    public final static int ID_7F1105DE = 2131822046;

    public final static int ID_7F1105E0 = 2131822048;

    public final static int ID_7F1105E4 = 2131822052;

    public final static int ID_7F1105E5 = 2131822053;

    public final static int ID_7F1105E6 = 2131822054;

    public final static int ID_7F1105E7 = 2131822055;

    public final static int ID_7F1105E9 = 2131822057;

    public final static int ID_7F1105EA = 2131822058;

    public final static int ID_7F1105EB = 2131822059;

    public final static int ID_7F1105EC = 2131822060;

    public final static int ID_7F1105EE = 2131822062;

    public final static int ID_7F1105F0 = 2131822064;

    public final static int ID_7F1105F1 = 2131822065;

    public final static int ID_7F1105F2 = 2131822066;

    public final static int ID_7F1105F3 = 2131822067;

    public final static int ID_7F1105F4 = 2131822068;

    public final static int ID_7F1105F5 = 2131822069;

    /**
     * Under the Java language rules, final static fields with constant initializers like this one
     * are set before any other static field of the class. No R-backed initializer below can
     * therefore see it unset.
     */
    public final static int ID_7F1105F6 = 2131822070;

    public final static int ID_7F1105F7 = 2131822071;

    public final static int ID_7F1105F8 = 2131822072;

    public final static int ID_7F1105F9 = 2131822073;

    public final static int ID_7F1105FA = 2131822074;

    public final static int ID_7F1105FB = 2131822075;

    public final static int ID_7F1105FC = 2131822076;

    public final static int ID_7F1105FE = 2131822078;

    public final static int ID_7F110600 = 2131822080;

    /**
     * Java ties nothing in a field's name to its value. Renaming this field breaks every reader at
     * compile time, while changing 2131822085 reaches readers only once they are recompiled.
     */
    public final static int ID_7F110605 = 2131822085;

    public final static int ID_7F110606 = 2131822086;

    public final static int ID_7F110607 = 2131822087;

    public final static int ID_7F110608 = 2131822088;

    public final static int ID_7F11060B = 2131822091;

    public final static int ID_7F11060D = 2131822093;

    public final static int ID_7F11060E = 2131822094;

    public final static int ID_7F11060F = 2131822095;

    public final static int ID_7F110611 = 2131822097;

    public final static int ID_7F110612 = 2131822098;

    public final static int ID_7F110613 = 2131822099;

    public final static int ID_7F110614 = 2131822100;

    public final static int ID_7F110615 = 2131822101;

    /**
     * 2131822102 lies inside a run of single steps that goes from 2131822097 to 2131822107 on the
     * ID_7F11061B line.
     */
    public final static int ID_7F110616 = 2131822102;

    public final static int ID_7F110617 = 2131822103;

    public final static int ID_7F110618 = 2131822104;

    public final static int ID_7F110619 = 2131822105;

    public final static int ID_7F11061A = 2131822106;

    public final static int ID_7F11061B = 2131822107;

    public final static int ID_7F11061D = 2131822109;

    public final static int ID_7F11061E = 2131822110;

    public final static int ID_7F110620 = 2131822112;

    public final static int ID_7F110621 = 2131822113;

    public final static int ID_7F110622 = 2131822114;

    public final static int ID_7F110623 = 2131822115;

    public final static int ID_7F110624 = 2131822116;

    public final static int ID_7F110626 = 2131822118;

    public final static int ID_7F11062A = 2131822122;

    public final static int ID_7F11062B = 2131822123;

    public final static int ID_7F11062C = 2131822124;

    public final static int ID_7F11062E = 2131822126;

    public final static int ID_7F11062F = 2131822127;

    public final static int ID_7F110630 = 2131822128;

    public final static int ID_7F110631 = 2131822129;

    /**
     * 2131822135 lies six above 2131822129, the widest step in the run that began at 2131821989.
     */
    public final static int ID_7F110637 = 2131822135;

    public final static int ID_7F110638 = 2131822136;

    public final static int ID_7F110639 = 2131822137;

    public final static int ID_7F11063B = 2131822139;

    public final static int ID_7F11063C = 2131822140;

    public final static int ID_7F11063D = 2131822141;

    public final static int ID_7F11063F = 2131822143;

    public final static int ID_7F110641 = 2131822145;

    public final static int ID_7F110642 = 2131822146;

    public final static int ID_7F110644 = 2131822148;

    public final static int ID_7F110645 = 2131822149;

    public final static int ID_7F110646 = 2131822150;

    public final static int ID_7F110648 = 2131822152;

    public final static int ID_7F110649 = 2131822153;

    public final static int ID_7F11064A = 2131822154;

    public final static int ID_7F11064B = 2131822155;

    public final static int ID_7F11064D = 2131822157;

    public final static int ID_7F11064E = 2131822158;

    public final static int ID_7F11064F = 2131822159;

    public final static int ID_7F110650 = 2131822160;

    public final static int ID_7F110651 = 2131822161;

    public final static int ID_7F110654 = 2131822164;

    public final static int ID_7F110655 = 2131822165;

    public final static int ID_7F110656 = 2131822166;

    public final static int ID_7F110657 = 2131822167;

    public final static int ID_7F110659 = 2131822169;

    public final static int ID_7F11065A = 2131822170;

    public final static int ID_7F11065B = 2131822171;

    public final static int ID_7F11065C = 2131822172;

    public final static int ID_7F11065D = 2131822173;

    public final static int ID_7F11065E = 2131822174;

    public final static int ID_7F110660 = 2131822176;

    public final static int ID_7F110661 = 2131822177;

    public final static int ID_7F110662 = 2131822178;

    public final static int ID_7F110663 = 2131822179;

    public final static int ID_7F110664 = 2131822180;

    /**
     * 2131822218 sits 38 above 2131822180 on the line before, ending the run of short steps. From
     * here to the last literal, the steps range from 1 to 22.
     */
    public final static int ID_7F11068A = 2131822218;

    public final static int ID_7F11068C = 2131822220;

    public final static int ID_7F11068E = 2131822222;

    public final static int ID_7F11068F = 2131822223;

    public final static int ID_7F110690 = 2131822224;

    public final static int ID_7F11069A = 2131822234;

    public final static int ID_7F11069D = 2131822237;

    public final static int ID_7F1106A1 = 2131822241;

    public final static int ID_7F1106A2 = 2131822242;

    public final static int ID_7F1106B0 = 2131822256;

    public final static int ID_7F1106B1 = 2131822257;

    public final static int ID_7F1106BD = 2131822269;

    public final static int ID_7F1106C5 = 2131822277;

    public final static int ID_7F1106C6 = 2131822278;

    /**
     * Java's == on these ints compares values only, so 2131822297 matches any int equal to it,
     * whatever field or expression produced that int.
     */
    public final static int ID_7F1106D9 = 2131822297;

    public final static int ID_7F1106DA = 2131822298;

    public final static int ID_7F1106E1 = 2131822305;

    public final static int ID_7F1106E2 = 2131822306;

    public final static int ID_7F1106E7 = 2131822311;

    public final static int ID_7F1106EF = 2131822319;

    public final static int ID_7F1106F0 = 2131822320;

    public final static int ID_7F1106F3 = 2131822323;

    public final static int ID_7F1106F7 = 2131822327;

    public final static int ID_7F1106F8 = 2131822328;

    /**
     * 2131822330 starts four consecutive values that end at 2131822333 on the ID_7F1106FD line.
     */
    public final static int ID_7F1106FA = 2131822330;

    public final static int ID_7F1106FB = 2131822331;

    public final static int ID_7F1106FC = 2131822332;

    public final static int ID_7F1106FD = 2131822333;

    public final static int ID_7F110702 = 2131822338;

    public final static int ID_7F11070A = 2131822346;

    public final static int ID_7F110718 = 2131822360;

    public final static int ID_7F11071C = 2131822364;

    public final static int ID_7F110721 = 2131822369;

    public final static int ID_7F110723 = 2131822371;

    public final static int ID_7F110726 = 2131822374;

    public final static int ID_7F110729 = 2131822377;

    public final static int ID_7F11072D = 2131822381;

    public final static int ID_7F110733 = 2131822387;

    public final static int ID_7F110739 = 2131822393;

    public final static int ID_7F110747 = 2131822407;

    public final static int ID_7F110748 = 2131822408;

    public final static int ID_7F11074A = 2131822410;

    public final static int ID_7F11074F = 2131822415;

    public final static int ID_7F110754 = 2131822420;

    public final static int ID_7F11075C = 2131822428;

    public final static int ID_7F11075D = 2131822429;

    public final static int ID_7F110768 = 2131822440;

    /**
     * 2131822462 sits 22 above 2131822440, the widest step among the literals from 2131822218
     * onward.
     */
    public final static int ID_7F11077E = 2131822462;

    public final static int ID_7F110780 = 2131822464;

    public final static int ID_7F110781 = 2131822465;

    public final static int ID_7F110788 = 2131822472;

    public final static int ID_7F110792 = 2131822482;

    public final static int ID_7F110795 = 2131822485;

    public final static int ID_7F110797 = 2131822487;

    public final static int ID_7F11079D = 2131822493;

    public final static int ID_7F1107AF = 2131822511;

    public final static int ID_7F1107B0 = 2131822512;

    public final static int ID_7F1107B3 = 2131822515;

    public final static int ID_7F1107B9 = 2131822521;

    public final static int ID_7F1107C3 = 2131822531;

    /**
     * Highest literal in the class, 2131822538, seven above 2131822531. All fields after this one
     * are set from R.string rather than from literals.
     */
    public final static int ID_7F1107CA = 2131822538;

    /** Named string ids of this part's screens. */
    public final static int accountSettingsTitle = R.string.qy_ayprivate_account_settings_title;

    /**
     * From here, each field takes its value from an R.string entry. If that R field is itself a
     * constant variable, javac inlines it just like the literals above. If not, the value is read
     * once when StringResourceIds is initialized and stays fixed after that.
     */
    public final static int securityAlertMessage = R.string.qy_ayprivate_security_alert;

    /**
     * R.string.qy_ayprivate_weak_password_notice must exist at compile time. Renaming or deleting
     * that resource removes it from R, and this line then fails to compile, so the resource and
     * this field change together.
     */
    public final static int weakPasswordNotice = R.string.qy_ayprivate_weak_password_notice;

    public final static int goModifyPassword = R.string.qy_ayprivate_go_modify_password;

    /**
     * verifyTwoTip and goVerify on the next line name separate resources, so their ids differ.
     * Since both are plain ints, picking the wrong one of two such neighbours still compiles.
     */
    public final static int verifyTwoTip = R.string.qy_ayprivate_verify_two_tip;

    public final static int goVerify = R.string.qy_ayprivate_go_verify;

    /**
     * The modifier order switches here from public final static to public static final; Java gives
     * both the same meaning. Field names below mix camelCase, UPPER_SNAKE and lower_snake forms,
     * and callers must use each exact spelling.
     */
    public static final int APP_SETTINGS_LABEL = R.string.qy_ayprivate_app_settings_label;

    public static final int AUTO_INSERT_CONTACTS_LABEL = R.string.qy_ayprivate_auto_insert_contacts_label;

    public static final int CALL_LOG_PERMISSION_LABEL = R.string.qy_ayprivate_call_log_permission_label;

    public static final int CALL_LOG_PERMISSION_TIP = R.string.qy_ayprivate_call_log_permission_tip;

    /**
     * CALL_REMIND_SETTING_TITLE and CALL_REMIND_SWITCH_LABEL on the next line read different
     * R.string entries, so each has its own id despite the shared prefix.
     */
    public static final int CALL_REMIND_SETTING_TITLE = R.string.qy_ayprivate_call_remind_setting_title;

    public static final int CALL_REMIND_SWITCH_LABEL = R.string.qy_ayprivate_call_remind_switch_label;

    public static final int CLIP_IMAGE_TITLE = R.string.qy_ayprivate_clip_image_title;

    /**
     * CONFIRM_LABEL reads qy_ayprivate_confirm_label, while confirm further down reads
     * qy_ayprivate_confirm. These are distinct resources with distinct ids, so one field cannot
     * replace the other without changing which string is looked up.
     */
    public static final int CONFIRM_LABEL = R.string.qy_ayprivate_confirm_label;

    public static final int CONTACTS_PERMISSION_LABEL = R.string.qy_ayprivate_contacts_permission_label;

    public static final int CONTACTS_PERMISSION_TIP = R.string.qy_ayprivate_contacts_permission_tip;

    /**
     * A field's name and its resource's name can differ: modifyPasswordFailed holds the id of
     * qy_ayprivate_str_f2_83. When tracing which string a field leads to, follow the R.string
     * entry on the right, not the field name.
     */
    public static final int modifyPasswordFailed = R.string.qy_ayprivate_str_f2_83;

    public static final int newPasswordMismatch = R.string.qy_ayprivate_str_l2_81;

    public static final int LAST_UPDATE_PREFIX = R.string.qy_ayprivate_last_update_prefix;

    /**
     * modifyPassword reads qy_ayprivate_str_o2_80, while modifyPasswordLabel further down reads
     * qy_ayprivate_modify_password_label, so the two are separate entries. modifyPasswordFailed
     * and modifyPasswordFailedRetry are likewise separate entries.
     */
    public static final int modifyPassword = R.string.qy_ayprivate_str_o2_80;

    public static final int OVERLAY_PERMISSION_LABEL = R.string.qy_ayprivate_overlay_permission_label;

    public static final int OVERLAY_PERMISSION_TIP = R.string.qy_ayprivate_overlay_permission_tip;

    public static final int PERMISSION_DENIED_LABEL = R.string.qy_ayprivate_permission_denied_label;

    public static final int PERMISSION_GRANTED_LABEL = R.string.qy_ayprivate_permission_granted_label;

    /**
     * Static fields are assigned in the order they appear, but no initializer here reads another
     * field of this class. Moving this line, or any other R-backed line, therefore leaves every
     * value the same.
     */
    public static final int modifyPasswordSuccessRelogin = R.string.qy_ayprivate_str_q2_84;

    public static final int REMIND_LIST_LABEL = R.string.qy_ayprivate_remind_list_label;

    public static final int personalSignature = R.string.qy_ayprivate_str_s2_86;

    public static final int discardEditPrompt = R.string.qy_ayprivate_str_t1_87;

    public static final int about_app = R.string.qy_ayprivate_about_app;

    public static final int about_introduce = R.string.qy_ayprivate_about_introduce;

    public static final int accountInfoTitle = R.string.qy_ayprivate_account_info_title;

    public static final int accountSafeTitle = R.string.qy_ayprivate_account_safe_title;

    public static final int avatarLabel = R.string.qy_ayprivate_avatar_label;

    public static final int birthdayLabel = R.string.qy_ayprivate_birthday_label;

    public static final int birthdayPickerTitle = R.string.qy_ayprivate_birthday_picker_title;

    public static final int call_remind = R.string.qy_ayprivate_call_remind;

    public static final int camera_permission = R.string.qy_ayprivate_camera_permission;

    /**
     * cancel reads qy_ayprivate_cancel, while cancelText further down reads
     * qy_ayprivate_str_m0_88. The shared word in the field names does not make them one resource,
     * and their ids differ.
     */
    public static final int cancel = R.string.qy_ayprivate_cancel;

    public static final int clear_all_cache = R.string.qy_ayprivate_clear_all_cache;

    public static final int clear_chat_history_summary = R.string.qy_ayprivate_clear_chat_history_summary;

    public static final int clear_chat_history_title = R.string.qy_ayprivate_clear_chat_history_title;

    public static final int clear_download_summary = R.string.qy_ayprivate_clear_download_summary;

    public static final int clear_download_title = R.string.qy_ayprivate_clear_download_title;

    public static final int common_settings = R.string.qy_ayprivate_common_settings;

    public static final int confirm = R.string.qy_ayprivate_confirm;

    public static final int contact_text_end = R.string.qy_ayprivate_contact_text_end;

    public static final int contact_text_start = R.string.qy_ayprivate_contact_text_start;

    public static final int conversation_setting = R.string.qy_ayprivate_conversation_setting;

    public static final int debug_mode_hint = R.string.qy_ayprivate_debug_mode_hint;

    public static final int debug_mode_off = R.string.qy_ayprivate_debug_mode_off;

    public static final int debug_mode_on = R.string.qy_ayprivate_debug_mode_on;

    public static final int emailLabel = R.string.qy_ayprivate_email_label;

    public static final int email_confirm_button = R.string.qy_ayprivate_email_confirm_button;

    /**
     * email_confirm_subtitle_prefix and phone_confirm_subtitle_prefix further down point to
     * separate entries, and the email and phone field groups share no field between them.
     */
    public static final int email_confirm_subtitle_prefix = R.string.qy_ayprivate_email_confirm_subtitle_prefix;

    public static final int email_confirm_title = R.string.qy_ayprivate_email_confirm_title;

    public static final int enterpriseLabel = R.string.qy_ayprivate_enterprise_label;

    public static final int extraInfoLabel = R.string.qy_ayprivate_extra_info_label;

    public static final int changePasswordFirst = R.string.qy_ayprivate_str_f1_82;

    public static final int fingerprintDisabledToast = R.string.qy_ayprivate_fingerprint_disabled_toast;

    public static final int fingerprintEnabledToast = R.string.qy_ayprivate_fingerprint_enabled_toast;

    public static final int fingerprintLoginLabel = R.string.qy_ayprivate_fingerprint_login_label;

    public static final int forceValidateTip = R.string.qy_ayprivate_force_validate_tip;

    public static final int modifyPasswordFailedRetry = R.string.qy_ayprivate_str_g1_85;

    public static final int getVerifyCode = R.string.qy_ayprivate_get_verify_code;

    public static final int has_new_version = R.string.qy_ayprivate_has_new_version;

    public static final int introduce_content = R.string.qy_ayprivate_introduce_content;

    public static final int is_latest_version = R.string.qy_ayprivate_is_latest_version;

    public static final int location_permission = R.string.qy_ayprivate_location_permission;

    public static final int cancelText = R.string.qy_ayprivate_str_m0_88;

    public static final int mailLabel = R.string.qy_ayprivate_mail_label;

    public static final int microphone_permission = R.string.qy_ayprivate_microphone_permission;

    public static final int mineSpaceLabel = R.string.qy_ayprivate_mine_space_label;

    public static final int mobileLabel = R.string.qy_ayprivate_mobile_label;

    public static final int modifyPasswordLabel = R.string.qy_ayprivate_modify_password_label;

    public static final int myQrcodeLabel = R.string.qy_ayprivate_my_qrcode_label;

    public static final int myQrcodeTitle = R.string.qy_ayprivate_my_qrcode_title;

    public static final int noMainJob = R.string.qy_ayprivate_no_main_job;

    public static final int no_new_version = R.string.qy_ayprivate_no_new_version;

    public static final int oauthLabel = R.string.qy_ayprivate_oauth_label;

    public static final int official_website = R.string.qy_ayprivate_official_website;

    public static final int personalAccountLabel = R.string.qy_ayprivate_personal_account_label;

    public static final int phoneLabel = R.string.qy_ayprivate_phone_label;

    public static final int phone_confirm_button = R.string.qy_ayprivate_phone_confirm_button;

    public static final int phone_confirm_description = R.string.qy_ayprivate_phone_confirm_description;

    public static final int phone_confirm_subtitle_prefix = R.string.qy_ayprivate_phone_confirm_subtitle_prefix;

    public static final int phone_confirm_title = R.string.qy_ayprivate_phone_confirm_title;

    public static final int privacy_policy = R.string.qy_ayprivate_privacy_policy;

    public static final int push_setting = R.string.qy_ayprivate_push_setting;

    public static final int qrcodeFailed = R.string.qy_ayprivate_qrcode_failed;

    public static final int realNameLabel = R.string.qy_ayprivate_real_name_label;

    public static final int requestFailed = R.string.qy_ayprivate_request_failed;

    public static final int secondUnit = R.string.qy_ayprivate_second_unit;

    public static final int sexFemale = R.string.qy_ayprivate_sex_female;

    public static final int sexLabel = R.string.qy_ayprivate_sex_label;

    public static final int sexMale = R.string.qy_ayprivate_sex_male;

    /**
     * status_disabled and status_enabled are separate entries, as are twoStepVerifyDisabled and
     * twoStepVerifyEnabled further down. Code choosing within a pair must pick by field, since
     * neither id can be derived from the other.
     */
    public static final int status_disabled = R.string.qy_ayprivate_status_disabled;

    public static final int status_enabled = R.string.qy_ayprivate_status_enabled;

    public static final int storage_size_failed = R.string.qy_ayprivate_storage_size_failed;

    public static final int storage_space = R.string.qy_ayprivate_storage_space;

    public static final int storage_space_title = R.string.qy_ayprivate_storage_space_title;

    public static final int switchEnterpriseTitle = R.string.qy_ayprivate_switch_enterprise_title;

    public static final int text_size = R.string.qy_ayprivate_text_size;

    public static final int theme_dark = R.string.qy_ayprivate_theme_dark;

    public static final int theme_follow_system = R.string.qy_ayprivate_theme_follow_system;

    public static final int theme_light = R.string.qy_ayprivate_theme_light;

    public static final int trusteeLabel = R.string.qy_ayprivate_trustee_label;

    /**
     * trusteeSetPrefix and the trusteeship fields that follow all name separate entries. Open and
     * close each have a success field and a failed field, four ids in all.
     */
    public static final int trusteeSetPrefix = R.string.qy_ayprivate_trustee_set_prefix;

    public static final int trusteeshipCloseFailed = R.string.qy_ayprivate_trusteeship_close_failed;

    public static final int trusteeshipCloseSuccess = R.string.qy_ayprivate_trusteeship_close_success;

    public static final int trusteeshipEnableTip = R.string.qy_ayprivate_trusteeship_enable_tip;

    public static final int trusteeshipLabel = R.string.qy_ayprivate_trusteeship_label;

    public static final int trusteeshipOpenFailed = R.string.qy_ayprivate_trusteeship_open_failed;

    public static final int trusteeshipOpenSuccess = R.string.qy_ayprivate_trusteeship_open_success;

    public static final int trusteeshipSwitchLabel = R.string.qy_ayprivate_trusteeship_switch_label;

    public static final int trusteeshipTitle = R.string.qy_ayprivate_trusteeship_title;

    public static final int twoStepVerifyDisabled = R.string.qy_ayprivate_two_step_verify_disabled;

    public static final int twoStepVerifyEnabled = R.string.qy_ayprivate_two_step_verify_enabled;

    public static final int twoStepVerifyLabel = R.string.qy_ayprivate_two_step_verify_label;

    public static final int two_validate_confirm_button = R.string.qy_ayprivate_two_validate_confirm_button;

    public static final int two_validate_confirm_description = R.string.qy_ayprivate_two_validate_confirm_description;

    public static final int two_validate_confirm_subtitle = R.string.qy_ayprivate_two_validate_confirm_subtitle;

    public static final int two_validate_confirm_title = R.string.qy_ayprivate_two_validate_confirm_title;

    /**
     * unregisterAccount here and unregister_account below both read
     * R.string.qy_ayprivate_unregister_account. They always hold the same int, so an equality
     * check cannot tell which name a caller used.
     */
    public static final int unregisterAccount = R.string.qy_ayprivate_unregister_account;

    public static final int unregisterAccountTip = R.string.qy_ayprivate_unregister_account_tip;

    public static final int unregisterFailed = R.string.qy_ayprivate_unregister_failed;

    public static final int unregisterSuccess = R.string.qy_ayprivate_unregister_success;

    /**
     * This field holds the same id as unregisterAccount above only while both lines name the same
     * R.string entry. Editing one line alone would split them into different ids.
     */
    public static final int unregister_account = R.string.qy_ayprivate_unregister_account;

    public static final int updateInfoFailed = R.string.qy_ayprivate_update_info_failed;

    public static final int update_finished = R.string.qy_ayprivate_update_finished;

    public static final int user_agreement = R.string.qy_ayprivate_user_agreement;

    /**
     * discard reads qy_ayprivate_str_v2_89, a different entry from discardEditPrompt, which reads
     * qy_ayprivate_str_t1_87, so their ids differ.
     */
    public static final int discard = R.string.qy_ayprivate_str_v2_89;

    public static final int validateFailed = R.string.qy_ayprivate_validate_failed;

    public static final int validateOtherTitle = R.string.qy_ayprivate_validate_other_title;

    public static final int validateSuccess = R.string.qy_ayprivate_validate_success;

    public static final int validateTitle = R.string.qy_ayprivate_validate_title;

    public static final int verifyCodeEmpty = R.string.qy_ayprivate_verify_code_empty;

    public static final int version_detail = R.string.qy_ayprivate_version_detail;

    /**
     * version_update reads qy_ayprivate_version_update, while version_update_title near the end
     * reads qy_ayprivate_version_update_title, so the two hold different ids.
     */
    public static final int version_update = R.string.qy_ayprivate_version_update;

    public static final int weakPasswordTip = R.string.qy_ayprivate_weak_password_tip;

    /**
     * fontSize reads qy_ayprivate_str_x1_79 and text_size above reads qy_ayprivate_text_size; as
     * separate entries, they carry different ids.
     */
    public static final int fontSize = R.string.qy_ayprivate_str_x1_79;

    public static final int bindPhoneTitle = R.string.qy_ayprivate_bind_phone_title;

    public static final int bindEmailTitle = R.string.qy_ayprivate_bind_email_title;

    public static final int unboundLabel = R.string.qy_ayprivate_unbound;

    public static final int extraInfoTitle = R.string.qy_ayprivate_extra_info_title;

    public static final int mineSpaceTitle = R.string.qy_ayprivate_mine_space_title;

    public static final int mineSpaceHeader = R.string.qy_ayprivate_mine_space_header;

    public static final int networkUnavailable = R.string.qy_ayprivate_network_unavailable;

    public static final int switchEntSuccess = R.string.qy_ayprivate_switch_ent_success;

    public static final int offlineInfoEmpty = R.string.qy_ayprivate_offline_info_empty;

    public static final int systemUpdating = R.string.qy_ayprivate_system_updating;

    /**
     * endTimePrefix, trusteeSetPrefix, LAST_UPDATE_PREFIX and the two confirm subtitle prefixes
     * each name their own R.string entry. Nothing in this class joins a prefix to the text that
     * follows it.
     */
    public static final int endTimePrefix = R.string.qy_ayprivate_end_time_prefix;

    public static final int offlineNotice = R.string.qy_ayprivate_offline_notice;

    public static final int qrcode_group_tip = R.string.qy_ayprivate_qrcode_group_tip;

    public static final int qrcode_personal_tip = R.string.qy_ayprivate_qrcode_personal_tip;

    /**
     * From here to titleSuffix, the fields read R.string entries whose names start with misc_
     * rather than qy_ayprivate_. They come from the same R class and behave the same way, but a
     * search by the qy_ayprivate_ prefix misses them.
     */
    public static final int other_space_default_title = R.string.misc_other_space_title;
    public static final int silent_error_message = R.string.misc_silent_error;
    /**
     * complaint reads misc_complaint, while complaintLabel further down reads
     * qy_ayprivate_complaint. The two names look alike but hold different ids.
     */
    public static final int complaint = R.string.misc_complaint;
    public static final int complaint_success = R.string.misc_complaint_success;
    public static final int complaint_incomplete = R.string.misc_complaint_incomplete;
    public static final int image_limit_reached = R.string.misc_image_limit_reached;
    /**
     * The private-reason fields (first, second, third and extra) read four separate entries. Code
     * that wants all four must name each field, since the class holds no array or list of them.
     */
    public static final int complaint_private_reason_first = R.string.misc_complaint_private_reason_first;
    public static final int complaint_private_reason_second = R.string.misc_complaint_private_reason_second;
    public static final int complaint_private_reason_third = R.string.misc_complaint_private_reason_third;
    public static final int complaint_private_reason_extra = R.string.misc_complaint_private_reason_extra;
    /**
     * titleSuffix reads misc_call_notice_title_suffix. The field name drops the call_notice part,
     * so search by the resource name to find this line.
     */
    public static final int titleSuffix = R.string.misc_call_notice_title_suffix;

    // a colleague's more-information page (MoreInformationActivity) and business card
    public static final int businessCard = R.string.qy_ayprivate_business_card;
    public static final int notSet = R.string.qy_ayprivate_not_set;
    public static final int s1 = R.string.qy_ayprivate_watch_work_world;
    public static final int messageNotice = R.string.qy_ayprivate_message_notice;
    public static final int stickyChat = R.string.qy_ayprivate_sticky_chat;
    public static final int theirSpace = R.string.qy_ayprivate_their_space;
    /**
     * clearChatRecords and clearChatRecordsConfirm read separate entries. Both also differ from
     * clear_chat_history_title and clear_chat_history_summary higher up, which read their own
     * entries.
     */
    public static final int clearChatRecords = R.string.qy_ayprivate_clear_chat_records;
    public static final int complaintLabel = R.string.qy_ayprivate_complaint;
    public static final int clearChatRecordsConfirm = R.string.qy_ayprivate_clear_chat_records_confirm;
    /**
     * clear reads qy_ayprivate_clear, a resource distinct from every clear_ and clearChat entry
     * above.
     */
    public static final int clear = R.string.qy_ayprivate_clear;
    // the version update notice (AboutGalveZaVersionUpdateActivity)
    public static final int version_update_title = R.string.qy_ayprivate_version_update_title;
    /**
     * If R.string fields are not constant variables, class initialization assigns the R-backed
     * fields in file order and ends with the last of them. If they are constant variables, no
     * assignment is left to run.
     */
    public static final int check_update = R.string.qy_ayprivate_check_update;
}
