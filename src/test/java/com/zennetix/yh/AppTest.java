/*
 * Base class for the Robolectric screen tests. Before each test, StubServer.fresh() gives newly
 * seeded data. After each test, every recorded query is checked for a password parameter. login
 * writes the same userInfo preferences the app reads, and waitFor pumps the main looper while the
 * background request threads run. Subclasses read and change server to shape what the screens see.
 */
package com.zennetix.yh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.StubServer;

/** Base of the screen tests: the backend stand-in, set back to its seed, and waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// A new server per test keeps orders and balances changed by one test from reaching the
		// next.
		server = StubServer.fresh();
	}

	/** No request carries the password in its address, which servers and proxies log. */
	@After
	public void noPasswordInAnAddress() {
		for (String q : server.queries) {
			// The query itself is the failure message, so a failing test shows the request that
			// carried the password.
			assertFalse(q, q.contains("pwd="));
		}
	}

	protected Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a login as LoginActivity does. */
	protected void login(String uid, String pass) {
		// commit() writes synchronously, so the next screen built sees the login at once.
		app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("uid", uid).putString("pass", pass).commit();
	}

	/** Runs the main looper until the condition holds (the replies come on real threads), 10 s at most. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked after each idle, so a condition that already holds returns
		// after one idle, with no sleep. Idling runs the callbacks that background threads, such
		// as RequestManager's, have posted to the main looper.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
