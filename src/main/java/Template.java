import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

/**
 * Step 1 of a new criteria line: choose the table and the field. The fields are those of the
 * table's template file that the database also holds; a template line reads
 * field|label|lookup table|display type|calendar (Y or N).
 */
class Template extends BPanel {
	private static final long serialVersionUID = 1L;

	VR outerparent;
	Compare editline;
	String basepos;
	public CustomChoice files = new CustomChoice();
	CustomList fields = new CustomList(20, false);
	Button Next = new Button("Next >>"),
		   Cancel = new Button("Cancel");
	/** What outerparent.action gets for each entry of files. */
	Vector<String> choices = new Vector<String>();
	/** The table whose fields were read last, and its columns: type, length and nullability. */
	String table = "";
	HashMap<String, String[]> columns = new HashMap<String, String[]>();
	/** One template line for each entry of fields. */
	Vector<String[]> entries = new Vector<String[]>();
	int doing_total = 0;

	Template(VR parent, Compare editline, String codebase) {
		outerparent = parent;
		this.editline = editline;
		basepos = codebase;
		setLayout(null);
	}

	/**
	 * Fills the table chooser for the report's kind, and outerparent.tablenames with the database
	 * table of each entry; the first is the table of a new line.
	 */
	public void init_table_list() {
		files.removeAll();
		choices.removeAllElements();
		if (outerparent.m_bChartOfAccountsCriteria)
			add_table("Chart of Accounts", "chart_of_accounts", "chart_of_accounts");
		else if (outerparent.doing_event)
			add_table("Activities", "activity", "activity");
		else {
			add_table("Basic data - Person", "corebio - Person", "corebio");
			add_table("Basic data - Corporation", "corebio - Corporation", "corebio");
			add_table("Basic data - Other", "corebio - Other", "corebio");
			add_table("Giving Detail", "gifts", "gifts");
			add_table("Dues Detail", "dues", "dues");
			add_table(outerparent.CustomTableNames[0], "custombio", "custombio");
			add_table(outerparent.CustomTableNames[1], "customprospect", "customprospect");
		}
	}

	private void add_table(String label, String choice, String dbtable) {
		outerparent.tablenames[choices.size()] = dbtable;
		files.add(label);
		choices.addElement(choice);
	}

	/**
	 * Reads the table's columns from the server's database; false when it has none.
	 */
	public boolean get_fields(String dbtable) {
		columns.clear();
		try {
			URL url = new URL(basepos + "../../scripts/mill/vrisapi.dll?GetTableColumns?User=" + outerparent.user_id + "&Table=" + dbtable);
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			// name 0-29, type 30-49, length 50-59, nullable Y at 60
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.startsWith("Error:")) {
					outerparent.show_message(line);
					break;
				}
				line = VR.pad_string(line, 61);
				columns.put(line.substring(0, 30).trim(), new String[] { line.substring(30, 50).trim(),
						line.substring(50, 60).trim(), line.substring(60, 61) });
			}
			in.close();
		} catch (IOException e) {
			outerparent.show_message("Read Error: " + e);
		}
		table = dbtable;
		return !columns.isEmpty();
	}

	/**
	 * Reads the table's template file; false when it cannot be read.
	 */
	public boolean Read_Template_File(String url) {
		Vector<String[]> read = new Vector<String[]>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String[] entry = (line + "||||").split("\\|", -1);
				if (columns.containsKey(entry[0]))
					read.addElement(entry);
			}
			in.close();
		} catch (IOException e) {
			return false;
		}
		entries = read;
		return true;
	}

	/**
	 * Makes the table just read the parent's table and the chooser's entry.
	 */
	public void reset_table_name() {
		outerparent.table_name = table;
		// a new line on corebio reads the person template, which outerparent.action reads for I
		if (table.equals("corebio"))
			outerparent.const_flag = "I";
		files.select(0);
		show_table();
	}

	/** Keeps the chooser on an entry of the table just read. */
	private void show_table() {
		for (int i = 0; i < choices.size() && !outerparent.tablenames[files.getSelectedIndex()].equals(table); i++)
			files.select(i);
	}

	/**
	 * 0 for a plain line; 1 while a total gets its criteria and 2 after one was written. A total
	 * keeps its table.
	 */
	public void set_doing_total(int mode) {
		doing_total = mode;
	}

	public void myshow() {
		fields.removeAll();
		for (int i = 0; i < entries.size(); i++)
			fields.add(entries.elementAt(i)[1]);
		show_table();
		files.setEnabled(doing_total == 0);
		addPosition(files, 140, 47, 260, 20);
		addPosition(Next, 420, 11, 85, 21);
		addPosition(Cancel, 420, 37, 85, 21);
		addPosition(fields, 0, 125, 505, 300);
		fields.requestFocus();
	}

	public void paint(Graphics g) {
		if (!outerparent.m_fAllLoaded)
			return;
		g.drawImage(outerparent.step1, 40, 40, this);
		g.drawLine(0, 0, 504, 0);
		g.drawLine(0, 2, 504, 2);
		g.drawLine(0, 113, 504, 113);
		g.drawLine(0, 115, 504, 115);
		g.drawString("Select the table, then the field to compare:", 140, 40);
	}

	/**
	 * Another table reloads the screen; Next or a double click on a field goes on to the
	 * comparison; Cancel drops the line.
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target == files) {
			outerparent.action(choices.elementAt(files.getSelectedIndex()));
		} else if (evt.target == Cancel) {
			if (outerparent.edit_type == 1) {
				if (outerparent.m_nUndoRow > -1)
					outerparent.m_nUndoRow--;
			}
			outerparent.edit_type = 0;
			outerparent.action(this);
		} else if ((evt.target == Next || evt.target == fields) && fields.getSelectedIndex() != -1) {
			String[] entry = entries.elementAt(fields.getSelectedIndex());
			String[] column = columns.get(entry[0]);
			editline.set_fieldname(entry[0], column[1], column[0], column[2].equals("Y") ? 1 : 0, entry[2],
					entry[3].equals("") ? " " : entry[3], entry[1], entry[4].equals("Y"));
			editline.set_table(outerparent.table_name);
			outerparent.select_compare(this);
		}
		return true;
	}
}
