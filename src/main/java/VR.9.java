import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.event.ActionListener;

public class VR extends Applet implements Runnable, ActionListener
{
	public List CritList = new List(6, false);
	public String m_csInternetPath = "";

	int main_menu_choice = 2;

	Label labelWarning2 = new Label("");
	Button buttonChangeImportFile = new Button("Choose Import File");

	Dimension screenSize;
	ImportFileLookup VRImportFile;
	public Frame theParent;
	public Main_Opts option_area;

	public void done_total()
	{
		this.CritList.setVisible(false);
		this.ShowClipboard(false, 7);
		this.showLabels(0);
		this.CritList.setEnabled(true);
		// Open the edit-total dialog only for an existing total that is neither new nor being
		// extended; when adding, restore the list view instead, and otherwise just leave
		// everything hidden.
		if (this.doing_total && !this.new_total && !this.adding_to_total)
		{
			this.doing_total = false;
			this.addPosition(this.etotal, 10, 10, 505, 350);
			this.etotal.myshow();
			this.etotal.setVisible(true);
		}
		else
		{
			if (this.adding_to_total)
			{
				this.menu_disabled = false;
				repaint();
				// The list sits at y 167 with height m_nShortLength, so other controls are placed
				// relative to 167 + m_nShortLength.
				this.CritList.setBounds(10, 167, 505, this.m_nShortLength);
				this.CritList.setVisible(true);
				this.showLabels(1);
				if (!this.doing_event)
					this.ShowClipboard(true, 12);
				this.option_area.setVisible(true);
				this.redraw_why = 3;
				repaint();

				this.adding_to_total = false;
			}
		}
	}

	public void continue_adding()
	{
		this.CritList.setVisible(false);
		this.ShowClipboard(false, 4);
		this.showLabels(0);
		this.CritList.setEnabled(true);
		action(this.table_name);
	}

	public int count_totals()
	{
		// Counts list lines that start with TOTAL; Ctrl+T uses it to cap gift totals at 15.
		int j = 0;
		for (int i = 0; i < this.CritList.getItemCount(); i++)
		{
			String line = this.jsi.get_line(i);
			if (line.substring(0, 5).equals("TOTAL")) {
				j++;
			}
		}
		return j;
	}

	public void total_compare(String compare_area, String compare_value, String compare_value2, String compare_type, String reserved)
	{
		// A line being edited is removed here and edit_type drops to 1, so a second call adds
		// without deleting again.
		if (this.edit_type == 2)
		{
			this.jsi.del_crit(this.add_pos, false);
			this.edit_type = 1;
		}
		String prefix = "    and where '" + compare_area + "' is " + compare_type + " '" + compare_value + "'";
		if (compare_type.indexOf("between") != -1) {
			prefix = prefix + " and '" + compare_value2 + "'";
		}
		// pad_string gets cumulative widths 149, 179, 213, 245, 301, 357 and 425, so each field's
		// slot is the difference; for example the first compare_area has 179 - 149 = 30.
		prefix = pad_string(prefix, 149);
		prefix = pad_string(prefix + compare_area, 179);
		prefix = pad_string(prefix + compare_area, 213);
		prefix = pad_string(prefix + get_comparison_num(compare_type), 245);
		prefix = pad_string(prefix + compare_value, 301);
		prefix = pad_string(prefix + compare_value2, 357);
		prefix = pad_string(prefix + "T", 425);
		prefix = prefix + pad_string(reserved, 45);
		// The first 45 characters of reserved go before the RESERV marker and any remainder goes
		// after it in a 100-wide field.
		if (reserved.length() > 45) {
			prefix = prefix + "RESERV" + pad_string(reserved.substring(45), 100);
		}
		else {
			prefix = prefix + "RESERV";
		}
		this.jsi.add_line(prefix, this.add_pos);
		this.jsi.show();
	}

	public void finished_total(Total_Vals tvals)
	{
		String add_str = "";

		// edit_type is 2 only for the duration of this del_crit call and is left at 0 afterwards.
		this.edit_type = 2;
		this.jsi.del_crit(this.total_line_edit, false);
		this.edit_type = 0;

		// tnum must contain a colon; only the text before the first one is kept, so "3:Dues" gives
		// "3".
		int t_pos = tvals.tnum.indexOf(":");
		String t_num = tvals.tnum.substring(0, t_pos);

		// Total type "1" is Count and "2" is Largest; any other value is written as Sum.
		if (tvals.total_type.equals("1")) {
			add_str = t_num + "- Count: ";
		}
		else if (tvals.total_type.equals("2")) {
			add_str = t_num + "- Largest: "; 
		}
		else {
			add_str = t_num + "- Sum: ";
		}

		add_str = add_str + tvals.descript;
		add_str = pad_string(add_str, 149);
		if (this.gift_total) {
			add_str = add_str + "gifts";
			add_str = pad_string(add_str, 358);
			add_str = add_str + "T ";
			add_str = add_str + tvals.credit_handling;
			add_str = add_str + tvals.amount_field;
			add_str = pad_string(add_str, 393);
			add_str = add_str + tvals.total_type;
		} else {
			add_str = add_str + "dues";
			add_str = pad_string(add_str, 358);
			add_str = add_str + "T ";
			add_str = add_str + tvals.credit_handling;
			add_str = add_str + tvals.amount_field;
			add_str = pad_string(add_str, 393);
			add_str = add_str + tvals.total_type;
		}
		this.jsi.add_line(add_str, this.total_line_edit);
		this.jsi.show();

		// drop the old "include" lines that belong to this total
		int i = this.total_line_edit + 1;
		String check_line;
		do
		{
			check_line = this.jsi.get_line(i);
			if (check_line.substring(0, 5).equals("TOTAL")) {
				break;
			}
			if (check_line.substring(0, 11).equals("    include"))
				this.jsi.del_crit(i, false);
			else {
				i++;
			}
		}
		while (i < this.CritList.getItemCount());

		// i now sits after this total's remaining lines, and each include line is inserted there
		// with i++, so they keep the order due, paid, credit, spouse, joint.
		if (tvals.match_due)
		{
			// Include lines put their code after the 149-wide text and a 202-wide gifts or dues
			// field.
			add_str = pad_string("    include match due", 149);
			if (this.gift_total)
				add_str = add_str + pad_string("gifts", 202);
			else {
				add_str = add_str + pad_string("dues", 202);
			}
			add_str = add_str + "MD";
			this.jsi.add_line(add_str, i++);
		}

		if (tvals.match_paid)
		{
			add_str = pad_string("    include match paid", 149);
			if (this.gift_total)
				add_str = add_str + pad_string("gifts", 202);
			else {
				add_str = add_str + pad_string("dues", 202);
			}
			add_str = add_str + "MR";
			this.jsi.add_line(add_str, i++);
		}

		if (tvals.match_credit)
		{
			add_str = pad_string("    include match credit", 149);
			if (this.gift_total)
				add_str = add_str + pad_string("gifts", 202);
			else {
				add_str = add_str + pad_string("dues", 202);
			}
			add_str = add_str + "MC";
			this.jsi.add_line(add_str, i++);
		}

		if (tvals.include_spouse)
		{
			add_str = pad_string("    include spouse", 149);
			if (this.gift_total)
				add_str = add_str + pad_string("gifts", 202);
			else {
				add_str = add_str + pad_string("dues", 202);
			}
			add_str = add_str + "CS";
			this.jsi.add_line(add_str, i++);
		}

		if (tvals.include_joint)
		{
			add_str = pad_string("    include joint", 149);
			if (this.gift_total)
				add_str = add_str + pad_string("gifts", 202);
			else {
				add_str = add_str + pad_string("dues", 202);
			}
			add_str = add_str + "J";
			this.jsi.add_line(add_str, i++);
		}

		// Reset the reclick tracking, because the list contents have shifted.
		this.last_selected = -1;

		this.jsi.show();
	}

	public void VRImportFile_killme()
	{
		// Undoes the setEnabled(false) made when the import dialog was shown.
		this.VRImportFile.setVisible(false);
		setEnabled(true);
		this.theParent.requestFocus();
	}

	private void show_VRImportFile() {

		int x = 370;
		int y = 325;
		int x_pos = this.screenSize.height / 2 - x / 2;
		int y_pos = this.screenSize.width / 2 - y / 2;

		this.VRImportFile.pack();
		int ctr_pos, main_pos;
		ctr_pos = main_pos = y_pos;
		ctr_pos = x_pos;
		this.VRImportFile.setBounds(main_pos, ctr_pos, x, y);
		setEnabled(false);
		this.VRImportFile.myshow();
		this.VRImportFile.setVisible(true);
		this.VRImportFile.ShowIt();

	}

	public void ResetServerPath() {
		String strPath = "";
		String szDrive;
		if (this.m_csInternetPath.length() > 0) {
			szDrive = this.m_csInternetPath.substring(0, 1);
		}
		else
			szDrive = "c";
	}

	public void setlabelWarning2(boolean blnShow)
	{
		// The label sits 40 pixels below the bottom of the list.
		this.labelWarning2.setBounds(10, 167 + this.m_nShortLength + 40, 260, 15);
		this.labelWarning2.setText("Click here to Add an Import File.");
		this.buttonChangeImportFile.setVisible(true);
		if (this.m_bImportFileChosen) {
			this.labelWarning2.setText("Import File: " + this.VRImportFile.get_text_string());
			this.buttonChangeImportFile.setLabel("Modify Import File");
		}
		else {
			// Alignment 2 is Label.RIGHT; it is set only on this path and is not reset when a file
			// is later chosen.
			this.labelWarning2.setAlignment(2);
			this.buttonChangeImportFile.setLabel("Add Import File");
		}
	}

	private void addPosition(Component c, int x, int y, int width, int height) {
		// Any exception from add or setBounds is swallowed, which can leave the component
		// unplaced.
		try
		{
			add(c);
			c.setBounds(x, y, width, height);
		}
		catch (Exception exception) { }
	}

	@Override
	public boolean handleEvent(Event event)
	{
		String csCAPTION = "";
		String csDesc = "";
		// bOWNER stays 1, meaning not the owner, when the owner comparison throws, for example on
		// a null report_owner; likewise a null m_csOriginalReportName leaves bNAME at 0.
		int bOWNER = 1;
		int bNAME = 0;
		try
		{
			if (this.report_owner.compareTo(this.user_id) != 0)
				bOWNER = 1;
			else
				bOWNER = 0;
		}
		catch (Exception exception)
		{
		}
		try
		{
			if (this.m_csOriginalReportName.length() > 0)
				bNAME = 1;
		}
		catch (Exception exception)
		{
		}
		int linelen;
		FontMetrics fm;
		// key typed in the report description: wrap lines at 360 pixels
		if ((event.id == 402) && (event.target instanceof TextArea))
		{
			Font defFont = new Font("Dialog", 0, 10);
			fm = getFontMetrics(defFont);
			linelen = this.rpt_options.desc.getText().length();
			if (linelen > 0)
			{
				// Ctrl+V: rewrap the whole pasted text
				if ((event.modifiers == 2) && (event.key == 22))
				{
					String buffer = this.rpt_options.desc.getText();
					int buflen = linelen;

					// Drop every CR and LF, then rewrap the whole text at 360 pixels in a 10-point
					// plain Dialog font.
					for (int i = 0; i < buflen; i++)
						if ((buffer.charAt(i) != '\r') && (buffer.charAt(i) != '\n'))
							csDesc = csDesc + buffer.charAt(i);
					buffer = "";
					buflen = csDesc.length();
					String curline = buffer;
					this.m_nLastCRLF = 0;
					this.m_nLastBlank = 0;
					if (fm.stringWidth(csDesc) > 360)
					{
						int offset = 0;
						for (int i = 0; i < buflen; i++)
						{
							if ((i > 0) && 
								(fm.stringWidth(csDesc.substring(this.m_nLastCRLF, i)) > 360))
							{
								if (this.m_nLastBlank > 0)
								{
									// Break at the last blank: m_nLastBlank is the index just
									// after the blank, so with curline "ab cd" it is 3; "ab" is
									// emitted and "cd" carries on into the next line.
									buffer = buffer + curline.substring(0, this.m_nLastBlank - 1) + "\r\n";
									curline = curline.substring(this.m_nLastBlank);
									this.m_nLastBlank = 0;
								}
								else
								{
									// No blank on this line, so it is broken hard just before
									// character i.
									buffer = buffer + curline + "\r\n";

									curline = "";
									offset = i;
								}
								this.m_nLastCRLF = i;
							}
							curline = curline + csDesc.charAt(i);
							if (csDesc.charAt(i) == ' ')
								this.m_nLastBlank = curline.length();
						}
						if (curline.length() > 0)
							buffer = buffer + curline;
						csDesc = buffer;
					}
					buffer = "";
					int newlinelen = csDesc.length();
					this.rpt_options.desc.setText(csDesc);
					this.rpt_options.desc.select(newlinelen, newlinelen + 1);
					// Returns false without passing the paste on to super.handleEvent.
					return false;
				}

				if (event.key == 10)
				{
					// Enter is not kept as a line break; newlines become spaces and the caret goes
					// to the end.
					this.rpt_options.desc.setText(this.rpt_options.desc.getText().replace('\n', ' '));
					this.rpt_options.desc.select(linelen, linelen + 1);

					return false;
				}

				// Text got shorter, for example by deletion, so a saved break position may point
				// past the end; resync it from the text itself.
				if (this.m_nLastBlank > linelen)
				{
					this.m_nLastBlank = this.rpt_options.desc.getText().lastIndexOf(" ");
					if (this.m_nLastBlank == -1)
						this.m_nLastBlank = 0;
				}

				if (this.m_nLastCRLF > linelen)
				{
					this.m_nLastCRLF = this.rpt_options.desc.getText().lastIndexOf("\r\n");
					if (this.m_nLastCRLF == -1)
						this.m_nLastCRLF = 0;
				}
				if ((event.key == 32) && (this.rpt_options.desc.getText().charAt(linelen - 1) == ' '))
				{
					this.m_nLastBlank = (linelen - 1);
				}
				else if (fm.stringWidth(this.rpt_options.desc.getText().substring(this.m_nLastCRLF, linelen - 1)) > 360)
				{
					if (this.m_nLastBlank > 1)
					{
						// Break after the last typed blank rather than mid-word.
						this.rpt_options.desc.insert("\r\n", this.m_nLastBlank + 1);
						this.m_nLastCRLF = (this.m_nLastBlank + 1);
						linelen = this.rpt_options.desc.getText().length();
						this.rpt_options.desc.select(linelen, linelen + 1);
					}
					else
					{
						this.rpt_options.desc.insert("\r\n ", linelen);
						// After "\r\n " is appended at the end the text is linelen + 3 long, so
						// this is linelen, the index of the inserted '\r'; the caret goes after
						// the leading space.
						this.m_nLastCRLF = (this.rpt_options.desc.getText().length() - 3);
						this.rpt_options.desc.select(this.m_nLastCRLF + 2, this.m_nLastCRLF + 3);
					}
				}
			}
			return super.handleEvent(event);
		}

		if ((event.target == this.buttonChangeImportFile) && (event.id == 1001))
		{
			show_VRImportFile();
			return super.handleEvent(event);
		}

		// clicking the selected line again deselects it
		if ((event.target == this.CritList) && (event.id == 701)) {
			if (this.clearing_listbox) {
				this.last_selected = -1;
				repaint();
			}else if (this.CritList.getItemCount() > 0) {
				linelen = this.CritList.getSelectedIndex();
				if (this.last_selected == linelen)
				{
					this.last_selected = -1;
					if ((linelen != -1) && 
						(linelen < this.CritList.getItemCount()))
						this.CritList.deselect(linelen);
					this.redraw_why = 3;
					repaint();
					// Returning true consumes the click, so the deselect is not undone.
					return true;
				}
				this.redraw_why = 3;
				repaint();
				this.last_selected = this.CritList.getSelectedIndex();
			}
		}
		if ((event.id == 402) && (event.target instanceof TextArea))
		{
			linelen = this.rpt_options.desc.getText().length();
			if (linelen > 0)
			{
				if (this.m_nLastBlank > linelen)
				{
					this.m_nLastBlank = this.rpt_options.desc.getText().lastIndexOf(" ");
					if (this.m_nLastBlank == -1)
						this.m_nLastBlank = 0;
				}
				if (this.m_nLastCRLF > linelen)
				{
					this.m_nLastCRLF = this.rpt_options.desc.getText().lastIndexOf("\r\n");
					if (this.m_nLastCRLF == -1)
						this.m_nLastCRLF = 0;
				}
				Font defFont = new Font("Dialog", 0, 10);
				fm = getFontMetrics(defFont);

				if ((event.key == 32) && (this.rpt_options.desc.getText().charAt(linelen - 1) == ' '))
				{
					this.m_nLastBlank = (linelen - 1);
				}
				else if (fm.stringWidth(this.rpt_options.desc.getText().substring(this.m_nLastCRLF, linelen - 1)) > 360)
				{
					if (this.m_nLastBlank > 1)
					{
						this.rpt_options.desc.insert("\r\n", this.m_nLastBlank + 1);
						this.m_nLastCRLF = (this.m_nLastBlank + 1);
						linelen = this.rpt_options.desc.getText().length();
						this.rpt_options.desc.select(linelen, linelen + 1);
					}
					else
					{
						this.rpt_options.desc.insert("\r\n ", linelen);
						this.m_nLastCRLF = (this.rpt_options.desc.getText().length() - 3);
						this.rpt_options.desc.select(this.m_nLastCRLF + 2, this.m_nLastCRLF + 3);
					}
				}
			}
			return super.handleEvent(event);
		}

		// Ctrl+key menu shortcuts
		if ((event.id == 401) && 
			(!this.menu_disabled) && ((event.modifiers & 0x2) == 2))
		{
			if (event.key == 1)
			{
				this.redraw_why = 1;
				this.main_menu_choice = 2;
				repaint();
			}
			else if (event.key == 3)
			{
				if (this.CritList.getSelectedIndex() != -1)
				{
					if (this.main_menu_choice != 3)
					{
						this.redraw_why = 1;
						this.main_menu_choice = 3;
						repaint();
					}
					copy_clicked();
				}
			}
			else if (event.key == 4)
			{
				if ((!this.doing_event) && (this.main_menu_choice == 2)) {
					new_dues_total();
				} else if (this.main_menu_choice == 4) {
					show_defaults_page();
				} else if (this.main_menu_choice == 5) {
					display_doc("Add_Functions.html");
				}
			}
			else if (event.key == 5)
			{
				this.redraw_why = 1;
				this.main_menu_choice = 3;
				repaint();
			}
			else if (event.key == 6)
			{
				this.redraw_why = 1;
				this.main_menu_choice = 0;
				repaint();
			}
			else if (event.key == 7)
			{
				if (this.main_menu_choice == 0)
				{
					if (group_selected())
						save_group_or_total(1);
				}
				else if (this.main_menu_choice == 2)
				{
					this.jsi.add_group();
				}
				else if ((this.main_menu_choice == 3) && 
					(change_enabled())) {
					edit_clicked();
				}
			}
			else if (event.key == 8)
			{
				this.redraw_why = 1;
				this.main_menu_choice = 5;
				repaint();
			}
			else if (event.key == 9)
			{
				if (this.main_menu_choice == 5) {
					display_doc("File_Functions.html");
				}
			}
			else if (event.key == 13)
			{
				if (this.main_menu_choice != 2)
				{
					this.redraw_why = 1;
					this.main_menu_choice = 2;
					repaint();
				}
				if (mand_group_enabled())
				{
					this.jsi.add_mandatory();
					repaint();
				}
			}
			else if (event.key == 14)
			{
				this.redraw_why = 1;
				this.main_menu_choice = 1;
				repaint();
				menu_NewLine_clicked();
			}
			else if (event.key == 15)
			{
				this.redraw_why = 1;
				this.main_menu_choice = 4;
				repaint();
			}
			else if (event.key == 16)
			{
				if (this.main_menu_choice == 0)
				{
					if (check_criteria_for_save())
					{
						this.print_selected = true;
						if (this.report_table != null)
							save_file();
						// For a named report, the criteria are only printed when the user is not
						// the owner; the owner goes to save as.
						if (bNAME != 0) {
							if (bOWNER != 0)
								print_criteria_only();
							else
								save_as_clicked();
						}
						else
							save_as_clicked();
					}
				}
				else if (this.main_menu_choice == 3)
				{
					if (this.cpBuffer.has_lines())
						this.cpBuffer.paste_lines();
				}
				else if (this.main_menu_choice == 4)
				{
					set_parameters();
				}
				else if (this.main_menu_choice == 5) {
					display_doc("Option_Functions.html");
				}
			}
			else if (event.key == 18)
			{
				if (this.main_menu_choice == 0)
				{
					if (check_criteria_for_save())
					{
						this.run_selected = true;
						// An admin running someone else's named report first tries to take
						// ownership; on failure report_table is cleared, which forces save as.
						if ((this.m_bReportAdmin) && (bNAME != 0) && (bOWNER != 0))
						{
							change_report_owner(1);
							if (this.bChangeReportOwnerFailed)
							{
								do_dialog("Change Report Owner", "Unable to change the report owner. You will be prompted to save the report with a different name");
								this.report_table = null;
							}

						}

						if (this.report_table != null)
							save_file();
						else
							save_as_clicked();
					}
				}
				else if (this.main_menu_choice == 2) {
					add_saved_criteria();
				} else if (this.main_menu_choice == 4) {
					set_report_options();
				} else if (this.main_menu_choice == 5) {
					show_report_info();
				}
			}
			else if (event.key == 19)
			{
				if (this.main_menu_choice != 0)
				{
					this.redraw_why = 1;
					this.main_menu_choice = 0;
					repaint();
				}
				if (check_criteria_for_save())
				{
					if ((this.m_bReportAdmin) && (bNAME != 0) && (bOWNER != 0))
					{
						change_report_owner(2);
						if (this.bChangeReportOwnerFailed)
						{
							do_dialog("Change Report Owner", "Unable to change the report owner. You will be prompted to save the report with a different name");
							this.report_table = null;
						}

					}

					if (this.report_table != null)
						save_file();
					else
						save_as_clicked();
				}
			}
			else if (event.key == 20)
			{
				if ((!this.doing_event) && (this.main_menu_choice == 2)) {
					// Gift totals are capped at 15 TOTAL lines.
					if (count_totals() < 15) {
						new_gift_total();
					}
				} else if (this.main_menu_choice == 0) {
					if (total_selected()) {
						save_group_or_total(2);
					}
				} else if (this.main_menu_choice == 5) {
					display_doc("Edit_Functions.html");
				}
			}
			else if (event.key == 21)
			{
				if ((!this.doing_event) && (this.main_menu_choice == 2)) {
					if (use_total_enabled()) {
						use_total();
					}
				} else if (this.main_menu_choice == 3) {
					if (this.CritList.getSelectedIndex() != -1) {
						cut_clicked(-1);
					}
				} else if (this.main_menu_choice == 5) {
					display_doc("Getting_Started_in_Reporting.html");
				}
			}
			else if (event.key == 22)
			{
				if (this.main_menu_choice != 0)
				{
					this.redraw_why = 1;
					this.main_menu_choice = 0;
					repaint();
				}
				if (check_criteria_for_save()) {
					save_as_clicked();
				}
			}
		}
		// The event is always passed on, but false is returned regardless of the result.
		super.handleEvent(event);

		return false;
	}

	int m_nShortLength = 243;
	public int m_nLastBlank = 0;
	public int m_nLastCRLF = 0;

	@Override
	public String getAppletInfo() {
		return "Name: VR\r\nAuthor: Sample Systems\r\nCreated with Microsoft Visual J++ Version 1.0";
	}

	public void show_message(String msg) 
	{
		getAppletContext().showStatus(msg);
	}

	Use_Total use_total;
	Rpt_Opts rpt_options;
	EditTotal etotal;
	public CopyBuffer cpBuffer;
	public JSI_File jsi;

	public String user_id;

	public String report_table;
	public String m_csOriginalReportName = null;
	public String report_owner;

	public boolean run_selected = false;
	public boolean print_selected = false;
	public boolean m_bImportFileChosen = false;
	public boolean doing_event;
	public boolean doing_total;
	boolean gift_total;
	public boolean new_total;
	public boolean adding_to_total;
	public boolean clearing_listbox = false;
	boolean menu_disabled = false;
	public boolean m_bReportAdmin = false;
	int total_line_edit;
	int add_pos;
	public int edit_type;
	int last_selected = -1;
	public String table_name;
	int redraw_why = 0;
	boolean bChangeReportOwnerFailed = false;
}
