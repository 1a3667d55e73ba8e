/*
 * A mutable record of one cart line that callers fill and read through plain getters and setters;
 * nothing here checks the values or links them to each other.
 */
package bean;

/** One good or format of the local cart, with its shop, name, picture, price, stock and limit. */
public class CartGoodBean {
	private String goodId;
	private String formatId;
	private String shopId;
	private String name;
	private String img;
	/**
	 * The price is kept as text, so any sum over the cart needs a parse by the caller, and that
	 * parse fails on null or non-numeric text.
	 */
	private String cost;
	/**
	 * The quantity in the cart; as an int field it starts at 0 until setCount is called.
	 */
	private int count;
	/**
	 * Stock and limit default to 0 when never set, and a caller cannot tell that apart from a real
	 * zero.
	 */
	private int goodstock;
	private String goodscx;
	private int goodscxnum;

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getFormatId() {
		return formatId;
	}

	public void setFormatId(String formatId) {
		this.formatId = formatId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getGoodstock() {
		return goodstock;
	}

	public void setGoodstock(int goodstock) {
		this.goodstock = goodstock;
	}

	public String getGoodscx() {
		return goodscx;
	}

	public void setGoodscx(String goodscx) {
		this.goodscx = goodscx;
	}

	public int getGoodscxnum() {
		return goodscxnum;
	}

	public void setGoodscxnum(int goodscxnum) {
		this.goodscxnum = goodscxnum;
	}
}
