/*
 * Panel holding one single-select, six-row AWT List with a white background, placed at 0,0 and
 * sized 505 by 200 in a null layout.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.List;
import java.awt.Panel;

class Criteria extends Panel {
	private static final long serialVersionUID = 5697654217765087564L;

	VR outerparent;

	public List CritList = new List(6, false);


	Criteria(VR parent) {
		super();
		outerparent = parent;
		setLayout(null);
		CritList.setBackground(Color.white);
		addPosition(CritList, 0, 0, 505, 200);

	}

	private void addPosition(Component c, int x, int y, int w, int h) {
		add(c);
		c.setBounds(x,y,w,h);
	}

}
