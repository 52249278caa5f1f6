/*
 * Saves the open report in do_save and then shows the outcome. A report with no table first gets a
 * unique table name from the server and has that table created; then the parent's jsi writes the
 * criteria and AddReport enters the report in the catalogue. The setters must run before do_save.
 * The parent takes the new name, table and owner only after every server call has succeeded. paint
 * reads whereat and name, and OK hands control back through save_done.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Writes the report to its report table and its row in the report catalogue, then shows the
 * result. whereat holds the state that paint shows: 0 in progress, 1 failed, 2 saved.
 */
class Save extends BPanel {
	private static final long serialVersionUID = 1L;

	VR outerparent;
	String basepos;
	Button OK = new Button("OK");
	String name, table, group = " ";
	int category;
	int whereat;

	Save(VR parent, String codebase) {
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

	/** The report's table; null for a new one. */
	public void set_table(String table) {
		this.table = table;
	}

	public void set_name(String name) {
		this.name = name;
	}

	public boolean do_save() {
		// Set to failed first, so every early return below leaves paint showing the error line.
		whereat = 1;
		if (!outerparent.jsi.ArePromptsUnique())
			return false;
		// the owner rule of change_report_owner
		String owner = outerparent.user_id;
		// Off Oracle, the user sa, or a user whose admin flag starts with 1, saves as dbo; on
		// Oracle the user's own id stays the owner.
		if (!outerparent.oracle && (owner.equalsIgnoreCase("sa") || outerparent.m_csAdmin.startsWith("1")))
			owner = "dbo";
		outerparent.option_area.update_main_options();
		String t = table;
		if (t == null) {
			t = get_unique_tablename(owner, name);
			// Both the "ERROR" reply of get_unique_tablename and a failed CreateTable stop the
			// save before anything is written.
			if (t.equals("ERROR") || !outerparent.call_isapi("CreateTable?UserName=" + owner + "&NewTableName=" + outerparent.go_tilde(t)))
				return false;
		}
		outerparent.show_message("Saving report " + name);
		// The || short-circuits, so AddReport is called only once write_file has succeeded.
		if (!outerparent.jsi.write_file(t, owner)
				|| !outerparent.call_isapi("AddReport?User=" + outerparent.user_id + "&Report=" + outerparent.go_tilde(name)
						+ "&Owner=" + owner + "&Table=" + t + "&Category=" + category + "&Group=" + outerparent.go_tilde(group)))
			return false;
		// Reached only after both calls succeeded, so a failed save leaves the parent's report
		// name, table and owner unchanged.
		outerparent.report_name = name;
		outerparent.report_table = t;
		outerparent.report_owner = owner;
		outerparent.category = category;
		outerparent.m_csSaveReportName = name;
		outerparent.m_csReportTableName = t;
		outerparent.m_bSaved = true;
		whereat = 2;
		outerparent.show_message("The report was saved successfully");
		return true;
	}

	/**
	 * A report table name for the user that no table has yet; "ERROR" when the server gives none.
	 */
	public String get_unique_tablename(String user, String reportName) {
		try {
			URL url = new URL(basepos + "../../scripts/mill/vrisapi.dll?GetUniqueTableName?User=" + user + "&Report=" + outerparent.go_tilde(reportName));
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = in.readLine();
			in.close();
			// Only the first reply line counts: " rpt_a " comes back as rpt_a, while a null, blank
			// or Error: line is shown to the user and gives "ERROR".
			if (line != null && !line.trim().equals("") && !line.startsWith("Error:"))
				return line.trim();
			outerparent.show_message(line == null ? "No table name was given" : line);
		} catch (IOException e) {
			outerparent.show_message("Read Error: " + e);
		}
		return "ERROR";
	}

	public void myshow() {
		addPosition(OK, 420, 11, 85, 21);
		OK.requestFocus();
	}

	public void paint(Graphics g) {
		if (!outerparent.m_fAllLoaded)
			return;
		g.drawLine(0, 0, 504, 0);
		g.drawLine(0, 2, 504, 2);
		g.drawLine(0, 113, 504, 113);
		g.drawLine(0, 115, 504, 115);
		g.drawString("Report Name:", 0, 20);
		g.drawString(name == null ? "" : name, 100, 20);
		if (whereat == 1)
			g.drawString("An error occurred saving the report.", 0, 90);
		if (whereat == 2)
			g.drawString("The report was saved successfully.", 0, 90);
	}

	public boolean action(Event evt, Object what) {
		if (evt.target == OK) {
			// OK is taken off the panel here; myshow adds it again for the next save.
			remove(OK);
			outerparent.save_done();
		}
		return true;
	}
}
