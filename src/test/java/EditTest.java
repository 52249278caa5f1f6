/*
 * Edits bob's Ohio Donors through the painted menu and checks the criteria list, the jsi lines,
 * the undo counter, the clipboard and the statuses. Each test starts its own server and closes it
 * with the page, so every test starts from the same two-row report.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Editing the opened report's list through VR's painted menu: cut, undo, copy, paste and groups. */
public class EditTest {
	ReportServer server;
	AppletHarness page;
	VR vr;

	@Before
	public void open() throws Exception {
		// A new server for each test, so a cut or paste in one test cannot reach another.
		server = AppletHarness.server();
		page = AppletHarness.report(server, "bob", "Ohio Donors");
		vr = page.vr;
	}

	@After
	public void close() throws Exception {
		page.close();
		server.stop();
	}

	@Test
	public void cutLineComesBackWithUndo() throws Exception {
		String line = page.lines().get(1);
		vr.CritList.select(1);
		page.menu(265, 19);
		page.menu(115, 40); // Edit ▸ Cut
		assertEquals(1, vr.CritList.getItemCount());
		page.menu(415, 40); // Edit ▸ Undo
		assertEquals(line, page.lines().get(1));
		// An undo counter of -1 means that nothing is left to undo.
		assertEquals(-1, vr.m_nUndoRow);
	}

	@Test
	public void changeKeepsTheLinesFlagAndUndoPutsTheOldLineBack() throws Exception {
		String before = vr.jsi.get_line(0), next = vr.jsi.get_line(1);
		vr.CritList.select(0);
		page.menu(265, 19);
		page.menu(40, 40); // Edit ▸ Change
		page.choose(vr.editline.listPossibleItems, "Indiana");
		page.press(vr.editline.buttonAdd);
		page.press(vr.editline.OK);
		assertTrue(page.lines().get(0).endsWith("where the State from the Basic data page is equal to 'Indiana'"));
		// The changed line keeps the flag character it had before the change.
		assertEquals('I', vr.jsi.get_line(0).charAt(358));
		page.menu(265, 19);
		page.menu(415, 40); // Edit ▸ Undo
		assertEquals(before, vr.jsi.get_line(0));
		// Undo restores both lines exactly, so the change did not alter the line after it.
		assertEquals(next, vr.jsi.get_line(1));
		assertEquals(-1, vr.m_nUndoRow);
	}

	@Test
	public void undoAfterNewLineRemovesItThenRevertsTheStepBefore() throws Exception {
		java.util.List<String> lines = page.lines();
		vr.CritList.select(1);
		page.menu(265, 19);
		page.menu(115, 40); // Edit ▸ Cut
		page.menu(115, 19); // New Line
		page.choose(vr.cfile.fields, "Last name");
		page.press(vr.cfile.Next);
		page.type(vr.editline.theText, "Smith");
		page.press(vr.editline.OK);
		assertEquals(2, vr.CritList.getItemCount());
		page.menu(265, 19);
		page.menu(415, 40); // Edit ▸ Undo
		// The first undo removes the new line and the second brings back the line that was cut.
		page.menu(415, 40);
		assertEquals(lines, page.lines());
		assertEquals(-1, vr.m_nUndoRow);
	}

	@Test
	public void copiedLineIsPastedElsewhere() throws Exception {
		vr.CritList.select(0);
		page.menu(265, 19);
		page.menu(190, 40); // Edit ▸ Copy
		vr.CritList.select(1);
		page.menu(265, 40); // Edit ▸ Paste
		assertEquals(3, vr.CritList.getItemCount());
		// Paste inserts the copy at the selected row, pushing the old row 1 down to make three
		// rows.
		assertEquals("and where the State from the Basic data page is equal to 'Ohio'", page.lines().get(1));
	}

	@Test
	public void groupsAddTheirTitleLines() throws Exception {
		// With nothing selected, the two lines go under GROUP A and an empty GROUP B title is
		// added at the end.
		page.menu(100, 40); // Add ▸ Group
		assertEquals("GROUP A:", page.lines().get(0));
		assertEquals("GROUP B:", page.lines().get(3));
		page.menu(100, 40); // GROUP B is still empty
		assertTrue(page.statuses.contains("A new group has already been started."));
		assertEquals(4, vr.CritList.getItemCount());
		page.menu(40, 40); // Add ▸ Mand Group
		assertEquals("MANDATORY GROUP:", page.lines().get(0));
		assertEquals("GROUP A:", page.lines().get(3));
	}

	@Test
	public void groupOnTheFirstLineOfAGroupIsAddedOnceAfterTheLast() throws Exception {
		vr.CritList.select(1);
		// The rows are now GROUP A title, line, GROUP B title, line; selecting the last line adds
		// GROUP C after it, making five rows.
		page.menu(100, 40); // Add ▸ Group: GROUP A over the first line, GROUP B over the second
		assertEquals("GROUP B:", page.lines().get(2));
		vr.CritList.select(3);
		page.menu(100, 40);
		assertEquals(5, vr.CritList.getItemCount());
		assertEquals("GROUP C:", page.lines().get(4));
	}

	@Test
	public void clipboardCutReachingTheNextGroupsTitleIsRefused() throws Exception {
		vr.CritList.select(1);
		page.menu(100, 40); // GROUP A, a line, GROUP B, a line
		page.menu(265, 19);
		page.menu(340, 40); // Edit ▸ Clipboard
		// Selects rows 0 to 2, which span GROUP A's title, its line and GROUP B's title.
		for (int i = 0; i < 3; i++)
			vr.CritList.select(i);
		page.menu(115, 40); // Cut
		assertEquals(4, vr.CritList.getItemCount());
		assertTrue(vr.mydialog.l1.getText().startsWith("The selected criteria lines contain more than one group."));
	}
}
