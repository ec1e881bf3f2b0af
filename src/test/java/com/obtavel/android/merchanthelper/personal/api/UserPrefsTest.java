/*
 * Exercises UserPrefs through a login built from UserInfo JSON: what is stored, the defaults
 * before login and after clearUserInfo, and the request signing that reads the stored app secret.
 * signedQuery calls login first, because the token depends on that secret.
 */
package com.obtavel.android.merchanthelper.personal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtavel.android.merchanthelper.MApplication;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.common2.ParamSigner;
import com.obtavel.android.merchanthelper.personal.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Login data kept by UserPrefs, and the signature ParamSigner builds with the stored app secret.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

	/**
	 * Parses only the fields UserPrefs later returns, then sets the user name and password before
	 * saving, as a real login would.
	 */
	private static void login(MApplication app) {
		UserInfo info = JsonUtil.parseObject("{\"merchantId\":\"m1\",\"appSecret\":\"s1\",\"shopName\":\"Shop\","
				+ "\"img\":\"http://api.shop.example/img/a.png\"}", UserInfo.class);
		info.setUserName("user");
		info.setPassWord("secret");
		UserPrefs.saveUserInfo(app, info);
	}

	@Test
	public void loginRoundTrip() {
		MApplication app = MApplication.getInstance();
		assertFalse(UserPrefs.isLoggedIn(app));
		// Logistics reads "1" when nothing is stored, and clearUserInfo brings it back to "1" even
		// after "2" was saved.
		assertEquals("1", UserPrefs.getLogistics(app));

		login(app);
		assertTrue(UserPrefs.isLoggedIn(app));
		assertEquals("m1", UserPrefs.getMerchantId(app));
		assertEquals("s1", UserPrefs.getAppSecret(app));
		assertEquals("Shop", UserPrefs.getShopName(app));
		assertEquals("http://api.shop.example/img/a.png", UserPrefs.getShopPic(app));
		UserPrefs.saveLogistics(app, "2");
		UserPrefs.saveExpress(app, "EMS");
		assertEquals("2", UserPrefs.getLogistics(app));
		assertEquals("EMS", UserPrefs.getExpress(app));

		UserPrefs.clearUserInfo(app);
		assertFalse(UserPrefs.isLoggedIn(app));
		// After clearing, the app secret is gone entirely (null), not left as an empty string.
		assertNull(UserPrefs.getAppSecret(app));
		assertEquals("1", UserPrefs.getLogistics(app));
	}

	@Test
	public void signedQuery() {
		// ParamSigner reads the app secret saved here, so the token depends on this login.
		login(MApplication.getInstance());
		// token = upper-case MD5 of "a=1&b=2&ZSAppKey=YOUR_APP_KEY&s1"
		assertEquals("?ZSAppModule=M.x&ZSAppKey=YOUR_APP_KEY&ZSAutoToken=3DBA425F056B000AF079976FDC4E60A2"
				+ "&ZSAutoParams=a^b&b=2&a=1", ParamSigner.buildSignedQuery("b=2&a=1", "M.x", null));
		// ZSAutoParams lists the parameter keys sorted and joined by ^, while the parameters
		// themselves follow in the order given.
		assertTrue(ApiUrl.getVersionInfoUrl("appId=34", null).startsWith(
				"http://api.shop.example/shop_api/?ZSAppModule=ForApp.System.Version.getVersionInfo&"));
	}
}
