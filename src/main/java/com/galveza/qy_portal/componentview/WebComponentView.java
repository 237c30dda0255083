/*
 * Shows a portal component as a web page in a Tencent X5 web view, with a progress bar and a
 * height fitted to the page. setupContent configures the view, copies the HTTP client's cookies
 * for the API base URL into it, and installs the page and chrome clients. setData loads the
 * component's link and sets an initial height. refreshData registers this view as the data's load
 * listener: onSuccess2 passes the result to setData and onFail2 shows state 3. The measured page
 * height lives in componentData and carries over across setData calls.
 */
package com.galveza.qy_portal.componentview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ScreenUtils;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.galveza.component.webview.JsBridgeWeChromeClient;
import com.galveza.component.webview.JsBridgeWebViewClient;
import com.galveza.component.webview.ay.AppUtil;
import com.galveza.component.webview.ay.WebviewUtil;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.basecomponent.BaseComponentView;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.componentdata.WebComponentData;
import com.galveza.qy_portal.view.InnerWebView;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class WebComponentView extends BaseComponentView<WebComponentData> {

	public InnerWebView webView;
	public ProgressBar progressBar;
	/**
	 * Current data; its web height stays 0 until a finished page has been measured, and a non-zero
	 * value is kept across later setData calls.
	 */
	public WebComponentData componentData;

	@Override
	public void setupContent() {
		webView = (InnerWebView) findViewById(R.id.portal_web_view);
		progressBar = (ProgressBar) findViewById(R.id.progress);

		if (webView != null) {
			// Appends the app version to the default user agent so pages can tell they run inside
			// this app.
			String currentVersionName = AppUtil.getAppVersionName(webView.getContext());
			WebSettings settings = webView.getSettings();
			settings.setUserAgent(settings.getUserAgentString() + "/GalveZa/GalvezaVersion" +
					currentVersionName);
			settings.setJavaScriptEnabled(true);
			// Removes any JavaScript interface registered under this name so pages cannot reach
			// it.
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			settings.setAppCacheEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setDatabaseEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			settings.setSupportMultipleWindows(true);
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setLoadsImagesAutomatically(true);
			settings.setLoadWithOverviewMode(true);
			settings.setBuiltInZoomControls(true);
			settings.setUseWideViewPort(true);
			settings.setSupportZoom(true);
			settings.setDisplayZoomControls(false);
			settings.setSavePassword(false);
			settings.setSaveFormData(false);
			settings.setUseWideViewPort(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setBlockNetworkImage(false);
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			settings.setDomStorageEnabled(true);

			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setDrawingCacheEnabled(true);
		}
//		add cookie
		if (webView != null) {
			// Cookies come from the shared OkHttp cookie jar for the base URL only; the cast
			// throws if the jar is not a ClearableCookieJar, and HttpUrl.get throws on an
			// unparsable URL.
			String url = RetrofitManager.getRetrofitBuilder().getBaseUrl();
			ClearableCookieJar cache = (ClearableCookieJar) RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar();
			List<Cookie> cookies = cache.loadForRequest(HttpUrl.get(url));
			List<String> cookieStrings = new ArrayList<>();
			for (Cookie cookie : cookies) {
				cookieStrings.add(cookie.toString());
			}
			HashMap<String, List<String>> cookiesMap = new HashMap<>();
			// The map has one key, the base URL, so only cookies the jar matches to that URL reach
			// the web view.
			cookiesMap.put(url, cookieStrings);
			WebviewUtil.setCookie(webView, cookiesMap);
		}
		webView.setWebChromeClient(new CustomWebChromeClient());
		webView.setWebViewClient(new JsBridgeWebViewClient(webView) {
			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				// Hides the progress bar even if onProgressChanged never reported 100.
				progressBar.setVisibility(INVISIBLE);

				// Measures 200 ms after the page finishes instead of at once, through the outer
				// view's web view field.
				WebComponentView.this.webView.postDelayed(() -> adjustWebHeight(), 200);
			}

			private void adjustWebHeight() {
				// Runs only while the stored height is 0, so each data object is measured once.
				// Content height is in CSS pixels times density: 1500 at density 3 gives 4500 px,
				// capped at twice the screen height, e.g. 4000 on a 2000 px screen.
				if (componentData != null && componentData.getWebHeight() == 0) {
					componentData.setWebHeight(Math.min((int) (WebComponentView.this.webView.getContentHeight() * WebComponentView.this.getResources().getDisplayMetrics().density), ScreenUtils.getScreenHeight(WebComponentView.this.getContext()) * 2));
					ViewGroup.LayoutParams layoutParams = WebComponentView.this.webView.getLayoutParams();
					layoutParams.height = componentData.getWebHeight();
					WebComponentView.this.webView.setLayoutParams(layoutParams);
				}
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
				// Turns the request into its URL string and hands it to the string overload, so
				// both paths intercept alike.
				String url = webResourceRequest.getUrl().toString();
				return shouldInterceptRequest(webView, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String s) {
				// Returning true for any other scheme marks the load as handled, so the web view
				// never opens it.
				if (s.startsWith("http://") || s.startsWith("https://")) {
					return super.shouldOverrideUrlLoading(webView, s);
				} else {
					return true;
				}
			}
		});
	}

	public class CustomWebChromeClient extends JsBridgeWeChromeClient {
		public IX5WebChromeClient.CustomViewCallback customViewCallback;

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Alerts are confirmed at once with no dialog, so page scripts continue immediately.
			result.confirm();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (view != null) {
				String url = view.getUrl();
				if (TextUtils.isEmpty(url)) {

				}
			}
		}

		@Override
		public void onProgressChanged(WebView webView, int i) {
			super.onProgressChanged(webView, i);
			// At 100 the bar is hidden; any lower value shows it and sets its progress.
			if (i == 100) {
				progressBar.setVisibility(INVISIBLE);
			} else {
				progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(i);
			}
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
			// Denies geolocation for the origin and does not remember the choice.
			callback.invoke(origin, false, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String
				message, JsResult result) {
			// Confirm dialogs are cancelled with no prompt, so a page's confirm() reads as
			// declined.
			result.cancel();
			return true;
		}


		@Override
		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams
				fileChooserParams) {
			return true;
		}


		@Override
		public void onShowCustomView(View view,
		                             IX5WebChromeClient.CustomViewCallback customViewCallback) {
			super.onShowCustomView(view, customViewCallback);
			// Kept so onHideCustomView can tell the engine the custom view is gone.
			this.customViewCallback = customViewCallback;
		}

		@Override
		@SuppressLint("SourceLockedOrientationActivity")
		public void onHideCustomView() {
			super.onHideCustomView();
			try {
				// If no custom view was ever shown the callback is null; the exception is caught
				// and printed.
				customViewCallback.onCustomViewHidden();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.qy_portal_portal_web_view;
	}

	@Override
	public void onFail2(ApiException ex) {
		// State 3 marks failure; refreshData uses it too when the data type does not match.
		setViewState(3);

	}

	@Override
	public void setData(WebComponentData data) {
		// Despite its name this holds the previous height, so new data inherits it; on the first
		// call componentData is null and it starts at 0.
		int width = componentData != null ? componentData.getWebHeight() : 0;
		componentData = data;
		componentData.setWebHeight(width);
		componentData.setOnComponentDataLoadListener(this);
		setTitle(componentData.getTitle());
		webView.loadUrl(componentData.getLink());
		setViewState(2);
		ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
		// Until a height is measured the web view is 300 dp tall; after that it uses the stored
		// pixel height.
		layoutParams.height = componentData.getWebHeight() == 0 ? ScreenUtils.dp2px(getContext(), 300.0F) : componentData.getWebHeight();
		webView.setLayoutParams(layoutParams);
	}

	@Override
	public void onSuccess2(Object data) {
		setData((WebComponentData) data);
	}

	@Override
	public void refreshData(BaseComponentData componentData) {
		// State 1 is set and shown before loading begins.
		componentData.setState(1);
		setViewState(componentData.getState());
		if (componentData instanceof WebComponentData) {
			componentData.setOnComponentDataLoadListener(this);
			((WebComponentData) componentData).loadData();
		} else {
			// Data of any other type is not loaded and goes straight to state 3.
			componentData.setState(3);
			setViewState(componentData.getState());
		}
	}

	public WebComponentView(Context context) {
		super(context);

	}

	public WebComponentView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public WebComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}


}
