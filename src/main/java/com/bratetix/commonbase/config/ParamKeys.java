/*
 * Collects string keys as public static final constants, so the code that writes a value and the
 * code that reads it both name the key through the same field. Compile-time constants like these
 * are inlined into the classes that use them, so a changed value reaches callers only once they
 * are recompiled. Any data already stored or sent under the old string would then no longer match.
 */
package com.bratetix.commonbase.config;

/**
 * Every member is static, so callers read keys as ParamKeys.roomInfo without creating an instance.
 */
public class ParamKeys {

    /**
     * Most values are the field name in upper case with word breaks removed, as roomInfo gives
     * ROOMINFO. This does not hold for all of them, so code should refer to the field rather than
     * rebuild the string.
     */
    public static final String roomInfo = "ROOMINFO";
    public static final String vip = "VIP";
    public static final String chargePayInfo = "CHARGEPAYINFO";
    public static final String isPayMode = "ISPAYMODE";
    public static final String viewerSource = "VIEWERSOURCE";
    public static final String lqAdvPayInfo = "LQADVPAYINFO";
    public static final String isOnMai = "ISONMAI";
    public static final String payType = "PAYTYPE";
    public static final String videoTopPayInfo = "VIDEOTOPPAYINFO";
    public static final String enableLocation = "ENABLELOCATION";
    public static final String isCanPayNow = "ISCANPAYNOW";
    public static final String taskId = "TASKID";
    public static final String gameId = "GAMEID";
    public static final String choosePayType = "CHOOSEPAYTYPE";
    public static final String isFromRoom = "ISFROMROOM";
    public static final String roomPwd = "ROOMPWD";
    public static final String roomNumber = "ROOMNUMBER";
    public static final String stepIndex = "STEPINDEX";
    /**
     * Underscores here do not follow the field's word breaks: needStartShowView maps to
     * NEED_STARTSHOW_VIEW, not NEEDSTARTSHOWVIEW or NEED_START_SHOW_VIEW.
     */
    public static final String needStartShowView = "NEED_STARTSHOW_VIEW";
    public static final String remoteUser = "REMOTEUSER";
    public static final String job = "JOB";
    public static final String pushParamCache = "PUSHPARAMCACHE";
    public static final String nickname = "NICKNAME";
    public static final String summary = "SUMMARY";
    public static final String publishVideoMode = "PUBLISHVIDEOMODE";
    public static final String chatGroupType = "CHATGROUPTYPE";
    public static final String price = "PRICE";
    public static final String levelCache = "LEVELCACHE";
    public static final String xingge = "XINGGE";
    public static final String type = "TYPE";
    /**
     * LEVELCACHE is a prefix of LEVELCACHEANCHOR; exact string comparison keeps the two keys
     * apart, while a prefix or contains match would hit both.
     */
    public static final String levelCacheAnchor = "LEVELCACHEANCHOR";
    public static final String showTitle = "SHOWTITLE";
    public static final String height = "HEIGHT";
    public static final String codeTimeCache = "CODETIMECACHE";
    public static final String roomProfile = "ROOMPROFILE";
    public static final String tizhong = "TIZHONG";
    public static final String personalFunCache = "PERSONALFUNCACHE";
    public static final String roomType = "ROOMTYPE";
    public static final String code = "CODE";
    public static final String cacheUptime = "CACHE_UPTIME";
    public static final String roomHasPwd = "ROOM_HAS_PWD";
    public static final String name = "NAME";
    public static final String picPath = "PICPATH";
    public static final String userId = "USERID";
    public static final String sysType = "SYSTYPE";
    public static final String welcomImg = "WELCOMIMG";
    public static final String isFromChat = "ISFROMCHAT";
    public static final String commentSetting = "COMMENTSETTING";
    /**
     * Differs from welcomImg only by the trailing S, so the two name separate entries.
     */
    public static final String welcomImgs = "WELCOMIMGS";
    public static final String isFromUserInfo = "ISFROMUSERINFO";
    public static final String clanId = "CLANID";
    public static final String isLandscape = "ISLANDSCAPE";
    public static final String hideTotalRank = "HIDETOTALRANK";
    public static final String videoPath = "VIDEOPATH";
    public static final String version = "VERSION";
    public static final String courseDetail = "COURSEDETAIL";
    /**
     * The four beauty-config keys share the BEAUTYCONFIG_ prefix and differ only in their suffix.
     * The digits of beautyConfigFaceU50 become 5_0 and those of beautyConfigFaceU53 become 5_3.
     */
    public static final String beautyConfigBase = "BEAUTYCONFIG_BASE";
    public static final String showGuide = "SHOWGUIDE";
    public static final String updateStatus = "UPDATESTATUS";
    public static final String beautyConfigFaceU50 = "BEAUTYCONFIG_FACEU_5_0";
    /**
     * The stored string is LAUNCHCHEKC, whose letters differ from the field name, so a literal
     * typed from the name would not match this key.
     */
    public static final String launchCheck = "LAUNCHCHEKC";
    public static final String tag = "TAG";
    public static final String beautyConfigFaceU53 = "BEAUTYCONFIG_FACEU_5_3";
    public static final String daojuCheck = "DAOJUCHECK";
    public static final String tagList = "TAGLIST";
    public static final String beautyConfigSenTime = "BEAUTYCONFIG_SENTIME";
    public static final String guideCheck = "GUIDECHECK";
    public static final String followSource = "FOLLOWSOURCE";
    /**
     * This key, floatWindowX and floatWindowY are lower case with underscores, unlike most keys,
     * and are three distinct strings.
     */
    public static final String floatWindowXy = "float_window_xy";
    public static final String url = "URL";
    public static final String cityId = "CITYID";
    public static final String floatWindowX = "float_window_x";
    public static final String skillInfo = "SKILLINFO";
    public static final String balance = "BALANCE";
    public static final String floatWindowY = "float_window_y";
    public static final String password = "PASSWORD";
    public static final String cityCode = "CITYCODE";
    public static final String kaiboViewTag = "KAIBO_VIEW_TAG";
    public static final String cityName = "CITYNAME";
    public static final String payFromGame = "PAY_FROM_GAME";
    public static final String shareKeyCache = "SHAREKEYCACHE";
    public static final String title = "TITLE";
    public static final String locationLat = "LOCATION_LAT";
    public static final String skillType = "SKILLTYPE";
    public static final String hostCache = "HOSTCACHE";
    public static final String content = "CONTENT";
    public static final String locationLng = "LOCATION_LNG";
    /**
     * SKILLTYPES and SKILLTYPE are separate keys; the plural value is not looked up through the
     * singular one.
     */
    public static final String skillTypes = "SKILLTYPES";
    /**
     * The value is CHANNELCAHCE, not a spelling of the field name, so lookups must use this
     * constant.
     */
    public static final String channelCache = "CHANNELCAHCE";
    public static final String roomTxtEdit = "ROOMTXTEDIT";
    public static final String searchKey = "SEARCHKEY";
    /**
     * A lower-case value with underscores; the same form appears for changeListMode and isGrid.
     */
    public static final String befriendMore = "befriend_more";
    public static final String message = "MESSAGE";
    public static final String shareTitle = "SHARETITLE";
    public static final String recordReceiveIndex = "RECORDRECEIVEINDEX";
    public static final String changeListMode = "change_list_mode";
    public static final String tipCache = "TIPCACHE";
    public static final String sharePic = "SHAREPIC";
    public static final String starId = "STARID";
    public static final String isGrid = "is_grid";
    public static final String locationCache = "LOCATIONCACHE";
    public static final String shareUrl = "SHAREURL";
    public static final String startShowNow = "STARTSHOWNOW";
    /**
     * who, mine and from use lower-case values equal to their field names.
     */
    public static final String who = "who";
    public static final String tipTxt = "TIPTXT";
    public static final String shareDes = "SHAREDES";
    public static final String starName = "STARNAME";
    public static final String mine = "mine";
    public static final String userCache = "USERCACHE";
    public static final String shareType = "SHARETYPE";
    public static final String userInfo = "USERINFO";
    public static final String from = "from";
    /**
     * USERINFO and userinfo are different keys because Java string equality, and so map and Bundle
     * lookups, are case-sensitive. Reading with one will not find a value stored under the other.
     */
    public static final String userInfoLower = "userinfo";
    public static final String pwdEntry = "PWDENTRY";
    public static final String point = "POINT";
    /**
     * lanV keeps mixed case, and ossCache below maps to OssCache, so neither follows the
     * upper-case pattern.
     */
    public static final String lanV = "lanV";
    public static final String txtCache = "TXTCACHE";
    public static final String xmppEvent = "XMPPEVENT";
    public static final String viewerCount = "VIEWERCOUNT";
    /**
     * isVerify, isReviewOnce and reviewCount map to all-lower-case strings such as isverify, while
     * most other is-prefixed keys, such as isPayMode, are upper case.
     */
    public static final String isVerify = "isverify";
    public static final String priceCache = "PRICECACHE";
    public static final String giftCateCache = "GIFTCATECACHE";
    public static final String kaiboTimeLong = "KAIBO_TIMELONG";
    public static final String pass3 = "pass3";
    public static final String agoraCache = "AGORACACHE";
    public static final String musicPlayList = "MUSICPLAYLIST";
    public static final String fansCount = "FANSCOUNT";
    public static final String isReviewOnce = "isreviewonce";
    public static final String ossCache = "OssCache";
    public static final String musicPlayMode = "MUSICPLAYMODE";
    public static final String kickOutInfo = "KICKOUTINFO";
    public static final String reviewCount = "reviewcount";
    public static final String configCache = "CONFIGCACHE";
    public static final String musicPlaying = "MUSICPLAYING";
    /**
     * MODE, MODE1 and MODE2 are three separate keys; the digit is part of the string, so MODE
     * never matches the other two.
     */
    public static final String mode = "MODE";
    /**
     * emojiHashMap and emojiArrayList likewise map to lower-case strings.
     */
    public static final String emojiHashMap = "emojihashmap";
    public static final String screenCache = "SCREENCACHE";
    public static final String audioMixVolumn = "AUDIOMIXVOLUMN";
    public static final String mode1 = "MODE1";
    public static final String emojiArrayList = "emojiarraylist";
    public static final String tagId = "TAGID";
    public static final String showCate = "SHOWCATE";
    public static final String mode2 = "MODE2";
    public static final String searchParamCache = "SEARCHPARAMCACHE";
    public static final String cateId = "CATEID";
    public static final String dynamicId = "DYNAMICID";
    public static final String courseId = "COURSEID";
    public static final String giftCache = "GIFTCACHE";
    public static final String dynamic = "DYNAMIC";
    public static final String count = "COUNT";
    public static final String zuojiaCache = "ZUOJIACACHE";
    public static final String position = "POSITION";
    public static final String sign = "SIGN";
    public static final String zuojia = "ZUOJIA";
    public static final String isSelfDynamic = "ISSELFDYNAMIC";
    public static final String tuijianQuanzi = "TUIJIANQUANZI";
    public static final String liangHao = "LIANGHAO";
    public static final String list = "LIST";
    public static final String videos = "VIDEOS";
    /**
     * alipayType and wxPayType are keys distinct from payType and choosePayType.
     */
    public static final String alipayType = "ALIPAYTYPE";
    public static final String shopIndex = "SHOPINDEX";
    public static final String musics = "MUSICS";
    public static final String wxPayType = "WXPAYTYPE";
    public static final String friendIndex = "FRIENDINDEX";
    public static final String lqAdv = "LQADV";
    public static final String videoCover = "VIDEOCOVER";
    public static final String guiZuPayInfo = "GUIZUPAYINFO";
    public static final String pics = "PICS";
    public static final String thisCover = "THISCOVER";
    public static final String lianghaoInfo = "LIANGHAOINFO";
    public static final String ziMaResult = "ZIMARESULT";
    public static final String roomQuickSkip = "ROOMQUICKSKIP";
    public static final String shouhuPayInfo = "SHOUHUPAYINFO";
}
