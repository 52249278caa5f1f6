import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

public class VR extends Applet
	implements Runnable, ActionListener
{
	// Declarations
	public Main_Opts option_area;
	Use_Total use_total;
	SetParams params;
	Rpt_Opts rpt_options;
	RptInfo rpt_info;
	public String user_id;
    public String report_owner, original_report_owner=null;
	Toolkit myTk;
    Dimension screenSize;
    public int m_nUndoRow= -1;
    public String m_csOriginalReportName=null;

    public boolean doing_event;

	public List CritList = new List(6,false);
	public List PasteList = new List(6,false);
	public List PasteListFull = new List(6,false);
	int redraw_why = 0, main_menu_choice=2;
	int main_over_choice = 0, secondary_over_choice=0;
	Label labelWarning2 = new Label("");


	//////////////////
	// CLIPBOARD
  Label labelClipMsg1 = new Label("");
  Label labelClipMsg2 = new Label("");
  Button buttonClearClipboard = new Button("Clear Clipboard");
  Button buttonCancelClipboard = new Button("Cancel");
  Button buttonChangeImportFile = new Button("Choose Import File");
  public boolean m_bReportAdmin=false;
  public boolean m_bcustomReport=false;

  // height of the CritList
  int m_nShortLength= 243;
	//////////////////

	ImportFileLookup VRImportFile;

	public int category;
	public String report_name = "";
	public String report_table, original_report_table=null, report_type;
	public boolean run_selected, print_selected;
    String default_template_path;
	public JSI_File jsi;
	public CopyBuffer cpBuffer;
	public String user_report_options;
    public boolean m_bImportFileChosen=false;
    public String version = null;

    Template cfile;
    boolean menu_disabled = false;
    public boolean m_bAllowCopyPaste= false;
    public boolean m_bChartOfAccountsCriteria= false, m_bClipBoardClickedOn= false;
    boolean bChangeReportOwnerFailed = false;



	@Override
    public boolean mouseDown(Event evt, int x, int y)
	{
		int i, m;
        boolean bIsAdmin=true,BIsCustomized=false;


		// bIsAdmin stays true when report_owner differs from user_id, and also when either is
		// null, since the exception is swallowed before the else branch runs.
		try
		{
			if (report_owner.compareTo(user_id) != 0)
				bIsAdmin=true;
			else
				bIsAdmin=false;
		}
		catch (Exception e){}
		// BIsCustomized is true only for a non-null, non-empty m_csOriginalReportName.
		try
		{
			if (m_csOriginalReportName.length()>0)
				BIsCustomized=true;
		} catch (Exception e){}

		i = 10;

		// Checked after the flags above; a disabled menu still consumes the click.
		if (menu_disabled == true)
			return (true);

		// top row: main menu
		if (y >= 10 && y <= 29 && x >= 10 && x <= (465-5))
		{
			// Menu cells are 75 pixels wide starting at x=10, so x=160 passes 10 and 85 and stops
			// at m=2. x=460 falls past the last cell (385 to 459) and leaves m at 6, which matches
			// no case below.
			for (m = 0; m < 6 && (x < i || x >= (i + 75)); ++m)
				i += 75;

			if (main_menu_choice != m)
			{
				redraw_why = 1;
				main_menu_choice = m;
				repaint();
			}
			if (m == 1)
			{
				menu_NewLine_clicked();
			}
			return (true);
		}
		// second row: items of the chosen main menu
		else if (y > 29 && y <= 49 && x >= 10 && x <= (465-5))
		{
			for (m = 0; m < 6 && (x < i || x >= (i + 75)); ++m)
				i += 75;
			switch (main_menu_choice)
			{
				case 2:
					switch (m)
					{
						case 0:
							if (mand_group_enabled())
							{
								jsi.add_mandatory();
								repaint();
							}
							break;
						case 1:
							jsi.add_group();
							break;
						case 2:
							// Gift and dues totals are capped at 15 criteria lines in all.
							if (!doing_event && count_totals() < 15)
								new_gift_total();
							break;
						case 3:
							if (!doing_event && count_totals() < 15)
								new_dues_total();
							break;
						case 4:
							if (!doing_event && use_total_enabled())
								use_total();
							break;
						case 5:
                            add_saved_criteria();
                            break;
                    }
					break;
				case 0:
					switch (m)
					{
						case 0:
							if (check_criteria_for_save())
							{
								// If the owner change fails, clearing report_table sends the save
								// through save_as_clicked so a new name is asked for.
								if (m_bReportAdmin && BIsCustomized && bIsAdmin)
								{
									change_report_owner(3);
									if (bChangeReportOwnerFailed)
									{
										do_dialog("Change Report Owner", "Unable to change the report owner. You will be prompted to save the report with a different name");
										report_table = null;
									}

								}
								if (report_table != null)
								{
									save_file();
								}
								else
								{
									save_as_clicked();
								}
							}
							break;
						case 1:
							if (check_criteria_for_save())
							{
								save_as_clicked();
							}
							break;
						case 2:
							if (group_selected())
								save_group_or_total(1);
							break;
						case 3:
							if (total_selected())
								save_group_or_total(2);
							break;
						case 4:
							if (check_criteria_for_save())
							{
								print_selected = true;
								if (report_table != null)
								{
									save_file();
								}
								else
								{
										if (BIsCustomized && bIsAdmin)
											print_criteria_only();
										else
										{
											save_as_clicked();
										}
								}
							}
							break;
						case 5:
							if (check_criteria_for_save())
							{
								run_selected = true;
								if (m_bReportAdmin && BIsCustomized && bIsAdmin)
								{
									change_report_owner(4);
									if (bChangeReportOwnerFailed)
									{
										do_dialog("Change Report Owner", "Unable to change the report owner. You will be prompted to save the report with a different name");
										report_table = null;
									}
								}
								if (report_table != null)
								{
									save_file();
								}
								else
								{
									save_as_clicked();
								}
							}
							break;
					}
					break;
				case 3:
					switch (m)
					{
						case 0:
							if (change_enabled())
								edit_clicked();
							break;
						case 1:
							if (m_bClipBoardClickedOn && numberOfClickedRows()>0) {
							    CopyToClipboard(true);
							}
							else if (CritList.getSelectedIndex() !=  -1)
								cut_clicked(-1);
							break;
						case 2:
							if (m_bClipBoardClickedOn && numberOfClickedRows()>0)
							    CopyToClipboard(false);
							else if (CritList.getSelectedIndex() !=  -1)
								copy_clicked();
							break;
						case 3:
							// A non-empty PasteList means the buffer is rebuilt from
							// PasteListFull, whose items are the ones actually pasted.
							if (PasteList.getItemCount() > 0)
							{
								cpBuffer.reset();
								for (int ii=0; ii < PasteListFull.getItemCount(); ii++)
									cpBuffer.addline(PasteListFull.getItem(ii));
							}
							if (cpBuffer.has_lines())
							{
								// Resetting after pasting leaves the buffer empty, so a second
								// Paste does nothing unless PasteList refills it.
								cpBuffer.paste_lines();
								cpBuffer.reset();
							}
							break;
						case 4:
							if (m_bClipBoardClickedOn)
							{
							    TurnClipboardOff();
							}
							else if (m_bAllowCopyPaste && doing_event ==  false)
							{
							    m_bClipBoardClickedOn=true;
							    labelClipMsg1.setText("Click Criteria lines, then click Cut or Copy.");
							    labelClipMsg2.setText("Click Clear Clipboard to empty, or Cancel to end.");
							    buttonClearClipboard.setVisible(true);
							    buttonCancelClipboard.setVisible(true);
							    buttonChangeImportFile.setVisible(false);
							    labelWarning2.setAlignment(Label.LEFT);
							    labelWarning2.setBounds(10, 167+m_nShortLength+40, 505, 15);
							    labelWarning2.setText("Hint: To cut/copy multiple lines at once, click the first and last to cut/copy all inclusive.");
							   	MaintainClipboardTable(2,"");
							    // Multiple mode lets several criteria lines stay selected while
							    // the clipboard is on; TurnClipboardOff handles leaving this mode.
							    CritList.setMultipleMode(true);
							}
							break;
						case 5:
							if (m_nUndoRow > -1)
								undoLastStep();
							break;
					}
					break;
				case 4:
					switch (m)
					{
						case 0:
							set_report_options();
							break;
						case 1:
							set_parameters();
							break;
						case 2:
							show_defaults_page();
							break;
					}
					break;
				case 5:
					switch (m)
					{
						case 0:
							show_report_info();
							break;
						case 1:
							display_doc("Getting_Started_in_Reporting.html");
							break;
						case 2:
							display_doc("File_Functions.html");
							break;
						case 3:
							display_doc("Add_Functions.html");
							break;
						case 4:
							display_doc("Edit_Functions.html");
							break;
						case 5:
							display_doc("Option_Functions.html");
							break;
					}
					break;
			}
			return (true);
		}
		return (true);
	}

	boolean isover_main = false, isover_secondary = false;

	@Override
    public boolean mouseMove(Event evt, int x, int y)
	{
		int i, m;
		if (y < 10 || y > 49 || x < 10 || x > 465-5)
		{
			if (isover_main)
			{
				isover_main = false;
				redraw_why = 2;
				repaint();
                return true;
			}
			else if (isover_secondary)
			{
				if (y <  29 || y > 49 || x < 10 || x > 465 - 5)
				{
					isover_secondary = false;
					redraw_why = 3;
					repaint();
					return true;
				}
			}
			else if (!isover_secondary && (y <  29 || y > 49 || x < 10 || x > 465 - 5))
				return true;
		}
		// Past the block above, the cursor is inside the two menu rows.
		i = 10;
		if (y < 29)
		{
			for (m = 0; m < 6 && (x < i || x >= (i + 75)); ++m)
				i += 75;
			// The same cell under the cursor needs no repaint; m=6 always repaints.
			if (m < 6 && isover_main)
			{
				if (main_over_choice ==  m)
					return (true);
			}
			isover_main = true;
			main_over_choice = m;
			redraw_why = 2;
			if (isover_secondary)
			{
				// Moving straight from one row to the other uses redraw_why 0 instead of the
				// single-row codes.
				redraw_why = 0;
			}
			isover_secondary = false;
			repaint();
			return (true);
		}
		else
		{
			for (m = 0; m < 6 && (x < i || x >= (i + 75)); ++m)
				i += 75;
			if (m < 6 && isover_secondary)
			{
				if (secondary_over_choice ==  m)
					return (true);
			}
			isover_secondary = true;
			secondary_over_choice = m;
			redraw_why = 3;
			if (isover_main)
			{
				redraw_why = 0;
			}
			isover_main = false;
			repaint();
			return (true);
		}
	}

	@Override
    public boolean mouseExit(Event evt, int x, int y)
	{
		if (isover_main)
		{
			isover_main = false;
			redraw_why = 2;
			repaint();
			return (true);
		}
		else if (isover_secondary)
		{
			isover_secondary = false;
			redraw_why = 3;
			repaint();
			return (true);
		}
		return (true);
	}

	private boolean change_enabled()
	{
		if (CritList.getSelectedIndex() !=  -1)
		{
			// Every item must be at least 5 characters long, or substring throws; the first five
			// mark the line kind (GROUP, MANDA, TOTAL).
			if (CritList.getSelectedItem().substring(0, 5).equals("GROUP")
					|| CritList.getSelectedItem().substring(0, 5).equals("MANDA"))
				return (false);
			return (true);
		}
		else
			return (false);
	}

	private boolean group_selected()
	{
		int s;

		s = CritList.getSelectedIndex();
		if (s !=  -1)
		{
			if (CritList.getSelectedItem().substring(0, 5).equals("GROUP")
					|| CritList.getSelectedItem().substring(0, 5).equals("MANDA"))
			{
				// Saving a group needs a next line that exists and is neither GROUP nor TOTAL.
				if (CritList.getItemCount() > (s + 1) &&
						!CritList.getItem(s + 1).substring(0, 5).equals("GROUP") &&
						!CritList.getItem(s + 1).substring(0, 5).equals("TOTAL"))
					return (true);
			}
		}
		return (false);
	}

	private boolean total_selected()
	{
		int i;

		i = CritList.getSelectedIndex();
		if (i !=  -1)
		{
			if (CritList.getSelectedItem().substring(0, 5).equals("TOTAL"))
				return (true);
		}
		return (false);
	}

	private boolean mand_group_enabled()
	{
		if (CritList.getItemCount() ==  0)
		{
			return true;
		}
		else
		{
			// Only a MANDA line at index 0 blocks adding another mandatory line.
			if (CritList.getItem(0).substring(0, 5).equals("MANDA"))
				return false;

			return true;
		}
	}

	public boolean use_total_enabled()
	{
		boolean bresult=false;
		for (int i=0; i < CritList.getItemCount(); i++)
		{
			if (CritList.getItem(i).substring(0, 5).equals("TOTAL"))
			{
				bresult=true;
				break;
			}
		}
		return (bresult);
	}

	/**
	 * update method
	 */

	@Override
    public void update(Graphics g)
	{

		// Calling paint directly skips the background clear that the default Component.update does
		// first.
		paint(g);

	}


	private void remove_add_menu()
	{
		disable_menu();
		option_area.setVisible(false);
	}


	private void show_screen()
	{
		doing_event = false;
		CritList.setBackground(Color.white);
		PasteList.setBackground(Color.white);
		try
		{
			option_area.build();
		}
		catch (Exception e){}

		myTk = Toolkit.getDefaultToolkit();
		screenSize = myTk.getScreenSize();


		if (!(report_name == null))
			if (!report_name.equals("Custom Query")
					&& !report_name.equals("Custom Profile")
					&& !report_name.equals("Custom Event"))
				get_report_information();

		get_report_path(0);
		version = "main";
		get_report_path(2);
		get_report_path(3);

		// Defaults are written only when the options table cannot be read; user_report_options
		// must be set by one of the two.
		if (!read_report_options_table())
			write_default_report_options();

		if (m_bChartOfAccountsCriteria == false)
		{
		    // Position 380 holds the copy/paste flag; a string of 380 characters or fewer leaves
		    // copy/paste off.
		    if (user_report_options.length() > 380)
		    {
		        if (user_report_options.charAt(380)=='Y')
		            if (m_bChartOfAccountsCriteria == false)
		                if (doing_event ==  false)
		                    m_bAllowCopyPaste=true;
		    }
		}

		// quotes are doubled so the user name cannot end the SQL literal
		String strCount = "select user_mill_admin from userlist " + "where upper(user_name) = upper('"
				+ (user_id == null ? null : user_id.replace("'", "''")) + "')";
		call_execute_statement(strCount, 3);

		load_relations();


		// report_name must be non-null here or equals throws; report_name and the table are
		// cleared afterwards so a later save goes through Save As.
		if (report_name.equals("Custom Query") || report_name.equals("Custom Profile"))
		{
			category = 0;
			report_name = null;
			report_table = null;
			original_report_table = null;
			original_report_owner = user_id;
			report_owner = user_id;
			// Needs user_report_options to be at least 55 characters long.
			option_area.set_options(user_report_options.substring(51, 52),
			    user_report_options.substring(54, 55),user_report_options.substring(53, 54));
			m_bcustomReport = true;

			// Set Report Options defaults
			rpt_options.set_defaults();

		}
		else
			if (report_name.equals("Custom Event"))
			{
				// Custom Event differs from the other custom reports only in setting doing_event,
				// which later keeps the clipboard controls hidden.
				doing_event = true;
				category = 0;
				report_name = null;
				report_table = null;
				report_owner = user_id;
				original_report_table = null;
				original_report_owner = user_id;
				option_area.set_options(user_report_options.substring(51, 52),
				        user_report_options.substring(54, 55),user_report_options.substring(53, 54));
				m_bcustomReport = true;
				// Set Report Options defaults
				rpt_options.set_defaults();
			}

		if (category ==  8)
			doing_event = true;

		addPosition(option_area, 10, 55,505,108);


		// /////////////////////////////////////////////////////////
		// Reading Report Template File/////////////////////////////
		// /////////////////////////////////////////////////////////

		try
		{
			option_area.place_list_boxes();
			if (!(report_table == null))
			{
				// The originals are recorded before reading so later code keeps the name and owner
				// the report was opened with.
				original_report_table = report_table;
				original_report_owner = report_owner;
				show_message("Reading the report");
				if (Read_JSI_File(1))
				{
					option_area.set_title();
					option_area.set_odd_options();
					jsi.show();
				}
			}
			else
			{
				Read_JSI_File(0);
			}
		}
		catch (Exception e)
		{
		}

		if ((report_type != null))
		{
			if (report_type.equals("Template"))
			{
				// A template is never saved over; clearing the name and table forces a new name.
				report_name = null;
				report_table = null;
				report_owner = user_id;
				option_area.set_template_path(default_template_path,category);
			}
		}

		cfile.init_table_list();
		option_area.load_report_list();
		option_area.set_report();
		// With m_nShortLength 243, CritList spans y 167 to 410; the clipboard rows sit at 420, 435
		// and 450, and PasteList starts at 470 with height 162 (243 * .67 truncated).
		addPosition(CritList,10,167,505,m_nShortLength);
		addPosition(labelClipMsg1, 10,167+m_nShortLength+10,280, 15);
		addPosition(buttonClearClipboard, 295,167+m_nShortLength+10,110, 20);
		addPosition(buttonCancelClipboard, 410,167+m_nShortLength+10,110, 20);
		addPosition(labelClipMsg2, 10,167+m_nShortLength+25,280, 15);
		addPosition(labelWarning2, 10,167+m_nShortLength+40,260, 15);
		addPosition(buttonChangeImportFile, 295,167+m_nShortLength+38,110, 18);
		buttonClearClipboard.setVisible(false);
		buttonCancelClipboard.setVisible(false);

		addPosition(PasteList,10,167+m_nShortLength+60,505, (int)(m_nShortLength*.67));
		if (m_bAllowCopyPaste && doing_event ==  false)
		{
			MaintainClipboardTable(3,"");
		}
		else
		{
		    labelClipMsg1.setVisible(false);
		    labelClipMsg2.setVisible(false);
		    buttonClearClipboard.setVisible(false);
		    buttonCancelClipboard.setVisible(false);
		    PasteList.setVisible(false);
		}

		if (!(report_name == null))
		{
			rpt_info.get_ExpressReport_information();
			if (rpt_info.listExpress.getItemCount() > 0 &&
			        !(rpt_info.listExpress.getItem(0).compareTo("(none)") ==  0))
			{
			}
		}

		int m_nCalcHite=m_nShortLength;
		if (m_bAllowCopyPaste && doing_event ==  false)
		    m_nCalcHite+=(int)(m_nShortLength*.67);

		// import file name stored in the report header
		String m_csScanPath= jsi.headers[1].substring(467,722).trim();
		String m_csVRImage="";
		if (m_csScanPath.length() > 0)
		{
			int m_nSlash=0;
			if ((m_nSlash=m_csScanPath.lastIndexOf("\\")) > -1)
				VRImportFile.set_text_string(m_csScanPath.substring(m_nSlash+1));
			else
				VRImportFile.set_text_string(m_csScanPath);
		}

		// An import file counts as chosen only when its text contains a dot.
		if (VRImportFile.get_text_string().indexOf(".") > -1)
		{
		    m_bImportFileChosen= true;
	        setlabelWarning2(true);
		}
		else
		{
		    setlabelWarning2(false);
		}
		labelWarning2.setAlignment(Label.RIGHT);

		showLabels(1);

	    params.prepare();
	}
}
