package net.cp.csapi.csxmlrpcclient;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.xmlrpc.DefaultXmlRpcTransport;
import org.apache.xmlrpc.XmlRpcTransport;

/**
 * Holds the host and credentials; port, path and protocol start at the defaults and can be changed with
 * setters.
 */
public class ConnectInfo {

	public static final int CALENDAR_SERVER_XMLRPC_PORT_DEFAULT = 5229;
	public static final String CALENDAR_SERVER_XMLRPC_PATH_DEFAULT = "/RPCSERV";
	public static final String CALENDAR_SERVER_XMLRPC_PROTOCOL_DEFAULT = "http";

	private String username;
	private String password;

	private String calendarServerHostname;
	private int calendarServerPort = CALENDAR_SERVER_XMLRPC_PORT_DEFAULT;
	private String calendarServerXmlRpcPath = CALENDAR_SERVER_XMLRPC_PATH_DEFAULT;
	private String calendarServerXmlRpcProtocol = CALENDAR_SERVER_XMLRPC_PROTOCOL_DEFAULT;

	public ConnectInfo(String calendarServerHostname, String username, String password) {
		this.calendarServerHostname = calendarServerHostname;
		this.username = username;
		this.password = password;
	}

	/**
	 * Builds a fresh transport with basic authentication on each call; the protocol is plain http
	 * unless set to https, which encrypts the credentials.
	 */
	public XmlRpcTransport getXmlRpcTransport() throws MalformedURLException {
		URL url = new URL(calendarServerXmlRpcProtocol, calendarServerHostname, calendarServerPort, calendarServerXmlRpcPath);
		DefaultXmlRpcTransport xmlTransport = new DefaultXmlRpcTransport(url);

		xmlTransport.setBasicAuthentication(username, password);

		return xmlTransport;
	}	

	/**
	 * Built from the same parts as the transport URL, so the two stay consistent until a setter
	 * changes port, path or protocol.
	 */
	public URL getXmlRpcURL() throws MalformedURLException {
		return new URL(calendarServerXmlRpcProtocol, calendarServerHostname, calendarServerPort, calendarServerXmlRpcPath);
	}	

	
	//Getters and Setters
	public int getCalendarServerPort() {
		return calendarServerPort;
	}

	public void setCalendarServerPort(int calendarServerPort) {
		this.calendarServerPort = calendarServerPort;
	}

	public String getCalendarServerXmlRpcPath() {
		return calendarServerXmlRpcPath;
	}

	public void setCalendarServerXmlRpcPath(String calendarServerXmlRpcPath) {
		this.calendarServerXmlRpcPath = calendarServerXmlRpcPath;
	}

	public void setCalendarServerXmlRpcProtocol(String calendarServerXmlRpcProtocol) {
		this.calendarServerXmlRpcProtocol = calendarServerXmlRpcProtocol;
	}

}
