/*
 * Sends XML-RPC calls to the server described by a ConnectInfo. The client's URL is fixed when it
 * is constructed. Each execute call asks ConnectInfo for a new transport with basic
 * authentication, so port, path or protocol set later reach the transport but not that URL.
 */
package net.cp.csapi.csxmlrpcclient;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcClientRequest;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;

public class Client {

	private ConnectInfo connectInfo;

	private XmlRpcClient xmlrpc;

	public Client(ConnectInfo connectInfo) throws MalformedURLException {
		this.connectInfo = connectInfo;

		xmlrpc = new XmlRpcClient(connectInfo.getXmlRpcURL());
	}
	

	public Object execute(String methodName, Vector params) throws MalformedURLException, XmlRpcException, IOException {
		XmlRpcClientRequest req = new XmlRpcRequest(methodName, params);

		return xmlrpc.execute(req, connectInfo.getXmlRpcTransport());
	}
}
