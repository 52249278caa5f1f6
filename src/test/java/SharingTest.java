/*
 * Tests moving criteria between reports and files. A group is saved by name and added to another
 * report, lines are cut to the server clipboard and pasted elsewhere, and a local file is uploaded
 * to the server's import folder, chosen and deleted. Each test opens reports through AppletHarness
 * as bob, clicks menus and presses dialog buttons. It then checks the applet's lists and status
 * messages, the server's database through first(), or files under server.data. Tests that need a
 * request to fail call server.stop() first, and uploads go through copy(), which calls CopyFile by
 * reflection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Saved criteria, the server clipboard and the import file, against a new stand-in server each time. */
public class SharingTest {
	ReportServer server;

	@Before
	public void startServer() throws Exception {
		server = AppletHarness.server();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void savedGroupIsAddedToAnotherReport() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		page.menu(100, 40); // Add ▸ Group: GROUP A over the lines, an empty GROUP B after them
		page.vr.CritList.select(0);
		page.menu(40, 19);
		page.menu(190, 40); // File ▸ Save Group
		page.type(page.vr.saveas.name, "Ohio recent givers");
		page.press(page.vr.saveas.OK);
		page.press(page.vr.save_crit.OK);
		page.close();
		AppletHarness other = AppletHarness.report(server, "bob", "Custom Query");
		other.menu(415, 40); // Add ▸ Saved Criteria
		other.choose(other.vr.load_crit.criteria, "Ohio recent givers");
		other.press(other.vr.load_crit.Add);
		other.press(other.vr.load_crit.OK);
		assertEquals(2, other.vr.CritList.getItemCount());
		// The saved group comes back with its lines in order, so the second line is the gift-date
		// criterion of Ohio Donors.
		assertTrue(other.lines().get(1).startsWith("and where the Last gift date from the Gifts page"));
		other.close();
	}

	@Test
	public void failedGroupSaveIsReportedOnce() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		page.menu(100, 40);
		page.vr.CritList.select(0);
		page.menu(40, 19);
		page.menu(190, 40); // File ▸ Save Group
		page.type(page.vr.saveas.name, "Ohio recent givers");
		// Stopping the server after the name is typed makes only the request sent on OK fail.
		server.stop();
		page.press(page.vr.saveas.OK);
		// The error dialog appears only once the failed request returns, so the test polls for it.
		AppletHarness.waitFor(page.vr.mydialog::isVisible);
		page.press(page.vr.mydialog.Close);
		// Repainting save_crit on the event thread after Close must not bring the error dialog
		// back: the failure is reported once.
		EventQueue.invokeAndWait(() -> page.vr.save_crit.paint(page.vr.save_crit.getGraphics()));
		assertFalse(page.vr.mydialog.isVisible());
		page.close();
	}

	@Test
	public void savedCriteriaNeedAName() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		page.menu(415, 40);
		// OK with no criteria name selected only sets the status text and adds no lines.
		page.press(page.vr.load_crit.OK);
		assertTrue(page.statuses.contains("A criteria name must be selected."));
		assertEquals(2, page.vr.CritList.getItemCount());
		page.close();
	}

	@Test
	public void clipboardCarriesLinesToAnotherReport() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		page.menu(265, 19);
		page.menu(340, 40); // Edit ▸ Clipboard
		page.vr.CritList.select(0);
		page.vr.CritList.select(1);
		page.menu(115, 40); // Cut
		assertEquals(0, page.vr.CritList.getItemCount());
		// Cut moves both selected lines out of CritList into PasteList, which holds the user's
		// clipboard lines.
		assertEquals(2, page.vr.PasteList.getItemCount());
		page.close();
		AppletHarness other = AppletHarness.report(server, "bob", "Custom Query");
		other.menu(265, 19);
		other.menu(340, 40);
		// A new page for the same user reads the clipboard back from the server, so the lines
		// outlive the first page's close.
		other.menu(265, 40); // Paste
		assertEquals("and where the Last gift date from the Gifts page is greater than '01/01/2020'", other.lines().get(1));
		assertEquals(2, other.vr.CritList.getItemCount());
		other.press(other.vr.buttonClearClipboard);
		assertEquals(0, other.vr.PasteList.getItemCount());
		// Clearing empties both the applet's list and bob.clipboard on the server.
		assertEquals("0", server.first("select count(*) from bob.clipboard"));
		other.close();
	}

	/** What the file dialog's Open hands on: a local file to copy to the server. */
	static void copy(ImportFileLookup dialog, Path local) throws Exception {
		// CopyFile is found by its name and parameter types and opened with setAccessible, so
		// renaming it or changing its signature breaks these tests.
		Method copy = ImportFileLookup.class.getDeclaredMethod("CopyFile", int.class, String.class);
		copy.setAccessible(true);
		// Runs on the AWT event thread, where dialog code runs; a ReflectiveOperationException is
		// wrapped because a Runnable cannot throw checked exceptions, and invokeAndWait then
		// rethrows it inside an InvocationTargetException.
		EventQueue.invokeAndWait(() -> {
			try {
				copy.invoke(dialog, 0, local.toString());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void uploadTheServerDoesNotTakeIsNotReportedAsCopied() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		ImportFileLookup dialog = page.vr.VRImportFile;
		// pressLater lets the test go on while the button's action runs, then waitFor polls until
		// the dialog shows.
		page.pressLater(page.vr.buttonChangeImportFile);
		AppletHarness.waitFor(dialog::isShowing);
		Path local = Files.write(Files.createTempDirectory("vr-local").resolve("gala.csv"), new byte[] { 'i', 'd' });
		// With the server stopped the upload's requests fail, so the result label must not claim
		// success.
		server.stop();
		copy(dialog, local);
		assertFalse(((java.awt.Label) AppletHarness.field(dialog, "m_label2")).getText().startsWith("Copy was successful"));
		page.close();
	}

	@Test
	public void importFileIsCopiedChosenAndDeleted() throws Exception {
		AppletHarness page = AppletHarness.report(server, "bob", "Ohio Donors");
		ImportFileLookup dialog = page.vr.VRImportFile;
		java.awt.List files = (java.awt.List) AppletHarness.field(dialog, "m_listValue");
		page.pressLater(page.vr.buttonChangeImportFile);
		// The file list fills in after the dialog shows; the folder already holds one matching
		// file, so a count of 1 tells when loading is done.
		AppletHarness.waitFor(() -> dialog.isShowing() && files.getItemCount() == 1);
		// what the file dialog hands on: a local file, its bytes beyond ASCII too
		Path local = Files.createTempDirectory("vr-local").resolve("gala.csv");
		// The upload sends each byte as hex ended by ':', a negative byte as ffffffXX; e.g. (byte)
		// 0xff is -1, sent as ffffffff, parsed as 4294967295 and cast to int -1, whose low byte
		// the server writes back as 0xff, and the zero byte checks that the copy does not stop
		// early.
		byte[] bytes = { 'i', 'd', '\r', '\n', (byte) 0xc3, (byte) 0xab, (byte) 0xff, 0, '7' };
		Files.write(local, bytes);
		copy(dialog, local);
		// The server maps \\millsrv\reports\import\gala.csv to files/millsrv/reports/import under
		// its data folder, skipping the empty parts left by the leading backslashes.
		Path onServer = server.data.resolve("files/millsrv/reports/import/gala.csv");
		assertArrayEquals(bytes, Files.readAllBytes(onServer));
		page.choose(files, "gala.csv");
		page.press(dialog.OK);
		// The Java literal is the server path \\millsrv\reports\import\gala.csv, which choosing
		// the file with OK writes into the report's headers.
		assertEquals("\\\\millsrv\\reports\\import\\gala.csv", page.vr.jsi.headers[1].substring(467).trim());
		page.pressLater(page.vr.buttonChangeImportFile);
		// Two entries now: the file that was there before and the uploaded gala.csv.
		AppletHarness.waitFor(() -> dialog.isShowing() && files.getItemCount() == 2);
		page.choose(files, "gala.csv");
		// Delete and then its Yes confirmation send the delete request, which removes the file
		// from the server's data folder.
		page.press(dialog.Delete);
		page.press(dialog.Yes);
		assertFalse(Files.exists(onServer));
		page.close();
	}
}
