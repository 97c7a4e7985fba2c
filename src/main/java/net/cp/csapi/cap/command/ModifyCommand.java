/*
 * Builds a modify command: a modify root with id and fanout, followed in fixed order by select,
 * add, remove and update children. Each child wraps one data element with its own content string.
 */
package net.cp.csapi.cap.command;

import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class ModifyCommand extends Command {

	/**
	 * All four children are always emitted, even for empty content strings; the append order here
	 * is the order in the serialized XML.
	 */
	ModifyCommand(String id, String fanout, String contentSelect, ArrayList<String> relcalidArray, String contentAdd, String ignoreValue, String contentRemove, String removeMissing, String contentUpdate) throws ParserConfigurationException {
		super();

		Element modifyElement = getModifyElement(id, fanout);

		document.appendChild(modifyElement);

		modifyElement.appendChild(getSelectElement(contentSelect, relcalidArray));
		modifyElement.appendChild(getAddElement(contentAdd));
		modifyElement.appendChild(getRemoveElement(ignoreValue, contentRemove));
		modifyElement.appendChild(getUpdateElement(removeMissing, contentUpdate));
	}

	private Element getModifyElement(String id, String fanout) {
		Element modifyElement = document.createElement("modify");
		modifyElement.setAttribute("id", id);
		modifyElement.setAttribute("fanout", fanout);
		return modifyElement;
	}	

	private Element getAddElement(String contentAdd) {
		Element addElement = document.createElement("add");
		addElement.appendChild(getDataElement(contentAdd));
		return addElement;
	}	

	/**
	 * ignoreValue becomes the ignore-value attribute here, and removeMissing becomes
	 * remove-missing on update; both are passed through unchanged.
	 */
	private Element getRemoveElement(String ignoreValue, String contentRemove) {
		Element removeElement = document.createElement("remove");
		removeElement.setAttribute("ignore-value", ignoreValue);
		removeElement.appendChild(getDataElement(contentRemove));
		return removeElement;
	}	

	private Element getUpdateElement(String removeMissing, String contentUpdate) {
		Element updateElement = document.createElement("update");
		updateElement.setAttribute("remove-missing", removeMissing);
		updateElement.appendChild(getDataElement(contentUpdate));
		return updateElement;
	}	

	public String getCapCommandMethodName(){
		return Command.CapCommandMethodNames.MODIFY.getMethodName();
	}
}
