import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.TextField;

/**
 * Step 3 of Save As: the report's name. In criteria mode it names a saved group or total instead.
 */
class SaveAs extends BPanel {
	private static final long serialVersionUID = 1L;

	VR outerparent;
	String basepos;
	Button OK = new Button("OK"),
		   Cancel = new Button("Cancel");
	TextField name = new TextField(50);
	/** The report category, or in criteria mode the type: 1 group, 2 total. */
	int category;
	String group = " ";
	boolean criteria;

	SaveAs(VR parent, String codebase) {
		outerparent = parent;
		basepos = codebase;
		setLayout(null);
	}

	public void set_category(int category) {
		this.category = category;
	}

	public void set_group(String group) {
		this.group = group;
	}

	public void myshow(boolean criteria) {
		this.criteria = criteria;
		name.setText(criteria || outerparent.report_name == null ? "" : outerparent.report_name);
		addPosition(name, 140, 47, 260, 20);
		addPosition(OK, 420, 11, 85, 21);
		addPosition(Cancel, 420, 37, 85, 21);
		name.requestFocus();
	}

	public void paint(Graphics g) {
		if (!outerparent.m_fAllLoaded)
			return;
		if (!criteria)
			g.drawImage(outerparent.doing_event ? outerparent.step2 : outerparent.step3, 40, 40, this);
		g.drawLine(0, 0, 504, 0);
		g.drawLine(0, 2, 504, 2);
		g.drawLine(0, 113, 504, 113);
		g.drawLine(0, 115, 504, 115);
		g.drawString(criteria ? "Enter the criteria name:" : "Enter the report name:", 140, 40);
	}

	/**
	 * Enter in the name acts as OK.
	 */
	public boolean handleEvent(Event e) {
		if (e.id == Event.KEY_PRESS && e.key == 10 && e.target == name) {
			e.target = OK;
			return action(e, "OK");
		}
		return super.handleEvent(e);
	}

	/**
	 * OK saves the report, or the group or total, under the name; Cancel drops the save.
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target == OK) {
			String n = name.getText().trim();
			if (n.equals("")) {
				outerparent.show_message("A name must be entered.");
				return true;
			}
			remove(name);
			remove(OK);
			remove(Cancel);
			if (criteria) {
				outerparent.save_crit.set_params(n, category);
				outerparent.saveas_save_crit();
			} else {
				outerparent.m_csSaveReportName = n;
				outerparent.save_screen.set_name(n);
				// the same name writes over the user's own report; a new one gets a new table
				outerparent.save_screen.set_table(n.equals(outerparent.report_name) ? outerparent.report_table : null);
				outerparent.saveas_save_file();
			}
		} else if (evt.target == Cancel) {
			remove(name);
			remove(OK);
			remove(Cancel);
			outerparent.save_as_cancelled_from_saveas();
		}
		return true;
	}
}
