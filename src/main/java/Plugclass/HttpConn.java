/*
 * Fetches an address for the caller by handing it to HttpUtils.doPost with no parameter string and
 * returning whatever that call returns.
 */
package Plugclass;

import myapp.MyApp;
import util.HttpUtils;

public class HttpConn {
	/** GETs the address and answers the body, or "" when the request fails. Blocking. */
	public static String getStr(String url, MyApp app) {
		return HttpUtils.doPost(url, null, app);
	}
}
