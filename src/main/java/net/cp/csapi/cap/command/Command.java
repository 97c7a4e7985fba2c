/*
 * Builds one CAP command as an XML DOM document and renders it as text. Each instance owns one
 * empty Document, made in the constructor. Subclasses append their root element to it in their own
 * constructors, using the shared helpers here to make data, source and select elements.
 * getCapCommand then serializes the whole tree. Each subclass also reports a method name taken
 * from the nested enum.
 */
package net.cp.csapi.cap.command;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class Command {

	/**
	 * Every element appended here must be created by this same Document, so all helpers build
	 * their elements through it; the subclass constructor adds its single root to it.
	 */
	protected Document document;

	/**
	 * Maps each command kind to the method-name string its subclass returns from
	 * getCapCommandMethodName.
	 */
	public enum CapCommandMethodNames {
		CREATE ("cap.create"),
		DELETE ("cap.delete"),
		MODIFY ("cap.modify"),
		SEARCH ("cap.search");
	    
	    private String name;
	     
	    CapCommandMethodNames(String name) {
	        this.name = name;
	    }
	     
	    public String getMethodName() {
	          return name;
	    }
	}

	/**
	 * Package-private, so only classes in this package can build commands; the document starts
	 * with no children.
	 */
	Command() throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		document = db.newDocument();
	}

	protected Element getDataElement(String content) {
		Element dataElement = document.createElement("data");
		dataElement.setAttribute("content", content);
		return dataElement;
	}

	private Element getSourceElement(String relcalid) {
		Element sourceElement = document.createElement("source");
		sourceElement.setAttribute("relcalid", relcalid);
		return sourceElement;
	}

	private Element getSourceElementWithOwnerAttribute(String owner) {
		Element sourceElement = document.createElement("source");
		sourceElement.setAttribute("owner", owner);
		return sourceElement;
	}

	/**
	 * The select holds the data element first, then one source per relcalid in list order. An
	 * empty list gives only the data child.
	 */
	protected Element getSelectElement(String content, ArrayList<String> relcalidArray) {
		Element selectElement = document.createElement("select");

		selectElement.appendChild(getDataElement(content));

		Iterator<String> iterator = relcalidArray.iterator();

		while (iterator.hasNext()) {

			String relcalid = iterator.next();

			selectElement.appendChild(getSourceElement(relcalid));
		}

		return selectElement;
	}

	/**
	 * Same shape as the list form, but with a single source that carries an owner attribute
	 * instead of relcalids.
	 */
	protected Element getSelectElement(String content, String owner){
		Element selectElement = document.createElement("select");

		selectElement.appendChild(getDataElement(content));

		selectElement.appendChild(getSourceElementWithOwnerAttribute(owner));

		return selectElement;
	}

	public abstract String getCapCommandMethodName();

	/**
	 * A new transformer is made on each call, so the text reflects the tree at call time; it is
	 * written without an XML declaration and with indentation.
	 */
	public String getCapCommand() throws TransformerException{
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		DOMSource source = new DOMSource(document);
		StringWriter sw = new StringWriter();
		StreamResult result = new StreamResult(sw);
		transformer.transform(source, result);

		return sw.toString();		
	}
}
