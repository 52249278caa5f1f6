/*
 * Drives the applet's save, print and run paths from start to finish. Each test opens a report
 * through AppletHarness as bob, carl or ann, works its menus and dialogs, and checks the result in
 * one of three ways. It may reopen the report and read what the applet shows, or fetch the first
 * URL recorded in page.documents from the server. It may also ask the server's database through
 * first(), which gives the first column of the first row, or "" when there is no row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Save, Save As, Run and Print through VR's File menu, against a new stand-in server each time. */
public class SaveTest {
	/**
	 * Set by startServer before each test and closed by stopServer after it; stopServer still runs
	 * after tests that call server.stop() themselves to make later requests fail.
	 */
	ReportServer server;

	@Before
	public void startServer() throws Exception {
		server = AppletHarness.server();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	static String fetch(URL url) throws Exception {
		// Reads the whole reply and decodes it as UTF-8, the charset the server writes its text
		// and JNLP replies in; try-with-resources closes the stream even when the read throws.
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** File ▸ Save As into a category and group, under a new name, then the saved screen's OK. */
	static void saveAs(AppletHarness page, String category, String group, String name) throws Exception {
		page.menu(40, 19);
		page.menu(115, 40);
		// The dialogs open one after another, each only after the previous OK, so these steps
		// cannot be reordered; the group list is read for the category chosen here, which
		// secondSaveAsTakesTheGroupOfItsOwnCategory relies on.
		page.choose(page.vr.report_category.rpt_category, category);
		page.press(page.vr.report_category.OK);
		page.choose(page.vr.report_group.rpt_category, group);
		page.press(page.vr.report_group.OK);
		page.type(page.vr.saveas.name, name);
		page.press(page.vr.saveas.OK);
		page.press(page.vr.save_screen.OK);
	}

	@Test
	public void saveWritesTheReportTable() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		// The title is the change to persist; reading it from a freshly opened page shows it came
		// back from the server, not from this page.
		page.type(page.vr.option_area.theTitle, "Ohio donors since 2020");
		page.menu(40, 19);
		page.menu(40, 40);
		page.press(page.vr.save_screen.OK);
		page.close();
		AppletHarness again = AppletHarness.report(server, "bob", "Ohio Donors");
		assertEquals("Ohio donors since 2020", again.vr.option_area.theTitle.getText());
		assertEquals(2, again.vr.CritList.getItemCount());
		again.close();
	}

	@Test
	public void saveAsMakesANewReportAndReloadsIt() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		saveAs(page, "Biographical Reports", "Donor lists", "Indiana Donors");
		// After Save As the first recorded URL is the EditQuery reload of the new report, with the
		// spaces of its name sent as '~'.
		String reload = page.documents.get(0).toString();
		assertTrue(reload, reload.endsWith("EditQuery?User=bob&Report=Indiana~Donors&Category=0&Group=BIO001&Size=large"));
		// The server answers EditQuery with a JNLP page whose parameter values have the '~'
		// undone, so Indiana~Donors arrives as the Report value "Indiana Donors".
		assertTrue(fetch(page.documents.get(0)).contains("<param name=\"Report\" value=\"Indiana Donors\"/>"));
		page.close();
		AppletHarness saved = AppletHarness.report(server, "bob", "Indiana Donors");
		assertEquals(2, saved.vr.CritList.getItemCount());
		assertEquals("BIO001", server.first("select report_group from report_descripts where report_name = 'Indiana Donors'"));
		saved.close();
	}

	@Test
	public void secondSaveAsTakesTheGroupOfItsOwnCategory() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		saveAs(page, "Comparison Reports", "All Groups", "Ohio Compared");
		saveAs(page, "Biographical Reports", "Board reports", "Ohio Board");
		// The first save chose All Groups, stored as a single space; the second must store BIO002,
		// Board reports of Biographical Reports, and not a group left over from the Comparison
		// category.
		assertEquals(" ", server.first("select report_group from report_descripts where report_name = 'Ohio Compared'"));
		assertEquals("BIO002", server.first("select report_group from report_descripts where report_name = 'Ohio Board'"));
		page.close();
	}

	@Test
	public void controlPOfTheOwnersReportSavesAndPrints() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		page.menu(40, 19);
		page.dispatch(page.vr, new KeyEvent(page.vr, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_P, '\u0010'));
		assertTrue(page.documents.get(0).toString().contains("PrintReport?PCat=0&User=bob&Rpt=Ohio~Donors"));
		// The owner printing his own report saves it in place, so m_bNewReportName stays false and
		// no new name is asked for.
		assertTrue(!page.vr.m_bNewReportName);
		page.close();
	}

	@Test
	public void runShowsTheSavedLines() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		page.menu(40, 19);
		page.menu(415, 40);
		String run = fetch(page.documents.get(0));
		assertTrue(page.documents.get(0).toString().contains("RunReport?Category=0&User=bob&Report=Ohio~Donors"));
		assertTrue(run.contains("and where the State from the Basic data page is equal to 'Ohio'"));
		page.close();
	}

	@Test
	public void printOfAnotherUsersReportPrintsItsCriteriaOnly() throws Exception {
		AppletHarness page = AppletHarness.report(server, "carl", "Ohio Donors");
		page.menu(40, 19);
		page.menu(340, 40);
		// carl is not the owner, so the URL also names the table and Owner=bob; the server reads
		// bob.rpt_ohio_donors and the page carries the second line's date criterion.
		assertTrue(page.documents.get(0).toString().endsWith("PrintReport?PCat=0&User=carl&Rpt=Ohio~Donors&Rpt_Table=rpt_ohio_donors&Owner=bob"));
		assertTrue(fetch(page.documents.get(0)).contains("greater than '01/01/2020'"));
		page.close();
	}

	@Test
	public void administratorsSaveTakesTheReportOver() throws Exception {
		AppletHarness page = AppletHarness.report(server, "ann", "Ohio Donors");
		page.menu(40, 19);
		// A plain File save by ann moves the report to her: the owner column reads ann, and
		// reopening shows both lines carried into the table she now owns.
		page.menu(40, 40);
		page.press(page.vr.save_screen.OK);
		page.close();
		assertEquals("ann", server.first("select report_owner from report_descripts where report_name = 'Ohio Donors'"));
		AppletHarness again = AppletHarness.report(server, "ann", "Ohio Donors");
		assertEquals(2, again.vr.CritList.getItemCount());
		assertEquals("ann", again.vr.report_owner);
		again.close();
	}

	@Test
	public void takeoverWhoseCopyFailsLeavesTheReportToItsOwner() throws Exception {
		AppletHarness page = AppletHarness.report(server, "ann", "Ohio Donors");
		// Dropping bob's table makes copying the lines for ann fail, so the takeover must leave
		// bob as owner and fall back to Save As.
		server.update("drop table bob.rpt_ohio_donors");
		page.menu(40, 19);
		page.menu(40, 40);
		assertEquals("bob", server.first("select report_owner from report_descripts where report_name = 'Ohio Donors'"));
		assertTrue(page.vr.report_category.isShowing()); // Save As asks for a new name
		page.close();
	}

	@Test
	public void groupsThatDoNotLoadLeaveOKAsCancel() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		page.menu(40, 19);
		page.menu(115, 40); // File ▸ Save As
		page.choose(page.vr.report_category.rpt_category, "Biographical Reports");
		// Stopping the server after the category is chosen makes the group list fail to load; the
		// group dialog's OK must then act as cancel and return to the criteria list.
		server.stop();
		page.press(page.vr.report_category.OK);
		page.press(page.vr.report_group.OK);
		assertTrue(page.vr.CritList.isVisible());
		page.close();
	}

	@Test
	public void emptyGroupIsNotSaved() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		// Add ▸ Group leaves an empty group after the lines, which the save below must refuse.
		page.menu(100, 40);
		page.menu(40, 19);
		page.menu(40, 40);
		// The message may be split over the two labels; joining them with a space and trimming
		// gives one string even when l2 is empty, e.g. "Group criteria must not be empty." + " " +
		// "" trims to the expected text.
		assertEquals("Group criteria must not be empty.", (page.vr.mydialog.l1.getText() + " " + page.vr.mydialog.l2.getText()).trim());
		assertEquals("14", server.first("select count(*) from bob.rpt_ohio_donors"));
		page.press(page.vr.mydialog.Close);
		// Close must both hide the dialog and leave the applet enabled for input.
		assertTrue(!page.vr.mydialog.isVisible() && page.vr.isEnabled());
		page.close();
	}
}
