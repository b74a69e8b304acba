/*
 * Holds app-wide constants shared across screens: storage paths under the SD root, fixed request
 * parameters, Intent extra keys, the HTTP success code, and request/result code pairs for
 * startActivityForResult. Two static fields, configs and fxConfigs, are not final and hold parsed
 * configuration objects that any class can read or replace, so their value at any moment depends
 * on which code last assigned them.
 */
package com.wf.wofangapp.manager;

import com.wf.wofangapp.analysis.configs.ConfigsAnalysis;
import com.wf.wofangapp.analysis.esbean.FxConfigsAnalysis;
import com.wishare.fmh.global.FmhConstants;

public class AppContant {
    /**
     * Stays null until some code assigns it, so readers must cope with null before that happens.
     */
    public static ConfigsAnalysis configs ;
    public static FxConfigsAnalysis fxConfigs ;
    
    public static final String AppFileName = "wofangwang";
    /**
     * Built from FmhConstants.APP_SD_ROOT when the class loads, giving that root followed by
     * /wofangwang/; the trailing slash lets later constants append a folder name directly.
     */
    public static final String APP_SD_ROOT_WFMGR = FmhConstants.APP_SD_ROOT + "/" + AppFileName + "/" ;// 文件在SD卡存储的路径
    /**
     * Resolves to the app folder plus apk/, still ending in a slash so a file name can be appended
     * as is.
     */
    public static final String APP_APK_SaveDir   = APP_SD_ROOT_WFMGR + "apk/" ;                          // 应用升级APK保存路径
    // 通用参数
    public static final String APP_TYPE       = "1";                                                // APP类型
    public static final String APP_ID         = "wofangapp";                                            // APP ID
    public static final String AGENT_ID       = "agentId" ;

    // 其他

    public static final String NULL_STRING       = "";
    public static final String RANGE        = "range";
    
    
    // Intent action,定义activity间传值的key
    public static final String AREA_TYPE            = "area";
    /**
     * From here on the keys name Intent extras; the sending and the receiving activity must use
     * the same constant for a value to arrive.
     */
    public static final String RENT                 = "rent" ;
    public static final String SALE                 = "sale" ;
    public static final String ROOM_TYPE            = "roomType" ;
    public static final String DECORATION_TYPE      = "decoration" ;
    public static final String YEAR_TYPE            = "year" ;
    public static final String FLOOR_TYPE           = "floor_type" ;
    public static final String FACE_TYPE            = "face" ;
    public static final String PRICE_CONDITION      = "price" ;
    public static final String WEB_URL              = "weburl" ;
    public static final String CITY_NAME            = "cityName" ;
    public static final String BUILDING_NAME        = "buildingName" ;
    public static final String MAP_LNG              = "maplng" ;
    public static final String MAP_LAT              = "maplat" ;
    public static final String FEATURE_TAG          = "featureTag" ;
    /**
     * Holds the same string, buildingName, as BUILDING_NAME, so both constants read and write the
     * same Intent extra.
     */
    public static final String FEATURE_TITLE        = "buildingName" ;
    public static final String BUILDING_ID          = "buildingId";
    public static final String BUSINESS_TYPE        = "type";
    public static final String POSITION             = "POSITION";
    public static final String PHOTO_LIST           = "photoList";
    public static final String ASK_ID               = "askId";
    public static final String CATEGORY             = "category";
    public static final String CITY_ID              = "cityId";
    public static final String FX_CITY_ID           = "fxCityId";
    public static final String COMMUNITY_ID         = "communityId";


    // HTTP Request，请求值
    public static final String REQUEST_SUCCESS       = "10000";


    // 微信appid
    public static final String WX_APP_ID       = "YOUR_WX_APP_ID";


    // startActivityForResult使用
    public static final int REQUEST_HOME_TO_HOMECITY                         = 1001;
    /**
     * Each request code in the 1000s pairs with the result code exactly 1000 higher, for example
     * 1001 with 2001; a new pair should keep both numbers distinct from the existing ones.
     */
    public static final int RESULT_HOME_TO_HOMECITY                          = 2001;
    public static final int REQUEST_SH_TO_HOMECITY                           = 1002;
    public static final int RESULT_SH_TO_HOMECITY                            = 2002;
    public static final int REQUEST_NH_TO_HOMECITY                           = 1003;
    public static final int RESULT_NH_TO_HOMECITY                            = 2003;
    public static final int REQUEST_AB_TO_HOMECITY                           = 1004;
    public static final int RESULT_AB_TO_HOMECITY                            = 2004;
    public static final int REQUEST_ASK_TO_SEARCH                            = 1005;
    public static final int RESULT_ASK_TO_SEARCH                             = 2005;
    public static final int REQUEST_NFIND_TO_SEARCH                          = 1006;
    public static final int RESULT_NFIND_TO_SEARCH                           = 2006;
    public static final int REQUEST_ES_TO_SEARCH                             = 1007;
    public static final int RESULT_ES_TO_SEARCH                              = 2007;


    /**
     * Not final, so unlike the constants around it this key can be reassigned at run time.
     */
    public static String WHICH_ACT = "whichAct";
    // 数值常量
    public static final int ZERO                                             = 0;

}
