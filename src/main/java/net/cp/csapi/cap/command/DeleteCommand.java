/*
 * Builds a delete command: a delete root carrying the id, holding one select element made by the
 * shared helper from the content and the relcalid list.
 */
package net.cp.csapi.cap.command;

import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class DeleteCommand extends Command {

	DeleteCommand(String id, ArrayList<String> relcalidArray, String content) throws ParserConfigurationException {
		super();

		Element deleteElement = getDeleteElement(id);

		document.appendChild(deleteElement);

		deleteElement.appendChild(getSelectElement(content, relcalidArray));
	}

	private Element getDeleteElement(String id) {
		Element deleteElement = document.createElement("delete");
		deleteElement.setAttribute("id", id);
		return deleteElement;
	}	

	public String getCapCommandMethodName(){
		return Command.CapCommandMethodNames.DELETE.getMethodName();
	}
}
