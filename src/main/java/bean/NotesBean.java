/*
 * Holds one history search term in concet, set and read by callers with no checks.
 */
package bean;

/** One search term of the history. */
public class NotesBean {
	private String concet;

	public String getConcet() {
		return concet;
	}

	public void setConcet(String concet) {
		this.concet = concet;
	}
}
