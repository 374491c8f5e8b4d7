/*
 * Activity that shows one page in a WebView under a title bar built in code, with a back button,
 * the page title and a hidden share button, plus a thin progress bar that starts hidden. onCreate
 * reads the "url" extra, builds the whole hierarchy with createView, then initView finds each view
 * by its fixed id, loads the page and wires the back button. That order matters because
 * findViewById only finds views after setContentView. The back icon and the hardware back key both
 * step back through WebView history first, and leave only when there is none. All sizes are
 * fractions of mLayoutWidth, which createTopView computes.
 */
package com.elvano.sanguohero.tools.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sanguohero.tools.webview.js.ShareSDKUtils;

import java.io.IOException;
import java.io.InputStream;

public class WebActivity extends Activity {
    /**
     * These view fields stay null until initView runs; the page-finished callback checks
     * mTitleView for that reason.
     */
    ImageView mBackView = null;
    ImageView mShareView = null;
    TextView mTitleView = null;
    ProgressBar mProgress = null;
    WebView mWebView = null;

    String url = "";

    /**
     * Ids assigned by hand to the views built in code; each must stay unique among them because
     * initView looks every view up by id.
     */
    private final static int BACK_VIEW_ID = 0x01;
    private final static int TITLE_VIEW_ID = 0x02;
    private final static int SHARE_VIEW_ID = 0x03;
    private final static int PROGRESS_VIEW_ID = 0x04;
    private final static int WEB_VIEW_ID = 0x05;

    /**
     * Five sixths of the shorter screen side, in pixels; widths and heights are expressed as n/600
     * of it.
     */
    private int mLayoutWidth = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when the extra is absent; initView replaces null or empty
        // with a default address.
        url = getIntent().getStringExtra("url");
        setContentView(createView());
        initView();
    }

    private void initView() {
        mBackView = (ImageView)findViewById(BACK_VIEW_ID);
        mTitleView = (TextView)findViewById(TITLE_VIEW_ID);
        mShareView = (ImageView)findViewById(SHARE_VIEW_ID);
        mProgress = (ProgressBar)findViewById(PROGRESS_VIEW_ID);
        mWebView = (WebView)findViewById(WEB_VIEW_ID);

        if(url == null || url.isEmpty()) {
            url = "http://www.webhome.example";
        }
        mWebView.loadUrl(url);

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through page history while there is any; on the first page the button
                // closes the activity.
                if(mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        // Consumes the back key only when the WebView can go back; otherwise the default handling
        // runs, which for back finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private View createView() {
        LinearLayout parentView = new LinearLayout(this);
        parentView.setOrientation(LinearLayout.VERTICAL);

        // createTopView must run before createProgressbar, because it sets mLayoutWidth, which the
        // progress bar height uses; with the order reversed that height would be 0.
        View topView = createTopView();
        View progressView = createProgressbar();
        View webView = createWebView();

        parentView.addView(topView);
        parentView.addView(progressView);
        parentView.addView(webView);

        return parentView;
    }

    private View createTopView() {
        // 计算背景宽度的长度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int heigth = dm.heightPixels;
        // Example on a 1080x1920 screen: min is 1080, times 5/6 gives 900. The bar is then
        // 900*88/600 = 132 px high, each button 90 px wide with an 18 px margin and padding, the
        // title text 54 px with a maximum width of 450, and the progress bar 900*5/600 = 7 px
        // after integer division.
        mLayoutWidth = Math.min(width, heigth) * 5 / 6;

        RelativeLayout topView = new RelativeLayout(this);
        topView.setBackgroundColor(0xFFFF680F);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mLayoutWidth * 88 / 600));
        topView.setGravity(Gravity.CENTER_VERTICAL);

        // 添加返回按钮
        ImageView backImg = new ImageView(this);
        backImg.setId(BACK_VIEW_ID);
        // Icons come from the assets folder through getDrawable below; a missing file leaves the
        // image empty, not a crash.
        backImg.setImageDrawable(getDrawable(this, "icon/ic_back.png"));
        backImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams backImgParams = new RelativeLayout.LayoutParams(mLayoutWidth * 60 / 600, RelativeLayout.LayoutParams.MATCH_PARENT);
        backImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backImgParams.leftMargin = mLayoutWidth * 12 / 600;
        backImg.setLayoutParams(backImgParams);
        int backPadding = mLayoutWidth * 12 / 600;
        backImg.setPadding(backPadding, backPadding, backPadding, backPadding);
        backImg.setAdjustViewBounds(true);

        // 添加标题
        TextView titleView = new TextView(this);
        titleView.setId(TITLE_VIEW_ID);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 36 / 600);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setSingleLine(true);
        // One line of at most half the layout width, cut with an ellipsis at the end, so a long
        // page title cannot run under the buttons.
        titleView.setMaxWidth(mLayoutWidth / 2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // 添加分享按钮
        ImageView shareImg = new ImageView(this);
        shareImg.setId(SHARE_VIEW_ID);
        shareImg.setImageDrawable(getDrawable(this, "icon/ic_share.png"));
        shareImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams shareImgParams = new RelativeLayout.LayoutParams(mLayoutWidth * 60 / 600, RelativeLayout.LayoutParams.MATCH_PARENT);
        shareImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        shareImgParams.rightMargin = mLayoutWidth * 12 / 600;
        shareImg.setLayoutParams(shareImgParams);
        int sharePadding = mLayoutWidth * 12 / 600;
        shareImg.setPadding(sharePadding, sharePadding, sharePadding, sharePadding);
        shareImg.setAdjustViewBounds(true);
        // Starts hidden; this class never makes it visible or gives it a click listener.
        shareImg.setVisibility(View.GONE);

        topView.addView(backImg);
        topView.addView(titleView);
        topView.addView(shareImg);
        return topView;
    }

    private View createProgressbar() {
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setId(PROGRESS_VIEW_ID);
        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mLayoutWidth * 5 / 600));
        // Hidden from the start; nothing in this class changes its visibility or progress.
        progressBar.setVisibility(View.GONE);
        return progressBar;
    }

    private View createWebView() {
        WebView webView = new WebView(this);
        webView.setId(WEB_VIEW_ID);
        webView.getSettings().setJavaScriptEnabled(true);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (mTitleView != null) {
                    mTitleView.setText(webView.getTitle());
                }
            }
        };

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Defers to the default alert handling.
                return super.onJsAlert(webView, url, message, result);
            }
        });

        // Runs after both clients are installed on the view and receives the same WebViewClient
        // instance that sets the title.
        ShareSDKUtils.prepare(webView, webViewClient);

        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return webView;
    }

    /**
     * Opens picName from the app's assets and decodes it, using the name as the source name. It
     * returns null if the file cannot be opened or read.
     */
    public static Drawable getDrawable(Context context, String picName) {
        Drawable drawable = null;
        try {
            InputStream in = context.getAssets().open(picName);
            drawable = Drawable.createFromResourceStream(context.getResources(), null, in, picName);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
