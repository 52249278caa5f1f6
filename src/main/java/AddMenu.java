/*
 * Toolbar panel that highlights the button under the mouse with blue bars above and below it,
 * erases the previous highlight in light gray, and sends clicks to the parent VR. There are two
 * layouts: six buttons normally, or three shifted buttons while outerparent.doing_event is set,
 * and mouseMove and paint both choose the layout from that flag. Which buttons are live
 * (mandatory, new totals, use total) is recomputed from the parent's CritList on full repaints
 * only. Nothing is drawn or tracked until the parent reports m_fAllLoaded.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class AddMenu extends Panel {
	private static final long serialVersionUID = -7394884562938734877L;
	
	VR outerparent;

	/**
	 * which_highlighted is the button under the pointer (1-based, -1 for none); last_highlighted
	 * is what paint last drew, so paint touches only the two buttons that changed.
	 */
	int which_highlighted = -1;
	int last_highlighted = -1;
	/**
	 * 1 means a hover-only repaint; any other value also recomputes the enable flags below.
	 */
	int redraw_why;
	boolean total_enabled = true;
	/**
	 * use_tot_enabled is set when any criteria line starts with TOTAL; man_group when the first
	 * line starts with MANDA.
	 */
	boolean use_tot_enabled = false;
	boolean man_group = false;
	boolean group_enabled = true;

	AddMenu(VR parent) {
		super();
		outerparent = parent;
		setLayout(null);
		redraw_why = 0;
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {

		if (!outerparent.m_fAllLoaded)
			return;

		if (redraw_why != 1) {
			man_group = false;
			// Example: a first item beginning "MANDATORY" sets man_group, which suppresses both
			// the highlight and the click for button 2.
			if (outerparent.CritList.getItemCount() > 0) {
				if (outerparent.CritList.getItem(0).substring(0, 5).equals("MANDA")) {
					man_group = true;
				} else {
					man_group = false;
				}
			}
			if (!outerparent.doing_event) {
				use_tot_enabled = false;
				for (int li = 0; li < outerparent.CritList.getItemCount(); li++) {
					if (outerparent.CritList.getItem(li).substring(0, 5).equals("TOTAL")) {
						use_tot_enabled = true;
						break;
					}
				}
				// The two new-total buttons stay live only while fewer than 15 totals exist, the
				// same limit CopyBuffer enforces when pasting totals.
				total_enabled = outerparent.count_totals() < 15;
			}
		}

		// Disabled buttons get no blue bars when hovered.
		if (which_highlighted != last_highlighted) {
			g.setColor(Color.blue);
			if (!outerparent.doing_event) {
				switch (which_highlighted) {
					case 1: {
						g.drawLine(7,7,57,7);
						g.drawLine(7,8,57,8);
						g.drawLine(7,34,57,34);
						g.drawLine(7,35,57,35);
						break;
					}
					case 2: {
						if (!man_group) {
							g.drawLine(97,7,147,7);
							g.drawLine(97,8,147,8);
							g.drawLine(97,34,147,34);
							g.drawLine(97,35,147,35);
						}
						break;
					}
					case 3: {
						g.drawLine(187,7,237,7);
						g.drawLine(187,8,237,8);
						g.drawLine(187,34,237,34);
						g.drawLine(187,35,237,35);
						break;
					}
					case 4: {
						if (total_enabled) {
							g.drawLine(277,7,327,7);
							g.drawLine(277,8,327,8);
							g.drawLine(277,34,327,34);
							g.drawLine(277,35,327,35);
						}
						break;
					}
					case 5: {
						if (total_enabled) {
							g.drawLine(367,7,417,7);
							g.drawLine(367,8,417,8);
							g.drawLine(367,34,417,34);
							g.drawLine(367,35,417,35);
						}
						break;
					}
					case 6: {
						if (use_tot_enabled) {
							g.drawLine(457,7,507,7);
							g.drawLine(457,8,507,8);
							g.drawLine(457,34,507,34);
							g.drawLine(457,35,507,35);
						}
						break;
					}
				}
			} else {
				switch (which_highlighted) {
					case 1: {
						g.drawLine(137,7,187,7);
						g.drawLine(137,8,187,8);
						g.drawLine(137,34,187,34);
						g.drawLine(137,35,187,35);
						break;
					}
					case 2: {
						g.drawLine(227,7,277,7);
						g.drawLine(227,8,277,8);
						g.drawLine(227,34,277,34);
						g.drawLine(227,35,277,35);
						break;
					}
					case 3: {
						g.drawLine(317,7,367,7);
						g.drawLine(317,8,367,8);
						g.drawLine(317,34,367,34);
						g.drawLine(317,35,367,35);
						break;
					}
				}
			}

			// Erasing ignores the enable flags, so a button that was highlighted is cleared even
			// if it has since become disabled.
			g.setColor(Color.lightGray);			
			if (!outerparent.doing_event) {
				switch (last_highlighted) {
					case 1: {
						g.drawLine(7,7,57,7);
						g.drawLine(7,8,57,8);
						g.drawLine(7,34,57,34);
						g.drawLine(7,35,57,35);
						break;
					}
					case 2: {
						g.drawLine(97,7,147,7);
						g.drawLine(97,8,147,8);
						g.drawLine(97,34,147,34);
						g.drawLine(97,35,147,35);
						break;
					}
					case 3: {
						g.drawLine(187,7,237,7);
						g.drawLine(187,8,237,8);
						g.drawLine(187,34,237,34);
						g.drawLine(187,35,237,35);
						break;
					}
					case 4: {
						g.drawLine(277,7,327,7);
						g.drawLine(277,8,327,8);
						g.drawLine(277,34,327,34);
						g.drawLine(277,35,327,35);
						break;
					}
					case 5: {
						g.drawLine(367,7,417,7);
						g.drawLine(367,8,417,8);
						g.drawLine(367,34,417,34);
						g.drawLine(367,35,417,35);
						break;
					}
					case 6: {
						g.drawLine(457,7,507,7);
						g.drawLine(457,8,507,8);
						g.drawLine(457,34,507,34);
						g.drawLine(457,35,507,35);
						break;
					}
				}
			} else {
				switch (last_highlighted) {
					case 1: {
						g.drawLine(137,7,187,7);
						g.drawLine(137,8,187,8);
						g.drawLine(137,34,187,34);
						g.drawLine(137,35,187,35);
						break;
					}
					case 2: {
						g.drawLine(227,7,277,7);
						g.drawLine(227,8,277,8);
						g.drawLine(227,34,277,34);
						g.drawLine(227,35,277,35);
						break;
					}			
					case 3: {
						g.drawLine(317,7,367,7);
						g.drawLine(317,8,367,8);
						g.drawLine(317,34,367,34);
						g.drawLine(317,35,367,35);
						break;
					}
				}
			}
			// Remember what is on screen so the next paint erases exactly this button.
			last_highlighted = which_highlighted;
		}
		redraw_why = 0;
	}

	public boolean mouseMove(Event evt, int x, int y) {
	
		if (!outerparent.m_fAllLoaded)
			return true;

		if (!outerparent.doing_event) {

			// Hit boxes are 50 pixels wide and 90 apart; e.g. x=300, y=20 falls in 277..327 and
			// selects button 4. The 10..32 band lies between the bars drawn at rows 7-8 and 34-35.
			if (y >= 10 && y <= 32) {
				if (x >= 7 && x <= 57) {
					which_highlighted = 1;
				} else if (x >= 97 && x <= 147) {
					which_highlighted = 2;
				} else if (x >= 187 && x <= 237) {
					which_highlighted = 3;
				} else if (x >= 277 && x <= 327) {
					which_highlighted = 4;
				} else if (x >= 367 && x <= 417) {
					which_highlighted = 5;
				} else if (x >= 457 && x <= 507) {
					which_highlighted = 6;
				} else {
					which_highlighted = -1;
				}
			} else {
				which_highlighted = -1;
			}
		} else {
			// The doing_event layout uses the x ranges 137..187, 227..277 and 317..367, matching
			// the bars paint draws in that mode.
			if (y >= 10 && y <= 32) {
				if (x >= 137 && x <= 187) {
					which_highlighted = 1;
				} else if (x >= 227 && x <= 277) {
					which_highlighted = 2;
				} else if (x >= 317 && x <= 367) {
					which_highlighted = 3;
				} else {
					which_highlighted = -1;
				}
			} else {
				which_highlighted = -1;
			}
		}
		// Only a change of button triggers a repaint, flagged as hover-only.
		if (which_highlighted != last_highlighted) {
			redraw_why = 1;
			repaint();
		}
		return true;
	}

	/**
	 * Clicks act on the button recorded by the last mouseMove and use the enable flags from the
	 * last full paint.
	 */
	public boolean mouseDown(Event evt, int x, int y) {
		switch (which_highlighted) {
			case 2: {
				if (!man_group) {
					outerparent.jsi.add_mandatory();
					// Repaint so the next full paint sees the new mandatory header and disables
					// button 2.
					repaint();
				}
				break;
			}
			case 3: {
				outerparent.jsi.add_group();
				break;
			}
			case 4: {
				if (total_enabled) {
					outerparent.new_gift_total();
				}
				break;
			}
			case 5: {
				if (total_enabled) {
					outerparent.new_dues_total();
				}
				break;
			}
			case 6: {
				if (use_tot_enabled) {
					outerparent.use_total();
				}
				break;
			}
		}
		return true;
	}

	public boolean mouseExit(Event evt, int x, int y) {
		if (!outerparent.m_fAllLoaded)
			return true;
		// Clearing the highlight makes the next paint erase whatever bars were showing.
		which_highlighted = -1;
		redraw_why = 1;
		repaint();
		return true;
	}

}
