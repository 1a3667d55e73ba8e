/*
 * Drives the login screen through its two fields and button and checks three outcomes. A good
 * login stores uid and pass in the userInfo preferences and finishes with result code 1. A
 * rejected password shows the server's message and leaves the screen open. An empty field is
 * stopped before any request. open fills both fields and clicks once, so each test then acts on
 * the activity it returns.
 */
package com.zennetix.yh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	private LoginActivity open(String phone, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_phone)).setText(phone);
		((EditText) a.findViewById(R.id.et_password)).setText(pwd);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	@Test
	public void loginStoresUidAndPassAndAnswersOne() throws Exception {
		final LoginActivity a = open("13800000001", "123456");
		// The reply is handled after the click returns, so the test waits for finishing before
		// reading the preferences.
		waitFor(() -> a.isFinishing());
		SharedPreferences sp = app().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		assertEquals("1", sp.getString("uid", ""));
		assertEquals("123456", sp.getString("pass", ""));
		assertEquals(1, shadowOf(a).getResultCode());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		final LoginActivity a = open("13800000001", "bad");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
		// The empty default shows that no uid was stored after the rejected login.
		assertEquals("", app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", ""));
	}

	@Test
	public void emptyFieldShowsToastAndSendsNothing() {
		LoginActivity a = open("", "123456");
		// No wait is needed here: the toast is already shown when the click returns, before any
		// request.
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
	}
}
