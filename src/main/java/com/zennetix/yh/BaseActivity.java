/*
 * Loads the shared per-screen state every other screen uses before its own setup: theme colour
 * from the "colors" preferences, the MyApp instance, and uid and password from "userInfo".
 * Subclasses must call super.onCreate first, since their requests read account, password and
 * myApp.
 */
package com.zennetix.yh;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import myapp.MyApp;

/**
 * Base of the app's screens: before a subclass's onCreate code runs it sets the current context,
 * the theme colour, the application and the logged-in account.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Static, so it holds whichever screen was last created or resumed.
	 */
	public static Context context;
	public static String color;
	protected String colorName;
	protected MyApp myApp;
	protected SharedPreferences preferences;
	protected String account;
	protected String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SharedPreferences colors = getSharedPreferences("colors", MODE_PRIVATE);
		// Falls back to "#ff6e6e" when no colour has been saved.
		color = colors.getString("color", "#ff6e6e");
		colorName = colors.getString("colorName", "");
		myApp = (MyApp) getApplication();
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Empty strings when nobody is logged in; requests then send an empty uid.
		account = preferences.getString("uid", "");
		password = preferences.getString("pass", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back on this screen, it is the current one again (the one that opened another may load into it).
		context = this;
	}
}
