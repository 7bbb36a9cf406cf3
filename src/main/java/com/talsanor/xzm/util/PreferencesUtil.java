/*
 * Wraps Android SharedPreferences so the rest of the app can store and read small settings:
 * per-service login tokens, sync toggles, first-run and help flags, a saved city and coordinates,
 * push options and paging counters. Each group lives in its own named preferences file, chosen by
 * one of the String constants below, and inside that file each value sits under a key constant or
 * a literal key. A getter only sees what a setter wrote when both use the same file name and the
 * same key. Static methods take a Context on each call, while the instance methods use the Context
 * given to the constructor. Every write ends in Editor.commit(), which stores synchronously on the
 * calling thread; its boolean result is ignored, and the clear methods wipe whole files.
 */
package com.talsanor.xzm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talsanor.xzm.vo.City;

public class PreferencesUtil {

    /**
     * Used only by the instance methods; the static methods never read it and use their own
     * Context argument instead, so a PreferencesUtil object is needed only for the clear,
     * token-check and coordinate helpers.
     */
    Context mContext;

    /**
     * Name of the image-quality file; clearImageQuality wipes this file and the one named by
     * bitmapSize one after the other.
     */
    public static final String preferencesImageQuality = "image_quality";

    public static final String bitmapSize = "bitmap_size";

    /**
     * File that holds the paging counters; the keys inside it are built from the caller's class
     * name, as described at getNextPreferencesByActivityName.
     */
    public static final String preferencesNext = "next_page";

    public PreferencesUtil(Context con) {
        mContext = con;
    }

    /**
     * File for the friend-request value; newDataDt is the only key written into it, by
     * savePreferencesOfNewRequestAddFriData.
     */
    public static final String preferencesDataDt      = "new_data_dt";

    public static final String newDataDt       = "new_data_date";

    /**
     * File for the at-me value; atDataDt is its key, written by savePreferencesOfAtMeData.
     */
    public static final String preferencesAtDt = "at_me_type";

    public static final String atDataDt       = "new_at_data";
    /**
     * 搜索城市的信息
     */
    public static final String preferencesCity = "view_city";

    /**
     * These four keys all live in the preferencesCity file and are written together by
     * savePreferencesOfCity.
     */
    public static final String preferencesCityName = "city_name";

    public static final String preferencesCityNameEn = "city_name_en";

    public static final String preferencesProvinceEn = "province_en";

    public static final String preferencesCountryEn = "country_en";

    /**
     * 第一次登录保存的信息
     */
    public static final String preferencesFristLoginType = "frist_login";

    /**
     * File that holds the selectRecData int used by the recommend-data save and get pair.
     */
    public static final String preferencesFristSelectGame = "frist_select_game";

    public static final String selectRecData = "rec_data";
    /**
     * 第一次引导保存的信息
     */
    public static final String preferencesHelper = "view_helper";

    /**
     * The *_login_state keys are read as plain strings; getWeiboLoginState and getRenrenLoginState
     * treat any non-empty stored string as logged in.
     */
    public static final String tencent_login_state = "tencent_login_state";

    public static final String weibo_login_state = "weibo_login_state";

    public static final String renren_login_state = "renren_login_state";

    public static final String facebook_login_state = "facebook_login_state";

    public static final String facebookUserId = "facebook_userid";

    public static final String instagramUserAllPhotosCount = "instagram_user_all_photos_count";

    public static final String flickrUserAllPhotosCount = "flickr_user_all_photos_count";

    public static final String instagramUserId = "instagram_userid";

    public static final String flickrUserId = "flickr_userid";

    public static final String instagramUserName = "instagram_user_name";

    public static final String flickrUserName = "flickr_user_name";

    public static final String tencentUserId = "tencent_userid";

    public static final String tencentOpenId = "tencent_open_id";

    public static final String weiboUserId = "weibo_userid";

    public static final String RenRenUserId = "renren_userid";

    public static final String helpData = "help_data";

    public static final String interestData = "insterest_data";

    /**
     * acessToken and acessTokenSecret are key names reused inside several per-service files, so
     * the file name passed alongside them decides whose token is read or written.
     */
    public static final String acessToken = "acess_token";

    public static final String acessTokenSecret = "acess_token_secret";

    public static final String oauthToken = "oauth_token";

    public static final String oauthTokenSecret = "oauth_token_secret";

    /**
     * The five sync-toggle keys are private and are all stored in the preferencesWeibo file;
     * because they share that file with the token, clearSinaPreferences also resets every toggle
     * to its default of false.
     */
    private static final String synchronize_post_photo_to_weibo = "synchronize_photo_to_weibo";

    private static final String synchronize_create_group_to_weibo = "synchronize_create_group_to_weibo";

    private static final String synchronize_join_group_to_weibo = "synchronize_join_group_to_weibo";

    private static final String synchronize_make_comment_to_weibo = "synchronize_make_comment_to_weibo";

    private static final String synchronize_follow_people_to_weibo = "synchronize_follow_people_to_weibo";

    /**
     * Coordinates are kept as strings in the preferencesLongLati file; isSaveOfLonLati looks only
     * at this longitude key to decide whether a position was saved.
     */
    public static final String longtiude = "longtiude";

    public static final String latitude = "latitude";

    public static final String preferencesLongLati = "lonlati";

    /**
     * 完善资料的标识
     */
    public static final String preferencesCompleteProfile = "completeprofile ";

    // 是否已完善个人信息
    public static final String preferencesbCompleteProfile = "bCompleteProfile";

    // 完善资料之前的选定时间
    public static final String preferencesPreTime = "pretime";

    // 新浪微博
    public static final String preferencesWeibo = "weibo";

    // qq微博
    public static final String preferencesQQ = "qq";

    /**
     * Per-service file names; each one holds that service's acessToken and related values, and
     * each has a clear method that wipes the whole file.
     */
    public static final String preferencesTwitter = "twitter";

    public static final String preferencesFacebook = "facebook";

    // 网易微博
    public static final String preferencesWangyi = "wangyi";

    // 豆瓣
    public static final String preferencesDouban = "douban";

    // 人人
    public static final String preferencesRenRen = "renren";

    public static final String preferencesInstagram = "instagram";

    public static final String preferencesFlickr = "flickr";

    public static final String preferencesbPhoneNick = "phone_nick";

    // 扩音器开关状态
    public static final String audio_state = "audio_state";

    public static final String page_never_remind = "never_remind";

    /**
     * Used both as a file name and as the prefix of the per-user keys inside it;
     * preferencesFristLoginType holds the same string, so both constants name the same file.
     */
    public static final String frist_login = "frist_login";

    public static final String preferencesbCompleteProfileLater = "bCompleteProfileLater";

    /**
     * File holding the push_msg and disturb_mode booleans written by
     * saveSystemPushStatusPreferences.
     */
    public static final String pushStatus = "push_status";

    /**
     * Token, secret and uid go into the renren file in one edit, so they are committed together;
     * getRenRenBindState later reports a binding only when both token values are non-empty.
     */
    public static void saveRenRenPreferences(Context ctx, String acessToken, String acessTokenSecret, String uid) {
        SharedPreferences settings = ctx.getSharedPreferences(PreferencesUtil.preferencesRenRen, Context.MODE_PRIVATE);
        settings.edit().putString(PreferencesUtil.acessToken, acessToken).putString(PreferencesUtil.acessTokenSecret, acessTokenSecret)
                .putString(PreferencesUtil.RenRenUserId, uid).commit();
    }

    /**
     * bSynchronize is a boxed Boolean passed to putBoolean(String, boolean), so a null argument is
     * unboxed and throws NullPointerException; the same holds for the other four sync setters.
     */
    public static void saveSynchronizePostPhotoPreferences(Context context, Boolean bSynchronize) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        settings.edit().putBoolean(PreferencesUtil.synchronize_post_photo_to_weibo, bSynchronize).commit();

    }

    /**
     * Defaults to false, so the option reads as off until it is saved and again after
     * clearSinaPreferences.
     */
    public static boolean getSynchronizePostPhotoState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        boolean state = settings.getBoolean(PreferencesUtil.synchronize_post_photo_to_weibo, false);
        return state;

    }

    /**
     * Same pattern as the post-photo toggle, stored under the create-group key in the weibo file.
     */
    public static void saveSynchronizeCreateGroupPreferences(Context context, Boolean bSynchronize) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        settings.edit().putBoolean(PreferencesUtil.synchronize_create_group_to_weibo, bSynchronize).commit();

    }

    /**
     * False when never saved or after the weibo file is cleared.
     */
    public static boolean getSynchronizeCreateGroupState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        boolean state = settings.getBoolean(PreferencesUtil.synchronize_create_group_to_weibo, false);
        return state;

    }

    /**
     * Same pattern, stored under the join-group key in the weibo file.
     */
    public static void saveSynchronizeJoinGroupPreferences(Context context, Boolean bSynchronize) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        settings.edit().putBoolean(PreferencesUtil.synchronize_join_group_to_weibo, bSynchronize).commit();

    }

    public static boolean getSynchronizeJoinGroupState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        boolean state = settings.getBoolean(PreferencesUtil.synchronize_join_group_to_weibo, false);
        return state;

    }

    /**
     * Same pattern, stored under the make-comment key in the weibo file.
     */
    public static void saveSynchronizeMakeCommentPreferences(Context context, Boolean bSynchronize) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        settings.edit().putBoolean(PreferencesUtil.synchronize_make_comment_to_weibo, bSynchronize).commit();

    }

    public static boolean getSynchronizeMakeCommentState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        boolean state = settings.getBoolean(PreferencesUtil.synchronize_make_comment_to_weibo, false);
        return state;

    }

    /**
     * Same pattern, stored under the follow-people key in the weibo file.
     */
    public static void saveSynchronizeFollowPeoplePreferences(Context context, Boolean bSynchronize) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        settings.edit().putBoolean(PreferencesUtil.synchronize_follow_people_to_weibo, bSynchronize).commit();

    }

    public static boolean getSynchronizeFollowPeopleState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        boolean state = settings.getBoolean(PreferencesUtil.synchronize_follow_people_to_weibo, false);
        return state;

    }

    /**
     * The string "false" serves as the missing marker: an absent key returns "false" and gives
     * false. Any other stored string, even an empty one, counts as valid; no expiry is checked
     * here, and a stored literal "false" reads the same as no token.
     */
    public boolean acessTokenIsValidOfSina() {
        SharedPreferences settings = mContext.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        String token = settings.getString(PreferencesUtil.acessToken, "false");
        return !token.equals("false");
    }

    /**
     * Same marker check against the twitter file.
     */
    public boolean acessTokenIsValidOfTwitter() {
        SharedPreferences settings = mContext.getSharedPreferences(PreferencesUtil.preferencesTwitter, Context.MODE_PRIVATE);
        String token = settings.getString(PreferencesUtil.acessToken, "false");
        return !token.equals("false");
    }

    /**
     * Same marker check against the facebook file.
     */
    public boolean acessTokenIsValidOfFaceBook() {
        SharedPreferences settings = mContext.getSharedPreferences(PreferencesUtil.preferencesFacebook, Context.MODE_PRIVATE);
        String token = settings.getString(PreferencesUtil.acessToken, "false");
        return !token.equals("false");
    }

    /**
     * Same marker check against the douban file.
     */
    public boolean acessTokenIsValidOfDouban() {
        SharedPreferences settings = mContext.getSharedPreferences(PreferencesUtil.preferencesDouban, Context.MODE_PRIVATE);
        String token = settings.getString(PreferencesUtil.acessToken, "false");
        return !token.equals("false");
    }

    /**
     * Same marker check against the wangyi file.
     */
    public boolean acessTokenIsValidOfWangyi() {
        SharedPreferences settings = mContext.getSharedPreferences(PreferencesUtil.preferencesWangyi, Context.MODE_PRIVATE);
        String token = settings.getString(PreferencesUtil.acessToken, "false");
        return !token.equals("false");
    }

    /**
     * Same marker check against the qq file.
     */
    public boolean acessTokenIsValidOfTencent() {
        SharedPreferences settings = mContext.getSharedPreferences(PreferencesUtil.preferencesQQ, Context.MODE_PRIVATE);
        String token = settings.getString(PreferencesUtil.acessToken, "false");
        return !token.equals("false");
    }

    /**
     * clear() followed by commit() removes every key in the file, not only the token, so ids and
     * other values stored there go as well.
     */
    public void clearTwitterPreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesTwitter, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void clearFaceBookPreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesFacebook, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Wipes the whole weibo file: token, secret, weiboUserId, weibo_login_state and all five sync
     * toggles.
     */
    public void clearSinaPreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Clears the same renren file as clearRenRenPreferences below, so either method has the same
     * effect.
     */
    public void clearRenrenPreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesRenRen, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void clearDoubanPreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesDouban, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void clearNetEasePreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesWangyi, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void clearTencentPreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesQQ, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void clearRenRenPreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesRenRen, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * The completeprofile file name includes a trailing space, so other code must use the constant
     * rather than retype the name or it will open a different file.
     */
    public void clearCompleteProfilePreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesCompleteProfile, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * The completeness flag and the chosen time are committed in one edit, into the file wiped by
     * clearCompleteProfilePreferences.
     */
    public static void savePreferences(Context context, boolean bComplete, long time) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesCompleteProfile, Context.MODE_PRIVATE);
        settings.edit().putBoolean(PreferencesUtil.preferencesbCompleteProfile, bComplete).putLong(PreferencesUtil.preferencesPreTime, time).commit();
    }

    /**
     * Wipes the facebook, weibo, qq, renren, image-quality, bitmap-size, flickr, instagram and
     * complete-profile files. It does not touch the twitter, douban, wangyi, frist_login, help,
     * city, coordinate, push-status or auth_data files, and each step works on its own file, so
     * the order does not change the result.
     */
    public void clearAllPreferences() {
        clearFaceBookPreferences();
        clearSinaPreferences();
        clearTencentPreferences();
        clearRenRenPreferences();
        clearImageQuality();
        clearFlickrPreferences();
        clearInstagramPreferences();
        clearCompleteProfilePreferences();
    }

    public void clearFlickrPreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesFlickr, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void clearInstagramPreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesInstagram, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void clearImageQuality() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.preferencesImageQuality, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        // The bitmap-size file is cleared in a second, separate commit after the image-quality
        // file.
        SharedPreferences.Editor editor1 = mContext.getSharedPreferences(PreferencesUtil.bitmapSize, Context.MODE_PRIVATE).edit();
        editor1.clear();
        editor1.commit();
    }

    /**
     * The default is "", so a missing longitude gives false; a stored latitude without a longitude
     * is also reported as not saved.
     */
    public boolean isSaveOfLonLati() {
        SharedPreferences settings = mContext.getSharedPreferences(PreferencesUtil.preferencesLongLati, Context.MODE_PRIVATE);
        String string = settings.getString(PreferencesUtil.longtiude, "");
        if (string == null || "".equals(string)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Although an instance method, it writes through the context argument rather than mContext;
     * both coordinates are committed in one edit.
     */
    public void savePreferencesLonlati(Context context, String latitude, String longitude) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesLongLati, Context.MODE_PRIVATE);
        settings.edit().putString(PreferencesUtil.latitude, latitude).putString(PreferencesUtil.longtiude, longitude).commit();
    }

    /**
     * Each user id gets its own key in one shared file: for talsanorID 42 the value is stored
     * under "frist_login42".
     */
    public static void savePreferencesOfFristLogin(Context mContext, String fristLogin, int talsanorID) {
        SharedPreferences settings = mContext.getSharedPreferences(PreferencesUtil.frist_login, Context.MODE_PRIVATE);
        settings.edit().putString(PreferencesUtil.frist_login + talsanorID, fristLogin).commit();
    }

    /**
     * Returns 0 when nothing was saved for this id because the default is "0". The stored string
     * goes through Integer.parseInt, so anything other than decimal digits written by
     * savePreferencesOfFristLogin makes this throw NumberFormatException.
     */
    public static int getPreferencesOfFristLogin(Context mContext, int talsanorID) {
        SharedPreferences settings = mContext.getSharedPreferences(PreferencesUtil.frist_login, Context.MODE_PRIVATE);
        String viewType = settings.getString(PreferencesUtil.frist_login + talsanorID, "0");
        return Integer.parseInt(viewType);
    }

    /**
     * Removes the entries for every user id at once, since they all live in the frist_login file.
     */
    public void clearFristLoginPreferences() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PreferencesUtil.frist_login, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Overwrites a single int; getPreferencesOfSelectRecommendData returns 0 until this has been
     * called.
     */
    public static void savePreferencesOfSelectRecommendData(Context mContext, int selected) {
        SharedPreferences settings = mContext.getSharedPreferences(PreferencesUtil.preferencesFristSelectGame, Context.MODE_PRIVATE);
        settings.edit().putInt(PreferencesUtil.selectRecData, selected).commit();
    }

    public static int getPreferencesOfSelectRecommendData(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PreferencesUtil.preferencesFristSelectGame, Context.MODE_PRIVATE);
        int select = settings.getInt(PreferencesUtil.selectRecData, 0);
        return select;
    }

    /**
     * Read with a null default; returns true only when a non-empty string is stored under
     * weibo_login_state in the weibo file.
     */
    public static boolean getWeiboLoginState(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        String weiboUserId = settings.getString(PreferencesUtil.weibo_login_state, null);
        if (weiboUserId == null || "".equals(weiboUserId)) {
            return false;
        } else {
            return true;
        }
    }

    // 新浪微博的绑定
    public static boolean getWeiboBindState(Context ctx) {
        // Both token and secret must be non-empty: a saved token with an empty secret, for
        // example, gives false.
        SharedPreferences settings = ctx.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        String acessToken = settings.getString(PreferencesUtil.acessToken, null);
        String acessTokenSecret = settings.getString(PreferencesUtil.acessTokenSecret, null);
        if ((acessToken != null && !"".equals(acessToken)) && (acessTokenSecret != null && !"".equals(acessTokenSecret))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as getWeiboLoginState, applied to the renren_login_state key in the renren file.
     */
    public static boolean getRenrenLoginState(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PreferencesUtil.preferencesRenRen, Context.MODE_PRIVATE);
        String weiboUserId = settings.getString(PreferencesUtil.renren_login_state, null);
        if (weiboUserId == null || "".equals(weiboUserId)) {
            return false;
        } else {
            return true;
        }
    }

    // 人人的绑定
    public static boolean getRenRenBindState(Context ctx) {
        // Same both-values rule as getWeiboBindState, applied to the renren file.
        SharedPreferences settings = ctx.getSharedPreferences(PreferencesUtil.preferencesRenRen, Context.MODE_PRIVATE);
        String acessToken = settings.getString(PreferencesUtil.acessToken, null);
        String acessTokenSecret = settings.getString(PreferencesUtil.acessTokenSecret, null);
        if ((acessToken != null && !"".equals(acessToken)) && (acessTokenSecret != null && !"".equals(acessTokenSecret))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * uid is stored under weiboUserId; the secret value is later read back as an expiry time by
     * getWeiboOauth2AccessToken, so it is expected to be a number written as a string.
     */
    public static void saveWeiboPreferences(Context ctx, String acessToken, String acessTokenSecret, String uid) {
        SharedPreferences settings = ctx.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        settings.edit().putString(PreferencesUtil.acessToken, acessToken).putString(PreferencesUtil.acessTokenSecret, acessTokenSecret)
                .putString(PreferencesUtil.weiboUserId, uid).commit();
    }

    /**
     * Builds a fresh token object from stored values each time it is called. The secret is parsed
     * with Long.parseLong as the expiry, so when nothing is stored its default "false" throws
     * NumberFormatException; call this only after saveWeiboPreferences has stored a numeric value.
     */
    public static com.weibo.sdk.android.Oauth2AccessToken getWeiboOauth2AccessToken(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(PreferencesUtil.preferencesWeibo, Context.MODE_PRIVATE);
        String token = settings.getString(PreferencesUtil.acessToken, "false");
        String acessTokenSecret = settings.getString(PreferencesUtil.acessTokenSecret, "false");
        com.weibo.sdk.android.Oauth2AccessToken accessToken = new com.weibo.sdk.android.Oauth2AccessToken();
        accessToken.setToken(token);
        accessToken.setExpiresTime(Long.parseLong(acessTokenSecret));
        return accessToken;
    }

    /**
     * 获取保存的地理位置
     * 
     * @param context
     * @return
     */
    public static City getPreferencesOfCity(Context context) {
        // Every missing field comes back as "", so the returned City is always a new non-null
        // object and callers test for empty names rather than null.
        City city = new City();
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesCity, Context.MODE_PRIVATE);
        String cityName = settings.getString(PreferencesUtil.preferencesCityName, "");
        String cityNameEn = settings.getString(PreferencesUtil.preferencesCityNameEn, "");
        String provinceNameEn = settings.getString(PreferencesUtil.preferencesProvinceEn, "");
        String countryNameEn = settings.getString(PreferencesUtil.preferencesCountryEn, "");
        city.setCityName(cityName);
        city.setCityNameEn(cityNameEn);
        city.setProvinceNameEn(provinceNameEn);
        city.setCountryNameEn(countryNameEn);
        return city;
    }

    /**
     * 保存地理位置
     * 
     * @param context
     */
    public static void savePreferencesOfCity(Context context, String cityName, String cityNameEn, String provinceEn, String countryEn) {
        // All four names are put in one edit and committed together, so a single save replaces the
        // whole stored city.
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesCity, Context.MODE_PRIVATE);
        settings.edit().putString(PreferencesUtil.preferencesCityName, cityName).putString(PreferencesUtil.preferencesCityNameEn, cityNameEn)
                .putString(PreferencesUtil.preferencesProvinceEn, provinceEn).putString(PreferencesUtil.preferencesCountryEn, countryEn).commit();
    }

    /**
     * 好友的添加申请，前端推送有人申请添加好友
     * 
     * @param context
     * @param newdata
     */
    public static void savePreferencesOfNewRequestAddFriData(Context context, int newdata) {
        // Stores a plain int under newDataDt; the getter returns 0 when nothing was saved.
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesDataDt, Context.MODE_PRIVATE);
        settings.edit().putInt(PreferencesUtil.newDataDt, newdata).commit();
    }

    public static int getPreferencesOfNewRequestAddFriData(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesDataDt, Context.MODE_PRIVATE);
        return settings.getInt(PreferencesUtil.newDataDt, 0);
    }

    /**
     * 标识是否存在@我的内容
     * 
     * @param context
     * @param newdata
     */
    public static void savePreferencesOfAtMeData(Context context, int newdata) {
        // Stores a plain int under atDataDt; the getter returns 0 when nothing was saved.
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesAtDt, Context.MODE_PRIVATE);
        settings.edit().putInt(PreferencesUtil.atDataDt, newdata).commit();
    }

    public static int getPreferencesOfAtMeData(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesAtDt, Context.MODE_PRIVATE);
        return settings.getInt(PreferencesUtil.atDataDt, 0);
    }

    /**
     * The key is the simple class name of the context plus nextKey. For a context of class Foo,
     * nextKey "2" reads key "Foo2", while null or "" reads "Foo". A null nextKey passes the first
     * test because "".equals(null) is false and is then caught by the null check. Since the name
     * comes from the context's runtime class, an application context and an activity read
     * different keys. Returns 0 when nothing was stored.
     */
    public static int getNextPreferencesByActivityName(String nextKey, Context context) {
        String activityName = context.getClass().getSimpleName();
        SharedPreferences params = context.getSharedPreferences(PreferencesUtil.preferencesNext, Context.MODE_PRIVATE);
        if (!"".equals(nextKey) && nextKey != null) {
            return params.getInt(activityName + nextKey, 0);
        }
        return params.getInt(activityName, 0);
    }

    /**
     * Uses the same key rule as the getter, so a save and a later read must use a context of the
     * same class and the same nextKey to meet.
     */
    public static void saveNextPreferencesByActivityName(Context context, String nextKey, int next) {
        String activityName = context.getClass().getSimpleName();
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesNext, Context.MODE_PRIVATE);
        if (!"".equals(nextKey) && nextKey != null) {
            settings.edit().putInt(activityName + nextKey, next).commit();
        } else {
            settings.edit().putInt(activityName, next).commit();
        }
    }

    /**
     * 保存 地图搜索区域号
     * 
     * @param context
     * @param objClass
     * @param currIndex
     * @param interestId
     */
    public static void saveInterestIDPreferencesByActivityName(Context context, Class<?> objClass, int currIndex, long interestId) {
        // The key is the class simple name followed by the index, for example Foo with index 3
        // gives "Foo3".
        String activityName = objClass.getSimpleName() + currIndex;
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.interestData, Context.MODE_PRIVATE);
        settings.edit().putLong(activityName, interestId).commit();
    }

    /**
     * Takes the index as a String, so it must be the decimal form of the saved int ("3" for 3) to
     * reach the same key; returns 1, not 0, when nothing was stored.
     */
    public static long getInterestIDPreferencesByActivityName(Context context, Class<?> objClass, String currIndex) {
        String activityName = objClass.getSimpleName() + currIndex;
        SharedPreferences params = context.getSharedPreferences(PreferencesUtil.interestData, Context.MODE_PRIVATE);
        return params.getLong(activityName, 1);
    }

    /**
     * 保存 更多页面帮助信息
     * 
     * @param context
     * @param isMoreMenuHelp
     */
    public static void saveMoreMenuHelpPreferences(Context context, int isMoreMenuHelp) {
        // The helpData file is shared by several literal keys (isMoreMenuHelp, isUserPageHelp,
        // isGroupHelp, isToday, contactsCount), each written and read by its own pair of methods.
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.helpData, Context.MODE_PRIVATE);
        settings.edit().putInt("isMoreMenuHelp", isMoreMenuHelp).commit();
    }

    /**
     * Returns 0 when the flag was never saved.
     */
    public static int getMoreMenuHelpPreferences(Context context) {
        SharedPreferences params = context.getSharedPreferences(PreferencesUtil.helpData, Context.MODE_PRIVATE);
        return params.getInt("isMoreMenuHelp", 0);
    }

    /**
     * 保存 个人页面帮助信息
     * 
     * @param context
     * @param isUserPage
     */
    public static void saveUserPageHelpPreferences(Context context, int isUserPage) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.helpData, Context.MODE_PRIVATE);
        settings.edit().putInt("isUserPageHelp", isUserPage).commit();
    }

    /**
     * Returns 0 when the flag was never saved.
     */
    public static int getUserPageHelpPreferences(Context context) {
        SharedPreferences params = context.getSharedPreferences(PreferencesUtil.helpData, Context.MODE_PRIVATE);
        return params.getInt("isUserPageHelp", 0);
    }

    /**
     * 保存 群页面帮助信息
     * 
     * @param context
     * @param isGroupHelp
     */
    public static void saveGroupHelpPreferences(Context context, int isGroupHelp) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.helpData, Context.MODE_PRIVATE);
        settings.edit().putInt("isGroupHelp", isGroupHelp).commit();
    }

    /**
     * Returns 0 when the flag was never saved.
     */
    public static int getGroupHelpPreferences(Context context) {
        SharedPreferences params = context.getSharedPreferences(PreferencesUtil.helpData, Context.MODE_PRIVATE);
        return params.getInt("isGroupHelp", 0);
    }

    /**
     * Each flag is committed in its own edit, push_msg first and then disturb_mode, so the two
     * values are written one after the other rather than together.
     */
    public static void saveSystemPushStatusPreferences(Context context, boolean pushMsg, boolean disturbMode) {
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.pushStatus, Context.MODE_PRIVATE);
        settings.edit().putBoolean("push_msg", pushMsg).commit();
        settings.edit().putBoolean("disturb_mode", disturbMode).commit();
    }

    /**
     * When nothing was saved, push messages default to on and the disturb mode to off.
     */
    public static PushMode getSystemPushStatusPreferences(Context context) {
        SharedPreferences params = context.getSharedPreferences(PreferencesUtil.pushStatus, Context.MODE_PRIVATE);
        boolean pushMsg = params.getBoolean("push_msg", true);
        boolean disturbMode = params.getBoolean("disturb_mode", false);
        return new PushMode(pushMsg, disturbMode);
    }

    /**
     * Plain holder for the two push flags; its setters change only this object, so a change must
     * be passed to saveSystemPushStatusPreferences to be stored.
     */
    public static class PushMode {
        private boolean pushMsg     = false;
        private boolean disturbMode = false;

        public PushMode(boolean pushMsg, boolean disturbMode) {
            this.pushMsg = pushMsg;
            this.disturbMode = disturbMode;
        }

        public boolean isPushMsg() {
            return pushMsg;
        }

        public void setPushMsg(boolean pushMsg) {
            this.pushMsg = pushMsg;
        }

        public boolean isDisturbMode() {
            return disturbMode;
        }

        public void setDisturbMode(boolean disturbMode) {
            this.disturbMode = disturbMode;
        }
    }

    /**
     * 保存 总是不再提醒
     * 
     * @param context
     * @param neverRemind
     */
    public static void saveNeverRemindPreferences(Context context, int neverRemind) {
        // Stored under a literal key in the never_remind file; the getter returns 0 until a value
        // is saved.
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.page_never_remind, Context.MODE_PRIVATE);
        settings.edit().putInt("neverRemind", neverRemind).commit();
    }

    public static int getNeverRemindPreferences(Context context) {
        SharedPreferences params = context.getSharedPreferences(PreferencesUtil.page_never_remind, Context.MODE_PRIVATE);
        return params.getInt("neverRemind", 0);
    }

    /**
     * preferencesType is a file name such as preferencesWeibo. The "false" missing marker is
     * turned into null, so callers get null both when no token is stored and when the literal
     * string "false" was stored.
     */
    public static String getAcessToken(Context context, String preferencesType) {
        SharedPreferences settings = context.getSharedPreferences(preferencesType, Context.MODE_PRIVATE);
        String acessToken = settings.getString(PreferencesUtil.acessToken, "false");
        if (acessToken.equals("false")) {
            acessToken = null;
        }
        return acessToken;
    }

    /**
     * 获取与第三方登陆相关的String 值
     * 
     * @param context
     * @param preferencesType
     * @param preferencesValueType
     * @return
     */
    public static String getPreferenceStringValue(Context context, String preferencesType, String preferencesValueType) {
        // Reads any string key from any file; for example, preferencesInstagram with
        // instagramUserId gives that id, or null when the key is absent.
        SharedPreferences settings = context.getSharedPreferences(preferencesType, Context.MODE_PRIVATE);
        String value = settings.getString(preferencesValueType, null);
        return value;
    }

    /**
     * 聚合登陆的认证信息
     */
    public static final String authData = "auth_data";

    /**
     * The three values are committed in three separate edits, clientId first, so they are written
     * one after another rather than as a single update.
     */
    public static void saveAuthDataPreferences(Context context, String clientId, String secret, String redirect_uri) {
        SharedPreferences settings = context.getSharedPreferences(authData, Context.MODE_PRIVATE);
        settings.edit().putString("clientId", clientId).commit();
        settings.edit().putString("secret", secret).commit();
        settings.edit().putString("redirect_uri", redirect_uri).commit();
    }

    /**
     * Missing values default to "", so after clearAuthDataPreferences or before any save this
     * returns an AuthData holding three empty strings, not null.
     */
    public static AuthData getAuthDataPreferences(Context context) {
        SharedPreferences params = context.getSharedPreferences(authData, Context.MODE_PRIVATE);
        String clientId = params.getString("clientId", "");
        String secret = params.getString("secret", "");
        String redirect_uri = params.getString("redirect_uri", "");
        return new AuthData(clientId, secret, redirect_uri);
    }

    public static void clearAuthDataPreferences(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(authData, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Plain holder for the three values read by getAuthDataPreferences; only redirect_uri has a
     * setter, and changing it does not write back to storage.
     */
    public static class AuthData {
        private String clientId;

        private String secret;

        private String redirect_uri;

        public AuthData(String clientId, String secret, String redirect_uri) {
            this.clientId = clientId;
            this.secret = secret;
            this.redirect_uri = redirect_uri;
        }

        public String getRedirect_uri() {
            return redirect_uri;
        }

        public void setRedirect_uri(String redirect_uri) {
            this.redirect_uri = redirect_uri;
        }

        public String getClientId() {
            return clientId;
        }

        public String getSecret() {
            return secret;
        }
    }

    /**
     * 保存 查找当天号码
     * 
     * @param context
     * @param day
     */
    public static void saveTodayNumberPreferences(Context context, String day) {
        // Stored as a string in the helpData file; the getter returns "0" when nothing was saved.
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.helpData, Context.MODE_PRIVATE);
        settings.edit().putString("isToday", day).commit();
    }

    public static String getTodayNumberPreferences(Context context) {
        SharedPreferences params = context.getSharedPreferences(PreferencesUtil.helpData, Context.MODE_PRIVATE);
        return params.getString("isToday", "0");
    }

    /**
     * 保存 通讯录数量
     * 
     * @param context
     * @param count
     */
    public static void saveContactsCount(Context context, String count) {
        // The count is kept as a string; the getter returns "0" when nothing was saved, so a
        // caller that parses it gets 0 on a fresh install.
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.helpData, Context.MODE_PRIVATE);
        settings.edit().putString("contactsCount", count).commit();
    }

    public static String getContactsCount(Context context) {
        SharedPreferences params = context.getSharedPreferences(PreferencesUtil.helpData, Context.MODE_PRIVATE);
        return params.getString("contactsCount", "0");
    }

    // 保存手机通讯录状态(绑定，非绑定)
    public static void savePreferencesPhoneNick(Context context, String phonenick) {
        // The getter returns "" when no state was saved.
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.preferencesbPhoneNick, Context.MODE_PRIVATE);
        settings.edit().putString("phonenick", phonenick).commit();
    }

    public static String getPreferencesPhoneNick(Context context) {
        SharedPreferences params = context.getSharedPreferences(PreferencesUtil.preferencesbPhoneNick, Context.MODE_PRIVATE);
        return params.getString("phonenick", "");
    }

    // 保存扩音器的开关状态
    public static void savePreferenceAudio(Context context, boolean state) {
        // The file name and the key inside it are the same audio_state string.
        SharedPreferences settings = context.getSharedPreferences(PreferencesUtil.audio_state, Context.MODE_PRIVATE);
        settings.edit().putBoolean(PreferencesUtil.audio_state, state).commit();
    }

    public static boolean getPreferenceAudio(Context context) {
        // 初始值默认开启状态
        SharedPreferences params = context.getSharedPreferences(PreferencesUtil.audio_state, Context.MODE_PRIVATE);
        return params.getBoolean(PreferencesUtil.audio_state, true);
    }
}
