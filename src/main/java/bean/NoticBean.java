/*
 * Holds one life-services notice with its name, picture and time; nothing here assigns the fields.
 */
package bean;

/** One notice of the life-services list (Gson). */
public class NoticBean {
	private String name;
	private String img;
	private String time;

	public String GetImg() {
		return img;
	}

	public String GetName() {
		return name;
	}

	public String getTime() {
		return time;
	}
}
