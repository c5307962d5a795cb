/*
 * Dialog with a centered progress layout. The static show factory builds it with a custom style
 * and keeps it in current, and the instance methods act on that shared instance rather than on
 * this.
 */
package com.dalranor.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalranor.cycling.R;

/**
 * 进度对话框
 */
public class MyProgressDialog extends Dialog {

    public static MyProgressDialog current;

    public MyProgressDialog(Context context) {
        super(context);
    }

    public MyProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static MyProgressDialog show(Context context) {
        current = new MyProgressDialog(context, R.style.CustomProgressDialog);
        current.setContentView(R.layout.custom_progress_dialog);
        WindowManager.LayoutParams lp = current.getWindow().getAttributes();
        // 设置gravity属性为center，控制其对齐方式居中
        lp.gravity = Gravity.CENTER;
        return current;
    }

    public MyProgressDialog setMessage(String message) {
        // The lookup goes through current, so the text lands in whichever dialog show created
        // last; a layout without this id leaves the text unchanged.
        TextView tvLoadingMsg = current.findViewById(R.id.id_tv_loadingmsg);
        if (tvLoadingMsg != null) {
            tvLoadingMsg.setText(message);
        }
        return current;
    }

    public MyProgressDialog withMessage(String message) {
        // do nothing
        return current;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (current == null) {
            return;
        }
    }
}
