/*
 * This dialog handles sign-in by account and password, SMS code, WeChat or guest play, and also
 * handles registration and password reset. It switches among four layouts inside one window.
 * onCreate picks a landscape or portrait layout from SdkCore's orientation, then builds the
 * presenters, binds the views and builds the saved-account drop-down. show() then refreshes the
 * saved accounts and sets up the WeChat API. Clicks go through onClick, onLinkClick and
 * onIconClick to presenter calls that pass this dialog as the callback. The callback methods close
 * the dialog, report success to SdkCore and record the account in PrefsStore, using fields that
 * carry state from a request to its callback.
 */
package com.brabevel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.AccountEditText;
import com.brabevel.yysdk.view.customize.ClearButtonEditText;
import com.brabevel.yysdk.view.customize.PasswordEditText;
import com.brabevel.yysdk.view.customize.PayRadioButton;
import com.brabevel.yysdk.view.customize.VerificationCodeButton;

/**
 * Every view id, layout, string and drawable is looked up by name through
 * MappingDerUtil.getResource at run time, so the click handlers compare each view id against a
 * fresh lookup instead of a compile-time constant.
 */
public class LoginDialog extends FullScreenDialog implements View.OnClickListener, UserActionListener, UserEventCallback, UserStateListener {
    /**
     * activity is used for resource lookups, system services and the WeChat and broadcast
     * registration; context is used for toasts and drawables.
     */
    public Activity activity;
    public Context context;
    /**
     * Only one of these four screens is visible at a time: callers run hideAllLayouts and then
     * make a single layout visible.
     */
    public LinearLayout  visitorLoginLayout,
            userNameRegisteredLayout,
            resetPasswordLayout,
            userAgreementLayout;
    public ClearButtonEditText registeredUserNameEdit,phoneNumberEdit,phoneLoginEdit;
    public AccountEditText userNameEdit;
    public PasswordEditText passwordEdit,registeredPasswordEdit,newPasswordEdit;
    public EditText verificationCodeEdit,loginCodeEdit;
    public Button loginButton;
    public IWXAPI wxApi;
    public VerificationCodeButton registeredSmsCodeButton,phoneSmsCodeButton;

    /**
     * initPresenters sets both fields to separate AccountPresenter instances, each seen through a
     * different interface.
     */
    public LoginFlow loginPresenter;
    public RegisterPresenter registerPresenter;
    /**
     * Decides which pair of inputs the login button and the text watchers read; only the phone
     * icon in onIconClick toggles it.
     */
    public boolean phoneLoginMode =false;
    public ImageView phoneIconView,wxIconView;
    public LinearLayout userLoginBox,phoneLoginBox;

    /**
     * Shows the generated guest name and password once onEventStart has tried to save them as a
     * screenshot.
     */
    public LoadingDialog2 visitorResultDialog;

    public OptionalAccountPopup optionalAccountPopup;
    public AccountAdapter accountAdapter;

    /**
     * Set only when the user picks a saved account that has no stored password; the login button
     * then signs in with this bean's token instead of the typed text.
     */
    public AccountDataBean accountData;




    /**
     * Stays true until WeChat is found enabled, so every show() checks the flag again; once WeChat
     * is set up, later calls return at once.
     */
    public boolean wxNeedInit = true;

    /**
     * Credentials captured when a login or register request is sent; a success callback saves them
     * as a selectable account unless skipAccountSave is set.
     */
    public String lastAccount = "";
    public String lastPassword = "";
    /**
     * Set by callbacks that have already saved their own account entry (onEventStart,
     * onInfoLoaded, onBind). The next onEventEnd or onLoginResult then skips its save and clears
     * the flag, so one set suppresses exactly one save.
     */
    public boolean skipAccountSave = false;

    /**
     * Only stores the references; the views and presenters stay null until onCreate runs on the
     * first show.
     */
    public LoginDialog(Context context,Activity activity,int theme) {
        super(context,theme);
        this.context = context;
        this.activity = activity;


    }



    /**
     * Runs from the popup's dismiss listener, so the user-name box's setIsDownBottom flag is
     * cleared however the popup closes.
     */
    private void onOptionalPopupDismiss() {
        userNameEdit.setIsDownBottom(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close path, including finishLogin, passes through here, which keeps SdkCore's
        // showing flag in step with the dialog.
        SdkCore.getInstance().setLoginDialogShowing(false);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id== MappingDerUtil.getResource(activity,"id","btn_login")){
            // Login by password or SMS code is refused with a toast until the login consent box is
            // checked.
            if (!loginPrivacyBox.isChecked()){
                showAgreementToast();
                return;
            }
            if (phoneLoginMode) {
                SdkCore.getInstance().loadingDialog.show();
                // The result arrives through this dialog's callback methods. The phone number is
                // stored as the account so that a success callback can save it.
                loginPresenter.loginWithSmsCode(String.valueOf(phoneLoginEdit.getText()).trim(),String.valueOf(loginCodeEdit.getText()).trim(),this);
                lastAccount = String.valueOf(phoneLoginEdit.getText()).trim();
                // SMS login has no password, so the saved entry gets an empty one.
                lastPassword = "";

            }else {

                // If the password box holds the cipher_text placeholder that onAccountInfo writes,
                // the user picked a saved account without a password, so its token is used.
                // ignoreError makes the next onCodeReceived skip guest-account regeneration if
                // this token is rejected. No loading dialog is shown on this path, and lastAccount
                // is left unchanged.
                if (String.valueOf(passwordEdit.getText()).trim().equals(activity.getResources().getString(MappingDerUtil.getResource(activity,"string","cipher_text")).trim())){
                    ignoreError = true;
                    loginPresenter.loginWithToken(accountData.getToken(),this);
                }else {
                    SdkCore.getInstance().loadingDialog.show();
                    loginPresenter.loginWithAccount(String.valueOf(userNameEdit.getText()).trim(), String.valueOf(passwordEdit.getText()).trim(), this);
                    lastAccount = String.valueOf(userNameEdit.getText()).trim();
                    lastPassword = String.valueOf(passwordEdit.getText()).trim();
                }

            }


            // Hides the keyboard after either login branch; the consent check above returns before
            // this step, so the keyboard stays open when consent is missing.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(LoginDialog.this.getWindow().getDecorView().getWindowToken(), 0);
        }else if (id== MappingDerUtil.getResource(activity,"id","btn_try_the_game")){
            tryTheGame();
        }else if (id== MappingDerUtil.getResource(activity,"id","btn_phone_login_sms_code")){
            if (!loginPrivacyBox.isChecked()){
                showAgreementToast();
                return;
            }
            // The length check runs on the untrimmed text: an 11-digit number passes, but 10
            // digits, or 11 digits plus a trailing space (12 characters), brings up the format
            // toast.
            if (String.valueOf(phoneLoginEdit.getText()).length()==11){
                // The countdown starts before the request is sent, so it runs even if the request
                // later fails.
                phoneSmsCodeButton.countdown();
                // The "login" purpose tag separates this code from the "modify" code requested for
                // password reset below.
                loginPresenter.requestSmsCode(String.valueOf(phoneLoginEdit.getText()).trim(), "login",this);
            }else {
                Toast.makeText(context, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            }

        }else if (id== MappingDerUtil.getResource(activity,"id","btn_registered")){
            // Registration is gated by its own consent box, not the login one.
            if (!registerPrivacyBox.isChecked()){
                showAgreementToast();
                return;
            }
            SdkCore.getInstance().loadingDialog.show();
            registerPresenter.registerAccount(String.valueOf(registeredUserNameEdit.getText()).trim(),String.valueOf(registeredPasswordEdit.getText()).trim(), this);
            lastAccount = String.valueOf(registeredUserNameEdit.getText()).trim();
            lastPassword = String.valueOf(registeredPasswordEdit.getText()).trim();
        }else if (id== MappingDerUtil.getResource(activity,"id","btn_registered_verification_code")) {
            // Unlike the login code button, this code request for the reset screen has no consent
            // check.
            if (String.valueOf(phoneNumberEdit.getText()).length() == 11) {
                registeredSmsCodeButton.countdown();
                loginPresenter.requestSmsCode(String.valueOf(phoneNumberEdit.getText()).trim(), "modify", this);

            } else {
                Toast.makeText(context, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            }
        }else if (id== MappingDerUtil.getResource(activity,"id","btn_determine")){
            // Only the phone length is checked; the new password and code are passed trimmed,
            // empty or not.
            if (String.valueOf(phoneNumberEdit.getText()).length()==11){
                SdkCore.getInstance().loadingDialog.show();
                loginPresenter.resetPassword(String.valueOf(phoneNumberEdit.getText()).trim(),String.valueOf(newPasswordEdit.getText()).trim(),String.valueOf(verificationCodeEdit.getText()).trim(),this);
            }else {
                Toast.makeText(context, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is read once, at creation, so the layout does not change if the
        // orientation changes later.
        if (SdkCore.getInstance().getOrientation()==Configuration.ORIENTATION_LANDSCAPE){
            setContentView(MappingDerUtil.getResource(activity,"layout","login_landscape_layout"));
        }else {
            setContentView(MappingDerUtil.getResource(activity,"layout","login_portrait_layout"));
        }
        // Order matters: initViews needs the content view set above, and initOptionalAccountPopup
        // creates the accountAdapter that show() uses.
        initPresenters();
        initViews();

        initOptionalAccountPopup();
        // With cancel off, the back key and outside taps cannot close the dialog; only dismiss()
        // does.
        this.setCancelable(false);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        // super.show() must come first because on the first show it runs onCreate, which creates
        // accountAdapter and the views used below.
        super.show();
        accountAdapter.reloadAccounts();
        // The saved-account drop-down is offered only when PrefsStore holds at least one account.
        userNameEdit.setIsOptionalAccount(PrefsStore.getOptionalAccounts().size()>0);
        initWxApi();
    }



    /**
     * 隐藏所有界面
     */
    public final void hideAllLayouts() {

        visitorLoginLayout.setVisibility(View.GONE);
        userNameRegisteredLayout.setVisibility(View.GONE);
        resetPasswordLayout.setVisibility(View.GONE);
        userAgreementLayout.setVisibility(View.GONE);
    }


    public final void initPresenters() {
        loginPresenter = new AccountPresenter(activity);
        registerPresenter = new AccountPresenter(activity);

        // The same guest-result dialog is reused for every guest registration in this dialog's
        // lifetime.
        visitorResultDialog = new LoadingDialog2(activity,activity,MappingDerUtil.getResource(activity, "style", "common_dialog"));

    }

    public final void initOptionalAccountPopup() {
        optionalAccountPopup = new OptionalAccountPopup(activity);
        // The popup layout is inflated without a parent, and its RecyclerView lists saved accounts
        // through the adapter assigned inline below.
        View popupView = LayoutInflater.from(activity).inflate(MappingDerUtil.getResource(activity,"layout","optional_account_layout"), null);
        RecyclerView rvOptionalAccount = popupView.findViewById(MappingDerUtil.getResource(activity,"id","rv_optional_account"));
        rvOptionalAccount.setLayoutManager(new LinearLayoutManager(context));
        rvOptionalAccount.setAdapter(accountAdapter = new AccountAdapter(activity, new AccountCallback() {
            @Override
            public void onOpened() {
                // The user-name box stops offering the drop-down and the popup closes.
                userNameEdit.setIsOptionalAccount(false);
                optionalAccountPopup.dismiss();
            }

            @Override
            public void onAccountInfo(AccountDataBean accountDataBean) {
                userNameEdit.setText(accountDataBean.getAccount());
                // A saved password fills the box directly. Otherwise the bean is kept, and
                // setText(int) shows the cipher_text string, which onClick compares against to
                // choose token login.
                if (accountDataBean.getPassword()!=null&&accountDataBean.getPassword().length()>0){
                    passwordEdit.setText(accountDataBean.getPassword());
                }else {
                    accountData = accountDataBean;
                    passwordEdit.setText(MappingDerUtil.getResource(activity,"string","cipher_text"));
                }

                optionalAccountPopup.dismiss();
            }
        }));
        optionalAccountPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        optionalAccountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        optionalAccountPopup.setContentView(popupView);
        // Routes every dismissal of the popup to onOptionalPopupDismiss.
        optionalAccountPopup.setOnDismissListener(() -> onOptionalPopupDismiss());
    }



    /**
     * Each call makes a new watcher, and all four login inputs get one. It always checks the pair
     * for the current mode, not the field that changed. In account mode, for example, typing in
     * the hidden phone box repaints the button from the account and password boxes.
     */
    public final TextWatcher createTextWatcher(){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (phoneLoginMode){

                    if (phoneLoginEdit.getText().length()>0||loginCodeEdit.getText().length()>0){
                        // Flag 1 shows the active button image when either field has text; flag 2
                        // restores the default when both are empty.
                        updateLoginButton(1);
                    }else {
                        updateLoginButton(2);
                    }
                }else {

                    if (userNameEdit.getText().length()>0||passwordEdit.getText().length()>0){
                        updateLoginButton(1);
                    }else {
                        updateLoginButton(2);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

    }


    public final View.OnClickListener createLinkClickListener(){
        return view -> onLinkClick(view);
    }


    /**
     * When the user-name box reports onClosed, the keyboard is hidden first and the saved-account
     * popup then opens anchored under that box.
     */
    public final AccountCallback createPopupCallback(){
        return new AccountCallback() {
            @Override
            public void onClosed() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(LoginDialog.this.getWindow().getDecorView().getWindowToken(), 0);
                optionalAccountPopup.showAsDropDown(userNameEdit);
            }
        };
    }

    private void onLinkClick(View v) {
        int id = v.getId();
        if (id == MappingDerUtil.getResource(activity,"id","tv_sign_up_now")) {
            // Opening registration unchecks both consent boxes.
            loginPrivacyBox.setChecked(false);
            registerPrivacyBox.setChecked(false);
            hideAllLayouts();
            userNameRegisteredLayout.setVisibility(View.VISIBLE);
        } else if (id == MappingDerUtil.getResource(activity,"id","tv_forget_password")) {
            // Opening the reset screen unchecks the login consent box.
            loginPrivacyBox.setChecked(false);
            hideAllLayouts();
            resetPasswordLayout.setVisibility(View.VISIBLE);
        } else if (id == MappingDerUtil.getResource(activity, "id", "iv_return")) {
            hideAllLayouts();
            visitorLoginLayout.setVisibility(View.VISIBLE);
        } else if (id == MappingDerUtil.getResource(activity, "id", "iv_return1")) {
            hideAllLayouts();
            visitorLoginLayout.setVisibility(View.VISIBLE);
        } else if (id == MappingDerUtil.getResource(activity, "id", "iv_return2")) {
            hideAllLayouts();

            // The agreement page's back button returns to whichever screen opened it, as recorded
            // in agreementFromLogin.
            if (agreementFromLogin) {
                visitorLoginLayout.setVisibility(View.VISIBLE);
            } else {
                userNameRegisteredLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == MappingDerUtil.getResource(activity, "id", "tv_user_agreement")) {
            // Links on the registration screen mark the page as opened from registration, so back
            // returns there.
            agreementFromLogin = false;
            showAgreementPage("/wap/agreement/index.html",1);
        } else if (id == MappingDerUtil.getResource(activity, "id", "tv_privacy_policy")) {
            agreementFromLogin = false;
            showAgreementPage("/wap/agreement/yis.html",2);
        } else if (id == MappingDerUtil.getResource(activity, "id", "tv_login_user_agreement")) {
            // Links on the login screen uncheck the login consent box and mark the page as opened
            // from login.
            loginPrivacyBox.setChecked(false);
            agreementFromLogin = true;
            showAgreementPage("/wap/agreement/index.html",1);
        } else if (id == MappingDerUtil.getResource(activity, "id", "tv_login_privacy_policy")) {
            loginPrivacyBox.setChecked(false);
            agreementFromLogin = true;
            showAgreementPage("/wap/agreement/yis.html",2);
        }else if (id == MappingDerUtil.getResource(activity, "id", "rbtn_login_privacy_optional_box")) {
            // This runs on any click of the login consent box, so both checking and unchecking
            // store the protocol status as true.
            PrefsStore.setRegisterProtocolStatus(true);
        }
    }
    public boolean agreementFromLogin;

    /**
     * Type 1 sets the user-agreement title and type 2 the privacy title; any other type keeps the
     * previous title. The page path is appended to ApiConfig.baseUrl under the https scheme.
     */
    public final void showAgreementPage(String url,int type) {
        hideAllLayouts();
        if (type==1){
            agreementTitleView.setText(MappingDerUtil.getResource(activity, "string", "user_agreement"));
        }else if (type==2){
            agreementTitleView.setText(MappingDerUtil.getResource(activity, "string", "privacy_policy"));
        }

        userAgreementLayout.setVisibility(View.VISIBLE);
        agreementWebView.loadUrl("https://" + ApiConfig.baseUrl + url);
    }

    public final View.OnClickListener createIconClickListener(){

        return view -> onIconClick(view);
    }

    /**
     * The phone icon flips between account and SMS login, unchecks consent, swaps the visible
     * input box and shows the other mode's icon. When the new mode's fields are empty, the button
     * gets flag 0, which ends on the same default image as flag 2.
     */
    private void onIconClick(View view) {
        int id = view.getId();
        if (id == MappingDerUtil.getResource(activity, "id", "iv_phone_icon")){
            loginPrivacyBox.setChecked(false);
            if (phoneLoginMode){
                phoneLoginMode = false;
                if (userNameEdit.getText().length()>0||passwordEdit.getText().length()>0){
                    updateLoginButton(1);
                }else {
                    updateLoginButton(0);
                }
                userLoginBox.setVisibility(View.VISIBLE);
                phoneLoginBox.setVisibility(View.GONE);
                phoneIconView.setImageDrawable(context.getDrawable(MappingDerUtil.getResource(activity,"mipmap","phone")));
            }else {
                phoneLoginMode = true;


                if (phoneLoginEdit.getText().length()>0||loginCodeEdit.getText().length()>0){
                    updateLoginButton(1);
                }else {
                    updateLoginButton(0);
                }
                userLoginBox.setVisibility(View.GONE);
                phoneLoginBox.setVisibility(View.VISIBLE);
                phoneIconView.setImageDrawable(context.getDrawable(MappingDerUtil.getResource(activity,"mipmap","yy_user_login_icon")));
            }
        }else if (id == MappingDerUtil.getResource(activity, "id", "iv_wx_icon")){
            // WeChat login requires consent. It shows the loading dialog and sends a SendAuth
            // request with the snsapi_userinfo scope. The response is not handled in this class;
            // wechatLogin takes the returned code and state.
            if (!loginPrivacyBox.isChecked()){
                showAgreementToast();
                return;
            }
            SdkCore.getInstance().loadingDialog.show();

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);

        }else if (id == MappingDerUtil.getResource(activity, "id", "iv_sw_icon")){
            // The guest icon does the same thing as the try-the-game button.
            tryTheGame();
        }
    }

    /**
     * When SdkConfig.wechatStatus is 1, this shows the WeChat icon, creates the API, registers the
     * app id and registers a receiver that registers the app again on each refresh broadcast.
     * wxNeedInit then keeps later calls from creating a second receiver. Any other status hides
     * the icon.
     */
    public void initWxApi(){
        if (!wxNeedInit){
            return;
        }
        if (SdkConfig.wechatStatus==1){
            wxNeedInit = false;
            wxIconView.setVisibility(View.VISIBLE);
            wxApi = WXAPIFactory.createWXAPI(activity, SdkConfig.wechatAppId, true);
            wxApi.registerApp(SdkConfig.wechatAppId);
            activity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    wxApi.registerApp(SdkConfig.wechatAppId);
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }else {
            wxIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires consent. A stored random account shorter than 5 characters, such as the empty value
     * onCodeReceived writes, starts a new guest registration. A longer value is treated as a token
     * and used to log in.
     */
    public final void tryTheGame() {

        if (!loginPrivacyBox.isChecked()){
            showAgreementToast();
            return;
        }
        SdkCore.getInstance().loadingDialog.show();
        if (PrefsStore.getRandomAccount().length()<5) {
            registerPresenter.registerVisitor(this);
        } else {
            loginPresenter.loginWithToken(PrefsStore.getRandomAccount(),this);
        }
    }

    public final void showAgreementToast() {
        Toast toast = Toast.makeText(activity, "需同意用户协议与隐私政策", Toast.LENGTH_SHORT);
        // Centred, shifted 140 pixels above the middle of the screen.
        toast.setGravity(Gravity.CENTER,0,-140);
        toast.show();
    }

    /**
     * Saves the user data in SdkCore before closing and showing the floating window, so those
     * steps see the new user.
     */
    public final void finishLogin(UserDataBean userDataBean){
        SdkCore.getInstance().saveUserData(userDataBean);
        dismiss();
        SdkCore.getInstance().showFloatWindow();
    }

    @Override
    public void onReady() {
        // onReady and onOpen both record the same statistics event.
        YYStatistics.getInstance().registered("ordinary_registration");
    }

    @Override
    public void onOpen() {
        YYStatistics.getInstance().registered("ordinary_registration");
    }

    @Override
    public void onShow() {
        // Both visibility callbacks close the shared loading dialog.
        SdkCore.getInstance().loadingDialog.dismiss();
    }

    @Override
    public void onHide() {
        SdkCore.getInstance().loadingDialog.dismiss();
    }


    @Override
    public void onEventStart(UserDataBean userDataBean) {

        // Storing the access token here makes the next tryTheGame log in with it instead of
        // registering again.
        PrefsStore.setRandomAccount(userDataBean.getAccess_token());
        // Tries to save the guest name and password as a screenshot. The callback's result text
        // appears both as a toast and in the guest-result dialog.
        ScreenshotSaver.saveAccountScreenshot(activity, userDataBean.getName(), userDataBean.getPassword(), new StringCallback() {
            @Override
            public void onResult(String result) {
                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                visitorResultDialog.showResult(result,userDataBean.getName(),userDataBean.getPassword());

            }
        });
        PrefsStore.saveOptionalAccount(new AccountDataBean(userDataBean.getName(), userDataBean.getPassword(), userDataBean.getAccess_token()));
        // This callback has already saved the guest account, so the next success callback skips
        // saving lastAccount and lastPassword, which were never set on the guest path.
        skipAccountSave = true;
    }

    @Override
    public void onEventEnd(UserDataBean userDataBean) {
        finishLogin(userDataBean);
        // onLoginSuccess is posted to the UI thread, since the caller's thread is not fixed.
        activity.runOnUiThread(()->SdkCore.getInstance().onLoginSuccess(userDataBean));
        // Saves the typed credentials, or consumes a pending skip flag so that it only suppresses
        // this one save.
        if (!skipAccountSave){
            PrefsStore.saveOptionalAccount(new AccountDataBean(lastAccount,lastPassword,userDataBean.getAccess_token()));
        }else {
            skipAccountSave = false;
        }
        YYStatistics.getInstance().registered("ordinary_registration");

    }

    @Override
    public void onLoginResult(UserDataBean userDataBean) {
        // Any successful login also marks the protocol as accepted.
        PrefsStore.setRegisterProtocolStatus(true);
        finishLogin(userDataBean);
        activity.runOnUiThread(()->SdkCore.getInstance().onLoginSuccess(userDataBean));
        if (!skipAccountSave){
            PrefsStore.saveOptionalAccount(new AccountDataBean(lastAccount,lastPassword,userDataBean.getAccess_token()));
        }else {
            skipAccountSave = false;
        }
        // A post-login popup opens only when SdkCore has a popup config with an after_login entry.
        if (SdkCore.getInstance().popupConfig!=null&&SdkCore.getInstance().popupConfig.getAfter_login()!=null){
            SdkCore.getInstance().showCustomDialog("after_login", SdkCore.getInstance().popupConfig.getAfter_login(),null);
        }
    }

    @Override
    public void onInfoLoaded(UserDataBean userDataBean) {
        // Suppresses the next credential save and clears ignoreError, so a token login that
        // reaches this point cancels its pending error skip.
        skipAccountSave = true;
        ignoreError = false;
        // Saved accounts are looked up by name or mobile. On a hit, the entry stored under the
        // current user-name text is saved again; otherwise a new entry with an empty password and
        // the access token is added.
        if (PrefsStore.getOptionalAccounts().get(userDataBean.getName())!=null||PrefsStore.getOptionalAccounts().get(userDataBean.getMobile())!=null){
            PrefsStore.saveOptionalAccount(PrefsStore.getOptionalAccounts().get(String.valueOf(userNameEdit.getText()).trim()));

        }else {
            PrefsStore.saveOptionalAccount(new AccountDataBean(userDataBean.getName(),"",userDataBean.getAccess_token()));

        }
    }
    /**
     * Makes exactly one onCodeReceived skip its handling, after which the flag resets;
     * onInfoLoaded also clears it.
     */
    public boolean ignoreError = false;

    @Override
    public void onCodeReceived(int code) {
        if (!ignoreError){
            // Codes 1101, 1102 and 1103 clear the stored token and random account, then register a
            // new guest and show a toast. For example, 1102 with ignoreError false regenerates the
            // account; with ignoreError true it only resets the flag.
            if (code== 1101||code== 1102||code== 1103){
                PrefsStore.setToken("");
                PrefsStore.setRandomAccount("");
                registerPresenter.registerVisitor(this);
                Toast.makeText(context, "重新生成新账号", Toast.LENGTH_SHORT).show();
            }
        }else {
            ignoreError = false;
        }
    }

    @Override
    public void onBind(UserDataBean userDataBean) {
        // After a bind, the mobile number becomes the saved account name with an empty password,
        // and the next credential save is skipped.
        finishLogin(userDataBean);
        PrefsStore.saveOptionalAccount(new AccountDataBean(userDataBean.getMobile(),"",userDataBean.getAccess_token()));
        skipAccountSave = true;
    }

    public void wechatLogin(String code,String state){
        // A null code or one of 5 characters or fewer returns without a request.
        if (code!=null&&code.length()>5){
            loginPresenter.loginWithThirdParty(code,state,"wechat",this);
        }
    }
    public WebView agreementWebView;
    public TextView agreementTitleView;
    public PayRadioButton loginPrivacyBox,registerPrivacyBox;




    /**
     * Must run after setContentView. It binds every view by resource name, adds text watchers to
     * the four login inputs and routes buttons to onClick, links to onLinkClick and the login
     * icons to onIconClick.
     */
    public final void initViews() {

        visitorLoginLayout = findViewById(MappingDerUtil.getResource(activity, "id", "lin_visitor_login"));
        userNameRegisteredLayout = findViewById(MappingDerUtil.getResource(activity, "id", "lin_user_name_registered"));
        resetPasswordLayout = findViewById(MappingDerUtil.getResource(activity, "id", "lin_reset_password"));
        userAgreementLayout = findViewById(MappingDerUtil.getResource(activity, "id", "lin_user_agreement"));

        TextView tvSignUpNow = findViewById(MappingDerUtil.getResource(activity, "id", "tv_sign_up_now"));
        TextView tvForgetPassword = findViewById(MappingDerUtil.getResource(activity, "id", "tv_forget_password"));
        ImageView ivReturn = findViewById(MappingDerUtil.getResource(activity, "id", "iv_return"));
        ImageView ivReturn1 = findViewById(MappingDerUtil.getResource(activity, "id", "iv_return1"));
        ImageView ivReturn2 = findViewById(MappingDerUtil.getResource(activity, "id", "iv_return2"));
        userNameEdit = findViewById(MappingDerUtil.getResource(activity, "id", "edit_user_name"));
        userNameEdit.addTextChangedListener(createTextWatcher());
        userNameEdit.setOptionalAccount(createPopupCallback());
        passwordEdit = findViewById(MappingDerUtil.getResource(activity, "id", "edit_password"));
        passwordEdit.addTextChangedListener(createTextWatcher());
        loginButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_login"));
        Button btn_try_the_game = findViewById(MappingDerUtil.getResource(activity, "id", "btn_try_the_game"));
        registeredUserNameEdit = findViewById(MappingDerUtil.getResource(activity, "id", "edit_user_name_registered"));
        registeredPasswordEdit = findViewById(MappingDerUtil.getResource(activity, "id", "edit_password_registered"));
        Button btn_registered = findViewById(MappingDerUtil.getResource(activity, "id", "btn_registered"));
        registerPrivacyBox = findViewById(MappingDerUtil.getResource(activity,"id","rbtn_register_privacy_optional_box"));
        phoneNumberEdit = findViewById(MappingDerUtil.getResource(activity, "id", "edit_phone_number"));
        verificationCodeEdit = findViewById(MappingDerUtil.getResource(activity, "id", "edit_verification_code_input_box"));
        newPasswordEdit = findViewById(MappingDerUtil.getResource(activity, "id", "edit_new_password"));
        Button btnConfirmReset = findViewById(MappingDerUtil.getResource(activity, "id", "btn_determine"));
        phoneIconView = findViewById(MappingDerUtil.getResource(activity, "id", "iv_phone_icon"));
        wxIconView = findViewById(MappingDerUtil.getResource(activity, "id", "iv_wx_icon"));
        ImageView swIconView = findViewById(MappingDerUtil.getResource(activity, "id", "iv_sw_icon"));
        loginCodeEdit = findViewById(MappingDerUtil.getResource(activity, "id", "edit_login_code_input_box"));
        loginCodeEdit.addTextChangedListener(createTextWatcher());
        userLoginBox = findViewById(MappingDerUtil.getResource(activity, "id", "lin_user_login_box"));
        phoneLoginBox = findViewById(MappingDerUtil.getResource(activity, "id", "lin_phone_login_box"));
        phoneLoginEdit = findViewById(MappingDerUtil.getResource(activity, "id", "edit_phone_login"));
        phoneLoginEdit.addTextChangedListener(createTextWatcher());

        TextView tvAgreement = findViewById(MappingDerUtil.getResource(activity, "id", "tv_user_agreement"));
        TextView tvPrivacyPolicy = findViewById(MappingDerUtil.getResource(activity, "id", "tv_privacy_policy"));
        agreementWebView = findViewById(MappingDerUtil.getResource(activity, "id", "wv_user_agreement"));
        WebSettings settings = agreementWebView.getSettings();
        // The agreement pages get JavaScript and DOM storage, and LOAD_NO_CACHE makes the WebView
        // reload from the network each time.
        settings.setJavaScriptEnabled(true);
        //设置WebView是否启用变焦功能支持
        settings.setSupportZoom(false);
        //设置WebView是否使用宽视口
        settings.setUseWideViewPort(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        loginPrivacyBox = findViewById(MappingDerUtil.getResource(activity,"id","rbtn_login_privacy_optional_box"));
        // The consent box uses the link listener, so clicking it reaches the protocol-status
        // branch of onLinkClick.
        loginPrivacyBox.setOnClickListener(createLinkClickListener());
        TextView tvUserAgreement = findViewById(MappingDerUtil.getResource(activity,"id","tv_login_user_agreement"));
        tvUserAgreement.setOnClickListener(createLinkClickListener());
        TextView tvPrivacyPolicy2 = findViewById(MappingDerUtil.getResource(activity,"id","tv_login_privacy_policy"));
        tvPrivacyPolicy2.setOnClickListener(createLinkClickListener());
        agreementTitleView = findViewById(MappingDerUtil.getResource(activity,"id","tv_user_agreement_title"));
        btn_registered.setOnClickListener(this);
        btn_try_the_game.setOnClickListener(this);
        btnConfirmReset.setOnClickListener(this);
        ivReturn1.setOnClickListener(createLinkClickListener());
        ivReturn.setOnClickListener(createLinkClickListener());
        ivReturn2.setOnClickListener(createLinkClickListener());
        loginButton.setOnClickListener(this);
        tvSignUpNow.setOnClickListener(createLinkClickListener());
        tvForgetPassword.setOnClickListener(createLinkClickListener());
        tvAgreement.setOnClickListener(createLinkClickListener());
        tvPrivacyPolicy.setOnClickListener(createLinkClickListener());

        phoneIconView.setOnClickListener(createIconClickListener());
        wxIconView.setOnClickListener(createIconClickListener());
        swIconView.setOnClickListener(createIconClickListener());

        phoneSmsCodeButton = findViewById(MappingDerUtil.getResource(activity,"id","btn_phone_login_sms_code"));
        phoneSmsCodeButton.setOnClickListener(this);
        registeredSmsCodeButton = findViewById(MappingDerUtil.getResource(activity,"id","btn_registered_verification_code"));
        registeredSmsCodeButton.setOnClickListener(this);

    }

    /**
     * The default background is set first. Flag 1 then switches to the yy_try_the_game image,
     * flags 0 and 2 leave the default, and any other value also keeps the default.
     */
    public final void updateLoginButton(int flag){
        loginButton.setBackgroundResource(MappingDerUtil.getResource(activity,"mipmap","login_button_background"));
        switch (flag){
            case 0:

                break;
            case 1:

                loginButton.setBackgroundResource(MappingDerUtil.getResource(activity, "mipmap", "yy_try_the_game"));

                break;
            case 2:
                loginButton.setBackgroundResource(MappingDerUtil.getResource(activity, "mipmap", "login_button_background"));

                break;
        }

    }
}
