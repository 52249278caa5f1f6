/*
 * Sets report options, parameters and user defaults through the Options menu and reads back what
 * saving wrote to the report table on the server. Each test starts its own server with the page.
 * Report info and the help pages are checked in the same way. A second AppletHarness on the same
 * server plays a later session, which shows what was kept.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Options, parameters, user defaults, report info and help, against a new stand-in server each time. */
public class OptionsTest {
	ReportServer server;
	AppletHarness page;

	@Before
	public void open() throws Exception {
		server = AppletHarness.server();
		page = AppletHarness.report(server, "bob", "Ohio Donors");
	}

	@After
	public void close() throws Exception {
		page.close();
		server.stop();
	}

	/**
	 * The criteria column of one numbered row of bob's report table; the tests read row 1 for the
	 * report file, row 2 for the description and row 3 for a stored parameter.
	 */
	String header(int line) throws Exception {
		return server.first("select criteria from bob.rpt_ohio_donors where linenum = " + line);
	}

	/** Options ▸ Param, with row 1 a stored parameter. */
	SetParams storedParameter() throws Exception {
		page.menu(340, 19);
		page.menu(115, 40);
		// Ticking the first check box makes row 0 a stored parameter, which defaults to Fiscal
		// year.
		page.check(page.vr.params.allchecks[0]);
		assertEquals("Fiscal year", page.vr.params.allchoice[0].getSelectedItem());
		return page.vr.params;
	}

	@Test
	public void reportOptionAndParameterGoIntoTheSavedHeaders() throws Exception {
		page.menu(340, 19);
		page.menu(40, 40);
		page.type(page.vr.rpt_options.desc, "For the board");
		page.press(page.vr.rpt_options.OK);
		SetParams params = storedParameter();
		page.type(params.allparms[0], "2024");
		page.press(params.OK);
		page.menu(40, 19);
		page.menu(40, 40);
		assertEquals("For the board", header(2).trim());
		// The stored row's columns are padded, so the pattern allows any run of spaces between
		// them.
		assertTrue(header(3), header(3).matches("Fiscal year +YY +2024"));
	}

	@Test
	public void exportFormatChosenAfterAnOutputSwitchIsShownAgain() throws Exception {
		page.menu(340, 19);
		page.menu(40, 40);
		page.check(page.vr.rpt_options.Chk_Batch);
		page.choose(page.vr.rpt_options.Export_Format, "Comma Delimited");
		page.press(page.vr.rpt_options.OK);
		page.menu(40, 40);
		assertEquals("Comma Delimited", page.vr.rpt_options.Export_Format.getSelectedItem());
	}

	@Test
	public void storedRowIsKeptAsTextOnceTheParameterTableIsEmpty() throws Exception {
		SetParams params = storedParameter();
		page.type(params.allparms[0], "2024");
		page.press(params.OK);
		// Empties the server's parameter table, so the parameters read again after the next pick
		// hold no row for Fiscal year.
		server.update("delete from report_parameters");
		page.choose(page.vr.option_area.reports, "LABELS.RPT"); // each pick reads the parameters again
		page.choose(page.vr.option_area.reports, "DONORS.RPT");
		page.menu(340, 19);
		page.menu(115, 40);
		page.press(params.OK);
		// The stored row's description survives as plain text although the table no longer has it.
		assertEquals("Fiscal year", page.vr.descripts[0].trim());
	}

	@Test
	public void storedYearMustBeAYear() throws Exception {
		SetParams params = storedParameter();
		page.type(params.allparms[0], "19x4");
		page.press(params.OK);
		assertTrue(page.statuses.contains("Parameter 0: Invalid year."));
		// The invalid year is refused and the parameter screen stays open.
		assertTrue(params.isShowing());
	}

	@Test
	public void userDefaultsAreKept() throws Exception {
		// The whole path, spaces and backslashes included, must come back unchanged in the next
		// session.
		String path = "\\\\millsrv\\reports\\rpt\\board\\year end\\donor recognition\\letters and labels\\2026";
		page.menu(340, 19);
		page.menu(190, 40);
		page.check(page.vr.rpt_defs.Chk_Codes);
		page.check(page.vr.rpt_defs.Chk_Paste_No);
		page.type(page.vr.rpt_defs.rpt_path, path);
		page.check(page.vr.rpt_defs.Chk_Brio);
		page.check(page.vr.rpt_defs.Chk_Formats);
		page.choose(page.vr.rpt_defs.Export_Format, "Comma Delimited");
		page.press(page.vr.rpt_defs.OK);
		assertFalse(page.vr.PasteList.isVisible());
		// A new session on the same server, which must read the defaults saved above.
		AppletHarness again = AppletHarness.report(server, "bob", "Ohio Donors");
		assertEquals('Y', again.vr.user_report_options.charAt(30));
		assertEquals('N', again.vr.user_report_options.charAt(380));
		again.menu(340, 19);
		again.menu(190, 40);
		assertEquals(path, again.vr.rpt_defs.rpt_path.getText());
		assertEquals("Comma Delimited", again.vr.rpt_defs.Export_Format.getSelectedItem());
		again.check(again.vr.rpt_defs.Chk_Brio);
		again.choose(again.vr.rpt_defs.Export_Format, "None");
		again.press(again.vr.rpt_defs.OK);
		again.menu(190, 40);
		assertEquals("None", again.vr.rpt_defs.Export_Format.getSelectedItem());
		again.close();
	}

	@Test
	public void formatChoiceBringsItsParametersAndIsSaved() throws Exception {
		page.choose(page.vr.option_area.reports, "LABELS.RPT");
		// Branch and Year come with no defaults line; Year ends the reply
		assertEquals("[{?Branch}, {?MinGift}, {?Region}, {?Year}]", java.util.Arrays.toString(page.vr.listCrystalParams.getItems()).replaceAll("\t[^,\\]]*", ""));
		// Parameters without defaults show a single space; a parameter's several defaults are
		// joined by tabs.
		assertEquals("[ , 100, East\tWest\tMidwest\t,  ]", java.util.Arrays.toString(page.vr.listCrystalParamDefaults.getItems()));
		page.menu(40, 19);
		page.menu(40, 40);
		// The saved first header line ends with the chosen report file.
		assertEquals("LABELS.RPT", header(1).substring(212).trim());
	}

	@Test
	public void reportFilesParametersKeepTheStoredOnes() throws Exception {
		SetParams params = storedParameter();
		page.type(params.allparms[0], "2024");
		page.press(params.OK);
		page.choose(page.vr.option_area.reports, "LABELS.RPT");
		page.menu(40, 19);
		page.menu(40, 40);
		AppletHarness again = AppletHarness.report(server, "bob", "Ohio Donors");
		again.menu(340, 19);
		// The second session opens Options ▸ Param on the report file's parameters; pressing OK
		// and saving must keep the stored row.
		again.menu(115, 40); // Options ▸ Param shows the report file's parameters
		again.press(again.vr.params.OK);
		again.menu(40, 19);
		again.menu(40, 40);
		again.close();
		assertTrue(header(3), header(3).matches("Fiscal year +YY +2024"));
	}

	@Test
	public void reportInfoShowsTheStatistics() throws Exception {
		page.menu(415, 19);
		page.menu(40, 40);
		assertEquals("12/01/2026 08:05   carl", page.vr.rpt_info.lastrun.getText().trim());
		assertEquals("1342", page.vr.rpt_info.records_sel.getText().trim());
		assertEquals("carl", page.vr.rpt_info.listExpress.getItem(0));
		page.press(page.vr.rpt_info.Back);
		// Back returns from report info to the criteria list.
		assertTrue(page.vr.CritList.isVisible());
	}

	@Test
	public void helpItemsOpenTheirPages() throws Exception {
		String[] pages = { "Getting_Started_in_Reporting", "File_Functions", "Add_Functions", "Edit_Functions", "Option_Functions" };
		for (int i = 0; i < pages.length; i++) {
			page.menu(415, 19);
			// Item i is clicked at x = 115 + 75·i, from 115 to 415, and each click adds one
			// document, so documents.get(i) is that item's page.
			page.menu(115 + 75 * i, 40);
			assertTrue(page.documents.get(i).toString().endsWith("/reports/vr/../help/" + pages[i] + ".html"));
		}
		// The help link is relative to the code base and must resolve to a page the server really
		// serves.
		assertTrue(SaveTest.fetch(page.documents.get(1)).contains("<title>File Functions</title>"));
	}
}
