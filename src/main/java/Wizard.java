import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class Wizard extends Panel {

	private static final long serialVersionUID = 9078093618560430076L;
	VR outerparent;

	Button Yes = new Button("Yes");
	Button No = new Button("No");

	Button SelectNew = new Button("Select New Table");

	Wizard(VR Out) {
		outerparent = Out;
		// With a null layout, components keep the fixed bounds set in addPosition.
		setLayout(null);
	}

	public void paint(Graphics g) {
		// Nothing is drawn until the parent reports everything loaded.
		if (!outerparent.m_fAllLoaded) {
			return;
		}

		g.drawString("Do you want to continue adding new criteria?", 30, 44);
		g.drawLine(0, 0, 504, 0);
		g.drawLine(0, 2, 504, 2);

		g.drawLine(0, 113, 504, 113);
		g.drawLine(0, 115, 504, 115);
	}

	public void myshow() {
		addPosition(Yes, 122, 60, 120, 20);
		addPosition(No, 262, 60, 120, 20);

		Yes.requestFocus();

	}

	private String convert_name() {
		/*
		 * Check the table (class) name and convert it accordingly.
		 */
		if (outerparent.table_name.equals("donor"))
			return "tracking";
		else
			return outerparent.table_name;
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.KEY_PRESS) {

			if (evt.key == Event.TAB) {
				// Tab toggles focus; from any target other than Yes, focus goes to Yes.
				if (evt.target == Yes)
					No.requestFocus();
				else
					Yes.requestFocus();
				return true;
			}

			if (evt.key == Event.ENTER) {
				if (evt.target instanceof Button) { // button is selected
					if (evt.target == Yes) {
						action(evt, "Yes");
					} else if (evt.target == No)
						action(evt, "No");
				} else { // another component got enter
					// Enter on any non-button component counts as pressing Yes. The event still
					// goes on to super.handleEvent below.
					evt.target = Yes;
					action(evt, "Yes");
				}
			}

		}
		return super.handleEvent(evt);
	}

	public boolean action(Event evt, Object arg) {

		// "Yes" goes on adding; "No" goes back to the criteria list. A non-String arg throws
		// ClassCastException.
		if (((String) arg).equals("Yes")) {
			outerparent.continue_adding();
		} else if (((String) arg).equals("No")) {
			outerparent.action(this);
		}

		return true;
	}

	private void addPosition(Component comp, int x, int y, int width, int height) {
		// keep the component hidden while it is added and placed
		comp.setVisible(false);
		add(comp);
		comp.setBounds(x, y, width, height);
		comp.setVisible(true);
	}
}
