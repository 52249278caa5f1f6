/*
 * Builds a parameter-entry panel that works in one of two layouts. The first is up to 20 standard
 * rows, each a free description and value, which can be swapped for a choice from a parameter
 * table read from the server. The second is a list of report parameters, each with a default
 * Choice or text field, read by a second server request. prepare() must run first: it reloads the
 * table, hides outerparent's shared labels and controls, and may fetch report parameters; myshow()
 * then lays out whichever layout applies. OK validates typed values, writes descriptions and
 * parameters back into outerparent and calls jsi's save methods, while Cancel only clears the
 * panel; both end in return_from_params. Ticking a Stored box or changing a ParamChoice rebuilds a
 * row through action and modifyScreen.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class SetParams extends BPanel {
	
	private static final long serialVersionUID = -8069304145081414838L;
	/**
	 * Owner whose shared arrays (labelDesc, choiceDefaults, textValues, descripts, parameters),
	 * lists and header strings this panel reads and rewrites.
	 */
	VR outerparent;
	/**
	 * Prefix to which the server script paths in get_params and get_crystal_params are appended to
	 * build the request URLs.
	 */
	String basepos;

	String []descs = new String[20];
	String []params = new String[20];

	Button	OK		= new Button("OK");
	Button	Cancel	= new Button("Cancel");


	/**
	 * standards[i] is true while row i shows a table-backed ParamChoice instead of its free
	 * description field; handleEvent, action and remove_components branch on it to know which
	 * components are on screen.
	 */
	boolean standards[] = new boolean[20];

	/**
	 * Set by myshow when the report has parameters. It selects the report-parameter layout, stops
	 * action from writing the standard rows back, and makes paint draw only the closing rule at
	 * m_nLastYPos.
	 */
	boolean m_bNewCrystalParams			= false;
	/**
	 * Cleared by get_crystal_params while it reads from the server, so paint draws nothing
	 * meanwhile.
	 */
	boolean m_bRepaint					= true;
	/**
	 * Y position below the last report parameter, recorded by myshow for paint's closing double
	 * line.
	 */
	int		m_nLastYPos					= 0;

	/**
	 * One item per line of the parameter table from get_params. Columns 0–44 hold the name shown
	 * in choices, 45–94 the value loaded into the row, column 95 an editable flag ('N' disables,
	 * 'Y' enables validation on OK) and column 246 a type letter.
	 */
	List paramholder = new List(10,false);

	TextField param1  = new TextField(50);
	TextField param2  = new TextField(50);
	TextField param3  = new TextField(50);
	TextField param4  = new TextField(50);
	TextField param5  = new TextField(50);
	TextField param6  = new TextField(50);
	TextField param7  = new TextField(50);
	TextField param8  = new TextField(50);
	TextField param9  = new TextField(50);
	TextField param10 = new TextField(50);
	TextField param11 = new TextField(50);
	TextField param12 = new TextField(50);
	TextField param13 = new TextField(50);
	TextField param14 = new TextField(50);
	TextField param15 = new TextField(50);
	TextField param16 = new TextField(50);
	TextField param17 = new TextField(50);
	TextField param18 = new TextField(50);
	TextField param19 = new TextField(50);
	TextField param20 = new TextField(50);

	/**
	 * allparms, alldescs, allYes, allNo, allchecks and allchoice are parallel arrays indexed by
	 * row 0–19, holding the same component objects as the numbered fields.
	 */
	TextField allparms[] = {param1,param2,param3,param4,param5,
							param6,param7,param8,param9,param10,
							param11,param12,param13,param14,param15,
							param16,param17,param18,param19,param20};

	TextField desc1  = new TextField(50);
	TextField desc2  = new TextField(50);
	TextField desc3  = new TextField(50);
	TextField desc4  = new TextField(50);
	TextField desc5  = new TextField(50);
	TextField desc6  = new TextField(50);
	TextField desc7  = new TextField(50);
	TextField desc8  = new TextField(50);
	TextField desc9  = new TextField(50);
	TextField desc10 = new TextField(50);
	TextField desc11 = new TextField(50);
	TextField desc12 = new TextField(50);
	TextField desc13 = new TextField(50);
	TextField desc14 = new TextField(50);
	TextField desc15 = new TextField(50);
	TextField desc16 = new TextField(50);
	TextField desc17 = new TextField(50);
	TextField desc18 = new TextField(50);
	TextField desc19 = new TextField(50);
	TextField desc20 = new TextField(50);

	TextField alldescs[] = {desc1,desc2,desc3,desc4,desc5,
							desc6,desc7,desc8,desc9,desc10,
							desc11,desc12,desc13,desc14,desc15,
							desc16,desc17,desc18,desc19,desc20};

	/**
	 * Each group makes its row's Yes and No boxes mutually exclusive; Yes starts selected.
	 */
	CheckboxGroup gp1 = new CheckboxGroup();
	CheckboxGroup gp2 = new CheckboxGroup();
	CheckboxGroup gp3 = new CheckboxGroup();
	CheckboxGroup gp4 = new CheckboxGroup();
	CheckboxGroup gp5 = new CheckboxGroup();
	CheckboxGroup gp6 = new CheckboxGroup();
	CheckboxGroup gp7 = new CheckboxGroup();
	CheckboxGroup gp8 = new CheckboxGroup();
	CheckboxGroup gp9 = new CheckboxGroup();
	CheckboxGroup gp10 = new CheckboxGroup();
	CheckboxGroup gp11 = new CheckboxGroup();
	CheckboxGroup gp12 = new CheckboxGroup();
	CheckboxGroup gp13 = new CheckboxGroup();
	CheckboxGroup gp14 = new CheckboxGroup();
	CheckboxGroup gp15 = new CheckboxGroup();
	CheckboxGroup gp16 = new CheckboxGroup();
	CheckboxGroup gp17 = new CheckboxGroup();
	CheckboxGroup gp18 = new CheckboxGroup();
	CheckboxGroup gp19 = new CheckboxGroup();
	CheckboxGroup gp20 = new CheckboxGroup();

	Checkbox Chk_Yes1 = new Checkbox("Yes",gp1,true);
	Checkbox Chk_No1 = new Checkbox("No",gp1,false);
	Checkbox Chk_Yes2 = new Checkbox("Yes",gp2,true);
	Checkbox Chk_No2 = new Checkbox("No",gp2,false);
	Checkbox Chk_Yes3 = new Checkbox("Yes",gp3,true);
	Checkbox Chk_No3 = new Checkbox("No",gp3,false);
	Checkbox Chk_Yes4 = new Checkbox("Yes",gp4,true);
	Checkbox Chk_No4 = new Checkbox("No",gp4,false);
	Checkbox Chk_Yes5 = new Checkbox("Yes",gp5,true);
	Checkbox Chk_No5 = new Checkbox("No",gp5,false);
	Checkbox Chk_Yes6 = new Checkbox("Yes",gp6,true);
	Checkbox Chk_No6 = new Checkbox("No",gp6,false);
	Checkbox Chk_Yes7 = new Checkbox("Yes",gp7,true);
	Checkbox Chk_No7 = new Checkbox("No",gp7,false);
	Checkbox Chk_Yes8 = new Checkbox("Yes",gp8,true);
	Checkbox Chk_No8 = new Checkbox("No",gp8,false);
	Checkbox Chk_Yes9 = new Checkbox("Yes",gp9,true);
	Checkbox Chk_No9 = new Checkbox("No",gp9,false);
	Checkbox Chk_Yes10 = new Checkbox("Yes",gp10,true);
	Checkbox Chk_No10 = new Checkbox("No",gp10,false);
	Checkbox Chk_Yes11 = new Checkbox("Yes",gp11,true);
	Checkbox Chk_No11 = new Checkbox("No",gp11,false);
	Checkbox Chk_Yes12 = new Checkbox("Yes",gp12,true);
	Checkbox Chk_No12 = new Checkbox("No",gp12,false);
	Checkbox Chk_Yes13 = new Checkbox("Yes",gp13,true);
	Checkbox Chk_No13 = new Checkbox("No",gp13,false);
	Checkbox Chk_Yes14 = new Checkbox("Yes",gp14,true);
	Checkbox Chk_No14 = new Checkbox("No",gp14,false);
	Checkbox Chk_Yes15 = new Checkbox("Yes",gp15,true);
	Checkbox Chk_No15 = new Checkbox("No",gp15,false);
	Checkbox Chk_Yes16 = new Checkbox("Yes",gp16,true);
	Checkbox Chk_No16 = new Checkbox("No",gp16,false);
	Checkbox Chk_Yes17 = new Checkbox("Yes",gp17,true);
	Checkbox Chk_No17 = new Checkbox("No",gp17,false);
	Checkbox Chk_Yes18 = new Checkbox("Yes",gp18,true);
	Checkbox Chk_No18 = new Checkbox("No",gp18,false);
	Checkbox Chk_Yes19 = new Checkbox("Yes",gp19,true);
	Checkbox Chk_No19 = new Checkbox("No",gp19,false);
	Checkbox Chk_Yes20 = new Checkbox("Yes",gp20,true);
	Checkbox Chk_No20 = new Checkbox("No",gp20,false);

	Checkbox allYes[] = {Chk_Yes1,Chk_Yes2,Chk_Yes3,Chk_Yes4,Chk_Yes5,
					   Chk_Yes6,Chk_Yes7,Chk_Yes8,Chk_Yes9,Chk_Yes10,
					   Chk_Yes11,Chk_Yes12,Chk_Yes13,Chk_Yes14,Chk_Yes15,
					   Chk_Yes16,Chk_Yes17,Chk_Yes18,Chk_Yes19,Chk_Yes20};

	Checkbox allNo[] = {Chk_No1,Chk_No2,Chk_No3,Chk_No4,Chk_No5,Chk_No6,
						Chk_No7,Chk_No8,Chk_No9,Chk_No10,
						Chk_No11,Chk_No12,Chk_No13,Chk_No14,Chk_No15,
						Chk_No16,Chk_No17,Chk_No18,Chk_No19,Chk_No20};

	/**
	 * Per-row Stored toggle: ticking it turns the row into a table-backed choice, and clearing it
	 * turns the row back into a free description (see action).
	 */
	Checkbox chk_param1  = new Checkbox("Stored");
	Checkbox chk_param2  = new Checkbox("Stored");
	Checkbox chk_param3  = new Checkbox("Stored");
	Checkbox chk_param4  = new Checkbox("Stored");
	Checkbox chk_param5  = new Checkbox("Stored");
	Checkbox chk_param6  = new Checkbox("Stored");
	Checkbox chk_param7  = new Checkbox("Stored");
	Checkbox chk_param8  = new Checkbox("Stored");
	Checkbox chk_param9  = new Checkbox("Stored");
	Checkbox chk_param10 = new Checkbox("Stored");
	Checkbox chk_param11 = new Checkbox("Stored");
	Checkbox chk_param12 = new Checkbox("Stored");
	Checkbox chk_param13 = new Checkbox("Stored");
	Checkbox chk_param14 = new Checkbox("Stored");
	Checkbox chk_param15 = new Checkbox("Stored");
	Checkbox chk_param16 = new Checkbox("Stored");
	Checkbox chk_param17 = new Checkbox("Stored");
	Checkbox chk_param18 = new Checkbox("Stored");
	Checkbox chk_param19 = new Checkbox("Stored");
	Checkbox chk_param20 = new Checkbox("Stored");

	Checkbox allchecks[] = {chk_param1,chk_param2,chk_param3,chk_param4,chk_param5,
							chk_param6,chk_param7,chk_param8,chk_param9,chk_param10,
							chk_param11,chk_param12,chk_param13,chk_param14,chk_param15,
							chk_param16,chk_param17,chk_param18,chk_param19,chk_param20};

	CustomChoice parm1,parm2,parm3,parm4,parm5,parm6,parm7,parm8,parm9,parm10,parm11,parm12,parm13,parm14,parm15,parm16,parm17,parm18,parm19,parm20;
	/**
	 * The parm fields are still null when this initializer runs, so every slot starts null. A slot
	 * gets a ParamChoice only in myshow or action, when its row becomes table-backed, and the
	 * numbered parm fields stay null.
	 */
	CustomChoice allchoice[] = {parm1,parm2,parm3,parm4,parm5,
							parm6,parm7,parm8,parm9,parm10,
							parm11,parm12,parm13,parm14,parm15,
							parm16,parm17,parm18,parm19,parm20};

	/////////////////////////////////////////////////////////////////////////////////////

	SetParams(VR tempout, String tempbase) {

		outerparent = tempout;

		basepos = tempbase;

		// With no layout manager AWT does no automatic placement, so every component depends on
		// the coordinates passed to addPosition.
		this.setLayout(null);

		// Blanks the row buffers and marks every row as a free (non-table) row.
		for (int i=0; i<20; i++)
		{
			descs[i]="";
			params[i]="";
			standards[i]=false;
		}

		// Load in blank Labels and Choices and TextFields

		for (int i=0; i<outerparent.labelDesc.length; i++)
		{
			// Fills outerparent's shared arrays with fresh components so prepare, myshow and
			// remove_components can call setText and setVisible on every slot without null checks;
			// the sizes come from outerparent.
			outerparent.labelDesc[i] = new Label("");
		}
		for (int i=0; i<outerparent.choiceDefaults.length; i++)
		{
			outerparent.choiceDefaults[i] = new Choice();
		}
		for (int i=0; i<outerparent.textValues.length; i++)
		{
			outerparent.textValues[i] = new TextField();
		}

	}

	/**
	 * Old-style AWT event hook that imposes a custom Tab order across the rows and makes Enter
	 * trigger OK or Cancel; every other event goes to the superclass.
	 */
	public boolean handleEvent(Event evt)
	{	
		if (evt.id==Event.KEY_PRESS) {
			// Tab order: a description goes to its own value field; value field i goes to row
			// i+1's choice or description; a choice goes to the next row or to its own field; OK
			// goes to Cancel, and Cancel goes to row 0.
			if (evt.key==Event.TAB) {         // tab
				for (int i=0; i<20; i++) {
					if (evt.target==alldescs[i]) {
						allparms[i].requestFocus();
						return true;
					}
				}
				// Stops at 18 because row 19's value field has no next row; it falls through to
				// the final else and focuses OK.
				for (int i=0; i<19; i++) {
					if (evt.target==allparms[i]) {
						if (standards[i+1])
							allchoice[i+1].requestFocus();
						else
							alldescs[i+1].requestFocus();
						return true;
					}
				}
				for (int i=0; i<20; i++) {
					if (evt.target==allchoice[i]) {
						// Type 'C' at column 246 means the row shows Yes/No boxes rather than its
						// text field, so focus skips to the next row, or to OK after row 19.
						if (paramholder.getItem(allchoice[i].getSelectedIndex()).charAt(246)=='C') {
							if (i==19)
								OK.requestFocus();
							else if (standards[i+1])
								allchoice[i+1].requestFocus();
							else
								alldescs[i+1].requestFocus();
						}
						else
							allparms[i].requestFocus();
						return true;
					}	
				}
				if (evt.target==OK) {
					Cancel.requestFocus();
				}
				else if (evt.target==Cancel) {
					if (standards[0])
						allchoice[0].requestFocus();
					else
						alldescs[0].requestFocus();
				} else
					OK.requestFocus();
				return true;
			} else if (evt.key==Event.ENTER) {      // return
				if (evt.target instanceof Button) {
					if (evt.target==Cancel)
						action(evt,"Cancel");
					else
						action(evt,"OK");
				} else {
					evt.target = OK;
					action(evt,"OK");
				}
			}
		}
        return super.handleEvent(evt);
	}


	/////////////////////////////////////////////////////////////////////////////////////
	void SetDescription(String pStrParameter, int pLabelIndex, FontMetrics pFM) {

		// Word-wraps the text after the second tab of pStrParameter into consecutive labelDesc
		// labels, starting at pLabelIndex; myshow reserves three labels per parameter for this.
		// With fewer than two tabs the second search returns -1, so the whole string is used.
		// Example: "a\tb\thello world" has tabs at 1 and 3, so strDesc is "hello world", which
		// fits in one label.
		String strDesc = "", strLine = "";

		int nLabelIndex = pLabelIndex, nIdentifierPos = 0;

		nIdentifierPos	= pStrParameter.indexOf("\t", (pStrParameter.indexOf("\t") + 1));
		strDesc			= pStrParameter.substring(nIdentifierPos+1);

		for (int i=0; i<strDesc.length();) {
			
		    // The width is measured before the current character is added, so a line breaks only
		    // at a space after it has already passed 215. A word is never split, and the run of
		    // spaces at the break is dropped.
		    if ((pFM.stringWidth(strLine) > 0) && (pFM.stringWidth(strLine) > 215) &&
			    (strDesc.charAt(i) == ' ')) {
					
					// eat spaces.
					while ((i < strDesc.length()) && (strDesc.charAt(i) == ' '))
						i++;


					outerparent.labelDesc[nLabelIndex].setText(strLine);

				    strLine="";
					nLabelIndex++;
			} else
				strLine += strDesc.charAt(i++);
		}
		// The remaining text, possibly empty, goes to the label after the last full line.
		outerparent.labelDesc[nLabelIndex].setText(strLine);
	}

	/////////////////////////////////////////////////////////////////////////////////////
	public int CountDefaultParams(int pInt)
	{
		// Counts the tab characters in defaults entry pInt; myshow builds a Choice when there are
		// more than one. Example: "Low\tHigh\t" gives 2, while the " " placeholder and one-value
		// entries trimmed by get_crystal_params give 0.
		int nCount = 0, nIdentifierPos = 0;
		String strDefaults = outerparent.listCrystalParamDefaults.getItem(pInt);

		// count the tab separators
		nIdentifierPos = strDefaults.indexOf("\t", 0);
		while (nIdentifierPos > -1) {
			nCount++;
			nIdentifierPos = strDefaults.indexOf("\t", nIdentifierPos+1);
		}

		return nCount;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	public void prepare()
	{	
		// Must run before myshow. It reloads the parameter table, empties and hides the shared
		// labels, hides the shared choices, text fields and Stored boxes, and fetches report
		// parameters in mode 0 only when header 0 has 'F' at column 110 and no description has 'Y'
		// at column 45.
		boolean fMorePages = false;
		// myshow repeats this same column-110 test to decide whether it reads the report
		// parameters again.
		boolean fCrystalReport = (outerparent.jsi.headers[0].charAt(110)=='F');
	
		// Reset so that a panel reused after a report with parameters starts in the standard
		// layout until myshow finds parameters again.
		m_bNewCrystalParams = false;

		get_params();

		for (int i=0; i<outerparent.labelDesc.length; i++)
		{
			outerparent.labelDesc[i].setText("");
			outerparent.labelDesc[i].setVisible(false);
		}

		for (int i=0; i<outerparent.choiceDefaults.length; i++)
		{
			outerparent.choiceDefaults[i].setVisible(false);
		}

		for (int i=0; i<outerparent.textValues.length; i++)
		{
			outerparent.textValues[i].setVisible(false);
		}
	

		for (int i=0; i<20; i++)
		{
			allchecks[i].setVisible(false);
			
			// A description of 45 characters or fewer cannot carry the flag at column 45, so it
			// counts as a free row.
			if (outerparent.descripts[i].length()>45)
			{
				if (outerparent.descripts[i].charAt(45)=='Y')
					fMorePages = true;
			}
		}

		if (!fMorePages && fCrystalReport) {
			get_crystal_params(0);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	public void myshow()
	{

		// Lays out the panel after prepare. When listCrystalParams has entries the
		// report-parameter layout is used; otherwise 20 standard rows are built, each matched
		// against the parameter table.
		boolean isStandard = false,
				hasParamTable = true,
				isCheckboxParameter = false,
				isDateParameter = false,
				fCrystalReport = (outerparent.jsi.headers[0].charAt(110)=='F');
		int 	index=0,
				num_details = 20,
				nCrystalParamCount = 0,
				nLabelCounter = 0,
				nChoiceIndex = 0,
				nYCoord = 21;
		String  Description = "",
				strTempString = "";		

		FontMetrics fm = getFontMetrics(new Font("Dialog", Font.PLAIN, 10));

		// When header column 110 is 'F' the report parameters are read again here, replacing
		// whatever prepare loaded.
		if (fCrystalReport) {
			get_crystal_params(1);
		}
	
		// Without a table no row can become table-backed, so the Stored boxes are disabled further
		// down.
		if (paramholder.getItemCount()==0) hasParamTable = false;

		nCrystalParamCount = outerparent.listCrystalParams.getItemCount();
	
		// num_details is 20 for the standard rows; with report parameters it becomes their count,
		// capped at 50 below.
		if (nCrystalParamCount > 0) {
			num_details = nCrystalParamCount;
			m_bNewCrystalParams = true;
		}
		
		if (num_details > 50) 
			num_details = 50;

		if (!m_bNewCrystalParams) {
			for (index=0; index<num_details; index++) {
				allchecks[index].setState(false);
				alldescs[index].setText("");
				allparms[index].setEnabled(true);
				allYes[index].setEnabled(true);
				allNo[index].setEnabled(true);
				
				isCheckboxParameter = false;
				isStandard = false;
				isDateParameter = false;
				standards[index] = false;

				// Columns 0–44 of a saved description hold its text and column 45 holds 'Y' when
				// the row was saved as a table entry; action writes this layout.
				if (outerparent.descripts[index].length()>45)
				{	
					Description = outerparent.descripts[index].substring(0,45).trim();

					if (outerparent.descripts[index].charAt(45)=='Y') 
						isStandard = true;
				}
				else
				{
					Description = outerparent.descripts[index].trim();
				}

				// A flagged row becomes a ParamChoice preselected on the first table line whose
				// trimmed name equals the description. If none matches, nCounter ends at the item
				// count and the row falls back to a free description field.
				if (isStandard && hasParamTable) 
				{	
					int nCounter = 0;
					
					while (nCounter < paramholder.getItemCount()) 
					{
						System.out.println("comparing to: " + paramholder.getItem(nCounter).substring(0,45).trim());
						
						if (Description.equals(paramholder.getItem(nCounter).substring(0,45).trim())) 
						{
							// Set to the current row. It is read at the Yes/No branch below only
							// when this same row matched a 'C' line, so it equals index there.
							nChoiceIndex = index;

							// A fresh ParamChoice per show, filled with every table name in order,
							// so a selected index is also a paramholder index; action, handleEvent
							// and modifyScreen rely on this.
							allchoice[index] = new ParamChoice(index);
							allchoice[index].setVisible(false);

							for(int i=0; i<paramholder.getItemCount(); i++) 
								allchoice[index].add(paramholder.getItem(i).substring(0,45).trim());
								
							
							addPosition(allchoice[index],175,10+index*44,250,20);
							// Selecting in code raises no item event, so modifyScreen does not run
							// here; the controls are set directly below.
							allchoice[index].select(nCounter);
							allchoice[index].setVisible(true);
							
							standards[index]=true;
							allchecks[index].setState(true);
							allchecks[index].setVisible(true);
						
							// Column 246 gives the type: 'C' shows Yes/No boxes and 'F' a date
							// shown in verbose form. Column 95 'N' disables whichever control is
							// shown.
							if (paramholder.getItem(nCounter).charAt(246)=='C') 
								isCheckboxParameter = true;
							else if (paramholder.getItem(nCounter).charAt(246)=='F') 
								isDateParameter = true;
							
							if (paramholder.getItem(nCounter).charAt(95)=='N') 
							{
								if (isCheckboxParameter) 
								{
									allYes[index].setEnabled(false);
									allNo[index].setEnabled(false);
								}
								else
									allparms[index].setEnabled(false);
							}
							break;
						}
						nCounter++;
					}
					if (nCounter == paramholder.getItemCount()) {
						addPosition(alldescs[index],175,10+index*44,250,20);
						alldescs[index].setText(Description);
					}
				} 
				else 
				{
					addPosition(alldescs[index],175,10+index*44,250,20);
					alldescs[index].setText(Description);
				}

				// Other rows show the stored parameter text, with dates passed through
				// editline.get_verbose_date. Yes/No rows select Yes only when the stored value
				// trims to "Y".
				if (!isCheckboxParameter)
				{
					allparms[index].setText("");
					addPosition(allparms[index],175,32+index*44,250,20);
					if (!isDateParameter) 
						allparms[index].setText(outerparent.parameters[index].trim());
					else 
						allparms[index].setText(outerparent.editline.get_verbose_date(outerparent.parameters[index].trim()));
				}
				else {
					addPosition(allYes[index],175,32+index*44,50,20);
					addPosition(allNo[index],225,32+index*44,50,20);
					if (outerparent.parameters[nChoiceIndex].trim().equals("Y")) 
						allYes[index].setState(true);
					else
						allNo[index].setState(true);
				}
				
				addPosition(allchecks[index],20,32+index*44,80,20);

				if (!hasParamTable) allchecks[index].setEnabled(false);
			}

			// Initial focus goes to row 0's visible first control, matching the start of the Tab
			// cycle.
			if (standards[0]) allchoice[0].requestFocus();
			else alldescs[0].requestFocus();
		} else {

			// Each report parameter gets three wrapped description labels at x 10 and one label at
			// x 280, then a Choice or a text field below that label. Example with a font height of
			// 13: the labels start at y 21, the control goes at 21+13+6 = 40, and the next
			// parameter starts at 40+35 = 75.
			for (index=0; index<num_details; index++) {

				// Descriptions 
				addPosition(outerparent.labelDesc[nLabelCounter],10,nYCoord, 270, fm.getHeight()+2);
				outerparent.labelDesc[nLabelCounter].setVisible(true);
				addPosition(outerparent.labelDesc[nLabelCounter+1],10,nYCoord+(fm.getHeight()+2), 270, fm.getHeight()+2);
				outerparent.labelDesc[nLabelCounter+1].setVisible(true);
				addPosition(outerparent.labelDesc[nLabelCounter+2],10,nYCoord+(fm.getHeight()+2)*2, 270, fm.getHeight()+2);
				outerparent.labelDesc[nLabelCounter+2].setVisible(true);

				SetDescription(outerparent.listCrystalParams.getItem(index), nLabelCounter, fm);
				nLabelCounter+=3;

			    // Default Settings.
				addPosition(outerparent.labelDesc[nLabelCounter],280, nYCoord, 100, fm.getHeight()+2);
				outerparent.labelDesc[nLabelCounter].setVisible(true);
				nYCoord = nYCoord+fm.getHeight()+6;

				// The value already set for this parameter in the report header, or empty; it
				// preselects the Choice or replaces the default text.
				strTempString = SearchForCrystalParameterValue(index);

				if (CountDefaultParams(index) > 1) {
                    // Create Choice Box.
					outerparent.choiceDefaults[index] = new Choice();
					addPosition(outerparent.choiceDefaults[index], 280, nYCoord, 140, fm.getHeight()+4);
					outerparent.choiceDefaults[index].setVisible(true);
					
					int nIdentifierPos = 0, nStartPos = 0;
					String strDefaults = outerparent.listCrystalParamDefaults.getItem(index);
					
					// Items are the pieces ending at each tab; text after the last tab is not
					// added. Example: "Low\tHigh\t" adds Low and High.
					nIdentifierPos = strDefaults.indexOf("\t", nStartPos);
					while (nIdentifierPos > -1) {
						outerparent.choiceDefaults[index].add(strDefaults.substring(nStartPos, nIdentifierPos));
						
						nStartPos = nIdentifierPos+1;
						nIdentifierPos = strDefaults.indexOf("\t", nStartPos);
					}
					
					outerparent.choiceDefaults[index].select(strTempString);
				
				} else {

				    // Create TextField.
					addPosition(outerparent.textValues[index], 280, nYCoord, 140, fm.getHeight()+4);
					outerparent.textValues[index].setVisible(true);
					// A single default shows as editable text, and an existing header value
					// overrides it.
					outerparent.textValues[index].setText(outerparent.listCrystalParamDefaults.getItem(index));

					if (strTempString.length() > 0)
						outerparent.textValues[index].setText(strTempString);
				}
				nYCoord+=35;
			}
			// Recorded so paint can draw the closing rule below the last parameter.
			m_nLastYPos = nYCoord;
		}
		// OK and Cancel sit top right in both layouts.
		addPosition(OK,430,10,75,21);
		addPosition(Cancel,430,34,75,21);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	public String SearchForCrystalParameterValue(int pInt)
	{
		// Finds the value set for report parameter pInt in outerparent.jsi.headers 8–10. The name
		// between "{?" and the first "}" is rewrapped as "{name}" and searched for in headers 8, 9
		// and 10 in turn; the text inside the next "{...}" after it is returned. Example:
		// "{?Region}" and a header containing "{Region}={North}" give "North". It returns empty
		// when there is no name, no match or no following brace.
		int nStartingIdentifierPos = 0, nEndingIdentifierPos = 0, nOpenCurlyPos = 0, nReportPosition = 0;
		String strIdentifierValue = "", strValue = "", strIdentifierFromDatabase = "";
		boolean bFound = false;

		strIdentifierFromDatabase = outerparent.listCrystalParams.getItem(pInt);

		// look for the format:   "{?message}" (no quotes)
		nStartingIdentifierPos	= strIdentifierFromDatabase.indexOf("{?");
		nEndingIdentifierPos	= strIdentifierFromDatabase.indexOf("}");
		
		if ((nStartingIdentifierPos != -1) && (nEndingIdentifierPos != -1)) {
			strIdentifierValue = "{" + strIdentifierFromDatabase.substring(nStartingIdentifierPos+2, nEndingIdentifierPos) + "}";
		} else
			return "";   // no identifier found

		// search header lines 8 to 10
		for (int i = 8; ((i < 11) && (!bFound)); i++) {
			nReportPosition = outerparent.jsi.headers[i].indexOf(strIdentifierValue);

			if (nReportPosition > -1) {  // identifier found
				int		nCurrentChar = 0;
				String	strTemp = outerparent.jsi.headers[i];

				nOpenCurlyPos	= strTemp.indexOf("{", nReportPosition+strIdentifierValue.length());

				if (nOpenCurlyPos > -1) {

					nCurrentChar = nOpenCurlyPos + 1;
					// Collects characters up to the closing '}' or the end of the header, so an
					// unclosed value runs to the end of the line.
					while ((nCurrentChar < strTemp.length()) && (strTemp.charAt(nCurrentChar) != '}')) { // find endOfLine or }
						strValue += strTemp.charAt(nCurrentChar);
						nCurrentChar++;
					}
				}

				// Only the first header containing the name is used, even if no value brace
				// follows it there.
				bFound = true;
				break;

			} /* report position */

		} /* for */

		return strValue;
	}

	public void paint(Graphics g)
	{
		// num_details stays 0 within paint, so each row block below takes its == 0 branch and
		// draws the "Parameter n:" caption.
		int num_details = 0;

		// Draws nothing until outerparent reports everything loaded, and nothing while
		// get_crystal_params has m_bRepaint cleared.
		if (outerparent.m_fAllLoaded && m_bRepaint)
		{
			g.drawLine(0,0,504,0);
			g.drawLine(0,2,504,2);

			if (!m_bNewCrystalParams)
			{
				// Captions for row k sit at y 24+44k and 46+44k with a separator at 52+44k, in
				// step with myshow's component rows at 10+44k and 32+44k. Row 20 gets no separator
				// because this double line at 895/897 closes the panel.
				g.drawLine(0,895,504,895);
				g.drawLine(0,897,504,897);

				if (num_details>0) 
				{
					g.drawString("Description",105,24);
					g.drawString("Parameter",105,46);
					g.drawLine(0,52,425,52);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 1:",0,24);
					g.drawString("Description",105,24);
					g.drawString("Parameter",105,46);
					g.drawLine(0,52,425,52);
				}
				
				if (num_details>1) 
				{
					g.drawString("Description",105,68);
					g.drawString("Parameter",105,90);
					g.drawLine(0,96,425,96);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 2:",0,68);
					g.drawString("Description",105,68);
					g.drawString("Parameter",105,90);
					g.drawLine(0,96,425,96);
				}

				if (num_details>2) 
				{
					g.drawString("Description",105,112);
					g.drawString("Parameter",105,134);
					g.drawLine(0,140,425,140);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 3:",0,112);
					g.drawString("Description",105,112);
					g.drawString("Parameter",105,134);
					g.drawLine(0,140,425,140);
				}

				if (num_details>3) 
				{
					g.drawString("Description",105,156);
					g.drawString("Parameter",105,178);
					g.drawLine(0,184,425,184);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 4:",0,156);
					g.drawString("Description",105,156);
					g.drawString("Parameter",105,178);
					g.drawLine(0,184,425,184);
				}
		
				if (num_details>4) 
				{
					g.drawString("Description",105,200);
					g.drawString("Parameter",105,222);
					g.drawLine(0,228,425,228);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 5:",0,200);
					g.drawString("Description",105,200);
					g.drawString("Parameter",105,222);
					g.drawLine(0,228,425,228);
				}
			
				if (num_details>5) 
				{
					g.drawString("Description",105,244);
					g.drawString("Parameter",105,266);
					g.drawLine(0,272,425,272);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 6:",0,244);
					g.drawString("Description",105,244);
					g.drawString("Parameter",105,266);
					g.drawLine(0,272,425,272);
				}

				if (num_details>6) 
				{
					g.drawString("Description",105,288);
					g.drawString("Parameter",105,310);
					g.drawLine(0,316,425,316);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 7:",0,288);
					g.drawString("Description",105,288);
					g.drawString("Parameter",105,310);
					g.drawLine(0,316,425,316);
				}

				if (num_details>7) 
				{
					g.drawString("Description",105,332);
					g.drawString("Parameter",105,354);
					g.drawLine(0,360,425,360);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 8:",0,332);
					g.drawString("Description",105,332);
					g.drawString("Parameter",105,354);
					g.drawLine(0,360,425,360);
				}

				if (num_details>8) 
				{
					g.drawString("Description",105,376);
					g.drawString("Parameter",105,398);
					g.drawLine(0,404,425,404);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 9:",0,376);
					g.drawString("Description",105,376);
					g.drawString("Parameter",105,398);
					g.drawLine(0,404,425,404);
				}
				
				if (num_details>9) 
				{
					g.drawString("Description",105,420);
					g.drawString("Parameter",105,442);
					g.drawLine(0,448,425,448);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 10:",0,420);
					g.drawString("Description",105,420);
					g.drawString("Parameter",105,442);
					g.drawLine(0,448,425,448);
				}
		
				if (num_details>10) 
				{
					g.drawString("Description",105,464);
					g.drawString("Parameter",105,486);
					g.drawLine(0,492,425,492);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 11:",0,464);
					g.drawString("Description",105,464);
					g.drawString("Parameter",105,486);
					g.drawLine(0,492,425,492);
				}
			
				if (num_details>11) 
				{
					g.drawString("Description",105,508);
					g.drawString("Parameter",105,530);
					g.drawLine(0,536,425,536);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 12:",0,508);
					g.drawString("Description",105,508);
					g.drawString("Parameter",105,530);
					g.drawLine(0,536,425,536);
				}

				if (num_details>12) 
				{
					g.drawString("Description",105,552);
					g.drawString("Parameter",105,574);
					g.drawLine(0,580,425,580);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 13:",0,552);
					g.drawString("Description",105,552);
					g.drawString("Parameter",105,574);
					g.drawLine(0,580,425,580);
				}

				if (num_details>13) 
				{
					g.drawString("Description",105,596);
					g.drawString("Parameter",105,618);
					g.drawLine(0,624,425,624);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 14:",0,596);
					g.drawString("Description",105,596);
					g.drawString("Parameter",105,618);
					g.drawLine(0,624,425,624);
				}

				if (num_details>14) 
				{
					g.drawString("Description",105,640);
					g.drawString("Parameter",105,662);
					g.drawLine(0,668,425,668);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 15:",0,640);
					g.drawString("Description",105,640);
					g.drawString("Parameter",105,662);
					g.drawLine(0,668,425,668);
				}

				if (num_details>15) 
				{
					g.drawString("Description",105,684);
					g.drawString("Parameter",105,706);
					g.drawLine(0,712,425,712);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 16:",0,684);
					g.drawString("Description",105,684);
					g.drawString("Parameter",105,706);
					g.drawLine(0,712,425,712);
				}
				
				if (num_details>16) 
				{
					g.drawString("Description",105,728);
					g.drawString("Parameter",105,750);
					g.drawLine(0,756,425,756);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 17:",0,728);
					g.drawString("Description",105,728);
					g.drawString("Parameter",105,750);
					g.drawLine(0,756,425,756);
				}
		
				if (num_details>17) 
				{
					g.drawString("Description",105,772);
					g.drawString("Parameter",105,794);
					g.drawLine(0,800,425,800);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 18:",0,772);
					g.drawString("Description",105,772);
					g.drawString("Parameter",105,794);
					g.drawLine(0,800,425,800);
				}
		
				if (num_details>18) 
				{
					g.drawString("Description",105,816);
					g.drawString("Parameter",105,838);
					g.drawLine(0,844,425,844);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 19:",0,816);
					g.drawString("Description",105,816);
					g.drawString("Parameter",105,838);
					g.drawLine(0,844,425,844);
				}
			
				if (num_details>19) 
				{
					g.drawString("Description",105,860);
					g.drawString("Parameter",105,882);
				}
				else if (num_details==0)
				{
					g.drawString("Parameter 20:",0,860);
					g.drawString("Description",105,860);
					g.drawString("Parameter",105,882);
				}
			}
			else
			{
				// The report layout draws only a closing double line under the last parameter.
				g.drawLine(0,m_nLastYPos,504,m_nLastYPos);
				g.drawLine(0,m_nLastYPos+2,504,m_nLastYPos+2);
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////

	private void remove_components()

	{
		// Removes each row's components according to standards: choice, value field and Yes/No
		// boxes for table rows, or description and value for free rows. It then clears and hides
		// outerparent's shared labels, choices and text fields, so the next myshow starts from
		// blank slots.
		for (int i=0; i<20; i++)
		{
			if (standards[i])
			{
				remove(allchoice[i]);
				remove(allparms[i]);
				remove(allYes[i]);
				remove(allNo[i]);
			}
			else
			{
				remove(alldescs[i]);
				remove(allparms[i]);
			}
		}

		for (int i=0; i<outerparent.labelDesc.length; i++)
		{
			outerparent.labelDesc[i].setText("");
			outerparent.labelDesc[i].setVisible(false);
		}

		for (int i=0; i<outerparent.choiceDefaults.length; i++)
		{
			// Emptying the choices keeps stale default items from reappearing if a slot is shown
			// again without being replaced.
			outerparent.choiceDefaults[i].removeAll();
			outerparent.choiceDefaults[i].setVisible(false);
		}

		for (int i=0; i<outerparent.textValues.length; i++)
		{
			outerparent.textValues[i].setText("");
			outerparent.textValues[i].setVisible(false);
		}
	}

	/**
	 * Handles OK, Cancel and every Checkbox click. Cancel removes the buttons, clears the panel
	 * and returns to outerparent without writing anything. OK validates the typed values, writes
	 * every row back, saves through jsi and returns.
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Button) {
			if (((String)arg).equals("Cancel")) {
				remove(OK);
				remove(Cancel);
				remove_components();
				outerparent.return_from_params();
			}
			else {
				// Only table rows whose chosen line has 'Y' at column 95 are validated, by type:
				// 'Y' year, 'D' day, 'M' month and 'F' date, each checked through editline. Types
				// 'C', ' ' and 'W', other letters and empty fields pass unchecked. A failure shows
				// the 0-based row number, focuses the field and leaves the panel open; a pass
				// writes the returned text back.
				for (int i=0; i<20; i++) {
					if (standards[i] && paramholder.getItem(allchoice[i].getSelectedIndex()).charAt(95)=='Y') {
						char which = paramholder.getItem(allchoice[i].getSelectedIndex()).charAt(246);
						if (which!='C' && which!=' ' && which!='W') {
							String parm = allparms[i].getText();
							if (!parm.equals("")) {
								if (which=='Y') {
									parm = outerparent.editline.check_year(parm);
									if (parm.equals("")) {
										outerparent.show_message("Parameter "+i+": Invalid year.");
										allparms[i].requestFocus();
										return true;
									}
									else
										allparms[i].setText(parm);
								}
								else if (which=='D') {
									parm = outerparent.editline.check_day(parm);
									if (parm.equals("")) {
										outerparent.show_message("Parameter "+i+": Invalid day.");
										allparms[i].requestFocus();
										return true;
									}
									else
										allparms[i].setText(parm);
								}
								else if (which=='M') {
									parm = outerparent.editline.check_month(parm);
									if (parm.equals("")) {
										outerparent.show_message("Parameter "+i+": Invalid month.");
										allparms[i].requestFocus();
										return true;
									}
									else
										allparms[i].setText(parm);
								}
								else if (which=='F') {
									// The date goes through check_date, get_verbose_date and
									// check_date again; only the final check decides failure, and
									// its result is what goes into the field.
									parm = outerparent.editline.check_date(parm);
									parm = outerparent.editline.get_verbose_date(parm);
									String toocheck = "";
									toocheck = parm;
									parm = outerparent.editline.check_date(toocheck);
									if (parm.equals("")) {
										outerparent.show_message("Parameter "+i+": Invalid date.");
										allparms[i].requestFocus();
										return true;
									}
									else
										allparms[i].setText(parm);
								}
							}
						}
					}
				}
				// The buttons are removed only after every row has passed, so a failed check
				// leaves the panel usable.
				remove(OK);
				remove(Cancel);
				// A report file's parameters are shown instead of the standard rows, which then
				// keep the parameters they had.
				for (int i=0; i<20 && !m_bNewCrystalParams; i++) {
					// A table row is saved as the chosen name through pad_string(…,45), then 'Y',
					// then the chosen line's column-95 flag, then pad_string(…,50); prepare and
					// myshow read this back at column 45. A free row keeps at most 45 characters
					// of its description before pad_string(…,50).
					if (standards[i]) {
						outerparent.descripts[i] = VR.pad_string(allchoice[i].getSelectedItem(),45);
						outerparent.descripts[i] = outerparent.descripts[i]+"Y";
						outerparent.descripts[i] = outerparent.descripts[i]+paramholder.getItem(allchoice[i].getSelectedIndex()).substring(95,96);
						outerparent.descripts[i] = VR.pad_string(outerparent.descripts[i],50);
					}
					else {
						outerparent.descripts[i] = alldescs[i].getText();
						if (outerparent.descripts[i].length()>45)
							outerparent.descripts[i] = outerparent.descripts[i].substring(0,45);
						outerparent.descripts[i] = VR.pad_string(outerparent.descripts[i],50);
					}
					// Yes/No rows store "Y" or "N" through pad_string(…,50); other rows store the
					// field text cut to 50 characters.
					if (standards[i] && paramholder.getItem(allchoice[i].getSelectedIndex()).charAt(246)=='C') {
						if (allYes[i].getState())
							outerparent.parameters[i] = VR.pad_string("Y",50);
						else
							outerparent.parameters[i] = VR.pad_string("N",50);
					}
					else {
						outerparent.parameters[i] = allparms[i].getText();
						if (outerparent.parameters[i].length()>50)
							outerparent.parameters[i] = outerparent.parameters[i].substring(0,50);
					}
				}
				// The standard rows are saved only in the standard layout, matching the loop
				// above.
				if (!m_bNewCrystalParams)
					outerparent.jsi.set_params();

				// set crystal params only when the report has any
				if (outerparent.listCrystalParams.getItemCount() > 0)
					outerparent.jsi.set_crystal_params();

				// The shared components are cleared only after both saves have run.
				remove_components();
				outerparent.return_from_params();
			}
		}
		else if (evt.target instanceof Checkbox) {
			for (int i=0; i<20; i++) {
				if (allchecks[i].getState() && !standards[i]) {
					standards[i]=true;
					remove(alldescs[i]);
					allchoice[i] = new ParamChoice(i);
					allchoice[i].setVisible(false);
					for (int j=0; j<paramholder.getItemCount(); j++) {
						allchoice[i].add(paramholder.getItem(j).substring(0,45).trim());
					}
					addPosition(allchoice[i],175,10+i*44,250,20);
					allchoice[i].setVisible(true);
					if (paramholder.getItem(0).charAt(246)=='C') {
						remove(allparms[i]);
						addPosition(allYes[i],175,32+i*44,50,20);
						addPosition(allNo[i],225,32+i*44,50,20);
						if (paramholder.getItem(0).substring(45,95).trim().equals("Y"))
							allYes[i].setState(true);
						else
							allNo[i].setState(true);
						if (paramholder.getItem(0).charAt(95)=='N') {
							allYes[i].setEnabled(false);
							allNo[i].setEnabled(false);
						}
						else {
							allYes[i].setEnabled(true);
							allNo[i].setEnabled(true);
						}
					}
					else {
						allparms[i].setText(paramholder.getItem(0).substring(45,95).trim());
						if (paramholder.getItem(0).charAt(95)=='N')
							allparms[i].setEnabled(false);
					}
				}
				else if (!allchecks[i].getState() && standards[i]) {
					// Unticking restores the free description field; a Yes/No row gets its text
					// field back with its previous text, and the field is re-enabled.
					standards[i] = false;
					if (paramholder.getItem(allchoice[i].getSelectedIndex()).charAt(246)=='C') {
						remove(allYes[i]);
						remove(allNo[i]);
						String temp = allparms[i].getText();
						allparms[i].setText("");
						addPosition(allparms[i],175,32+i*44,250,20);
						allparms[i].setText(temp);
					}
					remove(allchoice[i]);
					String temp = alldescs[i].getText();
					alldescs[i].setText("");
					addPosition(alldescs[i],175,10+i*44,250,20);
					alldescs[i].setText(temp);
					allparms[i].setEnabled(true);		
				}
			}
		}

	// Returns true for every event, marking it handled.
	return true;
	}

	/**
	 * A Choice bound to one row (which) that calls modifyScreen when the user picks a different
	 * table line, either through an item event or through a key that moved the selection.
	 */
	class ParamChoice extends CustomChoice implements KeyListener, ItemListener {

		private int itemPosition = 0;
		private int which=0;

		public ParamChoice(int tempwhich) {
			which=tempwhich;
			addItemListener(this);
			addKeyListener(this);
		}

		public void keyPressed(KeyEvent e) {
				
			int iVal = e.getKeyCode();

			// For key codes in the two tested ranges, modifyScreen runs only when the selected
			// index differs from the one recorded at the last such key, so repeated keys on the
			// same item do nothing.
			if ((iVal>=65 && iVal<=90) || (iVal>=97 && iVal<=122))
			{	
				ParamChoice choiceevent = (ParamChoice)e.getSource();

				if(itemPosition != choiceevent.getSelectedIndex()) {
					modifyScreen(which);
					itemPosition = choiceevent.getSelectedIndex();
				}
			}
		}
		
		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED events rebuild the row, so deselection notices are ignored.
			if(e.getStateChange() == ItemEvent.SELECTED) {
				modifyScreen(which);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	private void get_params() {
		// Clears paramholder, then reads the parameter table line by line from the server script
		// under basepos, adding one item per line. A URL, connect, open or read failure shows a
		// message and returns with whatever lines were already added. A line beginning "Error:" is
		// shown and stops the read.
		paramholder.removeAll();

		outerparent.show_message("Reading parameter table");

		String place = basepos+"../../scripts/mill/vrisapi.dll?ReadParameters";
		URL url=null;

		try {
			url=new URL(place);
		} catch (MalformedURLException mue) {
			outerparent.show_message("URL Error: "+mue);
			return;
		}
		URLConnection urlconn;
		try {
			urlconn = url.openConnection();
		} catch (IOException ioe) {
			outerparent.show_message("Connection Error: "+ioe);
			return;
		}
		// Caching is turned off so each prepare receives the current table.
		urlconn.setUseCaches(false);

		BufferedReader in = null;

		try {
			in = new BufferedReader(new InputStreamReader(urlconn.getInputStream()));
		} catch (IOException ioe) {
			outerparent.show_message("Open Error 22: "+ioe);
			return;
		}
		String line;

		while (true) {
			try {
				line = in.readLine();
			} catch (IOException ioe) {
				outerparent.show_message("Read Error 21: "+ioe);
				return;
			}
			if (line==null)
				break;
			else {
				if (line.substring(0,6).equals("Error:")) {
					outerparent.show_message(line);
					return;
				}
				else {
					paramholder.add(line);
				}
			}
		}
		return;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	public int GetSubDirectory()
	{
		// Maps the report path in header 0, columns 35–109 lower-cased, to the Category number
		// sent by get_crystal_params. The first folder name matched in the order tested wins, and
		// 7 is returned when none match. Example: a path containing "\Daily\" contains "\daily"
		// and gives 2.
		int nSubDir = 0;
		String strTemp = "";

		strTemp = outerparent.jsi.headers[0].substring(35, 110).toLowerCase();

		if (strTemp.indexOf("\\bio") > -1)
			nSubDir = 0;
		else if (strTemp.indexOf("\\compare") > -1)
			nSubDir = 1;
		else if (strTemp.indexOf("\\daily") > -1)
			nSubDir = 2;
		else if (strTemp.indexOf("\\financial") > -1)
			nSubDir = 3;
		else if (strTemp.indexOf("\\mailing") > -1)
			nSubDir = 4;
		else if (strTemp.indexOf("\\membership") > -1)
			nSubDir = 5;
		else if (strTemp.indexOf("\\pledge") > -1)
			nSubDir = 6;
		else
			nSubDir = 7; // other.
		
		return nSubDir;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	private boolean checkParameterName(String pStrParameterName)
	{
		
		// Returns true only when the line has both "{?" and "}" and the lower-cased, trimmed name
		// between them is not reserved. Reserved means the five exact names, names longer than 9
		// starting "parameter", names longer than 11 starting "total_title", and "landscape".
		// Example: "{?Region}" gives true and "{?Parameter3}" gives false, but "{?parameter}"
		// (exactly 9 characters) passes.
		boolean bFound = false;
		int		nStartingIdentifierPos = 0, nEndingIdentifierPos = 0;
		String	strParameterName = "";

		nStartingIdentifierPos	= pStrParameterName.indexOf("{?");
		nEndingIdentifierPos	= pStrParameterName.indexOf("}");
		
		if ((nStartingIdentifierPos != -1) && (nEndingIdentifierPos != -1)) {
			strParameterName = pStrParameterName.substring(nStartingIdentifierPos+2, nEndingIdentifierPos).toLowerCase().trim();
			
			// actual compares
			if (strParameterName.compareTo("reporttitle") == 0) return false;
			if (strParameterName.compareTo("institutionname") == 0) return false;
			if (strParameterName.compareTo("mill_internet_path") == 0) return false;
			if (strParameterName.compareTo("institution") == 0) return false;
			if (strParameterName.compareTo("accountmethod") == 0) return false;
			if (strParameterName.length() > 9)
				if (strParameterName.substring(0,9).compareTo("parameter") == 0) return false;
			if (strParameterName.length() > 11)
				if (strParameterName.substring(0,11).compareTo("total_title") == 0) return false;
			if (strParameterName.compareTo("landscape") == 0) return false;

			bFound = true;  // none of the reserved names matched
		}

		return bFound;
	}
	/////////////////////////////////////////////////////////////////////////////////////
	public void get_crystal_params(int piCrystalParametersDialog)
	{
		// Rebuilds outerparent.listCrystalParams and listCrystalParamDefaults from the server. The
		// request carries the user id, the selected report name through go_tilde,
		// GetSubDirectory's category, and header 0 columns 34–108.
		outerparent.listCrystalParams.removeAll();
		outerparent.listCrystalParamDefaults.removeAll();

		outerparent.show_message("Reading Crystal Report...Please Wait."); 

		// Spaces in the path become '~' so the query string carries no spaces.
		String reportTemp = outerparent.jsi.headers[0].substring(34,109).trim().replace(' ', '~');

		// Stops paint from drawing while the read is in progress; it is turned back on at the
		// normal end.
		m_bRepaint = false;

		String place = basepos+"../../scripts/mill/millsys.dll?GetCrystalData?" + 
			"Login=" + outerparent.user_id + 
			"&Report=" + outerparent.go_tilde((outerparent.option_area.reports.getSelectedItem()).trim()) + 
			"&Category=" + GetSubDirectory() +
			"&Type=0" + "&Path=" + reportTemp;
		
		int linecode = 1;
		URL url=null;

		try {
			url=new URL(place);
		} catch (MalformedURLException mue) {
			outerparent.show_message("URL Error: "+mue);
			return;
		}
		URLConnection urlconn;
		try {
			urlconn = url.openConnection();
		} catch (IOException ioe) {
			outerparent.show_message("Connection Error: "+ioe);
			return;
		}
		urlconn.setUseCaches(false);

		BufferedReader in = null;

		try {
			in = new BufferedReader(new InputStreamReader(urlconn.getInputStream()));
		} catch (IOException ioe) {
			outerparent.show_message("Open Error 23: "+ioe);
			return;
		}
		String line;

		while (true) {
			try {
				line = in.readLine();
			} catch (IOException ioe) {
				outerparent.show_message("Read Error 22: " + ioe);
				return;
			}
			if (line==null)
				break;
			else {
				if (line.length()>5 && line.substring(0,6).equals("Error:")) {
					outerparent.show_message(line);
					return;
				}
				else {
					switch (linecode) {
						case 1:
							// Only names accepted by checkParameterName are kept. The line after
							// an accepted name is read as its possible defaults line.
							if (checkParameterName(line)) {
								outerparent.listCrystalParams.add(line);

								// read Defaults (if any) if the next line starts with "defxxx"
								try {
									// The mark lets a line that is not a defaults line be pushed
									// back with reset, so the loop reads it as the next name; the
									// 65536 limit bounds that one line.
									in.mark(65536);
									line = in.readLine();
								} catch (IOException ioe) {
									outerparent.show_message("Read Error 23: " + ioe);
									return;
								}
									// A defaults line starts with "defxxx" and is longer than 6
									// characters; the prefix is dropped.
									if (line!=null && line.length()>6 && line.substring(0,6).compareTo("defxxx")==0) {
										// Determine if the incoming parameter defaults have separator defined already?
										int nSeparatorCount = 0;
						
										for (int i = 0; i < line.length(); i++)  if (line.charAt(i) == '\t') nSeparatorCount++;

										// With exactly one tab, the value is cut at the first
										// control character after the prefix: "defxxx10\t" yields
										// "10", which CountDefaultParams then sees as 0 tabs,
										// giving a text field. With more tabs the whole remainder
										// is kept, so "defxxxLow\tHigh\t" yields a two-item
										// Choice.
										if (nSeparatorCount == 1) {
											int nActualCount = 6;
											boolean bStop = false;
											
											while (!bStop) {
												if ((line.charAt(nActualCount) < 32) || (nActualCount >= line.length())) bStop = true;
												else
													nActualCount++;
											}
										
											line = line.substring(6, nActualCount);
										}
										else
											line = line.substring(6, line.length());
											
										// listCrystalParamDefaults is read by the same index as
										// listCrystalParams, so one entry is added per accepted
										// parameter. The entry is " " when no defaults line
										// follows, and a line that is not one is read again.
										outerparent.listCrystalParamDefaults.add(line);
									}
									else {
										outerparent.listCrystalParamDefaults.add(" ");
										try {
											if (line != null) in.reset();
										} catch (IOException ioe) {
											outerparent.show_message("Read Error 23: " + ioe);
											return;
										}
									}
							}
							break;
						default:
							break;
					}
				}
			}
		}
	
		// Reached only after the whole response has been read.
		m_bRepaint = true;
		outerparent.show_message("");
		return;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	public void modifyScreen(int which)
	{
		// Rebuilds row which's value controls for the table line now selected in its choice, using
		// the same index into paramholder. Type 'C' swaps the text field for Yes/No boxes set from
		// columns 45–94 ('Y' selects Yes). Other types show the text field filled with that value.
		// Column 95 'N' disables the controls; anything else enables them.
		int itemPosition = allchoice[which].getSelectedIndex();

		if (paramholder.getItem(itemPosition).charAt(246)=='C') {
			// Container.remove ignores a component that is not in this panel, so the swap works
			// whichever controls were showing before.
			remove(allparms[which]);
			addPosition(allYes[which],175,32+which*44,50,20);
			addPosition(allNo[which],225,32+which*44,50,20);
			if (paramholder.getItem(itemPosition).substring(45,95).trim().equals("Y"))
				allYes[which].setState(true);
			else
				allNo[which].setState(true);
			if (paramholder.getItem(itemPosition).charAt(95)=='N') {
				allYes[which].setEnabled(false);
				allNo[which].setEnabled(false);
			}
			else {
				allYes[which].setEnabled(true);
				allNo[which].setEnabled(true);
			}
		}
		else {
			remove(allYes[which]);
			remove(allNo[which]);
			addPosition(allparms[which],175,32+which*44,250,20);
			allparms[which].setText(paramholder.getItem(itemPosition).substring(45,95).trim());
			if (paramholder.getItem(itemPosition).charAt(95)=='N') 
				allparms[which].setEnabled(false);
			else
				allparms[which].setEnabled(true);
		}
	}
}
