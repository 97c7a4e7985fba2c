/*
 * Abstract base for every request. Each subclass builds its call in execute, sends it through the
 * shared client, and keeps the parsed result in response as well as returning it.
 */
package net.cp.csapi.csxmlrpcclient.method;

import java.io.IOException;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import net.cp.csapi.csxmlrpcclient.Client;
import net.cp.csapi.csxmlrpcclient.Response;

import org.apache.xmlrpc.XmlRpcException;

public abstract class Method {

	protected Client client;
	protected Response response;
	
	public Method(Client client){
		this.client = client;
	}
	
	public abstract Response execute() throws ParserConfigurationException, TransformerException, MalformedURLException, XmlRpcException, IOException;
}
