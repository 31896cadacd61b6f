/*
 * Holds the app's ad and promotion identifiers as mutable static strings, copies them into shared
 * preferences, and turns comma-separated id lists into arrays. Values come from three sources: the
 * field defaults, a debug set swapped in by init when USE_DEBUG contains "true", and manifest
 * meta-data read by initConfig when the IS_GAME entry is "GAME". init writes the fields to SPUtils
 * under "AS_" keys, and getId and idIsNull read those keys, first running init if it has not run
 * yet. Each getAdId...Arr method prefers a list stored in SPUtils under its own key and falls back
 * to the matching field.
 */
package com.gallavik;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

public class Config {

    public static String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static String ORIENTATION = "orientation_landscape_6623";
    public static String NEED_AGREEMENT = "need_agreement_false_6623";
    public static String NEED_HUAWEI = "need_huawei_false_6726";
    public static String IS_LOGIN_IN_SPLASH = "login_in_splash_false_6833";
    /**
     * init tests this flag with contains("true"), so only whether that substring appears matters,
     * not the rest of the string.
     */
    public static String USE_DEBUG = "use_debug_false_6833";
    public static String USE_OBB = "use_obb_false_6833";
    public static String[] OUT_CHANNEL = {"huawei","toponout"};
    public static String FONTS_POSITION = "ziti.ttf";
    public static String UPLOAD_PLATFORM = "channel";
    public static String IS_NEED_SERVICE = "is_need_service_false_6833";

    public static String CHANNEL = "bytedance_gromore";
    public static String PROMO_CHANNEL = "bytedance";
    public static String AD_CHANNEL = "gromore";
    public static String PROMO_APP_ID = "";
    public static String PROMO_APP_KEY = "1";
    public static String PROMO_APP_NAME = "";
    public static String AD_APP_ID = "YOUR_AD_APP_ID";
    public static String AD_APP_KEY = "";
    public static String AD_ID_SPLASH = "YOUR_AD_ID_SPLASH";
    public static String AD_ID_BANNER = "1";
    public static String AD_ID_BANNER2 = "1";
    public static String AD_ID_NATIVE = "YOUR_AD_ID_NATIVE";
    public static String AD_ID_FULLSCREEN_VIDEO = "YOUR_AD_ID_FULLSCREEN_VIDEO";
    public static String AD_ID_HALFSCREEN_VIDEO = "YOUR_AD_ID_HALFSCREEN_VIDEO";
    public static String AD_ID_FULLSCREEN_IMAGE = "YOUR_AD_ID_NATIVE";
    public static String AD_ID_REWARD_VIDEO = "YOUR_AD_ID_REWARD_VIDEO";
    public static String AD_ID_FEED = "1";

    /**
     * These initializers run during class initialization in textual order, after the single-id
     * fields above are set, so each fallback sees the field default; moved above those fields,
     * they would read null.
     */
    public static String[] AD_ID_FEED_ARR = getAdIdFeedArr();
    public static String[] AD_ID_NATIVE_ARR = getAdIdNativeArr();
    public static String[] AD_ID_INTER_ARR = getAdIdInterArr();
    public static String[] AD_ID_HALFINTER_ARR = getAdIdHalfInterArr();
    public static String[] AD_ID_REWARD_ARR = getAdIdRewardArr();
    public static String[] AD_ID_BANNER_ARR = getAdIdBannerArr();

    /**
     * Stays false until init completes, so getId and idIsNull run init lazily on first use and
     * again after any init that threw before its last line.
     */
    private static boolean isInit = false;

    //是否是第三方接SDK游戏
    public static boolean IS_OUT_GAME = false;
    public static String IS_OPEN_DEBUG = "close";
    public static String IS_GAME = "inGame";

    /**
     * In the debug branch, the arrays are rebuilt after the single ids are replaced, because they
     * were built from the old values at class initialization.
     */
    public static void init(){
        if (USE_DEBUG.contains("true")) {
            LogUtils.d("Game is debug");
            CHANNEL = "bytedance_gromore";
            PROMO_CHANNEL = "bytedance";
            AD_CHANNEL = "gromore";
            PROMO_APP_ID = "";
            PROMO_APP_KEY = "1";
            PROMO_APP_NAME = "";
            AD_APP_ID = "YOUR_DEBUG_AD_APP_ID";
            AD_APP_KEY = "";
            AD_ID_SPLASH = "YOUR_AD_ID_SPLASH";
            AD_ID_BANNER = "1";
            AD_ID_BANNER2 = "1";
            AD_ID_NATIVE = "YOUR_DEBUG_AD_ID_NATIVE";
            AD_ID_FULLSCREEN_VIDEO = "YOUR_AD_ID_FULLSCREEN_VIDEO";
            AD_ID_HALFSCREEN_VIDEO = "YOUR_AD_ID_HALFSCREEN_VIDEO";
            AD_ID_FULLSCREEN_IMAGE = "YOUR_AD_ID_NATIVE";
            AD_ID_REWARD_VIDEO = "YOUR_AD_ID_REWARD_VIDEO";
            AD_ID_FEED = "1";

            AD_ID_FEED_ARR = getAdIdFeedArr();
            AD_ID_NATIVE_ARR = getAdIdNativeArr();
            AD_ID_INTER_ARR = getAdIdInterArr();
            AD_ID_HALFINTER_ARR = getAdIdHalfInterArr();
            AD_ID_REWARD_ARR = getAdIdRewardArr();
            AD_ID_BANNER_ARR = getAdIdBannerArr();
        }
        // Every write happens on each call, so values set by initConfig reach the "AS_" keys only
        // when init runs after it.
        SPUtils.put("AS_UMENG_APP_KEY", UMENG_APP_KEY);
        SPUtils.put("AS_ORIENTATION", ORIENTATION);
        SPUtils.put("AS_NEED_AGREEMENT", NEED_AGREEMENT);

        SPUtils.put("AS_CHANNEL", CHANNEL);
        SPUtils.put("AS_PROMO_CHANNEL", PROMO_CHANNEL);
        SPUtils.put("AS_AD_CHANNEL", AD_CHANNEL);

        // These writes replace the two values stored just above, so the stored channels are these
        // literals whatever the fields hold.
        SPUtils.put("AS_PROMO_CHANNEL","bytedance");
        SPUtils.put("AS_AD_CHANNEL","gromore");

        SPUtils.put("AS_PROMO_APP_ID", PROMO_APP_ID);
        SPUtils.put("AS_PROMO_APP_KEY", PROMO_APP_KEY);
        SPUtils.put("AS_PROMO_APP_NAME", PROMO_APP_NAME);

        SPUtils.put("AS_AD_APP_ID", AD_APP_ID);
        SPUtils.put("AS_AD_APP_KEY", AD_APP_KEY);
        SPUtils.put("AS_AD_ID_SPLASH", AD_ID_SPLASH);
        SPUtils.put("AS_AD_ID_BANNER", AD_ID_BANNER);
        SPUtils.put("AS_AD_ID_BANNER2", AD_ID_BANNER2);
        SPUtils.put("AS_AD_ID_NATIVE", AD_ID_NATIVE);
        SPUtils.put("AS_AD_ID_FULLSCREEN_VIDEO", AD_ID_FULLSCREEN_VIDEO);
        SPUtils.put("AS_AD_ID_HALFSCREEN_VIDEO", AD_ID_HALFSCREEN_VIDEO);
        SPUtils.put("AS_AD_ID_FULLSCREEN_IMAGE", AD_ID_FULLSCREEN_IMAGE);
        SPUtils.put("AS_AD_ID_REWARD_VIDEO", AD_ID_REWARD_VIDEO);
        SPUtils.put("AS_AD_ID_FEED", AD_ID_FEED);
        LogUtils.d("AD_ID_NATIVE is "+AD_ID_NATIVE);
        isInit = true;
    }

    /**
     * Rebuilds all six arrays from the current preferences and fields; call it after changing
     * either source, because initConfig refreshes only three of them.
     */
    public static void initArr(){
        AD_ID_FEED_ARR = getAdIdFeedArr();
        AD_ID_NATIVE_ARR = getAdIdNativeArr();
        AD_ID_INTER_ARR = getAdIdInterArr();
        AD_ID_HALFINTER_ARR = getAdIdHalfInterArr();
        AD_ID_REWARD_ARR = getAdIdRewardArr();
        AD_ID_BANNER_ARR = getAdIdBannerArr();
    }

    /**
     * The key should be one of the "AS_" keys written by init, since that is what makes the lazy
     * init call useful.
     */
    public static String getId(String key){
        if(!isInit){
            init();
        }
        return SPUtils.getString(key);
    }

    public static boolean idIsNull(String key){
        if(!isInit){
            init();
        }
        String id = SPUtils.getString(key);
        // "1" serves as the empty marker: with the default AD_ID_BANNER of "1",
        // idIsNull("AS_AD_ID_BANNER") returns true.
        if(id == null || id.equals("1") || id.equals("")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * A stored "feed_id" other than "0" wins over AD_ID_FEED; for example "a,b" yields {"a","b"},
     * while a missing key yields the default "0" and falls back to the field.
     */
    public static String[] getAdIdFeedArr(){
        String[] ids;
        String idData ;
        try {
            String newId = SPUtils.getString("feed_id","0");
            if(!newId.equals("0")){
                idData = newId;
                LogUtils.d("getAdIdFeedArr,newId");
            }else{
                idData = AD_ID_FEED;
            }
            LogUtils.d("getAdIdFeedArr,idData="+idData);
            ids = idData.split(",");
            // split always returns at least one element, so ids[0] exists even for an empty
            // string, which yields {""}.
            LogUtils.d("getAdIdFeedArr,ids="+ids[0]);
        }catch (Exception e){
            // Reached if, for example, the chosen string is null; the result is then a one-element
            // array holding the field, which may itself be null.
            ids=new String[]{AD_ID_FEED};
            LogUtils.e(true,"getAdIdFeedArr error = "+e);
        }
        return ids;
    }

    /**
     * Follows the same override-then-field rule with the "native_id" key and AD_ID_NATIVE.
     */
    public static String[] getAdIdNativeArr(){
        String[] ids;
        String idData ;
        try {
            String newId = SPUtils.getString("native_id","0");
            LogUtils.d("getAdIdNativeArr newId="+newId);
            if(!newId.equals("0")){
                idData = newId;
            }else{
                idData = AD_ID_NATIVE;
                LogUtils.d("getAdIdNativeArr idData="+idData);
            }
            ids = idData.split(",");
        }catch (Exception e){
            ids=new String[]{AD_ID_NATIVE};
            LogUtils.e(true,"getAdIdNativeArr error = "+e);
        }
        return ids;
    }

    /**
     * The interstitial list falls back to AD_ID_FULLSCREEN_VIDEO; it has no field of its own.
     */
    public static String[] getAdIdInterArr(){
        String[] ids;
        String idData ;
        try {
            String newId = SPUtils.getString("inter_id","0");
            if(!newId.equals("0")){
                idData = newId;
            }else{
                idData = AD_ID_FULLSCREEN_VIDEO;
            }
            ids = idData.split(",");
        }catch (Exception e){
            ids=new String[]{AD_ID_FULLSCREEN_VIDEO};
            LogUtils.e(true,"getAdIdInterArr error = "+e);
        }
        return ids;
    }

    /**
     * Uses the "half_inter_id" key with AD_ID_HALFSCREEN_VIDEO, in the same way as the other array
     * builders.
     */
    public static String[] getAdIdHalfInterArr(){
        String[] ids;
        String idData ;
        try {
            String newId = SPUtils.getString("half_inter_id","0");
            if(!newId.equals("0")){
                idData = newId;
            }else{
                idData = AD_ID_HALFSCREEN_VIDEO;
            }
            ids = idData.split(",");
        }catch (Exception e){
            ids=new String[]{AD_ID_HALFSCREEN_VIDEO};
            LogUtils.e(true,"getAdIdHalfInterArr error = "+e);
        }
        return ids;
    }

    public static String[] getAdIdRewardArr(){
        String[] ids;
        String idData ;
        try {
            String newId = SPUtils.getString("reward_id","0");
            if(!newId.equals("0")){
                idData = newId;
            }else{
                idData = AD_ID_REWARD_VIDEO;
            }
            ids = idData.split(",");
        }catch (Exception e){
            ids=new String[]{AD_ID_REWARD_VIDEO};
            LogUtils.e(true,"getAdIdRewardArr error = "+e);
        }
        return ids;
    }

    public static String[] getAdIdBannerArr(){
        String[] ids;
        String idData ;
        try {
            String newId = SPUtils.getString("banner_id","0");
            if(!newId.equals("0")){
                idData = newId;
            }else{
                idData = AD_ID_BANNER;
            }
            ids = idData.split(",");
        }catch (Exception e){
            ids=new String[]{AD_ID_BANNER};
            LogUtils.e(true,"getAdIdBannerArr error = "+e);
        }
        return ids;
    }

    /**
     * Fields change only when the manifest marks the app as "GAME"; any entry that fails to parse
     * becomes "0", so IS_GAME "0" leaves every id untouched.
     */
    public static void initConfig(Context context){

        IS_OPEN_DEBUG = getData(context, "OPEN_DEBUG");
        IS_GAME = getData(context, "IS_GAME");

        if(IS_GAME.equals("GAME")){
            IS_OUT_GAME = true;

            UMENG_APP_KEY = getData(context, "UMENG_APP_KEY");
            PROMO_APP_ID = getData(context, "PROMO_APP_ID");
            PROMO_APP_KEY = getData(context, "PROMO_APP_KEY");

            AD_APP_ID = getData(context, "AD_APP_ID");
            AD_ID_SPLASH = getData(context, "AD_ID_SPLASH");
            AD_ID_BANNER = getData(context, "AD_ID_BANNER");
            AD_ID_NATIVE = getData(context, "AD_ID_NATIVE");
            AD_ID_FULLSCREEN_VIDEO = getData(context, "AD_ID_FULLSCREEN_VIDEO");
            AD_ID_HALFSCREEN_VIDEO = getData(context, "AD_ID_HALFSCREEN_VIDEO");
            AD_ID_FULLSCREEN_IMAGE = getData(context, "AD_ID_FULLSCREEN_IMAGE");
            AD_ID_REWARD_VIDEO = getData(context, "AD_ID_REWARD_VIDEO");
            AD_ID_FEED = getData(context, "AD_ID_FEED");

            // Only the feed, native and interstitial arrays are rebuilt here; call initArr to
            // refresh the half-screen, reward and banner arrays from the new fields.
            AD_ID_FEED_ARR = getAdIdFeedArr();
            AD_ID_NATIVE_ARR = getAdIdNativeArr();
            AD_ID_INTER_ARR = getAdIdInterArr();
        }
    }

    // 读取 manifest meta-data，取 "id_" 之后的部分，失败时返回 "0"
    private static String getData(Context context, String name){
        String value = "0";
        try {
            // Throws if the application has no meta-data bundle, and the following split throws if
            // the entry is missing, since getString then returns null; both cases end in the
            // catch.
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
            // Keeps the text after the first "id_": "pre_id_abc" gives "abc", while a value
            // without "id_" splits into one element, so index 1 throws and the result is "0".
            value = value.split("id_")[1];
        }catch (Exception e){
            value = "0";
            LogUtils.e(true,name + " is error");
        }
        LogUtils.d(name + "="+value);
        return value;
    }
}
