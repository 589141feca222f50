/*
 * Shows one of two web pages inside a WebView with an error layout and a loading bar, choosing the
 * page from the string given to newInstance. onViewCreated binds the views, sets up the WebView
 * and loads the page only when a network is available. The WebViewClient callbacks share the
 * hasLoadError flag to decide whether the page or the error layout stays visible once loading
 * ends. On resume, a default-network callback is registered that reloads the page on the UI thread
 * when a network becomes available; it is removed in onDestroyed, and the WebView is destroyed
 * together with the view.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.gartelin.pictorial.PictorialAppHost;
import com.hk.ugc.R;

public class UserAgreementFragment extends BaseMvpFragment {
    /**
     * Also serves as the argument key under which newInstance stores the string that onViewCreated
     * reads back.
     */
    public static final String TAG = "UserAgreementFragment";
    /**
     * The page's WebView. It is null after destroyWebView.
     */
    public WebView pageWebView;
    public View errorLayout;
    public ContentLoadingProgressBar loadingBar;
    /**
     * Set by load and SSL errors and cleared before each new load, so onPageFinished can tell a
     * clean full load from a failed one.
     */
    public boolean hasLoadError = false;
    /**
     * Chosen in onViewCreated and reused by the reload paths when the network returns.
     */
    public String url;
    public NetworkStateReceiver networkReceiver;
    /**
     * Set before registering and cleared after unregistering; while it is non-null,
     * registerNetworkListener does not register again, so repeated resumes add no second callback.
     */
    public ConnectivityManager.NetworkCallback networkCallback;

    private void onNetSetClick(View v) {
        openWirelessSettings();
    }

    private void onBackClick(View v) {
        closePage();

    }

    /**
     * The back key steps back through the WebView history; returning false when there is no
     * history lets the key fall through to normal back handling.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (pageWebView.canGoBack()) {
                pageWebView.goBack();
                return true;
            }
        }
        return false;
    }

    public static UserAgreementFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        // onViewCreated compares this value with "PrivacyStatementActivity" to pick the page; the
        // page address itself comes from PictorialAppHost.
        bundle.putString(TAG, url);
        UserAgreementFragment fragment = new UserAgreementFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_user_pro;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroyed() {
        // Removes the network callback so that it cannot trigger a reload after the fragment is
        // gone.
        unregisterNetworkListener();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        // JavaScript is enabled, while DOM storage, content access and file access, including
        // access from file URLs, are all turned off.
        WebSettings settings = pageWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        pageWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger2.log(TAG, "onPageFinished url:" + url + " progress:" + pageWebView.getProgress());
                // Acts only on a full load. If offline or an earlier error occurred, the error
                // layout is shown and the WebView is hidden.
                if (pageWebView.getProgress() == 100) {
                    if (!NetworkUtils.isNetworkAvailable() || hasLoadError) {
                        pageWebView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        pageWebView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                    // The loading bar is hidden only on a full load, so finishes at lower progress
                    // leave it showing.
                    loadingBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                Logger2.log(TAG, "onReceivedError");
                // Recorded so that a later onPageFinished at 100% keeps the error layout instead
                // of revealing the failed page.
                hasLoadError = true;
                errorLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                pageWebView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The default implementation cancels the load, so the page behind the certificate
                // error is never shown and the error layout takes its place.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                Logger2.log(TAG, "onReceivedSslError");
                hasLoadError = true;
                errorLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                pageWebView.setVisibility(View.GONE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.log(TAG, "shouldOverrideUrlLoading url:" + url);
                if (!TextUtils.isEmpty(url)) {
                    // A new navigation starts clean, so an error from the previous page does not
                    // hide this one.
                    hasLoadError = false;
                    view.loadUrl(url);
                    // Returning true after loading in the same view keeps every non-empty link
                    // inside this WebView.
                    return true;
                } else {

                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        pageWebView.setOnKeyListener( (v, keyCode, event) -> UserAgreementFragment.this.onKey(v, keyCode, event));
    }

    public final void openWirelessSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Lets the user reconnect; once a network is available, the network callback reloads the
        // page.
        startActivityForResult(intent, 0);
    }

    public final void registerNetworkListener() {
        try {
            Logger2.log(TAG, "regist network listener");
            // The connectivity service is looked up through AppContextHolder's context rather than
            // through the activity.
            Context application = AppContextHolder.getContext();
            ConnectivityManager manager = (ConnectivityManager) application
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) return;

            if (networkCallback == null) {
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        try {
                            // onAvailable runs off the main thread, so the reload is posted to the
                            // decor view to run on the UI thread; if getActivity returns null once
                            // the fragment is detached, the resulting exception is caught and
                            // logged.
                            getActivity().getWindow().getDecorView().post(new BackgroundTask.Task() {
                                @Override
                                public void rundo() {
                                    // pageWebView is null after destroyWebView, so a late callback
                                    // does nothing.
                                    if (pageWebView != null) {
                                        hasLoadError = false;
                                        pageWebView.loadUrl(url);
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            Logger2.logError(TAG, "load url exception ", e);
                        }
                    }
                };

                // The system also calls onAvailable at once if a default network already exists,
                // so each registration made while online reloads the page.
                manager.registerDefaultNetworkCallback(networkCallback);
            }
        } catch (Throwable e) {
            // Any failure, including a registration error, is logged and not rethrown.
            Logger2.logError(TAG, "regist", e);
        }
    }
    public final void unregisterNetworkListener() {

        try {
            Logger2.log(TAG, "unRegist network listener");
            Context application = AppContextHolder.getContext();
            ConnectivityManager manager = (ConnectivityManager) application
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) return;

            if (networkCallback != null) {
                manager.unregisterNetworkCallback(networkCallback);
                // Cleared so that the next resume registers a fresh callback.
                networkCallback = null;
            }
        } catch (Throwable e){
            Logger2.logError(TAG, "unRegist", e);
        }
    }
    public final void destroyWebView() {
        try {
            if (pageWebView != null) {
                // The field is set to null afterwards so that the reload paths, which check for
                // null, skip the destroyed view.
                pageWebView.destroy();
                pageWebView = null;
            }
        } catch (Throwable e) {
            Logger2.logError(TAG, "uninitWebView exception ", e);
        }
    }

    @Override
    public void onViewDestroyed() {
        // Only the WebView goes with the view; the network callback stays registered until
        // onDestroyed, and its null check on pageWebView covers that gap.
        destroyWebView();
    }

    @Override
    public void onResumed() {
        // Runs on every resume; the null check on networkCallback inside prevents duplicate
        // registrations.
        registerNetworkListener();
    }

    @Override
    public void onViewCreated(View view) {
            // This static setting turns off remote debugging of WebView contents for every WebView
            // in the app, not only this one.
            WebView.setWebContentsDebuggingEnabled(false);
        // The field outlives the view, so a recreated view must start without the old error.
        hasLoadError = false;
        TextView mTitle = view.findViewById(R.id.title);
        mTitle.getPaint().setFakeBoldText(true);
        pageWebView = view.findViewById(R.id.webview);
        pageWebView.setBackgroundColor(Color.TRANSPARENT);
        errorLayout = view.findViewById(R.id.net_error_layout_id);
        loadingBar = view.findViewById(R.id.customLoading);
        view.findViewById(R.id.set_net_btn).setOnClickListener((v) -> UserAgreementFragment.this.onNetSetClick(v));
        view.findViewById(R.id.btn_back_id).setOnClickListener( (v) -> UserAgreementFragment.this.onBackClick(v));
        // Must run after pageWebView is bound and before loadUrl, so the client receives this
        // load's callbacks.
        initWebView();
        // For example, newInstance("PrivacyStatementActivity") loads the address from getNickname
        // with the privacy title; any other string, including null, loads getUrl with the user
        // terms title.
        if ("PrivacyStatementActivity".equals(getArguments().getString(TAG))) {
            url = new PictorialAppHost().getNickname();
            mTitle.setText(getString(R.string.user_privacy_title));
        } else {
            url = new PictorialAppHost().getUrl();
            mTitle.setText(getString(R.string.user_pro_title));
        }
        // When offline at creation, the error layout shows and nothing loads until a network
        // becomes available and the callback reloads the page.
        if (!NetworkUtils.isNetworkAvailable()) {
            errorLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            // The loading bar stays visible until onPageFinished reports 100% or an error callback
            // hides it.
            pageWebView.loadUrl(url);
        }


    }

    /**
     * On a connectivity broadcast with a network available, clears the error flag, reloads the
     * page and hides the error layout.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getAction() != null) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(intent.getAction())) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            if (pageWebView != null) {
                                hasLoadError = false;
                                pageWebView.loadUrl(url);
                            }
                            // The error layout is hidden before the reload finishes;
                            // onPageFinished or an error callback then settles the final state.
                            errorLayout.setVisibility(View.GONE);
                        }

                    }
                }
            } catch (Throwable e) {
                Logger2.logError(TAG, "NetWorkStateReceiver onReceive", e);
            }
        }
    }


}
