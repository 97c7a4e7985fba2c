/*
 * Runs Main.main with standard output and error captured to check what each argument prints, and
 * tests how getCVSVersion turns a version tag into a version string. The streams are swapped
 * before every test and put back after it, so each test sees only its own output.
 */
package net.cp.csapi.csxmlrpcclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainTest {

	/**
	 * The original streams are kept so restore can put them back; without that, later output would
	 * go into this instance's buffers.
	 */
	private final PrintStream out = System.out;
	private final PrintStream err = System.err;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final ByteArrayOutputStream printedErr = new ByteArrayOutputStream();

	@Before
	public void capture() {
		System.setOut(new PrintStream(printed));
		System.setErr(new PrintStream(printedErr));
	}

	@After
	public void restore() {
		System.setOut(out);
		System.setErr(err);
	}

	@Test
	public void versionPrintsNameAndVersion() {
		Main.main(new String[] {"-version"});
		assertTrue(printed.toString().contains("Calendar Server API:  Version \"Development Build (not for release)\""));
		assertEquals("", printedErr.toString());
	}

	@Test
	public void otherArgumentsPrintUsageOnStderr() {
		Main.main(new String[] {});
		Main.main(new String[] {"-help"});
		assertEquals("", printed.toString());
		// Limit -1 keeps a trailing empty piece, so pieces minus one counts the usage lines: one
		// for each of the two calls.
		assertEquals(2, printedErr.toString().split("Usage: cs-api.jar \\[-options\\]", -1).length - 1);
	}

	@Test
	public void cvsVersionFromTag() {
		assertEquals("1.2", Main.getCVSVersion("$Name: cs-api-1_2_0 $"));
		// A tag with nothing after the name gives the development-build text, quotes included.
		assertEquals("\"Development Build (not for release)\"", Main.getCVSVersion("$Name:  $"));
	}
}
