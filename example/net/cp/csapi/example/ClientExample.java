/*
 * Runs one pass of calendar operations against a server and prints each reply. main builds a
 * single Client from the command-line connection details and hands it to every method object in
 * turn. It creates a new calendar for the user, adds two events, searches them by relcalid and by
 * owner, modifies one and deletes the other. It then asks for two UIDs and searches a relcalid
 * that no calendar has. Later steps use the calendar made by the first, so the order matters, and
 * print reports every outcome without checking it, so a reply that is not good does not stop the
 * run.
 */
package net.cp.csapi.example;

import net.cp.csapi.csxmlrpcclient.Client;
import net.cp.csapi.csxmlrpcclient.ConnectInfo;
import net.cp.csapi.csxmlrpcclient.Response;
import net.cp.csapi.csxmlrpcclient.method.CreateMethod;
import net.cp.csapi.csxmlrpcclient.method.DeleteMethod;
import net.cp.csapi.csxmlrpcclient.method.GenerateUidMethod;
import net.cp.csapi.csxmlrpcclient.method.ModifyMethod;
import net.cp.csapi.csxmlrpcclient.method.SearchMethod;

/**
 * Example of the library: each CAP call against a calendar server, printing every response.
 * Arguments: [host] port user password; the host defaults to localhost.
 */
public class ClientExample {

	/**
	 * Query template: %s stays empty to select every VEVENT, or takes a WHERE clause to select one
	 * event by UID.
	 */
	private static final String QUERY = "BEGIN:VCALENDAR\nBEGIN:VQUERY\nQUERY:SELECT * FROM VEVENT%s\nEND:VQUERY\nEND:VCALENDAR";

	public static void main(String[] args) throws Exception {
		// first is the index of the port argument: with four arguments it is 1 and args[0] is the
		// host; with three it is 0 and the host falls back to localhost.
		int first = args.length - 3;
		ConnectInfo connectInfo = new ConnectInfo(first > 0 ? args[0] : "localhost", args[first + 1], args[first + 2]);
		connectInfo.setCalendarServerPort(Integer.parseInt(args[first]));
		Client client = new Client(connectInfo);
		String user = args[first + 1];
		// The millisecond time makes the relcalid differ between runs, so a rerun does not ask for
		// a relcalid that already exists.
		String relcalid = user + "-" + System.currentTimeMillis();

		CreateMethod createCalendar = new CreateMethod(client);
		// For calendar creation the added id is the user's name, not a calendar; the new
		// calendar's relcalid travels in the content.
		createCalendar.addRelcalid(user);
		createCalendar.setContent("BEGIN:VCALENDAR\nVERSION:2.0\nRELCALID:" + relcalid + "\nEND:VCALENDAR");
		print("Create calendar " + relcalid, createCalendar.createCalendar());

		CreateMethod createEvents = new CreateMethod(client);
		createEvents.addRelcalid(relcalid);
		createEvents.setContent("BEGIN:VCALENDAR\nVERSION:2.0\n"
				+ "BEGIN:VEVENT\nUID:event-1\nDTSTART:20261214T090000Z\nSUMMARY:Team meeting\nEND:VEVENT\n"
				+ "BEGIN:VEVENT\nUID:event-2\nDTSTART:20261215T120000Z\nSUMMARY:Lunch\nEND:VEVENT\nEND:VCALENDAR");
		print("Create two events", createEvents.execute());

		SearchMethod searchByRelcalid = new SearchMethod(client);
		searchByRelcalid.addRelcalid(relcalid);
		searchByRelcalid.setContent(String.format(QUERY, ""));
		print("Search by relcalid", searchByRelcalid.execute());

		SearchMethod searchByOwner = new SearchMethod(client);
		searchByOwner.setOwner(user);
		searchByOwner.setContent(String.format(QUERY, ""));
		print("Search by owner " + user, searchByOwner.execute());

		ModifyMethod modify = new ModifyMethod(client);
		modify.addRelcalid(relcalid);
		modify.setContent(String.format(QUERY, " WHERE UID = 'event-1'"));
		// Empty add and remove content leave the matched event alone; only the update content
		// changes it, replacing its SUMMARY.
		modify.setAddContent("");
		modify.setRemoveContent("");
		modify.setUpdateContent("BEGIN:VCALENDAR\nBEGIN:VEVENT\nSUMMARY:Team meeting (moved)\nEND:VEVENT\nEND:VCALENDAR");
		print("Modify event-1", modify.execute());

		DeleteMethod delete = new DeleteMethod(client);
		delete.addRelcalid(relcalid);
		delete.setContent(String.format(QUERY, " WHERE UID = 'event-2'"));
		print("Delete event-2", delete.execute());

		GenerateUidMethod generateUids = new GenerateUidMethod(client);
		generateUids.setNumberOfUidsToGenerate(2);
		print("Generate two UIDs", generateUids.execute());

		// A relcalid that names no calendar, so the printed reply is not good and shows the code
		// and its description.
		SearchMethod mistake = new SearchMethod(client);
		mistake.addRelcalid("no-such-calendar");
		mistake.setContent(String.format(QUERY, ""));
		print("Search a calendar that does not exist", mistake.execute());
	}

	/**
	 * Prints the step's name, whether the reply is good, its code and that code's description,
	 * then each returned component on its own line.
	 */
	private static void print(String step, Response response) {
		System.out.println("== " + step + ": good=" + response.isGoodCalResponse() + ", code="
				+ response.getResponseCode() + " (" + response.getResponseCodeDescription(response.getResponseCode()) + ")");
		for (String component : response.getAllComponentsAsStrings()) {
			System.out.println(component);
		}
	}
}
