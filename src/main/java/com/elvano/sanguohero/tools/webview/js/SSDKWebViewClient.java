package com.elvano.sanguohero.tools.webview.js;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Webview应用的自定义WebViewClient.<br>
 * 包装WebViewClient，提供ShareSDK的功能
 */
public class SSDKWebViewClient extends WebViewClient {

    /** 无法识别的错误 */
    public static final int ERROR_UNKNOWN = -1;

    /** 主机名查找失败 */
    public static final int ERROR_HOST_LOOKUP = -2;

    /** 不支持的身份验证方案 */
    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;

    /** 身份验证失败 */
    public static final int ERROR_AUTHENTICATION = -4;

    /** 代理身份验证失败 */
    public static final int ERROR_PROXY_AUTHENTICATION = -5;

    /** 连接失败 */
    public static final int ERROR_CONNECT = -6;

    /** IO错误 */
    public static final int ERROR_IO = -7;

    /** 超时错误 */
    public static final int ERROR_TIMEOUT = -8;

    /** 存在过多的重定向 */
    public static final int ERROR_REDIRECT_LOOP = -9;

    /** 协议不支持 */
    public static final int ERROR_UNSUPPORTED_SCHEME = -10;

    /** Https握手失败 */
    public static final int ERROR_FAILED_SSL_HANDSHAKE = -11;

    /** URL格式错误 */
    public static final int ERROR_BAD_URL = -12;

    /** 文件错误 */
    public static final int ERROR_FILE = -13;

    /** 文件不存在 */
    public static final int ERROR_FILE_NOT_FOUND = -14;

    /** 太多的请求 */
    public static final int ERROR_TOO_MANY_REQUESTS = -15;

    /**
     * Null until setWebViewClient is called, which is why every forwarding method checks it first.
     */
    private WebViewClient wbClient;
    /**
     * Used only by checkAndCancelDaiJie; it must be non-null before an init URL arrives.
     */
    private ShareSDKUtils shareSDK;

    public SSDKWebViewClient(ShareSDKUtils shareSDK) {
        this.shareSDK = shareSDK;
    }

    /** 设置一个被包装的WebViewClient */
    public void setWebViewClient(WebViewClient wbClient) {
        this.wbClient = wbClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean daijie = false;
        // An init URL returns true, so the WebView does not try to load the custom scheme; other
        // URLs take the wrapped client's answer or false.
        if (checkAndCancelDaiJie(url)) {
            daijie = true;
        } else if (wbClient != null) {
            daijie = wbClient.shouldOverrideUrlLoading(webView, url);
        }
        return daijie;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Checked here as well because a URL passed straight to loadUrl does not go through
        // shouldOverrideUrlLoading. Init URLs are not forwarded, and their load is stopped.
        if (!checkAndCancelDaiJie(url)) {
            if (wbClient != null) {
                wbClient.onPageStarted(webView, url, favicon);
            }
        } else {
            // Stops the load the init URL began, since this scheme has no page to show.
            webView.stopLoading();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (wbClient != null) {
            wbClient.onPageFinished(webView, url);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (wbClient != null) {
            wbClient.onLoadResource(webView, url);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (wbClient != null) {
            wbClient.onTooManyRedirects(view, cancelMsg, continueMsg);
        } else {
            // With no wrapped client the redirect chain is cancelled rather than followed.
            cancelMsg.sendToTarget();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        if (wbClient != null) {
            // Without a wrapped client, load errors are dropped here.
            wbClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (wbClient != null) {
            wbClient.onFormResubmission(view, dontResend, resend);
        } else {
            // Answers "don't resend" by default, so a form POST is never repeated silently.
            dontResend.sendToTarget();
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (wbClient != null) {
            wbClient.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (wbClient != null) {
            wbClient.onReceivedSslError(view, handler, error);
        } else {
            // Cancelling rejects the page load when a TLS error occurs and no wrapped client
            // decides otherwise.
            handler.cancel();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {
        if (wbClient != null) {
            wbClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            // Cancels the login prompt when nothing else can supply credentials.
            handler.cancel();
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // false lets the WebView handle the key itself unless the wrapped client claims it.
        boolean daijie = false;
        if (wbClient != null) {
            daijie = wbClient.shouldOverrideKeyEvent(view, event);
        }
        return daijie;
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (wbClient != null) {
            wbClient.onUnhandledKeyEvent(view, event);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (wbClient != null) {
            wbClient.onScaleChanged(view, oldScale, newScale);
        }
    }

    private boolean checkAndCancelDaiJie(String url) {
        boolean daijie = false;
        if (url.startsWith("sharesdk://init")) {
            shareSDK.onInit();
            daijie = true;
        }
        return daijie;
    }
}
