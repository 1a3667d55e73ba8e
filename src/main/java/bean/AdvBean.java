/*
 * Holds one home-screen category entry as read from JSON; nothing in this class assigns the
 * fields, so they stay null unless something outside sets them, such as Gson's reflection.
 */
package bean;

/** One category entry of the home screen (Gson): act picks the screen, a param with "weblink" opens link. */
public class AdvBean {
	private String name;
	private String img;
	private String act;
	private String param;
	private String link;

	public String GetName() {
		return name;
	}

	public String GetImg() {
		return img;
	}

	public String GetAct() {
		return act;
	}

	public String GetParam() {
		return param;
	}

	public String GetLink() {
		return link;
	}
}
