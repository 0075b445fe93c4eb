/*
 * Shared string keys and numeric codes used by the SDK's requests: request parameter names, keys
 * into the settings Properties that name endpoint paths, intent and broadcast strings, request and
 * result codes, and local file names. Several names carry the same string, such as TOKEN and
 * token, USERID and OPEN_ID, USERNAME and GAME_USERID, and CREATETIME and TIMESTAMP. A map put
 * under either name of such a pair therefore replaces the other. Apart from flag, every member is
 * a compile-time constant.
 */
package com.obmebex.sdkall.sdk.http;

public class Constants {
	

	public static final String ANDROID = "android";
	/**
	 * Like the other *_url values, RANK_URL is a key into the settings file, not an address;
	 * BillingManager shows the pattern, looking up such a key with getProperty and appending the
	 * result to the domain host.
	 */
	public static final String RANK_URL = "rank_url";
	public static final String ROWS = "rows";

	public static final String SPECIALGAME = "daojianol";

	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String EMAIL = "email";

	public static final String APPID = "appid";
	public static final String PLATFORM = "platform";
	public static final String TIMESTAMP = "timestamp";
	/**
	 * BillingManager always puts this key last, after Signature.parse has read the rest of the
	 * map.
	 */
	public static final String SIGN = "sign";
	public static final String DATA = "data";
	public static final String GAMEACTIVITY = "gameactivity";
	public static final String INSTRUCT = "instruct";

	public static final String CODE = "code";
	public static final String RETCODE = "retcode";
	public static final String RETMSG = "retmsg";
	public static final String GRANT_TYPE = "grant_type";
	/**
	 * One comma-joined scope string that is passed as a single value, not as a list.
	 */
	public static final String SCOPE_USERINFO = "get_simple_userinfo,add_topic";


	public static final String LOGINACTIVITY = "loginactivity";
	public static final String SHAREBOARDACTIVITY = "ShareBoardActivity";

	
	public static final String token = "token";
	/**
	 * TOKEN and token hold the same text, so either name yields the same key.
	 */
	public static final String TOKEN = "token";
	public static final String CONFIG = "config";
	public static final String PREFIX_URL = "prefix_url";
	/**
	 * These keys name endpoints in the settings Properties; the trailing comments give the
	 * operation each endpoint serves.
	 */
	public static final String change_password_url = "change_password_url";//更改密码
	public static final String change_password_auto_url = "change_password_auto_url";//更改自动登录的密码
	public static final String SUBMITI_SSUES_URL = "submiti_ssues_url";//问题提交
	public static final String GET_SERVICE_TYPE_URL = "get_service_type_url";//问题类型
	public static final String GET_COM_QUESTIONS_URL = "get_com_questions_url";//获取常见问题
	public static final String APITIMEURL = "api_time_url";
	/**
	 * Unlike the property keys, these four are complete endpoint addresses used as they are.
	 */
	public static final String SNS_AUTH = "https://api.weixin.qq.com/sns/auth";
	public static final String SNS_OAUTH2_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
	public static final String SNS_OAUTH2_REFRESH_TOKEN = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
	public static final String SNS_USERINFO = "https://api.weixin.qq.com/sns/userinfo";
	public static final String VERICODE = "veriCode";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String REFRESH_TOKEN = "refresh_token";
	public static final String OPENID = "openid";
	/**
	 * Written in hex: SUCCESS is decimal 4 and GAME_LIST_SUCCESS_CODE is decimal 16, not 10.
	 */
	public static final int SUCCESS = 0x004;
	public static final int GAME_LIST_SUCCESS_CODE = 0x010;
	public static final String TARGET = "target";
	public static final String AD_LIST_URL = "ad_list_url";
	public static final String PVC = "pvc";
	public static final String LANG = "lang";
	public static final String DESCRIPTION = "description";
	public static final String CHANNEL = "channel";
	public static final String LOGIN = "login";
	public static final String REGIST = "regist";
	public static final String REGIST_AUTO = "autoRegist";
	public static final String LOGIN_AUTO = "autoLogin";
	public static final String NICKNAME = "nickname";
	public static final String SEX = "sex";
	public static final String PHONEID = "phoneid";
	public static final String PHONENUM = "phoneNum";//手机号码
	public static final String VALSMSCODE_URL = "val_sms_code_url";//验证短信验证码
	public static final String MOBILE = "mobile";//手机号码
	public static final String KEY="key";
	public static final String login_url = "login_url";
	public static final String login_auto_url = "login_auto_url";
	public static final String IGNORE_CHANGE_URL = "ignore_change_url";//忽略改密
	public static final String GETSMSCODE_URL = "get_sms_code_url";//获取短信验证码	
	public static final String AGREEMENT_URL = "agreement_url";//注册协议
	/**
	 * FORGET_PASSWORD_URL and forget_password_url are the same string.
	 */
	public static final String FORGET_PASSWORD_URL = "forget_password_url";
	public static final String forget_password_url = "forget_password_url";
	public static final String GAME_LIST_URL = "game_list_url";
	public static final String SHARE_RECORD_URL = "share_record_url";
	public static final String DOWNLOAD_RECORD_URL = "download_record_url";
	public static final String register_url = "register_url";
	public static final String register_quick_url = "register_quick_url";
	public static final String LOGIN_OTHER_UCAPP_URL = "login_other_ucapp_url";
	public static final String openid_url = "openid_url";
	public static final String forgetPassword = "forgetPassword";
	public static final String changePassword = "changePassword";
	public static final String newpassword = "newpassword";
	public static final String changeAutoPassword = "changeAutoPassword";
	public static final String PAY_RESULT = "com.quanyou.pay_result";
	/**
	 * GAME_USERID is "username", the same key as USERNAME.
	 */
	public static final String GAME_USERID = "username";
	
	/**
	 * The block from here to SIGNTRUE_DATA holds the field names that BillingManager writes into
	 * order_data and the deposit posts.
	 */
	public static final String ACTION = "action";
	public static final String AGENTORDER = "agentOrder";
	public static final String CURRENCY = "currency";
	public static final String AMOUNT = "amount";
	public static final String SKU = "sku";
	public static final String OID = "oid";
	/**
	 * CREATETIME is "timestamp", so it shares its text with TIMESTAMP.
	 */
	public static final String CREATETIME = "timestamp";
	public static final String ROLE = "role";
	public static final String ITEMTYPE = "itemType";
	public static final String GOLD = "gold";
	public static final String AGENTMONEY = "agentMoney";
	public static final String GAME = "game";
	public static final String SERVER = "server";
	public static final String PAYTIME = "payTime";
	public static final String CALLBACKINFO = "callbackInfo";
	public static final String VERIFYKEY = "verifykey";
	/**
	 * These names carry store signature data as "signtrue" and "signtrue_data"; they are separate
	 * from SIGN, which holds the request's own signature.
	 */
	public static final String SIGNTRE = "signtrue";
	public static final String SIGNTRUE_DATA = "signtrue_data";
	
	/**
	 * Binding state is compared as the strings "0" and "1", not as numbers.
	 */
	public static final String UNBINDED = "0";//未绑定
	public static final String BINDED = "1";//已绑定
	
	public static final String USERID = "userid";
	/**
	 * OPEN_ID shares the text "userid" with USERID.
	 */
	public static final String OPEN_ID = "userid";
	public static final String OPEN_ACTION_VALUE = "openLogin";
	public static final String OPENLOGIN_URL = "openLogin_url";
	/**
	 * OPENID_VALUE and FACEBOOK hold the same string.
	 */
	public static final String OPENID_VALUE = "facebook";
	public static final String FACEBOOK ="facebook";//Facebook
	public static final String QQ = "qq";//QQ
	public static final String WECHAT = "wechat";//微信
	public static final String WEIXIN = "weixin";//微信
	public static final String MID = "mid";
	public static final String TID = "tid";
	public static final String TIME = "time";
	public static final String newemail = "newemail";
	
	public static final String GAME_DETAIL_URL = "game_detail_url";
	public static final String SID = "sid";
	public static final String NEXT = "next";

	/**
	 * A run of consecutive failure codes from 4001 to 4006; each value is distinct.
	 */
	public static final int ACTION_FAIL = 4001;
	public static final int OID_FAIL = 4002;//订单号获取失败
	public static final int AOID_FAIL = 4003;
	public static final int MONEY_FAIL = 4004;
	public static final int SDK_GAME_FAIL = 4005;
	public static final int SDK_GAME_SCALE_FAIL = 4006;
	
	public static final String TYPE = "type";
	public static final String CALLNUMBER = "callnumber";
	
	public static final String ISSUBMIT= "isSubmit";
	
	/**
	 * The only mutable member: a public static shared by all code in the process, with no
	 * synchronization in this class.
	 */
	public static boolean flag = true;
	
	public static final String OTOPGAME_FILE = "otopGame";
	public static final String OUTORECEIVE = "otopgame.sdk.receive.OUTORECEIVE";
	public static final String OUTOSERVICE = "otopgame.sdk.service.OUTOSERVICE";
	
	
	public static final String ACCESSTOKEN = "accesstoken";
	public static final String CALLBACK = "callback";
	public static final String CONTENT = "content";
	public static final String OPENINFO = "openinfo";
	public static final String OPENIDINFO = "openidinfo";
	public static final String OPENIDCHANNEL = "openidchannel";
	public static final String OPENUID ="openuid";
	
	
	
	public static final String intentFilter = "com.xunle.action.broadcast";
	
	
	//分享参数
    public static final String PARAM_APPNAME = "appName";
    public static final String PARAM_IMAGE_URL = "imageUrl";
    public static final String PARAM_TARGET_URL = "targetUrl";
    public static final String PARAM_SUMMARY = "summary";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_APP_SOURCE = "appSource";
	
    
    /**
     * Dialog id; a value of 1 here is separate from the request and result codes below.
     */
    public static final int LOADING_DIALOG = 1;
    
    //绑定账户请求
	public static final String BINDING_ACCOUNT_URL = "binding_account_url";
	/**
	 * Request and result codes 10020 to 10022 are distinct, so a result handler can tell them
	 * apart.
	 */
	public static final int BINDING_RESULT_CODE = 10022;
	public static final int DETAIL_REQUEST_CODE = 10020;
	public static final int DETAIL_RESULT_CODE = 10021;
	
	//充值记录
	public static final String DEPOSITS_URL = "deposits_url";

	public static final String LOCK = "xunlecompanylock" ;
	
	//根据类型存储文件
	public static final String SDFileName="xlcompany";
	//根据用户名存储文件
	public static final String SDUserName="user";
	//存储路径
	public static final String SDPath="_2y9y/tmp";

}
