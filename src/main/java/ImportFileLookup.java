/*
 * Presents a modal dialog that fetches a list of .csv or .tab import files from server scripts
 * under the owner's code base. The user can pick a file, clear the choice, delete a server file
 * after a Yes/No confirmation, or upload a local file in hex-encoded chunks. myshow must run after
 * construction: it places components at fixed pixel positions, reads the login into m_csLogin and
 * fills m_listValue through docall(0). Selections move between m_listValue and the m_textSearch
 * field, and OK, Clear and delete write the result back into fields on outerparent, including
 * jsi.headers[1]. OK, Close and Escape remove components and call outerparent.VRImportFile_killme
 * to end the dialog.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

class ImportFileLookup extends Dialog {	// Dialog for choosing, copying and deleting server import files
	private static final long serialVersionUID = -2872662924761146049L;
	/**
	 * Owner whose background colour, paths, login and import-file state this dialog reads and
	 * updates; it must be set before myshow or paint runs, since both dereference it.
	 */
	VR outerparent = null;
	private String m_csGenericParam = "";
	private String m_csLogin = "";
	private String m_csFile = "";
	private String m_csSearch = "";
	private String m_csCol = "";
	private String m_csRetValue = "";
	/**
	 * Last text-field value that contained a backslash; ChangeSearchString rebuilds the local
	 * search from it.
	 */
	private String m_stringPath = "";
	/**
	 * File name in the text field when myshow began; docall(0) preselects the list row whose text
	 * equals it exactly.
	 */
	private String m_stringLastFile = "";
	/**
	 * Row last synced into the text field; docall(0) resets it to -1, so the index comparison in
	 * action notices the next selection.
	 */
	private int m_nSelectedRow;
	/**
	 * Count of response lines from the last docall that do not start with '*'; it decides the
	 * no-match, single-match and many-match outcomes.
	 */
	private int m_nRow;
	private int m_nSolCounter;
	private int m_nChartCounter;
	/**
	 * Visible list of candidate file names, filled by docall(0) from the server or by RetrySearch
	 * from a local directory.
	 */
	private CustomList m_listValue = new CustomList(20,false);
	private List m_listTrueVals = new List(20,false);
	private TextField m_textSearch = new TextField("");
	private Label m_label1 = new Label("Current Import File:");
	private Label m_label2 = new Label("");
	private Label m_label3 = new Label("Server Import Files:");
	private Label m_label4 = new Label("Clear resets Import file to (none), Delete removes Import file from");
	private Label m_label5 = new Label("the server, and Copy adds your local Import file to the server.");
	private Label m_label6 = new Label("Import File Type:");
	/**
	 * The group makes .CSV and .TAB mutually exclusive, with .CSV checked at first.
	 */
	private CheckboxGroup m_group = new CheckboxGroup();
	private Checkbox m_checkcsv = new Checkbox(".CSV", m_group, true);
	private Checkbox m_check3 = new Checkbox(".TAB", m_group, false);
	/**
	 * On selects the server listing; off switches RetrySearch to the local file system. It is not
	 * in the CheckboxGroup, so it toggles on its own.
	 */
	private Checkbox m_checkServer = new Checkbox("Server", null, true);
	Button OK = new Button("OK");
	Button Cancel = new Button("Close");
	Button Copy = new Button("Copy Import File");
	Button Retry = new Button("Retry");
	Button Clear = new Button("Clear Import File");
	Button Delete = new Button("Delete Import File");
	Button Yes = new Button("Yes");
	Button No = new Button("No");

	private String val_colname = null;
	private String code_colname = null;
	/**
	 * Path of the local file being uploaded, set at the start of each copy.
	 */
	private String m_csInputFile = "";
	/**
	 * Local directory last listed by RetrySearch; CopyFileOld joins it with the selected name to
	 * open the source file.
	 */
	private String m_csPath = "";
	/**
	 * Set true whenever the list is emptied on close, escape or refresh, and false again in
	 * myshow.
	 */
	private boolean clearing_box = false;

	private CustomChoice m_listGroup;
	private List m_listGroupCodes = new List(20,false);
	private Frame frameParent = new Frame();

	/**
	 * Sets the owning class and the frame of the owning class.
	 *
	 * @param inputParent     frame of the owning class
	 * @param jd_outerparent  owning class
	 */
	ImportFileLookup(Frame inputParent, VR jd_outerparent) {
		// The third argument makes the dialog modal, so the owner frame is blocked while it is
		// visible; the frame is kept so doFileDialog can use it as parent.
		super(inputParent, "Select Import File", true);
		outerparent = jd_outerparent;
		frameParent = inputParent;
	}

	public void init() {
    }

	/**
	 * Converts hex rgb triplet to a Color value.
	 * @param hexString      a String like "80FF80"
	 */
	public Color stringToColor(String hexString) {
		// Each two-character pair is read in base 16, so "80FF80" gives red 128, green 255, blue
		// 128; a pair that is not hex, such as "GG", falls back to white.
		int red, green, blue;

		try {
			red = Integer.parseInt(hexString.substring(0,2), 16);
			green = Integer.parseInt(hexString.substring(2,4), 16);
			blue = Integer.parseInt(hexString.substring(4,6), 16);
		} catch(NumberFormatException e) {
			return new Color(255, 255, 255);
		}
		return new Color(red, green, blue);
	}

	/**
	 * Adds component to object hierarchy and sets its location and size.
	 * @param c             component to add and place
	 * @param x             x position of upper left corner of component
	 * @param y             y position of upper left corner of component
	 * @param w             width of component
	 * @param h             height of component
	 */
	private void addObject(Component c, int x, int y, int w, int h)	{
		add(c);
		// Bounds are absolute because myshow sets a null layout; each component also takes the
		// owner's background colour.
		c.setBounds(x, y, w, h);
		c.setBackground(stringToColor(outerparent.m_csBackground));
	}

	public void myshow()
	{
		// With a null layout every component is placed by the pixel bounds passed to addObject.
		setLayout(null);
		setBackground(stringToColor(outerparent.m_csBackground));

		addObject(m_label1,  4, 29, 360, 16);
		addObject(m_textSearch,  4, 47, 360, 20);
		addObject(m_label3,  4, 69, 360, 16);
		addObject(m_listValue,  4, 87, 360, 114);
		m_checkServer.setState(true);
		addObject(m_label6,  60, 202, 95, 15);
		addObject(m_checkcsv,  190, 202, 60, 15);
		addObject(m_check3,  280, 202, 60, 15);
		addObject(m_label2,  4, 220, 360, 15);
		addObject(m_label4,  4, 235, 360, 15);
		addObject(m_label5,  4, 250, 360, 15);
		addObject(Clear,  50, 269, 130, 20);
		addObject(Delete,  190, 269, 130, 20);
		// Yes and No share the bounds of Clear and Delete and start hidden; doConfirm swaps which
		// pair is visible.
		addObject(Yes,  50, 269, 130, 20);
		addObject(No,  190, 269, 130, 20);
		Yes.setVisible(false);
		No.setVisible(false);
		addObject(Copy,  50, 294, 130, 20);
		addObject(OK,  190, 294, 60, 20);
		addObject(Cancel,  260, 294, 60, 20);

		m_label2.setAlignment(Label.CENTER);
		m_label4.setAlignment(Label.CENTER);
		m_label5.setAlignment(Label.CENTER);

		// Reads the login into m_csLogin and fills the list from the server.
		setSearchString("");
		clearing_box = false;
		m_listValue.requestFocus();
		// Captured after the first fetch so the RetrySearch call below, which refetches from the
		// server while the Server box is on, can preselect the row matching the current text; with
		// an empty field RetrySearch does nothing.
		m_stringLastFile = get_text_string();
		RetrySearch("",0);
		// With no file chosen on the owner, the field shows "(none)" and Clear is disabled;
		// set_text_string does not enable Clear for "(none)".
		if (outerparent.m_bImportFileChosen==false){
			Clear.setEnabled(false);
			set_text_string("(none)");
		}
	}

	public String get_text_string() {
		return m_textSearch.getText();
	}

	public void set_text_string(String input_string) {
		// Any value with a backslash is treated as a path and kept for ChangeSearchString.
		if (input_string.indexOf("\\")>-1) {
			m_stringPath = input_string;
		}
		m_textSearch.setText(input_string);
		// This only enables Clear; myshow is the one place that disables it.
		if (input_string.length()>0 && input_string.compareTo("(none)")!=0){
			Clear.setEnabled(true);
		}
	}

	public void set_check_boxes() {
		m_checkcsv.setState(true);
		m_check3.setState(false);
	}

	/**
	 * Repainting goes through paint so the owner's current background colour is reapplied on every
	 * update.
	 */
	public void update(Graphics g)
	{
		super.update(g);
		paint(g);
	}

	public void paint(Graphics g)
	{
		setBackground(stringToColor(outerparent.m_csBackground));
	}

	/**
	 * Each single quote is doubled, so it's becomes it''s; every other character is copied one at
	 * a time.
	 */
	public String double_quote(String i_string) {
		String output_string="";
		if (i_string.equals("")) { return "";}
		for (int i=0; i < i_string.length(); i++) {
			output_string = output_string + i_string.substring(i,i+1);
			if (i_string.charAt(i)=='\'') {
				output_string = output_string + "'";
			}
		}
		return output_string;
	}

	private boolean OkClicked() {

		// A real file name in the field needs a list selection; only "(none)" may be confirmed
		// with nothing selected, and then the owner's state is left untouched.
		if (m_textSearch.getText().equals("(none)")==false && m_listValue.getSelectedIndex() < 0) {
			m_label2.setText("Choose an Import file from the list and click OK, or click Close.");
			return false;
		} else {
			if (m_textSearch.getText().equals("(none)")==false){
				set_text_string(m_listValue.getSelectedItem());
				outerparent.m_bImportFileChosen = true;
				outerparent.setlabelWarning2(true);
				// Keeps the first 467 characters of headers[1] and appends default_import_path, a
				// backslash and the chosen name; headers[1] must be at least that long or
				// substring throws.
				String new_imp_file_path = outerparent.jsi.headers[1].substring(0,467);
				new_imp_file_path = new_imp_file_path+outerparent.default_import_path+"\\"+m_listValue.getSelectedItem();
				outerparent.jsi.headers[1] = new_imp_file_path;
			}
			// Components are removed before the owner is told to dismiss the dialog, the same
			// order that Close, Escape and window destruction use.
			remove_components();
			outerparent.VRImportFile_killme();
			return true;
		}
	}

	public void CancelClicked() {
		remove_components();
		// The list is emptied and the status line overwritten with spaces so no copy or error
		// message stays after closing.
		clearing_box = true;
		m_listValue.removeAll();
		outerparent.VRImportFile_killme();
		show_message ( "                         ");
	}

	/**
	 * True shows only Yes and No and puts the question into m_label5; false restores the normal
	 * buttons and the explanatory text.
	 */
	public void doConfirm(boolean bInConfirm){
		Yes.setVisible(bInConfirm);
		No.setVisible(bInConfirm);
		m_checkcsv.setVisible(!bInConfirm);
		m_check3.setVisible(!bInConfirm);
		Copy.setVisible(!bInConfirm);
		OK.setVisible(!bInConfirm);
		Cancel.setVisible(!bInConfirm);
		Clear.setVisible(!bInConfirm);
		Delete.setVisible(!bInConfirm);
		m_label4.setVisible(!bInConfirm);
		m_label2.setVisible(!bInConfirm);
		m_label6.setVisible(!bInConfirm);
		if (bInConfirm==true)
			m_label5.setText("Click Yes to confirm the Import file delete, or click No to cancel.");
		else
			m_label5.setText("the server, and Copy adds your local Import file to the server.");
	}

	public void doFileDialog(){
		// The checked file type becomes the filter pattern, and the dialog starts in c:\.
		FileDialog fd = new FileDialog(frameParent, "Select an Import File to Copy to the Server", FileDialog.LOAD);
		if (m_checkcsv.getState()==true)
			fd.setFile("*.csv");
		else
			fd.setFile("*.tab");
		fd.setDirectory("c:\\");
		fd.setVisible(true);
		// getFile is null when the user cancels, and then nothing is copied; otherwise directory
		// and name are joined and passed to CopyFile with delflag 0, the upload case.
		if (fd.getFile() != null) {
			if (fd.getFile().length()>0)
				m_textSearch.setText(fd.getFile());
			else if (fd.getDirectory().length() > 0)
				m_textSearch.setText(fd.getDirectory());
			CopyFile(0,fd.getDirectory()+fd.getFile());
		}

	}


	public void RetrySearch(String i_string, int caller) {
		String l_string = "";
		String l_column = "";

		// A non-empty argument is a directory prefix that gets the wildcard for the checked type
		// appended; an empty argument reuses the text field as it is.
		if (i_string.length()>0) {
			if (m_checkcsv.getState()==true)
				l_string = i_string+"*.csv";
			else
				l_string = i_string+"*.tab";
		} else
			l_string = m_textSearch.getText();

		if (l_string.length()>0) {
			// While the Server box is on, the computed string is ignored and the server listing is
			// refetched instead.
			if (m_checkServer.getState()){
				docall(0,"");
			}
			else {
				try {
					File f = new File(l_string);
					// File.list returns null when the path does not name a readable directory; the
					// list then stays empty and the no-match label is shown.
					String[] filelist = f.list();
					m_listValue.removeAll();
					System.out.println("looking for: "+l_string+"--"+caller);
					if (filelist != null) {
						// Remembered only when the path lists, so CopyFileOld opens files relative
						// to the last directory that was actually read.
						m_csPath = l_string;
						String compExt = ".tab";
						if (m_checkcsv.getState()) compExt = ".csv";
						for (int i = 0; i < filelist.length; i++) {
							// Names are lower-cased before the test and the extension may appear
							// anywhere, so "Data.CSV" is listed as "data.csv" and "a.csv.old" also
							// matches.
							l_column = filelist[i].toLowerCase();
							if (l_column.indexOf(compExt) > -1) m_listValue.add(l_column);
						}
					}
					if (m_listValue.getItemCount()>0) {
						m_label2.setText("Choose a file to copy, or click Clear File.");
						m_label1.setText("Current Import File:");
					} else {
						m_label1.setText("Search String - no matching files.");
					}
				} catch (Exception e) {
					System.out.println("Exception e = "+e);
					e.printStackTrace();
				}
			}
		}
	}

	public void ClearFile() {
		set_text_string("(none)");
		outerparent.m_csImportFileFullName = "";
		outerparent.m_bImportFileChosen = false;
		outerparent.setlabelWarning2(false);
		String new_imp_file_path = outerparent.jsi.headers[1].substring(0,467);
		// headers[1] keeps its first 467 characters and gets 255 spaces in place of the path that
		// OkClicked or CopyFileOld appended.
		for (int i=0; i<255;i++){
			new_imp_file_path = new_imp_file_path + " ";
		}
		outerparent.jsi.headers[1] = new_imp_file_path;
		if (m_listValue.getSelectedIndex() >-1)
			m_listValue.deselect(m_listValue.getSelectedIndex());
	}

	/**
	 * Each byte is widened to a signed int and written in hex without padding, followed by a
	 * colon: bytes 0x41 0x0A give "41:a:", and 0xFF gives "ffffffff:" through sign extension.
	 * inLen must not exceed 10000, the size of the work array; CopyFile passes at most 5000.
	 */
	private String ProcessArray(byte[] inArray, int offset, int inLen){
		StringBuffer buf = new StringBuffer(12000);
		int[] c = new int[10000];
		for (int y=0;y<inLen;y++) {
			c[y] = inArray[y+offset];
		}
		for (int j=0; j<inLen; j++){
			buf.append(Integer.toHexString(c[j])+":");
		}
		return buf.toString();
	}

	private void CopyFile(int delflag, String inputfilename) {

		String i_file = "";
		String myString = "";
		int j = 0;
		int offset = 0;
		// Reads up to whole (10000) bytes per round and sends them as two hex strings of at most
		// half (5000) bytes each.
		int half = 5000;
		int whole = half * 2;

		byte[] inArray = new byte[whole*2+1];
		int lnotok = 0;
		int myLen = 0;

		// Only the part after the last backslash is kept; the server-side full name is the owner's
		// import path plus that name, and newdocall posts it as File.
		String s_local_file = inputfilename.substring(inputfilename.lastIndexOf("\\") +1);
		outerparent.m_csImportFileFullName = outerparent.m_csImportFilePath+"\\"+s_local_file;
		// For a delete, the server call uses the full name just built from the selected item; the
		// choice is then cleared and the list refreshed through ChangeSearchString.
		if (delflag==1) {
			docall(2,"<<delete>>");
			ClearFile();
			ChangeSearchString();
			return;
		}
		if (inputfilename.length() > 0){
			try {
				if (delflag==1)
					m_label1.setText("You can only delete files from the Server.");
				else{
					show_message("starting copy");
					i_file = inputfilename;
					File f = new File(i_file);
					FileInputStream in = new FileInputStream(f);
		      		BufferedInputStream bufStream = new BufferedInputStream(in);

					m_csInputFile = i_file;
					m_label1.setText("Copy in Progress -- Please Wait.");
					OK.setEnabled(false);
					try {
						if (f == null) lnotok = 1;
						else {
								// A Mode 0 post with empty data opens the transfer; if it fails,
								// the first read still happens but the loop stops before any data
								// is sent.
								if (!newdocall(1, null, 0, -1,"","")) lnotok = 1; //indicate start of read -1
								myLen = bufStream.read(inArray,0,whole);
								show_message ( "File Copy in Progress.");
								int length = half;
								int k = 0;
								while (myLen > 0 && lnotok == 0) {
									String stringtop = "";
									String stringbot = "";
									offset = 0;
									// Worked case: a 7000-byte read gives stringtop from bytes 0
									// to 4999 and stringbot from bytes 5000 to 6999; a 3000-byte
									// read gives stringtop from bytes 0 to 2999, the extra k++
									// ends the loop and stringbot stays empty.
									for (k = 0; k < 2; k++){
										if (myLen <= half) length = myLen;
										else{
											if (k==1){
												offset = half;
												length = myLen - half;
											}
										}
										myString = ProcessArray(inArray,offset,length);
										if (k==0) stringtop = myString;
										else stringbot = myString;
										if (myLen <= half) k++;
									}
									// Each round is posted as Mode 1 with both halves; the loop
									// ends when read returns -1 at end of file or when a post
									// fails.
									if (!newdocall(1, myString, 0, 0, stringtop, stringbot)) lnotok = 1; //send it to server
									myLen = bufStream.read(inArray, 0, whole);
								}
								bufStream.close();
						}
						if (lnotok == 0) show_message ( "Copy is complete.");
					}
					catch (Exception f1)
					{
						System.out.println("Copy File Read/Write Exception: "+f1);
						show_message ( "An error occurred during copy. See java log file.");
						bufStream.close();
						lnotok = 1;
					}
				}
				OK.setEnabled(true);
				m_label1.setText("Current Import File:");
				// On success the Server box is forced on, the list is refetched from the server,
				// and the uploaded name is selected and copied into the text field if the server
				// lists it.
				if (lnotok == 0){
					m_checkServer.setState(true);
					m_textSearch.setEnabled(false);
					docall(0,"");
					m_label2.setText("Copy was successful.  Click Ok to continue.");
					for (j=0; j<m_listValue.getItemCount(); j++){
						if (m_listValue.getItem(j).compareTo(s_local_file)==0) {
							set_text_string(s_local_file);
							m_listValue.select(j);
						}
					}
				}
			} catch (Exception e1) {
				System.out.println("Copy File/Open File Exception: " + i_file + " Exception: "+e1);
				lnotok = 1;
			}
		} else {
			m_label1.setText("You can only copy to the Server.");
		}
	}

	/**
	 * Works from the local list: while the Server box is off it reads the selected file in
	 * 500-byte pieces, sends a "<<create>>" Mode 0 call and then each piece over GET as Mode 1,
	 * and finally writes the path into headers[1]; with the box on it only handles delete.
	 */
	public void CopyFileOld(int delflag) {
			String l_column = "";
			int j = 0;
			int buffersize = 500;
			byte[] inArray = new byte[buffersize+1];
			int lnotok = 0;
			int myLen = 0;

			String strtemp = m_csPath+"\\"+m_listValue.getSelectedItem();
			outerparent.m_csImportFileFullName = outerparent.m_csImportFilePath+"\\"+m_listValue.getSelectedItem();
			if (m_checkServer.getState()==false){
				//send the local file to the server in chunks
				if (delflag==1)
					m_label1.setText("You can only delete files from the Server.");
				else{
					try {
						l_column = m_listValue.getSelectedItem();
						FileInputStream in = new FileInputStream(strtemp);
						m_csInputFile = strtemp;

						m_label1.setText("Copy in Progress -- Please Wait.");
						OK.setEnabled(false);
						try {
							if (in == null) lnotok = 1;
							else {
								docall(2,"<<create>>");
								myLen = in.read(inArray);
								while (myLen > 0) {
									String xout="";
									for (int i=0;i<myLen;i++){
										// Bytes become chars one by one and are then URL-encoded
										// as UTF-8; docall later maps every % in the URL to }, so
										// %20 is sent as }20.
										xout=xout + (char)inArray[i];
									}
									docall(2,URLEncoder.encode(xout,"UTF-8"));
									myLen = in.read(inArray);
								}
								in.close();

								//update the display to show the current file
								String new_imp_file_path = outerparent.jsi.headers[1].substring(0,467);
								new_imp_file_path = new_imp_file_path + outerparent.default_import_path +"\\"+m_listValue.getSelectedItem();
								outerparent.jsi.headers[1] = new_imp_file_path;
							}
						}
						catch (Exception f1)
						{
							System.out.println("Copy File Read/Write Exception: "+f1);
							in.close();
							lnotok = 1;
						}
					} catch (Exception e1) {
						System.out.println("Copy File Open File: "+ strtemp + " Exception: "+e1);
						lnotok = 1;
					}
				}
				OK.setEnabled(true);
				m_label1.setText("Current Import File:");
				if (lnotok == 0){
					m_checkServer.setState(true);
					m_textSearch.setEnabled(false);
					docall(0,"");
					m_label2.setText("Copy was successful.  Click Ok to continue.");
					for (j=0; j<m_listValue.getItemCount(); j++){
						if (m_listValue.getItem(j).compareTo(l_column)==0) {
							set_text_string(l_column);
							m_listValue.select(j);
						}
					}
				}
			} else {
				if (delflag==1){
					docall(2,"<<delete>>");
					ClearFile();
					return;
				}
				m_label1.setText("You can only copy to the Server.");
			}
	}

	/**
	 * call_type 1 posts a chunk, 2 sends a GET with empty Data, and any other value queries GetSys
	 * with the login. For posts, xpos -1 maps to Mode 0, -2 to Mode 2 and any other value to Mode
	 * 1.
	 */
	private boolean newdocall(int call_type, String xstring, int search_type, int xpos, String data, String data2) {

		String jsCall = "" ;
		URL urlCall = null ;
		URLConnection urlConn = null ;
		DataInputStream input = null ;
		String myType = "";
		if (call_type==1) {
			if (xpos==-1) {
				myType = "0";	//start
			}else{
				if (xpos==-2) {
					myType = "2";	//end
				} else {
					myType = "1";	//continue
				}
			}
			m_csInputFile.replace(' ','~');
			jsCall = outerparent.getCodeBase() + "../../scripts/mill/vrisapi.dll?Copy_FileToServer2";
		} else if (call_type==2) {
			jsCall = outerparent.getCodeBase() + "../../scripts/mill/vrisapi.dll?Copy_FileToServer2" +
							 "?User="+m_csLogin+
							 "&File="+m_csInputFile.replace(' ','~')+
							 "&Mode="+2+
							 "&Data=";
		} else {
			jsCall = outerparent.getCodeBase().toString() + "../../scripts/mill/millsys.dll?GetSys" +
							 "?Login="+m_csLogin;
		}

		try {
			urlCall = new URL(jsCall);
		} catch(MalformedURLException e) {
			show_message("URL Error: "+e);
			System.out.println("URL Error: " +e);
			return false;
		}

		try {
			urlConn = urlCall.openConnection();
		} catch(IOException e) {
			show_message("Connection Error: "+e);
			System.out.println("Connection Error: "+e);
			return false;
		}

		urlConn.setUseCaches(false);
		int pathPos;
		PrintStream out = null;
		if (call_type==1) {
			// Chunks go in the request body as one line of User, File, Mode, Data and Data2
			// fields, so the hex strings travel in the body rather than in the URL.
			urlConn.setDoOutput(true);	//send the chunk as POST data
			try {
				out = new PrintStream(urlConn.getOutputStream()) ;
			} catch(IOException e){
				show_message("Output Error: "+e);
				return false;
			}
				out.println("User="+m_csLogin+
						"&File="+outerparent.m_csImportFileFullName+
						"&Mode="+myType+
						"&Data="+data+
						"&Data2="+data2);
				out.close();
		}

		try {
		  input = new DataInputStream(new BufferedInputStream(urlConn.getInputStream())) ;
		} catch(IOException e){
		  show_message("Stream Error: "+e);
		  System.out.println("Stream Error: "+ e);
		  return false;
		}
		String inLine = null;
		// End of stream counts as success. Type 2 succeeds on its first line, and type 0 on any
		// line containing "Path: ", since that text alone is six characters and pathPos+5 is
		// always below the length. A line starting with '*' is shown on the status line and
		// reported as failure.
		do
		{
			try {
				inLine = input.readLine();
			}catch (IOException e) {
				show_message("readline Error: "+e);
				return false;
			}
			if (inLine == null) break ;
			if (call_type==2) return true;
			pathPos = 0;
			if (call_type==0) {
				pathPos = inLine.indexOf("Path: ");
				if (pathPos > -1) {
					pathPos = pathPos + 5;
					if (pathPos < inLine.length())
						return true;
				}
			}
			if (inLine.length() > 0 ) {
				if (inLine.charAt(0)== '*') {
					show_message(inLine);
					return false;
				}
			}
		}
		while (inLine != null);
		return true;
	}

	/**
	 * Appends \* to the remembered path unless it already ends that way, so C:\imports becomes
	 * C:\imports\*; an empty path falls back to RetrySearch on the text field.
	 */
	public void ChangeSearchString() {
		String xstring = m_stringPath;	//full path to directory
		if (xstring.length() > 0) {
			if (xstring.lastIndexOf("\\*")==-1)
				xstring = xstring + "\\*";	//append * to dir indicate all files
			xstring.indexOf(".");
		}
		RetrySearch(xstring,2);
	}

	public boolean handleEvent(Event e) {
		// Uses the AWT 1.0 event model; events not consumed here fall through to
		// super.handleEvent, which passes action events on to action.
		if (e.id==Event.LIST_SELECT && e.target==m_listValue) {	//click on selection
			m_nSelectedRow = m_listValue.getSelectedIndex();
			set_text_string(m_listValue.getItem(m_nSelectedRow));
		} else if (e.id==Event.WINDOW_DESTROY) {
			remove_components();
			outerparent.VRImportFile_killme();
			return true;
		} else if (e.id==Event.KEY_PRESS){	//keypress
			// Enter in the list acts as OK, in the text field it reruns the search, and on a
			// focused button it is routed to action with a label string.
			if (e.key == Event.ENTER) {	//enter/carriage return
				if (e.target == m_listValue)
					OkClicked();
				else if (e.target == m_textSearch) {
					RetrySearch("",3);
				} else if (e.target instanceof Button) {
					if (e.target == OK)
						action(e, "OK");
					else if (e.target == Retry){
						action(e, "Retry");
					} else if (e.target==Cancel){
						action(e, "Close");
					} else if (e.target==Clear){
						action(e, "Clear File");
					} else if (e.target==Delete){
						action(e, "Delete File");
					}
				}
			} else if (e.key == Event.ESCAPE) {	//escape
				remove_components();
				clearing_box = true;
				m_listValue.removeAll();
				outerparent.VRImportFile_killme();
			}
		}
		return super.handleEvent(e);
	}

	public boolean action(Event e, Object o) {
	        String label = null;
		if (e.target instanceof Button) {
			// For a Button action event the argument is the button label, so dispatch goes by the
			// label strings set at construction.
			label = (String)o;
			if (label.equals("Close"))
				CancelClicked();
			else if (label.equals("OK"))
			    OkClicked();
			else if (label.equals("Retry") && m_checkServer.getState()==false)
				RetrySearch("",4);
			else if (label.equals("Clear Import File"))
				ClearFile();
			else if (label.equals("Copy Import File"))
				doFileDialog();
			else if (label.equals("Delete Import File")) {
				// Delete only asks for confirmation when a row is selected; Yes checks the
				// selection again before deleting through CopyFile with delflag 1.
				if (m_listValue.getSelectedIndex() > -1)
					doConfirm(true);
			} else if (label.equals("No")) {
				doConfirm(false);
			} else if (label.equals("Yes")) {
				if (m_listValue.getSelectedIndex() > -1) {
					CopyFile(1,m_listValue.getSelectedItem());
					doConfirm(false);
				}
			}
		}
		else if (e.target instanceof Checkbox) {
			if (e.target == m_checkServer) {
				// Turning Server off lists local files; turning it on resets the type to .CSV,
				// locks the text field and refetches from the server.
				if (m_checkServer.getState()==false){
					m_listValue.removeAll();
					m_textSearch.setEnabled(true);
					RetrySearch("",5);
				} else {
					set_check_boxes();
					m_textSearch.setEnabled(false);
					docall(0,"");
				}
			}
			if (e.target == m_checkcsv || e.target == m_check3)
				ChangeSearchString();
		} else if (e.target==m_listValue || (m_nSelectedRow!=m_listValue.getSelectedIndex())){
			set_text_string(m_listValue.getSelectedItem().toString());
			m_nSelectedRow = m_listValue.getSelectedIndex();
		}
		return true;
	}

	public boolean setSearchString(String inputstring) {
		// The login must be set here before later server calls, since docall type 2 and newdocall
		// put m_csLogin into their requests.
		m_csLogin = outerparent.user_id;
		m_csCol = val_colname + "}";

		docall(0,"");
		return true;
	}

	public boolean TestIt(String testvalue)	{
		return false;
	}

	public boolean ShowIt() {
		// The text is saved before docall, which may replace it when the server lists exactly one
		// file; the first item equal to it after trimming is then selected.
		String str = get_text_string(); //Save value for compare to values in list.

		int found = 0;
		docall(0,"");
		if (str.length() > 0) {
			for(int xx = 0; (found == 0) && (xx < m_listValue.getItemCount()); xx++)	{
				if(m_listValue.getItem(xx).trim().compareTo(str.trim()) == 0)	{
					found = 1;
					m_listValue.select(xx);
				}
			}
		}
		return true;
	}

	private void remove_components() {
		remove(OK);
		remove(Retry);
		remove(Cancel);
		remove(Clear);
		remove(Delete);
		remove(m_textSearch);
	}

	/**
	 * Spaces become ~ and % becomes }, so "my file%20" becomes "my~file}20"; docall applies this
	 * to the whole request URL.
	 */
	public String FillBlanks(String inputstring){
		String outputstring = new String(inputstring.replace(' ','~'));
		return outputstring.replace('%','}');
	}

	private boolean docall(int call_type, String xstring) {
		String jsCall = "";
		String tempval = "";
		String myType = "";
		URL urlCall = null ;
		URLConnection urlConn = null ;
		BufferedReader input = null ;
		// The marker strings pick the mode: "<<create>>" gives Mode 0, "<<delete>>" Mode 2, and
		// anything else is data appended as Mode 1; both markers are ten characters, which the
		// length test checks first.
		if (call_type==2){
			if (xstring.length()==10 && xstring.compareTo("<<create>>")==0)
				myType = "0";	//create
			else{
				if (xstring.length()==10 && xstring.compareTo("<<delete>>")==0)
					myType = "2";	//delete
				else
					myType = "1";	//append data
			}
			jsCall = outerparent.getCodeBase() + "../../scripts/mill/vrisapi.dll?Copy_FileToServer" +
					 "?User="+m_csLogin+
					 "&File="+outerparent.m_csImportFileFullName+
					 "&Mode="+myType+
					 "&Data="+xstring;
		}
		// Type 1 makes no request and reports success at once.
		if (call_type == 1){
			return true;
		} else if (call_type == 0) {
			m_label1.setText("Current Import File: ");

			m_nSelectedRow = -1;
			// The server is asked for the owner's import path plus \*.csv or \*.tab, matching the
			// checked type; list and selection are reset before the reply is read.
			String import_path = outerparent.m_csImportFilePath;
			if (m_checkcsv.getState() ==true)
				import_path = import_path + "\\*.csv";
			else
				import_path = import_path + "\\*.tab";
			jsCall = outerparent.getCodeBase() + "../../scripts/mill/vrisapi.dll?GetReportFiles";
			jsCall = jsCall + "?Path=" + import_path;
			clearing_box = true;
			m_listValue.removeAll();
			m_listTrueVals.removeAll();
			show_message ( "");
		}

		tempval = FillBlanks(jsCall);

		try {
			urlCall = new URL(tempval);
		} catch(MalformedURLException e) {
			show_message("URL Error: "+e);
			return false;
		}

		try {
			urlConn = urlCall.openConnection() ;
		} catch(IOException e) {
			show_message("Connection Error: "+e);
			return false;
		}

		urlConn.setUseCaches(false);
		try {
			input = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
		} catch(IOException e){
			show_message ( "Stream Error: "+e);

			return false;
		}
		String inLine = null;
		m_nRow = 0;	//initialization
		do
		{
			try {
				inLine = input.readLine();
			}catch (IOException e) {
				show_message ( "readline Error: "+e);
				return false;
			}

			if (inLine != null) {
				// A line longer than six characters that starts with "Error:" stops the read and
				// is shown on the status line.
				if (inLine.length()>6) {
					if (inLine.substring(0,6).equals("Error:")) {
						show_message ( inLine	);
						return false;
					}
				}
				// m_nRow counts every line except those starting with '*', whether or not the line
				// is added to the list.
				++m_nRow;	//increment the row number
				int intLength = inLine.length();
				if (intLength > 0)
					if (inLine.charAt(0)=='*')
						--m_nRow;
				switch (call_type) {
					case 0:
							if ((( inLine.toLowerCase().indexOf(".csv"))>-1 && m_checkcsv.getState()==true) ||
								((inLine.toLowerCase().indexOf(".tab"))>-1 && m_check3.getState()==true)){
								m_listValue.add(inLine);
								// A line identical to the file remembered in myshow is selected at
								// index m_nRow-1.
								if (inLine.compareTo(m_stringLastFile)== 0 && inLine.trim().length()==m_stringLastFile.trim().length()){
									m_listValue.select(m_nRow-1);
								}
							}
					break;
				}
			}
		}
		while (inLine != null) ;
		// For a listing, zero rows asks the user to respecify, one row is selected and copied into
		// the text field, and more rows ask the user to choose. Other types fail unless exactly
		// one counted line came back, such as a single status line.
		if (call_type == 0) {
			if (m_nRow == 0)
			{
				m_label2.setText("No matching values located.  Please respecify.");
				m_textSearch.selectAll();
				m_textSearch.requestFocus();
			}
			else if (m_nRow == 1)
			{
				m_nSelectedRow = 0;
				m_listValue.select(m_nSelectedRow);
				set_text_string(m_listValue.getItem(m_nSelectedRow));
				m_textSearch.requestFocus();
			}
			else
			{
				m_label2.setText("Choose a file from the list and click Ok, or click Close.");
				m_listValue.requestFocus();
			}
		} else {
			if (m_nRow != 1) return false;
		}
		return true;
	}

	public void show_message(String m_csMessage) {
		// Messages go to the status line through showStatus on the owner's getAppletContext(), not
		// into the dialog.
		outerparent.getAppletContext().showStatus ( m_csMessage);
	}

	/**
	 * Builds a hidden choice of attribute groups from the GetTable reply, with m_listGroupCodes
	 * holding the matching code at the same index; index 0 pairs "(All Attribute Groups)" with
	 * "anygroup".
	 */
	private void getTableValues() {
		m_listGroup = new CustomChoice();
		m_listGroup.setVisible(false);
		m_listGroupCodes.add("anygroup");
		m_listGroup.add("(All Attribute Groups)");
		m_listGroup.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if( ie.getStateChange() == ItemEvent.SELECTED) {
					if (m_checkServer.getState()==false){
						RetrySearch("",4);
					}
					m_listGroup.requestFocus();
				}
			}
		});

		// itemPosition remembers the last index seen, so a letter key reruns the local search only
		// when it moved the selection.
		m_listGroup.addKeyListener(new KeyAdapter() {

			private int itemPosition = 0;

			public void keyPressed(KeyEvent e) {
				int key = e.getKeyCode();
				if ((key >= KeyEvent.VK_A && key <= KeyEvent.VK_Z) ||
					(key >= 97 && key <= 122)) {
					CustomChoice c = (CustomChoice)e.getSource();
					if(itemPosition != c.getSelectedIndex()) {
						if (m_checkServer.getState()==false){
							RetrySearch("",4);
						}
						m_listGroup.requestFocus();
						itemPosition = c.getSelectedIndex();
					}
				}
			}
		}
		);

		String csVal = "", csCode = "";
		int nDescPos = 50, nCodePos = 50, nSortType = 1;
		// Character 30 of user_report_options is passed to the server as CodeSort, and 'Y' also
		// makes each entry show as code - value.
		nSortType = outerparent.user_report_options.charAt(30) == 'Y' ? 2 : 0;
		//Setup for getting table values.
		String csParam = "&Lookup=table_groups&CodeSort=" + outerparent.user_report_options.charAt(30);
		String jsCall = outerparent.getCodeBase() + "../../scripts/mill/vrisapi.dll?GetTable" +
						"?User="+outerparent.user_id+csParam;
		URL usCall = null;
		try {
			usCall = new URL(jsCall);
		} catch(MalformedURLException e) {
			outerparent.show_message("URL Error: "+e);
			return;
		}

		URLConnection lasConn = null;
		try {
			lasConn = usCall.openConnection() ;
		} catch(IOException e) {
			outerparent.show_message("Connection Error: "+e);
			return;
		}

		lasConn.setUseCaches(false);
		BufferedReader input = null;
		try {
			input = new BufferedReader(new InputStreamReader(lasConn.getInputStream()));
		} catch(IOException e) {
		  outerparent.show_message("Open Error 10: "+ e);
		  return;
		}

		String inLine = null;
		do
		{
			try {
				inLine = input.readLine();
			}catch (IOException e) {
				outerparent.show_message("Read Error 8: "+e);
				return;
			}
		  if (inLine != null)
		  {
			if (inLine.length() >= 6 && inLine.substring(0,6).equals("Error:"))
			{
				outerparent.show_message(inLine);
				return;
			}

			// Each line is padded through VR.pad_string with nCodePos + 10 before slicing; the
			// first 50 characters, trimmed, are the value and everything from column 50, trimmed,
			// is the code.
			inLine = VR.pad_string(inLine,nCodePos + 10);
			csVal = inLine.substring(0,nDescPos).trim();
			csCode = inLine.substring(nCodePos).trim();
			// A blank code is stored as a single space so both lists keep the same length; a blank
			// value then shows as "(blank)".
			if (csCode.equals(""))
			{
				m_listGroupCodes.add(" ");
				if (csVal.equals(""))
					m_listGroup.add("(blank)");
				else
					m_listGroup.add(csVal);
			}
			else
			{
				// For value Steel and code ST, the code list gets ST and the choice shows Steel,
				// or ST - Steel when the sort type is 2.
				m_listGroupCodes.add(csCode);
				if (nSortType !=2 )
					m_listGroup.add(csVal);
				else
					m_listGroup.add(csCode + " - " + csVal);
			}
		  }
		}
		while (inLine != null) ;
	}
}
