/*
 * Holds the state shared by CAP-style calls: the content body, the related calendar ids, and
 * content and method ids that are assigned on first use. Both ids come from static counters shared
 * by every instance, so each new id is the next number, formatted to five digits. Subclasses build
 * commands from the prefixed ids and send the content keyed by the bare content id.
 */
package net.cp.csapi.csxmlrpcclient.method;

import java.util.ArrayList;

import net.cp.csapi.cap.command.Command;
import net.cp.csapi.csxmlrpcclient.Client;

public abstract class CommonMethod extends Method {

	protected static final String CONTENT_ID_PREFIX = "cid:";

	private static int globalContentId = 0;
	private static int globalMethodId = 0;
	
	protected String content;
	protected ArrayList<String> relcalid;
	protected String contentId;
	protected String methodId;
	
	protected Command capCommand;

	public CommonMethod(Client client) {
		super(client);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<String> getRelcalid() {
		return relcalid;
	}

	public void setRelcalid(ArrayList<String> relcalid) {
		this.relcalid = relcalid;
	}

	public String getContentId(){
		contentId = getContentId(contentId);
		return contentId;
	}
	
	/**
	 * Assigns an id only when the one passed in is null. The counter runs from 1 to 99999 and then
	 * wraps, so the id after 99999 is 00001.
	 */
	protected String getContentId(String contentId) {
		if (contentId == null) {
			globalContentId ++;
			if (globalContentId > 99999) {
				globalContentId = 1;
			}
			contentId = String.format("%05d", globalContentId);
		}
		return contentId;
	}

	public String getContentIdWithPrefix() {
		return CONTENT_ID_PREFIX + getContentId();
	}

	public String getMethodId(){
		if (methodId == null) {
			globalMethodId ++;
			if (globalMethodId > 99999) {
				globalMethodId = 1;
			}
			methodId = String.format("%05d", globalMethodId);
		}
		return methodId;
	}
	
	public String getMethodId(String prefix){
		return prefix + getMethodId();
	}
	
	public void addRelcalid(String calid) {
		if (relcalid == null) {
			relcalid = new ArrayList<String>();
		}
		relcalid.add(calid);
	}
}
