import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

/**
 * Applet whose worker thread waits for the images registered with tracker, then for bDoneInit, and
 * only then calls show_screen.
 */
public class VR extends Applet implements Runnable, ActionListener {
	private static final long serialVersionUID = -5299734515702416556L;
	public static final int SAVE_GROUP = 1;
	public static final int SAVE_TOTAL = 2;
	public static final String FFB_NAME = "The Foundation Fighting Blindness";
	MediaTracker tracker = new MediaTracker(this);
	private Thread m_thread;
	private Thread m_sleep_thread;
	Toolkit myTk;
	Dimension screenSize;
	MyDialog mydialog;
	public Frame theParent;

	public List CritList = new List(6,false);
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
	public String m_csOriginalReportName = null;
	public String report_type;
	public String user_report_options;
	public String group;
	public String report_owner;
	public String m_csSaveReportName = "";
	public String parentCodeBase = "";
	public String m_csInternetPath = "";
	public String m_csImportFilePath = "";
	public String m_csImportFileFullName = "";
	public String original_report_owner = null;
	public String original_report_table = null;
	public String m_csLookupTable = "";
	public String m_csFieldNumber = "";
	public String m_csBackground = "";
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
	public String m_csInsertCheck = "";
	public String m_csAdmin = "";
	public int category;
	public int m_nLastBlank = 0;
	public int m_nLastCRLF = 0;
	public int m_nUndoRow = -1;
	public int m_nClipboardRowCount = 0;
	
	public static final int INSERT_UNDO = 0;
	public static final int DELETE_UNDO = 1;
	public static final int EDIT_UNDO = 2;

	public boolean oracle = false;
	public boolean run_selected = false;
	public boolean print_selected = false;
	public boolean m_bSaved = false;
	public boolean m_bNewReportName = false;
	public boolean m_bNewReportPath = false;
	public boolean m_bImportFileChosen = false;
	public boolean doing_event;

	public boolean doing_total;
	boolean gift_total;
	public boolean new_total;
	public boolean adding_to_total;
	
	public boolean clearing_listbox = false;
	boolean isover_main = false;
	boolean isover_secondary = false;
	boolean menu_disabled = false;
	boolean bDoneInit = false;
	public boolean m_fAllLoaded = false;
	public boolean m_bAllowCopyPaste = false;
	public boolean m_bChartOfAccountsCriteria = false;
	public boolean m_bClipBoardClickedOn = false;

	public boolean bDup = false;
	public boolean bReportNameExists = false;
	public boolean m_bReportAdmin = false;
	public boolean m_bcustomReport = false;
	public boolean m_bNewReport = false;
	
	public Image step1;
	public Image step2;
	public Image step3;

	int total_line_edit;
	int add_pos;
	public int edit_type;
	List value_list = new List(10,false);
	List code_list = new List(10,false);
	int last_selected = -1;
	URL url;
	public String table_name;
	public String tablenames[] = new String[100];
	public String CustomTableNames[] = new String[2];
	String fieldname,fieldlen,fieldtype,
		lookup_table,compare_type,disptype,
		const_flag = " ";

	boolean use_calendar;
	int nullable;
	int m_nShortLength = 243;

	public static final int _ROW_LIMIT = 2050;
	public String descripts[] = new String[20];
	public String parameters[] = new String[20];
	int redraw_why = 0;
	int main_menu_choice = 2;
	int main_over_choice = 0;
	int secondary_over_choice = 0;

	boolean bChangeReportOwnerFailed = false;
	private static final String CHANGE_REPORT_OWNER_FAIL_MSG = "Unable to change the report owner. You will be prompted to save the report with a different name";
	public java.util.Vector<String> relvals = new java.util.Vector<String>(); // Relationship values
	public java.util.Vector<String> relcodes = new java.util.Vector<String>(); // Relationship codes

	public UndoBuffer myUndo[] = new UndoBuffer[10250];

	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The trimmed command is matched against the button captions, so renaming either clipboard
		// button changes which branch runs.
		String command = e.getActionCommand();

		if(command.trim().equals("Cancel")){
			TurnClipboardOff();
		}

		else if(command.trim().equals("Clear Clipboard")){
			// The clipboard table is cleared before cpBuffer is reset.
			MaintainClipboardTable(0, "");
			cpBuffer.reset();			
		}
	}
	

	/**
	 * A worker starts only when none is recorded, so repeated start calls without a stop do not
	 * create extra threads.
	 */
	public void start() {
		if(m_thread == null)
		{
			m_thread = new Thread(this);
			m_thread.start();
		}
	}

	/**
	 * Only drops the reference and does not interrupt a worker that is already running; the next
	 * start then creates a new one.
	 */
	public void stop() {
		if(m_thread != null)
		{
			m_thread = null;
		}
	}

	public void run() {
		try
		{
			if (!m_fAllLoaded)
			{
				// Repaints before waitForAll blocks, so the screen can show the not-yet-loaded
				// state.
				repaint();
				try {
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
					sleepThread();
				}
				catch(InterruptedException e){
				}
			}

			try{
				// Exceptions from show_screen are swallowed, and the repaint below still runs.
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
	 * Each poll writes to standard output and then blocks for 500 ms.
	 */
	public void sleepThread() throws InterruptedException{
		System.out.println("sleep");
		Thread.sleep( 500 );
	}

	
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
			// (26, 43, 60). A null or shorter string throws instead of returning white, because
			// only NumberFormatException is caught.
			r = Integer.parseInt(c.substring(0, 2), 16);
			g = Integer.parseInt(c.substring(2, 4), 16);
			b = Integer.parseInt(c.substring(4, 6), 16);
		} catch (NumberFormatException e) {
			return (new Color(0xFF, 0xFF, 0xFF)); // White
		}

		return new Color(r, g, b);
	}




	public int numberOfClickedRows()
	{
	   int [] rowIndexes = new int[1000];
	   int numberOfRows;
	    // Returns 0 when no criteria row is selected.
	    numberOfRows = CritList.getSelectedIndexes().length;
	   return numberOfRows;
	}

	/**
	 * Afterwards the clipboard flag is false, both clipboard messages are blank, both clipboard
	 * buttons are hidden, both paste lists are empty, and CritList accepts only one selection at a
	 * time.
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

}
