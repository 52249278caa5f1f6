import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Hosts VR as a page does: its code base, its parameters, a status line and showDocument. */
class AppletHarness implements AppletStub, AppletContext {
	final URL codebase;
	final Map<String, String> params = new HashMap<>();
	final List<String> statuses = Collections.synchronizedList(new ArrayList<>());
	final List<URL> documents = Collections.synchronizedList(new ArrayList<>());
	final VR vr = new VR();
	final Frame frame = new Frame("VR");

	AppletHarness(String codebase, String... keysAndValues) throws Exception {
		this.codebase = new URL(codebase);
		params.put("background", "C0C0C0");
		for (int i = 0; i < keysAndValues.length; i += 2)
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		vr.setStub(this);
		frame.setLayout(null);
		frame.add(vr);
		vr.setBounds(0, 0, 540, 560);
		frame.setBounds(0, 0, 560, 600);
		frame.setVisible(true);
		vr.init();
	}

	/** A stand-in report server with a new database, on a free loopback port. */
	static ReportServer server() throws Exception {
		return new ReportServer(0, Files.createTempDirectory("vr-server"));
	}

	/** The applet opened from the server, as its page opens it. */
	AppletHarness(ReportServer server, String... keysAndValues) throws Exception {
		this("http://127.0.0.1:" + server.port() + "/reports/vr/", keysAndValues);
	}

	/** A user's report opened from the server, as its page opens it, once it has been read. */
	static AppletHarness report(ReportServer server, String user, String report) throws Exception {
		return new AppletHarness(server, "User", user, "Report", report, "Type", "U", "Category", "0").started();
	}

	/** Waits up to 20 s for the condition. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/** Waits until the applet's start thread has ended, having read its report. */
	AppletHarness started() throws Exception {
		Thread start = (Thread) field(vr, "m_thread");
		start.join(20000);
		assertTrue(!start.isAlive() && statuses.contains("JSI file loaded successfully"));
		return this;
	}

	/** A click on the applet's painted menu bar. */
	void menu(int x, int y) throws Exception {
		dispatch(vr, new MouseEvent(vr, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
	}

	/** A press of a button, or a double click on a list's selected item. */
	void press(Component c) throws Exception {
		String label = c instanceof Button ? ((Button) c).getLabel() : ((java.awt.List) c).getSelectedItem();
		dispatch(c, new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label));
	}

	/** A press whose handler opens a modal dialog: it returns at once. */
	void pressLater(Button b) {
		EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	/** A field the class keeps private. */
	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The user picks the item of a choice or a list. */
	void choose(ItemSelectable c, String item) throws Exception {
		if (c instanceof Choice)
			((Choice) c).select(item);
		else {
			java.awt.List list = (java.awt.List) c;
			for (int i = 0; i < list.getItemCount(); i++)
				if (list.getItem(i).trim().equals(item))
					list.select(i);
		}
		dispatch((Component) c, new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	/** The user ticks a check box or a radio button. */
	void check(Checkbox c) throws Exception {
		EventQueue.invokeAndWait(() -> c.setState(true));
		dispatch(c, new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), ItemEvent.SELECTED));
	}

	/** The user types into a text field. */
	void type(TextComponent t, String text) throws Exception {
		EventQueue.invokeAndWait(() -> t.setText(text));
	}

	static void dispatch(Component c, AWTEvent e) throws Exception {
		EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
	}

	/** The criteria list's rows, trimmed. */
	List<String> lines() {
		List<String> lines = new ArrayList<>();
		for (String item : vr.CritList.getItems())
			lines.add(item.trim());
		return lines;
	}

	void close() {
		frame.dispose();
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codebase; }
	public URL getCodeBase() { return codebase; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) { documents.add(url); }
	public void showDocument(URL url, String target) { documents.add(url); }
	public void showStatus(String status) { statuses.add(status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
