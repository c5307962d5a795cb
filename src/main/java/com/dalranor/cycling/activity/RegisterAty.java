/*
 * The form's fields are checked on the device before any request: the account needs at least 3
 * characters, the password at least 6, and both password entries must match. A valid click then
 * shows a progress dialog and posts the account and password to CycAction!register. The dialog is
 * dismissed in onFinish, whatever the outcome.
 */
package com.dalranor.cycling.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalranor.cycling.R;
import com.dalranor.cycling.pojo.LoginResult;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.net.OkWrap;
import com.dalranor.net.callback.GsonCallBack;
import com.dalranor.views.MyProgressDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Creates an account. A successful result goes to LoginAty on the EventBus, which logs the user in
 * as after a login.
 */
public class RegisterAty extends BaseAty implements View.OnClickListener {
    private EditText nameEdit;
    private EditText pwdEdit;
    private EditText pwdRepeatEdit;
    private TextView errorView;
    private MyProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_register);
        nameEdit = findViewById(R.id.et_name);
        pwdEdit = findViewById(R.id.et_pwd);
        pwdRepeatEdit = findViewById(R.id.et_pwd_repeat);
        errorView = findViewById(R.id.tvError);
        findViewById(R.id.btn_register).setOnClickListener(this);

        getSupportActionBar().setTitle("注册");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Stops at the first broken rule and writes its message into errorView. For example, a
     * 2-character account fails before the passwords are checked, and "abcdef" against "abcdeg"
     * fails only the last check.
     */
    private boolean validateInput() {
        if (nameEdit.getText().length() < 3) {
            errorView.setText("帐号不少于3位");
            return false;
        }
        String pwd = pwdEdit.getText().toString();
        if (pwd.length() < 6) {
            errorView.setText("密码不少于6位");
            return false;
        }
        if (!pwd.equals(pwdRepeatEdit.getText().toString())) {
            errorView.setText("两次输入的密码不一致");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (!validateInput()) {
            return;
        }
        // The dialog is kept in a field so that the callback's onFinish can dismiss it.
        progressDialog = MyProgressDialog.show(this);
        progressDialog.setMessage("正在注册...");
        progressDialog.show();
        OkWrap.create(Accessor.apiUrl + "CycAction!register")
                .addParam("user.loginAccount", nameEdit.getText().toString())
                .addParam("user.pwd", pwdEdit.getText().toString())
                .enqueuePost(new GsonCallBack<LoginResult>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        CyclingUtil.showShortToast(RegisterAty.this, "网络异常");
                    }

                    @Override
                    public void onSuccess(Call call, Response response, LoginResult loginResult, boolean fromCache) {
                        // A null body means nothing could be parsed and is reported like a network
                        // failure. Code 0 is success; any other code puts the server's message in
                        // the error line.
                        if (loginResult == null) {
                            CyclingUtil.showShortToast(RegisterAty.this, "请求失败，请检查您的网络!");
                        } else if (loginResult.getCode() == 0) {
                            // The result is posted before finish, so it is handed on; this screen
                            // then closes without logging in itself.
                            EventBus.getDefault().post(loginResult);
                            finish();
                        } else {
                            errorView.setText(loginResult.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen directly, skipping BaseAty's onBack chain, and the call
        // still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
