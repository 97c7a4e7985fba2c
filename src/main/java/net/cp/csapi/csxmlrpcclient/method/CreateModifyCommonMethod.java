/*
 * Adds a fan-out choice, NONE unless set, to the shared state of create and modify requests.
 */
package net.cp.csapi.csxmlrpcclient.method;

import net.cp.csapi.csxmlrpcclient.Client;

public abstract class CreateModifyCommonMethod extends CommonMethod {

	protected FanOut fanout = FanOut.NONE;

	public CreateModifyCommonMethod(Client client) {
		super(client);
	}
	
	public FanOut getFanout() {
		return fanout;
	}

	public void setFanout(FanOut fanout) {
		this.fanout = fanout;
	}

}
