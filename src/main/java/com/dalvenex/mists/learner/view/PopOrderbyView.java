/*
 * Shows a bottom popup holding a WebView that renders a bundled sortable page built from the
 * caller's data, and returns the order the user chose. showMenuWindow dims the activity, builds
 * and shows the popup, configures the WebView and loads the page. The confirm button asks the page
 * for its current order and hands that string to the listener. The popup sits in a static field
 * shared by every instance: the static cloose() closes whichever popup is current, and the dismiss
 * listener restores the activity's opacity and clears that field.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PopOrderbyView {

	private View mMenuView;
	private Context context;
	private Activity activity;
	private int position;
	/**
	 * Static, so at most one current popup across all instances; set by showMenuWindow and cleared
	 * by that popup's own dismiss listener.
	 */
	private static PopupWindow mPopupWindow;
	private WebView webView;
	private String weburl = "";
	String data = "";
	private ImageButton img_x;//获取组件
	TextView	btn_q;//获取组件 
	TextView txt_w,txt_k;
	String rollStatus;
	public PopOrderbyView(Activity activity, Context context,
			String rollStatus,int position, String data) {
		this.context = context;
		this.activity = activity;
		this.rollStatus = rollStatus;
		this.position = position;
		this.data = data;
	}

	public static void cloose() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Accepts only file-scheme URLs with an empty authority whose path starts with /android_asset/
	 * and holds no "..". The path /android_asset/x.html with no host passes; the same path under a
	 * host, /android_asset/../x, or null all return false.
	 */
	private static boolean isAssetUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String authority = uri.getAuthority();
		String path = uri.getPath();
		return "file".equalsIgnoreCase(uri.getScheme())
				&& (authority == null || authority.isEmpty())
				&& path != null
				&& path.startsWith("/android_asset/")
				&& !path.contains("..");
	}

	public interface PopwindowInterface {
		public void conchoose(String sort);
	}

	
	public PopupWindow showMenuWindow(PopwindowInterface listener) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The activity's window is drawn at 40% opacity while the popup is up; the dismiss
		// listener sets it back to 1.
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater.inflate(R.layout.pop_orderby_view, null);
		// Uri.encode escapes the data so spaces or & cannot split the query; "a b&c" becomes
		// "a%20b%26c".
		weburl = "file:///android_asset/scoringTemplateSortable.html?data="
			+ Uri.encode(data);
		mPopupWindow = new PopupWindow(mMenuView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A local reference to this popup, which the confirm button and the return value use even
		// after the static field is cleared or replaced.
		final PopupWindow popup = mPopupWindow;
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 设置隐藏动画
		mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
		// 添加pop窗口关闭事件
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				// 不要忘了这行代码
				activity.getWindow().setAttributes(lp);
				// Clear the static field only if it still points at this popup, so an older
				// popup's dismiss cannot drop a newer one.
				if (mPopupWindow == popup) {
					mPopupWindow = null;
				}
			}
		});

		// 显示PopupWindow
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1), Gravity.BOTTOM, 0, 0);
		}
		webView = (WebView) mMenuView.findViewById(R.id.webview1);
		btn_q = (TextView) mMenuView.findViewById(R.id.btn_q);
		img_x = (ImageButton) mMenuView.findViewById(R.id.img_x);
		webView.setVerticalScrollBarEnabled(true);
		webView.addJavascriptInterface(context, "appZ4");
		ViewGroup.LayoutParams params = webView.getLayoutParams();
		// A fixed height of 1000 pixels; the value is not scaled by screen density.
		params.height = 1000;
		webView.setLayoutParams(params);
		WebSettings s = webView.getSettings();
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		s.setJavaScriptEnabled(true);

		s.setSupportZoom(true);
		s.setBuiltInZoomControls(true);
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		s.setDomStorageEnabled(true);
		s.setBlockNetworkImage(false);
		s.setUseWideViewPort(true);
		s.setLoadsImagesAutomatically(true);
		s.setLoadWithOverviewMode(true);
		s.setAllowFileAccess(true);
		s.setDisplayZoomControls(false);
		s.setCacheMode(WebSettings.LOAD_DEFAULT);
		s.setMediaPlaybackRequiresUserGesture(true);
		s.setPluginState(WebSettings.PluginState.ON);

		try {
			// On API 16 and up, calls setAllowUniversalAccessFromFileURLs(false) by reflection;
			// any reflection failure is printed and setup continues.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Method m = webView.getSettings().getClass()
						.getMethod("setAllowUniversalAccessFromFileURLs", new Class[] { boolean.class });
				if (m != null) {
					m.invoke(webView.getSettings(), false);
				}
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			s.setMixedContentMode(WebSettings.LOAD_NORMAL);
		}
		s.setTextSize(WebSettings.TextSize.NORMAL);
		s.setAllowFileAccess(true);// 支持js加载 本地图片
		webView.setWebViewClient(new WebViewClient() {
			@Override

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isAssetUrl(url)) {
					view.loadUrl(url);
				} else if (url != null) {
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				Logs.logE("onReceivedError", "onReceivedError");
			}

		});

		btn_q.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Runs nowElementOrdersFn in the page; the callback gets the result as a
					// JSON-encoded string, passes it to the listener, then dismisses this popup.
					webView.evaluateJavascript("nowElementOrdersFn()", new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String data) {
							listener.conchoose(data);
							popup.dismiss();
						}
					});

			}
		});
		img_x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Logs.logE("view.getTitle()", view.getTitle());
			}
		});
		webView.loadUrl(weburl);
		// A position of -1 dismisses the popup right after it was shown and loaded, which runs the
		// dismiss listener; the popup is still returned.
		if (position == -1) {
			mPopupWindow.dismiss();
		}
		return popup;
	}
}
