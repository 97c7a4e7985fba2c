/*
 * Builds a search command: a search root with an id attribute, holding one select element. The
 * select names its sources either by a list of relcalids or by a single owner, depending on which
 * constructor is used.
 */
package net.cp.csapi.cap.command;

import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class SearchCommand extends Command {

	SearchCommand(String id, ArrayList<String> relcalidArray, String content) throws ParserConfigurationException {
		super();

		Element searchElement = getSearchElement(id);

		document.appendChild(searchElement);

		searchElement.appendChild(getSelectElement(content, relcalidArray));
	}

	/**
	 * Owner form: the select holds the data element and exactly one source with an owner
	 * attribute.
	 */
	SearchCommand(String id, String owner, String content) throws ParserConfigurationException {
		super();

		Element searchElement = getSearchElement(id);

		document.appendChild(searchElement);

		searchElement.appendChild(getSelectElement(content, owner));
	}

	private Element getSearchElement(String id) {
		Element searchElement = document.createElement("search");
		searchElement.setAttribute("id", id);
		return searchElement;
	}	

	public String getCapCommandMethodName(){
		return Command.CapCommandMethodNames.SEARCH.getMethodName();
	}
}
