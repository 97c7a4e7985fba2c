/*
 * Sends a modify request that can refer to four content parts: the main content plus separate add,
 * remove and update parts. Each part has its own id drawn from the shared content counter. execute
 * builds the command with every prefixed id and the two flags written as "true" or "false", then
 * sends a map from each bare id to its content. Java evaluates the command arguments left to
 * right, so a fresh instance has its ids assigned in the order main, add, remove, update.
 */
package net.cp.csapi.csxmlrpcclient.method;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import net.cp.csapi.cap.command.Command;
import net.cp.csapi.cap.command.CommandFactory;
import net.cp.csapi.csxmlrpcclient.Client;
import net.cp.csapi.csxmlrpcclient.Response;
import net.cp.csapi.csxmlrpcclient.ResponseFactory;

import org.apache.xmlrpc.XmlRpcException;

public class ModifyMethod extends CreateModifyCommonMethod {

	public static final String METHOD_ID_PREFIX = "modifyId:";
	
	/**
	 * Both flags default to false and reach the command only in their string form.
	 */
	private boolean ignoreValue;
	private boolean removeMissing;

	private String addContentId;
	private String removeContentId;
	private String updateContentId;

	private String addContent;
	private String removeContent;
	private String updateContent;

	public ModifyMethod(Client client) {
		super(client);
	}

	public Response execute() throws ParserConfigurationException,
			TransformerException, MalformedURLException, XmlRpcException,
			IOException {

		Command capCommand = CommandFactory.newModifyCommand(getMethodId(METHOD_ID_PREFIX),
				getFanout().getFanOut(), this.getContentIdWithPrefix(), this
						.getRelcalid(), this.getAddContentIdWithPrefix(), Boolean
						.toString(this.isIgnoreValue()), this
						.getRemoveContentIdWithPrefix(), Boolean.toString(this
						.isRemoveMissing()), this.getUpdateContentIdWithPrefix());
		
		Vector params = new Vector();
		params.add(capCommand.getCapCommand());
	
		// All four ids are already cached from building the command, so these keys match its cid:
		// references. Hashtable rejects null values, so each of the four contents must be set
		// before execute.
		Hashtable struct = new Hashtable();
		struct.put(getContentId(), this.getContent());
		struct.put(getAddContentId(), this.getAddContent());
		struct.put(getRemoveContentId(), this.getRemoveContent());
		struct.put(getUpdateContentId(), this.getUpdateContent());
		params.add(struct);
	
		response = ResponseFactory.getResponse(client.execute(capCommand
				.getCapCommandMethodName(), params));
		return response;
	}

	/**
	 * Each of these getters caches its id after the first call, so repeated calls and later
	 * executes reuse the same id.
	 */
	public String getAddContentId(){
		addContentId = getContentId(addContentId);
		return addContentId;
	}

	public String getRemoveContentId(){
		removeContentId = getContentId(removeContentId);
		return removeContentId;
	}

	public String getUpdateContentId(){
		updateContentId = getContentId(updateContentId);
		return updateContentId;
	}
	
	public String getAddContentIdWithPrefix(){
		return CONTENT_ID_PREFIX + this.getAddContentId();
	}
	
	public String getRemoveContentIdWithPrefix(){
		return CONTENT_ID_PREFIX + this.getRemoveContentId();
	}
	public String getUpdateContentIdWithPrefix(){
		return CONTENT_ID_PREFIX + this.getUpdateContentId();
	}

	public boolean isIgnoreValue() {
		return ignoreValue;
	}

	public void setIgnoreValue(boolean ignoreValue) {
		this.ignoreValue = ignoreValue;
	}

	public boolean isRemoveMissing() {
		return removeMissing;
	}

	public void setRemoveMissing(boolean removeMissing) {
		this.removeMissing = removeMissing;
	}

	public String getAddContent() {
		return addContent;
	}

	public void setAddContent(String addContent) {
		this.addContent = addContent;
	}

	public String getRemoveContent() {
		return removeContent;
	}

	public void setRemoveContent(String removeContent) {
		this.removeContent = removeContent;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

}
