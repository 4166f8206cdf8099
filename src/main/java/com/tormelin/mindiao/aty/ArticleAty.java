/*
 * Shows one article in one of two ways. If a URL is passed, it loads that URL into a WebView; if
 * only an id is passed, it fetches the article JSON, renders its HTML and fills the title, source
 * and date views. onCreate reads the intent extras "id", "url" and "title", and the succeed flag,
 * set after a good load, gates every button in onClick. From there the user can comment (this
 * needs a stored login), share the title and URL through a chooser, or open a popup to collect the
 * article or view collections. Network calls use xUtils HttpUtils with one shared progress dialog,
 * and onDestroy clears cookies and cache.
 */
package com.tormelin.mindiao.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.util.Head;
import com.tormelin.mindiao.util.HtmlUtils;
import com.tormelin.mindiaohuaxi.R;

import org.json.JSONObject;

/**
 * 政务要闻详情页面 Activity
 *
 */
public class ArticleAty extends BaseActivity implements View.OnClickListener {

    private TextView time, source, title;
    private EditText article_reply;
    private View comment, submit;
    /**
     * Holds whichever popup was created last; each call to initcollect_view or initshare_view
     * replaces it with a new instance.
     */
    private PopupWindow part_pwd;
    private WebView content;
    /**
     * A non-empty articleurl selects direct URL loading; article_id is sent with the hit, comment
     * and collection requests.
     */
    private String articleurl, article_id;
    private ProgressDialog mDialog;
    private View article_collect, article_share;// 收藏，分享
    private String article_title;// 文章题目
    /**
     * Becomes true only after the article has loaded without error; until then onClick ignores
     * every tap.
     */
    private boolean succeed = false;
    SharedPreferences preferences;
    private View load_fail, loadding;
    /**
     * Set by onReceivedError and reset to empty by onPageStarted; onPageFinished compares it with
     * the finished URL to decide between the fail view and the content.
     */
    private String myfailingUrl;
    int i = 0;


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Forwards the pause to the WebView through reflection; any exception, such as a
            // missing method, is only printed.
            content.getClass().getMethod("onPause").invoke(content, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every cookie held by the app-wide CookieManager, not just this page's, and syncs
        // that before the WebView is detached and its cache cleared.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Clients are detached and JavaScript turned off before super.onDestroy() runs.
        content.setWebChromeClient(null);
        content.setWebViewClient(null);
        content.getSettings().setJavaScriptEnabled(false);
        content.clearCache(true);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Mirrors onPause: resumes the WebView by reflection and only prints any failure.
            content.getClass().getMethod("onResume").invoke(content, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_article);
        // finID must run before setListener and before the WebView settings below, since both use
        // the views it looks up.
        finID();
        setListener();
        // Created before setData runs, because that method's callbacks show and dismiss it.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        // Any of these extras may be null; a null or empty url selects the id path below, and a
        // null title later turns into the text "null" when shared.
        article_id = getIntent().getStringExtra("id");
        //文章详情网址
        articleurl = getIntent().getStringExtra("url");
        article_title = getIntent().getStringExtra("title");
        preferences = getSharedPreferences("login", MODE_PRIVATE);
        //设置WebView属性
        WebSettings webSettings = content.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Single-column layout reflows content to the screen width; the id path applies the same
        // layout and JavaScript settings again after loading its HTML.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        //设置缓存模式，不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //加载需要显示的网页（只有id时按id取文章）
        if (articleurl == null || articleurl.equals("")) {
            setData();
        } else {
            content.loadUrl(articleurl);
        }
        // The loading view stays visible until onPageFinished hides it; the fail view appears only
        // when that page failed.
        load_fail.setVisibility(View.GONE);
        loadding.setVisibility(View.VISIBLE);
        //设置Web视图
        content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset at each page start so an error from an earlier page cannot mark this one
                // as failed.
                myfailingUrl = "";
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Remembered so that onPageFinished, which still runs after an error, can tell the
                // failed page apart.
                myfailingUrl = failingUrl;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default WebViewClient decision for link navigation.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished URL equal to the last failing URL means the load failed, so the fail
                // view is shown instead of the content.
                if (myfailingUrl.equals(url)) {
                    loadding.setVisibility(View.GONE);
                    load_fail.setVisibility(View.VISIBLE);
                } else {
                    // Only URL mode sets succeed here; in id mode setData sets it after the JSON
                    // parses, so a page finish alone does not enable the buttons.
                    if (articleurl != null && !articleurl.equals("")) {
                        succeed = true;
                    }
                    loadding.setVisibility(View.GONE);
                    load_fail.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setData() {
        // The article id is appended to the path, and the POST carries only the "isok" field.
        String url = Api.API
                + "/api/Article/GetModel/" + article_id;
        RequestParams params = new RequestParams();
        params.addBodyParameter("isok", Head.isOk());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mDialog.setMessage("数据加载中...");
                        System.out.println("onStart===");
                        mDialog.show();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        System.out.println("onFailure===" + arg1);
                        Toast.makeText(ArticleAty.this, "数据加载失败！",
                                Toast.LENGTH_SHORT).show();
                        mDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        System.out.println("onSuccess===" + arg0.result);
                        mDialog.dismiss();
                        try {
                            // Hits are posted before parsing, so a view is counted even when the
                            // body below turns out to be unusable.
                            setHits();
                            // The body is read as an object whose "Nodes" entry holds fields, each
                            // an object with a "RealValue" string. Any missing field or wrong type
                            // throws and ends in the catch below with the failure toast.
                            JSONObject object = new JSONObject(arg0.result)
                                    .getJSONObject("Nodes");
                            // A missing RealValue falls back to "9999999", so only an explicit
                            // "-10" takes the failure branch; a missing ID object makes
                            // optJSONObject return null, and the chained call then throws into the
                            // catch.
                            String check = object.optJSONObject("ID")
                                    .optString("RealValue", "9999999");
                            if (check.equals("-10")) {
                                Toast.makeText(ArticleAty.this, "数据加载失败！",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                JSONObject Content = object
                                        .getJSONObject("Content");
                                JSONObject Source = object
                                        .getJSONObject("Source");
                                String content_str = Content
                                        .getString("RealValue");
                                // Sets the default encoding to match the "utf-8" passed to
                                // loadDataWithBaseURL below.
                                content.getSettings().setDefaultTextEncodingName("utf-8");
                                // Entities are decoded first so the escaped tags become real
                                // markup; setImgJs then passes that markup through HtmlUtils.setJs
                                // before it is loaded.
                                content_str = HtmlEncode(content_str);
                                content_str = setImgJs(content_str);
                                // Api.API is used as the base URL, so relative image and link
                                // paths in the article resolve against that server.
                                content.loadDataWithBaseURL(Api.API,
                                        content_str, "text/html", "utf-8", null);
                                content.getSettings().setLayoutAlgorithm(
                                        WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                content.getSettings().setJavaScriptEnabled(true);
                                source.setText("来源："
                                        + Source.getString("RealValue"));
                                title.setText(object
                                        .getJSONObject("SystemName").getString(
                                                "RealValue"));
                                // Keeps only the first ten characters of the create date; a
                                // shorter value throws and is reported as a load failure.
                                time.setText(object
                                        .getJSONObject("SystemCreateDate")
                                        .getString("RealValue").substring(0,
                                                10));
                                // Set only after every view is filled, so the buttons stay
                                // inactive if any step above threw.
                                succeed = true;
                            }
                        } catch (Exception e) {
                            Toast.makeText(ArticleAty.this, "数据加载失败！",
                                    Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });
    }

    private String setImgJs(String html) {
        String newHtmlContent = HtmlUtils.setJs(html);
        return newHtmlContent;
    }

    /**
     * Decodes a fixed set of entities by chained plain-text replacement. For example,
     * "&lt;p&gt;a&nbsp;b&lt;/p&gt;" becomes "<p>a  b</p>". "&amp;nbsp;" does not contain "&nbsp;",
     * so it survives the earlier step and is replaced by its own call. A lone "&amp;" is left
     * unchanged, and "<br/>" turns into CRLF only when a space follows it.
     */
    public static String HtmlEncode(String theString) {
        return theString.replace("&gt;", ">").replace("&lt;", "<")
                .replace("&nbsp;", "  ").replace("&amp;nbsp;", "  ").replace("&quot;", "\"").replace("&#39;", "'").replace("<br/> ", "\r\n");
    }

    /**
     * POST that sends the article id both in the path and as SystemParentID; both callbacks are
     * empty, so nothing is shown or retried when it fails.
     */
    private void setHits() {
        String url = Api.API
                + "/api/Article/UpdateHits/" + article_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("SystemParentID", article_id);
        params.addBodyParameter("isok", Head.isOk());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                    }
                });
    }

    private void finID() {
        comment = findViewById(R.id.article_comment_submit);
        submit = findViewById(R.id.article_submit);
        source = (TextView) findViewById(R.id.article_source);
        title = (TextView) findViewById(R.id.article_title);
        time = (TextView) findViewById(R.id.article_time);
        content = (WebView) findViewById(R.id.article_content);
        article_collect = findViewById(R.id.article_collect);
        article_share = findViewById(R.id.article_share);
        article_reply = (EditText) findViewById(R.id.article_reply);
        load_fail = findViewById(R.id.load_fail);
        loadding = findViewById(R.id.loadding);
        // The share view is forced visible here, whatever the layout sets.
        article_share.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        comment.setOnClickListener(this);
        submit.setOnClickListener(this);
        article_share.setOnClickListener(this);
        article_collect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button is inert until succeed is true, so taps during loading or after a failed
        // load do nothing and show no message.
        if (succeed) {
            switch (v.getId()) {
                case R.id.article_comment_submit:
                    Intent intent = new Intent(this, CommentAty.class);
                    intent.putExtra("id", article_id);
                    this.startActivity(intent);
                    break;
                case R.id.article_share:
                    Intent share_intent = new Intent(Intent.ACTION_SEND);
                    share_intent.setType("text/plain");
                    // The shared text is the title, plus a newline and the URL only in URL mode.
                    // For example, title "A" with URL "u" gives "A\nu", while id mode shares just
                    // "A".
                    share_intent.putExtra(Intent.EXTRA_TEXT, article_title
                            + (articleurl == null || articleurl.equals("") ? "" : "\n" + articleurl));
                    // NEW_TASK is set on the inner send intent; the chooser wrapping it is started
                    // from this activity.
                    share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ArticleAty.this.startActivity(Intent.createChooser(
                            share_intent, "请选择分享方式："));
                    break;
                case R.id.article_collect:
                    initcollect_view(v);
                    break;
                case R.id.article_submit:
                    // Posting needs a stored login name; without one the user is sent to LoginAty
                    // with extra "id" = 1, and submit later checks the stored "id" as well.
                    if (preferences.getString("name", "").equals("")) {
                        Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(this, LoginAty.class);
                        intent1.putExtra("id", 1);
                        this.startActivity(intent1);
                    } else {
                        // The reply is not trimmed here, so text made only of whitespace passes
                        // and is sent as is.
                        if (article_reply.getEditableText().toString()
                                .equals("")) {
                            Toast.makeText(this, "请输入回复内容！",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            submit(article_reply.getEditableText().toString());
                        }
                    }
                    break;
            }

        }
    }

    /**
     * 分享PopupWindow
     *
     * @param parent
     */
    private void initshare_view(View parent) {
        // Builds a share popup below parent whose three options each show only a toast. It also
        // replaces article_share's click listener, so later taps reopen this popup instead of
        // going through onClick.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow, null);
        // 获取屏幕宽度
        WindowManager wm = this.getWindowManager();
        int dm = wm.getDefaultDisplay().getWidth();
        part_pwd = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 0x000000 has zero alpha, so the popup background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        part_pwd.setBackgroundDrawable(cd);
        part_pwd.showAsDropDown(parent);
        // Outside-touch and focus are set after showAsDropDown, so the update() call below is what
        // applies them to the popup already showing.
        part_pwd.setOutsideTouchable(true);
        part_pwd.setFocusable(true);
        part_pwd.update();
        LinearLayout qq, web, friend;
        qq = (LinearLayout) contentView.findViewById(R.id.web_share_QQ_zone);
        web = (LinearLayout) contentView
                .findViewById(R.id.web_share_xinlang_friend);
        friend = (LinearLayout) contentView
                .findViewById(R.id.web_share_weixin_friends);
        article_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                part_pwd.showAsDropDown(v);

            }
        });
        qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(ArticleAty.this, "该功能调试中...",
                        Toast.LENGTH_SHORT).show();
            }
        });
        web.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(ArticleAty.this, "该功能调试中...",
                        Toast.LENGTH_SHORT).show();
            }
        });
        friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(ArticleAty.this, "该功能调试中...",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a popup below the tapped collect view with two choices: collect this article, or open
     * MyCollectAty. Both need a stored login name and otherwise route to LoginAty with extra "id"
     * = 1. Each call creates a fresh PopupWindow in part_pwd.
     */
    private void initcollect_view(View parent) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.collect_wd, null);
        // 获取屏幕宽度
        WindowManager wm = this.getWindowManager();
        int dm = wm.getDefaultDisplay().getWidth();
        part_pwd = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0x000000);
        part_pwd.setBackgroundDrawable(cd);
        part_pwd.showAsDropDown(parent);
        part_pwd.setOutsideTouchable(true);
        part_pwd.setFocusable(true);
        part_pwd.update();
        LinearLayout collect_article, collect_my;
        collect_article = (LinearLayout) contentView
                .findViewById(R.id.collect_article);
        collect_my = (LinearLayout) contentView.findViewById(R.id.collect_my);
        collect_article.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (preferences.getString("name", "").equals("")) {
                    Toast.makeText(ArticleAty.this, "请先登录！", Toast.LENGTH_SHORT)
                            .show();
                    Intent intent1 = new Intent(ArticleAty.this, LoginAty.class);
                    intent1.putExtra("id", 1);
                    ArticleAty.this.startActivity(intent1);
                } else {
                    setCollect();
                }
            }
        });
        collect_my.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (preferences.getString("name", "").equals("")) {
                    Toast.makeText(ArticleAty.this, "请先登录！", Toast.LENGTH_SHORT)
                            .show();
                    Intent intent1 = new Intent(ArticleAty.this, LoginAty.class);
                    intent1.putExtra("id", 1);
                    ArticleAty.this.startActivity(intent1);
                } else {
                    Intent intent = new Intent(ArticleAty.this,
                            MyCollectAty.class);
                    ArticleAty.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts a comment as the stored user. The "id" preference is checked separately from the
     * "name" check in onClick, so a stored name without an id sends the user to LoginAty without
     * posting.
     */
    private void submit(String content) {
        String url = Api.API
                + "/api/Article/Comment";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("SystemParentID", article_id);
        params.addBodyParameter("isok", Head.isOk());
        String my_id = preferences.getString("id", "");
        if (my_id.equals("")) {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ArticleAty.this, LoginAty.class);
            intent.putExtra("id", 1);
            this.startActivity(intent);
        } else {
            params.addBodyParameter("HFUserID", my_id);
            // HFObject is always sent as the fixed value "-1" from this screen.
            params.addBodyParameter("HFObject", "-1");
            params.addBodyParameter("Content", content);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            mDialog.setMessage("正在提交评论...");
                            mDialog.show();
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            mDialog.dismiss();
                            Toast.makeText(ArticleAty.this, "评论失败！",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            mDialog.dismiss();
                            // Both "-10" and "0" count as failure; any other body, even an empty
                            // one, clears the reply box and reports success.
                            if (arg0.result.equals("-10")) {
                                Toast.makeText(ArticleAty.this, "评论失败！",
                                        Toast.LENGTH_SHORT).show();
                            } else if (arg0.result.equals("0")) {
                                Toast.makeText(ArticleAty.this, "评论失败！",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                article_reply.setText("");
                                Toast.makeText(ArticleAty.this, "评论成功！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Posts the article id and the stored user id. It is reached only from the popup after the
     * login-name check, but the "id" preference is sent as read, possibly empty.
     */
    private void setCollect() {
        String url = Api.API
                + "/api/Article/Collection";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ArticleID", article_id);
        params.addBodyParameter("UserID", preferences.getString("id", ""));
        params.addBodyParameter("isok", Head.isOk());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        mDialog.setMessage("正在收藏文章...");
                        mDialog.show();
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        mDialog.dismiss();
                        Toast.makeText(ArticleAty.this, "收藏失败！",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        System.out.println("arg0--=========" + arg0.result);
                        mDialog.dismiss();
                        // -99 remains when the body is not an integer, so such replies fall to the
                        // failure toast. -2 means already collected, any positive number means
                        // success, and 0 or other negatives mean failure. For example, "17" shows
                        // success, "-2" the duplicate message and "ok" failure.
                        int collect = -99;
                        try {
                            collect = Integer.parseInt(arg0.result);
                        } catch (Exception e) {
                        }
                        if (collect == -2) {
                            Toast.makeText(ArticleAty.this, "您已经收藏过该文章了！",
                                    Toast.LENGTH_SHORT).show();
                        } else if (collect > 0) {
                            Toast.makeText(ArticleAty.this, "收藏成功！",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ArticleAty.this, "收藏失败！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
