/*
 * STAND-IN for the calendar server, which can't be had here: not the real server, only a small
 * working replacement so that the library's calls can be run and tested. It serves the XML-RPC
 * handler "cap" on 127.0.0.1, keeps its calendars in memory, and does only what the library's
 * calls need. It sends no invitations: the fanout value is accepted and ignored. A relcalid is
 * unique across the whole server, so a source or target names one calendar.
 *
 * Usage: java calendarserver.CalendarServerStandIn [port] user:password [user:password ...]
 */
package calendarserver;

import java.io.StringReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import net.cp.csapi.csxmlrpcclient.ConnectInfo;

import org.apache.xmlrpc.AuthenticatedXmlRpcHandler;
import org.apache.xmlrpc.WebServer;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CalendarServerStandIn implements AuthenticatedXmlRpcHandler {

	private static final Pattern QUERY = Pattern.compile("QUERY:SELECT \\* FROM (VEVENT|VTODO)(?: WHERE (\\S+) = '([^']*)')?");

	/** An iCalendar component (VEVENT or VTODO): its type and its property lines. */
	private static class Component {
		final String type;
		final List<String> lines = new ArrayList<String>();

		Component(String type) {
			this.type = type;
		}

		String text() {
			return "BEGIN:" + type + "\n" + String.join("\n", lines) + "\nEND:" + type;
		}

		/** Whether a property line has that name and value. */
		boolean has(String name, String value) {
			return lines.stream().anyMatch(line -> name(line).equals(name) && value(line).equals(value));
		}

		String uid() {
			return value(String.join("\n", lines), "UID");
		}
	}

	private static class Calendar {
		final String owner;
		final Map<String, Component> components = new LinkedHashMap<String, Component>();

		Calendar(String owner) {
			this.owner = owner;
		}
	}

	/** Ends a call with a CAP request-status code other than 2.0. */
	private static class Failure extends Exception {
		final String code;

		Failure(String code) {
			super(code);
			this.code = code;
		}
	}

	/** Account name (which is also the csid of its calendar store) to password. */
	private final Map<String, String> accounts = new HashMap<String, String>();
	/** All calendars by relcalid. */
	private final Map<String, Calendar> calendars = new HashMap<String, Calendar>();

	public CalendarServerStandIn(String... accounts) {
		for (String account : accounts) {
			this.accounts.put(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
		}
	}

	/** Starts the server on 127.0.0.1 at the port, with the given user:password accounts. */
	public static WebServer start(int port, String... accounts) {
		WebServer server = new WebServer(port, InetAddress.getLoopbackAddress());
		server.addHandler("cap", new CalendarServerStandIn(accounts));
		server.start();
		return server;
	}

	public static void main(String[] args) {
		boolean portGiven = args.length > 0 && !args[0].contains(":");
		int port = portGiven ? Integer.parseInt(args[0]) : ConnectInfo.CALENDAR_SERVER_XMLRPC_PORT_DEFAULT;
		String[] accounts = Arrays.copyOfRange(args, portGiven ? 1 : 0, args.length);
		start(port, accounts);
		System.out.println("Calendar server stand-in listening on 127.0.0.1:" + port + " for " + accounts.length + " account(s)");
	}

	public synchronized Object execute(String method, Vector params, String user, String password) throws Exception {
		if (user == null || password == null || !password.equals(accounts.get(user))) {
			throw new Exception("Authentication failed for user " + user);
		}
		List<String> answer = new ArrayList<String>();
		String code = "2.0";
		try {
			if (method.equals("cap.generateuids")) {
				generateUids((Integer) params.get(0), answer);
			} else {
				Element command = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader((String) params.get(0)))).getDocumentElement();
				Hashtable contents = (Hashtable) params.get(1);
				if (method.equals("cap.create")) {
					create(command, contents, answer);
				} else if (method.equals("cap.search") || method.equals("cap.delete") || method.equals("cap.modify")) {
					select(method, command, contents, answer);
				} else {
					throw new Failure("9.0");
				}
			}
		} catch (Failure failure) {
			code = failure.code;
			answer.clear();
		}
		Hashtable<String, String> components = new Hashtable<String, String>();
		for (int i = 0; i < answer.size(); i++) {
			components.put(String.valueOf(i + 1), answer.get(i));
		}
		Vector<Object> result = new Vector<Object>();
		result.add("<" + method + "-reply><request-status code=\"" + code + "\"/></" + method + "-reply>");
		result.add(components);
		return result;
	}

	private void generateUids(int count, List<String> answer) throws Failure {
		if (count < 1) {
			throw new Failure("3.1");
		}
		for (int i = 0; i < count; i++) {
			answer.add(UUID.randomUUID().toString());
		}
	}

	/** Targets with csid create calendars in those stores; targets with relcalid get the content's components. */
	private void create(Element command, Hashtable contents, List<String> answer) throws Failure {
		String content = content(command, contents);
		NodeList targets = command.getElementsByTagName("target");
		for (int i = 0; i < targets.getLength(); i++) {
			Element target = (Element) targets.item(i);
			if (target.hasAttribute("csid")) {
				String relcalid = value(content, "RELCALID");
				if (!accounts.containsKey(target.getAttribute("csid"))) {
					throw new Failure("4.3");
				}
				if (relcalid == null || calendars.containsKey(relcalid)) {
					throw new Failure("8.5");
				}
				calendars.put(relcalid, new Calendar(target.getAttribute("csid")));
				answer.add(content);
			} else {
				Calendar calendar = calendar(target.getAttribute("relcalid"));
				for (Component component : components(content)) {
					if (calendar.components.containsKey(component.uid())) {
						throw new Failure("8.5");
					}
					calendar.components.put(component.uid(), component);
					answer.add(component.text());
				}
			}
		}
	}

	/** Search answers the selected components, delete removes them, modify changes them. */
	private void select(String method, Element command, Hashtable contents, List<String> answer) throws Failure {
		Element select = (Element) command.getElementsByTagName("select").item(0);
		List<Calendar> sources = new ArrayList<Calendar>();
		NodeList sourceElements = select.getElementsByTagName("source");
		for (int i = 0; i < sourceElements.getLength(); i++) {
			Element source = (Element) sourceElements.item(i);
			if (source.hasAttribute("owner")) {
				for (Calendar calendar : calendars.values()) {
					if (calendar.owner.equals(source.getAttribute("owner"))) {
						sources.add(calendar);
					}
				}
			} else {
				sources.add(calendar(source.getAttribute("relcalid")));
			}
		}
		Matcher query = QUERY.matcher(content(select, contents));
		if (!query.find()) {
			throw new Failure("3.1.5");
		}
		for (Calendar calendar : sources) {
			for (Component component : new ArrayList<Component>(calendar.components.values())) {
				if (component.type.equals(query.group(1)) && (query.group(2) == null || component.has(query.group(2), query.group(3)))) {
					if (method.equals("cap.delete")) {
						calendar.components.remove(component.uid());
					} else if (method.equals("cap.modify")) {
						modify(command, contents, component);
					}
					answer.add(component.text());
				}
			}
		}
	}

	private void modify(Element command, Hashtable contents, Component component) {
		Element add = (Element) command.getElementsByTagName("add").item(0);
		Element remove = (Element) command.getElementsByTagName("remove").item(0);
		Element update = (Element) command.getElementsByTagName("update").item(0);
		component.lines.addAll(properties(content(add, contents)));
		boolean ignoreValue = remove.getAttribute("ignore-value").equals("true");
		for (String removed : properties(content(remove, contents))) {
			component.lines.removeIf(line -> name(line).equals(name(removed)) && (ignoreValue || value(line).equals(value(removed))));
		}
		List<String> updates = properties(content(update, contents));
		if (!updates.isEmpty()) {
			List<String> names = new ArrayList<String>();
			updates.forEach(line -> names.add(name(line)));
			boolean removeMissing = update.getAttribute("remove-missing").equals("true");
			component.lines.removeIf(line -> names.contains(name(line)) || (removeMissing && !name(line).equals("UID")));
			component.lines.addAll(updates);
		}
	}

	private Calendar calendar(String relcalid) throws Failure {
		Calendar calendar = calendars.get(relcalid);
		if (calendar == null) {
			throw new Failure("6.1");
		}
		return calendar;
	}

	/** The content that the element's data child names as content="cid:KEY". */
	private static String content(Element parent, Hashtable contents) {
		String reference = ((Element) parent.getElementsByTagName("data").item(0)).getAttribute("content");
		return (String) contents.get(reference.substring(reference.indexOf(':') + 1));
	}

	private static List<Component> components(String text) {
		List<Component> components = new ArrayList<Component>();
		Component current = null;
		for (String line : text.split("\r?\n")) {
			if (line.equals("BEGIN:VEVENT") || line.equals("BEGIN:VTODO")) {
				current = new Component(line.substring("BEGIN:".length()));
			} else if (current != null && line.equals("END:" + current.type)) {
				components.add(current);
				current = null;
			} else if (current != null && !line.isEmpty()) {
				current.lines.add(line);
			}
		}
		return components;
	}

	/** The property lines of the text's first component; none for an empty text. */
	private static List<String> properties(String text) {
		List<Component> components = components(text);
		return components.isEmpty() ? new ArrayList<String>() : components.get(0).lines;
	}

	private static String name(String line) {
		return line.split("[:;]", 2)[0];
	}

	private static String value(String line) {
		return line.substring(line.indexOf(':') + 1);
	}

	/** The value of the first property line with that name, or null. */
	private static String value(String text, String name) {
		for (String line : text.split("\r?\n")) {
			if (name(line).equals(name)) {
				return value(line);
			}
		}
		return null;
	}
}
