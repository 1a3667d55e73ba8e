/*
 * Holds one good of a search result, filled by callers through setters and read through getters;
 * unlike the other goods records, cost is a float here.
 */
package bean;

/** One good of the search result. */
public class GoodsBean {
	private String shopid;
	private String name;
	private String opentype;
	private String sellcount;
	/**
	 * The price is a float, so a text price must be parsed before setcost is called, and float
	 * rounding can show when many prices are added.
	 */
	private float cost;
	private String instro;
	private String img;
	private String shopType;
	private String limitcost;
	private String outrange;
	private String goodlistmodule;
	private String shopname;
	/**
	 * The limit is kept as text in this record.
	 */
	private String cxnum;
	private String id;

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getName() {
		return name;
	}

	/**
	 * Several setters here are spelled in lower case (setname, setsellcount, setcost, setimg), and
	 * callers must use these exact names.
	 */
	public void setname(String name) {
		this.name = name;
	}

	public void setOpentype(String opentype) {
		this.opentype = opentype;
	}

	public String getSellcount() {
		return sellcount;
	}

	public void setsellcount(String sellcount) {
		this.sellcount = sellcount;
	}

	public float getCost() {
		return cost;
	}

	public void setcost(float cost) {
		this.cost = cost;
	}

	public void setInstro(String instro) {
		this.instro = instro;
	}

	public String getImg() {
		return img;
	}

	public void setimg(String img) {
		this.img = img;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public void setLimitcost(String limitcost) {
		this.limitcost = limitcost;
	}

	public void setOutrange(String outrange) {
		this.outrange = outrange;
	}

	public void setGoodlistmodule(String goodlistmodule) {
		this.goodlistmodule = goodlistmodule;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setCxnum(String cxnum) {
		this.cxnum = cxnum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
