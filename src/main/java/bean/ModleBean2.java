/*
 * Holds the picture address of one home-screen special tile, read through its only getter.
 */
package bean;

/** One special tile of the home screen (Gson). */
public class ModleBean2 {
	private String img;

	public String getImg() {
		return img;
	}
}
