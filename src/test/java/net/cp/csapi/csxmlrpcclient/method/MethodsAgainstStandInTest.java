/*
 * Runs each method class end to end through a real Client over XML-RPC against
 * CalendarServerStandIn, which keeps its calendars in memory. Before every test a fresh server
 * starts on a free loopback port with the accounts alice and bob, so no test sees calendars left
 * by another, and after it the server is shut down. The helpers createCalendar, createEvents and
 * search give most tests their shared setup: a calendar, some events in it, then a search to check
 * what remains. The last test instead points an https client at a plain socket to see what the
 * client sends first.
 */
package net.cp.csapi.csxmlrpcclient.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;

import net.cp.csapi.csxmlrpcclient.Client;
import net.cp.csapi.csxmlrpcclient.ConnectInfo;
import net.cp.csapi.csxmlrpcclient.Response;

import org.apache.xmlrpc.WebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import calendarserver.CalendarServerStandIn;

/**
 * Each library call against the stand-in calendar server (stubs/), started on a free loopback port.
 */
public class MethodsAgainstStandInTest {

	private static final String QUERY = "BEGIN:VCALENDAR\nBEGIN:VQUERY\nQUERY:SELECT * FROM VEVENT%s\nEND:VQUERY\nEND:VCALENDAR";

	private WebServer server;
	private int port;
	private Client alice;

	@Before
	public void startStandIn() throws Exception {
		// Port 0 lets the system pick a free port; the socket closes before the server starts, so
		// the port is free again when start binds it.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		// Each string is user:password; the server checks every call's credentials against these
		// and rejects any other pair.
		server = CalendarServerStandIn.start(port, "alice:secret", "bob:hidden");
		alice = client("alice", "secret");
	}

	@After
	public void stopStandIn() {
		server.shutdown();
	}

	private Client client(String user, String password) throws Exception {
		ConnectInfo connectInfo = new ConnectInfo("localhost", user, password);
		connectInfo.setCalendarServerPort(port);
		return new Client(connectInfo);
	}

	/**
	 * csid names the account whose store gets the calendar; relcalid names the calendar itself and
	 * goes into the content as RELCALID.
	 */
	private Response createCalendar(Client client, String csid, String relcalid) throws Exception {
		CreateMethod create = new CreateMethod(client);
		create.addRelcalid(csid);
		create.setContent("BEGIN:VCALENDAR\nVERSION:2.0\nRELCALID:" + relcalid + "\nEND:VCALENDAR");
		return create.createCalendar();
	}

	private Response createEvents(Client client, String relcalid, String... uids) throws Exception {
		StringBuilder content = new StringBuilder("BEGIN:VCALENDAR\nVERSION:2.0\n");
		for (String uid : uids) {
			// One VEVENT per uid, each with a SUMMARY naming its uid, so later tests can tell the
			// events apart.
			content.append("BEGIN:VEVENT\nUID:" + uid + "\nSUMMARY:Meeting " + uid + "\nEND:VEVENT\n");
		}
		CreateMethod create = new CreateMethod(client);
		create.addRelcalid(relcalid);
		create.setContent(content.append("END:VCALENDAR").toString());
		return create.execute();
	}

	private List<String> search(String relcalid) throws Exception {
		SearchMethod search = new SearchMethod(alice);
		search.addRelcalid(relcalid);
		search.setContent(String.format(QUERY, ""));
		Response response = search.execute();
		// Asserted here, so every caller gets the component list of a good reply.
		assertTrue(response.isGoodCalResponse());
		return response.getAllComponentsAsStrings();
	}

	@Test
	public void createsACalendar() throws Exception {
		Response response = createCalendar(alice, "alice", "work");
		assertTrue(response.isGoodCalResponse());
		assertEquals("2.0", response.getResponseCode());
		// A relcalid is unique across the server, so creating work a second time fails with 8.5.
		assertEquals("8.5", createCalendar(alice, "alice", "work").getResponseCode());
	}

	@Test
	public void createsEventsAndFindsThemByRelcalid() throws Exception {
		createCalendar(alice, "alice", "work");
		assertTrue(createEvents(alice, "work", "e1", "e2").isGoodCalResponse());
		List<String> found = search("work");
		assertEquals(2, found.size());
		assertTrue(found.toString().contains("UID:e1") && found.toString().contains("UID:e2"));
	}

	@Test
	public void searchesByOwnerOnly() throws Exception {
		createCalendar(alice, "alice", "work");
		createEvents(alice, "work", "e1");
		Client bob = client("bob", "hidden");
		createCalendar(bob, "bob", "home");
		createEvents(bob, "home", "b1");

		SearchMethod search = new SearchMethod(alice);
		search.setOwner("alice");
		search.setContent(String.format(QUERY, ""));
		List<String> found = search.execute().getAllComponentsAsStrings();
		// Only calendars owned by alice are searched, so bob's b1 is not found even though both
		// calendars exist.
		assertEquals(1, found.size());
		assertTrue(found.get(0).contains("UID:e1"));
	}

	@Test
	public void modifiesOneEvent() throws Exception {
		createCalendar(alice, "alice", "work");
		createEvents(alice, "work", "e1", "e2");

		ModifyMethod modify = new ModifyMethod(alice);
		modify.addRelcalid("work");
		modify.setContent(String.format(QUERY, " WHERE UID = 'e1'"));
		// Empty add and remove content change nothing; the update replaces the SUMMARY of e1 only,
		// the one event the WHERE clause selects.
		modify.setAddContent("");
		modify.setRemoveContent("");
		modify.setUpdateContent("BEGIN:VCALENDAR\nBEGIN:VEVENT\nSUMMARY:Moved\nEND:VEVENT\nEND:VCALENDAR");
		Response response = modify.execute();
		assertTrue(response.isGoodCalResponse());
		// The reply lists the one modified component.
		assertEquals(1, response.getAllComponentsAsStrings().size());

		String all = search("work").toString();
		// e1 now has the new summary and not its old one, and e2 keeps its own.
		assertTrue(all.contains("SUMMARY:Moved") && !all.contains("SUMMARY:Meeting e1") && all.contains("SUMMARY:Meeting e2"));
	}

	@Test
	public void deletesOneEvent() throws Exception {
		createCalendar(alice, "alice", "work");
		createEvents(alice, "work", "e1", "e2");

		DeleteMethod delete = new DeleteMethod(alice);
		delete.addRelcalid("work");
		delete.setContent(String.format(QUERY, " WHERE UID = 'e1'"));
		assertTrue(delete.execute().isGoodCalResponse());

		List<String> left = search("work");
		assertEquals(1, left.size());
		assertTrue(left.get(0).contains("UID:e2"));
	}

	@Test
	public void generatesDistinctUids() throws Exception {
		GenerateUidMethod generate = new GenerateUidMethod(alice);
		generate.setNumberOfUidsToGenerate(3);
		Response response = generate.execute();
		assertTrue(response.isGoodCalResponse());
		// Three values in a set of size three means no UID repeats.
		assertEquals(3, new HashSet<String>(response.getAllComponentsAsStrings()).size());
	}

	@Test
	public void unknownCalendarGivesContainerNotFound() throws Exception {
		SearchMethod search = new SearchMethod(alice);
		search.addRelcalid("nosuchcalendar");
		search.setContent(String.format(QUERY, ""));
		Response response = search.execute();
		assertFalse(response.isGoodCalResponse());
		assertEquals("6.1", response.getResponseCode());
		assertEquals("Container not found.", response.getResponseCodeDescription(response.getResponseCode()));
	}

	@Test
	public void httpsSendsNoCredentialsInClearText() throws Exception {
		Thread call;
		// A plain socket that speaks no TLS, so the first byte the client sends shows whether it
		// starts a handshake or sends the HTTP request.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			final ConnectInfo connectInfo = new ConnectInfo("localhost", "alice", "secret");
			connectInfo.setCalendarServerPort(listener.getLocalPort());
			connectInfo.setCalendarServerXmlRpcProtocol("https");
			// The call runs on its own thread because it waits on the listener, while this thread
			// has to accept the connection and read from it.
			call = new Thread(() -> {
				try {
					new GenerateUidMethod(new Client(connectInfo)).execute();
				} catch (Exception expected) {
					// the listener speaks no TLS
				}
			});
			call.start();
			try (Socket sent = listener.accept()) {
				// 0x16 is the TLS record type for a handshake; plain HTTP would begin with the P
				// of POST.
				assertEquals("a TLS handshake record, not \"POST\" with the credentials", 0x16, sent.getInputStream().read());
			}
		}
		// Waits for the call thread, which ends with a caught exception once the listener and
		// connection are closed.
		call.join();
	}
}
