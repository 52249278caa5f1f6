import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Event;

import org.junit.Test;

/** Add ▸ Group through VR's menu handler, on an applet whose server does not answer. */
public class MenuTest {

	@Test
	public void addGroupPutsAGroupTitleInTheList() throws Exception {
		AppletHarness page = new AppletHarness("http://127.0.0.1:9/reports/vr/", "User", "ann");
		VR vr = page.vr;
		// main row "Add" is chosen at the start; its second item is Group
		vr.mouseDown(new Event(vr, Event.MOUSE_DOWN, null), 100, 40);
		vr.mouseDown(new Event(vr, Event.MOUSE_DOWN, null), 100, 40);
		// the second is refused: the first group is still empty
		assertEquals(1, vr.CritList.getItemCount());
		assertEquals("GROUP A:", vr.CritList.getItem(0).trim());
		assertTrue(page.statuses.contains("A new group has already been started."));
		page.close();
	}
}
