/*
 * Tests how ResponseFactory reads a raw reply, a Vector holding a status XML string and then a
 * Hashtable of components, into a Response. response builds such a vector and components fills the
 * table. The tests check how the code is parsed, when a reply counts as good, which codes have
 * descriptions and how components are listed.
 */
package net.cp.csapi.csxmlrpcclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class ResponseTest {

	private static Response response(String status, Hashtable<String, String> components) {
		Vector<Object> raw = new Vector<Object>();
		// A null part is left out rather than added as null, so the vector gets shorter and the
		// component table can end up first.
		if (status != null) raw.add(status);
		if (components != null) raw.add(components);
		return ResponseFactory.getResponse(raw);
	}

	/**
	 * Keys are c0, c1 and so on; only the values matter to the tests.
	 */
	private static Hashtable<String, String> components(String... values) {
		Hashtable<String, String> components = new Hashtable<String, String>();
		for (int i = 0; i < values.length; i++) components.put("c" + i, values[i]);
		return components;
	}

	@Test
	public void readsCodeFromSelfClosingAndClosedTag() {
		// The code is read whether request-status closes itself or has content and a closing tag.
		assertEquals("2.0", response("<reply><request-status code=\"2.0\"/></reply>", components()).getResponseCode());
		assertEquals("6.1", response("<reply><request-status code=\"6.1\">x</request-status></reply>", components()).getResponseCode());
		assertNull(response("<reply>no status</reply>", components()).getResponseCode());
	}

	@Test
	public void goodOnlyWithStatusComponentsAndSuccessCode() {
		String success = "<reply><request-status code=\"2.0\"/></reply>";
		assertTrue(response(success, components()).isGoodCalResponse());
		// Good needs a status, a component table and code 2.0; dropping any one of them, or
		// passing something other than a Vector, gives false.
		assertFalse(response(success, null).isGoodCalResponse());
		assertFalse(response(null, components("x")).isGoodCalResponse());
		assertFalse(response("<reply><request-status code=\"6.1\"/></reply>", components()).isGoodCalResponse());
		assertFalse(ResponseFactory.getResponse("not a vector").isGoodCalResponse());
	}

	@Test
	public void describesKnownCodesOnly() {
		Response response = response("<r/>", components());
		assertEquals("Container not found.", response.getResponseCodeDescription("6.1"));
		// Only codes that Response knows have a description; others give null.
		assertNull(response.getResponseCodeDescription("6.2"));
	}

	@Test
	public void listsAllComponents() {
		Response response = response("<reply><request-status code=\"2.0\"/></reply>", components("A", "B"));
		String[] all = response.getAllComponentsAsStrings().toArray(new String[0]);
		// Sorted because a Hashtable returns its values in no set order.
		Arrays.sort(all);
		assertEquals(Arrays.asList("A", "B"), Arrays.asList(all));
	}
}
