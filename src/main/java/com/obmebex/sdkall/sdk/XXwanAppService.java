/*
 * Background service whose every start runs autoLoginUser, whether the start arrives through
 * onStartCommand or the older onStart. It returns START_STICKY so the system may restart it.
 * autoLoginUser puts the first saved TSession session into the static mSession. When there is
 * none, it builds a session from the account and password pair Utils reads from the SD card and
 * saves it through TSession. isLogin caches the preference login flag in a static field.
 */
package com.obmebex.sdkall.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Pair;

import com.obmebex.sdkall.sdk.entity.Notice;
import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.TSession;
import com.obmebex.sdkall.sdk.util.Utils;

public final class XXwanAppService extends Service {
	private static final String CLASS_NAME = XXwanAppService.class.getSimpleName();
	public static Session[] sessions;
	public static Session mSession;
	public static Context mContext;
	public static Notice notice;

	public static PayChannelList[] mPayChannelList;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleCommand();
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		handleCommand();
	}

	@Override
	public void onDestroy() {
		stopForeground(false);
		Logger.d(CLASS_NAME, "CmgeAppService onDestroy");
		super.onDestroy();
	}

	void handleCommand() {
		autoLoginUser(this);
	}

	/**
	 * 自动登录
	 */
	protected static void autoLoginUser(Context ctx) {

		TSession tSession = TSession.getInstance(ctx.getApplicationContext());
		sessions = tSession.getAllSessions();
		// An array of two or more sessions still uses only the first.
		if (sessions != null && sessions.length > 0) {
			mSession = sessions[0];
			Logger.d(CLASS_NAME, "mSession----------->" + mSession.toString());
		}
		// mSession is static and is not reset here, so a session from an earlier run is kept when
		// TSession returns none.
		if (mSession == null) {
			// 从sd卡上获得帐号
			Pair<String, String> cmgeAccount = Utils.getAccountFromSDcard();
			if (cmgeAccount != null) {
				mSession = new Session();
				mSession.userAccount = cmgeAccount.first;
				mSession.password = cmgeAccount.second;
				// Only a non-null account pair creates and stores a session; otherwise mSession
				// stays null.
				tSession.update(mSession);
			}
		}
	}
	/** 判断是否已经登陆 **/
	public static boolean isLogin = false;

	public static boolean isLogin(Context context) {
		// Only a false cached value triggers a preference read; once true, it is returned without
		// rereading.
		if (!isLogin) {
			isLogin = SharedPreferencesUtils.getBoolean(context, "dq", "cmge_isLogin");
		}
		return isLogin;
	}
}
