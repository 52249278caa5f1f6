import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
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

	/** Waits up to 20 s for the condition. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/** Waits until the applet has read its report, as the start does. */
	AppletHarness started() throws InterruptedException {
		waitFor(() -> statuses.contains("JSI file loaded successfully"));
		return this;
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
