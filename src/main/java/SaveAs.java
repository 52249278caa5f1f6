/**
 * Step 3 of Save As: the report's name; also the name of a saved group or total.
 */
class SaveAs extends BPanel {
	private static final long serialVersionUID = 1L;

	VR outerparent;
	String codebase;

	SaveAs(VR parent, String codebase) {
		outerparent = parent;
		this.codebase = codebase;
		setLayout(null);
	}

	public void set_category(int category) {
	}

	public void set_group(String group) {
	}

	public void myshow(boolean criteria) {
	}
}
