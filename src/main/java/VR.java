import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Runnable so start can run the image wait and screen set-up on a thread of its own;
 * ActionListener serves only the two clipboard buttons that init registers.
 */
public class VR extends Applet implements Runnable, ActionListener {
	private static final long serialVersionUID = -5299734515702416556L;
	/**
	 * Passed to save_group_or_total, which hands it to saveas.set_category; SAVE_GROUP comes from
	 * the Save Group item or Ctrl+G on the File menu, SAVE_TOTAL from Save Total or Ctrl+T.
	 */
	public static final int SAVE_GROUP = 1;
	public static final int SAVE_TOTAL = 2;
	public static final String FFB_NAME = "The Foundation Fighting Blindness";
	/**
	 * Holds the three step images registered in init under ids 1 to 3; run waits on it and stops
	 * without building the editor if any image failed to load.
	 */
	MediaTracker tracker = new MediaTracker(this);
	private Thread m_thread;
	private Thread m_sleep_thread;
	Toolkit myTk;
	Dimension screenSize;
	/**
	 * Shared message box: do_dialog disables the applet, fills and centres this dialog, and killme
	 * hides it and enables the applet again.
	 */
	MyDialog mydialog;
	/**
	 * Frame found by walking up the parents in init; it owns the message dialog and the
	 * import-file dialog.
	 */
	public Frame theParent;

	/**
	 * Visible criteria list. Each row is the first 149 characters of the full line held in jsi,
	 * and row i matches jsi.get_line(i), so checks read columns from jsi while selection and
	 * counts come from this list. It is in multiple-select mode only while clipboard mode is on.
	 */
	public List CritList = new List(6,false);
	/**
	 * Clipboard rows as displayed, cut to 149 characters; PasteListFull keeps the complete line at
	 * the same index, and the code clears and fills the two together so indexes stay aligned.
	 */
	public List PasteList = new List(6,false);
	public List PasteListFull = new List(6,false);	//The full text of it for if the user clicks on it
	public List listCrystalParams = new List(10,false);
	public List listCrystalParamDefaults = new List(10,false);

	public Label[] labelDesc = new Label[150];
	public Choice[] choiceDefaults = new Choice[50];
	public TextField[] textValues = new TextField[50];
	
	Label labelWarning1 = new Label("");
	Label labelWarning2 = new Label("");
	Label labelWarning3 = new Label("");
	Label labelClipMsg1 = new Label("");
	Label labelClipMsg2 = new Label("");
	Label labelClipMsg3 = new Label("");

	Button buttonClearClipboard = new Button("Clear Clipboard");   // this button allows them to clear the clipboard
	Button buttonCancelClipboard = new Button("Cancel");  // this button allows them to turn off the clipboard
	Button buttonChangeImportFile = new Button("Choose Import File");  // this button allows the user to choose another Import File

	public Main_Opts option_area;
	Use_Total use_total;

	public Compare editline;
	SetParams params;
	Defaults rpt_defs;
	Rpt_Opts rpt_options;
	RptInfo rpt_info;
	GetCategory report_category;
	GetGroup report_group;
	Template cfile;
	
	EditTotal etotal;
	LoadCriteria load_crit;
	ImportFileLookup VRImportFile;
	public SaveAs saveas;
	public Save save_screen;
	public SaveCrit save_crit;
	public CopyBuffer cpBuffer;
	public JSI_File jsi;
	
    public String user_id;
	
	public String report_name = "";
	public String report_table;
	/**
	 * Table name read by Read_JSI_File, kept even after report_table is cleared for a user who is
	 * not the owner; mouseDown and handleEvent treat a non-empty value as a customized report.
	 */
	public String m_csOriginalReportName = null;
	public String report_type;
	public String user_report_options;
	public String group;
	public String report_owner;
	/**
	 * Name the report was opened under; showLabels compares report_name with it to decide whether
	 * the express-report information must be read again.
	 */
	public String m_csSaveReportName = "";
	public String parentCodeBase = "";
	/**
	 * Server path that get_report_path(3) builds by appending characters to this empty start;
	 * m_csImportFilePath is derived from it.
	 */
	public String m_csInternetPath = "";
	public String m_csImportFilePath = "";
	public String m_csImportFileFullName = "";
	public String original_report_owner = null;
	public String original_report_table = null;
	public String m_csLookupTable = "";
	public String m_csFieldNumber = "";
	/**
	 * Background colour parameter as six hex digits; stringToColor turns it into the applet,
	 * sub-screen and disabled-menu colour.
	 */
	public String m_csBackground = "";
	/**
	 * Table column of the first data line read by Read_JSI_File; cut_clicked empties it once the
	 * last criteria line is removed.
	 */
	public String stringAnyTable = "";
	public String m_csBaseName = "";
	public String m_csImportLabel = "Import File.  Click Here to choose.";
    String default_report_path;
    String default_import_path;
    String default_template_path;
    String default_export_path;	
	
	public String institution = "";
	public String version = null;
	public String size = null;
	public String m_csReportTableName = "";
	/**
	 * Receives the last reply line of call_execute_statement when it is called with type 2.
	 */
	public String m_csInsertCheck = "";
	/**
	 * Reply of the admin-flag query made in show_screen with type 3; change_report_owner gives
	 * copied tables to dbo when its first character is '1'.
	 */
	public String m_csAdmin = "";
	public int category;
	/**
	 * Positions in the report description text of the last blank typed and of the start of the
	 * current wrapped line; handleEvent keeps them across key releases to decide where a line
	 * break goes.
	 */
	public int m_nLastBlank = 0;
	public int m_nLastCRLF = 0;
	/**
	 * Index of the newest undo entry in myUndo, -1 when there is nothing to undo; the Undo item is
	 * grey and ignored at -1.
	 */
	public int m_nUndoRow = -1;
	/**
	 * Rows found in the server clipboard table by MaintainClipboardTable mode 3 at start-up; it
	 * lets the Clipboard item be enabled even when the criteria and paste lists are empty.
	 */
	public int m_nClipboardRowCount = 0;
	
	/**
	 * Undo entry kinds kept in UndoBuffer.nMode: an insert is undone by removing the line, a
	 * delete by adding csLine back, an edit by replacing the line with csLine.
	 */
	public static final int INSERT_UNDO = 0;
	public static final int DELETE_UNDO = 1;
	public static final int EDIT_UNDO = 2;

	/**
	 * Set by get_report_path(0) from the database-kind column; when false, change_report_owner
	 * qualifies table names with the millreports database and may make dbo the owner.
	 */
	public boolean oracle = false;
	/**
	 * Set just before a save from the Run or Print items; after a successful save, save_file and
	 * saveas_save_file go to the run or print page instead of showing the save result, and they
	 * clear both flags when they do not.
	 */
	public boolean run_selected = false;
	public boolean print_selected = false;
	/**
	 * Read by save_done: with m_bNewReportName, a completed save under a new name reloads the
	 * editor page for that name.
	 */
	public boolean m_bSaved = false;
	/**
	 * Set when the Save As chain starts, so save_done knows the report may have a new name.
	 */
	public boolean m_bNewReportName = false;
	public boolean m_bNewReportPath = false;
	/**
	 * True once an import file name containing a dot is known; setlabelWarning2 then shows the
	 * name and offers to modify it.
	 */
	public boolean m_bImportFileChosen = false;
	/**
	 * Event criteria mode, set for the Custom Event report and for category 8; it disables totals,
	 * copy/paste and the clipboard controls, and makes check_criteria_for_save skip the group
	 * checks.
	 */
	public boolean doing_event;

	/**
	 * Total-editing state shared by the Add, Edit and total screens: doing_total while a total's
	 * lines are edited, new_total until a new total's heading is written, adding_to_total when New
	 * Line was used on a TOTAL line, and gift_total choosing gifts over dues. done_criteria,
	 * action(Panel) and done_total read them to pick the next screen.
	 */
	public boolean doing_total;
	boolean gift_total;
	public boolean new_total;
	public boolean adding_to_total;
	
	public boolean clearing_listbox = false;
	boolean isover_main = false;
	boolean isover_secondary = false;
	boolean menu_disabled = false;
	/**
	 * Written by init on the browser thread and polled by run on the worker thread; volatile makes
	 * the change visible to that loop.
	 */
	volatile boolean bDoneInit = false;
	public boolean m_fAllLoaded = false;
	/**
	 * Turned on in show_screen when the user options allow it and the criteria are neither
	 * chart-of-accounts nor event criteria; it enables the Clipboard item and the clipboard
	 * controls.
	 */
	public boolean m_bAllowCopyPaste = false;
	/**
	 * Criteria limited to the chart_of_accounts table: New Line opens that template, and the
	 * group, mandatory and total items are greyed.
	 */
	public boolean m_bChartOfAccountsCriteria = false;
	/**
	 * Clipboard mode: CritList takes multiple selections and Cut or Copy go through
	 * CopyToClipboard, which also writes rows to the server clipboard.
	 */
	public boolean m_bClipBoardClickedOn = false;

	public boolean bDup = false;
	public boolean bReportNameExists = false;
	/**
	 * Set from the first character of the GetReportAdmin reply; with a customized report owned by
	 * someone else, Save and Run first move the report to the current user.
	 */
	public boolean m_bReportAdmin = false;
	public boolean m_bcustomReport = false;
	public boolean m_bNewReport = false;
	
	public Image step1;
	public Image step2;
	public Image step3;

	/**
	 * Index of the TOTAL heading being edited; finished_total replaces the line there and rewrites
	 * the include lines after it.
	 */
	int total_line_edit;
	/**
	 * Working index in the criteria: where New Line inserts and which line Change, Copy or Cut
	 * acts on. done_criteria writes at it and advances it past each line it adds.
	 */
	int add_pos;
	/**
	 * 1 for a new line and 2 when changing an existing one; done_criteria deletes the old line
	 * first at 2 and sets it back to 0 when done.
	 */
	public int edit_type;
	/**
	 * Scratch lists filled by editline.return_list for list comparisons; done_criteria pairs value
	 * i with code i, and uses the code only when i is below the code list's count.
	 */
	List value_list = new List(10,false);
	List code_list = new List(10,false);
	/**
	 * Last index selected in CritList; a selection event on the same index deselects it, so a
	 * second click clears the selection.
	 */
	int last_selected = -1;
	URL url;
	public String table_name;
	/**
	 * tablenames[0] is the table New Line opens when the criteria are not event or
	 * chart-of-accounts criteria.
	 */
	public String tablenames[] = new String[100];
	/**
	 * Display names for the custombio and customprospect tables, read by get_custom_table_names
	 * and used by get_verbose_table.
	 */
	public String CustomTableNames[] = new String[2];
	/**
	 * Attributes of the field being added or changed, set by set_main_fields or edit_clicked and
	 * written into the line by done_criteria; const_flag also picks which corebio template action
	 * opens and is 'T' while total lines are added.
	 */
	String fieldname,fieldlen,fieldtype,
		lookup_table,compare_type,disptype,
		const_flag = " ";

	/**
	 * Calendar switch read from column 576 and passed to the comparison editor; done_criteria
	 * writes it back as '1' or '0'.
	 */
	boolean use_calendar;
	int nullable;
	/**
	 * Height of CritList in pixels; show_screen lays out the clipboard labels, buttons, import
	 * label and PasteList below it from this value, and get_report_path(2) sets it to 360 or 160.
	 */
	int m_nShortLength = 243;

	public static final int _ROW_LIMIT = 2050;
	public String descripts[] = new String[20];
	public String parameters[] = new String[20];
	/**
	 * How much paint draws: 0 and 1 draw both rows with their cell backgrounds, 2 draws only the
	 * top row's labels, and 3 only the second row's labels. Hover changes use 2 or 3 to avoid
	 * repainting the whole bar.
	 */
	int redraw_why = 0;
	/**
	 * Open main item, matching the six 75-pixel cells: 0 File, 1 New Line, 2 Add, 3 Edit, 4
	 * Options, 5 Help. It starts on Add.
	 */
	int main_menu_choice = 2;
	/**
	 * Cells under the mouse in the top and second rows; isover_main and isover_secondary tell
	 * whether the hover highlight applies.
	 */
	int main_over_choice = 0;
	int secondary_over_choice = 0;

	boolean bChangeReportOwnerFailed = false;
	private static final String CHANGE_REPORT_OWNER_FAIL_MSG = "Unable to change the report owner. You will be prompted to save the report with a different name";
	/**
	 * Parallel lists whose index 0 is the Selected Constituent entry with code RESERV, added by
	 * load_relations; done_criteria looks the relationship text up by the index soptnlit.
	 */
	public java.util.Vector<String> relvals = new java.util.Vector<String>(); // Relationship values
	public java.util.Vector<String> relcodes = new java.util.Vector<String>(); // Relationship codes

	/**
	 * Undo stack of preallocated entries filled in init; addUndoRow writes at the incremented
	 * m_nUndoRow and undoLastStep reads the top and decrements it.
	 */
	public UndoBuffer myUndo[] = new UndoBuffer[10250];

	
	
	/**
	 * The command is the button label, compared after trimming: Cancel leaves clipboard mode,
	 * Clear Clipboard empties it.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if(command.trim().equals("Cancel")){
			TurnClipboardOff();
		}

		else if(command.trim().equals("Clear Clipboard")){
			// Mode 0 deletes the server rows and empties both paste lists; the copy buffer is then
			// emptied too, so Paste turns grey.
			MaintainClipboardTable(0, "");
			cpBuffer.reset();			
		}
	}
	

	/**
	 * Creates the worker only when none is held, so the call from init and a later call from the
	 * browser start run once.
	 */
	public void start() {
		if(m_thread == null)
		{
			m_thread = new Thread(this);
			m_thread.start();
		}
	}

	public void stop() {
		if(m_thread != null)
		{
			m_thread = null;
		}
	}

	/**
	 * Worker body: wait for the step images, wait for init to finish, then build the screen once
	 * with show_screen. Exceptions anywhere are dropped.
	 */
	public void run() {
		try
		{
			if (!m_fAllLoaded)
			{
				repaint();
				try {
					// Blocks until each tracked image has loaded or failed.
					tracker.waitForAll();
					if(tracker.isErrorAny()){
						m_fAllLoaded = false;
						repaint();
					}					
					else
						m_fAllLoaded = true;
				}
				catch (InterruptedException err) {
					System.out.println("Error: "+err.toString());
				}
				
				// Without the images the thread gives up and show_screen is not run, so the editor
				// stays unbuilt.
				if(!m_fAllLoaded)
				{
					stop();
					return;
				}

			}

			// wait until initialization has finished
			while(!bDoneInit)
			{
				try{
					// Polls every 500 ms through sleepThread until init sets bDoneInit; an
					// interrupt only leads to another poll.
					sleepThread();
				}
				catch(InterruptedException e){
				}
			}

			try{
				// Builds the whole editor; an exception from it is dropped, leaving the screen as
				// far as it got.
				show_screen();
			}
			catch(Exception e){
			}

			this.repaint();
		}
		
		catch(Exception e){
			
		}
		
	} // end of run()


	/**
	 * Prints a trace line, then pauses the calling thread for half a second.
	 */
	public void sleepThread() throws InterruptedException{
		System.out.println("sleep");
		Thread.sleep( 500 );
	}

	
	/**
	 * Sets menu_disabled so paint covers the menu with the background colour and mouseDown and the
	 * Ctrl shortcuts ignore input; each return method clears it again.
	 */
	private void disable_menu(){
		menu_disabled = true;
		this.repaint();
	}
	

	/**
	 * Converts a hexadecimal color string (RRGGBB) to a java Color object;
	 * returns white if it cannot be parsed.
	 */
	public Color stringToColor(String c) {
		int r = 0xFF;
		int g = 0xFF;
		int b = 0xFF;

		try {
			// Only the first six characters are read as hexadecimal pairs, e.g. "1A2B3C" gives
			// (26, 43, 60). A null, shorter or non-hexadecimal string gives white.
			r = Integer.parseInt(c.substring(0, 2), 16);
			g = Integer.parseInt(c.substring(2, 4), 16);
			b = Integer.parseInt(c.substring(4, 6), 16);
		} catch (RuntimeException e) {
			return (new Color(0xFF, 0xFF, 0xFF)); // White
		}

		return new Color(r, g, b);
	}




	/**
	 * Number of selected rows; in clipboard mode, where multiple selection is on, it can be more
	 * than one.
	 */
	public int numberOfClickedRows()
	{
	   int numberOfRows;
	    numberOfRows = CritList.getSelectedIndexes().length;
	   return numberOfRows;
	}

	/**
	 * Leaves clipboard mode: clears the messages, hides the clipboard buttons, restores the
	 * import-file label, empties the local paste lists and returns CritList to single selection.
	 * Rows on the server are kept.
	 */
	public void TurnClipboardOff(){
		m_bClipBoardClickedOn = false;
		labelClipMsg1.setText("");
		labelClipMsg2.setText("");
		buttonClearClipboard.setVisible(false);
		buttonCancelClipboard.setVisible(false);
		setlabelWarning2(true);
		PasteList.removeAll();
		PasteListFull.removeAll();
		CritList.setMultipleMode(false);		
	}

	/**
	 * Draws the menu bar between x 10 and 515: the top row holds six main items, the second row
	 * the items of main_menu_choice. A label is white, yellow when hovered, black on a bluish cell
	 * when it is the open main item, and grey when its action is unavailable; one letter is
	 * underlined as its Ctrl shortcut.
	 */
	public void paint(Graphics g) {

		try {

			// Metrics of the 10-point Dialog font, used only to size the underlines, e.g. from x
			// to x plus the width of 'F'.
			FontMetrics fm = getFontMetrics(new Font("Dialog", Font.PLAIN, 10));

			// While a sub-screen is open the menu area is covered with the background colour and
			// only the child components are painted.
			if (menu_disabled) {

				g.setColor(stringToColor(m_csBackground));

				g.fillRect(9, 9, 515, 49);

				super.paint(g);

				return;
			}

			// Values 0 and 1 repaint the cell backgrounds and frame; 2 and 3 draw labels over what
			// is already there.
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

			// Value 3 leaves the top row untouched and draws only the second row.
			if (redraw_why != 3) {

				g.drawString("F", 15, 24);

				// The open main item gets the bluish cell, matching the second row, and black
				// text.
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

				// Underlines the first letter, the Ctrl shortcut that opens this menu.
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

			// Value 2 is a hover change in the top row, so drawing stops after it and the flag is
			// reset.
			if (redraw_why == 2) {

				redraw_why = 0;

				return;
			}

			// Second-row labels for the open menu; the grey conditions mirror the tests mouseDown
			// applies before acting.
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

				// Underlines the 'v': from the width of "Sa" to the width of "Sav", marking the
				// Ctrl+V shortcut.
				g.drawLine((90 + fm.stringWidth("Sa")),
						46,
						(90 + fm.stringWidth("Sav")),
						46);

				// Grey unless the selection is a group heading with content; mouseDown and Ctrl+G
				// use the same group_selected test.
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

				// Totals are capped at 15 and are unavailable for event or chart-of-accounts
				// criteria.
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

				// Use Total needs at least one TOTAL line to compare against.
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

				// Cut and Copy are grey when nothing is selected, in single or multiple mode.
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

				// Paste is live when the copy buffer has lines or the paste list has rows.
				if (!cpBuffer.has_lines()
						&& PasteList.getItemCount() == 0)

					g.setColor(Color.gray);

				else if (secondary_over_choice == 3 && isover_secondary)

					g.setColor(Color.yellow);

				else

					g.setColor(Color.white);

				g.drawString("Paste", 240, 44);

				g.drawLine(240, 46, (240 + fm.charWidth('P')), 46);

				// Clipboard needs copy/paste allowed, no event criteria, and at least one row in
				// the criteria, the paste list or the server clipboard.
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

				// Undo is grey when the undo stack is empty.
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

			// Resetting redraw_why here makes the next plain repaint draw everything.
			g.setColor(Color.black);

			redraw_why = 0;

		} catch (Exception ex) {
		}
	}



	/**
	 * Handles clicks on the painted menu: the top row opens a menu, the second row runs an item of
	 * the open menu. Other clicks are accepted and ignored.
	 */
	@Override
    public boolean mouseDown(Event evt, int x, int y)
	{
		int i, m;
        boolean bIsAdmin=true,BIsCustomized=false;


		try
		{
			// bIsAdmin is true when the report owner differs from the user; if either is null the
			// comparison throws and the initial true stays.
			if (report_owner.compareTo(user_id) != 0)
				bIsAdmin=true;
			else
				bIsAdmin=false;
		}
		catch (Exception e){}
		try
		{
			// A non-empty original table name marks a report read from the server; a null name
			// leaves it false.
			if (m_csOriginalReportName.length()>0)
				BIsCustomized=true;
		} catch (Exception e){}

		i = 10;

		// Clicks are ignored while a sub-screen has the menu hidden.
		if (menu_disabled == true)
			return (true);

		// top row: main menu
		if (y >= 10 && y <= 29 && x >= 10 && x <= (465-5))
		{
			// Finds the 75-pixel cell under x, starting at 10: x 200 skips 10 to 84 and 85 to 159,
			// stops at 160 to 234, and gives m 2, the Add item.
			for (m = 0; m < 6 && (x < i || x >= (i + 75)); ++m)
				i += 75;

			// Switching the open menu repaints with redraw_why 1, so both rows and their
			// backgrounds change.
			if (main_menu_choice != m)
			{
				redraw_why = 1;
				main_menu_choice = m;
				repaint();
			}
			// New Line has no second-row items; clicking it starts adding a line at once.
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
			// Second-row actions; each repeats the enable test paint uses to grey the item, so a
			// grey item does nothing.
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
							// Save: for a report admin saving a customized report owned by someone
							// else, ownership moves to the user first; if that fails, report_table
							// is cleared so the save goes through Save As.
							if (check_criteria_for_save())
							{
								if (m_bReportAdmin && BIsCustomized && bIsAdmin)
								{
									change_report_owner(3);
									if (bChangeReportOwnerFailed)
									{
										do_dialog("Change Report Owner", CHANGE_REPORT_OWNER_FAIL_MSG);
										report_table = null;
									}

								}
								// With a table to write into, the report is saved in place;
								// otherwise the user chooses a name.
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
								save_group_or_total(SAVE_GROUP);
							break;
						case 3:
							if (total_selected())
								save_group_or_total(SAVE_TOTAL);
							break;
						case 4:
							if (check_criteria_for_save())
							{
								// Print: the flag is set first so the save methods go to the print
								// page after saving. A customized report of another owner with no
								// table of its own is printed from its original table without
								// saving.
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
								// Run: same ownership step as Save, and the flag makes a
								// successful save go to the run page.
								run_selected = true;
								if (m_bReportAdmin && BIsCustomized && bIsAdmin)
								{
									change_report_owner(4);
									if (bChangeReportOwnerFailed)
									{
										do_dialog("Change Report Owner", CHANGE_REPORT_OWNER_FAIL_MSG);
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
							// In clipboard mode with rows clicked, cut goes through
							// CopyToClipboard, which checks group and total boundaries over the
							// whole range; otherwise only the selected line is cut.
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
							// The full rows of the paste list replace the copy buffer's content,
							// so a clipboard loaded from the server can be pasted.
							if (PasteList.getItemCount() > 0)
							{
								cpBuffer.reset();
								for (int ii=0; ii < PasteListFull.getItemCount(); ii++)
									cpBuffer.addline(PasteListFull.getItem(ii));
							}
							if (cpBuffer.has_lines())
							{
								// The buffer is emptied after pasting, so each copy pastes once.
								cpBuffer.paste_lines();
								cpBuffer.reset();
							}
							break;
						case 4:
							// A second click on Clipboard leaves clipboard mode.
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
							    // The warning label is moved and widened to carry the multi-select
							    // hint, and the import-file button is hidden while it shows.
							    labelWarning2.setBounds(10, 167+m_nShortLength+40, 505, 15);
							    labelWarning2.setText("Hint: To cut/copy multiple lines at once, click the first and last to cut/copy all inclusive.");
							   	// Mode 2 reloads the paste lists from the server clipboard table.
							   	MaintainClipboardTable(2,"");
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
					// Help items open pages from the help folder through display_doc.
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

	/**
	 * Tracks which menu cell is under the mouse so paint can highlight it, repainting only when
	 * the hovered cell or row changes.
	 */
	@Override
    public boolean mouseMove(Event evt, int x, int y)
	{
		int i, m;
		// Outside the menu area the highlight is cleared, with redraw_why 2 for the top row or 3
		// for the second.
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
		i = 10;
		// Rows split at y 29: above is the top row, below the second.
		if (y < 29)
		{
			for (m = 0; m < 6 && (x < i || x >= (i + 75)); ++m)
				i += 75;
			// The same cell as before needs no repaint.
			if (m < 6 && isover_main)
			{
				if (main_over_choice ==  m)
					return (true);
			}
			isover_main = true;
			main_over_choice = m;
			redraw_why = 2;
			// Moving between rows repaints both (0) so the old row's highlight disappears.
			if (isover_secondary)
			{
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

	/**
	 * Clears the hover highlight when the mouse leaves the applet, repainting only the row that
	 * had it.
	 */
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

	/**
	 * Change applies to any selected line except group and mandatory headings, which hold no
	 * field; the line type is read from its first five characters.
	 */
	private boolean change_enabled()
	{
		if (CritList.getSelectedIndex() !=  -1)
		{
			if (CritList.getSelectedItem().substring(0, 5).equals("GROUP")
					|| CritList.getSelectedItem().substring(0, 5).equals("MANDA"))
				return (false);
			return (true);
		}
		else
			return (false);
	}

	/**
	 * True when the selected line is a group or mandatory heading followed by a line that is
	 * neither a GROUP heading nor a TOTAL. Example: GROUP at 3 and a criterion at 4 give true; a
	 * GROUP on the last line gives false.
	 */
	private boolean group_selected()
	{
		int s;

		s = CritList.getSelectedIndex();
		if (s !=  -1)
		{
			if (CritList.getSelectedItem().substring(0, 5).equals("GROUP")
					|| CritList.getSelectedItem().substring(0, 5).equals("MANDA"))
			{
				if (CritList.getItemCount() > (s + 1) &&
						!CritList.getItem(s + 1).substring(0, 5).equals("GROUP") &&
						!CritList.getItem(s + 1).substring(0, 5).equals("TOTAL"))
					return (true);
			}
		}
		return (false);
	}

	/**
	 * True when the selected line is a TOTAL heading.
	 */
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
			if (CritList.getItem(0).substring(0, 5).equals("MANDA"))
				return false;

			return true;
		}
	}

	/**
	 * True when at least one TOTAL line exists, which use_total needs as a target.
	 */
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

		// Skips the default clear of the background before painting, so the menu bar is drawn over
		// the old image without flashing.
		paint(g);

	}


	/**
	 * Hides the option area and the menu before a template or total screen replaces them.
	 */
	private void remove_add_menu()
	{
		disable_menu();
		option_area.setVisible(false);
	}


	/**
	 * Builds the editor after init. The server reads run in an order later steps rely on: report
	 * information before the report is read, default paths before default options, and
	 * report_table before Read_JSI_File. It then lays out the list and clipboard controls and
	 * prepares the parameter screen.
	 */
	private void show_screen()
	{
		// Event mode is set again below for the Custom Event report and category 8.
		doing_event = false;
		CritList.setBackground(Color.white);
		PasteList.setBackground(Color.white);
		try
		{
			option_area.build();
		}
		catch (Exception e){}

		// do_dialog centres its dialog with this size, so messages can be shown only after this
		// point.
		myTk = Toolkit.getDefaultToolkit();
		screenSize = myTk.getScreenSize();


		// Custom reports have nothing stored yet; any other name is looked up to fill
		// report_table, m_csReportTableName and report_owner.
		if (!(report_name == null))
			if (!report_name.equals("Custom Query")
					&& !report_name.equals("Custom Profile")
					&& !report_name.equals("Custom Event"))
				get_report_information();

		// Sequence 0 reads the default paths and the database kind, 2 the resolution that sets the
		// list height, 3 the server path used for import files.
		get_report_path(0);
		version = "main";
		get_report_path(2);
		get_report_path(3);

		// Without stored options a default options string is built, which uses the paths just
		// read.
		if (!read_report_options_table())
			write_default_report_options();

		if (m_bChartOfAccountsCriteria == false)
		{
		    // Index 380 of the options string is the copy/paste switch; the default string from
		    // write_default_report_options has 'N' there, so copy/paste starts off for users
		    // without saved options.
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
		// Type 3 stores the last reply line in m_csAdmin for change_report_owner.
		call_execute_statement(strCount, 3);

		load_relations();


		// Custom Query and Custom Profile start a blank report owned by the user. Indexes 51, 54
		// and 53 of the options string set up the option area, e.g. "0", "N" and "1" from the
		// default string.
		if (report_name.equals("Custom Query") || report_name.equals("Custom Profile"))
		{
			category = 0;
			report_name = null;
			report_table = null;
			original_report_table = null;
			original_report_owner = user_id;
			report_owner = user_id;
			option_area.set_options(user_report_options.substring(51, 52),
			    user_report_options.substring(54, 55),user_report_options.substring(53, 54));
			m_bcustomReport = true;

			// Set Report Options defaults
			rpt_options.set_defaults();

		}
		else
			if (report_name.equals("Custom Event"))
			{
				// Same set-up as a custom query, but in event mode.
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

		// Category 8 is treated as event criteria as well.
		if (category ==  8)
			doing_event = true;

		// The option area goes under the menu bar, above the criteria list at y 167.
		addPosition(option_area, 10, 55,505,108);


		// /////////////////////////////////////////////////////////
		// Reading Report Template File/////////////////////////////
		// /////////////////////////////////////////////////////////

		try
		{
			option_area.place_list_boxes();
			// The originals are kept before reading, because Read_JSI_File clears report_table
			// when the user does not own the report.
			if (!(report_table == null))
			{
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
				// With no table the reply is read but no lines are stored; jsi.init_params still
				// runs and m_csOriginalReportName becomes null.
				Read_JSI_File(0);
			}
		}
		catch (Exception e)
		{
			// A report that could not be read whole is not saved over.
			do_dialog("Error reading report", e.toString());
			report_table = null;
		}

		if ((report_type != null))
		{
			// A template used as the base of a new report loses its name and table, so saving asks
			// for a new name, and the template path goes to the option area.
			if (report_type.equals("Template"))
			{
				report_name = null;
				report_table = null;
				report_owner = user_id;
				option_area.set_template_path(default_template_path,category);
			}
		}

		// Template tables and the report list load only after the report is read, since set_report
		// reflects it.
		cfile.init_table_list();
		option_area.load_report_list();
		option_area.set_report();
		// Everything below the list is placed relative to its bottom edge: with the default height
		// 243 the clipboard message sits at y 420 and the import label at y 450.
		addPosition(CritList,10,167,505,m_nShortLength);
		addPosition(labelClipMsg1, 10,167+m_nShortLength+10,280, 15);
		addPosition(buttonClearClipboard, 295,167+m_nShortLength+10,110, 20);
		addPosition(buttonCancelClipboard, 410,167+m_nShortLength+10,110, 20);
		addPosition(labelClipMsg2, 10,167+m_nShortLength+25,280, 15);
		addPosition(labelWarning2, 10,167+m_nShortLength+40,260, 15);
		addPosition(buttonChangeImportFile, 295,167+m_nShortLength+38,110, 18);
		buttonClearClipboard.setVisible(false);
		buttonCancelClipboard.setVisible(false);

		// The paste list starts 60 pixels under the list, two thirds as tall: with 243 that is y
		// 470 and height 162.
		addPosition(PasteList,10,167+m_nShortLength+60,505, (int)(m_nShortLength*.67));
		if (m_bAllowCopyPaste && doing_event ==  false)
		{
			// Mode 3 counts rows already in the server clipboard so the Clipboard item can be
			// enabled.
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

		// import file name stored in the report header
		String m_csScanPath= jsi.headers[1].substring(467,722).trim();
		// Characters 467 to 722 of headers[1] hold the import file path; only the part after the
		// last backslash is shown, so dir\list.csv becomes list.csv.
		if (m_csScanPath.length() > 0)
		{
			int m_nSlash=0;
			if ((m_nSlash=m_csScanPath.lastIndexOf("\\")) > -1)
				VRImportFile.set_text_string(m_csScanPath.substring(m_nSlash+1));
			else
				VRImportFile.set_text_string(m_csScanPath);
		}

		// A dot in the shown name counts as a chosen file and switches the label to that name.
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

	    // The parameter screen is prepared last, from the report just read.
	    params.prepare();
	}

    /**
     * Runs once when the applet loads: creates each sub-screen with the applet as owner, reads the
     * applet parameters, reads the admin flag and starts the worker thread. The panels are only
     * created here; show_screen fills them later.
     */
    public void init() {
        try {
            super.init();
            theParent = getParentFrame(this);
            // The step images are tracked under ids 1 to 3 so run can wait for them.
            step1 = getImage(getCodeBase(), "Images/one.gif");
            tracker.addImage(step1, 1);
            step2 = getImage(getCodeBase(), "Images/two.gif");
            tracker.addImage(step2, 2);
            step3 = getImage(getCodeBase(), "Images/three.gif");
            tracker.addImage(step3, 3);
            parentCodeBase = this.getCodeBase().toString();
            params = new SetParams(this, this.getCodeBase().toString());
            m_csBackground = getParameter("background");
            // A missing or malformed background parameter gives white through stringToColor.
            setBackground(stringToColor(m_csBackground));
            params.initBackground(m_csBackground);
            jsi = new JSI_File(this);
            rpt_options = new Rpt_Opts(this, this.getCodeBase().toString(), jsi);
            rpt_options.initBackground(m_csBackground);
            rpt_info = new RptInfo(this, this.getCodeBase().toString());
            rpt_info.initBackground(m_csBackground);
            rpt_defs = new Defaults(this, this.getCodeBase().toString());
            rpt_defs.initBackground(m_csBackground);
            saveas = new SaveAs(this, this.getCodeBase().toString());
            saveas.initBackground(m_csBackground);
            save_screen = new Save(this, this.getCodeBase().toString());
            save_screen.initBackground(m_csBackground);
            save_crit = new SaveCrit(this, this.getCodeBase().toString());
            load_crit = new LoadCriteria(this, this.getCodeBase().toString());
            load_crit.initBackground(m_csBackground);
            report_category = new GetCategory(this);
            report_category.initBackground(m_csBackground);
            report_group = new GetGroup(this, this.getCodeBase().toString());
            report_group.initBackground(m_csBackground);
            editline = new Compare(this, this.getCodeBase().toString());
            editline.initBackground(m_csBackground);
            cfile = new Template(this, editline, this.getCodeBase().toString());
            cfile.initBackground(m_csBackground);
            etotal = new EditTotal(this);
            etotal.initBackground(m_csBackground);
            option_area = new Main_Opts(this, this.getCodeBase().toString());
            option_area.initBackground(m_csBackground);
            use_total = new Use_Total(this);
            use_total.initBackground(m_csBackground);
            cpBuffer = new CopyBuffer(this);
            VRImportFile = new ImportFileLookup(theParent, this);
            // Null layout: every component is placed with absolute bounds by addPosition.
            setLayout(null);
            mydialog = new MyDialog(theParent, this);
            mydialog.setResizable(false);

            // Blanks the twenty description and parameter slots and both custom table names before
            // the server fills the latter.
            for (int i = 0; i < 20; i++) {
                if (i < 2) {
                    CustomTableNames[i] = "";
                }
                descripts[i] = "";
                parameters[i] = "";
            }
            get_custom_table_names();

            user_id = getParameter("User");
            // Will normally be a Template, if come in as newTemplate, then will be "ReportType".
            report_type = "newTemplate".equals(getParameter("ReportMode")) ? getParameter("ReportType") : getParameter("Type");
            // Without a type parameter the report is treated as a template.
            if (report_type == null) {
                report_type = "Template";
            }
            report_name = getParameter("Report");
            // If Report name known at start, then name for "Save As" should be same.
            m_csSaveReportName = report_name;
            group = getParameter("Group");
            version = getParameter("Version");
            version = "main";
            size = getParameter("Size");
            // A missing group becomes a single space before it goes to the save screen and into
            // URLs.
            if (group == null) {
                group = " ";
            }
            save_screen.set_group(group);
            report_table = null;
            // Might want to specify a Category for this Report.
            category = -1;
            String categoryString = getParameter("Category");
            if (categoryString != null) {
                // A non-numeric Category throws here; the outer catch then skips the rest of the
                // try, including the clipboard button listeners.
                category = Integer.parseInt(categoryString);
            }
            if ("New".equalsIgnoreCase(getParameter("NewReport"))) {
                m_bNewReport = true;
            }
            // Set up listeners for Clipboard button actions
            buttonClearClipboard.addActionListener(this);
            buttonCancelClipboard.addActionListener(this);
            requestFocus();
        } catch (Exception e) {
        }
        // See if user is already logged in
        read_user_data();
        // read_user_data sits outside the try so the admin flag is read even if set-up failed;
        // setting bDoneInit then releases run.
        bDoneInit = true;
        // Each undo slot gets its own entry so addUndoRow can set its fields in place.
        for (int i = 0; i < myUndo.length; i++) {
            myUndo[i] = new UndoBuffer();
        }
        // Harmless alongside the browser's own start call, because start makes a thread only when
        // none is held.
        start();
    } //-------------end init()--------------

    public void reloadParams() {
        params.prepare();
    }

    /**
     * Help pages live in a help folder one level above the code base; the window name _irhelp
     * sends later help pages to the same browser window.
     */
    public void display_doc(String doc_name) {
        String url_string;
        url_string = this.getCodeBase().toString() + ("../help/") + doc_name;
        try {
            url = new URL(getDocumentBase(), url_string);
        } catch (MalformedURLException e) {
            do_dialog("Bad URL", url_string);
            return;
        }
        getAppletContext().showDocument(url, "_irhelp");
    }

    /**
     * Closes the message dialog and enables the applet that do_dialog disabled.
     */
    public void killme() {
        mydialog.setVisible(false);
        setEnabled(true);
    }

    /**
     * Disables the applet, then centres a 350 by 184 dialog on the screen size read in
     * show_screen: on 1024 by 768 it lands at x 337, y 292. killme reverses the disable.
     */
    public void do_dialog(String title, String label) {
        setEnabled(false);
        mydialog.setTitle(title);
        mydialog.setlabel(label);
        int loc_y = ((screenSize.height / 2) - (184 / 2));
        int loc_x = ((screenSize.width / 2) - (350 / 2));
        mydialog.pack();
        mydialog.setBounds(loc_x, loc_y, 350, 184);
        mydialog.myshow();
        mydialog.setVisible(true);
    }

    public void destroy() {
        mydialog.setVisible(false);
    }

    /**
     * Returns the component if it is a Frame, else the nearest Frame among its parents, or null
     * when there is none.
     */
    public Frame getParentFrame(Component comp) {
        Component c = comp;

        if (c instanceof Frame) {
            return (Frame) c;
        }
        while ((c = c.getParent()) != null) {
            if (c instanceof Frame) {
                return (Frame) c;
            }
        }
        return null;
    }

    // Replace spaces and URL-special characters with the server's substitute characters.
    public String go_tilde(String data) {
        String new_string = new String();
        // Spaces become '~', so "Year End" is sent as "Year~End"; &, # and % get single substitute
        // characters so they cannot break the query string.
        new_string = data.replace(' ', '~');

        new_string = new_string.replace('&', '\u00fa');
        new_string = new_string.replace('#', '\u00f9');
        new_string = new_string.replace('%', '\u00f8');

        return new_string;
    }

    // --------------- Default Report screen Items ---------
    public void show_defaults_page() {
        // Sub-screen pattern shared by the Options, Help and File screens: disable the menu, hide
        // the list, clipboard controls, import label and option area, then add the panel over the
        // same area. The matching return method removes the panel and restores them.
        disable_menu();
        CritList.setVisible(false);
        labelClipMsg1.setVisible(false);
        labelClipMsg2.setVisible(false);
        buttonClearClipboard.setVisible(false);
        buttonCancelClipboard.setVisible(false);
        PasteList.setVisible(false);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(rpt_defs, 10, 10, 505, 1200);
        rpt_defs.myshow();
        rpt_defs.setVisible(true);
    }

    /**
     * Clipboard controls come back only with copy/paste allowed and no event criteria.
     */
    public void exit_user_report_options() {
        remove(rpt_defs);
        menu_disabled = false;
        repaint();
        CritList.setVisible(true);
        if (m_bAllowCopyPaste && !doing_event) {
            labelClipMsg1.setVisible(true);
            labelClipMsg2.setVisible(true);
            buttonClearClipboard.setVisible(true);
            buttonCancelClipboard.setVisible(true);
            PasteList.setVisible(true);
        }
        showLabels(1);
        option_area.setVisible(true);
    }
    // --------------- End Default Report screen Items ---------

    // --------------- Report Options screen Items ---------
    public void set_report_options() {
        // Report options screen, placed 1000 pixels tall over the editor; exit_report_options
        // restores the view.
        disable_menu();
        CritList.setVisible(false);
        labelClipMsg1.setVisible(false);
        labelClipMsg2.setVisible(false);
        buttonClearClipboard.setVisible(false);
        buttonCancelClipboard.setVisible(false);
        PasteList.setVisible(false);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(rpt_options, 10, 10, 505, 1000);
        rpt_options.myshow();
        rpt_options.setVisible(true);
    }

    /**
     * Also repaints the option area, which may show changed options.
     */
    public void exit_report_options() {
        remove(rpt_options);
        menu_disabled = false;
        CritList.setVisible(true);
        if (m_bAllowCopyPaste && !doing_event) {
            labelClipMsg1.setVisible(true);
            labelClipMsg2.setVisible(true);
            buttonClearClipboard.setVisible(true);
            buttonCancelClipboard.setVisible(true);
            PasteList.setVisible(true);
        }
        showLabels(1);
        option_area.setVisible(true);
        option_area.repaint();
        repaint();
    }
    // --------------- End Report Options screen Items ---------

    // --------------- Report Info screen Items ---------
    public void show_report_info() {
        // Report information screen; return_from_info restores the editor.
        disable_menu();
        CritList.setVisible(false);
        labelClipMsg1.setVisible(false);
        labelClipMsg2.setVisible(false);
        buttonClearClipboard.setVisible(false);
        buttonCancelClipboard.setVisible(false);
        PasteList.setVisible(false);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(rpt_info, 10, 10, 505, 405);
        rpt_info.myshow();
        rpt_info.setVisible(true);
    }

    public void return_from_info() {
        remove(rpt_info);
        menu_disabled = false;
        repaint();
        CritList.setVisible(true);
        if (m_bAllowCopyPaste && !doing_event) {
            labelClipMsg1.setVisible(true);
            labelClipMsg2.setVisible(true);
            buttonClearClipboard.setVisible(true);
            buttonCancelClipboard.setVisible(true);
            PasteList.setVisible(true);
        }
        showLabels(1);
        option_area.setVisible(true);
    }
    // --------------- End Report Info screen Items ---------

    // --------------- Set Parameters  screen Items ---------
    public void set_parameters() {
        // Parameter screen; return_from_params restores the editor.
        disable_menu();
        CritList.setVisible(false);
        labelClipMsg1.setVisible(false);
        labelClipMsg2.setVisible(false);
        buttonClearClipboard.setVisible(false);
        buttonCancelClipboard.setVisible(false);
        PasteList.setVisible(false);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(params, 10, 10, 505, 1100);
        params.myshow();
        params.setVisible(true);
    }

    public void return_from_params() {
        remove(params);
        menu_disabled = false;
        repaint();
        CritList.setVisible(true);
        if (m_bAllowCopyPaste && !doing_event) {
            labelClipMsg1.setVisible(true);
            labelClipMsg2.setVisible(true);
            buttonClearClipboard.setVisible(true);
            buttonCancelClipboard.setVisible(true);
            PasteList.setVisible(true);
        }
        showLabels(1);
        option_area.setVisible(true);
    }
    // --------------- End Set Parameters screen Items ---------


    // --------------- Save As screen Items ---------------
    void ShowClipboard(boolean show_clipboard, int caller) {
        // Turn off or back on the items, unless copy/paste is disabled
        if (!show_clipboard) {
            // Hiding is unconditional; showing needs copy/paste allowed and neither
            // chart-of-accounts nor event criteria.
            labelClipMsg1.setVisible(false);
            labelClipMsg2.setVisible(false);
            buttonClearClipboard.setVisible(false);
            buttonCancelClipboard.setVisible(false);
            PasteList.setVisible(false);
        } else if (m_bAllowCopyPaste && !m_bChartOfAccountsCriteria && !doing_event) {
            labelClipMsg1.setVisible(true);
            labelClipMsg2.setVisible(true);
            buttonClearClipboard.setVisible(true);
            buttonCancelClipboard.setVisible(true);
            PasteList.setVisible(true);
        }
    }

    // Prompts are not checked; always allows the save to go on.
    public boolean CheckPrompts() {
        return true;
    }

    /**
     * Starts the Save As chain: the category screen, then select_report_group swaps in the group
     * screen, select_report_name the name screen, and saveas_save_file or saveas_save_crit
     * finishes. m_bNewReportName makes save_done reload the editor under the new name.
     */
    public void save_as_clicked() {
        if (CheckPrompts() == false) {
            return;
        }
        disable_menu();
        CritList.setVisible(false);
        ShowClipboard(false, 8);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(report_category, 10, 10, 505, 120);
        report_category.myshow();
        report_category.setVisible(true);
        m_bNewReportName = true;
    }

    /**
     * Cancel from the category screen: the editor view is restored.
     */
    public void save_as_cancelled_from_category() {
        remove(report_category);
        menu_disabled = false;
        repaint();
        option_area.setVisible(true);
        CritList.setVisible(true);
        if (!doing_event) {
            ShowClipboard(true, 1);
        }
        showLabels(1);
    }

    /**
     * Goes straight to the name screen with SAVE_GROUP or SAVE_TOTAL as its category, skipping the
     * category and group steps.
     */
    public void save_group_or_total(int num) {
        disable_menu();
        CritList.setVisible(false);
        ShowClipboard(false, 1);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(saveas, 10, 10, 505, 400);
        saveas.set_category(num);
        saveas.myshow(true);
        saveas.setVisible(true);
    }

    /**
     * Second step of Save As: the group screen is replaced by the name screen.
     */
    public void select_report_name() {
        remove(report_group);
        addPosition(saveas, 10, 10, 505, 400);
        saveas.myshow(false);
        saveas.setVisible(true);
    }

    /**
     * First step of Save As: the category screen is replaced by the group screen.
     */
    public void select_report_group() {
        remove(report_category);
        addPosition(report_group, 10, 10, 505, 400);
        report_group.myshow();
        report_group.setVisible(true);
    }

    /**
     * Cancel from the group screen: removes it and restores the editor.
     */
    public void cancelled_report_group() {
        remove(report_group);
        menu_disabled = false;
        repaint();
        option_area.setVisible(true);
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 2);
        }
    }

    /**
     * Cancel from the name screen: removes it and restores the editor.
     */
    public void save_as_cancelled_from_saveas() {
        remove(saveas);
        menu_disabled = false;
        repaint();
        option_area.setVisible(true);
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 4);
        }
    }
    // --------------- End Save As screen Items ---------------

    // --------------- Load Criteria screen Items ---------------
    public void add_saved_criteria() {
        // Opens the saved-criteria screen; load_crit_cancelled restores the editor.
        disable_menu();
        CritList.setVisible(false);
        ShowClipboard(false, 14);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(load_crit, 10, 10, 505, 400);
        load_crit.myshow();
        load_crit.setVisible(true);
    }

    public void load_crit_cancelled() {
        remove(load_crit);
        menu_disabled = false;
        repaint();
        option_area.setVisible(true);
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 5);
        }
    }
    // --------------- End Load Criteria screen Items ---------------


    // --------------- Save Criteria screen Items ---------------
    public void saveas_save_crit() {
        // Saves the criteria from the name screen, then shows the save-criteria result;
        // save_crit_done returns to the editor.
        remove(saveas);
        save_crit.do_save();
        addPosition(save_crit, 10, 10, 505, 120);
        save_crit.myshow();
        save_crit.setVisible(true);
    }

    public void save_crit_done() {
        remove(save_crit);
        menu_disabled = false;
        repaint();
        option_area.setVisible(true);
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 6);
        }
        requestFocus();
    }

    // --------------- End Save Criteria screen Items ---------------

    // ------------------- Clipboard Table Stuff ----------------------
    // Mode 0 deletes, 1 writes a row, 2 reads rows into the paste lists, 3 counts rows.
    public void MaintainClipboardTable(int Mode, String UserRow) {
        String UrlName = "";
        String ReadLine = "";
        BufferedReader in;

        // Mode 0 empties the local lists before the server rows are deleted, so they stay empty
        // even if the request fails.
        if (Mode == 0) {
            PasteList.removeAll();
            PasteListFull.removeAll();
            UrlName = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                    + "DeleteClipboard?User=" + user_id;
        } else if (Mode == 1) {
            // The row goes through go_tilde so its spaces and special characters survive in the
            // query string.
            UrlName = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                    + "WriteToClipboardTable?User=" + user_id + "&Row=" + go_tilde(UserRow);
        } else if (Mode == 3) {
            // The count restarts from zero on each read.
            m_nClipboardRowCount = 0;
            UrlName = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                    + "ReadClipboardTable?User=" + user_id;
        } else {
            UrlName = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                    + "ReadClipboardTable?User=" + user_id;
        }

        URL url;
        try {
            url = new URL(UrlName);
        } catch (MalformedURLException e) {
            show_message("URL Error: " + e);
            System.out.println("URL Error: " + e);
            return;
        }
        URLConnection connection;
        try {
            connection = url.openConnection();
        } catch (IOException e) {
            show_message("Connection Error: " + e);
            System.out.println("Connection Error: " + e);
            return;
        }
        connection.setUseCaches(false);
        try {
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        } catch (IOException e) {
            show_message("Open Error 26: " + e);
            System.out.println("Open Error 26: " + e);
            return;
        }
        while (true) {
            try {
                ReadLine = in.readLine();
            } catch (IOException e) {
                show_message("Read Error: " + e);
                System.out.println("Read Error 26: " + e);
                return;
            }
            if (ReadLine != null) {
                // An Error: line stops reading; rows read before it stay in the lists.
                if (ReadLine.startsWith("Error:")) {
                    show_message(ReadLine);
                    System.out.println(ReadLine);
                    return;
                } else if (Mode == 3) {
                    // Each reply line other than the Success line counts as a row.
                    if (ReadLine.compareTo("Success") != 0) {
                        m_nClipboardRowCount++;
                    }
                } else if (Mode == 2) {
                    int length;
                    // Lines of 7 characters or fewer are skipped; a 400-character row shows its
                    // first 149 characters in PasteList and goes whole into PasteListFull.
                    if (ReadLine.length() > 7) {
                        if (ReadLine.length() < 149) {
                            length = ReadLine.length();
                        } else {
                            length = 149;
                        }
                        PasteList.add(ReadLine.substring(0, length));
                        PasteListFull.add(ReadLine);
                    }
                }
            }
            if (ReadLine == null) {
                break;
            }
        }
        return;
    }

    // ------------------ End Clipboard Stuff ---------------------------

    public String return_results(String outobject) {
        // Returns the reply lines longer than one character joined with CRLF, or an empty string.
        // Failures come back as text starting with "*error 27", so callers can test the first
        // character.
        String ReadLine;
        String results = "";
        BufferedReader in;
        String urlOut = this.getCodeBase().toString() + "../../scripts/mill/millsys.dll?CallExecuteStatementTab?User=" + user_id + "&Mode=0&ParamString=" + outobject.replace(' ', '~');
        URL url;
        try {
            url = new URL(urlOut);
        } catch (MalformedURLException e) {
            show_message("URL Error: " + e);
            return "*error 27";
        }
        URLConnection connection;
        try {
            connection = url.openConnection();
        } catch (IOException e) {
            show_message("Connection Error: " + e);
            return "*error 27";
        }
        connection.setUseCaches(false);
        try {
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        } catch (IOException e) {
            show_message("Open Error 227: " + e);
            return "*error 27";
        }
        while (true) {
            try {
                ReadLine = in.readLine();
            } catch (IOException e) {
                show_message("Result Error: " + e);
                return "*error 27";
            }
            if (ReadLine != null) {
                if (ReadLine.length() > 1) {
                    // A leading '*' marks a failed call on the server side.
                    if (ReadLine.substring(0, 1).equals("*")) {
                        System.out.println(urlOut);
                        String retresults = "*error 27 -- failed call " + ReadLine;
                        System.out.println(retresults);
                        return retresults;
                    } else {
                        results += ReadLine + "\r\n";
                    }
                }
            }
            if (ReadLine == null) {
                break;
            }
        }
        return results;
    }

/**
 * Sends a statement to the server and keeps the reply: type 1 into
 * editline.stringSelectedEventCode, 2 into m_csInsertCheck, 3 into m_csAdmin, any other type
 * nowhere. Later lines overwrite earlier ones, so the last line longer than one character wins.
 * Returns false on a connection error or a line starting with '*', which also opens a dialog; an
 * empty reply returns true.
 */
public boolean call_execute_statement(String cs, int type){

    String urlpath;
    URL url;
    URLConnection urlc;
    BufferedReader bufin;
    String line = null;

    // Only spaces are replaced, with '~'; other characters are sent as they are.
    cs = cs.replace(' ', '~');
    urlpath = this.getCodeBase().toString() +
                      "../../scripts/mill/millsys.dll?CallExecuteStatementTab?" +
                      "User=" + user_id +
                      "&Mode=" + "0" +
                      "&ParamString=" + cs;

    try {
        url = new URL(urlpath);
    }
    catch (MalformedURLException e) {
        show_message("URL Error: " + e);
        return(false);
    }

    try {
        urlc = url.openConnection();
    }
    catch(java.io.IOException e) {
        show_message("Connection Error: " + e);
        return(false);
    }
    urlc.setUseCaches(false);

    try {
        bufin = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
    }
    catch(java.io.IOException e) {
        show_message("Open Error 27: " + e);
        return(false);
    }

    do {
        try {
                line = bufin.readLine();
        }
        catch(java.io.IOException e) {
            show_message("Result Error: " + e);
            return(false);
        }
        if (line != null && line.length() > 1) {
            if (line.substring(0,1).equals("*")) {
                System.out.println(urlpath);
                do_dialog("ISAPI call failed", line);
                return false;
            }
            if (type == 1) editline.stringSelectedEventCode = line.trim();
            else if (type == 2) m_csInsertCheck = line.trim();
            else if (type == 3) m_csAdmin = line.trim();
        }

    } while (line != null);
    return(true);

}
/**
 * Moves a report owned by someone else to the current user: a new table name is reserved, the old
 * rows are copied into it, the user's rows under the same name are deleted, the report and
 * description rows are pointed at the new table and owner, and the old table is dropped. On
 * success report_table, m_csBaseName and report_owner refer to the copy.
 */
public void change_report_owner(int type) {

    String dbase = "";
    String dbase1 = "";
    String user="";
    String oldReportTableName = m_csReportTableName;
    String left_part = "";
    bChangeReportOwnerFailed = false;

    // An ERROR reply means no name could be reserved; the old name is restored and callers see
    // bChangeReportOwnerFailed.
    m_csReportTableName = save_screen.get_unique_tablename(user_id, m_csSaveReportName);
    if (m_csReportTableName.equals("ERROR")) {
        m_csReportTableName = oldReportTableName;
        bChangeReportOwnerFailed = true;
        return;
    }

    // quotes doubled for use inside SQL string literals
    String saveName = m_csSaveReportName == null ? null : m_csSaveReportName.replace("'", "''");

    // Non-oracle servers qualify tables with the millreports database: "millreports." before an
    // owner and "millreports.." for the default owner.
    if (! oracle ) dbase = "millreports";
    String cs = "DropTable" + "?UserName=" + user_id + "&Dbase=" +
        dbase + "&Tablename=" + go_tilde(m_csReportTableName);
    // Drops any table already under the new name, then creates it empty.
    call_isapi(cs);

    cs = "CreateTable" + "?UserName=" + user_id +
                      "&NewTableName=" + go_tilde(m_csReportTableName);
    call_isapi(cs);

    if (! oracle ) dbase1 = dbase + ".";
    // The copy belongs to dbo for the sa user or an admin flag of '1', otherwise to the user.
    if (!oracle && (
          (user_id.toLowerCase().compareTo("sa")) == 0 ||
            (m_csAdmin.length() > 0 && m_csAdmin.charAt(0) == '1') )

       ) user = "dbo";
    else user = user_id;
    // Example on a non-oracle server for user u: insert into millreports.u.NEW select * from
    // millreports.OWNER.OLD.
    cs = "insert into " + dbase1 + user + "." + m_csReportTableName +
         " select * from " + dbase1 + report_owner + "." + oldReportTableName;

    // Only the copy is checked: if it fails, the table name reverts and ownership is left
    // unchanged.
    if (!call_execute_statement(cs, 0)) {
        m_csReportTableName = oldReportTableName;
        bChangeReportOwnerFailed = true;
        return;
    }

    if (!oracle) left_part = dbase + "..";

    left_part += "express_reports" ;
    // The user's own rows under this report name are deleted first, so they do not remain beside
    // the moved report.
    cs = "delete from " + left_part + " " +
         "where report_owner = '" + user_id + "' " +
         "and report_name = '" + saveName + "'";
    call_execute_statement(cs, 0);

    cs = "delete from " + left_part + " " +
         "where report_user = '" + user_id + "' " +
         "and report_name = '" + saveName + "'";
    call_execute_statement(cs, 0);

    // The first update handles rows whose owner and user are the same; the second points the rest
    // of the owner's rows at the new table and owner.
    cs = "update " + left_part + " set" +
         " report_table = '" + m_csReportTableName + "'" +
         ", report_run_user = '" + user + "'" +
         ", report_user = '" + user_id + "'" +
         " where report_name = '" + saveName + "'" +
         " and report_owner = '" + report_owner + "'" +
         " and report_owner = report_user";
    call_execute_statement(cs, 0);

    cs = "update " + left_part + " set" +
         " report_table = '" + m_csReportTableName + "'" +
         ", report_owner = '" + user + "'" +
         ", report_edit_user = '" + user + "'" +
         " where report_name = '" + saveName + "'" +
         " and report_owner = '" + report_owner + "'" ;
    call_execute_statement(cs, 0);

    left_part = "";
    if (!oracle) left_part = dbase + "..";
    left_part += "report_descripts" ;

    // Description rows of type U get the new table and owner; the others get only the new owner.
    cs = "update " + left_part + " set" +
         " report_table = '" + m_csReportTableName + "'" +
         ", report_owner = '" + user + "'" +
         ", report_edit_user = '" + user + "'" +
         " where report_name = '" + saveName + "'" +
         " and report_type = " + "'U'" +
         " and report_owner = '" + report_owner + "'" ;
    call_execute_statement(cs, 0);

    cs = "update " + left_part + " set" +
         " report_owner = '" + user + "'" +
         ", report_edit_user = '" + user + "'" +
         " where report_name = '" + saveName + "'" +
         " and report_type <> " + "'U'" +
         " and report_owner = '" + report_owner + "'" ;
    call_execute_statement(cs, 0);

    // The old table is dropped under the previous owner's name.
    cs = "DropTable" + "?UserName=" + report_owner + "&Dbase=" +
        dbase + "&Tablename=" + go_tilde(oldReportTableName);
    call_isapi(cs);

    // From here on the editor works on the copy as its owner.
    report_table = m_csReportTableName;
    m_csBaseName = report_table;
    report_owner = user_id;

}
/**
 * Finishes Save As: removes the name screen and saves, then either shows the save result or, for
 * Run or Print after a successful save, leaves the editor for the run or print page in the same
 * window. A failed save shows the result and clears both flags.
 */
public void saveas_save_file()
{
    String urlpath;

    remove(saveas);

    boolean ret = save_screen.do_save();
    if (! run_selected && ! print_selected) {
        addPosition(save_screen, 10, 10, 505, 120);
        save_screen.myshow();
        save_screen.setVisible(true);
    }
    else if (run_selected || print_selected) {
        if (ret) {
            if (run_selected) {
                // version chooses between the run-criteria and run-report pages.
                if (version.compareTo("Windows") == 0) {
                    urlpath = this.getCodeBase().toString() +
                              "../../scripts/mill/vrisapi.dll?RunCriteria?" +
                              "Category=" + category +
                              "&User=" + user_id +
                              "&Report=" + go_tilde(report_name) +
                              "&Group=" + group;
                }
                else {
                    urlpath = this.getCodeBase().toString() +
                              "../../scripts/mill/vrisapi.dll?RunReport?" +
                              "Category=" + category +
                              "&User=" + user_id +
                              "&Report=" + go_tilde(report_name) +
                              "&Group=" + group;
                }
            }
            else {
                // The print page receives the category, report name, table and owner.
                urlpath = this.getCodeBase().toString() +
                          "../../scripts/mill/vrisapi.dll?PrintReport?" +
                          "PCat=" + category +
                          "&User=" + user_id +
                          "&Rpt=" + go_tilde(report_name) +
                          "&Rpt_Table=" + report_table +
                          "&Owner=" + report_owner;
            }
            try {
                url = new URL(getDocumentBase(), urlpath);
            }
            catch (MalformedURLException e) {
                // On a bad URL the editor view is restored and both flags cleared instead of
                // navigating.
                System.out.println("Bad URL: " + url);
                menu_disabled = false;
                this.repaint();
                CritList.setVisible(true);
                showLabels(1);
                if (!doing_event) {
                    ShowClipboard(true, 7);
                }
                option_area.setVisible(true);
                run_selected = false;
                print_selected = false;
                return;
            }
            // _self replaces the page that holds the applet.
            getAppletContext().showDocument(url, "_self");
        }
        else {
            addPosition(save_screen, 10, 10, 505, 120);
            save_screen.setVisible(true);
            save_screen.myshow();
            run_selected = false;
            print_selected = false;
        }
    }
}
/**
 * Prints without saving, sending the original table read with the report as the table, so a report
 * owned by someone else prints from its own table.
 */
public void print_criteria_only()
{
    String urlpath;

    urlpath = this.getCodeBase().toString() +
              "../../scripts/mill/vrisapi.dll?PrintReport?" +
              "PCat=" + category +
              "&User=" + user_id +
              "&Rpt=" + go_tilde(report_name) +
              "&Rpt_Table=" + m_csOriginalReportName +
              "&Owner=" + report_owner;
    try {
        url = new URL(getDocumentBase(), urlpath);
    }
    catch (MalformedURLException e) {
        System.out.println("Bad URL: " + url);
        menu_disabled = false;
        this.repaint();
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 8);
        }
        option_area.setVisible(true);
        run_selected = false;
        print_selected = false;
        return;
    }
    getAppletContext().showDocument(url, "_self");
}
/**
 * Saves in place into report_table: the save screen receives the table, name and category before
 * do_save runs. Unlike saveas_save_file, a run first empties the server clipboard.
 */
public void save_file()
{
    String urlpath;

    disable_menu();
    CritList.setVisible(false);
    ShowClipboard(false, 3);
    showLabels(0);
    option_area.setVisible(false);

    save_screen.set_table(report_table);
    save_screen.set_name(report_name);
    save_screen.set_category(category);

    boolean ret = save_screen.do_save();

    if (! run_selected && ! print_selected) {
        addPosition(save_screen, 10, 10, 505, 120);
        save_screen.myshow();
        save_screen.setVisible(true);
    }
    else if (run_selected || print_selected) {
        if (ret) {
            if (run_selected) {
                // The server clipboard is emptied before leaving for the run page.
                MaintainClipboardTable(0, "");
                if (version.compareTo("Windows") == 0) {
                    urlpath = this.getCodeBase().toString() +
                              "../../scripts/mill/vrisapi.dll?RunCriteria?" +
                              "Category=" + category + "&User=" + user_id +
                              "&Report=" + go_tilde(report_name) +
                              "&Group=" + group;
                }
                else {
                    urlpath = this.getCodeBase().toString() +
                              "../../scripts/mill/vrisapi.dll?RunReport?" +
                              "Category=" + category + "&User=" + user_id +
                              "&Report=" + go_tilde(report_name) +
                              "&Group=" + group;
                }
            }
            else {
                urlpath = this.getCodeBase().toString() +
                          "../../scripts/mill/vrisapi.dll?PrintReport?" +
                          "PCat=" + category +
                          "&User=" + user_id +
                          "&Rpt=" + go_tilde(report_name) +
                          "&Rpt_Table=" + report_table +
                          "&Owner=" + report_owner;
            }
            try {
                url = new URL(getDocumentBase(), urlpath);
            }
            catch (MalformedURLException e) {
                System.out.println("Bad URL: " + url);
                menu_disabled = false;
                this.repaint();
                CritList.setVisible(true);
                showLabels(1);
                if (!doing_event) {
                    ShowClipboard(true, 8);
                }
                option_area.setVisible(true);
                run_selected = false;
                print_selected = false;
                return;
            }
            getAppletContext().showDocument(url, "_self");
        }
        else {
            addPosition(save_screen, 10, 10, 505, 120);
            save_screen.myshow();
            save_screen.setVisible(true);
            run_selected = false;
            print_selected = false;
        }
    }
}
/**
 * Reopens the editor page for the report under its current name, category and group, in large
 * size, replacing the applet page.
 */
public void ReloadReport() {

    String urlpath = this.getCodeBase().toString() +
        "../../scripts/mill/vrisapi.dll?EditQuery?" +
        "User=" + user_id +
        "&Report=" + go_tilde(report_name) +
        "&Category=" + category +
        "&Group=" + go_tilde(group) +
        "&Size=large";

    try {
        url = new URL(getDocumentBase(), urlpath);
    }
    catch (MalformedURLException e) {
        System.out.println("Bad URL: " + url);
        menu_disabled = false;
        this.repaint();
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 9);
        }
        option_area.setVisible(true);
        run_selected = false;
        print_selected = false;
        return;
    }
    getAppletContext().showDocument(url, "_self");

}
/**
 * Called when the save screen closes; a completed save under a new name reloads the page, and the
 * editor view is restored in either case.
 */
public void save_done()
{
    if (m_bNewReportName && m_bSaved) {
        ReloadReport();
    }
    remove(save_screen);
    menu_disabled = false;
    this.repaint();
    option_area.setVisible(true);
    CritList.setVisible(true);
    showLabels(1);
    if (!doing_event) {
        ShowClipboard(true, 10);
    }
    this.requestFocus();
}
/**
 * Structural checks before saving, each failing with a dialog: the first line cannot be a TOTAL,
 * and before the first TOTAL each group or mandatory heading needs a following line that is not a
 * GROUP heading and whose relationship column, 470 to 476, still holds RESERV. Event and total
 * editing skip the group checks. Example: GROUP at 2 followed by GROUP at 3 fails as an empty
 * group.
 */
private boolean check_criteria_for_save()
{
    String cstring;
    int i;

    // returns true if criteria are okay; false otherwise

    if (CritList.getItemCount() == 0) return true;

    cstring = jsi.get_line(0);
    if (cstring.substring(0,5).equals("TOTAL")) {
        do_dialog("Invalid Criteria", "The first line of criteria cannot be a Total.");
        return false;
    }
    if (doing_total || doing_event) return true;
    for (i = 0; i < CritList.getItemCount(); i++)
    {
        cstring = jsi.get_line(i);
        if (cstring.substring(0,5).equals("TOTAL")) break;
        if (cstring.substring(0,5).equals("MANDA") ||
            cstring.substring(0,5).equals("GROUP"))
        {
            if (i+1 < CritList.getItemCount()) {
                cstring = jsi.get_line(i+1);
                if (cstring.substring(0,5).equals("GROUP")) {
                    do_dialog("Invalid Criteria", "Group criteria must not be empty.");
                    return false;
                }
                if (!cstring.substring(470,476).equals("RESERV")) {
                    do_dialog("Invalid Criteria", "The first line of a criteria group must " +
                              "not have a relationship type selected.");
                    return false;
                }
            }
            else {
                do_dialog("Invalid Criteria", "Group criteria must not be empty.");
                return false;
            }
        }
    }
    return true;
}
/**
 * Codes 13, 14, 21 and 22 are never equal to, never in the list of, never contains and never
 * checked (see get_comparison_num). None may open the criteria, the mandatory group, or, when
 * there is no mandatory group, a group. The code is read from columns 213 to 215.
 */
public boolean check_criteria()
{
    // returns true if criteria are okay; false otherwise
    String cstring, code;
    boolean man = false, grp = false;
    int i;

    if (CritList.getItemCount() == 0) return true;
    for (i = 0; i < CritList.getItemCount(); i++)
    {
        cstring = jsi.get_line(i);
        code = cstring.substring(213,215);
        if (i == 0)
        {  // first line
            if (cstring.substring(0,5).equals("MANDA"))
            {
                man = true;
            }
            else
            {
                if (code.equals("13"))
                {
                    do_dialog("Criteria error",
                        "The first line of criteria cannot be a " +
                        "'never equal to' comparison.");
                    return false;
                }
                if (code.equals("14"))
                {
                    do_dialog("Criteria error",
                        "The first line of criteria cannot be a " +
                        "'never in the list of' comparison.");
                    return false;
                }
                if (code.equals("21"))
                {
                    do_dialog("Criteria error",
                        "The first line of criteria cannot be a " +
                        "'never contains' comparison.");
                    return false;
                }
                if (code.equals("22"))
                {
                    do_dialog("Criteria error",
                        "The first line of criteria cannot be a " +
                        "'never checked' comparison.");
                    return false;
                }
            }
        }
        else
        {  // all other lines
            if (i == 1 && man)
            {
                if (code.equals("13"))
                {
                    do_dialog("Criteria error",
                        "The first line of the mandatory group cannot be a " +
                        "'never equal to' comparison.");
                    return false;
                }
                if (code.equals("14"))
                {
                    do_dialog("Criteria error",
                        "The first line of the mandatory group cannot be a " +
                        "'never in the list of' comparison.");
                    return false;
                }
                if (code.equals("21"))
                {
                    do_dialog("Criteria error",
                        "The first line of the mandatory group cannot be a " +
                        "'never contains' comparison.");
                    return false;
                }
                if (code.equals("22"))
                {
                    do_dialog("Criteria error",
                        "The first line of the mandatory group cannot be a " +
                        "'never checked' comparison.");
                    return false;
                }
            }
            if (i > 1 && man) break;
            // A GROUP heading arms grp so the next line is checked; grp is then cleared.
            if (cstring.substring(0,5).equals("GROUP"))
            {
                grp = true;
                continue;
            }
            if (cstring.substring(0,5).equals("TOTAL")) break;
            if (grp && !man)
            {
                grp = false;
                if (code.equals("13"))
                {
                    do_dialog("Criteria error",
                        "The first line of a group cannot be a " +
                        "'never equal to' comparison unless a mandatory group is specified.");
                    return false;
                }
                if (code.equals("14"))
                {
                    do_dialog("Criteria error",
                        "The first line of a group cannot be a " +
                        "'never in the list of' comparison unless a mandatory group is specified.");
                    return false;
                }
                if (code.equals("21"))
                {
                    do_dialog("Criteria error",
                        "The first line of a group cannot be a " +
                        "'never contains' comparison.");
                    return false;
                }
                if (code.equals("22"))
                {
                    do_dialog("Criteria error",
                        "The first line of a group cannot be a " +
                        "'never checked' comparison.");
                    return false;
                }
            }
        }
    }
    return true;
}
/**
 * Seeds the relationship lists with the built-in entry at index 0, then reads the relationship
 * lookup from the server, stopping on an Error: line.
 */
private void load_relations()
{
    String str, urlpath = this.getCodeBase().toString() +
        "../../scripts/mill/windata.dll?WinLookup?User=" + user_id +
        "&TableNum=951&Access=&Mode=57&TableValue=";
    URL url;
    URLConnection urlc;
    BufferedReader bufin;

    relvals.addElement("Selected Constituent");
    relcodes.addElement("RESERV");

    // Read relationships from the server
    try {
        url = new URL(urlpath);
    }
    catch (MalformedURLException e) {
        show_message("URL Error: " + e);
        System.out.println("URL Error: " + e);
        return;
    }
    try {
        urlc = url.openConnection();
    }
    catch(java.io.IOException e) {
        show_message("Connection Error: " + e);
        System.out.println("Connection Error: " + e);
        return;
    }
    urlc.setUseCaches(false);
    try {
        bufin = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
    }
    catch(java.io.IOException e) {
        show_message("Open Error 28: " + e);
        System.out.println("Open Error 28: " + e);
        return;
    }
    do {
        try {
            str = bufin.readLine();
        }
        catch(java.io.IOException e) {
            show_message("Read Error: " + e);
            System.out.println("Read Error 26: " + e);
            return;
        }
        if (str != null) {
            if (str.startsWith("Error:")) {
                show_message(str);
                System.out.println(str);
                return;
            }
            str = pad_string(str, 60);
        }
    } while (str != null);
    return;
}
/**
 * Looks up the stored table and owner of report_name: table from characters 0 to 30 of a reply
 * line and owner from 50 on, the last line winning. Templates are asked for as type T, others as
 * U. Any exception, such as a line shorter than 50 characters, returns false with a status
 * message.
 */
private boolean get_report_information()
{
    String str;
    BufferedReader bufin;
    URLConnection urlc;

    try {

    if (report_type.equals("Template")) {
        str = this.getCodeBase().toString() +
            "../../scripts/mill/vrisapi.dll?GetReportInfo?" +
            "Report_Name=" + go_tilde(report_name) +
            "&Category=" + category +
            "&Type=T" + 
            "&Group=" + group;
    }
    else {
        str = this.getCodeBase().toString() +
            "../../scripts/mill/vrisapi.dll?GetReportInfo?" +
            "Report_Name=" + go_tilde(report_name) +
            "&Category=" + category +
            "&Type=U" + 
            "&Group=" + group;
    }
    try {
        url = new URL(str);
    }
    catch (MalformedURLException e) {
        show_message("URL Error: " + e);
        return false;
    }
    try {
        urlc = url.openConnection();
    }
    catch(java.io.IOException e) {
        show_message("Connection Error: " + e);
        return false;
    }
    urlc.setUseCaches(false);
    try {
        bufin = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
    }
    catch(java.io.IOException e) {
        show_message("Read Error 27: " + e);
        return false;
    }
    do {
        try {
            str = bufin.readLine();
        }
        catch(java.io.IOException e) {
            show_message("Result Error: " + e);
            return false;
        }
        if (str != null) {
            if (str.startsWith("Error:")) {
                show_message(str);
                return false;
            }
            // m_csReportTableName keeps the table name for change_report_owner even after
            // report_table is cleared.
            report_table = str.substring(0,30).trim();
            m_csReportTableName = report_table;
            report_owner = str.substring(50).trim();
        }
    } while (str != null);

    } catch ( Exception e ) {
        show_message("Result Error: " + e);
        return false;
    }

    return true;
}
/**
 * Leaves the comparison screen and reopens the template for the same table.
 */
public void back_to_template() {
 
    remove(editline);
    action(table_name);
 }

    /**
     * Undoes the newest entry; the index drops first, so the entry is gone even when the undo
     * changes nothing. Lines go back into CritList, cut to 149 characters, and into jsi.
     */
    private void undoLastStep() {
        UndoBuffer myUndo1 = myUndo[m_nUndoRow--];

        switch (myUndo1.nMode) {
            case INSERT_UNDO: // undo an insert
                // An insert recorded before its line was written may have no row, so a row is
                // removed only for a valid index.
                if(myUndo1.nLine<CritList.getItemCount() && myUndo1.nLine>-1)
                    CritList.remove(myUndo1.nLine);
                 jsi.remove_line(myUndo1.nLine+5000, false);
                
                break;
            case DELETE_UNDO: {
                // undo a delete: put the line back
                String fieldtypestr = myUndo1.csLine.substring(213, 215);
                String fieldtypestrwithbrackets = myUndo1.csLine.substring(213, 245);
                String tmpsearch = myUndo1.csLine.substring(0, 149).trim();
                // Lines outside list comparisons, and list headings marked '*' in column 357, go
                // back at their old index.
                if (!(fieldtypestr.equals("07") || fieldtypestr.equals("08") || fieldtypestr.equals("14") || fieldtypestr.equals("23"))
                        || myUndo1.csLine.substring(357, 358).equals("*")) {
                    boolean bAddBack = true;
                    // A heading is skipped when the row at that index already has the same
                    // description.
                    if (myUndo1.csLine.substring(357, 358).equals("*")) {
                        //a * line is only added back if it is not already at that position
                        String strCriName = CritList.getItem(myUndo1.nLine).trim();
                        if (myUndo1.csLine.substring(0, 149).trim().compareTo(strCriName) == 0) {
                            bAddBack = false;
                        }
                    }
                    if (bAddBack) {
                        CritList.add(myUndo1.csLine.substring(0, 149), myUndo1.nLine);
                        jsi.add_line(myUndo1.csLine, myUndo1.nLine + 5000);
                    }
                    break;
                }
                //This is a discreet value added, must do special handle
                int nPosition;
                // An option line of a list comparison is reinserted in description order among its
                // siblings: start after the heading or at the old index, and move down while the
                // line there has the same code and lookup and a description not after this one.
                // Example: siblings Blue and Red, undoing Green stops at Red and goes before it.
                boolean bKeepChecking = true;
                boolean bGotStar = false;

                //First, find the last position to insert into (find gap)
                if(jsi.get_line(myUndo1.nLine).length()>0)
                    if(jsi.get_line(myUndo1.nLine).substring(357, 358).equals("*"))
                        bGotStar = true;
                if(bGotStar)
                    nPosition = myUndo1.nLine+1;
                else
                    nPosition=myUndo1.nLine;
                if(CritList.getItemCount()==0)
                    nPosition = 0;
                else                        
                    while(bKeepChecking)                     
                    {
                        // Past the end of the list the search stops and the line is appended.
                        if (nPosition > CritList.getItemCount()){
                            bKeepChecking = false;
                            continue;
                        }
                        // nPosition should be the insert position
                        String lineTypeStr = "";
                        String lineTypeWithBrackets = "";
                        String lineToCheck = jsi.get_line(nPosition);
                        if (lineToCheck.length() > 214) {
                            lineTypeStr = lineToCheck.substring(213, 215);                                    
                        }
                        if (lineToCheck.length() > 245) {
                            lineTypeWithBrackets = lineToCheck.substring(213, 245);                                    
                        }
                        if (fieldtypestr.compareTo(lineTypeStr) == 0 && fieldtypestrwithbrackets.compareTo(lineTypeWithBrackets) == 0)
                        {
                            if (lineToCheck.substring(0, 149).trim().compareTo(tmpsearch) > 0) { // compare discrete value names
                               //Got match
                               bKeepChecking = false;
                             }
                        }else
                            bKeepChecking = false;
                        if(bKeepChecking)
                            nPosition++;

                    } //while loop
                CritList.add(myUndo1.csLine.substring(0, 149), nPosition);
                jsi.add_line(myUndo1.csLine, nPosition + 5000);
                break;
            }
            case EDIT_UNDO: // undo an edit: put the old line back
                // The row at that index is replaced by the saved old text in CritList and in jsi.
                if (myUndo1.nLine < CritList.getItemCount() && myUndo1.nLine > -1) {
                    CritList.remove(myUndo1.nLine);
                }
                CritList.add(myUndo1.csLine.substring(0, 149), myUndo1.nLine);
                jsi.remove_line(myUndo1.nLine + 5000, false);
                jsi.add_line(myUndo1.csLine, myUndo1.nLine + 5000);
                break;
            default:
                break;
        }
    }

        /**
         * Pushes an entry into the next preallocated slot; the mode decides what undoLastStep does
         * with nLine and csLine, and insert entries carry an empty line.
         */
        public void addUndoRow(int nMode, int nLine, String csLine) {
            m_nUndoRow++;
            int x = m_nUndoRow;
            myUndo[x].bCurrent = true;
            myUndo[x].nLine = nLine;
            myUndo[x].nMode = nMode;
            myUndo[x].csLine = csLine;
        }

        /**
         * Prints the stack bottom to top for debugging; modes other than insert and edit print as
         * delete.
         */
        public void showUndo() {  //if you need to debug undo....
       
            String bmode = "";
            for (int i = 0; i <= m_nUndoRow; i++) {
                UndoBuffer myUndo1 = myUndo[i];
                switch (myUndo1.nMode) {
                    case INSERT_UNDO:
                        bmode = "insert";
                        break;
                    case EDIT_UNDO:
                        bmode = "edit";
                        break;
                    default:
                        bmode = "delete";
                        break;
                }
                
                System.out.println(bmode + " " + myUndo1.nLine + myUndo1.csLine);
            }
        }


        /**
         * Starts adding a line: works out add_pos from the selection, records the insert for undo,
         * and opens a field template. A selected TOTAL instead opens the gifts or dues template to
         * add a line inside that total.
         */
        public void menu_NewLine_clicked() {
        // Adding stops once the list holds more than 2000 lines.
        if (CritList.getItemCount() > 2000) {
            do_dialog("Windows Clipboard Paste Problem", "The maximum number of lines, 2000, has been reached. You cannot add more lines to this criteria.");
            return;
        }

        ShowClipboard(false, 2);
        // State for a plain new line: not a total, edit type 1, blank const_flag, Add menu open.
        doing_total = false;
        adding_to_total = false;
        edit_type = 1;
        const_flag = " ";
        editline.set_edit_type(1);
        cfile.set_doing_total(0);
        main_menu_choice = 2;
        disable_menu();

        if (CritList.getSelectedIndex() != -1) {  //get add_pos for adding to total
            add_pos = CritList.getSelectedIndex();
            String tmpstr = jsi.get_line(add_pos);
            // A selected TOTAL means the new line joins it: add_pos moves past its lines to the
            // next TOTAL or include line, and the table, gifts or dues, comes from columns 149 to
            // 179.
            if (tmpstr.substring(0, 5).equals("TOTAL")) {
                remove_add_menu();
                fieldname = tmpstr.substring(149, 179).trim();
                if(fieldname.equals("gifts"))
                    gift_total = true;
                else
                    gift_total=false;
                doing_total = true;
                new_total = false;
                adding_to_total = true;
                int i;
                // Example: TOTAL at 4, criteria at 5 and 6 and an include line at 7 give add_pos
                // 7.
                for (i = add_pos + 1; i < CritList.getItemCount(); i++) {
                    tmpstr = jsi.get_line(i);
                    if (tmpstr.substring(0, 5).equals("TOTAL") || tmpstr.substring(0, 11).equals("    include")) {
                        break;
                    }
                }
                add_pos = i;
                const_flag = "T";
                CritList.setVisible(false);
                ShowClipboard(false, 5);
                showLabels(0);
                editline.set_edit_type(0);
                cfile.set_doing_total(1);
                addUndoRow(INSERT_UNDO, add_pos, "");
                if (gift_total) {
                    action("gifts");
                } else {
                    action("dues");
                }
                return;
            } else if (tmpstr.substring(0, 7).equals("GROUP A")) {
                add_pos++;
            } else { //place after all criteria of the same option 
                fieldname = tmpstr.substring(179, 209).trim();
                String nulltype = tmpstr.substring(213, 215);
                // On an option line of a list comparison, not its '*' heading, add_pos moves past
                // the remaining options with the same field and code so the set is not split.
                // Example: options at 5 to 7 with 5 selected give add_pos 8.
                if ((nulltype.equals("07") || nulltype.equals("08") || nulltype.equals("14") || nulltype.equals("23")) && !tmpstr.substring(357, 358).equals("*")) {
                    do {
                        add_pos++;
                        if (add_pos == CritList.getItemCount()) {
                            break;
                        }
                        tmpstr = jsi.get_line(add_pos);
                    } while (tmpstr.substring(213, 215).equals(nulltype) && tmpstr.substring(179, 209).trim().equals(fieldname) && add_pos < CritList.getItemCount());
                }
                // A position inside a total moves to before the first TOTAL.
                if (jsi.in_total(add_pos)) {
                    add_pos = before_first_total();
                }
            }
        } else {
            // With nothing selected the line goes before the first TOTAL, or at the end when there
            // is none.
            add_pos = before_first_total();
        }
        // Recorded now so undo can remove the line done_criteria later writes at add_pos.
        addUndoRow(INSERT_UNDO, add_pos, "");
        String tmpstr = tablenames[0];
        if (doing_event) {
            tmpstr = "activity";
        }
        if (m_bChartOfAccountsCriteria) {


            tmpstr = "chart_of_accounts";
            cfile.init_table_list();
        }
        // Needs the table's fields, then tries a custom template before the shipped one, as
        // action(String) does; the screen opens only if a template was read.
        if (cfile.get_fields(tmpstr)) {
            boolean b=cfile.Read_Template_File(getCodeBase().toString() + "customtemplate/" + tmpstr + ".txt");
            if(!b){
                b=cfile.Read_Template_File(getCodeBase().toString() + "template/" + tmpstr + ".txt");
            }
            if (b) {
                remove_add_menu();
                CritList.setVisible(false);
                ShowClipboard(false, 15);
                showLabels(0);
                addPosition(cfile, 10, 10, 505, 1150);
                cfile.reset_table_name();
                cfile.myshow();
                cfile.setVisible(true);
                editline.set_table(table_name);
            }
        }
    }

    // index of the first TOTAL line, or the line count if there is none
    public int before_first_total() {
        int i;
        String tmpstring;
        // Reads CritList rows, whose first 149 characters include the TOTAL marker.
        for (i = 0; i < CritList.getItemCount(); i++) {
            tmpstring = CritList.getItem(i);
            if (tmpstring.substring(0, 5).equals("TOTAL")) {
                return i;
            }
        }
        return CritList.getItemCount();
    }

    /**
     * Opens the editor for the selected line: the total editor for a TOTAL heading or its include
     * lines, the use-total editor for a line with 'T' in column 357, and otherwise the comparison
     * editor filled from the line's fixed columns.
     */
    public void edit_clicked() {
        boolean nonstandardcode = false;
        int codeadustment = 0; //number of extra digit over 6
        Total_Vals tv = new Total_Vals();
        adding_to_total = false;
        doing_total = false;
        edit_type = 2;
        CritList.setVisible(false);
        ShowClipboard(false, 10);
        showLabels(0);
        disable_menu();
        option_area.setVisible(false);
        add_pos = CritList.getSelectedIndex();
        String tmpstr = jsi.get_line(add_pos);
        if (tmpstr.substring(0, 5).equals("TOTAL") || tmpstr.substring(0, 11).equals("    include")) {
            if (tmpstr.substring(0, 11).equals("    include")) {
                // An include line edits its total, so the search walks back to the TOTAL heading.
                for (int i = add_pos - 1; i >= 0; i--) {
                    add_pos = i;
                    tmpstr = jsi.get_line(add_pos);
                    if (tmpstr.substring(0, 5).equals("TOTAL")) {
                        break;
                    }
                }
            }
            total_line_edit = add_pos;
            if(tmpstr.substring(149, 179).trim().equals("gifts"))
                gift_total = true;
            else
                gift_total=false;
            tv.parse_total_line(tmpstr);
            tv.get_options(jsi, add_pos, CritList.getItemCount());
            etotal.set_vals(tv);
            etotal.myshow();
            addPosition(etotal, 10, 10, 505, 350);
            etotal.setVisible(true);
            return;
        }
        // 'T' in column 357 marks lines written by total_compare, which compare against a total.
        if (tmpstr.charAt(357) == 'T') {
            addPosition(use_total, 10, 10, 505, 230);
            use_total.setup(tmpstr);
            return;
        }
        // Field name 179-209, length 209-212, type letter 212 (C, D or N become char, datetime,
        // numeric), lookup table 215-245, display type 360 and const flag 358; the Y/N column at
        // 394 sets nullable and 395-425 holds the hidden field name.
        fieldname = tmpstr.substring(179, 209).trim();
        fieldlen = tmpstr.substring(209, 212).trim();
        fieldtype = tmpstr.substring(212, 213);
        if (fieldtype.equals("C")) {
            fieldtype = "char";
        } else if (fieldtype.equals("D")) {
            fieldtype = "datetime";
        } else if (fieldtype.equals("N")) {
            fieldtype = "numeric";
        }
        lookup_table = tmpstr.substring(215, 245).trim();
        disptype = tmpstr.substring(360, 361);
        const_flag = tmpstr.substring(358, 359);
        nullable = 0;
        if (tmpstr.substring(394, 395).equals("Y")) {
            nullable = 1;
        }
        String hidenfieldname = tmpstr.substring(395, 425).trim();
        // Column 576 is the calendar flag, '0' meaning off.
        if (tmpstr.substring(576, 577).equals("0")) {
            use_calendar = false;
        } else {
            use_calendar = true;
        }
        if (!lookup_table.trim().equals("")) {
            // Lookup tables with longer codes use a narrower value field: a code length of 10
            // gives an adjustment of 4, so the value is read from 245 to 291.
            if (BaseFunction.NonStandardLUCodeLength(lookup_table.trim())) {    //get the adjustment needed to read codestring
                nonstandardcode = true;
                codeadustment = BaseFunction.LookupCodeLength(lookup_table.trim()) - 6; //length of the lookup - the distance to last code
            }
        }
        editline.set_fieldname(fieldname, fieldlen, fieldtype, nullable, lookup_table, disptype,hidenfieldname, use_calendar);
        editline.set_table(tmpstr.substring(149, 179).trim());
        editline.set_edit_type(2);
        editline.set_relation(tmpstr.substring(470, 476).trim());
        editline.myshow();
        addPosition(editline, 10, 10, 505, 500);
        String tmpnulltype = tmpstr.substring(213, 215);
        // Edits of list comparisons are not recorded for undo here.
        if (!tmpnulltype.equals("07") && !tmpnulltype.equals("08") && !tmpnulltype.equals("14") && !tmpnulltype.equals("23")) {
            addUndoRow(EDIT_UNDO, add_pos, tmpstr);
        }
        // The hrq text is split around the RESERV column when written, so its two parts are joined
        // here.
        String comp_str = tmpstr.substring(425, 470);
        if (tmpstr.substring(476, 576).length() > 0) {
            comp_str += tmpstr.substring(476, 576);
        }
        editline.set_compare(tmpnulltype, comp_str);
        // Null and not-null comparisons carry no value to load.
        if (tmpnulltype.equals("15") || tmpnulltype.equals("16")) {
            return;
        }
        // Single-value comparisons load the value from 245 and the date-part flag from 359.
        if (tmpnulltype.equals("01") || tmpnulltype.equals("02") || tmpnulltype.equals("03") || tmpnulltype.equals("04") || tmpnulltype.equals("05") || tmpnulltype.equals("06") || tmpnulltype.equals("09") || tmpnulltype.equals("10") || tmpnulltype.equals("13") || tmpnulltype.equals("11") || tmpnulltype.equals("12") || tmpnulltype.equals("21")) {
            if (nonstandardcode) {
                editline.set_equals(tmpstr.substring(245, 295-codeadustment).trim(), tmpstr.substring(359, 360));
            } else {
                editline.set_equals(tmpstr.substring(245, 295).trim(), tmpstr.substring(359, 360));
            }
        }
        // Between comparisons also load the second value from 301 to 351.
        if (tmpnulltype.equals("09") || tmpnulltype.equals("10")) {
            editline.set_between(tmpstr.substring(301, 351).trim());
        }
        if ((tmpnulltype.equals("07") || tmpnulltype.equals("08") || tmpnulltype.equals("14") || tmpnulltype.equals("23"))) {
            // For list comparisons the editor list is rebuilt: walk back to the '*' heading, then
            // pass each following line with the same code and field to fill_list until another
            // line or the end.
            int i = CritList.getSelectedIndex();
            while (!tmpstr.substring(357, 358).equals("*") && i >= 0) {
                tmpstr = jsi.get_line(--i);
            }
            add_pos = i;
            tmpstr = jsi.get_line(++i);
            while (tmpnulltype.equals(tmpstr.substring(213, 215)) && fieldname.equals(tmpstr.substring(179, 209).trim())) {
                // For these event code fields the value also serves as the code.
                if (fieldname.equals("evntcode")
                        || (fieldname.equals("actvevcode")) || (fieldname.equals("attevcode"))
                        || (fieldname.equals("eactevncd")) || (fieldname.equals("guestevncd"))
                        || (fieldname.equals("eincevncod")) || (fieldname.equals("esolevcode"))
                        || (fieldname.equals("expevncode")) || (fieldname.equals("gitemevncd"))
                        || (fieldname.equals("itemevncd")) || (fieldname.equals("orgevncode"))
                        || (fieldname.equals("oinfoevncd")) || (fieldname.equals("regevncode"))
                        || (fieldname.equals("rlvlevncod")) || (fieldname.equals("spkrevncd"))) { //special lookup without code column

                    editline.fill_list(tmpstr.substring(245, 295).trim(), tmpstr.substring(245, 295).trim(), tmpstr.substring(359, 360));

                } else {
                    if (nonstandardcode) {
                        editline.fill_list(tmpstr.substring(245, 295-codeadustment).trim(), tmpstr.substring(295-codeadustment, 301), tmpstr.substring(359, 360));
                    } else {
                        // Range options show as "low to high" from the two value columns, so 10
                        // and 20 become "10 to 20".
                        if (tmpnulltype.equals("23") && !tmpstr.substring(245, 295).trim().equals("<a prompted reply>"))
                        {
                            editline.fill_list(tmpstr.substring(245, 295).trim() + " to " + tmpstr.substring(301, 351).trim(), tmpstr.substring(295, 301), tmpstr.substring(359, 360));
                        } else {
                            editline.fill_list(tmpstr.substring(245, 295).trim(), tmpstr.substring(295, 301), tmpstr.substring(359, 360));
                        }
                    }
                }
                if (i == CritList.getItemCount() - 1) {
                    break;
                }
                tmpstr = jsi.get_line(++i);
            }
            editline.loadPossibleItems();
        }
    }

    // this does copy and checks compatibility
    public void copy_clicked() {
            // Group headings are copied as a whole by jsi.group_copy, and a TOTAL heading by
            // copy_total; other lines continue below.
            String tmpstr;
            add_pos = CritList.getSelectedIndex(); //get position of the criteria to be copied
            if (jsi.group_copy(add_pos)) {
                repaint();
                return;
            }
            tmpstr = jsi.get_line(add_pos); 
            if (tmpstr.substring(0, 5).equals("TOTAL")) {
                jsi.copy_total(add_pos);
                repaint();
                return;
            }
            String tmpnulltype = tmpstr.substring(213, 215);
            fieldname = tmpstr.substring(179, 209).trim();
            cpBuffer.reset(); //clear the copy buffer
            int count = 0;
            if (tmpnulltype.equals("07") || tmpnulltype.equals("08") || tmpnulltype.equals("14") || tmpnulltype.equals("23")) { //find the * line and count the option lines after it
                int i = add_pos;
                while (!tmpstr.substring(357, 358).equals("*") && i >= 0) {
                    tmpstr = jsi.get_line(--i);
                }
                int start = i;
                tmpstr = jsi.get_line(++i);
                
                while (tmpnulltype.equals(tmpstr.substring(213, 215)) && fieldname.equals(tmpstr.substring(179, 209).trim()) && !tmpstr.substring(357, 358).equals("*")) {
                    count++;
                    if (i == CritList.getItemCount() - 1) {
                        break;
                    }
                    tmpstr = jsi.get_line(++i);
                }
                // A set with one option is copied from its heading; with several, clipboard mode
                // copies the whole set from the heading and a plain copy only the selected option.
                // check_total_comps must pass first.
                if (count == 1) {
                    if(check_total_comps(add_pos)){ //only one option line
                        cpBuffer.reset();
                        jsi.copy_crit(start);  //here "start" is the * option line
                        add_pos=start;
                    }

                } else {
                    if(check_total_comps(add_pos)){
                    cpBuffer.reset();
                    if (m_bClipBoardClickedOn) {
                        jsi.copy_crit(start);
                    } else {
                        jsi.copy_crit(add_pos);
                    }
                    }               
                }
            } else {
                if(check_total_comps(add_pos)){
                    cpBuffer.reset();
                    jsi.copy_crit(add_pos);
                }            
            }
        repaint();
    }

  /**
   * Copies, and with bCut also cuts, the lines selected in clipboard mode into the paste lists and
   * the server clipboard. One line goes through copy_clicked; a range may hold at most one group
   * or total, which must begin at the first selected line. Failed checks empty the paste lists and
   * show a dialog. Callers pass at least one selected row.
   */
  public  void CopyToClipboard(boolean bCut) {
    // bCut true is cut, false if copy
    int i, j;
    int Group_Flag = 0;
    String desc = "";
    int b=0;
    boolean copied = false;
    int lastTotal = 0;

    /* Look for groups and totals in the criteria */
    for(i=0;i<CritList.getItemCount();i++) {
      // Group_Flag notes any group or mandatory heading; b and lastTotal record the last TOTAL
      // heading.
      if((jsi.get_line(i).substring(0,5).equals("GROUP")) ||
	 (jsi.get_line(i).substring(0,5).equals("MANDA")))  Group_Flag = 1;
      if(jsi.get_line(i).substring(0,5).equals("TOTAL")) {
	// b = 1 (true), found a total
	b=1;
	lastTotal = i;
      }
    }
    // get the list and see if criteria selected
    int[] selectedList = CritList.getSelectedIndexes();
    cpBuffer.reset();
    // With groups present, a single ordinary line cannot go to the clipboard alone; a group
    // heading or TOTAL line must be chosen.
    if (selectedList.length==1) {
      if (Group_Flag != 0) {
	 if ((!(jsi.get_line(selectedList[0]).substring(0,5).equals("GROUP"))) && (!(jsi.get_line(selectedList[0]).substring(0,5).equals("MANDA"))) && (!(jsi.get_line(selectedList[0]).substring(0,5).equals("TOTAL"))))   {
	   PasteList.removeAll();
	   PasteListFull.removeAll();
	   do_dialog("Invalid Clipboard",
		     "One or more groups or totals are defined within this criteria.  Choose a Group Title ot Total Title line to cut or copy all lines in that group to the clipboard.");
	    return;
	  } 
      }
      if ( b != 0) {			// were totals
	// Below the last TOTAL a single line must itself be a TOTAL heading.
	if  ((!(jsi.get_line(selectedList[0]).substring(0,5).equals("TOTAL"))) &&
	     (selectedList[0] > lastTotal)) {
	  PasteList.removeAll();
	  PasteListFull.removeAll();
	  do_dialog("Invalid Clipboard",
    "One or more totals are defined within this criteria.  Choose a Total Title line to cut or copy all lines in that total to the clipboard.");
	  return;
	}
      }
      // no error, get on w/ the copy
      copy_clicked();
      // if it worked put it on the clipboard
      if (cpBuffer.line_count > 0) {
	// The copy buffer's lines replace the paste lists and, in clipboard mode, the server rows,
	// which are emptied first.
	int x;
	String line;
	PasteList.removeAll();
	PasteListFull.removeAll();
	MaintainClipboardTable(0,"");
	for(x=0;x<cpBuffer.line_count;x++) {
	  line = cpBuffer.copied_lines[x];
	  int l;
	  if (line.length() < 149)
	    l = line.length();
	  else
	    l = 149;
	  PasteList.add(line.substring(0,l));
	  PasteListFull.add(line);
	  if (m_bClipBoardClickedOn)  MaintainClipboardTable(1,line);
	  copied = true;
	}
      }
    }
    
    /* A line inside a multi-line criteria moves the selection to its first line */
    i = selectedList[0];

    // If nothing was copied and the line is an option of a list comparison, the selection moves up
    // to its '*' heading so the set is taken from its start.
    String temp = jsi.get_line(i).substring(213,215).trim();
    if(!copied) {
      if ((temp.equals("07")) || (temp.equals("08")) || (temp.equals("14")) || (temp.equals("23"))) {
	/* Are we on the first line of the group?  Look for * */
	if(!(jsi.get_line(i).charAt(357) == '*')) {
	  int temp1 = i - 1;
	  while((temp1 > 0) && temp.equals(jsi.get_line(temp1).substring(213,215).trim()) && !(jsi.get_line(temp1).charAt(357) == '*')) {
	    if(temp1 > 0) temp1--;
	  }
	  if(jsi.get_line(temp1).charAt(357) == '*') {
	    CritList.deselect(selectedList[0]);
	    selectedList[0] = temp1; // now selected first
	    CritList.select(temp1);  // reselect it
	  }
	}
      }
    }
    
    // Nothing copied in clipboard mode: the server rows are emptied before the range is written.
    if(m_bClipBoardClickedOn && !copied) MaintainClipboardTable(0,"");

    // Two clicked lines stand for the whole range between them.
    if(selectedList.length == 2) {
      /**************************************************************
       * Two lines selected: copy them if they hold no more than    *
       * one whole group or total, and cut them if asked.           *
       **************************************************************/

      int total_ctr = 0;
      int group_ctr = 0;
      int seltot_s=0;
      int strt_group=0;
      boolean useAnotherGroup=false;
      // Each line of the range is counted as group heading, TOTAL or ordinary line before it is
      // added.
      for(i=selectedList[0];(i<=(selectedList[1]))&&(!useAnotherGroup);i++) {

	boolean copy_now = false;
	desc = jsi.get_line(i);
	if(desc.substring(0,5).equals("TOTAL")) {
	  // we've found a total, start counting totals 
	  total_ctr++;
	  // first total record gets saved here
	  if (total_ctr == 1) seltot_s = i;
	  if (total_ctr > 1) {
	    String msg;
	    msg = "The selected criteria lines contain more than one total.  Choose a Total Title line to cut or copy all lines from that total to the clipboard.";
	    PasteList.removeAll();	
	    PasteListFull.removeAll();
	    do_dialog("Invalid Clipboard", msg);
	    return;
	  }
	}
	if(desc.substring(0,5).equals("MANDA") || (desc.substring(0,5).equals("GROUP")))  {
	  group_ctr++;
	  if (group_ctr == 1 ) {     // first group encountered
	    strt_group = i;
	  }
	  if (group_ctr > 1) {
	    String msg;
	    msg = "The selected criteria lines contain more than one group.  Choose a Group Title line to cut or copy all lines from that group to the clipboard.";
	    PasteList.removeAll();	
	    PasteListFull.removeAll();
	    do_dialog("Invalid Clipboard", msg);
	    return;
	  }
	}
	// blend 'em together to see if we got multiple group/totals
	if (group_ctr + total_ctr > 1){
	    PasteList.removeAll();	
	    PasteListFull.removeAll();
	    do_dialog("Invalid Clipboard", 
      "The selected criteria lines contain more than one group or total.  Choose either a Group Title line or a Total Title line to cut or copy all lines from that group or total to the clipboard.");
	    return;
	  }

	// check to see if the user forgot to mark all the lines
	if( (group_ctr == 1 && strt_group > selectedList[0]) ||
	    (total_ctr == 1 && seltot_s > selectedList[0])) {
	  // A group or total starting after the first selected line would be copied only in part.
	  PasteList.removeAll();	
	  PasteListFull.removeAll();
	  do_dialog("Invalid Clipboard", 
  	    "The selected criteria lines contain a partial group or total definition.  Choose either a Group Title line or a Total Title line to cut or copy all lines from that group or total to the clipboard.");
	  return;
	}
	// Each line of the range is shown cut to 149 characters and, in clipboard mode, written to the
	// server clipboard.
	if (!useAnotherGroup && !copy_now) {
	  int l;
	  if (desc.length() < 149)
	    l = desc.length();
	  else
	    l = 149;
	  PasteList.add(desc.substring(0,l));
	  PasteListFull.add(desc);
	  if (m_bClipBoardClickedOn)  MaintainClipboardTable(1,desc);
	}
      }
      
      // Cut starts at the last TOTAL heading in the range, or at the last selected line when there
      // is none, and works upward to the first.
      if (bCut) {
	int to_page = 0;
	int t_flag = 0;
	i = selectedList[1];
	while((i >= selectedList[0]) && (t_flag == 0)) {
	  if(CritList.getItem(i).substring(0,5).equals("TOTAL")) {
	    to_page = i;
	    t_flag = 1;
	  }
	  else 
	    i--;
	}
	if (t_flag == 0) 
	  to_page = selectedList[1];
	for(i=to_page;i>=selectedList[0];i--) cut_clicked(i);
      }
    } else  {
      /**************************************************************
       * Lines selected going from one place to another.  Check     *
       * that they hold no more than one whole group or total.      *
       **************************************************************/

      if (!copied) {
	// Other selections get the same checks over the span from the first to the last selected
	// index; nothing is added to the paste lists here.
	int total_ctr = 0;
	int group_ctr = 0;
	int seltot_s = 0;
	int strt_group = 0;
	int first = selectedList[0];
	int last = selectedList[selectedList.length-1];

	for (j=first; j<=last; j++)  {
	  desc = jsi.get_line(j);
	  if(desc.substring(0,5).equals("MANDA") || (desc.substring(0,5).equals("GROUP")))  {
	    group_ctr++;
	    if (group_ctr == 1) strt_group = j;
	    if (group_ctr > 1) {
	      PasteList.removeAll();
	      PasteListFull.removeAll();
	      do_dialog("Invalid Clipboard",
			"The selected criteria lines contain more than one group.  Choose a Group Title line to cut or copy all lines from that group to the clipboard.");
	      return;
	    }
	  }
	  if(desc.substring(0,5).equals("TOTAL")) {
	    total_ctr++;
	    if (total_ctr == 1) seltot_s = j;
	    if (total_ctr > 1) {
	      PasteList.removeAll();
	      PasteListFull.removeAll();
	      do_dialog("Invalid Clipboard",
			"The selected criteria lines contain more than one total.  Choose a Total Title line to cut or copy all lines from that total to the clipboard.");
	      return;
	    }
	  }
	  if (group_ctr + total_ctr > 1) {
	    PasteList.removeAll();
	    PasteListFull.removeAll();
	    do_dialog("Invalid Clipboard",
      "The selected criteria lines contain more than one group or total.  Choose either a Group Title line or a Total Title line to cut or copy all lines from that group or total to the clipboard.");
	    return;
	  }
	  if( (group_ctr == 1 && strt_group > first) ||
	      (total_ctr == 1 && seltot_s > first)) {
	    PasteList.removeAll();
	    PasteListFull.removeAll();
	    do_dialog("Invalid Clipboard",
	      "The selected criteria lines contain a partial group or total definition.  Choose either a Group Title line or a Total Title line to cut or copy all lines from that group or total to the clipboard.");
	    return;
	  }
	}
      }
   
      // Indexes are cut from the highest down so the remaining ones do not shift.
      if(bCut) {
	for(i=selectedList.length;i>0;i--) 
	  cut_clicked(selectedList[i-1]);
      } 

    }   

  } // END OF VR clipboard copy

  /**
   * Removes a line or block; a negative index means the current selection. Group headings, totals
   * and list comparisons are removed as units, cuts that would leave a use-total line first in the
   * criteria or a group are refused, and the selection is put back near the cut.
   */
  public void cut_clicked(int add_pos)
  {			/* An event choice has been made */
    int i;
    String g_msg = 
      "Can't have a total with a match credit and no match paid or match due";
    String name;
    String temp;

    if(add_pos > -1) this.add_pos = add_pos;
    else
      this.add_pos = CritList.getSelectedIndex();

    // group_cut handles a group heading with its lines; the display is rebuilt and nothing else
    // runs.
    if(jsi.group_cut(this.add_pos)) {
      jsi.smash_lists();
      jsi.make_sentences_correct();
      jsi.show();
      repaint();
      return;
    }
    temp = jsi.get_line(this.add_pos);
    // A TOTAL still named by a use-total line cannot be cut; otherwise the total is removed and
    // the rest renumbered.
    if((temp.length()>5)&&(temp.substring(0,5).equals("TOTAL"))) {
      // we've got a total
      if(total_used(this.add_pos)) {
	show_message("Cannot remove a total that is used in a comparison");
	return;
      }
      jsi.cut_total(this.add_pos);
      jsi.renum_totals();
      jsi.show();
      repaint();
      return;
    }

    // A total with one line left loses the whole total when that line goes, unless the line is an
    // include line.
    if(jsi.in_total(this.add_pos)) {
      if (jsi.num_total_lines(this.add_pos) == 1 && 
	  !temp.substring(0,11).equals("    include")) {
	if(total_used(this.add_pos)) {
	  show_message("Cannot remove a total that is used in a comparison");
	  return;
	}
	jsi.cut_total(this.add_pos);
	jsi.renum_totals();
	jsi.show();
	repaint();
	return;
      }
      /* Refuse to leave a match credit in the total without any
       * match paid or match due */
      if (temp.substring(0,11).equals("    include") &&
	  (temp.substring(351,353).equals("MR") || 
	   temp.substring(351,353).equals("MD"))) {
	// Scans the total's include lines, codes at 351, so that a match credit (MC) is not left
	// without a match paid (MR) or match due (MD). Example: one MD and one MC include; cutting the
	// MD finds mr_count 1 and an MC, so it is refused.
	boolean got_mc = false;
	int mr_count = 0;
	int b;
	String line;
        /* Search backwards for start of this total */
	b = this.add_pos-1;
	line = jsi.get_line(b);
	while(!line.substring(0,5).equals("TOTAL")) {
	  b--;
	  line = jsi.get_line(b);
	}
	b++;
	line = jsi.get_line(b);

	while(!line.substring(0,5).equals("TOTAL")) {
	  if (line.substring(0,11).equals("    include")) {
	    if(line.substring(351,353).equals("MR") ||
	    line.substring(351,353).equals("MD")) mr_count++;
	    if(line.substring(351,353).equals("MC")) got_mc = true;
	  }
	  b++;
	  if(b >= CritList.getItemCount()) break;
	  line = jsi.get_line(b);
	}
	if(mr_count == 1 && got_mc) {
	  show_message(g_msg);
	  return;
	}
      }
    }
    name = temp.substring(213,215);
    fieldname = temp.substring(179,209).trim();
    int g_pos, c;
    c=0;
    if((name.equals("07")) || (name.equals("08")) ||
       (name.equals("14")) || (name.equals("23"))) {
       /* Look for the first line of the criteria */
      i = this.add_pos;
      // For an option of a list comparison, walk back to its '*' heading and count the options
      // after it.
      while((i >= 0) && (!(temp.substring(357,358).equals("*")))) {
	temp = jsi.get_line(--i);
      }
      g_pos = i;
      temp = jsi.get_line(++i);

      while((name.equals(temp.substring(213,215))) && fieldname.equals(temp.substring(179,209).trim()) && 
	   !(temp.substring(357,358).equals("*"))) {
	c++;
        if (i == CritList.getItemCount()-1)
          break;
	temp = jsi.get_line(++i);
      }
      // A single option takes its heading with it; with several, clipboard mode removes the set
      // from the heading and a plain cut only the selected option.
      if(c == 1) {		/* Only one line, just kill the parent */
	if(check_total_comps(this.add_pos)) {
	  cpBuffer.reset();
	  jsi.del_crit(g_pos, false);
	  this.add_pos = g_pos;
	}
      } else {			/* A real multi-line choice */

	if(check_total_comps(this.add_pos)) 
	    {
	      cpBuffer.reset();
	      // If we just clicked on the cut button.
	      if(m_bClipBoardClickedOn)  
		{
		  jsi.del_crit(g_pos,false);
		}
	      else jsi.del_crit(this.add_pos, false);
	    }
      }
    } else {			/* A single line event */

	 if(check_total_comps(this.add_pos)) {
	   cpBuffer.reset();
	   jsi.del_crit(this.add_pos, false);
	 }
      }

    // The lists are rebuilt and descriptions corrected after the removal.
    jsi.smash_lists();
    jsi.show();
    jsi.make_sentences_correct();

    /* Now we have to reselect the current line */
    if(this.add_pos < CritList.getItemCount()) {
      // Reselects the line now at the cut position, or the last line when the cut was at the end.
      CritList.select(this.add_pos);
    }
    else {
      if(CritList.getItemCount() > 0) {
	CritList.select(CritList.getItemCount() - 1);
      }
    }
    if(CritList.getSelectedIndex() == -1)
      last_selected = -1;

    // An empty list clears stringAnyTable and chart-of-accounts mode.
    if (CritList.getItemCount() == 0) {
      stringAnyTable = "";
      m_bChartOfAccountsCriteria = false;
    }

    redraw_why = 3;
    repaint();
  }

  /**
   * Starts a new gift total: hides the editor, sets the total flags, selects Giving Detail in the
   * template's file list and opens the gifts template. const_flag 'T' is set after the template
   * opens and goes into each line done_criteria writes.
   */
  public void new_gift_total()
  {
    if(count_totals() >= 15) {
      show_message("A maximum of 15 totals is allowed");
      return;
    }
    CritList.setVisible(false);
    ShowClipboard(false,11);
    showLabels(0);
    disable_menu();

    option_area.setVisible(false);
    
    doing_total = true;
    gift_total = true;
    new_total = true;
    adding_to_total = false;
    edit_type = 1;		
    editline.set_edit_type(0);
    cfile.set_doing_total(1);
    cfile.files.select("Giving Detail");

    action("gifts");
    const_flag="T";

  }

  /**
   * Same as new_gift_total for dues, with Dues Detail and the dues template.
   */
  public void new_dues_total()
  {
    if(count_totals() >= 15) {
      show_message("A maximum of 15 totals is allowed");
      return;
    }
    CritList.setVisible(false);
    ShowClipboard(false,0);
    showLabels(0);
    disable_menu();

    option_area.setVisible(false);

    doing_total = true;
    gift_total = false;
    new_total = true;
    adding_to_total = false;
    edit_type = 1;
    editline.set_edit_type(0);
    cfile.set_doing_total(1);
    cfile.files.select("Dues Detail");
    action("dues");
    const_flag="T";
  }

  /**
   * Finds where a use-total line goes, rejects positions that would open the criteria, the
   * mandatory group or a group, and opens the use-total screen. From a selection it moves down to
   * the first TOTAL 1 or GROUP heading, wrapping to 0 at the end. Example: criteria at 0 and 1,
   * TOTAL 1 at 2 and no selection give add_pos 2.
   */
  public void use_total()
  {
    add_pos = 0;
    int temp = CritList.getSelectedIndex();
    if(temp != -1) {
      String S = jsi.get_line(temp);
      while(!((S.substring(0,8).equals("TOTAL 1 ")) || (S.substring(0,5).equals("GROUP")))) {
	temp++;
	if(temp >= CritList.getItemCount()) {
	  temp = 0;
	  break;
	}
	S = jsi.get_line(temp);
      }
      add_pos = temp;
    }

    if(add_pos == 0) {		/* No position found, use the first total */
      temp = -1;
      // Callers check use_total_enabled first, so a TOTAL line exists for this search.
      do {
	temp++;
      } while(!jsi.get_line(temp).substring(0,5).equals("TOTAL"));
      add_pos = temp;
    }

    if(add_pos == 0) {
      show_message("A total line cannot be used as the first line of criteria.");
      return;
    }

    String S = jsi.get_line(add_pos - 1);
    if(S.substring(0,5).equals("MANDA")) {
      show_message("A total line can not be the first line of the mandatory group");
      return;
    }
    // A group may open with a use-total line only when the criteria start with a mandatory
    // heading.
    if(S.substring(0,5).equals("GROUP"))
      if(!CritList.getItem(0).substring(0,5).equals("MANDA")) {
	show_message("A total line cannot be the first line of the group");
	return;
      }

    doing_total = false;
    adding_to_total = false;
    CritList.setVisible(false);
    ShowClipboard(false,9);
    showLabels(0);
    disable_menu();
  
    option_area.setVisible(false);

    addPosition(use_total, 10, 10, 505, 230);
    use_total.myshow();
    use_total.setVisible(true);
  }


  private boolean check_total_comps(int apos)
  {
    int i;
    String temp,last_temp,issue;

    if(apos == CritList.getItemCount() - 1) return true;
    if(apos != 0) {		/* Check to see if the previous is ok */
      last_temp=jsi.get_line(apos-1);
      if(!last_temp.substring(0,5).equals("GROUP") &&
	 !last_temp.substring(0,5).equals("MANDA"))
	return true;
      if(last_temp.substring(0,5).equals("GROUP") &&
	 jsi.get_line(0).substring(0,5).equals("MANDA"))
	return true;
    }
    
    temp = jsi.get_line(apos);
    issue = temp.substring(213,215);
    String fieldName = temp.substring(179,209).trim();
    
    // For a list comparison the next line is the first past the whole set of options; a set
    // reaching the end returns true.
    if((issue.equals("07")) || (issue.equals("08")) ||
	 (issue.equals("14")) || (issue.equals("23"))) {
      i = apos;
      while((temp.substring(213,215).equals(issue)) && (temp.substring(179,209).trim().equals(fieldName)))   {
	i++;
	if(i >= CritList.getItemCount()) return true;
	temp = jsi.get_line(i);
      }
    } else
      temp = jsi.get_line(apos + 1);

    /* temp now contains the line after the cut point.  If it's a total,
       that's bad */

    if(temp.substring(357,358).equals("T")) {
      if(apos == 0) show_message("Criteria cannot be cut because a total line cannot be the first line");
    else
      show_message("Criteria cannot be cut. " +
		   "A total line cannot be the first line of a group");
      return false;
    }
    else return true;
  }

  /**
   * Finds the TOTAL heading owning apos and takes its label up to the '-': "TOTAL 2 - Sum:" gives
   * "TOTAL 2". The total is in use when a 'T' line before the first TOTAL names that label in
   * columns 149, 245 or 301, where total_compare writes it.
   */
  private boolean total_used(int apos)
  {
    String temp;
    int i = apos;
    temp = jsi.get_line(i);
    while(!temp.substring(0,5).equals("TOTAL")) temp=jsi.get_line(--i);
    temp = temp.substring(0,temp.indexOf("-")).trim();

    for(i=1;i<CritList.getItemCount();i++) {
      String S;
      S = jsi.get_line(i);
      if(S.substring(0,5).equals("TOTAL")) return false;
      if((S.substring(357,358).equals("T")))
	if(
	   (S.substring(149,179).trim().equals(temp)) ||
	   (S.substring(245, 295).trim().equals(temp)) ||
	   (S.substring(301,351).trim().equals(temp))
	   )
	  return true;
    }
    return false;
  }
    
  /**
   * If the desired fields were found in the database, loads the template
   * for the table, trying the custom template before the shipped one,
   * and shows it when one was read.
   */
  public void action(String table_name) {
    String filename = table_name;
    this.table_name = table_name;

    // During total editing the template panel is not removed first.
    if(! doing_total)
      remove(cfile);

    // corebio has three templates: const_flag I, C and O pick corebio, corebioc and corebioo. A
    // "corebio - Corporation" choice opens corebioc with const_flag C and table corebio.
    if(this.table_name.equals("corebio")) {
      if(const_flag.equals("I")) filename = "corebio";
      else if(const_flag.equals("C")) filename = "corebioc";
      else filename = "corebioo";
    }
    else
    if(table_name.equals("corebio - Person")) {
      filename = "corebio";
      this.table_name = "corebio";
      const_flag = "I";
    }
    else
      if(table_name.equals("corebio - Corporation")) {
	filename = "corebioc";
	this.table_name = "corebio";
	const_flag = "C";
      }
      else
	if(table_name.equals("corebio - Other")) {
	  filename = "corebioo";
	  this.table_name = "corebio";
	  const_flag = "O";
	}
    if (cfile.get_fields(this.table_name)) {	/* Database fields found */
      // look for custom template first
      boolean boGood = cfile.Read_Template_File(getCodeBase().toString()+"customtemplate/"+filename+".txt");
      // custom template not found, get the shipped one
      if(!boGood) boGood = cfile.Read_Template_File(getCodeBase().toString()+"template/"+filename+".txt");
      if(boGood) {
    	addPosition(cfile, 10, 10, 505, 1150);
      	cfile.myshow();
      	showLabels(0);
      	cfile.setVisible(true);
      }
    }
  }

    // Back from a sub-screen: return to the total screen or to the criteria list
    public void action(java.awt.Panel scrolllist) {
        remove(scrolllist);
        // An existing total returns to the total editor; anything else returns to the list view
        // with the list at its normal bounds.
        if (doing_total && !new_total && !adding_to_total) {
            doing_total = false;
            addPosition(etotal, 10, 10, 505, 350);
            etotal.myshow();
            etotal.setVisible(true);
        } else {
            menu_disabled = false;
            repaint();
            option_area.setVisible(true);
            CritList.setBounds(10, 167, 505, m_nShortLength);
            CritList.setVisible(true);
            showLabels(1);
            if (!doing_event)
                ShowClipboard(true, 11);
            redraw_why = 3;
            repaint();
            new_total = false;
            requestFocus();
        }
    }

    /**
     * True for the event code and event name fields listed in isEventCode and isEventName.
     */
    public boolean anEventField(String FieldName) {
        if (isEventCode(FieldName) || isEventName(FieldName))
            return true;
        return false;
    }

    private boolean isEventCode(String FieldName) {
        if (FieldName.equals("evntcode"))
            return true;
        if (FieldName.equals("actvevcode"))
            return true;
        if (FieldName.equals("attevcode"))
            return true;
        if (FieldName.equals("eactevncd"))
            return true;
        if (FieldName.equals("guestevncd"))
            return true;
        if (FieldName.equals("eincevncod"))
            return true;
        if (FieldName.equals("esolevcode"))
            return true;
        if (FieldName.equals("expevncode"))
            return true;
        if (FieldName.equals("gitemevncd"))
            return true;
        if (FieldName.equals("itemevncd"))
            return true;
        if (FieldName.equals("orgevncode"))
            return true;
        if (FieldName.equals("oinfoevncd"))
            return true;
        if (FieldName.equals("regevncode"))
            return true;
        if (FieldName.equals("rlvlevncod"))
            return true;
        if (FieldName.equals("spkrevncd"))
            return true;
        return false;
    }

    boolean isEventName(String FieldName) {
        if (FieldName.equals("evntname"))
            return true;
        if (FieldName.equals("actvevent"))
            return true;
        if (FieldName.equals("attevent"))
            return true;
        if (FieldName.equals("eactevent"))
            return true;
        if (FieldName.equals("guestevent"))
            return true;
        if (FieldName.equals("eincevent"))
            return true;
        if (FieldName.equals("esolevent"))
            return true;
        if (FieldName.equals("expevent"))
            return true;
        if (FieldName.equals("gitemevent"))
            return true;
        if (FieldName.equals("itemevent"))
            return true;
        if (FieldName.equals("orgevent"))
            return true;
        if (FieldName.equals("oinfoevent"))
            return true;
        if (FieldName.equals("regevent"))
            return true;
        if (FieldName.equals("rlvlevent"))
            return true;
        if (FieldName.equals("spkrevent"))
            return true;
        return false;
    }

    /**
     * True when the lookup table is one of the listed names.
     */
    public boolean isSuperLookup(String LookupTable) {
        String lookups[] = {"giftsolic", "duessolic", "propsol", "plansol", "corrsolic",
                "duessolnam", "giftsolnam", "membsol", "membsolnm", "plansolnam", "propsolnam"};
        new java.util.ArrayList<String>();
        if (java.util.Arrays.asList(lookups).contains(LookupTable))
            return true;
        return false;
    }

    /**
     * True when the field is one of the listed names.
     */
    public boolean isSuperLookupValueField(String FieldName) {
        String lookups[] = {"attrtypenm", "schlinstnm", "circircnm", "coreddivnm", "ratecmpdnm",
                "corrsolnm", "duessolnam", "giftsolnam", "propsolnam", "plansolnam", "membsolnm",
                "coreacctnm", "duesacctnm", "giftacctnm", "planacctnm", "propacctnm"};
        new java.util.ArrayList<String>();
        if (java.util.Arrays.asList(lookups).contains(FieldName))
            return true;
        return false;
    }

    /**
     * Swaps the template panel for the comparison editor, reset for a new entry.
     */
    public void select_compare(java.awt.Panel scrolllist) {
        remove(scrolllist);
        addPosition(editline, 10, 10, 505, 450);
        editline.initnew();
        editline.myshow();
        editline.setVisible(true);
    }

    /**
     * Two-digit comparison code stored at columns 213 to 215; text not listed, including "equal
     * to", maps to "01". Example: "in the ranges of" gives "23".
     */
    private String get_comparison_num(String symbol) {
        if (symbol.equals("greater than"))
            return "02";
        else if (symbol.equals("less than"))
            return "03";
        else if (symbol.equals("greater than or equal to"))
            return "04";
        else if (symbol.equals("less than or equal to"))
            return "05";
        else if (symbol.equals("not equal to"))
            return "06";
        else if (symbol.equals("in the list of"))
            return "07";
        else if (symbol.equals("not in the list of"))
            return "08";
        else if (symbol.equals("between"))
            return "09";
        else if (symbol.equals("not between"))
            return "10";
        else if (symbol.equals("contains"))
            return "11";
        else if (symbol.equals("does not contain"))
            return "12";
        else if (symbol.equals("never equal to"))
            return "13";
        else if (symbol.equals("never in the list of"))
            return "14";
        else if (symbol.equals("null"))
            return "15";
        else if (symbol.equals("not null"))
            return "16";
        else if (symbol.equals("checked"))
            return "17";
        else if (symbol.equals("not checked"))
            return "18";
        else if (symbol.equals("valid this month"))
            return "19";
        else if (symbol.equals("<a prompted reply>"))
            return "20";
        else if (symbol.equals("never contains"))
            return "21";
        else if (symbol.equals("never checked"))
            return "22";
        else if (symbol.equals("in the ranges of"))
            return "23";
        else
            return "01";
    }

    /**
     * Writes the line or lines for a finished comparison into jsi at add_pos, then moves to the
     * next screen. An edit deletes the old line first; a new total writes its TOTAL heading first.
     * A list comparison becomes a heading marked '*' followed by one line per value, in the fixed
     * columns edit_clicked, copy, cut and the checks read.
     */
    public void done_criteria(int numb_fields/*1*/, String symbol/*45*/,
                       int setdate/*1,2,3*/, int required/*1 is req*/, String desc/*30chars*/,
                       String hrq, boolean forced, int soptnlit, boolean use_calendar) {
        String display = "";
        String smash = "";
        String less_equal = "";
        String smash_code = "";
        String less_equal_code = "";
        Total_Vals newval = new Total_Vals();
        boolean nonstandard_lookup_codes = false;
        int lookup_code_length = 6;
        int lookup_value_length = 50;
        this.use_calendar = use_calendar;
        // If this is a lookup field, get the length of the code for the target table
        // but note actual values and codes will be truncated to conform to the new lengths
        if (!lookup_table.trim().equals("") && BaseFunction.NonStandardLUCodeLength(lookup_table.trim())) {
            // Example: a code length of 10 leaves 50 - 4 = 46 characters for the value, so the
            // code column still ends at 301.
            nonstandard_lookup_codes = true;
            lookup_code_length = BaseFunction.LookupCodeLength(lookup_table.trim());
            lookup_value_length = 50 - (lookup_code_length - 6);
        }

        // New Line, and Change of a line outside an option set, have recorded the undo entry of the
        // line written below already, so the insert that add_line records for it is dropped.
        String old_type = (edit_type == 2) ? jsi.get_line(add_pos).substring(213, 215) : "";
        boolean undo_recorded = (edit_type == 1 && !new_total) || (edit_type == 2 && !old_type.equals("07")
                && !old_type.equals("08") && !old_type.equals("14") && !old_type.equals("23"));
        // A new total's heading goes at the end: with two totals it reads "TOTAL 3 - Sum:" padded
        // to 149, then gifts or dues, "00" at 360 and "0" at 393; add_pos then points after it.
        if (new_total) {
            add_pos = CritList.getItemCount();
            total_line_edit = add_pos;
            int numtot = count_totals();
            newval.tnum = "TOTAL " + (numtot + 1) + ":";
            String nt = pad_string("TOTAL " + (numtot + 1) + " - Sum:", 149);
            if (gift_total) nt = nt + "gifts";
            else nt = nt + "dues";
            nt = pad_string(nt, 360);
            nt = pad_string(nt + "00", 393);
            nt = nt + "0";
            jsi.add_line(nt, add_pos++);
            etotal.set_vals(newval);
            new_total = false;
        }
        if (edit_type == 2) {
            // The old line is deleted so the new one takes its place at add_pos.
            jsi.get_line(add_pos);
            jsi.del_crit(add_pos, true);
        }
        compare_type = symbol;
        // Description example: desc Amount on table gifts, greater than, value 100 gives "    and
        // where the Amount from the Gifts page is greater than '100'"; "is" is left out for the
        // contains wordings.
        String newdescrip = "    and where the " + desc;
        // Date fields add the part compared, month, day or year, from setdate.
        if ((numb_fields == 6) || (numb_fields == 7) ||
                (numb_fields == 8) || (numb_fields == 14 && fieldtype.equals("datetime"))) {
            if (setdate == 1) newdescrip += " month";
            else if (setdate == 2) newdescrip += " day";
            else if (setdate == 3) newdescrip += " year";
        }
        newdescrip += " from the " + get_verbose_table(table_name) + " page ";
        if (symbol.indexOf("contain") == -1)
            newdescrip += "is ";
        newdescrip += symbol;
        compare_type = get_comparison_num(symbol);
        int ctype = java.lang.Integer.parseInt(compare_type);
        switch (ctype) {
            case 1: // equal to
            case 2: // greater than
            case 3: // less than
            case 4: // greater than or equal to
            case 5: // less than or equal to
            case 6: // not equal to
            case 11: // contains
            case 12: // does not contain
            case 13: // never equal to
            case 21: // never contains
                newdescrip += " '" + editline.return_equal(0) + "'";
                smash = editline.return_equal(1);
                smash_code = editline.return_equal(2);
                // Event list lookups keep the code as the value for event code fields, and the
                // code column stays blank.
                if (lookup_table.equals("event_list")) {
                    //  Event code fields take the code as their value
                    if (isEventCode(fieldname))
                        smash = smash_code;
                    smash_code = "";
                }
                break;
            case 9: // between
            case 10: // not between
                newdescrip += " '" + editline.return_equal(0) + "'";
                smash = editline.return_equal(1);
                newdescrip += " and '" + editline.return_between(0) + "'";
                less_equal = editline.return_between(1);
                break;
            case 7: // in the list of
            case 8: // not in the list of
            case 14: // never in the list of
            case 23: // in the ranges of
                newdescrip += ":";
                break;
            case 15: // is null
            case 16: // not is null
            case 17: // checked
            case 18: // not checked
            case 20: // <a prompted reply>
            case 22: // never checked
                break;

            // valid this month replaces the whole description and stores V as the value.
            case 19:
                newdescrip = "    and where the address from the Address page is 'valid this month'";
                smash = "V";
                break;

        }
        // Note special lookup table field length if lookup values are alphanumeric codes
        if (nonstandard_lookup_codes && (smash.trim().length() > lookup_value_length))
            smash = smash.substring(0, lookup_value_length);

        //  Add order to description if necessary.
        if ((!doing_total) && (!doing_event) && soptnlit != 0) {
            // The relationship name is added for plain criteria; index 0 is the built-in entry and
            // adds nothing, and a blank name shows as (blank).
            if (relvals.elementAt(soptnlit).toString().trim().equals(""))
                newdescrip = newdescrip + " (blank)";
            else
                newdescrip = newdescrip + " (" + relvals.elementAt(soptnlit).toString() + ")";
        }
        // Layout: description 0-149, table 149-179, field 179-209, length 209-212, type letter
        // 212, comparison 213-215, lookup 215-245, value 245-295, code 295-301, second value
        // 301-351, second code 351-357, list marker 357, const_flag 358, setdate 359, display type
        // 360, required Y/N 394, desc 395-425, hrq 425-470, RESERV 470-476, hrq tail 476-576,
        // calendar 576.
        display = pad_string(newdescrip, 149);
        display += pad_string(table_name, 30);
        display += pad_string(fieldname, 30);
        display += pad_string(fieldlen, 3);
        // fieldtype becomes its one-letter code here and stays so for the option lines below.
        if (fieldtype.equals("datetime")) fieldtype = "D";
        else if ((fieldtype.equals("char")) || (fieldtype.equals("varchar"))) fieldtype = "C";
        else fieldtype = "N";
        display += fieldtype;
        display += compare_type;
        // Event list lookups are not written into the lookup column.
        if (lookup_table.equals("event_list"))
            display += pad_string(" ", 30);
        else
            display += pad_string(lookup_table, 30);

        //  Lookup tables with codes of nonstandard length use a narrower value field
        if (nonstandard_lookup_codes) {
            display += pad_string(smash, lookup_value_length);
            display += pad_string(smash_code, lookup_code_length);

            display += pad_string(less_equal, 50);
            display += pad_string(less_equal_code, 6);
        } else {
            display += pad_string(smash, 50);
            display += pad_string(smash_code, 6);

            display += pad_string(less_equal, 50);
            display += pad_string(less_equal_code, 6);
        }
        // '*' marks the heading of a list comparison; option lines carry a blank there.
        if ((ctype == 7) || (ctype == 8) || (ctype == 14) || (ctype == 23))
            display += "*";
        else
            display += " ";
        display += const_flag;
        if (fieldtype.equals("D"))
            display += setdate;
        else display += " ";
        display += disptype;
        display += " ";
        display += " ";
        display += pad_string("", 30);
        display += " ";
        if (required == 1)
            display += "Y";
        else
            display += "N";
        display += pad_string(desc, 30);
        display += pad_string(hrq, 45);
        display += "RESERV";
        if (hrq.length() > 45)
            display += pad_string(hrq.substring(45), 100);
        else
            display += pad_string("", 100);
        if (this.use_calendar)
            display += "1";
        else display += "0";

        jsi.add_line(display, add_pos++);
        if (undo_recorded)
            m_nUndoRow--;

        // For special comparisons, we were editing a list instead of a single value.
        if ((ctype == 7) || (ctype == 8) || (ctype == 14) || (ctype == 23)) {
            // Each value from the editor becomes its own line, quoted at column 95 of the
            // description, e.g. 'Red'.
            value_list.removeAll();
            code_list.removeAll();
            editline.return_list(value_list, code_list);
            display = "";

            if (value_list.getItemCount() > 0) {
                for (int looptimes = 0; looptimes < value_list.getItemCount(); looptimes++) {
                    display = pad_string(display, 95);
                    if (nonstandard_lookup_codes) {
                        //	If the value list field is longer than the max length of the target field,
                        //	just truncate it, remove extra filler from end, then add on additional single quotes
                        if (value_list.getItem(looptimes).trim().length() > lookup_value_length)
                            display += "'" + value_list.getItem(looptimes).trim().substring(0, lookup_value_length) + "'";
                        else
                            display += "'" + pad_string(value_list.getItem(looptimes), lookup_value_length).trim() + "'";
                    } else
                        display += "'" + pad_string(value_list.getItem(looptimes), 50).trim() + "'";
                    display = pad_string(display, 149);
                    display += pad_string(table_name, 30);
                    display += pad_string(fieldname, 30);
                    display += pad_string(fieldlen, 3);
                    display += fieldtype;
                    display += compare_type;
                    if (lookup_table.equals("event_list")) {
                        display += pad_string(" ", 30);
                        // For event lists the stored value is the prompt marker, the name for
                        // event name fields, or the code otherwise.
                        if (value_list.getItem(looptimes).equals("<a prompted reply>"))
                            smash = value_list.getItem(looptimes);
                        else if (isEventName(fieldname))
                            smash = value_list.getItem(looptimes);
                        else
                            smash = code_list.getItem(looptimes);
                    } else {
                        display += pad_string(lookup_table, 30);

                        smash = value_list.getItem(looptimes);

                        //  Keep the value within the narrower field of nonstandard lookup codes
                        if (nonstandard_lookup_codes && (smash.trim().length() > lookup_value_length))
                            smash = smash.substring(0, lookup_value_length);
                    }
                    // numb_fields 7 values are normalised by check_month or check_date according
                    // to setdate, except the prompt marker and Today's date.
                    if ((numb_fields == 7) && (!smash.trim().equals("<a prompted reply>")) &&
                            !smash.trim().equals("Today's date")) {
                        if (setdate == 1)
                            smash = editline.check_month(smash);
                        else if (setdate == 0)
                            smash = editline.check_date(smash);
                    }

                    // Ranges are packed as "low to high"; split them when saving
                    if (ctype == 23) {
                        // Example: "10 to 20" stores 10 as the value and 20 as the second value.
                        if (smash.trim().equals("<a prompted reply>"))
                            less_equal = "";
                        else {
                            less_equal = smash.substring(smash.indexOf(" to ") + 4);
                            smash = smash.substring(0, smash.indexOf(" to "));

                            if (fieldtype.equals("D") || disptype.equals("M")) {
                                if (setdate == 1) {
                                    if (!smash.trim().equals("Today's date"))
                                        smash = editline.check_month(smash);
                                    if (!less_equal.trim().equals("Today's date"))
                                        less_equal = editline.check_month(less_equal);
                                } else if (setdate == 0) {
                                    if (!smash.trim().equals("Today's date"))
                                        smash = editline.check_date(smash);
                                    if (!less_equal.trim().equals("Today's date"))
                                        less_equal = editline.check_date(less_equal);
                                }
                            }
                        }
                    }
                    if (nonstandard_lookup_codes)
                        display += pad_string(smash, lookup_value_length);
                    else
                        display += pad_string(smash, 50);
                    // A range on a lookup table repeats the first six characters of each end in
                    // its code columns.
                    if ((ctype == 23) && !lookup_table.trim().equals(""))
                        display += pad_string(smash, 6);
                    else if ((!lookup_table.trim().equals("") || disptype.equals("S") || disptype.equals("F")) && (looptimes < code_list.getItemCount())) {
                        if (lookup_table.equals("event_list"))
                            display += "      ";
                        else if (nonstandard_lookup_codes)
                            display += pad_string(code_list.getItem(looptimes), lookup_code_length);
                        else
                            display += pad_string(code_list.getItem(looptimes), 6);
                    } else {
                        if (nonstandard_lookup_codes)
                            display += pad_string("", lookup_code_length);
                        else
                            display += "      ";
                    }
                    smash = less_equal;
                    display += pad_string(smash, 50);
                    if (ctype == 23)
                        display += pad_string(smash, 6);
                    else
                        display += pad_string(less_equal_code, 6);
                    display += " ";
                    display += const_flag;
                    if (fieldtype.equals("D"))
                        display += setdate;
                    else display += " ";
                    display += disptype;
                    display += " ";
                    display += " ";
                    display += pad_string("", 30);
                    display += " ";
                    if (required == 1)
                        display += "Y";
                    else
                        display += "N";
                    display += pad_string(desc, 30);
                    display += pad_string(hrq, 45);
                    display += "RESERV";
                    if (hrq.length() > 45)
                        display += pad_string(hrq.substring(45), 100);
                    else
                        display += pad_string("", 100);
                    if (this.use_calendar)
                        display += "1";
                    else display += "0";
                    jsi.add_line(display, add_pos++);
                }
            } else {
                //  An empty list still gets one line in jsi
                display = pad_string(display, 95);
                // The single line for an empty list holds '' at column 95 and blank values.
                display += "''";
                display = pad_string(display, 149);
                display += pad_string(table_name, 30);
                display += pad_string(fieldname, 30);
                display += pad_string(fieldlen, 3);
                display += fieldtype;
                display += compare_type;
                if (lookup_table.equals("event_list"))
                    display += pad_string("", 30);
                else
                    display += pad_string(lookup_table, 30);

                display += pad_string("", 50);
                display += "      ";

                smash = less_equal;
                display += pad_string(smash, 50);
                display += pad_string(less_equal_code, 6);
                display += " ";
                display += const_flag;
                if (fieldtype.equals("D"))
                    display += setdate;
                else display += " ";
                display += disptype;
                display += " ";
                display += " ";
                display += pad_string("", 30);
                display += " ";
                if (required == 1)
                    display += "Y";
                else
                    display += "N";
                display += pad_string(desc, 30);
                display += pad_string(hrq, 45);
                display += "RESERV";
                if (hrq.length() > 45)
                    display += pad_string(hrq.substring(45), 100);
                else
                    display += pad_string("", 100);
                if (this.use_calendar)
                    display += "1";
                else display += "0";
                jsi.add_line(display, add_pos++);
            }
            // Rebuilds jsi's lists after the option lines are in.
            jsi.smash_lists();
        }
        jsi.show();
        // Total lines: forced means another line for the same total follows, so the template
        // reopens; otherwise done_total chooses the next screen.
        if (doing_total) {
            cfile.set_doing_total(2);
            remove(editline);
            if (!forced)
                done_total();
            else {
                CritList.makeVisible(add_pos - 1);
                continue_total();
            }
        } else {
            // A changed line returns to the list; a new line does too, unless forced sends it
            // straight back to the template for another line.
            if (edit_type == 2) {
                action(editline);
            } else {
                if (!forced)
                    action(editline);
                else {
                    remove(editline);
                    CritList.makeVisible(add_pos - 1);
                    continue_adding();
                }
            }
        }
        edit_type = 0;
    }

    /**
     * Reopens the gifts or dues template for another line in the same total.
     */
    public void continue_total() {
        CritList.setVisible(false);
        ShowClipboard(false, 6);
        showLabels(0);
        CritList.setEnabled(true);
        if (gift_total)
            action("gifts");
        else
            action("dues");
    }

	/**
	 * Ends editing a total's lines: while doing_total, a new or existing total goes to the total
	 * editor; a line added to a total through New Line returns to the list.
	 */
	public void done_total()
	{
		this.CritList.setVisible(false);
		this.ShowClipboard(false, 7);
		this.showLabels(0);
		this.CritList.setEnabled(true);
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

	/**
	 * Reopens the template of the last table for another line.
	 */
	public void continue_adding()
	{
		this.CritList.setVisible(false);
		this.ShowClipboard(false, 4);
		this.showLabels(0);
		this.CritList.setEnabled(true);
		action(this.table_name);
	}

	/**
	 * Counts TOTAL headings; the Add menu and new_gift_total and new_dues_total cap them at 15.
	 */
	public int count_totals()
	{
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

	/**
	 * Writes a use-total comparison at add_pos, replacing the line when editing. Example: area
	 * TOTAL 1, greater than, 500 gives "    and where 'TOTAL 1' is greater than '500'"; the area
	 * goes to columns 149 and 179, the code to 213, values to 245 and 301, 'T' to 357 and reserved
	 * text to 425 with RESERV after it.
	 */
	public void total_compare(String compare_area, String compare_value, String compare_value2, String compare_type, String reserved)
	{
		if (this.edit_type == 2)
		{
			this.jsi.del_crit(this.add_pos, false);
			this.edit_type = 1;
		}
		String prefix = "    and where '" + compare_area + "' is " + compare_type + " '" + compare_value + "'";
		if (compare_type.indexOf("between") != -1) {
			prefix = prefix + " and '" + compare_value2 + "'";
		}
		prefix = pad_string(prefix, 149);
		prefix = pad_string(prefix + compare_area, 179);
		prefix = pad_string(prefix + compare_area, 213);
		prefix = pad_string(prefix + get_comparison_num(compare_type), 245);
		prefix = pad_string(prefix + compare_value, 301);
		prefix = pad_string(prefix + compare_value2, 357);
		prefix = pad_string(prefix + "T", 425);
		prefix = prefix + pad_string(reserved, 45);
		if (reserved.length() > 45) {
			prefix = prefix + "RESERV" + pad_string(reserved.substring(45), 100);
		}
		else {
			prefix = prefix + "RESERV";
		}
		this.jsi.add_line(prefix, this.add_pos);
		this.jsi.show();
	}

	/**
	 * Rewrites a total from the editor's values: the heading at total_line_edit is replaced, the
	 * total's include lines are deleted, and one include line per chosen option is added after the
	 * total's other lines.
	 */
	public void finished_total(Total_Vals tvals)
	{
		String add_str = "";

		this.edit_type = 2;
		this.jsi.del_crit(this.total_line_edit, false);
		this.edit_type = 0;

		// A tnum of "TOTAL 2:" gives "TOTAL 2", so the heading starts "TOTAL 2- Count: " for type
		// 1, "- Largest: " for 2 and "- Sum: " otherwise.
		int t_pos = tvals.tnum.indexOf(":");
		String t_num = tvals.tnum.substring(0, t_pos);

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
		// Heading columns: gifts or dues at 149, "T " at 358, then credit handling and amount
		// field, and the total type at 393.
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
			// del_crit moves the next line into position i, so i advances only past kept lines;
			// the scan ends at the next TOTAL or the end, where the new include lines go.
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

		if (tvals.match_due)
		{
			// Include lines carry gifts or dues at 149 and a code at 351, MD, MR, MC, CS or J,
			// which cut_clicked reads to protect match credits.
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

		this.last_selected = -1;

		this.jsi.show();
	}

	/**
	 * Hides the import-file dialog and enables the applet that show_VRImportFile disabled.
	 */
	public void VRImportFile_killme()
	{
		this.VRImportFile.setVisible(false);
		setEnabled(true);
		this.theParent.requestFocus();
	}

	/**
	 * Disables the applet while the import-file dialog is open; VRImportFile_killme hides it and
	 * enables the applet.
	 */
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
		String szDrive;
		if (this.m_csInternetPath.length() > 0) {
			szDrive = this.m_csInternetPath.substring(0, 1);
		}
		else
			szDrive = "c";
	}

	/**
	 * Puts the import label back at its usual size and text; with a file chosen it shows the file
	 * name and the button offers to modify it.
	 */
	public void setlabelWarning2(boolean blnShow)
	{
		this.labelWarning2.setBounds(10, 167 + this.m_nShortLength + 40, 260, 15);
		this.labelWarning2.setText("Click here to Add an Import File.");
		this.buttonChangeImportFile.setVisible(true);
		if (this.m_bImportFileChosen) {
			this.labelWarning2.setText("Import File: " + this.VRImportFile.get_text_string());
			this.buttonChangeImportFile.setLabel("Modify Import File");
		}
		else {
			// The right alignment is set only on this path and is not reset when a file is later
			// chosen.
			this.labelWarning2.setAlignment(Label.RIGHT);
			this.buttonChangeImportFile.setLabel("Add Import File");
		}
	}

	/**
	 * Adds the component and sets absolute bounds, which the null layout respects; errors are
	 * dropped.
	 */
	private void addPosition(Component c, int x, int y, int width, int height) {
		try
		{
			add(c);
			c.setBounds(x, y, width, height);
		}
		catch (Exception exception) { }
	}

	/**
	 * Handles what the painted menu cannot: wrapping in the report description text area, the
	 * import-file button, click-again deselect in CritList, and Ctrl+letter shortcuts matching the
	 * underlined letters. super.handleEvent passes mouse events on to mouseDown, mouseMove and
	 * mouseExit.
	 */
	@Override
	public boolean handleEvent(Event event)
	{
		String csDesc = "";
		int bOWNER = 1;
		int bNAME = 0;
		try
		{
			// Same owner and customized-report flags as mouseDown, as ints.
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
		if ((event.id == Event.KEY_RELEASE) && (event.target instanceof TextArea))
		{
			// The description wraps at 360 pixels of the 10-point Dialog font.
			Font defFont = new Font("Dialog", Font.PLAIN, 10);
			fm = getFontMetrics(defFont);
			linelen = this.rpt_options.desc.getText().length();
			if (linelen > 0)
			{
				// Ctrl+V: rewrap the whole pasted text
				if ((event.modifiers == Event.CTRL_MASK) && (event.key == 22))
				{
					// A paste: line breaks are removed and the text rewrapped from scratch,
					// breaking after the last blank once a line passes 360 pixels, or mid-word
					// when it has none; the caret goes to the end.
					String buffer = this.rpt_options.desc.getText();
					int buflen = linelen;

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
						for (int i = 0; i < buflen; i++)
						{
							if ((i > 0) && 
								(fm.stringWidth(csDesc.substring(this.m_nLastCRLF, i)) > 360))
							{
								if (this.m_nLastBlank > 0)
								{
									buffer = buffer + curline.substring(0, this.m_nLastBlank - 1) + "\r\n";
									curline = curline.substring(this.m_nLastBlank);
									this.m_nLastBlank = 0;
								}
								else
								{
									buffer = buffer + curline + "\r\n";

									curline = "";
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
					return false;
				}

				// Enter is undone by turning newlines into spaces, so breaks come only from the
				// wrapping.
				if (event.key == Event.ENTER)
				{
					this.rpt_options.desc.setText(this.rpt_options.desc.getText().replace('\n', ' '));
					this.rpt_options.desc.select(linelen, linelen + 1);

					return false;
				}

				// Deleting text can leave the saved positions past its end; they are reset from
				// the last blank and the last CRLF.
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
				// A typed space becomes the break point; otherwise, when the line passes 360
				// pixels, a CRLF goes after the last blank, or at the end followed by a space when
				// there is none.
				if ((event.key == ' ') && (this.rpt_options.desc.getText().charAt(linelen - 1) == ' '))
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

		// The import-file button opens the import-file dialog.
		if ((event.target == this.buttonChangeImportFile) && (event.id == Event.ACTION_EVENT))
		{
			show_VRImportFile();
			return super.handleEvent(event);
		}

		// clicking the selected line again deselects it
		if ((event.target == this.CritList) && (event.id == Event.LIST_SELECT)) {
			// While the list is being cleared, selection events only reset last_selected.
			if (this.clearing_listbox) {
				this.last_selected = -1;
				repaint();
			}else if (this.CritList.getItemCount() > 0) {
				linelen = this.CritList.getSelectedIndex();
				// Same index again: deselect and stop, so the click toggles the selection.
				if (this.last_selected == linelen)
				{
					this.last_selected = -1;
					if ((linelen != -1) && 
						(linelen < this.CritList.getItemCount()))
						this.CritList.deselect(linelen);
					this.redraw_why = 3;
					repaint();
					return true;
				}
				this.redraw_why = 3;
				repaint();
				this.last_selected = this.CritList.getSelectedIndex();
			}
		}
		if ((event.id == Event.KEY_RELEASE) && (event.target instanceof TextArea))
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
				Font defFont = new Font("Dialog", Font.PLAIN, 10);
				fm = getFontMetrics(defFont);

				if ((event.key == ' ') && (this.rpt_options.desc.getText().charAt(linelen - 1) == ' '))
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
		if ((event.id == Event.KEY_PRESS) && 
			(!this.menu_disabled) && ((event.modifiers & Event.CTRL_MASK) != 0))
		{
			// event.key holds the control code, from Ctrl+A as 1 to Ctrl+V as 22; most letters act
			// according to main_menu_choice, like the underlined letters in paint.
			if (event.key == 1)
			{
				// Ctrl+A opens the Add menu.
				this.redraw_why = 1;
				this.main_menu_choice = 2;
				repaint();
			}
			else if (event.key == 3)
			{
				// Ctrl+C opens the Edit menu and copies the selected line.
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
				// Ctrl+D: Dues Total on Add, Default on Options, the Add help page on Help.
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
				// Ctrl+E opens the Edit menu; Ctrl+F below opens the File menu.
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
				// Ctrl+G: Save Group on File, Group on Add, Change on Edit.
				if (this.main_menu_choice == 0)
				{
					if (group_selected())
						save_group_or_total(SAVE_GROUP);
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
				// Ctrl+M opens Add and adds a mandatory group when allowed.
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
				// Ctrl+N starts a new line, as the New Line item does.
				this.redraw_why = 1;
				this.main_menu_choice = 1;
				repaint();
				menu_NewLine_clicked();
			}
			else if (event.key == 15)
			{
				// Ctrl+O opens the Options menu.
				this.redraw_why = 1;
				this.main_menu_choice = 4;
				repaint();
			}
			else if (event.key == 16)
			{
				// Ctrl+P: Print on File, Paste on Edit, Param on Options, the Options help page on
				// Help.
				if (this.main_menu_choice == 0)
				{
					if (check_criteria_for_save())
					{
						this.print_selected = true;
						if (this.report_table != null)
							save_file();
						// Without a table to save into, a named report that is not the user's own
						// prints its criteria only; any other goes to save as.
						else if (bNAME != 0) {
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
				// Ctrl+R: Run on File, Saved Criteria on Add, Report on Options, Report Info on
				// Help.
				if (this.main_menu_choice == 0)
				{
					if (check_criteria_for_save())
					{
						this.run_selected = true;
						if ((this.m_bReportAdmin) && (bNAME != 0) && (bOWNER != 0))
						{
							change_report_owner(1);
							if (this.bChangeReportOwnerFailed)
							{
								do_dialog("Change Report Owner", CHANGE_REPORT_OWNER_FAIL_MSG);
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
				// Ctrl+S opens File and saves, with the same ownership step as the Save item.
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
							do_dialog("Change Report Owner", CHANGE_REPORT_OWNER_FAIL_MSG);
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
				// Ctrl+T: Gift Total on Add, Save Total on File, the Edit help page on Help.
				if ((!this.doing_event) && (this.main_menu_choice == 2)) {
					if (count_totals() < 15) {
						new_gift_total();
					}
				} else if (this.main_menu_choice == 0) {
					if (total_selected()) {
						save_group_or_total(SAVE_TOTAL);
					}
				} else if (this.main_menu_choice == 5) {
					display_doc("Edit_Functions.html");
				}
			}
			else if (event.key == 21)
			{
				// Ctrl+U: Use Total on Add, Cut on Edit, Starting Out on Help.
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
				// Ctrl+V opens File and starts Save As.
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
		// Returning false after the default handling lets the event go on to the container.
		super.handleEvent(event);

		return false;
	}

	@Override
	public String getAppletInfo() {
		return "Name: VR\r\nAuthor: Sample Systems\r\nCreated with Microsoft Visual J++ Version 1.0";
	}

	/**
	 * Shows text in the browser status bar; most server errors are reported there rather than in a
	 * dialog.
	 */
	public void show_message(String msg) 
	{
		getAppletContext().showStatus(msg);
	}

	private String get_verbose_table( String theTable )
	//given a table name, returns the name that will be displayed in the selection box.
	{
		// Unlisted tables show under their own name; the two custom tables use the names read from
		// the server.
		if (theTable.equals("corebio")) return "Basic data" ;
		else if(theTable.equals("actions")) return "Actions" ;
		else if(theTable.equals("address")) return "Address" ;
		else if(theTable.equals("attribute")) return "Attributes" ;
		else if(theTable.equals("benefitlevel")) return "Benefit Level" ;
		else if(theTable.equals("benefits")) return "Benefits" ;
		else if(theTable.equals("comments")) return "Comments" ;
		else if(theTable.equals("nationality")) return "Citizenship" ;
		else if(theTable.equals("correspondence")) return "Correspondence" ;
		else if(theTable.equals("creditcard")) return "Credit Card" ;
		else if(theTable.equals("custombio")) return CustomTableNames[0];
		else if(theTable.equals("customprospect")) return CustomTableNames[1];
		else if(theTable.equals("death")) return "Death" ;
		else if(theTable.equals("demogrph")) return "Demographics" ;
		else if(theTable.equals("dues")) return "Dues" ;
		else if(theTable.equals("event_actions")) return "Event Actions" ;
		else if(theTable.equals("school")) return "Education" ;
		else if(theTable.equals("jobs")) return "Employment" ;
		else if(theTable.equals("finance")) return "Financial" ;
		else if(theTable.equals("event_guest")) return "Event Guest" ;
		else if(theTable.equals("event_solicitor")) return "Event Solicitor" ;
		else if(theTable.equals("honoree")) return "Honoree" ;
		else if(theTable.equals("giftinkind")) return "Gift In Kind" ;
		else if(theTable.equals("gifts")) return "Gifts" ;
		else if(theTable.equals("media")) return "Media" ;
		else if(theTable.equals("membership")) return "Membership" ;
		else if(theTable.equals("membershipcards")) return "Membership Cards" ;
		else if(theTable.equals("name")) return "Names" ;
		else if(theTable.equals("payments")) return "Payments" ;
		else if(theTable.equals("phone")) return "Phone" ;
		else if(theTable.equals("plannedgifts")) return "Planned Gift" ;
		else if(theTable.equals("pgrating")) return "PG Rating" ;
		else if(theTable.equals("proposal")) return "Proposal" ;
		else if(theTable.equals("donor")) return "Tracking" ;
		else if(theTable.equals("organizer")) return "Organizer" ;
		else if(theTable.equals("quidpro")) return "Quid Pro Quo" ;
		else if(theTable.equals("rating")) return "Rating" ;
		else if(theTable.equals("receipts")) return "Receipts" ;
		else if(theTable.equals("registration")) return "Registration" ;
		else if(theTable.equals("relation")) return "Relation" ;
		else if(theTable.equals("research_source")) return "Research Source" ;
		else if(theTable.equals("screener")) return "Screener" ;
		else if(theTable.equals("securities")) return "Securities" ;
		else if(theTable.equals("serialreceipt")) return "Serial Receipt" ;
		else if(theTable.equals("solicitor")) return "Solicitor" ;
		else if(theTable.equals("speaker")) return "Speaker" ;
		else if(theTable.equals("subscription")) return "Subscription" ;
		else if(theTable.equals("subscriptionlevel")) return "Subscription Level" ;
		else if(theTable.equals("memories")) return "Summaries" ;
		else if(theTable.equals("sustainerpayments")) return "Sustainer Payments" ;
		else if(theTable.equals("tasks")) return "Tasks" ;
		else return theTable ;
	}

	/**
	 * Reads the display names of the custom tables, one per reply line, into CustomTableNames in
	 * order.
	 */
	private void get_custom_table_names()	{

		int nCount = 0;
		String theStr;

		String url_name = getCodeBase().toString() + "../../scripts/mill/Millmoon.dll?GetCustomTableNames" ; 				

		URL url ;
		try {url = new URL(url_name);}
		catch (MalformedURLException e) {
			show_message("URL Error: " + e);
			return;
		}
		URLConnection conn ;
		try {
			conn = url.openConnection();
		}
		catch (IOException e) {
			show_message("Connection Error: " + e);
			return ;
		}
		conn.setUseCaches(false);
		BufferedReader data_stream;
		try {
			data_stream = new BufferedReader(new InputStreamReader (conn.getInputStream()));
		}
		catch (IOException e) {
			show_message("Open Error 24: " + e);
			return;
		}
		while( true ) {
			try {
				theStr = data_stream.readLine();
			}
			catch (IOException e) {
				show_message("Read Error 24: " + e);
				return;
			}
			if (theStr != null) {
				CustomTableNames[nCount] = theStr.trim();
				nCount++;
			}
			if (theStr == null ) break ;
		}
	}

	/**
	 * Sets the field attributes done_criteria writes; an empty display type becomes one space so
	 * the one-character column keeps its width.
	 */
	public void set_main_fields( String tab, String name, String len,
										String type, String lookup, String disptyp ) {
		table_name = tab ;
		fieldname = name ;
		fieldlen = len ;
		fieldtype = type ;
		lookup_table = lookup ;
		disptype = disptyp ;
		if ( disptype.equals( "" ) ) disptype = " " ;
	}

	/*********  Read JSI File **************/
	private boolean Read_JSI_File( int sequence ) {
		boolean crystal = false ;
		int nLineIndex = 0 ;
		int nDataItem = 0 ;

		String url_name = getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?ReadRpt?User=" + user_id + "&Rpt_Table=" + report_table + "&Owner=" + report_owner + "&Prompt=Y" ; 

		try {url = new URL(url_name);}
		catch (MalformedURLException e) {
			show_message("URL Error: " + e);
			return false ;
		}

		URLConnection conn ;
		try {
			conn = url.openConnection();
		}
		catch (IOException e) {
			show_message("Connection Error: " + e);
			return false ;
		}
		conn.setUseCaches(false);
		BufferedReader data_stream;  //for read
		try {
			data_stream = new BufferedReader(new InputStreamReader (conn.getInputStream()));
		}
		catch (IOException e) {
			show_message("Open Error 29: " + e);
			return false ;
		}
		String theLine ;
		while( true ) {
			show_message("Reading line: " + ( nLineIndex + 1 ) ) ;
			try {
				theLine = data_stream.readLine();
			} catch (IOException e) {
				show_message("Result Error: " + e);
				return false ;
				}
			if (theLine != null) {
				if ( sequence == 1 ) { //reading jsi file
					if ( theLine.startsWith( "Error:" ) ) {	do_dialog( "Error reading report" , theLine ) ; return false ; }
					if ( nLineIndex < 8 )
						jsi.headers[nLineIndex] = pad_string( theLine , 1250 ) ;
					else {		
						// A {crystal} header shifts the data lines, which is why their position
						// offset differs below.
						if ( 	nLineIndex > 7 && nLineIndex < 12 && theLine.length() >= 9 &&  theLine.substring(0,9).toLowerCase().compareTo("{crystal}") == 0)
							{ crystal = true ;
                jsi.headers[nLineIndex] = pad_string( theLine , 1250 ) ;
								}
						else {
							nDataItem++ ;
							// The first data line's table column is kept in stringAnyTable.
							if ( nDataItem==1 ) stringAnyTable = theLine.substring( 149,179 ).trim() ;
                      if ( crystal ) jsi.add_line( theLine , nLineIndex - 11 + 5000 ) ;
                       else 
                            jsi.add_line( theLine , nLineIndex - 7 + 5000 ) ;
						// The event-code checks read fixed columns 179 to 189 and 245 onward, so
						// data lines must be at least that long.
						if ( isEventCode( theLine.substring( 179 , 189 ).trim() ) ) {
							// An event code field stores the code from 245; an event name field
							// stores the name from 245 to 295.
							editline.stringSelectedEventCode = theLine.substring( 245 , 251 ).trim() ; }
						else if ( theLine.substring( 179 , 187 ).equals( "evntname" )
									|| theLine.substring( 179 , 187 ).equals( "regevent" ) ) {
							String csEventName = theLine.substring( 245 , 295 ).trim() ;
							editline.stringSelectedEventCode = csEventName ; }
							 }
					}
				}
			}// end of if theline != null
			nLineIndex++ ;
			if( theLine == null ) break;
		} //end of while 
		// Parameters are set up only after every line is in.
		jsi.init_params();
		show_message( "JSI file loaded successfully" ) ;
		// The table read is kept as the original; report_table is then cleared unless the user
		// owns the report (for sa, unless dbo owns it), so a later save goes through Save As or
		// change_report_owner.
		m_csOriginalReportName = report_table ;
			if( user_id.equals( "sa" ) ) {
				if ( !report_owner.equals( "dbo" ) ) report_table =  null;
			}
			else {
				if ( !user_id.equals( report_owner ) ) report_table = null ;
		}
		return true ;
	}
			
	/**
	 * Returns s padded with spaces or cut to exactly len characters, null counting as empty:
	 * ("abc", 5) gives "abc  " and ("abcdef", 3) gives "abc". The columns of each criteria line
	 * depend on this fixed width.
	 */
	public static final String pad_string(String s,int len) {
		if (s==null)
			s="" ;
		int count = 0 ;
		while ( count <= len && s.length() <= len ) {
			count++ ;
			s += " " ;
		}
		return s.substring(0, len) ;
	}

	/**************  Read user data ****************/
	private boolean read_user_data() {
		// Reads the report-admin flag: '1' as the first character of the first reply line sets
		// m_bReportAdmin; other lines are discarded and an empty reply leaves the flag as it was.
		String url_name ;
		String theObjects ;
		show_message( "Reading the user data" ) ;
			url_name = getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?GetReportAdmin?User=" + user_id ;
		try {url = new URL(url_name);}
		catch (MalformedURLException e) {
		show_message("URL Error: " + e);
			return false ;
		}	URLConnection conn ;
		try {conn = url.openConnection();}
		catch (IOException e) {
		show_message("Connection Error: " + e);
			return false ;
		}
		conn.setUseCaches(false);
		BufferedReader data_stream;
			try {data_stream = new BufferedReader(new InputStreamReader(conn.getInputStream()));}
		catch (IOException e) {
			show_message("Read Error 29: " + e);
			return false ;
		}
		try {theObjects = data_stream.readLine();}
		catch (IOException e) {
		show_message("Result Error: " + e);
			return false ;
		}
		// Any first character other than '1' clears the flag.
		if ( null != theObjects && theObjects.length() > 0 ) {
			if (theObjects.charAt(0) == '1' ) m_bReportAdmin = true ;
			else m_bReportAdmin = false ;
		}
		while( true ) {
			try {theObjects = data_stream.readLine(); }
			catch (IOException e) {
				show_message("Result Error: " + e);
				return false ;
			}
		if( theObjects == null) break;

		} //end of while
		show_message("The user data has been read successfully.");
		return true ;
	}

	/**
	 * Sends the_str as the query to the report server; an Error: line opens a dialog and returns
	 * false. change_report_owner uses it to drop and create tables.
	 */
	public boolean call_isapi( String the_str ) {
		String theLine ;
		String url_name = getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?" + the_str ;
		try {url = new URL(url_name);}
		catch (MalformedURLException e) {

			show_message("URL Error: " + e);
			return false ;
		}
		URLConnection conn ;
		try {	conn = url.openConnection(); }
		catch (IOException e) {
												show_message("Connection Error: " + e);
			return false ;
		}
		conn.setUseCaches(false);
		BufferedReader data_stream;
		try {
			data_stream = new BufferedReader(new InputStreamReader (conn.getInputStream()));
		} catch (IOException e) {
			show_message("Read Error 28: " + e + " on call: " + url_name );
			System.out.println("Read Error 28: " + e );
			return false ;
		}
		while( true ) {
			try {	theLine = data_stream.readLine(); }
			catch (IOException e) {
				show_message("Result Error: " + e);
				return false ;
				}
			if (theLine != null) {
				if ( theLine.startsWith( "Error:" ) ) {
				System.out.println(url_name);
				do_dialog( "ISAPI call failed" , theLine ) ;
					return false ;
				}
			}
			if (theLine == null) break ;
			} //end of while
		return true ;
	}

	/*************  read the report defaults, if any **************/
	private boolean read_report_options_table() {
		// Reads the user's stored options string. A first line of six or more characters that is
		// not an error is kept, but false is returned when it starts with a blank or control
		// character, so show_screen writes defaults.
		show_message( "Reading the report defaults" ) ;
		String url_name = getCodeBase().toString() +
				"../../scripts/mill/vrisapi.dll?GetReportOptions?Username=" + user_id ;
		try {	url = new URL(url_name); }
		catch (MalformedURLException e) {
			show_message("URL Error: " + e);
			return false ;
		}
		URLConnection conn ;
		try {	conn = url.openConnection();	}
		catch (IOException e) {
			show_message("Connection Error: " + e);
						return false ;
		}
		conn.setUseCaches(false);
		BufferedReader data_stream;
		try {
			data_stream = new BufferedReader (
					new InputStreamReader (conn.getInputStream()));
		}
		catch (IOException e) {
			show_message("Read Error 129: " + e);
			return false ;
		}
		String theLine ;
		try {
			theLine = data_stream.readLine();
		}
		catch (IOException e) {
			show_message("Result Error: " + e);
			return false ;
		}
		if ( null != theLine && theLine.length() >= 6 ) {
			if ( theLine.substring(0,6).equals("Error:") ) {
				show_message(theLine);
				return false ;
			}
			else user_report_options = theLine ;
			// A leading blank or control character counts as no stored options.
			if ( user_report_options.length() > 1 && user_report_options.charAt(0) <= ' ' )
				return false ;
			while( true ) {
				try {	theLine = data_stream.readLine();	}
				catch (IOException e) {
					show_message("Result Error: " + e);
					return false ;
				}
				if( theLine == null) break;
			} //end of while
			show_message("The report defaults have been read successfully.");
			return true ;
		}
		else{
			// A missing or short first line appends 500 spaces and returns false.
			int i = 0 ;
			while ( i++ < 500 )
				user_report_options += " " ;
			return false ;
		} // end of else
	}

	/*****************    write the default options to the user_report_options  ****************/
	private void write_default_report_options() {
		// Builds the defaults field by field: user id padded to 30, one- and six-character flags,
		// the report path padded to 128 at index 71, 50 blanks, and the export path padded to 128,
		// 381 characters in all. Index 380 is the final 'N' that show_screen reads as the
		// copy/paste switch; 51, 53 and 54 hold 0, 1 and N.
		String temp ;
		temp = "" ;
		user_report_options = pad_string( user_id , 30 ) ;
		user_report_options += "N" ;
		user_report_options += "S" ;
		user_report_options += "N" ;
		user_report_options += "N" ;
		user_report_options += "N" ;
		user_report_options += "Y" ;
		user_report_options += "1" ;
		user_report_options += "N" ;
		user_report_options += "      " ;
		user_report_options += "      " ;
		user_report_options += "N" ;
		user_report_options += "0" ;
		user_report_options += "1" ;
		user_report_options += "1" ;
		user_report_options += "N" ;
		user_report_options += "2" ;
		user_report_options += "a     " ;
		user_report_options += "b     " ;
		user_report_options += "0 " ;
		user_report_options += "N" ;
		user_report_options += pad_string( default_report_path , 128 ) ;
		user_report_options += "F" ;
		user_report_options += pad_string( temp , 50 ) ;
		user_report_options += "0" ;
		user_report_options += "0" ;
		user_report_options += pad_string( default_export_path , 128 ) ;
		user_report_options += "N" ;
	} //write_default_report_options()

	/*************  read the default_report_path ***************/
	private void get_report_path( int sequence ) {
		// Reads one server setting chosen by sequence: 0 the default paths reply, 2 the screen
		// resolution, 3 the system reply with the server path. Only the first line is parsed and
		// the rest is read and discarded.
		String url_name ;
		String theLine ;
      String theObjects ;

		show_message( "Reading the default report path" ) ;
		if (sequence == 0 ) {
			default_report_path = "" ;
			default_template_path = "" ;
			default_export_path = "" ;
			url_name = getCodeBase().toString() +
					"../../scripts/mill/vrisapi.dll?GetReportPath?theUser=" + user_id ;
		}
		else if (sequence == 2 ) url_name = getCodeBase().toString() + "../../scripts/mill/millsys.dll?GetResolution?Login=" + user_id ;
		else url_name = getCodeBase().toString() + "../../scripts/mill/millsys.dll?GetSys?Login=" + user_id ;
		try {
			url = new URL(url_name);
		} 
		catch (MalformedURLException e) {
			show_message("URL Error: " + e);
			return;
		}
		URLConnection conn ;
		try {
			conn = url.openConnection();
		}
		catch (IOException e) {
			show_message("Connection Error: " + e);
			return;
		}
		conn.setUseCaches(false);
		BufferedReader data_stream;
		try {
			data_stream = new BufferedReader(new InputStreamReader(conn.getInputStream()));		}
		catch (IOException e) {
			show_message("Read Error 30: " + e);
			return;
		}

		try {theLine = data_stream.readLine();
		}
		catch (IOException e) {
			show_message("Result Error: " + e);
			return ;
		}
		if ( null != theLine ) {
			if ( theLine.length() > 6 && theLine.substring(0,6).equals("Error:") ) {
				show_message(theLine);
				return ;
			}
			// Text after "Path: " up to "<BR>Database: " or the first whitespace is appended:
			// "Path: D:\web<BR>Database: x" gives D:\web and the import path
			// D:\web\reports\import.
			if( sequence == 3 )	{
            int postSt1;
				if ((postSt1 = theLine.indexOf("Path: ")) > -1 ) {
					int postEnd = theLine.indexOf("<BR>Database: ");
					if (postEnd == -1) postEnd = theLine.length() ;
					for ( int ii = postSt1 + 6 ; 
									ii < theLine.length() &&  theLine.charAt( ii ) > ' ' && ii < postEnd ; ii++ ) {
							m_csInternetPath += theLine.charAt( ii ) ;
						}
						m_csImportFilePath = m_csInternetPath + "\\reports\\import" ;
					} //end of if( postSt1 > -1 )
				}
				else if (sequence == 2 ) {
					// A reply of H gives a 360-pixel list, anything else 160.
					if ( theLine.trim().compareTo( "H" ) == 0 ) m_nShortLength = 360 ;
					else m_nShortLength = 160 ;
				}
            else {
					// Report path 0-75 and template path 75-150; the import path is the text
					// before a backslash found at or after index 2, when that backslash lies past
					// index 2, so \\srv\share gives \\srv\reports\import.
					default_report_path = theLine.substring( 0,75 ).trim() ;
					int pos = default_report_path.indexOf( "\\" , 2 );
					if( pos > 2 )	{
						default_import_path = default_report_path.substring( 0 , pos ) + "\\reports\\import" ;
					}
					default_template_path = theLine.substring( 75 , 150 ).trim() ;
					institution = theLine.substring( 150 , 210 ).trim() ;
					// The database-kind column, 210 to 240, sets oracle; the export path is the
					// rest of the line.
					if ( theLine.substring( 210 , 240 ).trim().equals( "Oracle Server" ) )  oracle = true;
					default_export_path = theLine.substring( 240 ).trim() ;
				}
			}
			while( true ) {
				try {
					theObjects = data_stream.readLine();
				}
				catch (IOException e) {
					return ;
				}
            if( theObjects == null ) break;
			}
			show_message( "The default report path has been read successfully." ) ;
		}


	/**
	 * 0 hides the import label and button for sub-screens; 1 shows them with current text, and
	 * reloads the express-report information when the report name differs from the name it was
	 * opened with.
	 */
	public void showLabels( int iSign ) {
		if ( iSign == 0 ) {
			labelWarning2.setVisible( false ) ;
			buttonChangeImportFile.setVisible( false ) ;
		}
		else {
			labelWarning2.setVisible( true ) ;
			if ( VRImportFile.get_text_string().length() > 0 ) setlabelWarning2( true ) ;
			else setlabelWarning2( false ) ;
			if ( report_name != null && report_name.length() > 0 ) { 
				if ( report_name.length() != m_csSaveReportName.length() || 
					report_name.compareTo( m_csSaveReportName ) != 0 ) {
					rpt_info.get_ExpressReport_information() ;
				}
			}
		}
	}

	/**
	 * Asks the server for the lookup number of m_csLookupTable; the last reply line is kept in
	 * m_csFieldNumber.
	 */
	public void getTableNumber() {
		String csTemp ;
		String theTable ;
		String url_name = getCodeBase().toString() +
								"../../scripts/mill/millevt.dll?GetLookupNumber?Login=" + user_id + "&FieldName=" + m_csLookupTable.toLowerCase() ; 
		URL url ;
		try {
			url = new URL(url_name);
		}
		catch (MalformedURLException e) {
			show_message("URL Error: " + e);
			return;
		}
		URLConnection conn ;
		try {
			conn = url.openConnection();
		}
		catch (IOException e) {
			show_message("Connection Error: " + e);
			return;
		}
		conn.setUseCaches(false);
		BufferedReader data_stream;
		try {
			data_stream = new BufferedReader(new InputStreamReader (conn.getInputStream()));
		}
		catch (IOException e) {
			show_message("Open Error 30: " + e);	
			return;
		}
		while( true ) {
			try {
				theTable = data_stream.readLine();
			}
			catch (IOException e) {
				show_message("Read Error 31: " + e);
				return;
			}
			if (theTable != null) {
				csTemp = theTable ;
				m_csFieldNumber = csTemp ;
			}
			if (theTable == null ) break ;
		}
	}

}
