package com.dalranor.cycling.about;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.FeedbackActivity;
import com.dalranor.cycling.activity.WebActivity;
import com.dalranor.cycling.databinding.FgAboutBinding;
import com.dalranor.cycling.eventdriven.Rt;
import com.dalranor.cycling.fragment.FragBase;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CommTools;
import com.dalranor.cycling.utils.Util;
import com.dalranor.views.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AboutFragment extends FragBase implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * These are the int values the share dialog reports as its data. shareToWeChat acts only on
     * these two values.
     */
    public final int OPTION_TIMELINE = 0;
    public final int OPTION_SESSION = 1;
    public ShareDialog shareDialog;
    public IWXAPI wxApi;

    @Override
    public void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
        FgAboutBinding binding = (FgAboutBinding) bindContentView(R.layout.fg_about);
        // The label is "v", then the version name, then "_vivo". For a version name of 2.3.1 it
        // reads "v2.3.1_vivo".
        binding.tvVersion.setText("v" + CommTools.getVersionName(getActivity()) + "_vivo");
        binding.tvSystemMsg.setOnClickListener(this);
        binding.tvFeedBack.setOnClickListener(this);
        binding.tvHelp.setOnClickListener(this);
        binding.tvShare.setOnClickListener(this);

        // These two views use their own lambdas rather than onClick. Each one opens the same web
        // route with a different url parameter.
        binding.tvAgreement.setOnClickListener(view -> Rt.Companion.build("cycwo://web")
                .withParam("url", Accessor.agreementUrl)
                .open());
        binding.tvPrivacy.setOnClickListener(view -> Rt.Companion.build("cycwo://web")
                .withParam("url", Accessor.privacyUrl)
                .open());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Only three view ids are handled. A click from any other view registered with this
        // listener does nothing.
        switch (view.getId()) {
            case R.id.tv_feed_back:
                FeedbackActivity.start(getActivity());
                break;
            case R.id.tv_help:
                // The help page URL is Accessor.baseUrl followed by "help.html". The title is the
                // help string resource.
                WebActivity.start(getActivity(), getResources().getString(R.string.help), Accessor.baseUrl + "help.html");
                break;
            case R.id.tv_share:
                showShareDialog();
                break;
        }
    }


    /**
     * Appends the current time in milliseconds to the prefix. For example, "webpage" at
     * 1700000000000 ms gives "webpage1700000000000". A null prefix gives the millisecond count
     * alone.
     */
    private String createTransactionId(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }

    private void sendWebpage(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link is the app store URL. The title and description below are the text shown
        // with it.
        webpage.webpageUrl = Accessor.appStoreUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "伴你骑行，丈量世界。";
        msg.description = "每个人心中都会有对自由的渴望。骑上单车一路向前，探索未知的世界。";
        // The app icon is decoded from resources and converted to a byte array by
        // Util.bitmapToByteArray for the message thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_white_bg);
        msg.thumbData = Util.bitmapToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        // Turns the option index into the WeChat scene: OPTION_TIMELINE is the timeline, and any
        // other value a chat session.
        if (scene == OPTION_TIMELINE) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            scene = SendMessageToWX.Req.WXSceneSession;
        }
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private void showShareDialog() {
        // Created and registered once, on the first share. Later shares reuse the same object.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        //分享
        shareDialog = new ShareDialog(getActivity()).setEventListener((v, data) -> {
            shareDialog.dismiss();
            shareToWeChat((int) data);
        });
        shareDialog.show();
    }

    private void shareToWeChat(int option) {
        // Any other option is ignored. If WeChat is not installed, a short toast is shown instead
        // of sending.
        if (option == OPTION_TIMELINE || option == OPTION_SESSION) {
            if (wxApi.isWXAppInstalled()) {
                sendWebpage(option);
            } else {
                Toast.makeText(getActivity(), "你尚未安装“微信”", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
