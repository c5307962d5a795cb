/*
 * Screen for sending user feedback: the commit button triggers submitFeedback, which validates the
 * text, shows a progress dialog and posts the feedback with device details to the server. The
 * response callback shows a toast and, on success, finishes the hosting activity, while the
 * callback's onFinish dismisses the progress dialog. Views are built in initView, which the
 * FragBase creation sequence calls before the view is returned.
 */
package com.dalranor.cycling.fragment;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.dalranor.cycling.R;
import com.dalranor.cycling.pojo.Result;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CommTools;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.net.OkWrap;
import com.dalranor.net.callback.GsonCallBack;
import com.dalranor.views.MyProgressDialog;

import okhttp3.Call;
import okhttp3.Response;

public class FeedbackFragment extends FragBase implements View.OnClickListener {
    public EditText feedbackEdit;
    public MyProgressDialog progressDialog;
    public View commitButton;

    /**
     * Static accessor that the anonymous response callback uses to reach the dialog.
     */
    public static MyProgressDialog getProgressDialog(FeedbackFragment feedbackFragment) {
        return feedbackFragment.progressDialog;
    }

    private void submitFeedback() {
        String content = feedbackEdit.getText().toString();
        // Only exactly empty text is rejected; content made only of whitespace is still sent.
        if (content.equals("")) {
            CyclingUtil.showShortToast(getActivity(), "反馈内容不能为空");
            return;
        } else {
            // The dialog is created once and reused on later submits.
            if (progressDialog == null) {
                progressDialog = MyProgressDialog.show(getActivity());
                progressDialog.setMessage("正在提交...");
            }
            progressDialog.show();
            User user = DataCache.getUser(getActivity());
            // When no user is cached, an empty user id is sent. Device type is the model and OS
            // release joined by a pipe, and content is the app info, a pipe, then the typed text.
            OkWrap.create(Accessor.apiUrl+"CycAction!feedback").addParam("feedback.user_id", user != null ? user.getUserId() : "").addParam("feedback.deviceType", CommTools.getDeviceModel() + "|" + Build.VERSION.RELEASE).addParam("feedback.resolution", CommTools.getResolution(getActivity())).addParam("feedback.content", CommTools.getAppInfo(getActivity()) + "|" + content).enqueuePost(new GsonCallBack<Result>() {
                @Override
                public void onSuccess(Call call, Response response, Result result, boolean fromCache) {
                    if (result!=null) {
                        // Code 0 means accepted; any other code shows the server's message and
                        // keeps the screen open.
                        if (result.getCode()==0) {
                            CyclingUtil.showShortToast(getActivity(), "提交成功");
                            if (getActivity()!=null) {
                                getActivity().finish();
                            }
                        } else {
                            CyclingUtil.showShortToast(getActivity(), result.getMessage());
                        }
                    } else
                        CyclingUtil.showShortToast(getActivity(), "网络异常请,稍候再试！");

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The progress dialog is closed here, not in the success or error paths, and
                    // it is reached through the static accessor.
                    getProgressDialog(FeedbackFragment.this).dismiss();
                }

                @Override
                public void onError(final Call call, final Exception error) {
                    CyclingUtil.showShortToast(getActivity(), "网络异常请,稍候再试！");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                this.submitFeedback();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        CyclingUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.fg_feed_back);
        commitButton = findView(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        feedbackEdit = (EditText) findView(R.id.et_feed_back);
    }
}
