import java.awt.Color;
import java.awt.Component;
import java.awt.Panel;

/**
 * Base of every screen panel. Screens use a null layout and place each child at fixed bounds;
 * events still travel the old handleEvent/action chain, so nothing here adds a listener.
 */
class BPanel extends Panel {
	private static final long serialVersionUID = 1L;

	void addPosition(Component comp, int x, int y, int width, int height) {
		// keep the component hidden while it is added and placed
		comp.setVisible(false);
		add(comp);
		comp.setBounds(x, y, width, height);
		comp.setVisible(true);
	}

	/**
	 * Sets the background from a hexadecimal RRGGBB string; white if it cannot be parsed.
	 */
	void initBackground(String c) {
		try {
			setBackground(new Color(Integer.parseInt(c.substring(0, 2), 16),
					Integer.parseInt(c.substring(2, 4), 16), Integer.parseInt(c.substring(4, 6), 16)));
		} catch (RuntimeException e) {
			setBackground(Color.white);
		}
	}
}
