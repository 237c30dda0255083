/*
 * Holds named int resource ids as public static final fields of two kinds: fixed numeric literals,
 * and values set from entries of the generated R.id class. No method runs here, and the fields are
 * the only state. Each literal is a constant variable that javac writes into every reading class,
 * so a changed number reaches readers only once they are recompiled. Each R-backed field carries
 * whatever id the resource build gives the entry it names.
 */
package com.galveza.component_ayprivate;

/**
 * Final and made only of static fields, so members are read through the class name and none can be
 * assigned after initialization. Every literal here is positive and below every literal in
 * StringResourceIds, and also below ID_7F120105 in SingleResourceId. No literal in this class can
 * therefore equal one of those.
 */
public final class ViewResourceIds {
    /**
     * Lowest literal here, 2131361829. Each later literal is strictly larger than the one above
     * it, so values ascend in file order and none repeats.
     */
    public final static int ID_7F0A0025 = 2131361829;

    public final static int ID_7F0A0026 = 2131361830;

    /**
     * 2131361832 is two above the value before it, and 2131361833 through 2131361835 follow in
     * single steps on the next three lines.
     */
    public final static int ID_7F0A0028 = 2131361832;

    public final static int ID_7F0A0029 = 2131361833;

    public final static int ID_7F0A002A = 2131361834;

    public final static int ID_7F0A002B = 2131361835;

    /**
     * 2131361872 is 37 above 2131361835 and opens a run of twelve single steps ending at
     * 2131361883 on the ID_7F0A005B line.
     */
    public final static int ID_7F0A0050 = 2131361872;

    public final static int ID_7F0A0051 = 2131361873;

    public final static int ID_7F0A0052 = 2131361874;

    public final static int ID_7F0A0053 = 2131361875;

    public final static int ID_7F0A0054 = 2131361876;

    public final static int ID_7F0A0055 = 2131361877;

    public final static int ID_7F0A0056 = 2131361878;

    public final static int ID_7F0A0057 = 2131361879;

    public final static int ID_7F0A0058 = 2131361880;

    public final static int ID_7F0A0059 = 2131361881;

    public final static int ID_7F0A005A = 2131361882;

    public final static int ID_7F0A005B = 2131361883;

    /**
     * 2131361885 resumes two above 2131361883 and climbs by one through 2131361890 on the
     * ID_7F0A0062 line.
     */
    public final static int ID_7F0A005D = 2131361885;

    public final static int ID_7F0A005E = 2131361886;

    public final static int ID_7F0A005F = 2131361887;

    public final static int ID_7F0A0060 = 2131361888;

    public final static int ID_7F0A0061 = 2131361889;

    public final static int ID_7F0A0062 = 2131361890;

    /**
     * 2131361933 opens eleven consecutive values ending at 2131361943. Inside such a run no whole
     * number is free, so an added literal would duplicate a neighbour or break the ascending
     * order.
     */
    public final static int ID_7F0A008D = 2131361933;

    public final static int ID_7F0A008E = 2131361934;

    public final static int ID_7F0A008F = 2131361935;

    public final static int ID_7F0A0090 = 2131361936;

    public final static int ID_7F0A0091 = 2131361937;

    public final static int ID_7F0A0092 = 2131361938;

    public final static int ID_7F0A0093 = 2131361939;

    public final static int ID_7F0A0094 = 2131361940;

    public final static int ID_7F0A0095 = 2131361941;

    public final static int ID_7F0A0096 = 2131361942;

    public final static int ID_7F0A0097 = 2131361943;

    /**
     * 2131362026 sits 83 above 2131361943 on the line before. The gaps vary, so no literal can be
     * worked out from its neighbours; each must be copied as written.
     */
    public final static int ID_7F0A00EA = 2131362026;

    public final static int ID_7F0A00EB = 2131362027;

    public final static int ID_7F0A00EC = 2131362028;

    public final static int ID_7F0A00F0 = 2131362032;

    /**
     * As a constant variable with a literal initializer, this field can serve as a switch case
     * label. No two literals in the class are equal, so all of them could share one switch without
     * a duplicate-label error.
     */
    public final static int ID_7F0A011D = 2131362077;

    public final static int ID_7F0A011E = 2131362078;

    public final static int ID_7F0A014B = 2131362123;

    /**
     * 2131362133 through 2131362137 follow one another by single steps across this line and the
     * next four.
     */
    public final static int ID_7F0A0155 = 2131362133;

    public final static int ID_7F0A0156 = 2131362134;

    public final static int ID_7F0A0157 = 2131362135;

    public final static int ID_7F0A0158 = 2131362136;

    public final static int ID_7F0A0159 = 2131362137;

    public final static int ID_7F0A0165 = 2131362149;

    /**
     * 2131362198 starts the longest unbroken run among these literals: sixteen values in steps of
     * one, up to 2131362213 on the ID_7F0A01A5 line.
     */
    public final static int ID_7F0A0196 = 2131362198;

    public final static int ID_7F0A0197 = 2131362199;

    public final static int ID_7F0A0198 = 2131362200;

    public final static int ID_7F0A0199 = 2131362201;

    public final static int ID_7F0A019A = 2131362202;

    public final static int ID_7F0A019B = 2131362203;

    public final static int ID_7F0A019C = 2131362204;

    public final static int ID_7F0A019D = 2131362205;

    public final static int ID_7F0A019E = 2131362206;

    public final static int ID_7F0A019F = 2131362207;

    public final static int ID_7F0A01A0 = 2131362208;

    public final static int ID_7F0A01A1 = 2131362209;

    public final static int ID_7F0A01A2 = 2131362210;

    public final static int ID_7F0A01A3 = 2131362211;

    public final static int ID_7F0A01A4 = 2131362212;

    public final static int ID_7F0A01A5 = 2131362213;

    /**
     * Under the Java language rules, reading a constant variable such as this one does not
     * initialize ViewResourceIds. Code using only literal fields therefore never runs the
     * assignments from R.id further down.
     */
    public final static int ID_7F0A01AD = 2131362221;

    public final static int ID_7F0A01B5 = 2131362229;

    public final static int ID_7F0A01CC = 2131362252;

    public final static int ID_7F0A01CD = 2131362253;

    public final static int ID_7F0A01CE = 2131362254;

    public final static int ID_7F0A01CF = 2131362255;

    public final static int ID_7F0A01D0 = 2131362256;

    /**
     * 2131362258 skips one value past 2131362256, then rises by one through 2131362262 on the
     * ID_7F0A01D6 line.
     */
    public final static int ID_7F0A01D2 = 2131362258;

    public final static int ID_7F0A01D3 = 2131362259;

    public final static int ID_7F0A01D4 = 2131362260;

    public final static int ID_7F0A01D5 = 2131362261;

    public final static int ID_7F0A01D6 = 2131362262;

    public final static int ID_7F0A01F1 = 2131362289;

    public final static int ID_7F0A0219 = 2131362329;

    public final static int ID_7F0A021A = 2131362330;

    public final static int ID_7F0A0224 = 2131362340;

    public final static int ID_7F0A0225 = 2131362341;

    public final static int ID_7F0A022B = 2131362347;

    /**
     * Java ties nothing in a field's name to its value. Renaming this field breaks each reader at
     * compile time, while changing its number reaches readers only after they are recompiled.
     */
    public final static int ID_7F0A024F = 2131362383;

    public final static int ID_7F0A0250 = 2131362384;

    public final static int ID_7F0A0251 = 2131362385;

    public final static int ID_7F0A0285 = 2131362437;

    public final static int ID_7F0A028B = 2131362443;

    public final static int ID_7F0A028D = 2131362445;

    public final static int ID_7F0A0294 = 2131362452;

    public final static int ID_7F0A02A2 = 2131362466;

    public final static int ID_7F0A02A3 = 2131362467;

    public final static int ID_7F0A02A4 = 2131362468;

    public final static int ID_7F0A02A5 = 2131362469;

    /**
     * 2131362475 begins thirteen single steps ending at 2131362487 on the ID_7F0A02B7 line, the
     * second-longest run in this class.
     */
    public final static int ID_7F0A02AB = 2131362475;

    public final static int ID_7F0A02AC = 2131362476;

    public final static int ID_7F0A02AD = 2131362477;

    public final static int ID_7F0A02AE = 2131362478;

    public final static int ID_7F0A02AF = 2131362479;

    public final static int ID_7F0A02B0 = 2131362480;

    public final static int ID_7F0A02B1 = 2131362481;

    public final static int ID_7F0A02B2 = 2131362482;

    public final static int ID_7F0A02B3 = 2131362483;

    public final static int ID_7F0A02B4 = 2131362484;

    public final static int ID_7F0A02B5 = 2131362485;

    public final static int ID_7F0A02B6 = 2131362486;

    public final static int ID_7F0A02B7 = 2131362487;

    public final static int ID_7F0A02C0 = 2131362496;

    public final static int ID_7F0A02C1 = 2131362497;

    public final static int ID_7F0A02C2 = 2131362498;

    public final static int ID_7F0A02C3 = 2131362499;

    public final static int ID_7F0A02C4 = 2131362500;

    public final static int ID_7F0A02C5 = 2131362501;

    /**
     * 2131362505 through 2131362510 rise by one over six lines, after a step of four from
     * 2131362501.
     */
    public final static int ID_7F0A02C9 = 2131362505;

    public final static int ID_7F0A02CA = 2131362506;

    public final static int ID_7F0A02CB = 2131362507;

    public final static int ID_7F0A02CC = 2131362508;

    public final static int ID_7F0A02CD = 2131362509;

    public final static int ID_7F0A02CE = 2131362510;

    /**
     * 2131362516 begins twelve consecutive values ending at 2131362527 on the ID_7F0A02DF line.
     */
    public final static int ID_7F0A02D4 = 2131362516;

    public final static int ID_7F0A02D5 = 2131362517;

    public final static int ID_7F0A02D6 = 2131362518;

    public final static int ID_7F0A02D7 = 2131362519;

    public final static int ID_7F0A02D8 = 2131362520;

    public final static int ID_7F0A02D9 = 2131362521;

    public final static int ID_7F0A02DA = 2131362522;

    public final static int ID_7F0A02DB = 2131362523;

    public final static int ID_7F0A02DC = 2131362524;

    public final static int ID_7F0A02DD = 2131362525;

    public final static int ID_7F0A02DE = 2131362526;

    public final static int ID_7F0A02DF = 2131362527;

    /**
     * 2131362558 is 31 above 2131362527. From here to the last literal, the steps between
     * neighbours range from 1 to 277.
     */
    public final static int ID_7F0A02FE = 2131362558;

    public final static int ID_7F0A0300 = 2131362560;

    public final static int ID_7F0A0306 = 2131362566;

    public final static int ID_7F0A031A = 2131362586;

    public final static int ID_7F0A035B = 2131362651;

    public final static int ID_7F0A035C = 2131362652;

    public final static int ID_7F0A035D = 2131362653;

    public final static int ID_7F0A0374 = 2131362676;

    public final static int ID_7F0A0375 = 2131362677;

    public final static int ID_7F0A0385 = 2131362693;

    public final static int ID_7F0A0386 = 2131362694;

    public final static int ID_7F0A039F = 2131362719;

    public final static int ID_7F0A03EE = 2131362798;

    public final static int ID_7F0A03EF = 2131362799;

    public final static int ID_7F0A03F0 = 2131362800;

    public final static int ID_7F0A03F2 = 2131362802;

    public final static int ID_7F0A03F3 = 2131362803;

    /**
     * 2131362920 is 117 above 2131362803, and 2131363078 on the next line is 158 further.
     */
    public final static int ID_7F0A0468 = 2131362920;

    public final static int ID_7F0A0506 = 2131363078;

    public final static int ID_7F0A0524 = 2131363108;

    public final static int ID_7F0A059D = 2131363229;

    /**
     * 2131363429 is 200 above 2131363229. Like every literal here, it is set before any other
     * static field, since final static fields with constant initializers come first, so no
     * R.id-backed initializer below can see it unset.
     */
    public final static int ID_7F0A0665 = 2131363429;

    public final static int ID_7F0A0698 = 2131363480;

    public final static int ID_7F0A06FE = 2131363582;

    public final static int ID_7F0A06FF = 2131363583;

    public final static int ID_7F0A070A = 2131363594;

    public final static int ID_7F0A0749 = 2131363657;

    public final static int ID_7F0A07AC = 2131363756;

    public final static int ID_7F0A0812 = 2131363858;

    public final static int ID_7F0A0813 = 2131363859;

    public final static int ID_7F0A0815 = 2131363861;

    /**
     * 2131363950 starts eight single steps ending at 2131363957 on the ID_7F0A0875 line.
     */
    public final static int ID_7F0A086E = 2131363950;

    public final static int ID_7F0A086F = 2131363951;

    public final static int ID_7F0A0870 = 2131363952;

    public final static int ID_7F0A0871 = 2131363953;

    public final static int ID_7F0A0872 = 2131363954;

    public final static int ID_7F0A0873 = 2131363955;

    public final static int ID_7F0A0874 = 2131363956;

    public final static int ID_7F0A0875 = 2131363957;

    public final static int ID_7F0A08A9 = 2131364009;

    public final static int ID_7F0A08B8 = 2131364024;

    public final static int ID_7F0A08B9 = 2131364025;

    public final static int ID_7F0A08E3 = 2131364067;

    public final static int ID_7F0A0921 = 2131364129;

    public final static int ID_7F0A0926 = 2131364134;

    public final static int ID_7F0A0932 = 2131364146;

    public final static int ID_7F0A0933 = 2131364147;

    public final static int ID_7F0A0934 = 2131364148;

    public final static int ID_7F0A0942 = 2131364162;

    public final static int ID_7F0A0973 = 2131364211;

    public final static int ID_7F0A0983 = 2131364227;

    /**
     * 2131364504 sits 277 above 2131364227, the widest step between neighbouring literals in this
     * class.
     */
    public final static int ID_7F0A0A98 = 2131364504;

    public final static int ID_7F0A0A9C = 2131364508;

    public final static int ID_7F0A0AF3 = 2131364595;

    public final static int ID_7F0A0B2A = 2131364650;

    public final static int ID_7F0A0B65 = 2131364709;

    public final static int ID_7F0A0BCA = 2131364810;

    public final static int ID_7F0A0BFE = 2131364862;

    public final static int ID_7F0A0C36 = 2131364918;

    public final static int ID_7F0A0C45 = 2131364933;

    public final static int ID_7F0A0C5F = 2131364959;

    public final static int ID_7F0A0C81 = 2131364993;

    public final static int ID_7F0A0C84 = 2131364996;

    public final static int ID_7F0A0C96 = 2131365014;

    public final static int ID_7F0A0C97 = 2131365015;

    public final static int ID_7F0A0CD4 = 2131365076;

    public final static int ID_7F0A0D17 = 2131365143;

    public final static int ID_7F0A0D18 = 2131365144;

    public final static int ID_7F0A0D19 = 2131365145;

    public final static int ID_7F0A0D1A = 2131365146;

    /**
     * 2131365174 through 2131365176 run in single steps. After that, the values climb by six, six,
     * two, four, six and two over the next six lines.
     */
    public final static int ID_7F0A0D36 = 2131365174;

    public final static int ID_7F0A0D37 = 2131365175;

    public final static int ID_7F0A0D38 = 2131365176;

    public final static int ID_7F0A0D3E = 2131365182;

    public final static int ID_7F0A0D44 = 2131365188;

    public final static int ID_7F0A0D46 = 2131365190;

    public final static int ID_7F0A0D4A = 2131365194;

    public final static int ID_7F0A0D50 = 2131365200;

    public final static int ID_7F0A0D52 = 2131365202;

    public final static int ID_7F0A0DDE = 2131365342;

    public final static int ID_7F0A0DDF = 2131365343;

    public final static int ID_7F0A0DE0 = 2131365344;

    /**
     * Highest literal here, 2131365390, which is 46 above 2131365344. Every field after it takes
     * its value from R.id instead of a literal.
     */
    public final static int ID_7F0A0E0E = 2131365390;

    /** Named view ids of this part's layouts. */
    public final static int fragmentContainer = R.id.qy_ayprivate_fragment_container;

    /**
     * From here, each field reads an R.id entry. If that R field is a constant variable, javac
     * inlines it like the literals above; otherwise the value is read once when ViewResourceIds is
     * initialized and does not change after.
     */
    public static final int passwordSubmit = R.id.password_submit;

    public static final int signSave = R.id.sign_save;

    /**
     * signCount, signInput and signTitle read their own R.id entries, which must exist at compile
     * time. If no resource declares sign_count any more, R.id drops it and this line stops
     * compiling.
     */
    public static final int signCount = R.id.sign_count;

    public static final int signInput = R.id.sign_input;

    public static final int signTitle = R.id.sign_title;

    public static final int avatarSheetCamera = R.id.avatarSheetCamera;

    public static final int avatarSheetCancel = R.id.avatarSheetCancel;

    public static final int avatarSheetGallery = R.id.avatarSheetGallery;

    public static final int bar_button = R.id.bar_button;

    /**
     * button reads R.id.button. Android gives each R.id name a single id across the layouts of a
     * build, so generic names such as button, label and title hold the same value wherever a
     * layout uses that name.
     */
    public static final int button = R.id.button;

    public static final int cropImage = R.id.cropImage;

    /**
     * The detailMenu fields are listed in text order of the spelled number (Eight, Five, Four,
     * Nine, One and so on), not in numeric order. Each reads its own R.id entry, so the listing
     * order affects no value.
     */
    public static final int detailMenuEight = R.id.detailMenuEight;

    public static final int detailMenuFive = R.id.detailMenuFive;

    public static final int detailMenuFour = R.id.detailMenuFour;

    public static final int detailMenuNine = R.id.detailMenuNine;

    public static final int detailMenuOne = R.id.detailMenuOne;

    public static final int detailMenuSeven = R.id.detailMenuSeven;

    public static final int detailMenuSix = R.id.detailMenuSix;

    public static final int detailMenuThree = R.id.detailMenuThree;

    public static final int detailMenuTwo = R.id.detailMenuTwo;

    public static final int detailSummaryText = R.id.detailSummaryText;

    public static final int detail_text = R.id.detail_text;

    public static final int edit_text = R.id.edit_text;

    public static final int entBadge = R.id.entBadge;

    public static final int entContainer = R.id.entContainer;

    public static final int entIcon = R.id.entIcon;

    public static final int entMainJob = R.id.entMainJob;

    public static final int entName = R.id.entName;

    public static final int first_menu = R.id.first_menu;

    public static final int icon_text = R.id.icon_text;

    public static final int image_subtitle_text = R.id.image_subtitle_text;

    public static final int image_title_text = R.id.image_title_text;

    public static final int image_view = R.id.image_view;

    public static final int introduce_text = R.id.introduce_text;

    public static final int item_action_button = R.id.item_action_button;

    public static final int item_icon_image = R.id.item_icon_image;

    public static final int item_subtitle_text = R.id.item_subtitle_text;

    public static final int item_title_text = R.id.item_title_text;

    public static final int label = R.id.label;

    /**
     * menuAccountHelp through menuServiceAgreement read seven separate entries. menuSettings,
     * menuHelp and menuAbout further down are different entries again.
     */
    public static final int menuAccountHelp = R.id.menuAccountHelp;

    public static final int menuAccountManager = R.id.menuAccountManager;

    public static final int menuDeviceManager = R.id.menuDeviceManager;

    public static final int menuNotification = R.id.menuNotification;

    public static final int menuPrivacy = R.id.menuPrivacy;

    public static final int menuSecurity = R.id.menuSecurity;

    public static final int menuServiceAgreement = R.id.menuServiceAgreement;

    /**
     * menu_one, menu_three and menu_two read entries separate from first_menu and second_menu
     * above, so each of these ids matches only its own field.
     */
    public static final int menu_one = R.id.menu_one;

    public static final int menu_three = R.id.menu_three;

    public static final int menu_two = R.id.menu_two;

    /**
     * signBack reads R.id.sign_back. It sits apart from the other sign fields, which changes
     * nothing, since fields of this class are independent of one another.
     */
    public static final int signBack = R.id.sign_back;

    /**
     * newPassword, confirmPassword and oldPassword further down read new_password,
     * confirm_password and old_password. The field names are camelCase while the entries are
     * snake_case, so search by the entry name when tracing a view.
     */
    public static final int newPassword = R.id.new_password;

    public static final int confirmPassword = R.id.confirm_password;

    /**
     * The profileMenu fields run One to Six in the same text order of spelled numbers.
     * profileAvatarImage differs from avatarImage further down, which reads avatar_image.
     */
    public static final int profileAvatarImage = R.id.profileAvatarImage;

    public static final int profileIconText = R.id.profileIconText;

    public static final int profileMenuFive = R.id.profileMenuFive;

    public static final int profileMenuFour = R.id.profileMenuFour;

    public static final int profileMenuOne = R.id.profileMenuOne;

    public static final int profileMenuSix = R.id.profileMenuSix;

    public static final int profileMenuThree = R.id.profileMenuThree;

    public static final int profileMenuTwo = R.id.profileMenuTwo;

    public static final int profileSubtitleText = R.id.profileSubtitleText;

    public static final int profileTitleText = R.id.profileTitleText;

    public static final int progress_bar = R.id.progress_bar;

    public static final int oldPassword = R.id.old_password;

    public static final int recycler_view = R.id.recycler_view;

    public static final int root_layout = R.id.root_layout;

    public static final int passwordTips = R.id.password_tips;

    /**
     * scroll_menu_item_10 to _12 come right after _1 because the list follows text order, where 10
     * sorts before 2. Each reads its own entry, so the order has no effect on any value.
     */
    public static final int scroll_menu_item_1 = R.id.scroll_menu_item_1;

    public static final int scroll_menu_item_10 = R.id.scroll_menu_item_10;

    public static final int scroll_menu_item_11 = R.id.scroll_menu_item_11;

    public static final int scroll_menu_item_12 = R.id.scroll_menu_item_12;

    public static final int scroll_menu_item_2 = R.id.scroll_menu_item_2;

    public static final int scroll_menu_item_3 = R.id.scroll_menu_item_3;

    public static final int scroll_menu_item_4 = R.id.scroll_menu_item_4;

    public static final int scroll_menu_item_5 = R.id.scroll_menu_item_5;

    public static final int scroll_menu_item_6 = R.id.scroll_menu_item_6;

    public static final int scroll_menu_item_7 = R.id.scroll_menu_item_7;

    public static final int scroll_menu_item_8 = R.id.scroll_menu_item_8;

    public static final int scroll_menu_item_9 = R.id.scroll_menu_item_9;

    public static final int second_menu = R.id.second_menu;

    /**
     * seek_bar and seek_bar_text_1 to _3 read four separate entries. The numbered suffix is part
     * of each name, not an index, so code cannot reach one id by arithmetic on another's number.
     */
    public static final int seek_bar = R.id.seek_bar;

    public static final int seek_bar_text_1 = R.id.seek_bar_text_1;

    public static final int seek_bar_text_2 = R.id.seek_bar_text_2;

    public static final int seek_bar_text_3 = R.id.seek_bar_text_3;

    public static final int sendCodeButton = R.id.sendCodeButton;

    /**
     * The settingsMenu fields follow the same spelled-number order as detailMenu. settingsMenuOne
     * holds a different id from settings_menu_item_1 further down, since they read different R.id
     * entries.
     */
    public static final int settingsMenuEight = R.id.settingsMenuEight;

    public static final int settingsMenuFive = R.id.settingsMenuFive;

    public static final int settingsMenuFour = R.id.settingsMenuFour;

    public static final int settingsMenuNine = R.id.settingsMenuNine;

    public static final int settingsMenuOne = R.id.settingsMenuOne;

    public static final int settingsMenuSeven = R.id.settingsMenuSeven;

    public static final int settingsMenuSix = R.id.settingsMenuSix;

    public static final int settingsMenuThree = R.id.settingsMenuThree;

    public static final int settingsMenuTwo = R.id.settingsMenuTwo;

    /**
     * shimmer_layout, shimmer_recycler_view and shimmer_load_layout below each read a separate
     * entry, so they hold three different ids.
     */
    public static final int shimmer_layout = R.id.shimmer_layout;

    public static final int shimmer_recycler_view = R.id.shimmer_recycler_view;

    public static final int submitButton = R.id.submitButton;

    public static final int summary_text = R.id.summary_text;

    public static final int text_view = R.id.text_view;

    public static final int title = R.id.title;

    public static final int title_label = R.id.title_label;

    public static final int title_text = R.id.title_text;

    /**
     * bindAccountInput, bindCodeInput, bindSendCode and bindSubmit each read a separate entry.
     * sendCodeButton above is yet another entry, distinct from bindSendCode.
     */
    public static final int bindAccountInput = R.id.bindAccountInput;

    public static final int bindCodeInput = R.id.bindCodeInput;

    public static final int bindSendCode = R.id.bindSendCode;

    public static final int bindSubmit = R.id.bindSubmit;

    public static final int oauthList = R.id.oauthList;

    /**
     * extraInfoList, extraInfoName and extraInfoValue read snake_case entries such as
     * extra_info_list, so field and entry names differ only in style.
     */
    public static final int extraInfoList = R.id.extra_info_list;

    public static final int extraInfoName = R.id.extra_info_name;

    public static final int extraInfoValue = R.id.extra_info_value;

    public static final int headerText = R.id.headerText;

    public static final int shimmer_load_layout = R.id.shimmer_load_layout;

    public static final int offlineList = R.id.offlineList;

    /**
     * loginButton reads R.id.offlineLoginButton, and statusText, endTimeText and exitIcon below
     * likewise drop the offline prefix of their entries. Search by the entry name to find where
     * each id is read here.
     */
    public static final int loginButton = R.id.offlineLoginButton;

    public static final int statusText = R.id.offlineStatusText;

    /**
     * endTimeText reads offlineEndTimeText, while offlineEndTime below reads offlineEndTime. The
     * names look alike, but they are separate entries with different ids.
     */
    public static final int endTimeText = R.id.offlineEndTimeText;

    public static final int exitIcon = R.id.offlineExitIcon;

    public static final int offlineEntName = R.id.offlineEntName;

    public static final int offlineEndTime = R.id.offlineEndTime;

    /**
     * progress_image_1 and _2 and progress_text_1 to _3 read five separate entries, listed
     * interleaved by number.
     */
    public static final int progress_image_1 = R.id.progress_image_1;

    public static final int progress_text_1 = R.id.progress_text_1;

    public static final int progress_image_2 = R.id.progress_image_2;

    public static final int progress_text_2 = R.id.progress_text_2;

    public static final int progress_text_3 = R.id.progress_text_3;

    // colleague detail page (MinePageBinding)
    public final static int avatarImage = R.id.avatar_image;
    /**
     * contentLayout and several fields below read misc_ entries such as misc_mine_content. Others
     * in this block, such as menuOrders and menuSettings, read entries without that prefix, so a
     * prefix search finds only part of the block.
     */
    public final static int contentLayout = R.id.misc_mine_content;
    public final static int scrollContainer = R.id.misc_mine_scroll;
    public final static int menuOrders = R.id.menu_orders;
    public final static int menuCoupons = R.id.menu_coupons;
    public final static int bannerImage = R.id.misc_mine_banner;
    public final static int headerLayout = R.id.misc_mine_header;
    public final static int menuWallet = R.id.misc_mine_menu_wallet;
    public final static int menuMessages = R.id.menu_messages;
    public final static int menuSettings = R.id.menu_settings;
    public final static int menuHelp = R.id.misc_mine_menu_help;
    public final static int menuAbout = R.id.menu_about;
    public final static int nameText = R.id.misc_mine_name;
    /**
     * editAvatarImage reads R.id.edit_button. The field name and the entry name differ, so a
     * search for edit_button is what finds this field.
     */
    public final static int editAvatarImage = R.id.edit_button;
    public final static int levelText = R.id.misc_mine_level;
    public final static int vipIcon = R.id.misc_mine_vip;
    public final static int balanceText = R.id.misc_mine_balance;
    public final static int shimmerLoading = R.id.misc_mine_shimmer;
    // complaint form (FormGridBinding)
    public final static int form_grid_view = R.id.misc_form_grid_view;
    public final static int form_header_layout = R.id.misc_form_header_layout;
    public final static int form_header_text = R.id.misc_form_header_text;
    public final static int form_action_button = R.id.misc_form_action_button;
    /**
     * form_input reads misc_form_input. Every form_ field in this block reads an entry with the
     * misc_form_ prefix, so a search by that prefix finds the whole form block.
     */
    public final static int form_input = R.id.misc_form_input;
    public final static int form_footer_layout = R.id.misc_form_footer_layout;
    public final static int form_footer_text = R.id.misc_form_footer_text;
    public final static int form_option_layout = R.id.misc_form_option_layout;
    public final static int form_option_text = R.id.misc_form_option_text;
    /**
     * The four check-box fields read misc_form_check_box_1 to _4, four separate entries with four
     * ids.
     */
    public final static int form_check_box_1 = R.id.misc_form_check_box_1;
    public final static int form_check_box_2 = R.id.misc_form_check_box_2;
    public final static int form_check_box_3 = R.id.misc_form_check_box_3;
    public final static int form_check_box_4 = R.id.misc_form_check_box_4;
    public final static int form_bottom_layout = R.id.misc_form_bottom_layout;
    public final static int form_bottom_text = R.id.misc_form_bottom_text;
    // incoming-call notice (CallNoticeOverlay)
    public final static int appIcon = R.id.misc_call_notice_icon;
    public final static int titleText = R.id.misc_call_notice_title;
    /**
     * closeButton reads misc_call_notice_close, and titleText and appIcon read the other two
     * call-notice entries. titleSuffix in StringResourceIds has a similar name but reads an
     * R.string entry, a different resource type with its own id.
     */
    public final static int closeButton = R.id.misc_call_notice_close;
    // the login, register, order and three-text forms (LoginFormBinding, RegisterFormBinding, OrderDetailBinding,
    // TripleTextItemBinding) and a colleague's more-information menu (SettingsMenuMoreBinding)
    public static final int loginId = R.id.login_id;
    public static final int loginText = R.id.login_text;
    public static final int loginPw = R.id.login_pw;
    public static final int registerButton = R.id.register_button;
    /**
     * getCodeText reads get_code_text, an entry separate from bindSendCode and sendCodeButton
     * above, so each holds its own id.
     */
    public static final int getCodeText = R.id.get_code_text;
    public static final int registerPhone = R.id.register_phone;
    public static final int registerCode = R.id.register_code;
    /**
     * triple_text_1 to _3 read three separate entries whose names match the field names exactly.
     */
    public static final int triple_text_1 = R.id.triple_text_1;
    public static final int triple_text_2 = R.id.triple_text_2;
    public static final int triple_text_3 = R.id.triple_text_3;
    /**
     * The first to fourth option groups each read five entries (text, icon, layout, label and
     * entry layout), twenty ids in all, none shared between groups.
     */
    public static final int firstOptionText = R.id.first_option_text;
    public static final int firstOptionIcon = R.id.first_option_icon;
    public static final int firstOptionLayout = R.id.first_option_layout;
    public static final int firstOptionLabel = R.id.first_option_label;
    public static final int firstEntryLayout = R.id.first_entry_layout;
    public static final int secondOptionText = R.id.second_option_text;
    public static final int secondOptionIcon = R.id.second_option_icon;
    public static final int secondOptionLayout = R.id.second_option_layout;
    public static final int secondOptionLabel = R.id.second_option_label;
    public static final int secondEntryLayout = R.id.second_entry_layout;
    public static final int thirdOptionText = R.id.third_option_text;
    public static final int thirdOptionIcon = R.id.third_option_icon;
    public static final int thirdOptionLayout = R.id.third_option_layout;
    public static final int thirdOptionLabel = R.id.third_option_label;
    public static final int thirdEntryLayout = R.id.third_entry_layout;
    public static final int fourthOptionText = R.id.fourth_option_text;
    public static final int fourthOptionIcon = R.id.fourth_option_icon;
    public static final int fourthOptionLayout = R.id.fourth_option_layout;
    public static final int fourthOptionLabel = R.id.fourth_option_label;
    public static final int fourthEntryLayout = R.id.fourth_entry_layout;
    /**
     * settings_menu_item_1 to _8 read eight separate entries listed in numeric order, unlike the
     * scroll_menu_item fields, which are listed in text order.
     */
    public static final int settings_menu_item_1 = R.id.settings_menu_item_1;
    public static final int settings_menu_item_2 = R.id.settings_menu_item_2;
    public static final int settings_menu_item_3 = R.id.settings_menu_item_3;
    public static final int settings_menu_item_4 = R.id.settings_menu_item_4;
    public static final int settings_menu_item_5 = R.id.settings_menu_item_5;
    public static final int settings_menu_item_6 = R.id.settings_menu_item_6;
    public static final int settings_menu_item_7 = R.id.settings_menu_item_7;
    public static final int settings_menu_item_8 = R.id.settings_menu_item_8;
    /**
     * businessCardWeb reads qy_ayprivate_business_card_web, while businessCard in
     * StringResourceIds reads a string entry. The two hold unrelated ids of different resource
     * types.
     */
    public static final int businessCardWeb = R.id.qy_ayprivate_business_card_web;
    // the version update notice (AboutGalveZaVersionUpdateActivity)
    public static final int web_layout = R.id.qy_ayprivate_version_update_web;
}
