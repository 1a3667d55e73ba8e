/*
 * Holds one shop promotion as three text values that callers set and read without checks.
 */
package bean;

/** One promotion of a shop: its name, icon and the amount it takes off. */
public class ShopdetActivityBean {
	private String name;
	private String migurl;
	/**
	 * The amount is text, so callers parse it before subtracting it from a price.
	 */
	private String cost;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMigurl() {
		return migurl;
	}

	public void setMigurl(String migurl) {
		this.migurl = migurl;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}
}
