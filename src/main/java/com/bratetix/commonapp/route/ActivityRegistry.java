/*
 * Maps string keys to screen objects. getActivity and getFragment first look in a shared static
 * map that putActivity and putFragment fill. Only when that map holds no non-null entry do they
 * build a fresh instance, chosen by a switch over the key constants declared in this class. Both
 * maps start null and are created on first use by any of the four methods, so no setup call is
 * needed before a lookup. Newly built instances are returned without being stored, so a caller who
 * wants the same object back later must register it with the matching put method.
 */
package com.bratetix.commonapp.route;

import com.bratetix.commonapp.route.activity.AboutActivity;
import com.bratetix.commonapp.route.activity.AccountAnquanActivity;
import com.bratetix.commonapp.route.activity.AccountVerifyActivity;
import com.bratetix.commonapp.route.activity.AddyinxiangActivity;
import com.bratetix.commonapp.route.activity.AmapSearchPoiActivity;
import com.bratetix.commonapp.route.activity.BalanceActivity;
import com.bratetix.commonapp.route.activity.BalanceRecordActivity;
import com.bratetix.commonapp.route.activity.BindMobileActivity;
import com.bratetix.commonapp.route.activity.BindWxActivity;
import com.bratetix.commonapp.route.activity.BlacklistActivity;
import com.bratetix.commonapp.route.activity.BuyLianghaoActivity;
import com.bratetix.commonapp.route.activity.BuyVipActivity;
import com.bratetix.commonapp.route.activity.BuyZuojiaActivity;
import com.bratetix.commonapp.route.activity.ChatActivity;
import com.bratetix.commonapp.route.activity.ChatSettingActivity;
import com.bratetix.commonapp.route.activity.CityChooseActivity;
import com.bratetix.commonapp.route.activity.CityLiveActivity;
import com.bratetix.commonapp.route.activity.ClearCacheActivity;
import com.bratetix.commonapp.route.activity.ContactsActivity;
import com.bratetix.commonapp.route.activity.DaojuTipActivity;
import com.bratetix.commonapp.route.activity.DuihuanRecordActivity;
import com.bratetix.commonapp.route.activity.DynamicDetailActivity;
import com.bratetix.commonapp.route.activity.EditInfoActivity;
import com.bratetix.commonapp.route.activity.EditRecoverActivity;
import com.bratetix.commonapp.route.activity.EditRecommendActivity;
import com.bratetix.commonapp.route.activity.ExchangeActivity;
import com.bratetix.commonapp.route.activity.FavVideoListActivity;
import com.bratetix.commonapp.route.activity.FeedbackActivity;
import com.bratetix.commonapp.route.activity.ForgetActivity;
import com.bratetix.commonapp.route.activity.FriendListActivity;
import com.bratetix.commonapp.route.activity.FullscreenPullActivity;
import com.bratetix.commonapp.route.activity.FullscreenPushActivity;
import com.bratetix.commonapp.route.activity.GuideActivity;
import com.bratetix.commonapp.route.activity.GuizuActivity;
import com.bratetix.commonapp.route.activity.HelpActivity;
import com.bratetix.commonapp.route.activity.HomeTopLeftActivity;
import com.bratetix.commonapp.route.activity.HomeTopRightActivity;
import com.bratetix.commonapp.route.HotFragment;
import com.bratetix.commonapp.route.activity.IdVerifingActivity;
import com.bratetix.commonapp.route.activity.IdVerifyActivity;
import com.bratetix.commonapp.route.activity.IdentityActivity;
import com.bratetix.commonapp.route.activity.JiazuDetailActivity;
import com.bratetix.commonapp.route.activity.JiazuListActivity;
import com.bratetix.commonapp.route.activity.JiazuRankActivity;
import com.bratetix.commonapp.route.activity.KaishouhuActivity;
import com.bratetix.commonapp.route.activity.LabaListActivity;
import com.bratetix.commonapp.route.activity.LanVAuthActivity;
import com.bratetix.commonapp.route.activity.LargePicActivity;
import com.bratetix.commonapp.route.activity.LiveHistoryActivity;
import com.bratetix.commonapp.route.activity.LiveTimeActivity;
import com.bratetix.commonapp.route.activity.LoginActivity;
import com.bratetix.commonapp.route.activity.MainAActivity;
import com.bratetix.commonapp.route.activity.MainBActivity;
import com.bratetix.commonapp.route.activity.MainCActivity;
import com.bratetix.commonapp.route.activity.MainDActivity;
import com.bratetix.commonapp.route.activity.MainEActivity;
import com.bratetix.commonapp.route.activity.MainActivity;
import com.bratetix.commonapp.route.activity.MessageSingleActivity;
import com.bratetix.commonapp.route.activity.MobileLoginActivity;
import com.bratetix.commonapp.route.activity.MusicScanActivity;
import com.bratetix.commonapp.route.activity.MusicShareActivity;
import com.bratetix.commonapp.route.activity.MyAdListActivity;
import com.bratetix.commonapp.route.activity.MyAdManageActivity;
import com.bratetix.commonapp.route.activity.MyDaojuActivity;
import com.bratetix.commonapp.route.activity.MyDynamicActivity;
import com.bratetix.commonapp.route.activity.MyLevelActivity;
import com.bratetix.commonapp.route.activity.MyLianghaoActivity;
import com.bratetix.commonapp.route.activity.MyShouyiActivity;
import com.bratetix.commonapp.route.activity.MySignListActivity;
import com.bratetix.commonapp.route.activity.MySkillListActivity;
import com.bratetix.commonapp.route.activity.MyTaskActivity;
import com.bratetix.commonapp.route.activity.MyTuiguangDetailActivity;
import com.bratetix.commonapp.route.activity.MyVideoTopActivity;
import com.bratetix.commonapp.route.activity.MyZuojiaActivity;
import com.bratetix.commonapp.route.activity.NoFriendMsgActivity;
import com.bratetix.commonapp.route.activity.OtoJudegActivity;
import com.bratetix.commonapp.route.activity.OtoUserInfoActivity;
import com.bratetix.commonapp.route.activity.PayChooseActivity;
import com.bratetix.commonapp.route.activity.PersonalMyRoomActivity;
import com.bratetix.commonapp.route.activity.PidentityActivity;
import com.bratetix.commonapp.route.activity.PlusFunctionActivity;
import com.bratetix.commonapp.route.activity.PublishPicActivity;
import com.bratetix.commonapp.route.activity.PublishTxtActivity;
import com.bratetix.commonapp.route.activity.PublishVideoActivity;
import com.bratetix.commonapp.route.activity.PwdShareActivity;
import com.bratetix.commonapp.route.activity.RankListActivity;
import com.bratetix.commonapp.route.activity.RecordVideoActivity;
import com.bratetix.commonapp.route.activity.RegistActivity;
import com.bratetix.commonapp.route.activity.RegistEditActivity;
import com.bratetix.commonapp.route.activity.RoomChatActivity;
import com.bratetix.commonapp.route.activity.RoomGameShouyiRecordActivity;
import com.bratetix.commonapp.route.activity.RoomNoFriendMsgActivity;
import com.bratetix.commonapp.route.activity.RoomPrivateActivity;
import com.bratetix.commonapp.route.activity.RoomRankActivity;
import com.bratetix.commonapp.route.activity.RoomSettingActivity;
import com.bratetix.commonapp.route.activity.RoomTxtEditActivity;
import com.bratetix.commonapp.route.activity.SearchResultActivity;
import com.bratetix.commonapp.route.activity.SearchUserActivity;
import com.bratetix.commonapp.route.activity.SelfHobbyActivity;
import com.bratetix.commonapp.route.activity.SetPwdActivity;
import com.bratetix.commonapp.route.activity.SettingActivity;
import com.bratetix.commonapp.route.activity.ShareChooseActivity;
import com.bratetix.commonapp.route.activity.ShopSingleActivity;
import com.bratetix.commonapp.route.activity.SignActivity;
import com.bratetix.commonapp.route.activity.SkillPriceActivity;
import com.bratetix.commonapp.route.activity.SkillTypeUsersActivity;
import com.bratetix.commonapp.route.activity.SkillTypesMoreActivity;
import com.bratetix.commonapp.route.activity.SkillUpActivity;
import com.bratetix.commonapp.route.activity.SkillUserMainActivity;
import com.bratetix.commonapp.route.activity.StarMatchActivity;
import com.bratetix.commonapp.route.activity.StartGameShowActivity;
import com.bratetix.commonapp.route.activity.StartShowActivity;
import com.bratetix.commonapp.route.activity.StartVoiceShowActivity;
import com.bratetix.commonapp.route.activity.SysListActivity;
import com.bratetix.commonapp.route.activity.TagLiveActivity;
import com.bratetix.commonapp.route.activity.TixianRecordActivity;
import com.bratetix.commonapp.route.activity.TuiguangActivity;
import com.bratetix.commonapp.route.activity.TuiguangRecordActivity;
import com.bratetix.commonapp.route.activity.UpdateActivity;
import com.bratetix.commonapp.route.activity.UserCheckVisitorActivity;
import com.bratetix.commonapp.route.activity.UserContributionActivity;
import com.bratetix.commonapp.route.activity.UserGiftListActivity;
import com.bratetix.commonapp.route.activity.UserInfoActivity;
import com.bratetix.commonapp.route.activity.UserSkillDetailActivity;
import com.bratetix.commonapp.route.activity.VideoTopBuyActivity;
import com.bratetix.commonapp.route.activity.VideoTopDetailActivity;
import com.bratetix.commonapp.route.activity.WebActivity;
import com.bratetix.commonapp.route.activity.WelcomeActivity;
import com.bratetix.commonapp.route.activity.XingtanRecordActivity;
import com.bratetix.commonapp.route.base.BaseActivity2;
import com.bratetix.commonapp.route.base.BaseFragment2;

import java.util.HashMap;

/**
 * Holds only static state and static methods. The keys are compile-time String constants, which is
 * what lets them serve as switch case labels, and they may be declared anywhere in the class body,
 * before or after the methods that use them.
 */
public class ActivityRegistry {

    /**
     * Both HashMap and the switch compare key values with String.equals, so matching is exact and
     * case-sensitive. Passing "aboutactivity" would miss this case and reach the default branch of
     * getActivity.
     */
    public static final String ABOUT_ACTIVITY = "ABOUTACTIVITY";
    /**
     * Shared registry of activity instances filled by putActivity. It is public, static and not
     * final, so it stays null until the first putActivity or getActivity call. Code that reassigns
     * it to null makes the next call start over with an empty map.
     */
    public static HashMap<String, BaseActivity2> ACTIVITY_MAP;
    public static final String ACCOUNT_ANQUAN_ACTIVITY = "ACCOUNTANQUANACTIVITY";
    public static final String ACCOUNT_VERIFY_ACTIVITY = "ACCOUNTVERIFYACTIVITY";
    public static final String ADDYINXIANG_ACTIVITY = "ADDYINXIANGACTIVITY";
    /**
     * getActivity answers this key with null instead of an instance, unless an object was stored
     * under it with putActivity.
     */
    public static final String AMAP_GET_LOCATION_ACTIVITY = "AMAPGETLOCATIONACTIVITY";
    public static final String BALANCE_ACTIVITY = "BALANCEACTIVITY";
    public static final String BALANCE_RECORD_ACTIVITY = "BALANCERECORDACTIVITY";
    public static final String BIND_MOBILE_ACTIVITY = "BINDMOBILEACTIVITY";
    public static final String BIND_WX_ACTIVITY = "BINDWXACTIVITY";
    public static final String BLACKLIST_ACTIVITY = "BLACKLISTACTIVITY";
    public static final String BUY_LIANGHAO_ACTIVITY = "BUYLIANGHAOACTIVITY";
    public static final String BUY_VIP_ACTIVITY = "BUYVIPACTIVITY";
    public static final String BUY_ZUOJIA_ACTIVITY = "BUYZUOJIAACTIVITY";
    public static final String CHAT_ACTIVITY = "CHATACTIVITY";
    public static final String CHAT_SETTING_ACTIVITY = "CHATSETTINGACTIVITY";
    public static final String CITYCHOOSE_ACTIVITY = "CITYCHOOSEACTIVITY";
    public static final String CITYLIVE_ACTIVITY = "CITYLIVEACTIVITY";
    public static final String CLEAR_CACHE_ACTIVITY = "CLEARCACHEACTIVITY";
    public static final String CONTACTS_ACTIVITY = "CONTACTSACTIVITY";
    public static final String DYNAMIC_DETAIL_ACTIVITY = "DYNAMICDETAILACTIVITY";
    public static final String EDIT_INFO_ACTIVITY = "EDITINFOACTIVITY";
    public static final String EDIT_RECOMMEND_ACTIVITY = "EDITRECOMMENDACTIVITY";
    public static final String EDIT_RECOVER_ACTIVITY = "EDITRECOVERACTIVITY";
    public static final String EXCHANGE_ACTIVITY = "EXCHANGEACTIVITY";
    public static final String FAV_VIDEO_LIST_ACTIVITY = "FAVVIDEOLISTACTIVITY";
    public static final String FEEDBACK_ACTIVITY = "FEEDBACKACTIVITY";
    /**
     * getActivity resolves this key to the same class as SEARCH_USER_ACTIVITY, and each call still
     * builds its own instance.
     */
    public static final String FILTER_USER_ACTIVITY = "FILTERUSERACTIVITY";
    public static final String FORGET_ACTIVITY = "FORGETACTIVITY";
    public static final String FRIEND_LIST_ACTIVITY = "FRIENDLISTACTIVITY";
    public static final String FULLSCREEN_PULL_ACTIVITY = "FULLSCREENPULLACTIVITY";
    public static final String FULLSCREEN_PUSH_ACTIVITY = "FULLSCREENPUSHACTIVITY";
    public static final String GUIDE_ACTIVITY = "GUIDEACTIVITY";
    public static final String GUIZU_ACTIVITY = "GUIZUACTIVITY";
    public static final String HELP_ACTIVITY = "HELPACTIVITY";
    public static final String HOME_TOP_LEFT_ACTIVITY = "HOMETOPLEFTACTIVITY";
    public static final String HOME_TOP_RIGHT_ACTIVITY = "HOMETOPRIGHTACTIVITY";
    /**
     * This is the only key handled by getFragment's switch. Passed to getActivity, it has no case
     * there and yields the AboutActivity fallback.
     */
    public static final String HOT_FRAGMENT = "HOTFRAGMENT";
    public static final String IDENTITY_ACTIVITY = "IDENTITYACTIVITY";
    public static final String JIAZU_DETAIL_ACTIVITY = "JIAZUDETAILACTIVITY";
    public static final String JIAZU_LIST_ACTIVITY = "JIAZULISTACTIVITY";
    public static final String JIAZU_RANK_ACTIVITY = "JIAZURANKACTIVITY";
    public static final String KAISHOUHU_ACTIVITY = "KAISHOUHUACTIVITY";
    public static final String LABA_LIST_ACTIVITY = "LABALISTACTIVITY";
    public static final String LARGEPIC_ACTIVITY = "LARGEPICACTIVITY";
    public static final String LIVE_HISTORY_ACTIVITY = "LIVEHISTORYACTIVITY";
    public static final String LIVE_TIME_ACTIVITY = "LIVETIMEACTIVITY";
    public static final String LOGIN_ACTIVITY = "LOGINACTIVITY";
    public static final String MAINA_ACTIVITY = "MAINAACTIVITY";
    public static final String MAINB_ACTIVITY = "MAINBACTIVITY";
    public static final String MAINC_ACTIVITY = "MAINCACTIVITY";
    public static final String MAIND_ACTIVITY = "MAINDACTIVITY";
    public static final String MAINE_ACTIVITY = "MAINEACTIVITY";
    public static final String MAIN_ACTIVITY = "MAINACTIVITY";
    public static final String MESSAGE_SINGLE_ACTIVITY = "MESSAGESINGLEACTIVITY";
    /**
     * No case in getActivity matches this key. Unless an instance was stored with putActivity,
     * looking it up returns a new AboutActivity from the default branch.
     */
    public static final String MGIRL_EDIT_ACTIVITY = "MGIRLEDITACTIVITY";
    public static final String MOBILE_LOGIN_ACTIVITY = "MOBILELOGINACTIVITY";
    public static final String MUSIC_SCAN_ACTIVITY = "MUSICSCANACTIVITY";
    public static final String MUSIC_SHARE_ACTIVITY = "MUSICSHAREACTIVITY";
    public static final String MY_AD_LIST_ACTIVITY = "MYADLISTACTIVITY";
    public static final String MY_AD_MANAGE_ACTIVITY = "MYADMANAGEACTIVITY";
    public static final String MY_DAOJU_ACTIVITY = "MYDAOJUACTIVITY";
    public static final String MY_DYNAMIC_ACTIVITY = "MYDYNAMICACTIVITY";
    public static final String MY_LEVEL_ACTIVITY = "MYLEVELACTIVITY";
    public static final String MY_LIANGHAO_ACTIVITY = "MYLIANGHAOACTIVITY";
    public static final String MY_SHOUYI_ACTIVITY = "MYSHOUYIACTIVITY";
    public static final String MY_SIGN_ACTIVITY = "MYSIGNACTIVITY";
    public static final String MY_SKILL_LIST_ACTIVITY = "MYSKILLLISTACTIVITY";
    public static final String MY_TASK_ACTIVITY = "MYTASKACTIVITY";
    /**
     * Unlike the other keys, this value is lower case. Because matching is exact, the upper-case
     * text "MYTUIGUANGDETAILACTIVITY" reaches the AboutActivity fallback, so callers should pass
     * this constant rather than retyping the string.
     */
    public static final String MY_TUIGUANG_DETAIL_ACTIVITY = "mytuiguangdetailactivity";
    public static final String MY_VIDEO_TOP_ACTIVITY = "MYVIDEOTOPACTIVITY";
    public static final String MY_ZUOJIA_ACTIVITY = "MYZUOJIAACTIVITY";
    public static final String NO_FRIEND_MSG_ACTIVITY = "NOFRIENDMSGACTIVITY";
    public static final String OTO_JUDEG_ACTIVITY = "OTOJUDEGACTIVITY";
    public static final String OTO_USER_INFO_ACTIVITY = "OTOUSERINFOACTIVITY";
    public static final String PAY_CHOOSE_ACTIVITY = "PAYCHOOSEACTIVITY";
    public static final String PERSONAL_MY_ROOM_ACTIVITY = "PERSONALMYROOMACTIVITY";
    public static final String PIDENTITY_ACTIVITY = "PIDENTITYACTIVITY";
    public static final String PLUS_FUNCTION_ACTIVITY = "PLUSFUNCTIONACTIVITY";
    public static final String PUBLISH_PIC_ACTIVITY = "PUBLISHPICACTIVITY";
    public static final String PUBLISH_TXT_ACTIVITY = "PUBLISHTXTACTIVITY";
    public static final String PUBLISH_VIDEO_ACTIVITY = "PUBLISHVIDEOACTIVITY";
    public static final String PWD_SHARE_ACTIVITY = "PWDSHAREACTIVITY";
    public static final String RANK_LIST_ACTIVITY = "RANKLISTACTIVITY";
    public static final String RECORD_VIDEO_ACTIVITY = "RECORDVIDEOACTIVITY";
    public static final String REGIST_ACTIVITY = "REGISTACTIVITY";
    public static final String REGIST_EDIT_ACTIVITY = "REGISTEDITACTIVITY";
    public static final String ROOM_CHAT_ACTIVITY = "ROOMCHATACTIVITY";
    public static final String ROOM_GAME_SHOUYI_RECORD_ACTIVITY = "ROOMGAMESHOUYIRECORDACTIVITY";
    public static final String ROOM_NO_FRIEND_MSG_ACTIVITY = "ROOMNOFRIENDMSGACTIVITY";
    public static final String ROOM_PRIVATE_ACTIVITY = "ROOMPRIVATEACTIVITY";
    public static final String ROOM_RANK_ACTIVITY = "ROOMRANKACTIVITY";
    public static final String ROOM_SETTING_ACTIVITY = "ROOMSETTINGACTIVITY";
    /**
     * A new key must have a value different from every other key used as a case label in the same
     * switch, since duplicate String case labels are rejected at compile time.
     */
    public static final String ROOM_TXT_EDIT_ACTIVITY="ROOMTXTEDITACTIVITY";

    /**
     * Fragment counterpart of ACTIVITY_MAP, written only through putFragment and read by
     * getFragment, and created lazily by either method.
     */
    public static HashMap<String,BaseFragment2> FRAGMENT_MAP;

    /**
     * Returns the stored fragment for key when its value is non-null, otherwise a new HotFragment
     * for HOT_FRAGMENT, otherwise null. Callers must check for null here, unlike getActivity,
     * which falls back to an instance.
     */
    public static BaseFragment2 getFragment(String key) {
        // Lazy creation lets lookups run before any putFragment call, so an empty registry gives a
        // map miss rather than a NullPointerException.
        if (FRAGMENT_MAP==null) {
            FRAGMENT_MAP=new HashMap<>();
        }
        // A stored null value and an absent key look the same here: both fall through to the
        // switch. For example, registering null under HOT_FRAGMENT still yields a new HotFragment.
        BaseFragment2 baseFragment2 = FRAGMENT_MAP.get(key);
        if (baseFragment2!=null) {
            return baseFragment2;
        }
        // A switch on a String calls hashCode on the key, so a null key with no stored value
        // throws NullPointerException here, even though the HashMap lookup above accepted it.
        switch (key){
            case HOT_FRAGMENT:
                // The new fragment is not put into FRAGMENT_MAP, so two calls with no putFragment
                // in between return two distinct HotFragment objects.
                return new HotFragment();
        }
        // Any key other than HOT_FRAGMENT with no stored entry ends here, including every activity
        // key.
        return null;
    }

    /**
     * Stores or replaces the fragment for key. A later put with the same key overwrites the
     * earlier one, and getFragment then returns that stored object ahead of its switch.
     */
    public static void putFragment(String key, BaseFragment2 baseFragment2) {
        if (FRAGMENT_MAP==null) {
            FRAGMENT_MAP=new HashMap<>();
        }
        // A null fragment value is stored like any other, but getFragment treats it as a miss and
        // falls through to its switch.
        FRAGMENT_MAP.put(key,baseFragment2);
    }

    /**
     * Registers an activity instance under key so that getActivity returns that same object
     * instead of building one. Putting a second instance under the same key replaces the first,
     * and putting null removes the override, because getActivity treats a null value as a miss.
     */
    public static void putActivity(String key, BaseActivity2 baseActivity) {
        if (ACTIVITY_MAP == null) {
            ACTIVITY_MAP = new HashMap<>();
        }
        // HashMap also accepts a null key, so putActivity(null, a) stores a, and getActivity(null)
        // then returns a before the switch is reached.
        ACTIVITY_MAP.put(key, baseActivity);
    }

    /**
     * Resolves key in two stages. A non-null entry in ACTIVITY_MAP wins; otherwise the switch
     * builds a new instance of the class tied to the key, and keys it does not list get a new
     * AboutActivity. For example, after putActivity(CHAT_ACTIVITY, a), getActivity(CHAT_ACTIVITY)
     * returns a; without that call, each lookup returns a fresh ChatActivity.
     */
    public static BaseActivity2 getActivity(String key) {
        if (ACTIVITY_MAP == null) {
            ACTIVITY_MAP = new HashMap<>();
        }
        // Checking the map before the switch is what lets putActivity override any case below,
        // including the null-returning one and the AboutActivity default.
        BaseActivity2 baseActivity2 = ACTIVITY_MAP.get(key);
        if (baseActivity2 != null) {
            return baseActivity2;
        }
        // Every case returns, so there is no fall-through and the order of cases has no effect on
        // which one matches. A null key with nothing stored throws NullPointerException when the
        // switch evaluates it.
        switch (key) {
            case WELCOME_ACTIVITY:
                return new WelcomeActivity();
            case MAIN_ACTIVITY:
                return new MainActivity();
            case LOGIN_ACTIVITY:
                return new LoginActivity();
            case MOBILE_LOGIN_ACTIVITY:
                return new MobileLoginActivity();
            case GUIDE_ACTIVITY:
                return new GuideActivity();
            case CONTACTS_ACTIVITY:
                return new ContactsActivity();
            case ACCOUNT_VERIFY_ACTIVITY:
                return new AccountVerifyActivity();
            case ROOM_RANK_ACTIVITY:
                return new RoomRankActivity();
            case JIAZU_RANK_ACTIVITY:
                return new JiazuRankActivity();
            case ROOM_NO_FRIEND_MSG_ACTIVITY:
                return new RoomNoFriendMsgActivity();
            case NO_FRIEND_MSG_ACTIVITY:
                return new NoFriendMsgActivity();
            case REGIST_EDIT_ACTIVITY:
                return new RegistEditActivity();
            case GUIZU_ACTIVITY:
                return new GuizuActivity();
            case PERSONAL_MY_ROOM_ACTIVITY:
                return new PersonalMyRoomActivity();
            case ROOM_PRIVATE_ACTIVITY:
                return new RoomPrivateActivity();
            case LABA_LIST_ACTIVITY:
                return new LabaListActivity();
            case SIGN_ACTIVITY:
                return new SignActivity();
            case MY_SIGN_ACTIVITY:
                return new MySignListActivity();
            case USER_GIFT_LIST_ACTIVITY:
                return new UserGiftListActivity();
            case PWD_SHARE_ACTIVITY:
                return new PwdShareActivity();
            case START_VOICE_SHOW_ACTIVITY:
                return new StartVoiceShowActivity();
            case PUBLISH_PIC_ACTIVITY:
                return new PublishPicActivity();
            case PUBLISH_TXT_ACTIVITY:
                return new PublishTxtActivity();
            case PUBLISH_VIDEO_ACTIVITY:
                return new PublishVideoActivity();
            case PLUS_FUNCTION_ACTIVITY:
                return new PlusFunctionActivity();
            case MUSIC_SHARE_ACTIVITY:
                return new MusicShareActivity();
            case BALANCE_RECORD_ACTIVITY:
                return new BalanceRecordActivity();
            case LIVE_TIME_ACTIVITY:
                return new LiveTimeActivity();
            case LIVE_HISTORY_ACTIVITY:
                return new LiveHistoryActivity();
            case MY_TASK_ACTIVITY:
                return new MyTaskActivity();
            case MY_ZUOJIA_ACTIVITY:
                return new MyZuojiaActivity();
            case MY_LIANGHAO_ACTIVITY:
                return new MyLianghaoActivity();
            case MY_DAOJU_ACTIVITY:
                return new MyDaojuActivity();
            case MY_LEVEL_ACTIVITY:
                return new MyLevelActivity();
            case PIDENTITY_ACTIVITY:
                return new PidentityActivity();
            case ACCOUNT_ANQUAN_ACTIVITY:
                return new AccountAnquanActivity();
            case IDENTITY_ACTIVITY:
                return new IdentityActivity();
            case BALANCE_ACTIVITY:
                return new BalanceActivity();
            case KAISHOUHU_ACTIVITY:
                return new KaishouhuActivity();
            case TIXIAN_RECORD_ACTIVITY:
                return new TixianRecordActivity();
            case MESSAGE_SINGLE_ACTIVITY:
                return new MessageSingleActivity();
            case EXCHANGE_ACTIVITY:
                return new ExchangeActivity();
            case DUIHUAN_RECORD_ACTIVITY:
                return new DuihuanRecordActivity();
            case DAOJU_TIP_ACTIVITY:
                return new DaojuTipActivity();
            case ROOM_GAME_SHOUYI_RECORD_ACTIVITY:
                return new RoomGameShouyiRecordActivity();
            case MY_SHOUYI_ACTIVITY:
                return new MyShouyiActivity();
            case XINGTAN_RECORD_ACTIVITY:
                return new XingtanRecordActivity();
            case TUIGUANG_RECORD_ACTIVITY:
                return new TuiguangRecordActivity();
            case MY_DYNAMIC_ACTIVITY:
                return new MyDynamicActivity();
            case ADDYINXIANG_ACTIVITY:
                return new AddyinxiangActivity();
            case SELF_HOBBY_ACTIVITY:
                return new SelfHobbyActivity();
            case TUIGUANG_ACTIVITY:
                return new TuiguangActivity();
            case MY_SKILL_LIST_ACTIVITY:
                return new MySkillListActivity();
            case EDIT_RECOVER_ACTIVITY:
                return new EditRecoverActivity();
            case EDIT_RECOMMEND_ACTIVITY:
                return new EditRecommendActivity();
            case SKILL_USER_MAIN_ACTIVITY:
                return new SkillUserMainActivity();
            case SKILL_TYPES_MORE_ACTIVITY:
                return new SkillTypesMoreActivity();
            case BLACKLIST_ACTIVITY:
                return new BlacklistActivity();
            case ABOUT_ACTIVITY:
                return new AboutActivity();
            case FEEDBACK_ACTIVITY:
                return new FeedbackActivity();
            case SKILL_UP_ACTIVITY:
                return new SkillUpActivity();
            case SKILL_PRICE_ACTIVITY:
                return new SkillPriceActivity();
            case USER_SKILL_DETAIL_ACTIVITY:
                return new UserSkillDetailActivity();
            case SKILL_TYPE_USERS_ACTIVITY:
                return new SkillTypeUsersActivity();
            case JIAZU_LIST_ACTIVITY:
                return new JiazuListActivity();
            case JIAZU_DETAIL_ACTIVITY:
                return new JiazuDetailActivity();
            case HELP_ACTIVITY:
                return new HelpActivity();
            case BIND_WX_ACTIVITY:
                return new BindWxActivity();
            case BIND_MOBILE_ACTIVITY:
                return new BindMobileActivity();
            case SET_PWD_ACTIVITY:
                return new SetPwdActivity();
            case ROOM_SETTING_ACTIVITY:
                return new RoomSettingActivity();
            case MUSIC_SCAN_ACTIVITY:
                return new MusicScanActivity();
            case ROOM_TXT_EDIT_ACTIVITY:
                return new RoomTxtEditActivity();
            case CLEAR_CACHE_ACTIVITY:
                return new ClearCacheActivity();
            case SETTING_ACTIVITY:
                return new SettingActivity();
            case EDIT_INFO_ACTIVITY:
                return new EditInfoActivity();
            case USER_CONTRIBUTION_ACTIVITY:
                return new UserContributionActivity();
            case MY_AD_LIST_ACTIVITY:
                return new MyAdListActivity();
            case MY_VIDEO_TOP_ACTIVITY:
                return new MyVideoTopActivity();
            case MY_AD_MANAGE_ACTIVITY:
                return new MyAdManageActivity();
            case FRIEND_LIST_ACTIVITY:
                return new FriendListActivity();
            case CHAT_ACTIVITY:
                return new ChatActivity();
            case CHAT_SETTING_ACTIVITY:
                return new ChatSettingActivity();
            case LANV_AUTH_ACTIVITY:
                return new LanVAuthActivity();
            case VIDEO_TOP_DETAIL_ACTIVITY:
                return new VideoTopDetailActivity();
            case VIDEO_TOP_BUY_ACTIVITY:
                return new VideoTopBuyActivity();
            case ROOM_CHAT_ACTIVITY:
                return new RoomChatActivity();
            case SYS_LIST_ACTIVITY:
                return new SysListActivity();
            case SHARE_CHOOSE_ACTIVITY:
                return new ShareChooseActivity();
            case PAY_CHOOSE_ACTIVITY:
                return new PayChooseActivity();
            case BUY_VIP_ACTIVITY:
                return new BuyVipActivity();
            case BUY_LIANGHAO_ACTIVITY:
                return new BuyLianghaoActivity();
            case FAV_VIDEO_LIST_ACTIVITY:
                return new FavVideoListActivity();
            case BUY_ZUOJIA_ACTIVITY:
                return new BuyZuojiaActivity();
            case SHOP_SINGLE_ACTIVITY:
                return new ShopSingleActivity();
            case HOME_TOP_LEFT_ACTIVITY:
                return new HomeTopLeftActivity();
            case RANK_LIST_ACTIVITY:
                return new RankListActivity();
            case HOME_TOP_RIGHT_ACTIVITY:
                return new HomeTopRightActivity();
            case LARGEPIC_ACTIVITY:
                return new LargePicActivity();
            case DYNAMIC_DETAIL_ACTIVITY:
                return new DynamicDetailActivity();
            case STAR_MATCH_ACTIVITY:
                return new StarMatchActivity();
            case SEARCH_RESULT_ACTIVITY:
                return new SearchResultActivity();
            case CITYLIVE_ACTIVITY:
                return new CityLiveActivity();
            case CITYCHOOSE_ACTIVITY:
                return new CityChooseActivity();
            case TAGLIVE_ACTIVITY:
                return new TagLiveActivity();
            case UPDATE_ACTIVITY:
                return new UpdateActivity();
            case USER_INFO_ACTIVITY:
                return new UserInfoActivity();
            case OTO_USER_INFO_ACTIVITY:
                return new OtoUserInfoActivity();
            case OTO_JUDEG_ACTIVITY:
                return new OtoJudegActivity();
            case IDVERIFING_ACTIVITY:
                return new IdVerifingActivity();
            case IDVERIFY_ACTIVITY:
                return new IdVerifyActivity();
            case SEARCH_USER_ACTIVITY:
                return new SearchUserActivity();
            // Gives the same class as SEARCH_USER_ACTIVITY above, so the returned type alone
            // cannot tell these two keys apart.
            case FILTER_USER_ACTIVITY:
                return new SearchUserActivity();
            case START_GAME_SHOW_ACTIVITY:
                return new StartGameShowActivity();
            case START_SHOW_ACTIVITY:
                return new StartShowActivity();
            case FULLSCREEN_PUSH_ACTIVITY:
                return new FullscreenPushActivity();
            case FULLSCREEN_PULL_ACTIVITY:
                return new FullscreenPullActivity();
            case RECORD_VIDEO_ACTIVITY:
                return new RecordVideoActivity();
            case MAIND_ACTIVITY:
                return new MainDActivity();
            case MAINE_ACTIVITY:
                return new MainEActivity();
            case MAINC_ACTIVITY:
                return new MainCActivity();
            case MAINB_ACTIVITY:
                return new MainBActivity();
            case MAINA_ACTIVITY:
                return new MainAActivity();
            case WEB_ACTIVITY:
                return new WebActivity();
            case FORGET_ACTIVITY:
                return new ForgetActivity();
            case REGIST_ACTIVITY:
                return new RegistActivity();
            // This key yields null rather than the AboutActivity fallback, so callers of
            // getActivity must handle null for it. An object stored under this key with
            // putActivity is still returned by the map lookup above.
            case AMAP_GET_LOCATION_ACTIVITY:
                // no target is registered for this key
                return null;
            case USER_CHECK_VISITOR_ACTIVITY:
                return new UserCheckVisitorActivity();
            case AMAP_SEARCH_POI_ACTIVITY:
                return new AmapSearchPoiActivity();
            case MY_TUIGUANG_DETAIL_ACTIVITY:
                return new MyTuiguangDetailActivity();
        }
        // Default for any key without a case, such as MGIRL_EDIT_ACTIVITY, HOT_FRAGMENT, or a
        // string that differs from a key only in letter case. Since ABOUT_ACTIVITY also yields an
        // AboutActivity, the return value alone does not show whether the key matched.
        return new AboutActivity();
    }

    /**
     * The remaining key constants are declared after getActivity. Their position does not matter
     * to the switch, which only needs them to be constant String fields initialised with literals.
     */
    public static final String SKILL_TYPES_MORE_ACTIVITY = "SKILLTYPESMOREACTIVITY";
    public static final String SKILL_UP_ACTIVITY = "SKILLUPACTIVITY";
    public static final String SKILL_USER_MAIN_ACTIVITY = "SKILLUSERMAINACTIVITY";
    public static final String STAR_MATCH_ACTIVITY = "STARMATCHACTIVITY";
    public static final String SET_PWD_ACTIVITY = "SETPWDACTIVITY";
    /**
     * This value's spelling does not follow the constant name letter for letter, so callers should
     * reference IDVERIFY_ACTIVITY rather than a string built from the name. The same holds for
     * IDVERIFING_ACTIVITY below.
     */
    public static final String IDVERIFY_ACTIVITY = "IDVERIFYACTVITY";
    public static final String DUIHUAN_RECORD_ACTIVITY = "DUIHUANRECORDACTIVITY";
    public static final String AMAP_SEARCH_POI_ACTIVITY = "AMAPSEARCHPOIACTIVITY";
    public static final String IDVERIFING_ACTIVITY = "IDVERIFINGACTVITY";
    public static final String DAOJU_TIP_ACTIVITY = "DAOJUTIPACTIVITY";
    public static final String TUIGUANG_RECORD_ACTIVITY = "TUIGUANGRECORDACTIVITY";
    public static final String XINGTAN_RECORD_ACTIVITY = "XINGTANRECORDACTIVITY";
    public static final String SKILL_TYPE_USERS_ACTIVITY = "SKILLTYPEUSERSACTIVITY";
    public static final String SKILL_PRICE_ACTIVITY = "SKILLPRICEACTIVITY";
    public static final String USER_CHECK_VISITOR_ACTIVITY = "USERCHECKVISITORACTIVITY";
    public static final String SEARCH_USER_ACTIVITY = "SEARCHUSERACTIVITY";
    public static final String SHOP_SINGLE_ACTIVITY = "SHOPSINGLEACTIVITY";
    public static final String START_GAME_SHOW_ACTIVITY = "STARTGAMESHOWACTIVITY";
    public static final String START_VOICE_SHOW_ACTIVITY = "STARTVOICESHOWACTIVITY";
    public static final String USER_INFO_ACTIVITY = "USERINFOACTIVITY";
    public static final String TIXIAN_RECORD_ACTIVITY = "TIXIANRECORDACTIVITY";
    public static final String UPDATE_ACTIVITY = "UPDATEACTIVITY";
    public static final String TAGLIVE_ACTIVITY = "TAGLIVEACTIVITY";
    public static final String SELF_HOBBY_ACTIVITY = "SELFHOBBYACTIVITY";
    public static final String SEARCH_RESULT_ACTIVITY = "SEARCHRESULTACTIVITY";
    public static final String SHARE_CHOOSE_ACTIVITY = "SHARECHOOSEACTIVITY";
    public static final String SYS_LIST_ACTIVITY = "SYSLISTACTIVITY";
    public static final String SIGN_ACTIVITY = "SIGNACTIVITY";
    public static final String WELCOME_ACTIVITY = "WELCOMEACTIVITY";
    public static final String USER_CONTRIBUTION_ACTIVITY = "USERCONTRIBUTIONACTIVITY";
    public static final String SETTING_ACTIVITY = "SETTINGACTIVITY";
    public static final String VIDEO_TOP_DETAIL_ACTIVITY = "VIDEOTOPDETAILACTIVITY";
    public static final String VIDEO_TOP_BUY_ACTIVITY = "VIDEOTOPBUYACTIVITY";
    public static final String WEB_ACTIVITY = "WEBACTIVITY";
    public static final String START_SHOW_ACTIVITY = "STARTSHOWACTIVITY";
    public static final String TUIGUANG_ACTIVITY = "TUIGUANGACTIVITY";
    public static final String USER_SKILL_DETAIL_ACTIVITY = "USERSKILLDETAILACTIVITY";
    public static final String USER_GIFT_LIST_ACTIVITY = "USERGIFTLISTACTIVITY";
    /**
     * A newly added key only takes effect in getActivity once a case for it is written; until then
     * it falls to the AboutActivity default.
     */
    public static final String LANV_AUTH_ACTIVITY = "LANVAUTHACTIVITY";
}
