/*
 * Panel with three hover zones in one strip; moving the mouse tracks which zone is under the
 * pointer, and a click in zone 1 or 2 calls add_group or add_mandatory on the parent's jsi. A full
 * repaint clears the panel and draws double rules at top and bottom, while a hover-only repaint
 * skips the clear and just rebuilds the state flags.
 */
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class AddGroup extends Panel {
	private static final long serialVersionUID = -7192346224202146383L;
	
	VR outerparent;

	boolean state[] = new boolean[3];
	int which_highlighted;
	/**
	 * 1 marks a repaint caused only by a hover change; paint and update reset it to 0 afterwards.
	 */
	int redraw_why;

	AddGroup(VR parent) {
		super();
		outerparent = parent;
		which_highlighted = -1;
		setLayout(null);
		redraw_why = 0;
		reset();
	}

	private void reset() {
		which_highlighted = -1;
		for (int counter=0; counter < 3; counter++) {
			state[counter] = false;
		}
	}

	public void myshow() {
		reset();
		repaint();
	}

	public void update(Graphics g) {
		// Hover repaints leave the background alone instead of wiping the whole panel.
		if (redraw_why != 1) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(getForeground());
		}
		paint(g);
	}

	public void paint(Graphics g) {
		if (redraw_why != 1) {
			g.drawLine(0,0,504,0);
			g.drawLine(0,2,504,2);
			g.drawLine(0,113,504,113);
			g.drawLine(0,115,504,115);
			reset();
			return;
		}


		for (int counter=0; counter < 3; counter++) {
			state[counter] = false;
			// which_highlighted is 1-based, so zone 1 sets state[0]; -1 leaves all three false.
			if (which_highlighted == counter + 1) {
				state[counter] = true;
			}
		}
		redraw_why = 0;
	}

	public boolean mouseMove(Event evt, int x, int y) {
		int previous_highlighted = which_highlighted;
		which_highlighted = -1;
		if (y > 20 && y < 85) {
			if (x > 59 && x < 109) {
				which_highlighted = 1;
			} else if (x > 227 && x < 277) {
				which_highlighted = 2;
			} else if (x > 395 && x < 445) {
				which_highlighted = 3;
			}
		}
		// Repaint only when the zone changes, so moving within one zone causes no redraws.
		if (which_highlighted != previous_highlighted) {
			redraw_why = 1;
			repaint();
		}
		return true;
	}

	public boolean mouseDown(Event evt, int x, int y) {
		switch (which_highlighted) {
			case 1: {
				outerparent.jsi.add_group();
				break;
			}
			case 2: {
				outerparent.jsi.add_mandatory();
				break;
			}
		}
		return true;
	}

	public boolean mouseExit(Event evt, int x, int y) {
		which_highlighted = -1;
		redraw_why = 1;
		repaint();
		return true;
	}

}
