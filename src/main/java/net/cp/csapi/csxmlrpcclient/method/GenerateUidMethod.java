/*
 * Asks the server for a batch of generated uids by calling cap.generateuids with the requested
 * count as its only parameter.
 */
package net.cp.csapi.csxmlrpcclient.method;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import net.cp.csapi.csxmlrpcclient.Client;
import net.cp.csapi.csxmlrpcclient.Response;
import net.cp.csapi.csxmlrpcclient.ResponseFactory;

import org.apache.xmlrpc.XmlRpcException;

public class GenerateUidMethod extends Method {

	/**
	 * Defaults to one uid. The setter does no range check, so any int is sent as given.
	 */
	private int numberOfUidsToGenerate = 1;
	
	public GenerateUidMethod(Client client) {
		super(client);
	}

	public int getNumberOfUidsToGenerate() {
		return numberOfUidsToGenerate;
	}

	public void setNumberOfUidsToGenerate(int numberOfUidsToGenerate) {
		this.numberOfUidsToGenerate = numberOfUidsToGenerate;
	}

	public Response execute() throws ParserConfigurationException,
			TransformerException, MalformedURLException, XmlRpcException,
			IOException {

		Vector params = new Vector();
		// The int is autoboxed to an Integer and passed as the single call parameter.
		params.addElement(this.getNumberOfUidsToGenerate());
		response = ResponseFactory.getResponse(client.execute(
				"cap.generateuids", params));
		
		return response;
	}
}
