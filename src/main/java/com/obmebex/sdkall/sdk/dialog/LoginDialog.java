/*
 * Builds the login dialog in code: account and password fields, a login button, and a link that
 * switches the dialog to a one-tap registration layout. Both the login button and the registration
 * button read and check the fields on the UI thread, then call UserManager on a new worker thread.
 * Failures return to the UI through mHandler as message 3. Success goes through onPostLogin, which
 * fills the callback info and a new session, stores them, reports to the listener and closes the
 * dialog. The static user and registLayout and the volatile quickJson are shared between the click
 * handlers, the worker threads and mHandler.
 */
package com.obmebex.sdkall.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.sdk.LoginCallbackInfo;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.common.executor.AsyncTaskExecInterface;
import com.obmebex.sdkall.sdk.common.executor.AsyncTaskExecManager;
import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.Print;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.interfaces.OnLoginListener;
import com.obmebex.sdkall.sdk.ui.RegistLayout;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.LogUtil;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.NetworkImpl;
import com.obmebex.sdkall.sdk.util.OtherManager;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.TSession;
import com.obmebex.sdkall.sdk.util.Utils;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginDialog extends Dialog implements View.OnClickListener {
	private static final String CLASS_NAME = "LoginDialog";
	public Context mContext;
	private String mUserAccount;
	private String mPassword;
	private final OnLoginListener loginListener;
	private final int mWhatCallback;
	private EditText editAccount, editPwd;
	private final AsyncTaskExecInterface mAsyncTaskExecInterface;
	/**
	 * Login result fields; onPostLogin fills them from user on success and sets statusCode to -1
	 * otherwise.
	 */
	private final LoginCallbackInfo lbi;
	/**
	 * Starts as an empty User, so the back key has a non-null object to report even before any
	 * login. The worker threads later replace it with the parsed user, which after a failed quick
	 * login can be null.
	 */
	private User callbackUser;
	/**
	 * Static, so it is shared by every instance and written by whichever worker thread finished
	 * last; mHandler case 1 and onPostLogin read it.
	 */
	static User user;

	// 注册布局
	private static RegistLayout registLayout;
	/**
	 * Holds the quick-login response. The registration thread passes whatever it holds at that
	 * moment to registerQuick, which is null until the quick-login thread has stored its result.
	 */
	volatile JSONObject quickJson; // 注册，由一键注册线程写入
	UserManager um;

	private AutoLoginDialog autoDialog;
	public LoginDialog(Context context, OnLoginListener loginListener, int what) {
		super(context);
		// Window features must be requested before any content is added, so this has to stay ahead
		// of InitUI, which calls addContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mContext = context;

		mAsyncTaskExecInterface = new AsyncTaskExecManager().build();
		lbi = new LoginCallbackInfo();
		callbackUser = new User();

		this.loginListener = loginListener;
		InitUI(context);
		mWhatCallback = what;
		setCanceledOnTouchOutside(false);
		// 本次会话记住的用户名密码
		if (XXwanAppService.mSession != null) {
			mUserAccount = XXwanAppService.mSession.userAccount;
			mPassword = XXwanAppService.mSession.password;

			editAccount.setText(mUserAccount);
			editPwd.setText(mPassword);
		}

		// 记住的当前用户名密码
		if (UserDeclare.getUser(context) != null) {
			mUserAccount = UserDeclare.getUser(context).getUsername();
			// Reads the same name and key pair that onPostLogin writes the password under.
			mPassword = SharedPreferencesUtils.getString(mContext, "mpwd",
					"pwd");
			LogUtil.log("mPassword---->>>>" + (mPassword == null ? "null" : "******"));
			editAccount.setText(mUserAccount);
			editPwd.setText(mPassword);
		}

	}

	/**
	 * 初始化布局
	 */
	private void InitUI(Context context) {
		int h_padding = DimensionUtil.dip2px(getContext(), 30);
		int v_padding = DimensionUtil.dip2px(getContext(), 10);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// Arguments are left, top, right, bottom, so this gives 10dp at the sides and 30dp at the
		// top and bottom.
		layout.setPadding(v_padding, h_padding, v_padding, h_padding);
		layout.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(Color.WHITE, Color.WHITE, 7, 0));
		// 添加登录标题
		TextView textTitle = new TextView(mContext);
		textTitle.setText("");
		textTitle.setBackgroundColor(Color.TRANSPARENT);
		textTitle.setTextSize(22);
		textTitle.setTextColor(0xff333333);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layout.addView(textTitle, layoutParams);
		//灰线
		View line=new View(getContext());
		line.setBackgroundColor(0xff333333);
		LayoutParams lineParams = new LayoutParams(
				DimensionUtil.dip2px(getContext(), 320), 1);
		layout.addView(line, lineParams);
		// 用户账号
		LinearLayout user_layout = new LinearLayout(getContext());
		int layout_b = DimensionUtil.dip2px(getContext(), 10);
		user_layout.setPadding(layout_b, layout_b, layout_b, layout_b);
		user_layout.setGravity(Gravity.CENTER);
		LayoutParams layoutParamsName = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView username = new TextView(getContext());
		username.setText("帐号:");
		username.setTextColor(0xff333333);
		username.setTextSize(18);
		user_layout.addView(username, layoutParamsName);
		// 账号
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				400, LayoutParams.WRAP_CONTENT);
		editParams.weight = 1;
		editParams.leftMargin = DimensionUtil.dip2px(getContext(), 10);
		editAccount = new EditText(mContext);
		editAccount.setTextColor(Color.BLACK);
		editAccount.setSingleLine();
		editAccount.setEnabled(true);
		user_layout.addView(editAccount, editParams);
		// Shares the title's WRAP_CONTENT, centred LayoutParams object with the password row, so
		// editing that object changes all three rows.
		layout.addView(user_layout, layoutParams);
		// 用户密码
		LinearLayout pwd_layout = new LinearLayout(getContext());
		pwd_layout.setPadding(layout_b, layout_b, layout_b, layout_b);
		pwd_layout.setGravity(Gravity.CENTER);
		pwd_layout.setOrientation(LinearLayout.HORIZONTAL);
		// 设置文字
		TextView password = new TextView(getContext());
		password.setText("密码:");
		password.setTextColor(0xff333333);
		password.setTextSize(18);
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pwd_layout.addView(password, Params);
		// 密码
		LinearLayout.LayoutParams editPwdParams = new LinearLayout.LayoutParams(
				400,LayoutParams.WRAP_CONTENT);
		editPwdParams.weight = 1;
		editPwdParams.leftMargin = DimensionUtil.dip2px(getContext(), 10);
		editPwd = new EditText(mContext);
		editPwd.setSingleLine();
		editPwd.setEnabled(true);
		pwd_layout.addView(editPwd, editPwdParams);
		layout.addView(pwd_layout, layoutParams);

		LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 立即登陆
		Button loginButton = new Button(getContext());
		loginButton.setText("立 即 登 录");
		loginButton.setTextColor(Color.WHITE);
		loginButton.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(
				0xffffa500, 0xffffa500, 7, 0));
		layout.addView(loginButton, layoutParamsButton);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mUserAccount = editAccount.getText().toString();
				mPassword = editPwd.getText().toString();

				// Checks run on the UI thread so their toasts can be shown directly; only the
				// network call is moved to a worker thread.
				if (checkAccountAndPwd(mUserAccount, mPassword)) {
					Print.out("------登录请求----");
					new Thread(new Runnable() {

						@Override
						public void run() {
							UserManager um=new UserManager(mContext);
							JSONObject userJson = um.login(mUserAccount, mPassword);
							Print.out("userJson---->>"+userJson);					
							user=um.parseJSON(userJson);
							// A null user means there was no usable response and the network
							// message is shown. A user with an empty username carries the server's
							// own message. In both cases the dialog stays open.
							if (user == null || TextUtils.isEmpty(user.getUsername())) {// 网络出错或帐号密码错误，留在登录框
								// Toasts cannot be shown from this worker thread, so the message
								// is sent to mHandler as what 3 with the text in obj.
								mHandler.obtainMessage(3, user == null ? "登录失败，请检查网络设置" : user.getMessage()).sendToTarget();
								return;
							}
							UserManager.currentUser = user;						
							callbackUser=user;
							Print.out("User---->>"+user.toString());	
							
							// These persistence steps run before onPostLogin so the stored user
							// and the auto-login flag are in place before the listener hears of
							// the login.
							um.saveDataToXML(userJson, user.getUsername());							
							OtherManager.rememberCurrentUserName(mContext, user.getUsername());
							OtherManager.setAuto(mContext, true);
							UserDeclare.setUser(user);
							UserDeclare.saveUserToSP(mContext, userJson);							
							LogUtil.log("------- ID_REGIST ------end ");
							// Called on this worker thread, so the listener's loginResult also
							// runs off the UI thread.
							onPostLogin(true);
						}
					}).start();
					
				}
			}
		});
		// 版本号
		TextView v = new TextView(getContext());
		v.setText("版本号：" + Constants.SDKVERSION);
		v.setTextColor(Color.RED);
		v.setGravity(Gravity.CENTER);
		v.setPadding(0,20,0,0);
		LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Built and added but hidden, so it takes no space in the layout.
		v.setVisibility(View.GONE);
		layout.addView(v, v_params);
		//注册
		TextView toRegist=new TextView(getContext());
		toRegist.setText("没有账号？点击一键注册>>");
		toRegist.setTextColor(Color.RED);
		toRegist.setGravity(Gravity.CENTER);
		toRegist.setPadding(0,40,0,0);
		LinearLayout.LayoutParams layoutparams_regist = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(toRegist, layoutparams_regist);
		toRegist.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				registLayout = new RegistLayout(mContext);
				// This dialog's onClick receives the registration layout's button clicks
				// (agreement and register).
				registLayout.setMbtnListener(LoginDialog.this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						um=new UserManager(mContext);
						// Asks the server for generated credentials; the result is kept in
						// quickJson for the later registerQuick call.
						quickJson=um.quickLogin();
						Print.out("quickJson---->>>>"+quickJson);		
						user=um.parseJSON(quickJson);
						// currentUser and callbackUser are set before the null check, so a failed
						// quick login leaves both null.
						UserManager.currentUser = user;						
						callbackUser=user;
						if(user == null)return;
						Print.out("User---->>"+user.toString());	
						// Message 1 fills the registration fields with the generated username and
						// password on the handler's thread.
						mHandler.sendEmptyMessage(1);
					}
				}).start();
				// Swaps the content right away without waiting for the thread, so the fields stay
				// empty until message 1 arrives.
				setContentView(registLayout);
				
			}
		});
		
		addContentView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	/**
	 * Created with the no-argument constructor during construction, so it is bound to the looper
	 * of the thread that builds the dialog. Message 1 fills the registration fields from user, 2
	 * hides the dialog and 3 shows msg.obj as a toast.
	 */
	public Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i("tag","------------> msg.what = "+msg.what);
			switch (msg.what) {
			case 1:
				registLayout.editAccount.setText(user.getUsername());
				registLayout.editPwd.setText(user.getPassword());
				break;
			case 2:
				hide();
				break;
			case 3:
				toast((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case RegistLayout.ID_AGREEMENT:// 服务协议
			UserAgreementDialog agreementDialog = new UserAgreementDialog(
					(Activity) mContext, 1);
			agreementDialog.setCanceledOnTouchOutside(true);
			agreementDialog.setTitle("用户协议");
			agreementDialog.setLoadUrl("http://sdk.example/protocol.html");
			agreementDialog.show();
			break;
		case RegistLayout.ID_REGIST:// 注册用户
			
			// Registration needs the agreement flag stored under "service"/"isReadService" to be
			// true; otherwise it stops with a toast.
			if (!SharedPreferencesUtils.getBoolean(mContext, "service",
					"isReadService")) {
				Toast.makeText(mContext, "请勾选服务协议", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!NetworkImpl.isNetworkConnected(mContext)) {
				Utils.toastInfo(mContext, "网络连接失败，请检查网络设置");
				return;
			}
			// 验证用户名
			mUserAccount = registLayout.getUserAccount();
			mPassword = registLayout.getPassword();
			
			// The && keeps the account non-null and non-empty before checkRegisteAndAccount calls
			// trim on it.
			if(checkAccountAndPwd(mUserAccount, mPassword) && checkRegisteAndAccount(mUserAccount)){
				new Thread(new Runnable() {
					
					@Override
					public void run() {							
						um=new UserManager(mContext);
						JSONObject json = um.registerQuick(quickJson, mUserAccount, mPassword);
						user=um.parseJSON(json);
						if (user == null || TextUtils.isEmpty(user.getUsername())) {
							mHandler.obtainMessage(3, user == null ? "注册失败，请检查网络设置" : user.getMessage()).sendToTarget();
							return;
						}
						UserManager.currentUser = user;	
						callbackUser=user;
						um.saveDataToXML(json, user.getUsername());
						OtherManager.rememberCurrentUserName(mContext, user.getUsername());
						OtherManager.setAuto(mContext, true);
						UserDeclare.setUser(user);
						UserDeclare.saveUserToSP(mContext, json);
						LogUtil.log("------- ID_REGIST ------end ");
						// Same success path as the login button: store the user, enable
						// auto-login, then onPostLogin from this worker thread.
						onPostLogin(true);	
					}
				}).start();				
			}
			break;
		}
	}
	private void toast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 登录界面验证 验证用户名密码
	 */
	public boolean checkAccountAndPwd(String username, String password) {
		// Checks run in order and stop at the first failure with one toast: empty account, empty
		// password, password rules from Utils.validPassWord, then network. For example, account
		// "abc" with an empty password shows only the password prompt.
		if (username == null || username.length() == 0) {
			toast("请输入帐号");
			return false;
		}
		if (password == null || password.length() == 0) {
			toast("请输入密码");
			return false;
		}
		Pair<Boolean, String> pair = Utils.validPassWord(password);
		if (!pair.first) {
			toast(pair.second);
			return false;
		}
		if (!NetworkImpl.isNetworkConnected(mContext)) {
			toast("网络连接失败，请检查网络设置");
			return false;
		}

		return true;
	}

	/**
	 * 注册界面验证
	 */
	public boolean checkRegisteAndAccount(String username) {

		// The caller must pass a non-null name, because trim below would throw on null.
		Pair<Boolean, String> pair = Utils.validUserName(username);
		if (!pair.first) {
			toast(pair.second);
			return false;
		}

		// Trims first, so " 12345 " is rejected as all digits while "a123" passes.
		if (username.trim().matches("^[0-9]+$")) {
			toast("帐号不能为纯数字");
			return false;
		}
		return true;
	}

	/**
	 * Runs the task through the executor and shows an AutoLoginDialog; cancelling that dialog
	 * cancels the task with interruption.
	 */
	private <T> void startTask(final AsyncTask<T, ?, ?> task, String dialogMsg,
			T... params) {
		autoDialog = new AutoLoginDialog(mContext);
		mAsyncTaskExecInterface.execute(task, params);
		autoDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (!task.isCancelled()) {
							task.cancel(true);
						}
					}
				});
		showDialog();
	}

	/**
	 * Success with a listener copies the user into lbi and a new XXwanAppService.mSession, saves
	 * the session through TSession and stores the password. productId is fixed at 22 in both.
	 * tokenId and sessionId both take the access token. Any other case only sets statusCode to -1.
	 */
	public void onPostLogin(boolean success) {
		if (success && loginListener != null) {
			lbi.userName = user.getUsername();
			lbi.timestamp = user.getLogintime();
			lbi.statusCode = 0;
			lbi.sign = user.getSign();
			lbi.tokenId = user.getAccesstoken();
			lbi.productId = 22;
			lbi.sessionId = user.getAccesstoken();
			lbi.gmUid = user.getUserid();
			XXwanAppService.mSession = new Session();
			// 得到session对象
			XXwanAppService.mSession.userAccount = user.getUsername();
			XXwanAppService.mSession.loginTime = user.getLogintime();
			XXwanAppService.mSession.sign = user.getSign();
			XXwanAppService.mSession.tokenId = user.getAccesstoken();
			XXwanAppService.mSession.productId = 22;		
			XXwanAppService.mSession.gmUid = user.getUserid();
			XXwanAppService.mSession.password = user.getPassword();
			TSession.getInstance(mContext).update(XXwanAppService.mSession);
			
			// 记住密码
			SharedPreferencesUtils.setString(mContext, "mpwd","pwd",user.getPassword());
			
			Logger.d(CLASS_NAME, "callbackUser---->" + callbackUser.toString());
		} else {
			lbi.statusCode = -1;
		}
		// Code 0 is reported whenever callbackUser is non-null, whichever branch ran above.
		if (callbackUser != null) {
			loginListener.loginResult(0, callbackUser);
		}
		if (success) {
			((Activity) mContext).runOnUiThread(new Runnable() {
			
				@Override
				public void run() {// 关闭登录框
					LoginDialog.this.dismiss();
				}
			});			
			mHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Builds a Message carrying callbackUser under the what code given to the constructor and logs
	 * the user.
	 */
	private void sendCallbackInfo() {
		if (lbi != null && loginListener != null) {
			Message msg = Message.obtain();
			msg.obj = callbackUser;
			msg.what = mWhatCallback;

			Logger.d(CLASS_NAME, "lbi---->" + callbackUser.toString());
		}
	}

	public void hideDialog() {
		// Cancelling the dialog also fires the cancel listener set in startTask, which cancels its
		// task.
		if (autoDialog != null && autoDialog.isShowing()) {
			autoDialog.cancel();
		}
	}

	private void showDialog() {
		if (autoDialog != null) {
			autoDialog.show();			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports code -26 with the current callbackUser, which may still be the empty User
		// or null, then closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loginListener.loginResult(-26, callbackUser);
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
