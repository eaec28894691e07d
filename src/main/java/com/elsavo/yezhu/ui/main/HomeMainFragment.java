/*
 * Shows the home tab as a web page inside a WebView and turns page links into native screens. The
 * URL carries the current estate id, access token and the ids of devices the user marked as not
 * usual. Links with "action:" or "dev:" schemes are looked up in actionMap and opened as
 * Activities. Plain http(s) links load in the same view. Estate and Placeholder events only set
 * estateChanged, and onResume or onHiddenChanged then reloads the page. onPageFinished stores the
 * load time, which sets the cache mode the next time the view is created.
 */
package com.elsavo.yezhu.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.common.log.Logger;
import com.common.util.TimeUtils;
import com.common.util2.ActivityLauncher;
import com.common.util2.CookieUtils;
import com.common.util2.NetworkUtils;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.SharedPreferencesWrapper;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserFragment;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.aijia.AijiaActivity;
import com.elsavo.yezhu.ui.baoxiu.BaoxiuActivity;
import com.elsavo.yezhu.ui.fangke.FangkeActivity;
import com.elsavo.yezhu.ui.linju.LinjuActivity;
import com.elsavo.yezhu.ui.main.model.Placeholder;
import com.elsavo.yezhu.ui.message.XiaoxiActivity;
import com.elsavo.yezhu.ui.settings.SettingsActivity;
import com.elsavo.yezhu.ui.tonggao.TonggaoActivity;
import com.elsavo.yezhu.ui.yijian.YijianActivity;
import com.elsavo.yezhu.ui.zhineng.daozha.DaozhaActivity;
import com.elsavo.yezhu.ui.zhineng.dianti.DiantiActivity;
import com.elsavo.yezhu.ui.zhineng.menjin.MenjinActivity;
import com.elsavo.yezhu.ui.zhineng.xichebar.XicheAccountInfoActivity;
import com.elsavo.yezhu.ui.zhineng.xichebar.XicheMainActivity;
import com.elsavo.yezhu.ui.zixun.ZixunActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 首页
 * 
 */
@SuppressLint("NewApi")
public class HomeMainFragment extends BaseUserFragment {
	private WebView webView;
	/**
	 * Estate id the page was last loaded for. onResume compares it with UserSession to decide
	 * whether to reload.
	 */
	private String loadedEstateId;
	private final String tag = "HomeMainFragment";

	// -------action/dev----map-----//
	private Map<String, Object> actionMap = new HashMap<String, Object>();

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Filled in onAttach so the routes exist before onCreateView sets the WebViewClient.
		// getContext() is already non-null here for the Intent routes. Calling it again on a later
		// attach only overwrites the same keys.
		registerActionRoutes();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so events are still recorded while
		// the fragment is hidden or its view is gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_main_fragment, container,
				false);
		webView = (WebView) view.findViewById(R.id.wvLianxi);
		WebSettings ws = webView.getSettings();
		// JavaScript, DOM storage and the app cache are enabled so the page can run its scripts
		// and keep data offline. The cache sits in a private "webview" directory.
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setAppCachePath(getContext().getApplicationContext()
				.getDir("webview", Context.MODE_PRIVATE).getPath());
		ws.setAppCacheEnabled(true);
		ws.setDomStorageEnabled(true);
		// Cache mode depends on connectivity and on the time stored by onPageFinished. With no
		// network, cached content is preferred.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			 long lastLoadTime = SharedPreferencesWrapper.getInstance().getLong("MAIN_H5_LOAD_TIME_INMILLS", 0L);
			 if (TimeUtils.daysBetween(System.currentTimeMillis(), lastLoadTime)>= 1) {
				 Logger.debug(tag, "首页H5加载方式:LOAD_NO_CACHE");
				 ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
			 }else {
				 //每天第一次不加载缓存,其他都加载缓存
				 Logger.debug(tag, "首页H5加载方式:LOAD_DEFAULT");
				 ws.setCacheMode(WebSettings.LOAD_DEFAULT);
			}
		}else {//无网络
			Logger.debug(tag, "首页H5加载方式:LOAD_CACHE_ELSE_NETWORK");
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// Recorded before the first load so onResume does not load the same estate again right
		// away.
		loadedEstateId = UserSession.getEstateId();
		loadHomePage();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.debug(tag, "href:" + url);
				// Every link is handled here, and the method always returns true, so the WebView
				// never navigates by itself. Schemes other than action:, dev: and http(s) are
				// dropped silently.
				if (url.startsWith("action:")) {
					Object targetClass = actionMap.get(url);
					// No route means the page asks for a screen this build lacks, so the user is
					// told to upgrade.
					if (targetClass == null) {
						Toast.makeText(getContext(), "需要升级新版本", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (targetClass instanceof Class) {
							Class target = (Class) targetClass;
							ActivityLauncher.start(getActivity(), target);
							// This route also stores WASHER_TYPE = 1 in preferences after
							// launching.
							if ("action:Xiche161001".equals(url)) {
								SharedPreferencesWrapper.getInstance().putInt(
										"WASHER_TYPE", 1);
							}
						} else if (targetClass instanceof Intent) {
							Intent mIntent = (Intent) targetClass;
							ActivityLauncher.start(getActivity(), mIntent);
						}
					}

				} else if (url.startsWith("dev:")) {
					// dev: routes open only in debuggable builds. Other builds show a "coming
					// soon" toast.
					if (PhoneInfoUtil.isDebuggable(getContext())) {
						Object targetClass = actionMap.get(url);
						if (targetClass == null) {
							Toast.makeText(getContext(), "需要升级新版本", Toast.LENGTH_SHORT)
									.show();
						} else {
							if (targetClass instanceof Class) {
								Class target = (Class) targetClass;
								ActivityLauncher.start(getActivity(), target);
							} else if (targetClass instanceof Intent) {
								Intent mIntent = (Intent) targetClass;
								ActivityLauncher.start(getActivity(), mIntent);
							}
						}
					} else {
						Toast.makeText(getContext(), "功能正在开发中,敬请期待",
								Toast.LENGTH_SHORT).show();
					}
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					// Loaded explicitly in the same view, since returning true cancels the
					// WebView's own navigation.
					view.loadUrl(url);
				}
				return true;
			}

			@Override
		    public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);        
		        // Stores when the page last finished loading. onCreateView reads it to choose
		        // between LOAD_NO_CACHE and LOAD_DEFAULT.
		        SharedPreferencesWrapper.getInstance().putLong("MAIN_H5_LOAD_TIME_INMILLS", System.currentTimeMillis());
		    }
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(tag, "onResume");
		try {
			// Reloads when the session estate differs from the one loaded or an event set
			// estateChanged. Any exception is logged, not thrown, so resume carries on.
			if (!loadedEstateId.equals(UserSession.getEstateId()) || estateChanged) {
				loadHomePage();
			}
			loadedEstateId = UserSession.getEstateId();
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Child views are removed before destroy() releases the WebView.
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// With show/hide switching, onResume may not run when the tab comes back, so a pending
		// estate or device change is applied here.
		if (!hidden && estateChanged) {
			loadHomePage();
		}
	}

	/**
	 * Set by the Estate and Placeholder events and cleared only by loadHomePage.
	 */
	private boolean estateChanged = false;

	private void registerActionRoutes() {
		actionMap.put("action:Xiaoxi", XiaoxiActivity.class);
		actionMap.put("action:Tonggao", TonggaoActivity.class);
		actionMap.put("action:Aijia", AijiaActivity.class);
		actionMap.put("action:Baoxiu", BaoxiuActivity.class);
		actionMap.put("action:Zixun", ZixunActivity.class);
		actionMap.put("action:Yijian", YijianActivity.class);
		actionMap.put("action:Linju", LinjuActivity.class);
		actionMap.put("action:Fangke", FangkeActivity.class);
		actionMap.put("action:Dianti", DiantiActivity.class);
		actionMap.put("action:Setting", SettingsActivity.class);
		actionMap.put("action:Yijian", YijianActivity.class);
		actionMap.put("action:Menjin", MenjinActivity.class);
		actionMap.put("action:Xiche160903", XicheMainActivity.class);
		actionMap.put("action:Xiche", XicheMainActivity.class);
		actionMap.put("action:Daozha", DaozhaActivity.class);
		actionMap.put("dev:Daozha", DaozhaActivity.class);
		
		// These routes are prebuilt Intents, not classes, because XicheAccountInfoActivity needs
		// arguments. They are built once at attach time and reused on every click.
		actionMap.put("action:KuaiGuoqiYHQ", XicheAccountInfoActivity.newIntent(getContext(), "", 2));
		actionMap.put("action:WodeYHQ", XicheAccountInfoActivity.newIntent(getContext(), "", 3));
		actionMap.put("action:XinYHQ", XicheAccountInfoActivity.newIntent(getContext(), "", 4));
		//兼容原生的洗车路由
		actionMap.put("action:Xiche161001", XicheMainActivity.class);

		PhoneInfoUtil.isDebuggable(getContext());
		PhoneInfoUtil.getAppVersionCode(getContext());
	}

	/**
	 * Builds the URL from UserSession and the device list, then copies the cookies cached under
	 * "COOKIE" into the WebView for that URL before loading. A missing set falls back to an empty
	 * HashSet.
	 */
	private void loadHomePage() {
		String ids = getUnusualDeviceIds();
		String urlFormat = "https://www.homepage.example/m/yz/index"
				+ "?os=android&EstateID=%s&AccessToken=%s&MenuID=%s";
		String url = String.format(urlFormat, UserSession.getEstateId(),
				UserSession.getToken(), ids);
		// 日志中不输出AccessToken
		Logger.debug(tag, "load url:" + String.format(urlFormat,
				UserSession.getEstateId(), "***", ids));
		Set<String> cookieSet = SharedPreferencesWrapper.getInstance()
				.getStringSet("COOKIE", new HashSet<String>());
		Logger.debug(tag, "cookie count from cache:"
				+ (cookieSet == null ? 0 : cookieSet.size()));
		CookieUtils.syncCookies(getContext(), url, cookieSet);
		webView.loadUrl(url);
		// Refreshed here as well, so onResume and onHiddenChanged see the estate just loaded.
		loadedEstateId = UserSession.getEstateId();
		// The page now shows the current estate and device switches, so no reload is pending.
		estateChanged = false;
	}

	/**
	 * Collects the ids of devices whose "usual" flag is false, joined by the URL-encoded comma
	 * "%2c". Missing flags count as usual.
	 */
	private String getUnusualDeviceIds() {
		StringBuilder sb = new StringBuilder();
		boolean isUsual_menjin = SharedPreferencesWrapper.getInstance()
				.getBoolean("DEVICES_MENJIN_IS_USUAL", true);
		if (!isUsual_menjin) {
			sb.append("1005").append("%2c");
		}
		if (!SharedPreferencesWrapper.getInstance().getBoolean(
				"DEVICES_XICHE_IS_USUAL", true)) {
			sb.append("1002").append("%2c");
		}
		if (!SharedPreferencesWrapper.getInstance().getBoolean(
				"DEVICES_DIANTI_IS_USUAL", true)) {
			sb.append("1004").append("%2c");
		}
		boolean isUsual_daozha = SharedPreferencesWrapper.getInstance()
				.getBoolean("DEVICES_DAOZHA_IS_USUAL", true);
		if (!isUsual_daozha) {
			sb.append("1016").append("%2c");
		}
		// Removes the trailing separator. For example, with door access and elevator unusual, sb
		// is "1005%2c1004%2c" and the result is "1005%2c1004". With none unusual, sb is empty and
		// "" is returned.
		if (sb.length() > 1) {
			return sb.substring(0, sb.length() - "%2c".length());
		} else {
			return "";
		}
	}

	/**
	 * Only records that a reload is needed. The page reloads when the fragment is resumed or shown
	 * again.
	 */
	public void onEventMainThread(Estate estate) {
		estateChanged = true;
	}

	public void onEventMainThread(Placeholder event) {
		estateChanged = true;
	}
}
