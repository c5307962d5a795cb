/*
 * Start screen that holds entry until the privacy agreement is accepted. showPrivacyDialog runs
 * once from onCreate and again on each SystemInfoLoadedEvent, and does nothing until DataKeeper
 * reports ready. If the agreement was accepted before, it opens the main screen after 50 ms;
 * otherwise it shows a dialog that cannot be cancelled, where both titles open web pages, agreeing
 * stores the flag and continues, and declining closes this screen.
 */
package com.dalranor.cycling.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;

import androidx.databinding.DataBindingUtil;

import cn.galvizo.eventdriven.EventDriven;
import com.dalranor.cycling.R;
import com.dalranor.cycling.bean.SystemInfo;
import com.dalranor.cycling.databinding.PrivacyBinding;
import com.dalranor.cycling.event.SystemInfoLoadedEvent;
import com.dalranor.cycling.eventdriven.DataKeeper;
import com.dalranor.cycling.eventdriven.Rt;
import com.dalranor.cycling.module.home.MainAty;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.SpanHelper;

public class WelcomeActivity extends BaseAty {
  public static final String userAgreementTitle = "《用户协议》";
  public static final String privacyPolicyTitle = "《隐私政策》";
  public EventDriven eventDriven;
  private void  startMainActivity(){
    Intent intent = new Intent();
    intent.setClass(this, MainAty.class);
    startActivity(intent);
    finish();
  }
  private void   showPrivacyDialog(){
    if (!DataKeeper.Companion.isReady()) return;
    if (SystemInfo.Companion.getInstance().isPrivacyAgreed()) {
      //已经同意协议
      new Handler().postDelayed(this::startMainActivity, 50);
    } else {
      String txt = "尊敬的用户：\n我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在使用我们的产品前，请您务必审慎阅读、充分理解《用户协议》和《隐私政策》各条款，我们会按照该政策及相关用户协议收集、使用、和共享您的个人信息。\n如您同意，请点击“同意”开始接受我们的服务。";
      SpannableString spannableString = new SpannableString(txt);
      // Makes each title inside the text clickable, opening its URL through the router.
      SpanHelper.setClickSpan(spannableString, txt, userAgreementTitle, view -> openWebPage(Accessor.agreementUrl));
      SpanHelper.setClickSpan(spannableString, txt, privacyPolicyTitle, view -> openWebPage(Accessor.privacyUrl));
      PrivacyBinding binding=DataBindingUtil.inflate(getLayoutInflater(),R.layout.privacy,null,false);
      binding.tv.setText(spannableString);
      binding.tv.setMovementMethod(LinkMovementMethod.getInstance());
      new AlertDialog.Builder(this)
        .setTitle("服务协议和隐私政策")
        .setView(binding.getRoot())
        .setPositiveButton("同意", (dialog, which) -> {
          SystemInfo.Companion.getInstance().setPrivacyAgreed(true);
          startMainActivity();
        })
        .setNegativeButton("不同意", (dialog, which) -> finish())
        .setCancelable(false)
        .show();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome);
    initData();
  }


  @Override
  public void onBack() {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the event listener registered in initData.
    eventDriven.unregister();
  }

  private void openWebPage(String url) {
    Rt.Companion
      .build("cycwo://web")
      .withParam("url", url)
      .open();
  }

  public void initData() {
    showPrivacyDialog();
    eventDriven = new EventDriven()
      .register(SystemInfoLoadedEvent.class)
      .setListener(e -> {
        showPrivacyDialog();
      });
  }
}
