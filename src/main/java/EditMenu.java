/*
 * Toolbar of four buttons highlighted by blue bars drawn on hover and erased in light gray, with
 * clicks sent to the parent VR's edit, cut, copy and paste calls. Full repaints set enabled from
 * whether a criteria line is selected and turn off change when that line starts with GROUP. Paste
 * depends only on the copy buffer having lines. Nothing is drawn or tracked until m_fAllLoaded.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class EditMenu extends Panel {
	private static final long serialVersionUID = -2079383697448740785L;
	
	VR outerparent;

	int which_highlighted = -1;
	int last_highlighted = -1;
	int redraw_why;
	boolean enabled;
	boolean change_enabled = true;

	EditMenu(VR parent) {
		super();
		outerparent = parent;
		setLayout(null);
		redraw_why = 0;
		enabled = false;
	}

	/**
	 * paint recomputes change_enabled on each full repaint while a line is selected, overriding
	 * these setters.
	 */
	public void disable_change() {
		change_enabled = false;
	}

	public void enable_change() {
		change_enabled = true;
	}

	public void enable_buttons() {
		enabled = true;
		repaint();
	}

	public void disable_buttons() {
		enabled = false;
		repaint();
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {

		if (!outerparent.m_fAllLoaded)
			return;

		// Hover repaints skip this, so the enable flags reflect the selection at the last full
		// repaint.
		if (redraw_why != 1) {
			if (outerparent.CritList.getSelectedIndex() != -1) {
				enabled = true;
				change_enabled = true;
				if (outerparent.CritList.getSelectedItem().substring(0, 5).equals("GROUP")) {
					change_enabled = false;
				}				
			} else {
				enabled = false;
			}
		}

		// Only the old and the new button are redrawn; disabled buttons get no blue bars.
		if (which_highlighted != last_highlighted) {
			g.setColor(Color.blue);
			switch (which_highlighted) {
				case 1: {
					if (change_enabled && enabled) {
						g.drawLine(92,7,142,7);
						g.drawLine(92,8,142,8);
						g.drawLine(92,34,142,34);
						g.drawLine(92,35,142,35);
					}
					break;
				}
				case 2: {
					if (enabled) {
						g.drawLine(182,7,232,7);
						g.drawLine(182,8,232,8);
						g.drawLine(182,34,232,34);
						g.drawLine(182,35,232,35);
					}
					break;
				}
				case 3: {
					if (enabled) {
						g.drawLine(272,7,322,7);
						g.drawLine(272,8,322,8);
						g.drawLine(272,34,322,34);
						g.drawLine(272,35,322,35);
					}
					break;
				}
				case 4: {
					if (outerparent.cpBuffer.has_lines()) {
						g.drawLine(362,7,412,7);
						g.drawLine(362,8,412,8);
						g.drawLine(362,34,412,34);
						g.drawLine(362,35,412,35);
					}
					break;
				}
			}
			g.setColor(Color.lightGray);			
			switch (last_highlighted) {
				case 1: {
					g.drawLine(92,7,142,7);
					g.drawLine(92,8,142,8);
					g.drawLine(92,34,142,34);
					g.drawLine(92,35,142,35);
					break;
				}
				case 2: {
					g.drawLine(182,7,232,7);
					g.drawLine(182,8,232,8);
					g.drawLine(182,34,232,34);
					g.drawLine(182,35,232,35);
					break;
				}
				case 3: {
					g.drawLine(272,7,322,7);
					g.drawLine(272,8,322,8);
					g.drawLine(272,34,322,34);
					g.drawLine(272,35,322,35);
					break;
				}
				case 4: {
					g.drawLine(362,7,412,7);
					g.drawLine(362,8,412,8);
					g.drawLine(362,34,412,34);
					g.drawLine(362,35,412,35);
					break;
				}
			}

			last_highlighted = which_highlighted;
		}
		redraw_why = 0;
	}

	public boolean mouseMove(Event evt, int x, int y) {
	
		if (!outerparent.m_fAllLoaded)
			return true;

		// Buttons are 50 pixels wide and 90 apart from x=92; e.g. x=200, y=15 selects button 2.
		if (y >= 10 && y <= 32) {
			if (x >= 92 && x <= 142) {
				which_highlighted = 1;
			} else if (x >= 182 && x <= 232) {
				which_highlighted = 2;
			} else if (x >= 272 && x <= 322) {
				which_highlighted = 3;
			} else if (x >= 362 && x <= 412) {
				which_highlighted = 4;
			} else {
				which_highlighted = -1;
			}
		} else {
			which_highlighted = -1;
		}
		if (which_highlighted != last_highlighted) {
			redraw_why = 1;
			repaint();
		}
		return true;
	}

	/**
	 * Each action rechecks the flags the highlight used; cut_clicked receives 0.
	 */
	public boolean mouseDown(Event evt, int x, int y) {
		switch (which_highlighted) {
			case 1: {
				if (enabled && change_enabled) {
					outerparent.edit_clicked();
				}
				break;
			}
			case 2: {
				if (enabled) {
					outerparent.cut_clicked(0);
				}
				break;
			}
			case 3: {
				if (enabled) {
					outerparent.copy_clicked();
				}
				break;
			}
			case 4: {
				if (outerparent.cpBuffer.has_lines()) {
					outerparent.cpBuffer.paste_lines();
				}
				break;
			}
		}
		return true;
	}

	public boolean mouseExit(Event evt, int x, int y) {
		if (!outerparent.m_fAllLoaded)
			return true;
		// Clearing the highlight makes the next paint erase any bars left on screen.
		which_highlighted = -1;
		redraw_why = 1;
		repaint();
		return true;
	}

}
