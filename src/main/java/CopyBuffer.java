/**
 * Holds lines copied from the criteria list and pastes them back through the parent's jsi.
 * paste_lines picks the target: copied TOTAL blocks are appended and renumbered, include lines go
 * inside the selected total after duplicate and compatibility checks, and other lines go after the
 * selection or before the first total, with the in-total marker at column 358 set or cleared to
 * match. Fixed column ranges carry the fields: 149-179 are compared to tell whether two lines
 * share a total, 213-215 hold a type code and 351-353 an include code.
 */
class CopyBuffer {

	/**
	 * Fixed-size array; line_count marks how many leading entries are valid, and reset only clears
	 * that count.
	 */
	String copied_lines[] = new String[VR._ROW_LIMIT];
	int line_count;
	VR outerparent;

	CopyBuffer(VR parent) {
		line_count = 0;
		outerparent = parent;
	}

	public void reset() {
		line_count = 0;
	}

	public void addline(String line) {
		String l;

		// Lines are run through pad_string with width 1250 before storing; the later fixed-column
		// reads reach column 476.
		l = VR.pad_string(line, 1250);

		// When edit_type is 2 the line is not stored and line_count stays the same.
		if (outerparent.edit_type != 2) {
			copied_lines[line_count++] = l;
		}
	}

	public boolean has_lines() {
		if (line_count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Column 358 is the in-total marker: true writes "T", while false blanks it unless it holds I,
	 * C or O, which are kept.
	 */
	private void set_in_total(boolean total) {
		for (int l = 0; l < line_count; l++) {
			if (total) {
				copied_lines[l] = copied_lines[l].substring(0, 358) + "T" + copied_lines[l].substring(359);
			} else {
				if (!copied_lines[l].substring(358, 359).equals("I") && !copied_lines[l].substring(358, 359).equals("C") &&
						!copied_lines[l].substring(358, 359).equals("O")) {
					copied_lines[l] = copied_lines[l].substring(0, 358) + " " + copied_lines[l].substring(359);
				}
			}
		}
	}

	public void paste_lines() {
		/* We need to insert it after the criteria currently selected, or before the first total if */
		/* nothing is selected. */
		int pasted = 0;
		int pos;
		int skip_first = 0;
		String line;

		/* Handle the mandatory or group lines.  A pasted mandatory or group header is */
		/* recreated through add_mandatory/add_group, and the copied header line itself is skipped. */

		if (copied_lines[0].length() > 5) {
			// Only one of these header checks can match; either sets skip_first so the copied
			// header is not inserted a second time.
			if (copied_lines[0].substring(0, 5).equals("MANDA")) {
				outerparent.jsi.add_mandatory();
				skip_first = 1;
			}
		}

		if (copied_lines[0].length() > 5) {
			if (copied_lines[0].substring(0, 5).equals("GROUP")) {
				outerparent.jsi.add_group();
				skip_first = 1;
			}
		}

		if (copied_lines[0].length() > 5) {
			if (copied_lines[0].substring(0, 5).equals("TOTAL")) {
				// A copied total is refused once 15 or more totals exist; otherwise every line
				// goes to position 2051 and renum_totals renumbers them.
				if (outerparent.count_totals() >= 15) {
	 				outerparent.show_message("A maximum of 15 totals is allowed");
					return;
				}

				for (pasted = 0; pasted < line_count; pasted++) {
					outerparent.jsi.add_line(copied_lines[pasted], 2051);
				}

				outerparent.jsi.renum_totals();
				outerparent.jsi.show();
	 			outerparent.show_message("Pasting complete");

				return;
			}
		}

		if (outerparent.CritList.getSelectedIndex() != -1) {
			pos = outerparent.CritList.getSelectedIndex();
			// If the selected line is the TOTAL header itself, step to the line after it.
			if (outerparent.jsi.in_total(pos)) {
				line = outerparent.jsi.get_line(pos);
				if (line.length() > 5) {
					if (line.substring(0, 5).equals("TOTAL")) {
						pos = pos + 1;
						line = outerparent.jsi.get_line(pos);
					}
				}

				if (copied_lines[0].length() > 10) {
					if (copied_lines[0].substring(0, 11).equals("    include")) {
						int has_matchpaid = 0;
						int has_includespouse = 0;
						int has_matchcredit = 0;
						// Walk back to the TOTAL header, then forward through the body looking for
						// a duplicate include code, stopping at the next TOTAL or the end of the
						// list; pos ends where the new line goes.
						while (!line.substring(0, 5).equals("TOTAL")) {
							pos = pos - 1;
							line = outerparent.jsi.get_line(pos);
						}
						pos = pos + 1;
						line = outerparent.jsi.get_line(pos);
						String cell = copied_lines[0].substring(351, 353);
						while (!line.substring(0, 5).equals("TOTAL")) {
							if (line.substring(351, 353).equals(cell)) {
								outerparent.show_message("The include line cannot be duplicated");
								return;
							}
							if (line.substring(351, 353).equals("MR") || line.substring(351, 353).equals("MD")) {
								has_matchpaid = 1;
							}
							if (line.substring(351, 353).equals("CS")) {
								has_includespouse = 1;
							}
							if (line.substring(351, 353).equals("MC")) {
								has_matchcredit = 1;
							}
							pos = pos + 1;
							if (pos >= outerparent.CritList.getItemCount()) {
								break;
							} 
							line = outerparent.jsi.get_line(pos);
						}
						// Example: pasting MC into a total that holds MR passes, unless that total
						// also holds CS.
						if (cell.equals("MC")) {
							if (has_matchpaid == 0) {
								outerparent.show_message("Can't paste match credit into a total w/out a match paid or due.");
								return;
							}
						}
						if (cell.equals("MC")) {
							if (has_includespouse != 0) {
								outerparent.show_message("Can't paste match credit when the total contains include spouse.");
								return;
							}
						}
						if (cell.equals("CS")) {
							if (has_matchcredit != 0) {
								outerparent.show_message("Can't paste include spouse when the total contains include match credit.");
								return;
							}
						}
						outerparent.jsi.add_line(copied_lines[0], pos);
						outerparent.jsi.show();
	 					outerparent.show_message("Pasting complete");

						return;
					}
				}

				/* If the selected line belongs to a different total than the copied line, */
				/* paste outside the totals instead. */

				if (!line.substring(149, 179).trim().equals(copied_lines[0].substring(149, 179).trim())) {
					pos = outerparent.before_first_total();
					set_in_total(false);
				} else {
					if (copied_lines[0].substring(213, 215).equals("13") || copied_lines[0].substring(213, 215).equals("14")) {
						outerparent.show_message("Cannot paste a never equal or never in list into a total.");
						return;
					}
					if (!copied_lines[0].substring(470, 476).equals("RESERV")) {
						outerparent.show_message("Cannot paste criteria based on a relation into a total.");
						return;
					}
					set_in_total(true);
				}
			} else {
				if (copied_lines[0].length() > 10) {
					if (copied_lines[0].substring(0, 11).equals("    include")) {
						outerparent.show_message("Include options must be pasted into a total");
						return;
					}	
				}

				set_in_total(false);
			}
		} else {
			pos = outerparent.before_first_total();
			set_in_total(false);
		}

		// Include lines reach this check when nothing is selected.
		if (copied_lines[0].length() > 10) {
			if (copied_lines[0].substring(0, 11).equals("    include")) {
				outerparent.show_message("Can't paste the include option outside a total");
				return;
			}	
		}

		if (pos < outerparent.CritList.getItemCount()) {
			line = outerparent.jsi.get_line(pos);
			String sind = line.substring(213, 215);
			String st = line.substring(149, 179).trim();
			// For type codes 07, 08, 14 and 23, unless column 357 is "*", move past the run of
			// lines with the same code and total name so the paste does not split it.
			if (sind.equals("07") || sind.equals("08") || sind.equals("14") || sind.equals("23")) {
				if (!line.substring(357, 358).equals("*")) {
					while (line.substring(213, 215).equals(sind) && line.substring(149, 179).trim().equals(st)) {
						pos++;
						if (pos == outerparent.CritList.getItemCount()) {
							break;
						}
						line = outerparent.jsi.get_line(pos);
					}
				}
			}
		}

		// skip_first drops only copied_lines[0], the header already recreated above.
		for (pasted = 0; pasted < line_count; pasted++) {
			if (skip_first == 0) { 
				outerparent.jsi.add_line(copied_lines[pasted], pos);
				pos++;
			} else {		
				skip_first = 0;
			}
		}

		String ltp = copied_lines[0].substring(213, 215);
		// A paste whose first line has one of those list codes is followed by smash_lists on jsi.
		if (ltp.equals("07") || ltp.equals("08") || ltp.equals("14") || ltp.equals("23")) {
			outerparent.jsi.smash_lists();
		}

		outerparent.jsi.show();
	}

}
