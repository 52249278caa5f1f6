/**
 * Step 1 of a new criteria line: choose the table and the field.
 */
class Template extends BPanel {
	private static final long serialVersionUID = 1L;

	VR outerparent;
	Compare editline;
	String codebase;
	public CustomChoice files = new CustomChoice();

	Template(VR parent, Compare editline, String codebase) {
		outerparent = parent;
		this.editline = editline;
		this.codebase = codebase;
		setLayout(null);
	}

	public void init_table_list() {
	}

	public boolean get_fields(String table) {
		return false;
	}

	public boolean Read_Template_File(String url) {
		return false;
	}

	public void reset_table_name() {
	}

	public void myshow() {
	}

	public void set_doing_total(int mode) {
	}
}
