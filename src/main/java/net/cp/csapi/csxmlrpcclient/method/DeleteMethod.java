/*
 * Builds a delete command from the prefixed method id, the related calendar ids and the prefixed
 * content id. It sends the command with the content keyed by the bare content id.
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

public class DeleteMethod extends CommonMethod {

	public static final String METHOD_ID_PREFIX = "deleteId:";
	
	public DeleteMethod(Client client) {
		super(client);
	}

	public Response execute() throws ParserConfigurationException,
			TransformerException, MalformedURLException, XmlRpcException,
			IOException {
		Command capCommand = CommandFactory.newDeleteCommand(getMethodId(METHOD_ID_PREFIX), this
				.getRelcalid(), this.getContentIdWithPrefix());

		Vector params = new Vector();
		params.add(capCommand.getCapCommand());

		Hashtable struct = new Hashtable();
		// getContentId returns the id cached when the command was built, so this key matches the
		// cid: reference. A null content would make Hashtable throw.
		struct.put(getContentId(), this.getContent());
		params.add(struct);

		response = ResponseFactory.getResponse(client.execute(capCommand
				.getCapCommandMethodName(), params));
		return response;
	}

}
