import java.awt.Choice;

/**
 * The drop-down list of every screen.
 */
class CustomChoice extends Choice {
	private static final long serialVersionUID = 1L;
}
