/*
 * A modal lookup dialog lets the user pick one row from a server-side table chosen by
 * outerparent.special_table, then hands the row's code and value back to the Compare parent.
 * TestIt or ShowIt must run first, because they set the table id and column names that every later
 * search in docall relies on. After that, myshow builds the controls and runs a first search.
 * docall sends a GET request and reads the reply line by line into three parallel lists, which
 * share row indexes. OkClicked, Cancel or closing the window store the result or discard it, and
 * then call outerparent.ValueBasedLookup_killme.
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
import java.io.InputStreamReader;

class VRSpecialLkUp extends Dialog
{
  private static final long serialVersionUID = 7215140622204386883L;

  // constructor
  VRSpecialLkUp(Frame objParent, Compare objOuterParent)
  {
    // The dialog is modal, and TestIt or ShowIt later replace this title to match special_table.
    super(objParent, "Select Attribute Type", true);
    // The parent supplies the colours, special_table, fieldname and the user id (through
    // outerparent.outerparent), and it receives special_code and special_value.
    outerparent = objOuterParent;
  }

  public void init()
  {
    // With a null layout, each control is placed only by the explicit bounds given in addObject.
    setLayout(null);
    setBackground(stringToColor(outerparent.m_csBackground));
  }

  /**
   * Reads the first six characters as hex pairs for red, green and blue, so "FF8000" gives
   * (255,128,0); a non-hex digit anywhere in those pairs gives white.
   */
  public Color stringToColor(String pstrColors)
  {
    int iRed;
    int iGreen;
    int iBlue;

    try
    {
      iRed = Integer.parseInt(pstrColors.substring(0, 2), 16);
      iGreen = Integer.parseInt(pstrColors.substring(2, 4), 16);
      iBlue = Integer.parseInt(pstrColors.substring(4, 6), 16);
    }
    catch (NumberFormatException Err)
    {
      return (new Color(255, 255, 255));
    }

    return (new Color(iRed, iGreen, iBlue));
  }

  /**
   * Adds a control at absolute pixel bounds and gives it the parent's background colour, so every
   * control matches the dialog.
   */
  private void addObject(Component pobjComp, int piLeft, int piTop,
    int piWidth, int piHeight)
  {
    add(pobjComp);
    // always setbounds with height, width - not left, right
    pobjComp.setBounds(piLeft, piTop, piWidth, piHeight);
    pobjComp.setBackground(stringToColor(outerparent.m_csBackground));
  }

  /**
   * Lays out the dialog for the current special_table and then fills the list with an initial
   * search on the text already in the search field.
   */
  public void myshow()
  {
    setLayout(null);

	if(outerparent.special_table==1)
	{
		// For attribute types only, this creates and loads m_listGroup; remove_components and the
		// addObject call below need it to exist.
		getTableValues();
		m_listGroup.setVisible(true);
	}

    addObject(m_label1, 4, 29, 300, 16);
    addObject(m_textSearch, 4, 47, 300, 20);
    // Only m_listValue is shown; m_listCode and m_listTrueVals are never added to the dialog and
    // just hold the data for each visible row.
    addObject(m_listValue, 4, 70, 300, 130);

    // check if its a mulitselect CustomList
    if(outerparent.lasttype==5)
      {
      // set membership selection
      m_listValue.setMultipleMode(true);
      }

    // The three checkboxes share m_group, so setting Value on deselects Code and Account Number.
    m_check3.setState(true);

    // Batch tables never show the radios; there m_check2 is switched on instead, so RetrySearch
    // uses code_colname, which for table 5 equals val_colname anyway.
    if (outerparent.special_table != 5)
    {
      // if wanted, then shown (if multi then always shown
      addObject(m_check2, 4, 200, 75, 15);
      addObject(m_check3, 92, 200, 70, 15);
    }
    else
    {
      // if multi then always 'on'
      m_check2.setState(true);
    }

    // Only tables 3 and 4 return a third field per row (the postfix parsed in docall), so only
    // they offer the account number search.
    if (outerparent.special_table == 3 || outerparent.special_table == 4)
    {
      // if wanted, then show (if multi then always shown)
      addObject(m_check4, 162, 200, 105, 15);
    }

    addObject(m_label2, 4, 238, 300, 20);
    addObject(OK, 50, 264, 70, 20);
    addObject(Retry, 130, 264, 70, 20);
    addObject(Cancel, 210, 264, 70, 20);

    m_label2.setAlignment(Label.CENTER);

    // This relies on val_colname and m_csFile already set by TestIt or ShowIt, since both start
    // out null or empty.
    setSearchString(m_textSearch.getText()); // start off with 'empty' (all values)

    // Clearing the flag lets later list selections copy their text into the search field again.
    clearing_box = false;

    // display the attribute group choice
    if (outerparent.special_table == 1)
    {
    	// The group choice sits below the radios, next to the label that paint draws at y 232.
    	addObject(m_listGroup,150,218,130,20);
    }
    	
    m_listValue.requestFocus();
  }

  public void set_text_string(String string)
  {
    m_textSearch.setText(string);
  }

  public void update(Graphics g)
  {
    super.update(g); // do the update
    // The group label is drawn, not a Label component, so it has to be redrawn after every update.
    paint(g); // draw lines
  }

  public void paint(Graphics g)
  {
    // Setting the background again on each paint keeps the dialog in step with the parent's
    // current m_csBackground.
    setBackground(stringToColor(outerparent.m_csBackground));
  	
    // display 'Search in Attribute Group' label next to the group choice
	  
    if (outerparent.special_table == 1){
    	g.drawString("Search in Attribute Group:", 5, 232);
    }
    }

  /**
   * Doubles every apostrophe so the text can sit inside a quoted search, for example O'Neil
   * becomes O''Neil.
   */
  public String double_quote(String pass)
  {
    String tempstr = "";
    int i;

    // this routine will replaces single quotes with double single quotes.

    // handle empty parms pass
    if (pass.equals("")) return "";

    // Copies one character at a time and appends a second apostrophe right after each one found.
    for (i = 0; i < pass.length(); i++)
    {
      tempstr = tempstr + pass.substring(i, i + 1);

      if (pass.charAt(i) == '\'') tempstr = tempstr + "'";
    }

    return(tempstr);
  }

  /**
   * Hands the selected rows to the parent, ends the edit and removes the controls; it always
   * returns true, even with nothing selected.
   */
  private boolean OkClicked()
  {

    String postag = "~";

    String ltempstr = "";
    String rtempstr = "";

    // The loop always takes the first selected index and removes that row from all three lists, so the
    // next selection shifts down. Codes and values are read by the same index. In multi-select
    // mode each entry ends with "~", so codes A and B give "A~B~". With nothing selected, both
    // results are empty.
    int avail[] = m_listValue.getSelectedIndexes();

    while (avail.length > 0)
    {
      ltempstr = ltempstr + m_listCode.getItem(avail[0]);
      rtempstr = rtempstr + m_listTrueVals.getItem(avail[0]);

      if (m_listValue.isMultipleMode())
      {
        ltempstr = ltempstr + postag;
        rtempstr = rtempstr + postag;
      }
      
      m_listCode.remove(avail[0]);
      m_listTrueVals.remove(avail[0]);
      m_listValue.remove(avail[0]);

      avail = m_listValue.getSelectedIndexes();
    }
 
    // Both results are stored before finished_edit, so the parent reads the new code and value
    // when it is notified.
    outerparent.special_code = ltempstr;
    outerparent.special_value = rtempstr; 
    
    outerparent.finished_edit();

    // remove_components also calls ValueBasedLookup_killme, so the dialog is dismissed after OK.
    remove_components();               // get rid of my own components

    return (true);
  }

  /**
   * Repeats the search with the typed text on the column picked by the radios; with empty text
   * nothing is searched and the list stays as it is.
   */
  private void RetrySearch()
  {

    String tempstr = m_textSearch.getText();

    if (tempstr.length() > 0)
    {
      // The radios are tested in the order Value, Code, Account Number; if none is on, m_csCol
      // keeps the column of the previous search.
      if (m_check3.getState())
      {
        m_csSearch = double_quote(m_textSearch.getText());
        m_csCol = val_colname + "}";
      }
      else if (m_check2.getState())
      {
        m_csSearch = double_quote(m_textSearch.getText());
        m_csCol = code_colname + "}";
      }
      else if (m_check4.getState()) // charts of accounts
      {
        if (outerparent.special_table == 3)
        {
          m_csSearch = double_quote(tempstr); // chart_acct
          m_csCol = "chart_acct}";           // try 'full' column
        }
        else // solicitations must be account number
        {
          m_csSearch = double_quote(tempstr);
          m_csCol = "sol_accnt}";
        }
      }

      // Clears the remembered selection, because docall rebuilds the lists.
      m_nSelectedRow = -1;
      docall(0); // get the possible values
    }
  }

  /**
   * Uses the old AWT event model: list clicks copy text, Enter runs OK, Retry or a button action,
   * and Escape cancels just as the Cancel button does.
   */
  public boolean handleEvent(Event e)
  {
    if ((e.id == Event.LIST_SELECT) && (e.target == m_listValue))
    {
      // Only in single-select mode is the clicked row copied into the search field, and never
      // while docall or a cancel is emptying the list.
      if ((clearing_box == false) && (!m_listValue.isMultipleMode())) // not focus from clearing box (and NOT multiple)
      {
        // need to light up again
        int i = m_listValue.getSelectedIndex();
        m_nSelectedRow = i;
        m_textSearch.setText(m_listValue.getItem(m_nSelectedRow));
      }
    }
    else if (e.id == Event.WINDOW_DESTROY)
    {
      // Closing the window returns before the parent handler runs and stores no result.
      remove_components();
      outerparent.ValueBasedLookup_killme();
      return true;
    }
    else if (e.id == Event.KEY_PRESS)
    {
      if (e.key == Event.ENTER)
      {
        if (e.target == m_listValue)
        {
          OkClicked();
        }
        else if (e.target == m_textSearch)
        {
          RetrySearch();
        }
        else if (e.target instanceof Button)
        {
          // A focused button reacts to Enter by calling action with its own label, so the keyboard
          // and the mouse share one code path.
          if (e.target == OK)
            action(e, "OK");
          else if(e.target == Retry)
            action(e, "Retry");
          else // Cancel
            action(e, "Cancel");
        }
      }
      else if (e.key == Event.ESCAPE)
      {
        // eat it up
        remove_components();
        // The flag is set before removeAll so selection events caused by the emptying don't write
        // into the search field.
        clearing_box = true;
        m_listValue.removeAll();
        outerparent.ValueBasedLookup_killme();
      }
    }

    // Every event except WINDOW_DESTROY also goes on to the Dialog handler, even after it was
    // handled here.
    return (super.handleEvent(e));   // call parent's event handler
  }

  /**
   * Button labels choose Cancel, OK or Retry; a radio change empties the lists; any other action
   * copies the selected row into the search field.
   */
  public boolean action(Event e, Object arg)
  {
    String s = null;

    if (e.target instanceof Button)
    {
      s = (String)arg;

      if (s.equals("Cancel"))
      {
        // eat it up
        remove_components();
        clearing_box = true;
        m_listValue.removeAll();
        outerparent.ValueBasedLookup_killme();
      }
      else if (s.equals("OK"))
        OkClicked();
      else if(s.equals("Retry"))
        RetrySearch();
    }
    else if (e.target instanceof Checkbox)
    {
      // Switching the search mode empties all three lists together, so no stale row built for the
      // old display format can be picked.
      if (e.target == m_check2 || e.target == m_check3 || e.target == m_check4)
      {
        // let's get rid of the lists.  They picked a new way to search
        m_listValue.removeAll();
        m_listCode.removeAll();
        m_listTrueVals.removeAll();

        m_label2.setText("Enter new Search text and press Retry.");
        m_textSearch.selectAll();
        m_textSearch.requestFocus();
      }
    }
    else if ((e.target == m_listValue) || (m_nSelectedRow != m_listValue.getSelectedIndex()))
    {
      m_textSearch.setText(m_listValue.getSelectedItem().toString());
      m_nSelectedRow = m_listValue.getSelectedIndex();
    }

    return true;
  }

  /**
   * Runs a value-column like search for the given prefix and shows the text in the search field;
   * it always returns true.
   */
  public boolean setSearchString(String pstrPrefix)
  {
    int lLen;

    lLen = pstrPrefix.length();

    m_nSelectedRow = -1;
    m_csLogin = outerparent.outerparent.user_id;
    m_csSearch = double_quote(pstrPrefix);
    m_textSearch.setText(pstrPrefix);

    m_csCol = val_colname + "}";
    docall(0);

    return true;
  }

  /**
   * Checks a typed value without showing the list. Each docall(1) succeeds only when exactly one
   * row comes back, and the first success stores code and value in the parent. The searches run in
   * this order: code exact, code like, value exact, account exact for tables 3 and 4, then value
   * like. For example, text that prefix-matches two codes but one value exactly is resolved at the
   * third step.
   */
  public boolean TestIt(String pstrParms)
  {
    m_csLogin = outerparent.outerparent.user_id;

    // These defaults serve tables 1 and 2 and any other special_table number.
    val_colname = "table_val";
    code_colname = "table_code";

    // In each branch m_csFile is assigned twice, and the second, numeric string is the one docall
    // sends as gtlTable.
    if (outerparent.special_table == 1)
    {
      m_csFile = "attribute_types";
      m_csFile = "97";

      setTitle("Select Attribute Type");
    }
    else if (outerparent.special_table == 2)
    {
      m_csFile = "institutions";
      m_csFile = "96";

      setTitle("Select Institution");
    }
    else if (outerparent.special_table == 3)
    {
      m_csFile = "chart_of_accounts";
      m_csFile = "98";

      setTitle("Select Account");
      val_colname = "chart_val";
      code_colname = "chart_code";
    }
    else if (outerparent.special_table == 4)
    {
      m_csFile = "solicitations";
      m_csFile = "99";

      setTitle("Select Solicitation");
      val_colname = "sol_val";
      code_colname = "sol_code";
    }
    else if (outerparent.special_table == 5)
    {
      // The batch table depends on the parent's fieldname: "giftbatch" gets one id and any other
      // name gets the other.
      if(outerparent.fieldname.equals("giftbatch"))
      {
        m_csFile = "gift_batch_number";
        m_csFile = "95";
      }
      else
      {
        m_csFile = "dues_batch_number";
        m_csFile = "94";
      }

      setTitle("Select Batch Number");
      // Tables 5 and 7 use one column for both code and value, so the code and value searches
      // below query the same column.
      val_colname = "table_val";
      code_colname = "table_val";
    }
    else if (outerparent.special_table == 6)
      {
      m_csFile = "circle_definition";
      m_csFile = "93";

      setTitle("Select Circles");
      val_colname = "cir_val";
      code_colname = "cir_code";
      }
    else if (outerparent.special_table == 7)
      {
      m_csFile = "campaign_division";
      m_csFile = "92";

      setTitle("Select Division");
      val_colname = "table_val";
      code_colname = "table_val";
    }

    // first search by code (table_code) (exact match)

    m_csSearch = double_quote(pstrParms);
    // The "=" suffix and the "}" suffix below are the operators sent in gtlArg; the comments here
    // call the first exact and the second like.
    m_csCol = code_colname + "=";

    if (docall(1))
      return true;

    m_csSearch = double_quote(pstrParms);
    m_csCol = code_colname + "}";

    if (docall(1))
      return true;

    // then by value (exact match)
    m_csSearch = double_quote(pstrParms);
    m_csCol = val_colname + "=";

    if (docall(1))
      return true;

    // chart of accounts account number

    if (outerparent.special_table == 3) // chart of accounts
    {
      m_csSearch = double_quote(pstrParms);
      m_csCol = "chart_acct=";

      if (docall(1))
        return true;
    }

    if (outerparent.special_table == 4) // solicitations
    {
      m_csSearch = double_quote(pstrParms);
      m_csCol = "sol_accnt=";

      if (docall(1))
        return true;
    }

    m_csSearch = double_quote(pstrParms);
    m_csCol = val_colname + "}";
    if (docall(1))     // now try like
      return true;

    return false;    // nothing came back
  }
  
  /**
   * Sets up the same per-table mapping as TestIt (the two blocks have to change together), then
   * fills the list with one value like search; it returns true even when nothing matched.
   */
  public boolean ShowIt(String pstrParms)
  {
    m_csLogin = outerparent.outerparent.user_id;

    val_colname = "table_val";
    code_colname = "table_code";

    if (outerparent.special_table == 1)
    {
      m_csFile = "attribute_types";
      m_csFile = "97";

      setTitle("Select Attribute Type");
    }
    else if (outerparent.special_table == 2)
    {
      m_csFile = "institutions";
      m_csFile = "96";

      setTitle("Select Institution");
    }
    else if (outerparent.special_table == 3)
    {
      m_csFile = "chart_of_accounts";
      m_csFile = "98";

      setTitle("Select Account");
      val_colname = "chart_val";
      code_colname = "chart_code";
    }    
    else if (outerparent.special_table == 4)
    {
      m_csFile = "solicitations";
      m_csFile = "99";

      setTitle("Select Solicitation");
      val_colname = "sol_val";
      code_colname = "sol_code";
    }
    else if (outerparent.special_table == 5)
    {
      if(outerparent.fieldname.equals("giftbatch"))
      {
        m_csFile = "gift_batch_number";
        m_csFile = "95";
      }
      else
      {
        m_csFile = "dues_batch_number";
        m_csFile = "94";
      }

      setTitle("Select Batch Number");
      val_colname = "table_val";
      code_colname = "table_val";
    }
    else if (outerparent.special_table == 6)
      {
      m_csFile = "circle_definition";
      m_csFile = "93";

      setTitle("Select Circles");
      val_colname = "cir_val";
      code_colname = "cir_code";
      }
    else if (outerparent.special_table == 7)
      {
      m_csFile = "campaign_division";
      m_csFile = "92";

      setTitle("Select Division");
      val_colname = "table_val";
      code_colname = "table_val";
    }
	
    m_csSearch = double_quote(pstrParms);
    m_csCol = val_colname + "}";
    
    docall(0);// try for like
    
    return true;
  }

  /**
   * Removes only the controls that remove_components itself names; the group choice exists only
   * for table 1, and which radios exist depends on special_table, as in myshow.
   */
  private void remove_components()
  {
  remove(OK);
  remove(Retry);
  remove(Cancel);
  remove(m_textSearch);
  remove(m_check2);
  if (outerparent.special_table == 1)
	  remove(m_listGroup);
  if (outerparent.special_table != 5)
    remove(m_check3);                 // just don't see 'em
  if (outerparent.special_table == 3 || outerparent.special_table == 4)
    remove(m_check4);

  outerparent.ValueBasedLookup_killme();
  }

  /**
   * Turns spaces into "~" and "%" into "}" before sending, so "A 5%" becomes "A~5}".
   */
  public String FillBlanks(String pstrIn)
  {
    String lstrTemp = new String(pstrIn.replace(' ', '~'));


    return(lstrTemp.replace('%', '}'));
  }

  /**
   * Sends one lookup request and reads the reply. Mode 0 fills the three lists for display. Mode 1
   * adds nothing to the lists, but they are still emptied first. Mode 1 keeps only the last row it
   * parsed and succeeds only when exactly one row was counted. Any URL, connection, read or
   * "Error:" reply shows a status message and returns false.
   */
  private boolean docall(int pMode)  // get the table values
  {
    String line = new String(outerparent.basepos);
    String tempstr = "";
    String tempstr3 = "";
    String retvalue = "";
    String retcode = "";
    String postfix = "";
    java.net.URL url = null;
    java.net.URLConnection urlcon = null;

    line = line + "../../scripts/mill/millsys.dll?";

    int lLen;
    int i;

    // The flag stops handleEvent from copying text while the lists are being emptied.
    clearing_box = true;
    m_listValue.removeAll();
    m_listCode.removeAll();
    m_listTrueVals.removeAll();
    clearing_box = false;

    // Here we pass:
    // gtlLogin
    // gtlTable
    // gtlSearch
    // gtlArg

    line = line + "GetTLookup?gtlLogin=" + m_csLogin;
    line = line + "&gtlTable=" + m_csFile;
    // Only spaces, "%", "&", "<" and ">" are rewritten, so "R&D 10%" is sent as "R%26D~10}".
    line = line + "&gtlSearch=" + EncodeURLChars(FillBlanks(m_csSearch));
    line = line + "&gtlArg=" + m_csCol;
    line = line + "&gtlArg2="; // group name
    // The group code is sent only after the groups have loaded and only when a real group is
    // chosen; index 0 is "(All Attribute Groups)".
    if((outerparent.special_table == 1) && (bTableGroupsLoaded) && (m_listGroup.getSelectedIndex() > 0))
    {
    	String item_group = m_listGroupCodes.getItem(m_listGroup.getSelectedIndex());
    	line = line + FillBlanks(item_group);
    }
    line = line + "&gtlArg3=";
    line += "&gtlArg4=Y";

    try
    {
      url = new java.net.URL(line);
    }
    catch (java.net.MalformedURLException ex)
    {
      show_message("URL Error: " + ex);
      return (false);
    }

    try
    {
      urlcon = url.openConnection();
    }
    catch (java.io.IOException ex)
    {
      show_message("Connection Error: " + ex);
      return (false);
    }

    // Caching is turned off so each search reads fresh data from the server.
    urlcon.setUseCaches(false);

    BufferedReader xxx = null;

    try
    {
      xxx = new BufferedReader(new InputStreamReader(urlcon.getInputStream()));
    }
    catch (java.io.IOException ex)
    {
      show_message("Stream Error: " + ex);
      return (false);
    }

    // Each line that is not skipped counts as a row, empty lines included.
    m_nRow = 0;

    // now read the file

    do
    {
      try
      {
        line = xxx.readLine();
      }
      catch (java.io.IOException ex)
      {
        show_message("readline Error: " + ex);
        return (false);
      }

      if (line == null)
        break;

      // is this an ignore line?

      if (line.startsWith("*")) continue;

      // did we receive an error?

      if ((line.length() > 6) && (line.substring(0, 6).equals("Error:")))
      {
        // The error test needs more than six characters, so a line that is exactly "Error:" is
        // treated as a data row.
        show_message(line);
        return (false);
      }

      ++m_nRow;
      lLen = line.length();

      retcode = "";
      retvalue = "";
      postfix = "";
      tempstr3 = "";

      if(lLen > 0) // don't count boundary marker lines
        if(line.charAt(0) == '*') --m_nRow;

      switch (pMode)
      {
        case 0: // VR table values

          // A batch row carries only a value before "<", and it serves as code, value and display
          // text; with no "<", or "<" in first place, an empty row is still added.
          if (outerparent.special_table == 5)
          {
            i = line.indexOf("<");

            if (i > 0)
            {
              retvalue = line.substring(0, i);
              tempstr3 = retvalue;
            }

            m_listCode.add(retvalue);
            m_listTrueVals.add(retvalue);
            m_listValue.add(tempstr3);
          }
          else
          {
            // Rows are "value<code", and tables 3 and 4 add "<postfix"; on table 3 the postfix
            // ends at the next "<". For example, "Gifts<G01<4000<x" gives value Gifts, code G01
            // and postfix 4000.
            i = line.indexOf("<");

            if (i > 0)
            {
              retcode = line.substring(i + 1);
              
              if (outerparent.special_table == 3 || outerparent.special_table == 4)
              {
                int ii = 0;
  
                ii = retcode.indexOf("<");
  
                if (ii > 0) 
                {
                	postfix = retcode.substring(ii + 1);
                    retcode = retcode.substring(0, ii);

                    if (outerparent.special_table == 3) 
                    {
                      ii = postfix.indexOf("<");
                      if (ii >= 0)
                      {
                        postfix = postfix.substring(0, ii);
                      }
                    }
                }
              }              

              retvalue = line.substring(0, i);
            }

            // The display text follows the radios: Code shows "code--value", Account Number shows
            // "postfix--value" and drops rows with no postfix, and otherwise the value is shown
            // alone. All three lists always grow together.
            if (m_check2.getState())
            {
              tempstr3 = retcode + "--" + retvalue;

              m_listCode.add(retcode);
              m_listTrueVals.add(retvalue);
              m_listValue.add(tempstr3);
            }
            else if (m_check4.getState()) // account number
            {
              if (!postfix.equals(""))
              {
                tempstr3 = postfix + "--" + retvalue;

                m_listCode.add(retcode);
                m_listTrueVals.add(retvalue);
                m_listValue.add(tempstr3);
              }
            }
            else
            {
              tempstr3 = retvalue;

              m_listCode.add(retcode);
              m_listTrueVals.add(retvalue);
              m_listValue.add(tempstr3);
            }
          }

          break;

        // Mode 1 only parses the row; the code and value from the last line read are what get
        // stored below.
        case 1: // test for equal

          if (outerparent.special_table != 5)
          {
            i = line.indexOf("<");

            if (i > 0)
            {
              retcode = line.substring(i + 1);
              retvalue = line.substring(0, i);
            }
          }
          else
          {
            i = line.indexOf("<");

            if (i > 0)
              retvalue = line.substring(0, i);

            retcode = retvalue;
          }

          break;
      }
    }
    while (line != null);

    // In mode 0 the row count decides the prompt: with no rows the text is reselected for
    // retyping, with one row that row is selected at once, and with more rows focus moves to the
    // list.
    if (pMode == 0)
    {
      if (m_nRow == 0)
      {
        m_label2.setText("No matching values located.  Please respecify.");
        m_textSearch.selectAll();
        m_textSearch.requestFocus();
      }
      else if (m_nRow == 1) /* set it as their choice */
      {
        m_nSelectedRow = 0;
        m_listValue.select(m_nSelectedRow);
        m_textSearch.setText(m_listValue.getItem(m_nSelectedRow));
        tempstr = m_listCode.getItem(m_nSelectedRow);
        m_textSearch.requestFocus(); // if they press CR they get out
      }
      else
      {
        m_label2.setText("Choose a value from the list and click Ok.");
        m_listValue.requestFocus();
      }
    }
    else
    {
      // On a single row the code is cut at any remaining "<", so for table 3 "G01<4000" stores
      // G01; otherwise the code is trimmed.
      if (m_nRow == 1)
      {     
        if(retcode.indexOf("<") > -1){
        	int nPos = retcode.indexOf("<");
        	outerparent.special_code = retcode.substring(0,nPos);
        }else
        	outerparent.special_code = retcode.trim();
        outerparent.special_value = retvalue;
        
      }
      else
        return false;
    }

    return true;
  }

  /**
   * Shows the text on the status line of the applet context reached through
   * outerparent.outerparent.
   */
  public void show_message(String string)
  {
    outerparent.outerparent.getAppletContext().showStatus(string);
  }
  
  /**
   * Builds the attribute-group choice with m_listGroupCodes kept in step, so index i in one
   * matches index i in the other, and index 0 means any group. It then loads the groups from the
   * server. bTableGroupsLoaded is set only after a full read, so docall ignores the group filter
   * after a failed load.
   */
  private void getTableValues()
  {
	  m_listGroup = new CustomChoice();
	  m_listGroup.setVisible(false);

	  // First item - All Values
	  m_listGroupCodes.add("anygroup");
	  m_listGroup.add("(All Attribute Groups)");
	  	      
	      // Add an itemlistener to perform necessary processing after this item is selected
	      m_listGroup.addItemListener(new ItemListener() {
	      // Choosing a group reruns the search, and RetrySearch does nothing while the search text
	      // is empty.
	      public void itemStateChanged(ItemEvent ev) {
	          if (ev.getStateChange() == ItemEvent.SELECTED) {
	        	  RetrySearch();
	        	  m_listGroup.requestFocus();
	          }
	        }
	       });
	      
	    m_listGroup.addKeyListener(new KeyAdapter() {
	    	// itemPosition remembers the index that last started a search, so keys that leave the
	    	// selection where it is don't query again.
	    	private int itemPosition = 0;
	    	// after every keystroke (a valid key)
	        public void keyPressed(KeyEvent ev) {
	        	int intCode = ev.getKeyCode();
	        	
	        	// catch only if alpha key is pressed (between 'a' - 'z' or between 'A' - 'Z')
	        	if(((intCode >= 65) && (intCode <= 90)) || ((intCode >= 97) && (intCode <= 122))){
	        		CustomChoice chosen = (CustomChoice) ev.getSource();
		        	if(itemPosition != chosen.getSelectedIndex()){
		        		RetrySearch();
		        		m_listGroup.requestFocus();
		        		itemPosition = chosen.getSelectedIndex();
		        	}
	        	}
	        }
	     });
	    
	  String line = outerparent.basepos;

	  line += "../../scripts/mill/vrisapi.dll?GetTable?User=";
	  line += outerparent.outerparent.user_id;
	  line += "&Lookup=table_groups";
	  line += "&CodeSort=";
	  // Character 30 of the report options is sent as CodeSort and also decides below whether
	  // group codes appear in the choice.
	  line += outerparent.outerparent.user_report_options.charAt(30);
        java.net.URL url = null;
        java.net.URLConnection urlcon = null;

        try {
          url = new java.net.URL(line);  // load the file  
        }
        catch (java.net.MalformedURLException ex) {
          outerparent.outerparent.show_message("URL Error: " + ex);
          return;
        }

        try {
          urlcon = url.openConnection();
        }
        catch (java.io.IOException ex) {
          outerparent.outerparent.show_message("Connection Error: " + ex);
          return;
        }

        urlcon.setUseCaches(false);

        BufferedReader xxx = null;

        try
        {
          xxx = new BufferedReader(new InputStreamReader(urlcon.getInputStream()));
        }
        catch (java.io.IOException ex)
        {
          outerparent.outerparent.show_message("Open Error 31: " + ex);
          return;
        }
      
        do {

          try
          {
            line = xxx.readLine();
          }
          catch (java.io.IOException ex)
          {
            outerparent.outerparent.show_message("Read Error 8: " + ex);
            return;
          }

          if (line == null) {
            break;
          }
          
          if (line.startsWith("Error:")){
            outerparent.outerparent.show_message(line);
            return;
          }
          
          // After padding to 60, characters 0-49 hold the group name and the rest the group code;
          // rows with a blank code are skipped.
          line = VR.pad_string(line,60);
          String tabname = line.substring(0,50).trim(); 
          String tabtype = line.substring(50).trim();

          if (tabtype.equals("")) continue;
          m_listGroupCodes.add(tabtype);

			// With option 'Y' a group shows as "ALM - Alumni", otherwise only as "Alumni".
			if (outerparent.outerparent.user_report_options.charAt(30) == 'Y')
	            m_listGroup.add(tabtype+" - "+tabname);
			else
	            m_listGroup.add(tabname);  
        }
        while (line != null);
                
        bTableGroupsLoaded = true;
  }
    
  /**
   * Percent-encodes only "&", "<" and ">"; spaces and "%" have already been rewritten by
   * FillBlanks.
   */
  private String EncodeURLChars(String pstrIn)
  {
    String lstrTemp = pstrIn.replace("&", "%26");

    lstrTemp = lstrTemp.replace("<", "%3C");
    lstrTemp = lstrTemp.replace(">", "%3E");

    return (lstrTemp);
  }

  /**
   * Row i of m_listValue, m_listCode and m_listTrueVals is one record: display text, code and
   * value.
   */
  private CustomList m_listValue      = new CustomList(20, false);
  private List m_listCode            = new List(20, false);
  private List m_listTrueVals        = new List(20, false);

  private TextField m_textSearch     = new TextField("");
  private Label m_label1             = new Label("Search String:");
  private Label m_label2      	     = new Label("");
  
  private CheckboxGroup m_group      = new CheckboxGroup();
  /**
   * The radios pick both the column RetrySearch searches and the display format docall builds.
   */
  private Checkbox m_check2          = new Checkbox("Code", m_group, false);
  private Checkbox m_check3          = new Checkbox("Value", m_group, true);
  private Checkbox m_check4          = new Checkbox("Account Number", m_group, false);
  Button OK                          = new Button("OK");
  Button Cancel                      = new Button("Cancel");
  Button Retry                       = new Button("Retry");
  
  Compare outerparent  = null;
  
  private String m_csGenericParam    ="";
  private String m_csLogin           ="";
  private String m_csFile            ="";
  /**
   * m_csSearch and m_csCol are set just before every docall call and sent as gtlSearch and gtlArg.
   */
  private String m_csSearch          ="";
  private String m_csCol             ="";
  private String m_csRetValue        ="";
  /**
   * A value of -1 means no row is selected.
   */
  private int m_nSelectedRow         =0;
  private int m_nRow                 =0;
  private int m_nSolCounter          =0;
  private int m_nChartCounter        =0;
  /**
   * Both column names stay null until TestIt or ShowIt pick them from special_table.
   */
  private String val_colname         =null;
  private String code_colname        =null;
  /**
   * While true, list selection events are not copied into the search field.
   */
  private boolean clearing_box       =false;
  // table groups
  private CustomChoice m_listGroup;
  private List m_listGroupCodes         = new List(20, false);
  /**
   * Stays false until getTableValues has read the whole group reply.
   */
  private boolean bTableGroupsLoaded	= false;    
}
