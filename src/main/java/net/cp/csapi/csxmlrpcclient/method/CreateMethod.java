/*
 * Sends create requests. execute and createCalendar each build a different command from the
 * prefixed method id, the fan-out text, the related ids and the prefixed content id, and both then
 * use one sending path. The content id is assigned while the command is built and reused when the
 * content map is filled, so the command's reference and the map key match.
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

public class CreateMethod extends CreateModifyCommonMethod {

	public static final String METHOD_ID_PREFIX = "createId:";

	public CreateMethod(Client client) {
		super(client);
	}

	public Response execute() throws ParserConfigurationException,
			TransformerException, MalformedURLException, XmlRpcException,
			IOException {

		Command capCommand = CommandFactory.newCreateCommand(getMethodId(METHOD_ID_PREFIX),
				getFanout().getFanOut(), this.getRelcalid(),
				this.getContentIdWithPrefix());
		response = commonExecuteMethod(capCommand);
		return response;
	}

	public Response createCalendar() throws ParserConfigurationException,
			TransformerException, MalformedURLException, XmlRpcException,
			IOException {

		Command capCommand = CommandFactory.newCreateCalendarCommand(getMethodId(METHOD_ID_PREFIX),
				getFanout().getFanOut(), this.getRelcalid(),
				this.getContentIdWithPrefix());
		response = commonExecuteMethod(capCommand);
		return response;
	}
	
	/**
	 * Sends the command text plus a map from the bare content id to the content, for example key
	 * 00003 matching cid:00003 in the command. Hashtable rejects a null value, so the content must
	 * be set first.
	 */
	private Response commonExecuteMethod(Command capCommand) throws MalformedURLException, XmlRpcException, IOException, TransformerException{
		Vector params = new Vector();
		params.add(capCommand.getCapCommand());

		Hashtable struct = new Hashtable();
		struct.put(getContentId(), this.getContent());
		params.add(struct);

		response = ResponseFactory.getResponse(client.execute(capCommand
				.getCapCommandMethodName(), params));
		return response;
	}
}
