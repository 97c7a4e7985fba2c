/*
 * Builds and sends a search command, choosing between two command forms by whether an owner is
 * set. Like the other request types, it passes the content keyed by its bare content id.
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

public class SearchMethod extends CommonMethod {

	public static final String METHOD_ID_PREFIX = "searchId:";
	
	// search ids owned only by specific user owner 
	private String owner = null;
	
	public SearchMethod(Client client) {
		super(client);
	}

	public Response execute() throws ParserConfigurationException,
			TransformerException, MalformedURLException, XmlRpcException,
			IOException {

		Command capCommand;
		// A null or empty owner selects the form that uses the related calendar ids. Any other
		// owner selects the owner form, which does not pass the related ids even when a relcalid
		// list has been set.
		if (getOwner() == null || getOwner().equals("")) {
			capCommand = CommandFactory.newSearchCommand(getMethodId(METHOD_ID_PREFIX), this
					.getRelcalid(), this.getContentIdWithPrefix());
		} else {
			capCommand = CommandFactory.newSearchCommand(getMethodId(METHOD_ID_PREFIX), getOwner(),
					this.getContentIdWithPrefix());
		}

		Vector params = new Vector();
		params.add(capCommand.getCapCommand());
		
		Hashtable struct = new Hashtable();
		// The key matches the cid: id cached while building either command form.
		struct.put(getContentId(), this.getContent());
		params.add(struct);

		response = ResponseFactory.getResponse(client.execute(capCommand
				.getCapCommandMethodName(), params));
		return response;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

}
