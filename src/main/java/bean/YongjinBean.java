/*
 * Holds one withdrawal record as four strings, set and read through plain getters and setters.
 */
package bean;

/**
 * One withdrawal record of txloglist: id, amount, state and time.
 */
public class YongjinBean {
	/**
	 * All four values, the amount and the time included, are text with no parsing or checks, so
	 * callers show or compare them as given.
	 */
	private String txid, txcost, txstatus, txaddtime;

	public String getTxid() {
		return txid;
	}

	public void setTxid(String txid) {
		this.txid = txid;
	}

	public String getTxcost() {
		return txcost;
	}

	public void setTxcost(String txcost) {
		this.txcost = txcost;
	}

	public String getTxstatus() {
		return txstatus;
	}

	public void setTxstatus(String txstatus) {
		this.txstatus = txstatus;
	}

	public String getTxaddtime() {
		return txaddtime;
	}

	public void setTxaddtime(String txaddtime) {
		this.txaddtime = txaddtime;
	}
}
