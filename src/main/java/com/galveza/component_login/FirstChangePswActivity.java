/*
 * Lets a user set a new password by typing it twice, then sends it to LoginService.changePwd with
 * the enterprise user id read from Cache. Text watchers keep the form state current: they clear
 * warnings, show the clear icons, update the strength view from the first field, and enable the
 * complete button only when both fields have text. Pressing complete runs checkValue, which stops
 * at the first problem and otherwise calls modifyPwd. The server reply either finishes the screen
 * or marks the first field, and finish is overridden so every exit clears the shared and
 * organisation caches.
 */
package com.galveza.component_login;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.galveza.component_login.proce.interf.LoginService;
import com.galveza.component_login.view.CheckPswLevelView;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.CustomProgressDialog;

import org.json.JSONObject;

public class FirstChangePswActivity extends AppCompatActivity {

    private IconTextView back;
    private EditText pswFirst;
    private IconTextView status1Psw;
    /**
     * toast1 and toast2 are the inline warning texts under each field, and divider1 and divider2
     * switch to the warn colour along with them.
     */
    private View divider1;
    private TextView toast1;
    private EditText pswSecond;
    private IconTextView status2Psw;
    private View divider2;
    private TextView toast2;
    private CheckPswLevelView checkLevelView;
    private Button completeBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        // The status bar colour is set only from Lollipop, where setStatusBarColor exists. Dark
        // icons are set only from M, where the light-status-bar flag exists.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP ) {
            Window window = getWindow();
            int color=getResources().getColor(R.color.activity_bg);
            window.setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {          //设置状态栏字体图标为深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.qy_login_activity_first_change_psw);

        // initView must run before register, because register attaches listeners to the views
        // initView finds.
        initView();

        register();
    }
    private void clearFirstPsw(View view) {
        //删除第一个输入框
        pswFirst.setText("");
    }

    private void clearSecondPsw(View view) {
        //删除第二个输入框
        pswSecond.setText("");
    }

    private void onBackClicked(View view) {
        //返回
        finish();
    }

    private void onCompleteClicked(View view) {
        //重置密码点击
        checkValue();
    }


    /**
     * A fast repeated tap is ignored before any check. The checks then run in order: first field
     * empty, second field empty, then mismatch. Each failure writes its message and warn colour
     * under its field and stops.
     */
    private void checkValue(){
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        String pwd1 = pswFirst.getText().toString();
        String pwd2 = pswSecond.getText().toString();

        if (TextUtils.isEmpty(pwd1)){
            String pwdCannotEmptyTips = AppResourceUtils.getResourceString(R.string.qy_login_new_password_cant_be_empty);
            toast1.setText(pwdCannotEmptyTips);
            divider1.setBackgroundColor(getColor(R.color.qy_login_register_warn));
            return;
        }

        if (TextUtils.isEmpty(pwd2)){
            String pwdCannotEmptyTips = AppResourceUtils.getResourceString(R.string.qy_login_retype_once);
            toast2.setText(pwdCannotEmptyTips);
            divider2.setBackgroundColor(getColor(R.color.qy_login_register_warn));
            return;
        }


        // The mismatch message goes under the second field, since the first field already passed.
        if (!pwd1.equals(pwd2)) {
            String mismatchStr = AppResourceUtils.getResourceString(R.string.qy_login_password_mismatch);
            toast2.setText(mismatchStr);
            divider2.setBackgroundColor(getColor(R.color.qy_login_register_warn));
            return;
        }

        //修改密码
        modifyPwd(pwd1);
    }

    private void initView(){
        back = (IconTextView) findViewById( R.id.back );
        pswFirst =  findViewById( R.id.psw_first );
        status1Psw = (IconTextView) findViewById( R.id.status_1_psw );
        divider1 =  findViewById( R.id.divider_1 );
        toast1 =  findViewById( R.id.toast_1 );
        pswSecond =  findViewById( R.id.psw_second );
        status2Psw = (IconTextView) findViewById( R.id.status_2_psw );
        divider2 =  findViewById( R.id.divider_2 );
        toast2 =  findViewById( R.id.toast_2 );
        checkLevelView =  findViewById( R.id.check_level_view );
        completeBtn =  findViewById( R.id.complete_btn );


    }

    /**
     * A clear icon empties its field, and the resulting text change hides the icon again through
     * that field's watcher.
     */
    private void register(){

        status1Psw.setOnClickListener(this::clearFirstPsw);
        status2Psw.setOnClickListener(this::clearSecondPsw);
        back.setOnClickListener( this::onBackClicked );
        //第一个输入事件监听
        pswFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit first drops the first field's warning and restores the normal divider
                // colour.
                toast1.setText("");
                divider1.setBackgroundColor(getColor(R.color.line_level1));

                //判断是否显示清空文本的组件
                status1Psw.setVisibility(pswFirst.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
                // Only the first field drives the strength view.
                checkLevelView.setValue(pswFirst.getText().toString());
                // Enabled only when both fields hold at least one character. The same rule is
                // repeated in the second watcher so an edit to either field updates it.
                completeBtn.setEnabled(!(pswFirst.getText().toString().length() <= 0 || pswSecond.getText().toString().length() <= 0));
            }
        });

        //第二个输入事件监听
        pswSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                toast2.setText("");
                divider2.setBackgroundColor(getColor(R.color.line_level1));

                //判断是否显示清空文本的组件
                status2Psw.setVisibility(pswSecond.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
                completeBtn.setEnabled(!(pswFirst.getText().toString().length() <= 0 || pswSecond.getText().toString().length() <= 0));

            }
        });

        completeBtn.setOnClickListener(this::onCompleteClicked);

    }


    @Override
    public void finish() {
        CleanCacheUtil.clearShareCache(this);
        OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
        super.finish();
    }

    //加载等待动画
    public CustomProgressDialog mProgressDialog = null;
    /**
     * Creates the dialog once and reuses it, and outside taps cannot close it. Any exception while
     * showing is swallowed, so the request still goes ahead without a spinner.
     */
    public void showProgress(){
        try {
            if (mProgressDialog == null){
                mProgressDialog = CustomProgressDialog.createDialog(this);
            }

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }catch (Exception e){

        }

    }

    //隐藏等待动画
    public void hideProgress(){
        // Reads the field into a local before dismissing, and any exception from dismiss is
        // ignored.
        try {
            Dialog progressDialog = mProgressDialog;
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }catch (Exception e){

        }

    }

    //修改密码
    private void modifyPwd(String p){
        // The enterprise user id stored under CacheKey_USER_ENT_ID is sent with the new password.
        // The spinner stays up until either callback hides it.
        String user_ent_id = (String) Cache.get("CacheKey_USER_ENT_ID");
        showProgress();

        Rx.req( RetrofitManager.create(LoginService.class).changePwd(user_ent_id,p )).subscribe( new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Hidden before parsing so the spinner closes even when the JSON handling
                    // below throws.
                    hideProgress();

                    JSONObject js = new JSONObject(result);
                    // Success needs both status and code equal to 200, so status 200 with code
                    // 5001 takes the else branch.
                    if(js.getInt("status") == 200 && js.getInt("code") == 200){
                        String message = AppResourceUtils.getResourceString(R.string.qy_resource_reset_pwd_success);
                        ToastUtil.getInstance().showToast(message, ToastUtil.TOAST_TYPE.SUCCESS);
                        finish();
                    }else{
                        // Code 5001 marks the first field with a suggestion and shows a toast that
                        // the password level is too low, and the screen stays open.
                        if(js.getInt("code") == 5001){
                            String notLowLevel = AppResourceUtils.getResourceString(R.string.qy_login_suggest_input);
                            toast1.setText(notLowLevel);
                            divider1.setBackgroundColor(getColor(R.color.qy_login_register_warn));
                            notLowLevel = AppResourceUtils.getResourceString(R.string.qy_login_password_level_cannot_be_low);
                            ToastUtil.getInstance().showToast(notLowLevel, ToastUtil.TOAST_TYPE.WARNING);
                        }else{
                            // Any other code shows the server's msg text.
                            ToastUtil.getInstance().showToast(js.getString("msg"), ToastUtil.TOAST_TYPE.WARNING);
                        }
                    }

                } catch (Exception e) {
                    // Reached when, for example, the reply is not JSON or lacks status, code or
                    // msg.
                    String msg = AppResourceUtils.getResourceString(R.string.qy_login_analyze_failed);
                    ToastUtil.getInstance().showToast(msg, ToastUtil.TOAST_TYPE.ERROR);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // On a network or API failure, the base handling runs first, then the spinner is
                // hidden and the exception's message is shown.
                super.onFail(e);
                hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });


    }
}
