import java.awt.List;

/**
 * The scrolling list of every screen.
 */
class CustomList extends List {
	private static final long serialVersionUID = 1L;

	CustomList(int rows, boolean multipleMode) {
		super(rows, multipleMode);
	}
}
