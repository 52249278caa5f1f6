/*
 * Drives the criteria screens of a report page through AppletHarness: painted-menu clicks, item
 * choices, button presses and typed text, each dispatched on the AWT event thread. Every test
 * opens bob's Ohio Donors afresh and closes its frame afterwards. It then checks the criteria
 * list's rows, the jsi lines behind them or the status messages. One server serves the whole
 * class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Adding and changing criteria lines: New Line, Template, Compare and the totals, against the stand-in server. */
public class CriteriaTest {
	/**
	 * Shared by every test of the class, so anything a test writes to its database stays there for
	 * the tests that follow.
	 */
	static ReportServer server;
	AppletHarness page;
	VR vr;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppletHarness.server();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void openReport() throws Exception {
		page = AppletHarness.report(server, "bob", "Ohio Donors");
		vr = page.vr;
	}

	@org.junit.After
	public void closeReport() {
		page.close();
	}

	/** New Line, then a field of the chooser. */
	Compare newLine(String table, String field) throws Exception {
		page.menu(115, 19);
		// Choosing a table fires Template.action, which reloads the screen, so the choice is
		// skipped when the table is already selected.
		if (!vr.cfile.files.getSelectedItem().equals(table))
			page.choose(vr.cfile.files, table);
		page.choose(vr.cfile.fields, field);
		// Next hands the picked template entry and its column to the editor through set_fieldname
		// before the comparison screen opens.
		page.press(vr.cfile.Next);
		return vr.editline;
	}

	@Test
	public void newLineWithTwoLookupValues() throws Exception {
		Compare editor = newLine("Basic data - Person", "State");
		page.choose(editor.comp, "in the list of");
		page.choose(editor.listPossibleItems, "Indiana");
		page.press(editor.buttonAdd);
		page.choose(editor.listPossibleItems, "Ohio");
		page.press(editor.buttonAdd);
		page.press(editor.OK);
		assertTrue(page.lines().contains("and where the State from the Basic data page is in the list of:"));
		assertTrue(page.lines().contains("'Indiana'"));
		assertTrue(page.lines().contains("'Ohio'"));
		// The list row shows the state's name, while the stored jsi line holds the two-letter code
		// at its fixed column.
		assertEquals("OH", vr.jsi.get_line(page.lines().indexOf("'Ohio'")).substring(295, 297));
	}

	@Test
	public void memberCutFromAListGoesToTheClipboardAfterItsTitle() throws Exception {
		// Reuses the previous test as setup, leaving the title row and the rows 'Indiana' and
		// 'Ohio' in the list.
		newLineWithTwoLookupValues();
		java.util.List<String> lines = page.lines();
		int undo = vr.m_nUndoRow;
		vr.CritList.select(lines.indexOf("'Indiana'"));
		page.menu(265, 19);
		page.menu(115, 40); // Edit ▸ Cut
		// Cutting a single member of a list also copies its title line, so the clipboard holds two
		// lines with the title first.
		assertEquals(2, vr.cpBuffer.line_count);
		assertTrue(vr.cpBuffer.copied_lines[0].trim().startsWith("and where the State from the Basic data page is in the list of:"));
		assertTrue(vr.cpBuffer.copied_lines[1].trim().startsWith("'Indiana'"));
		page.menu(415, 40); // Edit ▸ Undo
		assertEquals(lines, page.lines());
		// Undo puts the list back and leaves the undo counter where it was before the cut.
		assertEquals(undo, vr.m_nUndoRow);
	}

	@Test
	public void promptReplacesTheTypedEntriesOfAFreeTextList() throws Exception {
		Compare editor = newLine("Basic data - Person", "Last name");
		page.choose(editor.comp, "in the list of");
		page.type(editor.theText, "Smith");
		page.press(editor.buttonAdd);
		page.press(editor.Prompt_button);
		// Prompt swaps the typed entry for a single placeholder and clears the list of possible
		// values.
		assertEquals("[<a prompted reply>]", java.util.Arrays.toString(editor.listSelectedItems.getItems()));
		assertEquals(0, editor.listPossibleItems.getItemCount());
	}

	@Test
	public void changeLineThroughTheCalendar() throws Exception {
		vr.CritList.select(1);
		page.menu(265, 19);
		page.menu(40, 40);
		assertEquals("01/01/2020", vr.editline.theText.getText());
		// Index 14 of alldays is the fifteenth day, so the expected date below is the 15th of the
		// current month, formatted as MMMM dd, yyyy.
		page.press(vr.editline.alldays[14]);
		page.press(vr.editline.buttonAdd);
		page.press(vr.editline.OK);
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_MONTH, 15);
		// The count stays at two, so the change replaced the line rather than adding one.
		assertEquals(2, vr.CritList.getItemCount());
		assertEquals("and where the Last gift date from the Gifts page is greater than '"
				+ new SimpleDateFormat("MMMM dd, yyyy").format(day.getTime()) + "'", page.lines().get(1));
	}

	@Test
	public void giftTotalThenUseTotal() throws Exception {
		page.menu(190, 19);
		page.menu(190, 40);
		assertEquals("Giving Detail", vr.cfile.files.getSelectedItem());
		// Template.myshow disables the table chooser whenever doing_total is not 0, which keeps a
		// total on its table.
		assertFalse(vr.cfile.files.isEnabled());
		page.choose(vr.cfile.fields, "Gift amount");
		page.press(vr.cfile.Next);
		page.type(vr.editline.theText, "100");
		page.press(vr.editline.OK);
		assertFalse(vr.etotal.Match_Credit.isEnabled()); // neither Match Paid nor Match Due
		page.type(vr.etotal.Descript, "Big gifts");
		page.press(vr.etotal.OK);
		// The total adds two rows at rows 2 and 3: its title, then its criteria line.
		assertEquals("TOTAL 1- Sum: Big gifts", page.lines().get(2));
		assertEquals("Total all Gifts where the Gift amount from the Gifts page is equal to '100'", page.lines().get(3));
		// Add ▸ Use Total compares the total with a value
		page.menu(340, 40);
		page.type(vr.use_total.theText, "500");
		page.press(vr.use_total.OK);
		assertEquals("and where 'TOTAL 1' is equal to '500'", page.lines().get(2));
	}

	@Test
	public void specialLookupFindsTheCode() throws Exception {
		Compare editor = newLine("Giving Detail", "Restriction");
		page.type(editor.theText, "GEN");
		page.press(editor.OK);
		assertEquals("and where the Restriction from the Gifts page is equal to 'General Fund'", page.lines().get(2));
	}

	@Test
	public void specialLookupPickedByCodeStoresTheValue() throws Exception {
		Compare editor = newLine("Giving Detail", "Restriction");
		page.type(editor.theText, "Fund");
		// OK opens a modal lookup dialog here, so the press is queued and waitFor polls until the
		// dialog shows.
		page.pressLater(editor.OK);
		VRSpecialLkUp lookup = editor.ValueBasedLookup;
		AppletHarness.waitFor(lookup::isVisible);
		page.check((java.awt.Checkbox) AppletHarness.field(lookup, "m_check2"));
		page.type((java.awt.TextField) AppletHarness.field(lookup, "m_textSearch"), "SCHOL");
		page.press(lookup.Retry);
		page.choose((CustomList) AppletHarness.field(lookup, "m_listValue"), "SCHOL--Scholarship Fund");
		page.press(lookup.OK);
		assertEquals("and where the Restriction from the Gifts page is equal to 'Scholarship Fund'", page.lines().get(2));
		// The stored line keeps the value chosen in the lookup, not the code that was searched
		// for.
		assertEquals("Scholarship Fund", vr.jsi.get_line(2).substring(245, 295).trim());
	}

	@Test
	public void chartOfAccountsCriteriaOfferOnlyTheChartFields() throws Exception {
		AppletHarness fund = AppletHarness.report(server, "bob", "Fund Accounts");
		fund.menu(115, 19);
		// init_table_list adds only the chart table when the report has chart-of-accounts
		// criteria, so the chooser has a single entry.
		assertEquals(1, fund.vr.cfile.files.getItemCount());
		assertEquals("Chart of Accounts", fund.vr.cfile.files.getSelectedItem());
		assertEquals("Account code", fund.vr.cfile.fields.getItem(0).trim());
		fund.close();
	}

	@Test
	public void betweenWithoutSecondValueAddsNoLine() throws Exception {
		Compare editor = newLine("Basic data - Person", "Birth date");
		page.choose(editor.comp, "between");
		page.press(editor.alldays[1]);
		page.press(editor.First);
		page.press(editor.OK);
		// Without a second value the editor only posts a status message, and the list keeps its
		// two rows.
		assertTrue(page.statuses.contains("The second value in a between comparison must be entered"));
		assertEquals(2, vr.CritList.getItemCount());
	}
}
