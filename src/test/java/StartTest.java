/*
 * Checks what the applet shows just after it starts: a saved report's lines and title, a template
 * opened without a name, and the status for a report that does not exist. The three tests share
 * one server, started once before them and stopped after all of them, and none of them saves.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The start: the applet reads its report from the stand-in server. */
public class StartTest {
	static ReportServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppletHarness.server();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void savedReportShowsItsLinesAndTitle() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		assertEquals(2, page.vr.CritList.getItemCount());
		assertTrue(page.vr.CritList.getItem(0).startsWith("    and where the State from the Basic data page is equal to 'Ohio'"));
		assertEquals("Donors living in Ohio", page.vr.option_area.theTitle.getText());
		page.close();
	}

	@Test
	public void templateOpensUnnamedWithItsTitle() throws Exception {
		// The parameters are given as name/value pairs so that Type can be Template.
		AppletHarness page = new AppletHarness(server, "User", "ann", "Report", "Donor List", "Type", "Template", "Category", "0").started();
		assertEquals("Donor list", page.vr.option_area.theTitle.getText());
		assertEquals(null, page.vr.report_name);
		page.close();
	}

	@Test
	public void unknownReportIsReportedAndShowsNoLines() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "No Such Report");
		// The text is the error the server's getreportinfo answers when no report of that name
		// exists, shown as a status.
		assertTrue(page.statuses.contains("Error: The report No Such Report was not found."));
		assertEquals(0, page.vr.CritList.getItemCount());
		page.close();
	}
}
