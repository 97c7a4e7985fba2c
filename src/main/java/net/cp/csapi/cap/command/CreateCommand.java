/*
 * Builds a create command: a create root with id and fanout attributes, one target per entry in
 * relcalidArray, and a final data element holding the content.
 */
package net.cp.csapi.cap.command;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class CreateCommand extends Command {

	/**
	 * Targets are appended before the data element, so data is always the last child; with an
	 * empty list the root holds only data. The flag decides the target attribute. For example,
	 * ["a","b"] with true gives two targets, csid="a" and csid="b", and with false gives
	 * relcalid="a" and relcalid="b".
	 */
	CreateCommand(String id, String fanout, ArrayList<String> relcalidArray, String content, boolean calendarCreation) throws ParserConfigurationException {
		super();

		Element createElement = getCreateElement(id, fanout);

		document.appendChild(createElement);

		Iterator<String> iterator = relcalidArray.iterator();

		while (iterator.hasNext()) {

			String relcalid = iterator.next();

			if(calendarCreation){
				createElement.appendChild(getCalendarTargetElement(relcalid));	
			} else {
				createElement.appendChild(getEventTargetElement(relcalid));
			}
		}

		createElement.appendChild(getDataElement(content));
	}

	private Element getCreateElement(String id, String fanout) {
		Element createElement = document.createElement("create");
		createElement.setAttribute("id", id);
		createElement.setAttribute("fanout", fanout);
		return createElement;
	}	

	private Element getCalendarTargetElement(String relcalid) {
		Element targetElement = document.createElement("target");
		targetElement.setAttribute("csid", relcalid);
		return targetElement;
	}	

	private Element getEventTargetElement(String relcalid) {
		Element targetElement = document.createElement("target");
		targetElement.setAttribute("relcalid", relcalid);
		return targetElement;
	}

	public String getCapCommandMethodName(){
		return Command.CapCommandMethodNames.CREATE.getMethodName();
	}
}
