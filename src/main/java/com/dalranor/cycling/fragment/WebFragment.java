/*
 * Shows the page at the "url" argument in a WebView with JavaScript enabled. Page titles received
 * by the WebChromeClient are copied to the host activity's support action bar. Link clicks stay
 * inside this WebView, except tel: links, which open the dialer.
 */
package com.dalranor.cycling.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalranor.cycling.R;

public class WebFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    public WebView webView;
    public String url;

    private void initWebView(){
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //  设置支持javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(title);
                } catch (Exception e) {

                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String sub = url.substring(0, 4);
                // tel: links open the dialer with the number. Other links are loaded in this
                // WebView; returning true marks either as handled.
                if (sub.equals("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                view.loadUrl(url);
                return true;
            }
        });
        // Loads the page after both clients are set, so the first page's title and link clicks go
        // through them.
        webView.loadUrl(url);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        View v = inflater.inflate(R.layout.fg_web, container, false);
        webView = v.findViewById(R.id.web_help);
        // Requires arguments holding "url"; the value is read before initWebView, which loads it.
        url = bundle.getString("url");
        initWebView();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
