/*
 * Shows a modal lookup dialog that lets the user pick one row from a server table chosen by the
 * parent's special_table number (1 to 7), and writes that row back into the parent's special_code
 * and special_value. TestIt tries a fixed sequence of queries and resolves the text without
 * showing anything when one returns exactly one row. ShowIt fills the list, and myshow lays out
 * and displays the dialog. Every query goes through docall, which builds an HTTP GET from the
 * shared fields m_csLogin, m_csFile, m_csSearch and m_csCol, reads the reply line by line and
 * fills three row-aligned lists. OK, Enter and Retry lead to OkClicked or RetrySearch, while
 * Cancel, Escape and closing the window remove the controls and call the parent's
 * ValueBasedLookup_killme.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class GetSpecialLkUp extends Dialog {

	private static final long	serialVersionUID = 108815611828437293L;
	/**
	 * Parent editor that supplies the table selector, colour, base URL and user data, and receives
	 * the chosen code and value; nearly every method dereferences it.
	 */
	Compare 					outerparent = null;
	/*
     *	variables computed for Generic Search call
     */
	private String	 			m_csGenericParam = "";
	/**
	 * Query parameters shared by the setup methods and docall: m_csFile is sent as gtlTable,
	 * m_csSearch (quotes already doubled) as gtlSearch, and m_csCol (a column name followed by '='
	 * or '}') as gtlArg.
	 */
	private String	 			m_csLogin = "";
	private String	 			m_csFile = "";
	private String	 			m_csSearch = "";
	private String	 			m_csCol = "";
	private String	 			m_csRetValue = "";
	/**
	 * Row of the chosen entry in the three row-aligned lists, or -1 when none is chosen; OkClicked
	 * does nothing while it is -1.
	 */
	private int			 		m_nSelectedRow;
	/**
	 * Count of reply lines from the last docall, excluding lines that start with '*'; docall picks
	 * its no-match, single-match or choose-from-list handling from it.
	 */
	private int			 		m_nRow;
	private int			 		m_nSolCounter;
	private int			 		m_nChartCounter;
	/**
	 * Row i of this shown list, m_listCode and m_listTrueVals all come from the same reply line,
	 * so the three are always cleared and filled together.
	 */
	private CustomList	 		m_listValue = new CustomList(20, false);
	private List		 		m_listCode = new List(20, false);
	private List				m_listTrueVals = new List(20, false); 	//holds the actual values that are in the database for the attribute table
	private TextField			m_textSearch = new TextField("");
	private Label				m_label1 = new Label("Search String:");
	private Label				m_label2 = new Label("");
	private CheckboxGroup		m_group = new CheckboxGroup();
	private Checkbox			m_check2 = new Checkbox("Code", m_group, false);
	private Checkbox			m_check3 = new Checkbox("Value", m_group, true);
	private Checkbox			m_check4 = new Checkbox("Account Number", m_group, false);
	Button						OK = new Button("OK");
	Button						Cancel = new Button("Cancel");
	Button						Retry = new Button("Retry");
	private String				val_colname = null;
	private String				code_colname = null;
	/**
	 * Set while the lists are emptied so that the LIST_SELECT handler does not copy a vanishing
	 * item into the search field.
	 */
	private boolean				clearing_box = false;
	private CustomChoice		m_listGroup;
	/**
	 * Kept index-aligned with m_listGroup, starting with the catch-all entry; a blank entry is
	 * added for groups without a value so that the indexes never drift.
	 */
	private java.awt.List		m_listGroupCodes = new java.awt.List(20, false);	// List of all Attribute Type codes

	GetSpecialLkUp(Frame parent, Compare myparent) {
		super(parent, "Select Attribute Type", true);
		outerparent = myparent;
	}

	/**
	 * Absolute positioning is needed because addObject gives every control fixed bounds.
	 */
	public void init() {
		setLayout(null);
		setBackground(stringToColor(outerparent.m_csBackground));
	}

    /**
     * Reads the first six characters as two hex digits each for red, green and blue, e.g. "FF8000"
     * gives (255, 128, 0). Non-hex digits fall back to white, but only NumberFormatException is
     * caught, so the string needs at least six characters.
     */
    public Color stringToColor(String aString) {
		int r;
     	int g;
     	int b;

        try {
       		r = Integer.parseInt(aString.substring(0,2), 16); // 0-255
       		g = Integer.parseInt(aString.substring(2,4), 16);
       		b = Integer.parseInt(aString.substring(4,6), 16);
        } catch (NumberFormatException nfe) {
        	return new Color(255,255,255); // default to white
        }
        return new Color(r, g, b);
    }//end stringToColor

	/**
	 * Adds a child at a fixed pixel rectangle in the parent's background colour; this relies on
	 * the null layout set by init or myshow.
	 */
	private void addObject(Component aComponent, int x, int y, int w, int h) {
		add(aComponent);
 	    aComponent.setBounds(x,y,w,h);
 	    aComponent.setBackground(stringToColor(outerparent.m_csBackground));
 	}

	/**
	 * Expects TestIt or ShowIt to have run first, because they set val_colname and m_csFile, which
	 * setSearchString sends; without them the column argument would read "null}".
	 */
	public void myshow() {
		setLayout(null);

		if (outerparent.special_table == 1)  {
			// The group choice is built and filled only for attribute types, and m_listGroup stays
			// null otherwise, so every later use of it checks special_table == 1.
			getTableValues();
			m_listGroup.select(0);
			m_listGroup.setVisible(true);
		}

		addObject(m_label1, 4 , 29, 300, 16);
		addObject(m_textSearch, 4, 47, 300, 20);
		addObject(m_listValue, 4, 70, 300, 130);
		// The Value option is forced on, so the first query and the list display both use the
		// value mode.
		m_check3.setState(true);

		// batch number lookups search by code only, so no Code/Value choice is shown
		if (outerparent.special_table != 5) {
  			addObject(m_check2, 4, 200, 75, 15);
  			addObject(m_check3, 92, 200, 70, 15);
		} else {
 			// With Code on, RetrySearch queries code_colname, which TestIt and ShowIt set equal to
 			// val_colname for batch numbers.
 			m_check2.setState(true);
		}

  		if (outerparent.special_table == 3 || outerparent.special_table == 4) {
  			// Account-number search is offered only for accounts (3) and solicitations (4),
  			// matching the branch in RetrySearch and the removal in remove_components.
  			addObject(m_check4, 162, 200, 105, 15);
  		}

 		addObject(m_label2, 4, 238, 300, 20);
 		addObject(OK, 50, 264, 70, 20);
 		addObject(Retry, 130, 264, 70, 20);
 		addObject(Cancel, 210, 264, 70, 20);

		m_label2.setAlignment(m_label2.CENTER);
		// Reruns the query with the current search text so that the list is refreshed each time
		// the dialog opens; this also resets m_nSelectedRow to -1.
		setSearchString(m_textSearch.getText());
		clearing_box = false;

		if (outerparent.special_table == 1) {
  			addObject(m_listGroup, 150, 218, 130, 20);
  		}

		m_listValue.requestFocus();
 		// Because the dialog is modal, this call does not return until the dialog is hidden.
 		super.setVisible(true);
	}

	public void set_text_string (String csSearch) {
		m_textSearch.setText(csSearch);
	}	// public void set_text_string (String

   /**
    * Paints again after the default update so that the group caption is drawn on every repaint.
    */
   public void update (Graphics g) {
   	super.update(g);
		paint(g);
	}	// public void update (Graphics g)

	public void paint (Graphics g) {
		setBackground(stringToColor(outerparent.m_csBackground));

		if (outerparent.special_table == 1) {
			// The caption sits just left of the group choice that myshow places at (150, 218).
			g.drawString("Search in Attribute Group:", 5, 232);
		}
	}

	/**
	 * Doubles each single quote, e.g. O'Neil becomes O''Neil; empty input returns empty, and null
	 * input throws on the first call.
	 */
	public String double_quote(String what_string) {
		String myret_str = "";

		if (what_string.equals("")) { return ""; }

		for (int q=0;q < what_string.length();q++) {
			myret_str = myret_str + what_string.substring(q, q+1);

			if (what_string.charAt(q) == '\'') {
 				myret_str += "'";
			}
		 }

		return myret_str;
	}

  	/**
  	 * Copies the selected row to the parent, taking special_code from m_listCode and special_value
  	 * from m_listTrueVals, each cut at its first '<'. For the reply line A1<Alpha<x this gives
  	 * code Alpha and value A1. It always returns true and does nothing when no row is selected.
  	 */
  	private boolean OkClicked() {
		String matchstring = "";
	   	int endpos;

		if (m_listValue.getSelectedIndex() == -1) { 	//nothing selected
			return true;
		}

		//Now should only be here once -- but just in case:
		if (m_nSelectedRow == -1) {
			return true;
		}

		matchstring =  m_listCode.getItem(m_nSelectedRow);
		endpos =  matchstring.indexOf("<");
		if (endpos == -1) { endpos = matchstring.length(); }
		outerparent.special_code =  matchstring.substring(0, endpos);

		//now get the true values
		matchstring =  m_listTrueVals.getItem(m_nSelectedRow);
		endpos =  matchstring.indexOf("<");
		if (endpos == -1) { endpos = matchstring.length(); }
		outerparent.special_value =  matchstring.substring(0, endpos);

		// The parent is notified only after both fields are set, and then this dialog's controls
		// are removed.
		outerparent.finished_edit();
		remove_components();

		return true;
  	}	// private boolean OkClicked()

  	/**
  	 * Builds a new column argument from the chosen option and reruns the list query, leaving the
  	 * current list untouched when the search text is empty. Every option uses the '}' suffix, and
  	 * the account option uses chart_acct for accounts and sol_accnt for any other table.
  	 */
  	private void RetrySearch() {

		String origstring = m_textSearch.getText();

		if (origstring.length() > 0) {
			if (m_check3.getState()) {
				m_csSearch = double_quote(m_textSearch.getText());
 				m_csCol = val_colname + "}";

 				if (outerparent.special_table == 1) {
 				}
 			} else if (m_check2.getState()) {
 				m_csSearch = double_quote(m_textSearch.getText());
 				m_csCol = code_colname + "}";

 				if (outerparent.special_table == 1) {
 				}
 			} else if (m_check4.getState()) {

 				if (outerparent.special_table == 3) {
 					m_csSearch = double_quote(origstring);
 					m_csCol = "chart_acct}";
 				} else {
 					m_csSearch = double_quote(origstring);
 					m_csCol = "sol_accnt}";
 				}
 			}

	 		// Clears the selection before docall refills the lists, so that no stale row can reach
	 		// OkClicked.
	 		m_nSelectedRow = -1;
 			docall(0);
 		}	//if (origstring.length() > 0)
 	}	//private void RetrySearch()


	/**
	 * Uses the AWT 1.0 event model. A list selection copies the shown text into the search field,
	 * and Enter is routed by target: the list accepts, the search field retries and the buttons
	 * act as if clicked. Every event except window close is also passed to the superclass.
	 */
	public boolean handleEvent(Event evt) {
		if (evt.id == Event.LIST_SELECT && evt.target == m_listValue) {
			if (!clearing_box) {
				m_nSelectedRow = m_listValue.getSelectedIndex();
 				m_textSearch.setText(m_listValue.getItem(m_nSelectedRow));
 			}	//if (!clearing_box)
		} else if (evt.id == Event.WINDOW_DESTROY) {
			remove_components();
 	 		// Returning true keeps the close event from being passed on.
 	 		outerparent.ValueBasedLookup_killme();
 	 		return true;
		} else if (evt.id == Event.KEY_PRESS) {

			// Escape tears the dialog down the same way the Cancel button does.
			if (evt.key == Event.ENTER) {
				if (evt.target == m_listValue) {
					OkClicked();
				} else if (evt.target == m_textSearch) {
 					RetrySearch();
 				} else if (evt.target instanceof Button) {
 					if (evt.target == OK) {
 						action(evt, "OK");
 					} else if (evt.target == Retry) {
						 RetrySearch();
					} else {
						action(evt, "Cancel");
					}	//if (evt.target == OK) {
 				} 	//if (evt.target == m_listValue)
			}	//if (evt.key == Event.ENTER)
			else if (evt.key == Event.ESCAPE) {
					remove_components();
                                        // clearing_box is set before emptying the list so that the
                                        // removal does not run the selection branch above.
                                        clearing_box = true;
                                        m_listValue.removeAll();
 					outerparent.ValueBasedLookup_killme();
 			} //(evt.key == Event.ESCAPE)
 		}	//if (evt.id == Event.LIST_SELECT)
		return super.handleEvent(evt);
	}	//public boolean handleEvent(Event evt) {

	/**
	 * Handles button clicks by label, option changes and list clicks, and always returns true to
	 * mark the event as handled.
	 */
	public boolean action(Event evt, Object what) {

      if (evt.target instanceof Button) {
			String label =  (String)what;

			if (label.equals("Cancel")) {
				remove_components();
                                clearing_box = true;
                                m_listValue.removeAll();
				outerparent.ValueBasedLookup_killme();
			} else if (label.equals("OK")) {
				OkClicked();
			} else if (label.equals("Retry")) {
				RetrySearch();
 			}
		} else if (evt.target instanceof Checkbox) {
			if (evt.target == m_check2 ||  evt.target == m_check3 ||  evt.target == m_check4) {
				// Changing the option empties the lists because rows shown in the old mode no
				// longer match what RetrySearch will ask for, so the user must press Retry.
				m_listValue.removeAll();
				m_listCode.removeAll();
				m_listTrueVals.removeAll();
				m_label2.setText("Enter new Search text and press Retry.");
				m_textSearch.selectAll();
				m_textSearch.requestFocus();
 			}
 		} else	{ //Check if clicked an item
			// Follows the list when the list itself fired the action or its selected row differs
			// from the recorded one.
			if (evt.target == m_listValue || m_nSelectedRow != m_listValue.getSelectedIndex()) {
				m_textSearch.setText(m_listValue.getSelectedItem().toString());
 				m_nSelectedRow = m_listValue.getSelectedIndex();
 			}
 		}

		return true;
	}	//public boolean action(Event evt, Object what) {

	/**
	 * Runs a value search with the '}' suffix for the given text and fills the visible list
	 * through docall(0); it always returns true.
	 */
	public boolean setSearchString(String search_str) {
		int nRow = search_str.length();
		m_nSelectedRow = -1;
		m_csLogin = outerparent.outerparent.user_id;
		m_csSearch = double_quote(search_str);
		m_textSearch.setText(search_str);
		m_csCol = val_colname + "}";
		docall(0);
		return true;
	}	//public boolean setSearchString(String search_str)

	/**
	 * Tries to resolve the text to a single row without showing the list. After setting table,
	 * title and columns it tries code with '=', code with '}', value with '=', the account column
	 * with '=' for tables 3 and 4, and finally value with '}'. The first query whose reply has
	 * exactly one counted row sets special_code and special_value and returns true, and false
	 * means none did.
	 */
	public boolean TestIt(String search_str) {
		m_csLogin = outerparent.outerparent.user_id;
		System.out.println("TestIt s: " + search_str);

		// These defaults apply to tables 1 and 2 and to any special_table value without its own
		// branch below.
		val_colname = "table_val";
 		code_colname = "table_code";

		if (outerparent.special_table == 1) {
			m_csFile = "attribute_types";
			m_csFile = "97";
			setTitle("Select Attribute Type");
		} else if (outerparent.special_table == 2) {
			m_csFile = "institutions";
			m_csFile = "96";
			setTitle("Select Institution");
		} else if (outerparent.special_table == 3) {
			m_csFile = "chart_of_accounts";
			m_csFile = "98";
			setTitle("Select Account");
			val_colname = "chart_val";
 			code_colname = "chart_code";
		} else if (outerparent.special_table == 4) {
			m_csFile = "solicitations";
			m_csFile = "99";
			setTitle("Select Solicitation");
			val_colname = "sol_val";
			code_colname = "sol_code";
		} else if (outerparent.special_table == 5) {
			if (outerparent.fieldname.equals("giftbatch")) {
				m_csFile = "gift_batch_number";
				m_csFile = "95";
			} else {
				m_csFile ="dues_batch_number";
				m_csFile = "94";
			}
			setTitle("Select Batch Number");
			val_colname = "table_val";
			// Batch-number tables use one column for both, so code and value searches send the
			// same query.
			code_colname = "table_val";
		} else if (outerparent.special_table == 6) {
			m_csFile = "circle_definition";
			m_csFile = "93";
			setTitle("Select Circles");
			val_colname = "cir_val";
			code_colname = "cir_code";
		} else if (outerparent.special_table == 7) {
			m_csFile = "campaign_division";
			m_csFile = "92";
			setTitle("Select Division");
			val_colname = "table_val";
			code_colname = "table_code";
		}

		m_csSearch = double_quote(search_str);
		m_csCol = code_colname + "=";

		if (docall(1)) {
			return true;
		}

		m_csSearch = double_quote(search_str);
		m_csCol = code_colname + "}";

		if (docall(1)) {
			return true;
		}

 		//otherwise, search by value
		m_csSearch = double_quote(search_str);
 		m_csCol = val_colname  + "=";

		if (docall(1)) {
			return true;
		}

		// Account numbers are tried only for accounts and solicitations, the two tables with an
		// account column.
		if (outerparent.special_table == 3) {
 			m_csSearch = double_quote(search_str);
 			m_csCol = "chart_acct=";

 			if (docall(1)) {
 				return true;
 			}
 		}

		if (outerparent.special_table == 4) {
			m_csSearch = double_quote(search_str);
 			m_csCol = "sol_accnt=";

			if (docall(1)) {
				return true;
 			}
 		}

 		m_csSearch = double_quote(search_str);
 		m_csCol = val_colname + "}";

 		if (docall(1)) {
 			return true;
 		}

 		return false;
	}	//public boolean TestIt(String search_str)


	/**
	 * Uses the same table setup as TestIt, then fills the visible list with a value search using
	 * the '}' suffix; it returns true even when the reply was empty or an error.
	 */
	public boolean ShowIt(String search_str) {
		m_csLogin = outerparent.outerparent.user_id;
		val_colname = "table_val" ;
 		code_colname = "table_code";

		 if (outerparent.special_table == 1) {
			m_csFile = "attribute_types";
			m_csFile = "97";
			setTitle("Select Attribute Type");
 		} else if (outerparent.special_table == 2) {
			m_csFile = "institutions";
			m_csFile = "96";
			setTitle("Select Institution");
		} else if (outerparent.special_table == 3) {
			m_csFile = "chart_of_accounts";
			m_csFile = "98";
			setTitle("Select Account");
			val_colname = "chart_val";
 			code_colname = "chart_code";
 		} else if (outerparent.special_table == 4) {
			m_csFile = "solicitations";
			m_csFile = "99";
			setTitle("Select Solicitation");
			val_colname = "sol_val";
			code_colname = "sol_code";
		} else if (outerparent.special_table == 5) {
			if (outerparent.fieldname.equals("giftbatch")) {
				m_csFile ="gift_batch_number";
				m_csFile = "95";
			} else {
				m_csFile ="dues_batch_number";
				m_csFile = "94";
			}
			setTitle("Select Batch Number");
			val_colname = "table_val";
			code_colname = "table_val";
		} else if (outerparent.special_table == 6) {
			m_csFile = "circle_definition";
			m_csFile = "93";
			setTitle("Select Circles");
			val_colname = "cir_val";
			code_colname = "cir_code";
		} else if (outerparent.special_table == 7) {
			m_csFile = "campaign_division";
			m_csFile = "92";
			setTitle("Select Division");
			val_colname = "table_val";
			code_colname = "table_code";
		}

		m_csSearch = double_quote(search_str);
		m_csCol = val_colname + "}";
		docall(0);
		return true;
	}	//public boolean ShowIt(String search_str)

	/**
	 * Removes the buttons, search field and options that myshow added, under the same
	 * special_table checks; the labels and the value list stay in place.
	 */
	private void remove_components() {
		remove(OK);
		remove(Retry);
		remove(Cancel);
		remove(m_textSearch);
		remove(m_check2);

		if (outerparent.special_table == 1) {
			remove(m_listGroup);
		}

		if (outerparent.special_table != 5) {
  			remove(m_check3);
		}

		if (outerparent.special_table == 3 || outerparent.special_table == 4) {
  			remove(m_check4);
  		}
	}	//private void remove_components()

	/**
	 * Spaces become '~', '%' becomes the character U+00A4, and everything from the first '-' on is
	 * dropped, e.g. "A B-1" gives "A~B". docall runs this before EncodeURLChars, so the '%' signs
	 * that encoding adds are left alone.
	 */
	public String FillBlanks(String in ) {
		String invalue = new String(in.replace(' ', '~'));
		invalue = invalue.replace('%', '\u00a4');
        	int pos;

		if ((pos = invalue.indexOf("-")) > -1) {
			invalue = invalue.substring(0, pos);
 		}

 		return   invalue;
	}

	/**
	 * Sends one GetTLookup request built from the shared query fields and reads every reply line.
	 * With feedback 0 it fills the three lists and sets the status label. With feedback 1 the
	 * lists stay empty, and when exactly one row came back, the last line is parsed into the
	 * parent's special_code and special_value. It returns false after showing the message on a
	 * URL, connection or read failure or an "Error:" line.
	 */
	private boolean docall(int feedback) {
		String		inline;
		int		    l;
		String 		basepos = new String(outerparent.basepos);
		String 		returnfield = "";
		String 		value = "";
		String 		code = "";
 		URLConnection myconn = null;
		String 		mycall = basepos + "../../scripts/mill/vrisapi.dll?";
		String 		procname;

		clearing_box = true;
		m_listValue.removeAll();
		m_listCode.removeAll();
		m_listTrueVals.removeAll();
		clearing_box = false;

		procname = basepos + "../../scripts/mill/millsys.dll?" + "GetTLookup";
 		// Only the search text is transformed and escaped, while login, table and column go in as
 		// they are; gtlArg4 is always Y.
 		mycall = procname +
			 "?gtlLogin=" + m_csLogin +
			 "&gtlTable=" + m_csFile +
			 "&gtlSearch=" + EncodeURLChars(FillBlanks(m_csSearch)) +
			 "&gtlArg=" + m_csCol +
			 "&gtlArg2=&gtlArg3=&gtlArg4=Y" ;

		URL mys = null;

		try {
			mys = new URL (mycall);
		} catch (MalformedURLException e) {
			show_message("URL Error: " + e);
 	 		return false;
		}

		try {
 			myconn = mys.openConnection();
		} catch (IOException e) {
			show_message("Connection Error: " + e);
 	 		return false;
		}

 		// Caching is turned off so that a retried search gets a fresh reply.
 		myconn.setUseCaches(false);
		try {
		BufferedReader res = new BufferedReader(new InputStreamReader(myconn.getInputStream()));
 			m_nRow = 0;

			do {
 				try {
					inline = res.readLine();
 				} catch (IOException e) {
 					show_message("readline Error: " + e);
 					return false;
 				}

 				if (inline == null) {
 					// In a do-while, continue jumps to the loop test, so the null line ends the
 					// loop.
 					continue;
 				}

 		 		// Only lines longer than six characters that begin with "Error:" abort the read.
 		 		if (inline.length() > 6) { //return string starts with Error:
 					if (inline.substring(0,6).equals("Error:")) {
 						show_message(inline);
 	 		    		return false;
 	   		    	}
 		    	}

		    	m_nRow += 1;
 	  	 		l = inline.length();

	    		value = "";
 				code = "";

    			if (l > 0 && inline.charAt(0) == '*') {
 					// Lines beginning with '*' are still parsed and, with feedback 0, still added
 					// to the lists, but they do not count toward m_nRow.
 					m_nRow = m_nRow - 1;
 				}

    			switch (feedback) {
    				case 0:

				if (outerparent.special_table == 5) {
    					int ltpos = inline.indexOf("<");
 						// Because the test is ltpos > 0, a line that starts with '<' or contains
 						// none gives an empty code.
 						if (ltpos > 0) {
 		    			  code = inline.substring(0,ltpos);
 						}

						m_listCode.add(code);
						m_listTrueVals.add(code);
 						m_listValue.add(code);
			        } else {
					/* Split the line at the first '<' into the code part and the rest. */
			        	int ltpos = inline.indexOf("<");
  						if (ltpos > 0) {
   		    				value = inline.substring(ltpos+1);
  		    				code = inline.substring(0,ltpos);
		    			}

						// m_listCode keeps everything after the first '<', and m_listTrueVals
						// keeps the part before it; OkClicked cuts both at '<' again.
						m_listCode.add(value);
						m_listTrueVals.add(code);

	        			if (m_check2.getState()) {
	        				int ltpos2 = value.indexOf("<");

	        				if (ltpos2 > 0) {
	        					value = value.substring(0, ltpos2);
	        				}

	    					// Code mode shows the second field and then the first, e.g.
	    					// A1<Alpha<123 is shown as Alpha--A1.
	    					code = value + "--" + code;
							m_listValue.add(code);
	        			} else if (m_check4.getState()) {
							// Account mode shows the third field: for A1<Alpha<123<z the text
							// after the second '<' is 123<z, which is cut to 123. With no second
							// '<', ltpos22 is -1 and the whole line is shown.
							int ltpos22 = inline.indexOf("<", ltpos + 1);
			    			value = inline.substring(ltpos22+1).trim();
							int ltpos23 = value.indexOf("<");

							if (ltpos23 > 0) {
								value = value.substring(0, ltpos23);
							}

							m_listValue.add(value);
	        			} else {
	    					// Value mode shows the first field, which is A1 in the example above.
	    					m_listValue.add(code);
	        		    }
				}
				break;	//case 0:

				case 1:

				if (outerparent.special_table != 5) {
  					int ltpos = inline.indexOf("<");

					if (ltpos > 0) {
 	    				value = inline.substring(ltpos+1);
 		    			code = inline.substring(0,ltpos);
 		    		}
 				} else {
 					int ltpos = inline.indexOf("<");

 					if (ltpos > 0) {
 						code = inline.substring(0,ltpos);
 		    		}

				// For batch numbers, value and code both hold the text before the first '<'.
				value = code;
				}	//if (outerparent.special_table != 5)
			} //switch (feedback)

		} while (inline != null);

		} catch (IOException e) {
			show_message("Stream Error: " + e);
 	 		return false;
		}

		if (feedback == 0) {
			// An empty reply keeps the dialog open with the search text selected for retyping.
			if (m_nRow == 0) {
				m_label2.setText("No matching values located.  Please respecify.");
				m_textSearch.selectAll();
				m_textSearch.requestFocus();
			} else if (m_nRow == 1) {
				m_nSelectedRow = 0;
 				m_listValue.select(m_nSelectedRow);
 				m_textSearch.setText(m_listValue.getItem(m_nSelectedRow));
 				returnfield = m_listCode.getItem(m_nSelectedRow);
				m_textSearch.requestFocus();
			} else {
				m_label2.setText("Choose a value from the list and click Ok.");
				m_listValue.requestFocus();
			}	//if (m_nRow == 0)
		} else {
			// value and code still hold the last non-null line, because the null line that ended
			// the loop was skipped before they were reset.
			if (m_nRow != 1) {
 		    		return false;
		    } else if (value.indexOf("<") > -1) {
				// special_code gets the second field up to its '<' and special_value gets the
				// first field, the same split that OkClicked uses.
				outerparent.special_code = value.substring(0, value.indexOf("<"));
			} else {
				outerparent.special_code = value.trim();
			}

			outerparent.special_value = code;
		}	//if (feedback == 0)

		return true;
	}	//private boolean docall(int feedback)

	/**
	 * Messages go to the browser status bar through the outer applet's context.
	 */
	public void show_message(String tempstr) {
		outerparent.outerparent.getAppletContext().showStatus(tempstr);
	}

	/**
	 * Builds the attribute-group choice from a GetTable request for table_groups, keeping
	 * m_listGroupCodes aligned with the choice entry by entry. On an error it shows the message
	 * and returns, keeping the entries read so far.
	 */
	private void getTableValues() {
		String inline;
		URLConnection myconn;

		m_listGroup = new CustomChoice();
		m_listGroup.setVisible(false);
		m_listGroupCodes.add("anygroup");	// add a fictious code that matches all "anything"
		m_listGroup.add("(All Attribute Groups)");

		m_listGroup.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
        	if (event.getStateChange() == ItemEvent.SELECTED) {
				// Picking a group reruns the current search and gives focus back to the choice.
				RetrySearch();
				m_listGroup.requestFocus();
			}	//if (event.getStateChange() ==
      	}
    	}
		);

		m_listGroup.addKeyListener(new KeyAdapter() {
			// Starts at 0 to match the first entry, which myshow selects.
			private int itemPosition = 0;

			public void keyPressed(KeyEvent event) {
				int keyCode = event.getKeyCode();

				// letter keys, plus the codes 97..122
				if(((keyCode >= KeyEvent.VK_A) && (keyCode <= KeyEvent.VK_Z)) ||
				   ((keyCode >= 97) && (keyCode <= 122))) {

					CustomChoice cb = (CustomChoice)event.getSource();

					// Reruns the search only when the key actually moved the selection.
					if (itemPosition != cb.getSelectedIndex()) {
						RetrySearch();
        						m_listGroup.requestFocus();
						itemPosition = cb.getSelectedIndex();
					}
				}	//if ((keyCode >= KeyEvent.VK_A) &&
		}	//public void keyPressed(KeyEvent event)	{
	}	);

		// Character 30 of user_report_options is sent as CodeSort and also decides below whether
		// entries show value and code or the code alone, so that string needs at least 31
		// characters.
		String get_table_no_wait = outerparent.basepos + "../../scripts/mill/vrisapi.dll?" +
			 			 "GetTable?User=" + outerparent.outerparent.user_id +
			 			 "&Lookup=table_groups&CodeSort=" + outerparent.outerparent.user_report_options.charAt(30);
		URL mys = null;

		try {
			mys = new URL(get_table_no_wait);
  		} catch (MalformedURLException e) {
  			outerparent.outerparent.show_message("URL Error: " + e);
			return;
		}	//try

		try {
 			myconn = mys.openConnection();
		} catch (IOException e) {
  			outerparent.outerparent.show_message("Connection Error: " + e);
  			return;
		}	//try

		myconn.setUseCaches(false);

		try {
 			BufferedReader res = new BufferedReader(new InputStreamReader(myconn.getInputStream()));

 			do {

 				try {
 					inline = res.readLine();
 				} catch (IOException e) {
 					outerparent.outerparent.show_message("Read Error 8: " + e);
 					return;
				}	//try
				if (inline == null) {
					continue;
				}

				if (inline.startsWith("Error:")) {
					outerparent.outerparent.show_message(inline);
					return;
				}	//if (inline.startsWith("Error:"))

				inline = VR.pad_string(inline, 60);
				// The code is taken from the first 50 characters and the value from the rest, both
				// trimmed.
				String codestring = inline.substring(0, 50).trim();
				String valstring = inline.substring(50).trim();

				if (valstring.equals("")) {
					m_listGroupCodes.add(" ");	// add a blank item so list same size as choice box
					if (codestring.equals("")) {
						m_listGroup.add("(blank)");
					} else {
						m_listGroup.add(codestring);
					}
 			} else {
					m_listGroupCodes.add(valstring);
					// With 'Y', the entry reads as value, a dash, then code; otherwise it shows
					// only the code.
					if (outerparent.outerparent.user_report_options.charAt(30) == 'Y') {
						m_listGroup.add(valstring + " - " + codestring);
  		  		} else {
						m_listGroup.add(codestring);
					}	//if (outerparent.outerparent.user_report_options.charAt(30) == 'Y')
				}	//if (valString)
			} while (inline != null);
		} catch (IOException e) {
	  			outerparent.outerparent.show_message("Open Error 9: " + e);
	  			return;
		}	//try catch
	}	//private void getTableValues()

	/**
	 * Percent-encodes only '&', '<' and '>'. Encoding '&' keeps the search text from ending the
	 * gtlSearch parameter early, and spaces never reach this method because FillBlanks has already
	 * mapped them.
	 */
	private String EncodeURLChars(String infield) {

		String result = new String(infield);
		//escape characters that are special in a URL
		String l1 = "&";
		String l2 = "%26";
		result = result.replace(l1,l2);
		l1 = "<";
		l2 = "%3C";
		result = result.replace(l1,l2);
		l1 = ">";
		l2 = "%3E";
		result = result.replace(l1,l2);
		return result;
     	}
	}	// class GetSpecialLkUp extends Dialog
