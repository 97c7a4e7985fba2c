/*
 * Checks the XML text that CommandFactory builds for CAP commands by parsing it back into a DOM
 * and comparing the root's child elements in document order. parse turns a command's text into its
 * root element, and children flattens one level of child elements into a compact string, so each
 * assertion pins both element order and attribute values. The cases cover create versus calendar
 * creation, the four sections of modify, and a search by owner.
 */
package net.cp.csapi.cap.command;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class CommandFactoryTest {

	/**
	 * Two ids, so each test shows one element per id and the order they keep.
	 */
	private static final ArrayList<String> IDS = new ArrayList<String>(Arrays.asList("cal1", "cal2"));

	/** The command's root element, parsed back from its text. */
	private static Element parse(Command command) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(command.getCapCommand()))).getDocumentElement();
	}

	/** Each child element as name[attribute=value,...]. */
	private static String children(Element parent) {
		// Only element children count; text and other nodes between them are skipped.
		StringBuilder text = new StringBuilder();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				text.append(child.getNodeName()).append('[');
				for (int i = 0; i < child.getAttributes().getLength(); i++) {
					// An attribute node prints as name="value", the form the expected strings use,
					// with commas between several attributes.
					text.append(i > 0 ? "," : "").append(child.getAttributes().item(i));
				}
				text.append("] ");
			}
		}
		// trim drops the space after the last element; a parent with no element children gives an
		// empty string.
		return text.toString().trim();
	}

	@Test
	public void createTargetsRelcalidsButCalendarCreationTargetsCsids() throws Exception {
		Command create = CommandFactory.newCreateCommand("c1", "none", IDS, "cid:00001");
		Element root = parse(create);
		assertEquals("cap.create", create.getCapCommandMethodName());
		assertEquals("create", root.getNodeName());
		assertEquals("none", root.getAttribute("fanout"));
		assertEquals("target[relcalid=\"cal1\"] target[relcalid=\"cal2\"] data[content=\"cid:00001\"]", children(root));

		Element calendar = parse(CommandFactory.newCreateCalendarCommand("c2", "none", IDS, "cid:00002"));
		// Same ids as before, but calendar creation names them csid instead of relcalid.
		assertEquals("target[csid=\"cal1\"] target[csid=\"cal2\"] data[content=\"cid:00002\"]", children(calendar));
	}

	@Test
	public void modifyHasFourSectionsInOrderWithFlags() throws Exception {
		Command modify = CommandFactory.newModifyCommand("m1", "imip", "cid:1", IDS, "cid:2", "true", "cid:3", "false", "cid:4");
		Element root = parse(modify);
		assertEquals("cap.modify", modify.getCapCommandMethodName());
		// Only remove and update carry flags, taken from the "true" and "false" arguments; select
		// and add have no attributes.
		assertEquals("select[] add[] remove[ignore-value=\"true\"] update[remove-missing=\"false\"]", children(root));
		Element select = (Element) root.getElementsByTagName("select").item(0);
		// Inside select the data element comes before the sources, the opposite of create, where
		// targets come before data.
		assertEquals("data[content=\"cid:1\"] source[relcalid=\"cal1\"] source[relcalid=\"cal2\"]", children(select));
		assertEquals("data[content=\"cid:4\"]", children((Element) root.getElementsByTagName("update").item(0)));
	}

	@Test
	public void searchByOwnerHasOneOwnerSource() throws Exception {
		Command search = CommandFactory.newSearchCommand("s1", "alice", "cid:9");
		Element root = parse(search);
		assertEquals("cap.search", search.getCapCommandMethodName());
		assertEquals("select[]", children(root));
		assertEquals("data[content=\"cid:9\"] source[owner=\"alice\"]", children((Element) root.getElementsByTagName("select").item(0)));
	}
}
