/*
 * Holds one shop of a search result, filled by callers through setters; distance, cost limits,
 * rating and sales stay as text, just as they were received. Several setters are spelled in lower
 * case and must be called by exactly those names.
 */
package bean;

import java.util.List;

/** One shop of the search result. */
public class ShopBean {
	private String goodlistmodule;
	private String shopId;
	private String shopName;
	/**
	 * The distance is text; its format and unit are whatever the caller sets.
	 */
	private String juLi;
	private String limitCost;
	private String point;
	private String shopImg;
	private String openType;
	private String sendtype;
	private String pscost;
	private String starttime;
	private String arrivetime;
	private String address;
	private String sellcount;
	private String psimg;
	private String shoptype;
	private String outrange;
	/**
	 * A flag kept as text here, while ShopListBean holds the same key as a boolean, so any
	 * conversion between the two is up to the caller.
	 */
	private String is_show_ztimg;
	private String ztimg;
	/**
	 * The promotions of the shop; null until setActivityBeans is called.
	 */
	private List<ShopdetActivityBean> activityBeans;

	public String getGoodlistmodule() {
		return goodlistmodule;
	}

	public void setGoodlistmodule(String goodlistmodule) {
		this.goodlistmodule = goodlistmodule;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getJuLi() {
		return juLi;
	}

	public void setJuLi(String juLi) {
		this.juLi = juLi;
	}

	public String getLimitCost() {
		return limitCost;
	}

	public void setLimitCost(String limitCost) {
		this.limitCost = limitCost;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getShopImg() {
		return shopImg;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	/**
	 * Lower-case setters such as setsendtype, setpscost, setstarttime, setarrivetime and
	 * setaddress must be called by these exact names.
	 */
	public void setsendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public String getPscost() {
		return pscost;
	}

	public void setpscost(String pscost) {
		this.pscost = pscost;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setstarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setarrivetime(String arrivetime) {
		this.arrivetime = arrivetime;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public String getSellcount() {
		return sellcount;
	}

	public void setSellcount(String sellcount) {
		this.sellcount = sellcount;
	}

	public void setPsimg(String psimg) {
		this.psimg = psimg;
	}

	public String getShoptype() {
		return shoptype;
	}

	public void setShoptype(String shoptype) {
		this.shoptype = shoptype;
	}

	public void setOutrange(String outrange) {
		this.outrange = outrange;
	}

	public void setIs_show_ztimg(String is_show_ztimg) {
		this.is_show_ztimg = is_show_ztimg;
	}

	public void setZtimg(String ztimg) {
		this.ztimg = ztimg;
	}

	public List<ShopdetActivityBean> getActivityBeans() {
		return activityBeans;
	}

	/**
	 * Keeps the caller's list object itself rather than a copy, so later edits to that list show
	 * through getActivityBeans.
	 */
	public void setActivityBeans(List<ShopdetActivityBean> activityBeans) {
		this.activityBeans = activityBeans;
	}
}
