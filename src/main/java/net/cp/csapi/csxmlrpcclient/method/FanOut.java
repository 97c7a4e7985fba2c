/*
 * Pairs each fan-out choice with the lowercase text put into create and modify commands.
 */
package net.cp.csapi.csxmlrpcclient.method;

public enum FanOut {
	NONE("none"), IMIP("imip"), ITIP("itip"), ALL("all");

	private String fanOut;

	FanOut(String fanOut) {
		this.fanOut = fanOut;
	}

	public String getFanOut() {
		return fanOut;
	}
}
