import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.List;
import java.awt.event.ActionListener;

/**
 * Applet that draws its own two-row menu bar: a main row of six items (y 10 to 29) and a secondary
 * row (y 30 to 49) whose items depend on main_menu_choice.
 */
public class VR extends Applet
	implements Runnable, ActionListener {

	public List CritList = new List(6, false);

	public List PasteList = new List(6, false);

	public CopyBuffer cpBuffer;

	public String m_csBackground = "";

	/**
	 * -1 means nothing to undo; paint greys out "Undo" in that state.
	 */
	public int m_nUndoRow = -1;

	public int m_nClipboardRowCount = 0;

	public boolean doing_event, m_bAllowCopyPaste = false, m_bChartOfAccountsCriteria = false;

	boolean isover_main = false, isover_secondary = false, menu_disabled = false;

	/**
	 * redraw_why selects what paint draws: below 2 the frame and both bar backgrounds, anything
	 * but 3 the main row, 2 stops after the main row, and 3 redraws only the secondary row.
	 * main_menu_choice starts at 2, so the "Add" items show first.
	 */
	int redraw_why = 0, main_menu_choice = 2, main_over_choice = 0, secondary_over_choice = 0;

	public void paint(Graphics g) {

		// Any exception aborts the rest of the frame silently, and redraw_why is then left
		// unchanged rather than reset to 0.
		try {

			// Underline offsets below are measured with plain 10-point Dialog metrics.
			FontMetrics fm = getFontMetrics(new Font("Dialog", 0, 10));

			// This fill covers the whole bar, from x 9 to 523 and y 9 to 57, so no menu text or
			// frame survives. It returns before redraw_why is reset.
			if (menu_disabled) {

				g.setColor(stringToColor(m_csBackground));

				g.fillRect(9, 9, 515, 49);

				super.paint(g);

				return;
			}

			// Only full redraws repaint the backgrounds. Partial redraws (2 or 3) draw text over
			// what is already on screen.
			if (redraw_why < 2) {

				g.setColor(Color.gray);

				g.fillRect(10, 10, 505, 19);

				g.setColor(Color.black);

				g.drawLine(10, 9, 515, 9);

				g.drawLine(9, 9, 9, 49);

				g.drawLine(10, 29, 515, 29);

				g.drawLine(515, 9, 515, 49);

				g.drawLine(10, 49, 515, 49);

				g.setColor(new Color(140, 162, 173));

				g.fillRect(10, 30, 505, 19);
			}

			if (redraw_why != 3) {

				g.drawString("F", 15, 24);

				// Items sit 75 px apart at x 15, 90, 165, 240, 315 and 390. The chosen item gets a
				// box in the secondary-row color with black text. A hovered item is yellow, and
				// any other is white.
				if (main_menu_choice == 0) {

					if (redraw_why < 2) {

						g.setColor(new Color(140, 162, 173));

						g.fillRect(10, 10, 75, 19);
					}

					g.setColor(Color.black);

				} else if (main_over_choice == 0 && isover_main)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("File", 15, 24);

				// Underlines at y 26 (main row) and y 46 (secondary row) mark one mnemonic
				// character each. Here it spans only the width of 'F'.
				g.drawLine(15, 26, (15 + fm.charWidth('F')), 26);

				if (main_menu_choice == 1) {

					if (redraw_why < 2) {

						g.setColor(new Color(140, 162, 173));

						g.fillRect(85, 10, 75, 19);
					}

					g.setColor(Color.black);

				} else if (main_over_choice == 1 && isover_main)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("New Line", 90, 24);

				g.drawLine(90, 26, (90 + fm.charWidth('N')), 26);

				if (main_menu_choice == 2) {

					if (redraw_why < 2) {

						g.setColor(new Color(140, 162, 173));

						g.fillRect(160, 10, 75, 19);
					}

					g.setColor(Color.black);

				} else if (main_over_choice == 2 && isover_main)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Add", 165, 24);

				g.drawLine(165, 26, (165 + fm.charWidth('A')), 26);

				if (main_menu_choice == 3) {

					if (redraw_why < 2) {

						g.setColor(new Color(140, 162, 173));

						g.fillRect(235, 10, 75, 19);
					}

					g.setColor(Color.black);

				} else if (main_over_choice == 3 && isover_main)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Edit", 240, 24);

				g.drawLine(240, 26, (240 + fm.charWidth('E')), 26);

				if (main_menu_choice == 4) {

					if (redraw_why < 2) {

						g.setColor(new Color(140, 162, 173));

						g.fillRect(310, 10, 75, 19);
					}

					g.setColor(Color.black);

				} else if (main_over_choice == 4 && isover_main)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Options", 315, 24);

				g.drawLine(315, 26, (315 + fm.charWidth('O')), 26);

				if (main_menu_choice == 5) {

					if (redraw_why < 2) {

						g.setColor(new Color(140, 162, 173));

						g.fillRect(385, 10, 75, 19);
					}

					g.setColor(Color.black);

				} else if (main_over_choice == 5 && isover_main)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Help", 390, 24);

				g.drawLine(390, 26, (390 + fm.charWidth('H')), 26);
			}

			// A main-row-only redraw ends here. The secondary row and its greyed states are not
			// refreshed.
			if (redraw_why == 2) {

				redraw_why = 0;

				return;
			}

			// Secondary items that can be disabled are painted gray first; that check takes
			// priority over the hover colour.
			if (main_menu_choice == 0) {

				if (secondary_over_choice == 0 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Save", 15, 44);

				g.drawLine(15, 46, 15 + fm.charWidth('S'), 46);

				if (secondary_over_choice == 1 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Save As", 90, 44);

				// Mnemonic is the 'v': the underline runs from 90 + width("Sa") to 90 +
				// width("Sav").
				g.drawLine((90 + fm.stringWidth("Sa")),
						46,
						(90 + fm.stringWidth("Sav")),
						46);

				if (!group_selected())

					g.setColor(Color.gray);

				else if (secondary_over_choice == 2 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Save Group", 165, 44);

				g.drawLine((165 + fm.stringWidth("Save ")),
						46,
						(165 + fm.stringWidth("Save G")),
						46);

				if (!total_selected())

					g.setColor(Color.gray);

				else if (secondary_over_choice == 3 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Save Total", 240, 44);

				g.drawLine(240 + fm.stringWidth("Save "),
						46,
						240 + fm.stringWidth("Save T"),
						46);

				if (secondary_over_choice == 4 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Print", 315, 44);

				g.drawLine(315, 46, (315 + fm.charWidth('P')), 46);

				if (secondary_over_choice == 5 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Run", 390, 44);

				g.drawLine(390, 46, (390 + fm.charWidth('R')), 46);

			} else if (main_menu_choice == 2) {

				// "Mand Group" needs mand_group_enabled() and must not be in chart-of-accounts
				// mode.
				if (mand_group_enabled()
						&& !m_bChartOfAccountsCriteria)

					if (secondary_over_choice == 0 && isover_secondary)

						g.setColor(Color.yellow);

					else

						g.setColor(Color.white);

				else

					g.setColor(Color.gray);

				g.drawString("Mand Group", 15, 44);

				g.drawLine(15, 46, 15 + fm.charWidth('M'), 46);

				if (m_bChartOfAccountsCriteria)

					g.setColor(Color.gray);

				else if (secondary_over_choice == 1 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Group", 90, 44);

				g.drawLine(90, 46, (90 + fm.charWidth('G')), 46);

				// New totals are refused once count_totals() reaches 15, while an event is in
				// progress, or in chart-of-accounts mode.
				if (m_bChartOfAccountsCriteria
						|| doing_event
						|| count_totals() >= 15)

					g.setColor(Color.gray);

				else if (secondary_over_choice == 2 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Gift Total", 165, 44);

				g.drawLine(165 + fm.stringWidth("Gift "),
						46,
						165 + fm.stringWidth("Gift T"),
						46);

				if (m_bChartOfAccountsCriteria
						|| doing_event
						|| count_totals() >= 15)

					g.setColor(Color.gray);

				else if (secondary_over_choice == 3 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Dues Total", 240, 44);

				g.drawLine(240, 46, (240 + fm.charWidth('D')), 46);

				if (m_bChartOfAccountsCriteria
						|| doing_event
						|| !use_total_enabled())

					g.setColor(Color.gray);

				else if (secondary_over_choice == 4 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Use Total", 315, 44);

				g.drawLine(315, 46, (315 + fm.charWidth('U')), 46);

				if (secondary_over_choice == 5 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Saved Criteria", 390, 44);

				g.drawLine(390 + fm.stringWidth("Saved C"),
						46,
						390 + fm.stringWidth("Saved Cr"),
						46);

			} else if (main_menu_choice == 3) {

				if (!change_enabled())

					g.setColor(Color.gray);

				else if (secondary_over_choice == 0 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Change", 15, 44);

				g.drawLine(15 + fm.stringWidth("Chan"),
						46,
						15 + fm.stringWidth("Chang"),
						46);

				// Cut and Copy need either a selected CritList entry or at least one clicked row.
				if (CritList.getSelectedIndex() == -1
						&& numberOfClickedRows() == 0)

					g.setColor(Color.gray);

				else if (secondary_over_choice == 1 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Cut", 90, 44);

				g.drawLine(90 + fm.charWidth('C'),
						46,
						90 + fm.stringWidth("Cu"),
						46);

				if (CritList.getSelectedIndex() == -1
						&& numberOfClickedRows() == 0)

					g.setColor(Color.gray);

				else if (secondary_over_choice == 2 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Copy", 165, 44);

				g.drawLine(165, 46, (165 + fm.charWidth('C')), 46);

				// Paste is available if cpBuffer has lines or PasteList has items. cpBuffer must
				// be non-null here, or the exception ends the frame.
				if (!cpBuffer.has_lines()
						&& PasteList.getItemCount() == 0)

					g.setColor(Color.gray);

				else if (secondary_over_choice == 3 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Paste", 240, 44);

				g.drawLine(240, 46, (240 + fm.charWidth('P')), 46);

				// Clipboard stays gray when CritList, PasteList and the clipboard row count
				// together are 0, when copy/paste is not allowed, or during an event.
				if ((CritList.getItemCount()
						+ PasteList.getItemCount()
						+ m_nClipboardRowCount) == 0
						|| (!m_bAllowCopyPaste)
						|| doing_event)

					g.setColor(Color.gray);

				else if (secondary_over_choice == 4 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Clipboard", 315, 44);

				g.drawLine(315 + fm.charWidth('C'),
						46,
						315 + fm.charWidth('C') + fm.charWidth('l'),
						46);

				if (m_nUndoRow == -1)

					g.setColor(Color.gray);

				else if (secondary_over_choice == 5 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Undo", 390, 44);

				g.drawLine(390, 46, (390 + fm.charWidth('U')), 46);

			} else if (main_menu_choice == 4) {

				if (secondary_over_choice == 0 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Report", 15, 44);

				g.drawLine(15, 46, 15 + fm.charWidth('R'), 46);

				if (secondary_over_choice == 1 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Param", 90, 44);

				g.drawLine(90, 46, (90 + fm.charWidth('P')), 46);

				if (secondary_over_choice == 2 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Default", 165, 44);

				g.drawLine(165, 46, (165 + fm.charWidth('D')), 46);

			} else if (main_menu_choice == 5) {

				if (secondary_over_choice == 0 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Report Info", 15, 44);

				g.drawLine(15, 46, 15 + fm.charWidth('R'), 46);

				if (secondary_over_choice == 1 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Starting Out", 90, 44);

				g.drawLine(90 + fm.stringWidth("Starting O"),
						46,
						(90 + fm.stringWidth("Starting Ou")),
						46);

				if (secondary_over_choice == 2 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("File", 165, 44);

				g.drawLine((165 + fm.charWidth('F')),
						46,
						((165 + fm.stringWidth("Fi"))),
						46);

				if (secondary_over_choice == 3 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Add", 240, 44);

				g.drawLine((240 + fm.charWidth('A')),
						46,
						((240 + fm.stringWidth("Ad"))),
						46);

				if (secondary_over_choice == 4 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Edit", 315, 44);

				g.drawLine((315 + fm.stringWidth("Edi")),
						46,
						(315 + fm.stringWidth("Edit")),
						46);

				if (secondary_over_choice == 5 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Options", 390, 44);

				g.drawLine((390 + fm.charWidth('O')),
						46,
						(390 + fm.stringWidth("Op")),
						46);
			}

			g.setColor(Color.black);

			// Resetting to 0 makes the next paint a full redraw unless a caller sets another code
			// first.
			redraw_why = 0;

		} catch (Exception ex) {
		}
	}

}
