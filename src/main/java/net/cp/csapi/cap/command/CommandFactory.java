/*
 * Static entry points that build each command subclass, whose constructors are package-private.
 * The two create methods differ only in the flag passed to CreateCommand: the calendar variant
 * writes targets with a csid attribute, the plain one with relcalid. Search has two overloads, by
 * a list of relcalids or by one owner.
 */
package net.cp.csapi.cap.command;

import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

public class CommandFactory {

	public static Command newCreateCommand(String id, String fanout, ArrayList<String> relcalidArray, String content) throws ParserConfigurationException {
		return new CreateCommand(id, fanout, relcalidArray, content, false);
	}

	public static Command newCreateCalendarCommand(String id, String fanout, ArrayList<String> relcalidArray, String content) throws ParserConfigurationException {
		return new CreateCommand(id, fanout, relcalidArray, content, true);
	}

	public static Command newDeleteCommand(String id, ArrayList<String> relcalidArray, String content) throws ParserConfigurationException {
		return new DeleteCommand(id, relcalidArray, content);
	}

	public static Command newModifyCommand(String id, String fanout, String contentSelect, ArrayList<String> relcalidArray, String contentAdd, String ignoreValue, String contentRemove, String removeMissing, String contentUpdate) throws ParserConfigurationException {
		return new ModifyCommand(id, fanout, contentSelect, relcalidArray, contentAdd, ignoreValue, contentRemove, removeMissing, contentUpdate);
	}

	public static Command newSearchCommand(String id, ArrayList<String> relcalidArray, String content) throws ParserConfigurationException {
		return new SearchCommand(id, relcalidArray, content);
	}

	/**
	 * The overload is chosen by the static type of the second argument: a String selects this
	 * owner form, and an ArrayList selects the relcalid form above.
	 */
	public static Command newSearchCommand(String id, String owner, String content) throws ParserConfigurationException {
		return new SearchCommand(id, owner, content);
	}
}
