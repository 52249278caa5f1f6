/**
 * The result screen of a report save.
 */
class Save extends BPanel {
	private static final long serialVersionUID = 1L;

	VR outerparent;
	String codebase;

	Save(VR parent, String codebase) {
		outerparent = parent;
		this.codebase = codebase;
		setLayout(null);
	}

	public void set_category(int category) {
	}

	public void set_group(String group) {
	}

	public void set_table(String table) {
	}

	public void set_name(String name) {
	}

	public boolean do_save() {
		return false;
	}

	public void myshow() {
	}

	public String get_unique_tablename(String user, String name) {
		return "ERROR";
	}
}
