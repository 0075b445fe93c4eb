/*
 * Runs the login and registration screens of an SDK inside a host Activity. The static start call
 * stores the caller's Handler and message code and launches LoginActivity. onCreate then moves
 * those values into instance fields and shows the login layout. Screens are kept as a stack of
 * Views: pushing one makes it the content view, and popping returns to the previous one. Popping
 * the last screen posts a LoginCallbackInfo to the caller's Handler and finishes the activity.
 * onClick validates input, calls UserManager, and stores the parsed User in
 * UserManager.currentUser; the quick-registration reply is kept in quickJson for the later
 * register call.
 */
package com.obmebex.sdkall.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.LoginActivity;
import com.obmebex.sdkall.sdk.LoginCallbackInfo;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.adapter.PopupWinAdapter;
import com.obmebex.sdkall.sdk.common.executor.AsyncTaskExecInterface;
import com.obmebex.sdkall.sdk.dialog.AutoLoginDialog;
import com.obmebex.sdkall.sdk.entity.BindCheckPojo;
import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.interfaces.IActivity;
import com.obmebex.sdkall.sdk.ui.LoginLayout;
import com.obmebex.sdkall.sdk.ui.RegistLayout;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.LogUtil;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.MyApplication;
import com.obmebex.sdkall.sdk.util.NetworkImpl;
import com.obmebex.sdkall.sdk.util.OtherManager;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.TSession;
import com.obmebex.sdkall.sdk.util.Utils;

import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

/**
 * 类描述：提供登录、注册所使用的activity
 */
public class LoginActivityImpl implements IActivity, View.OnClickListener {
    /**
     * Log tag used by onActivityResult and sendCallbackInfo.
     */
    private static final String CLASS_NAME = "LoginActivityImpl";
    private View mCurrentView;
    /**
     * The top of this stack is always the View currently set as content; onCreate pushes the login
     * layout first, and popViewFromStack never removes that bottom entry.
     */
    private final Stack<View> mViewStack = new Stack<View>();
    private PopupWinAdapter adapter;
    /**
     * Handled in onClick exactly like the register screen's back button.
     */
    public static final int ID_LOGIN_EXIT = 10001;

    public Activity mActivity;

    /**
     * activity传递过来的Context
     */
    public static Context mContext;

    public RegistLayout registLayout;
    public LoginLayout loginLayout;

    /**
     * 用户账户及密码
     */
    public String mUserAccount, mPassword;
    public AutoLoginDialog autoDialog;
    public BindCheckPojo bindCheckPojo;

    private boolean showWindow = true;
    public PopupWindow pWindow;

    /**
     * Starts at statusCode -2 in onCreate and is set to -1 by onPostLogin; it is sent as
     * Message.obj to the caller's Handler.
     */
    private LoginCallbackInfo lbi;// 回调信息
    /**
     * Static handoff of the caller's Handler from start() to onCreate, which copies it to
     * mHandlerCallBack and clears it.
     */
    private static Handler mCallback;
    private Handler mHandlerCallBack;  // activty中传递过来的handler
    /**
     * Read from the "what" extra (default 0) and used as Message.what in sendCallbackInfo.
     */
    private int mWhatCallback;

    private AutoCountdown autoCountdown;

    private AsyncTaskExecInterface mAsyncTaskExecInterface;

    /**
     * Filled when the register screen opens and passed to registerQuick on submit, so it links the
     * prefilled account to the registration.
     */
    private JSONObject quickJson;// 一键注册返回的数据，注册时保存


    public LoginActivityImpl(Activity activity) {
        mActivity = activity;
    }


    /**
     * The handler and context go into static fields, so a second start() before onCreate runs
     * replaces the first caller's handler. NEW_TASK lets a non-Activity context launch the
     * activity.
     */
    public static void start(Context context, Handler callback, int what) {
        mCallback = callback;
        mContext = context;
        Intent intent = new Intent();
        intent.putExtra("what", what);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 首次进入该activity的回调
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(mActivity);// 管理 activity
        // Defaults to 0 when the launch intent has no "what" extra.
        mWhatCallback = mActivity.getIntent().getIntExtra("what", 0);
        mHandlerCallBack = mCallback;
        // Clearing the static keeps later launches from reusing this handler.
        mCallback = null;// 释放资源
        lbi = new LoginCallbackInfo();// 初始化回调信息
        // A caller that receives -2 knows the screen closed without onPostLogin having run.
        lbi.statusCode = -2;
        // 初始化登陆界面
        loginLayout = new LoginLayout(mActivity);
        loginLayout.setButtonClickListener(LoginActivityImpl.this);
        Utils.inputPswShowDelete(loginLayout.delPassword, loginLayout.editPwd);
        pushView2Stack(loginLayout);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * 设置显示新界面
     */
    @Override
    public void pushView2Stack(View view) {
        // Clearing focus on the old top view first keeps it from holding focus once it leaves the
        // window.
        if (mViewStack.size() > 0) {
            View currentView = mViewStack.peek();
            currentView.clearFocus();
        }
        mViewStack.push(view);
        mCurrentView = view;
        // setContentView replaces the whole content, so only the top of the stack is ever shown.
        mActivity.setContentView(view);
        view.requestFocus();
    }

    /**
     * 弹出上一层界面
     */
    @Override
    public void popViewFromStack() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before switching screens so it does not stay open over a view
        // without an input field.
        if (imm.isActive()) {// 输入框软键盘是否打开
            if (mActivity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // 设置返回到上级界面
        if (mViewStack.size() > 1) {
            View currentView = mViewStack.pop();
            currentView.clearFocus();
            View view = mViewStack.peek();
            mCurrentView = view;
            mActivity.setContentView(view);
            view.requestFocus();
        } else {
            // 返回到最上层，则直接退出
            sendCallbackInfo();
            mActivity.finish();
        }
    }

    /**
     * 拦截返回键，返回上一层界面。
     *
     * @param keyCode KEY CODE
     * @param event   事件
     * @return 已处理事件返回true，否则为false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; other keys return false so the host's default handling
        // still runs.
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popViewFromStack();
            result = true;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //根据软键盘的Active为true来隐藏软键盘
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                if (mActivity.getCurrentFocus() != null) {
                    Logger.d("loginActivityImpl", "onTouchEvent---------");
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
        // Every touch action is reported as handled, not only ACTION_DOWN.
        return true;

    }

    public void onWindowFocusChanged() {
        while (showWindow != true) {
            showWindow = true;
        }
    }



    /**
     * 处理按钮点击事件
     */
    @Override
    public void onClick(View view) {
        String userName = null, password = null;
        switch (view.getId()) {
            case RegistLayout.ID_REGIST:// 注册
                LogUtil.log("------- ID_REGIST ------");
                // Registration requires the boolean "isReadService" in the "service" preferences
                // to be true.
                if (!SharedPreferencesUtils.getBoolean(mActivity, "service", "isReadService")) {
                    //不勾选用户协议，给出提示
                    Toast.makeText(mActivity, "请勾选服务协议", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!NetworkImpl.isNetworkConnected(mActivity)) {
                    Utils.toastInfo(mActivity, "网络连接失败，请检查网络设置");
                    return;
                }

                userName = registLayout.getUserAccount();
                password = registLayout.getPassword();
                // Short-circuit order: username rules are checked only after account, password and
                // network pass, so at most one toast appears.
                if (!checkAccountAndPwd(userName, password) || !checkRegisteAndAccount(userName)) {
                    break;
                }

                UserManager manager = new UserManager(mContext, new Handler());
                // quickJson holds whatever quickLogin returned when the register screen was
                // opened.
                JSONObject regJson = manager.registerQuick(quickJson, userName, password);

                User reUser = manager.parseJSON(regJson);
                // A null user means no usable reply, so a network hint is shown. A user without a
                // username carries the server's message instead.
                if (reUser == null || TextUtils.isEmpty(reUser.getUsername())) {
                    toast(reUser == null ? "注册失败，请检查网络设置" : reUser.getMessage());
                    break;
                }
                // On success the user is stored as current, saved under the returned username,
                // remembered with auto-login on, and saved to preferences; the activity stays
                // open.
                UserManager.currentUser = reUser;
                manager.saveDataToXML(regJson, reUser.getUsername());
                OtherManager.rememberCurrentUserName(mContext, reUser.getUsername());
                OtherManager.setAuto(mContext, true);
                UserDeclare.setUser(reUser);
                UserDeclare.saveUserToSP(mContext, regJson);
                LogUtil.log("------- ID_REGIST ------end ");
                break;
            // 返回到上级界面
            case RegistLayout.ID_BACK:
            // On the login screen alone, this pop finishes the activity and sends the callback.
            case ID_LOGIN_EXIT:// 退出
                popViewFromStack();
                break;
            case LoginLayout.ID_LOGIN:// 开始登录
                LogUtil.log("------- ID_STARTLOGIN ------");
                userName = loginLayout.getUserAccount();
                password = loginLayout.getPassword();
                // 校验帐号密码
                if (this.checkAccountAndPwd(userName, password)) {
                    UserManager userManager = new UserManager(mContext, new Handler());
                    //默认登陆方式
                    JSONObject userJson = userManager.login(userName, password);
                    User loginUser = userManager.parseJSON(userJson);
                    // Overwrites any earlier current user, with null if parsing fails.
                    UserManager.currentUser = loginUser;

                }
                break;

            case LoginLayout.ID_TO_REGIST:// 进入注册界面
                LogUtil.log("------- ID_TOREGET ------");
                loginLayout.clearFocus();
                registLayout = new RegistLayout(mActivity);
                registLayout.setMbtnListener(this);
                UserManager userManager = new UserManager(mActivity, new Handler());
                //快速注册模式
                quickJson = userManager.quickLogin();
                User user = userManager.parseJSON(quickJson);
                UserManager.currentUser = user;
                // When quick registration fails the fields stay empty for the user to fill in.
                if (user != null) {// 一键注册失败时留空，由玩家填写
                    registLayout.editAccount.setText(user.getUsername());
                    registLayout.editPwd.setText(user.getPassword());
                }
                pushView2Stack(registLayout);
                break;
            // Only checks that an account is entered and the network is up; no further action
            // follows.
            case LoginLayout.ID_FORGET:// 仅校验帐号与网络
                if (TextUtils.isEmpty(loginLayout.getUserAccount())) {
                    Toast.makeText(mContext, "请输入帐号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!NetworkImpl.isNetworkConnected(mActivity)) {
                    Utils.toastInfo(mActivity, "网络连接失败，请检查网络设置");
                    return;
                }
                break;
        }

    }


    /**
     * 显示列表并弹出popupwindow
     */
    public void showPopupwindow() {
        ListView account_view = new ListView(mActivity);
        // Each getallaccount() call reads the session list again from TSession.
        if (getallaccount() != null) {

            adapter = new PopupWinAdapter(getallaccount(), this, loginLayout);
            account_view.setAdapter(adapter);
            account_view.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            Drawable d = BitmapCache.getInstance().getDrawable(mActivity, "login_listview_divide.jpg");
            account_view.setDivider(d);
            account_view.setOnItemClickListener(new Selectaccount(getallaccount()));
            // 设置popupwindow显示到用户名编辑框的底部，高度自适应
            int width = loginLayout.layoutAccount.getWidth() - loginLayout.image_user.getWidth() - loginLayout.idownView.getWidth();
            pWindow = new PopupWindow(account_view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);// focusable==true，当前窗口可以获得焦点
            pWindow.setOutsideTouchable(true);// 点击窗口外区域，可使窗口消失
            // 设置窗口的背景要设置了背景后窗口以外的地方才能点击，透明不算背景（必须的）
            pWindow.setBackgroundDrawable(new BitmapDrawable());
            // The popup starts just past the user icon plus 15dp and sits 2 px up, so it lines up
            // under the text field.
            pWindow.showAsDropDown(loginLayout.layoutAccount, loginLayout.image_user.getWidth() + DimensionUtil.dip2px(mActivity, 15), -2);
            // Any key event, down or up, closes the popup and is consumed.
            account_view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    dismissPopupWin();
                    return true;
                }
            });


        }
    }




    /**
     * 消除窗口
     */
    public void dismissPopupWin() {
        if (pWindow != null && pWindow.isShowing()) {
            // Focus is dropped before dismiss so the popup stops holding key input.
            pWindow.setFocusable(false);
            pWindow.dismiss();
        }
        showWindow = true;
    }

    /**
     * Returns the stored sessions that feed the account dropdown.
     */
    public List<Session> getallaccount() {
        return TSession.getInstance(mActivity).getListAllSessions();


    }



    /**
     * 校验登录的参数
     *
     * @param userName 登录的user name
     * @param password 登录密码
     */
    public boolean checkAccountAndPwd(String userName, String password) {
        // Checks run in order: account present, password present, password rules, then network.
        // The first failure shows its toast and returns false.
        if (userName == null || userName.length() == 0) {
            toast("请输入帐号");
            return false;
        }
        if (password == null || password.length() == 0) {
            toast("请输入密码");
            return false;
        }
        // first tells whether the password is valid; second is the message shown when it is not.
        Pair<Boolean, String> pair = Utils.validPassWord(password);
        if (!pair.first) {
            toast(pair.second);
            return false;
        }
        if (!NetworkImpl.isNetworkConnected(mActivity)) {
            toast("网络连接失败，请检查网络设置");
            return false;
        }
        return true;
    }


    /**
     * 校验注册的参数
     *
     * @param userName 登录的user name
     */
    public boolean checkRegisteAndAccount(String userName) {
        Pair<Boolean, String> pair = Utils.validUserName(userName);
        if (!pair.first) {
            toast(pair.second);
            return false;
        }
        // Leading and trailing spaces are trimmed before the digits-only match, so " 12345 " is
        // rejected and "a123" passes.
        if(userName.trim().matches("^[0-9]+$")){
            toast("帐号不能为纯数字");
            return false;
        }
        return true;
    }

    /**
     * 校验注册的参数
     *
     * @param password 登录密码
     */
    public boolean checkPassword(String password) {
        Utils.validPassWord(password);
        // Shows the validator's message and returns false when the password is rejected.
        Pair<Boolean, String> pair = Utils.validPassWord(password);// 校验密码
        if (!pair.first) {
            toast(pair.second);
            return false;
        }
        return true;
    }


    private void toast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Holds the session list captured when the popup was built; a click position indexes into that
     * list.
     */
    class Selectaccount implements AdapterView.OnItemClickListener {
        List<Session> list;

        public Selectaccount(List<Session> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Session session = list.get(position);
            loginLayout.setEditAccount(session.userAccount);
            // Fills both fields from the chosen session, including its saved password, then closes
            // the popup.
            loginLayout.setEditPwd(session.password);
            dismissPopupWin();
        }
    }

    /**
     * 隐藏自动登录dialog
     */
    public void hideDialog() {
        // Cancels only a dialog that is currently showing, so calling this repeatedly is harmless.
        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.cancel();
        }
    }

    /**
     * 显示自动登录dialog
     */
    private void showDialog() {
        if (autoDialog != null) {
            autoDialog.show();
        }
    }

    /**
     * 倒计时方法
     */
    class AutoCountdown extends CountDownTimer {
        /**
         * Counts down and then runs the given task through mAsyncTaskExecInterface; ticks do
         * nothing.
         */
        private final AsyncTask<Void, ?, ?> task;
        private final AutoLoginDialog dialog;

        public AutoCountdown(long millisInFuture, long countDownInterval, AsyncTask<Void, ?, ?> task, AutoLoginDialog dialog) {
            super(millisInFuture, countDownInterval);
            this.task = task;
            this.dialog = dialog;
        }

        @Override
        public void onFinish() {
            // The task takes Void parameters, so an empty array is passed.
            mAsyncTaskExecInterface.execute(task, new Void[0]);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 暂不需要倒计时
        }
    }


    /**
     * 登录结束后更新回调状态
     */
    public void onPostLogin(boolean isLogin) {
        // Sets -1 whatever the value of isLogin.
        lbi.statusCode = -1;
    }

    /**
     * Any returned result, whatever its code, sends the callback and closes this activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.d(CLASS_NAME, "resultCode------------->" + resultCode);

        sendCallbackInfo();
        mActivity.finish();
    }

    /**
     * 发送回调数据
     */
    private void sendCallbackInfo() {
        // Without a caller handler nothing is sent. Message.obtain reuses a pooled message.
        if (lbi != null && mHandlerCallBack != null) {
            // 构造用户登录信息LoginInfo
            Message msg = Message.obtain();
            msg.obj = lbi;
            msg.what = mWhatCallback;
            Logger.d(CLASS_NAME, "lbi---->" + lbi.toString());
            mHandlerCallBack.sendMessage(msg);
        }
    }

    @Override
    public Activity getActivity() {
        // Exposes the host Activity to code that only holds the IActivity interface.
        return mActivity;
    }
}
