import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
