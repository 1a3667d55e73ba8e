/*
 * One goods line of an order confirmation with every field as text, filled and read through
 * setters and getters with no checks.
 */
package bean;

/** One goods line of the order confirmation (getcx goodslist). */
public class GoodBean {
	private String cost;
	private String img;
	private String name;
	private String ggname;
	private String oldcost;
	/**
	 * The count is text here, unlike the int count of CartGoodBean, so callers parse it before any
	 * arithmetic.
	 */
	private String count;

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGgname() {
		return ggname;
	}

	public void setGgname(String ggname) {
		this.ggname = ggname;
	}

	public String getOldcost() {
		return oldcost;
	}

	public void setOldcost(String oldcost) {
		this.oldcost = oldcost;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
