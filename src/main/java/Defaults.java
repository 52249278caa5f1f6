/*
 * Edits a user's reporting defaults, which VR keeps as one fixed-position character string in
 * user_report_options. myshow loads the name-type and address-type lookup tables from the server
 * when VR is not in event mode. It then turns the characters at fixed offsets into checkbox, list
 * and text states, and places each control at absolute coordinates that paint's labels and rules
 * line up with. itemStateChanged rebuilds the export format list when the output list moves
 * between Crystal/Utilities and Brio. action handles OK and Cancel: OK writes every control back
 * to its offset and sends the string to the server, then either button tears the controls down and
 * returns to VR.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class Defaults extends BPanel implements ItemListener
{
    private static final long
		serialVersionUID = 7707567024279734814L;
	/**
	 * Owning VR; holds the options string, institution, user id, event-mode flag and clipboard
	 * controls that this panel reads and updates.
	 */
	VR outerparent;
    /**
     * Base URL that the lookup requests in getNameTableValues and getAddressTypes are appended to.
     */
    String basepos;
    Button OK = new Button("OK"),Cancel = new Button("Cancel");
    /**
     * Set non-editable and hidden in myshow; it only carries institution through to action, which
     * writes its trimmed text back.
     */
    TextField Institute = new TextField("");
    /**
     * Offset 30 of the options string: 'Y' selects Codes, anything else Values; written back as Y
     * or N.
     */
    CheckboxGroup TCodes = new CheckboxGroup();
    Checkbox
    Chk_Values = new Checkbox("Values", TCodes, true),
    Chk_Codes = new Checkbox("Codes",TCodes,false);
    /**
     * Offset 251: '1' is CSV, '2' Tab Delimited, anything else None; written back as 1, 2 or 0.
     */
    CheckboxGroup Exp_Dest = new CheckboxGroup();
    Checkbox
    Chk_No_Exp = new Checkbox("None", Exp_Dest, true),
    Chk_CSV = new Checkbox("CSV",Exp_Dest,false),
    Chk_Tab = new Checkbox("Tab Delimited",Exp_Dest,false);
    /**
     * Offset 31: 'P' Printer, 'E' Export, 'F' PDF, anything else HTML; written back as P, E, F or
     * S.
     */
    CheckboxGroup Dest = new CheckboxGroup();
    Checkbox
    Chk_Screen = new Checkbox("HTML", Dest, true),
    Chk_PDF = new Checkbox("PDF",Dest,false),
    Chk_Printer = new Checkbox("Printer", Dest, false),
    Chk_Export = new Checkbox("Export", Dest, false);
    /**
     * Replaced by a new list in myshow and on each output-list change; its selected index is
     * stored as one digit at offset 250, and which format an index means depends on whether the
     * Brio list is built.
     */
    CustomChoice Export_Format;
    /**
     * Offset 32, Y or N.
     */
    CheckboxGroup PrintCrit = new CheckboxGroup();
    Checkbox
    Chk_PCYes = new Checkbox("Yes",PrintCrit,false),
    Chk_PCNo = new Checkbox("No",PrintCrit,true);
    /**
     * Offset 33, Y or N.
     */
    CheckboxGroup SaveExport = new CheckboxGroup();
    Checkbox
    Chk_SEYes = new Checkbox("Yes",SaveExport,false),
    Chk_SENo = new Checkbox("No", SaveExport,true);
    /**
     * Offset 36: 'Y' or '1' reads as Advanced, '2' as Preferred, anything else No; written back
     * only as 1, 2 or 0.
     */
    CheckboxGroup FormName = new CheckboxGroup();
    Checkbox
    Chk_FNYes = new Checkbox("Advanced",FormName, true),
    Chk_FNFast = new Checkbox("Preferred", FormName, false),
    Chk_FNNo = new Checkbox("No",FormName,false);
    /**
     * myshow always sets No here, whatever the options string holds, and action never writes it.
     */
    CheckboxGroup Password = new CheckboxGroup();
    Checkbox
    Chk_PYes = new Checkbox("Yes",Password,false),
    Chk_PNo = new Checkbox("No",Password,true);
    /**
     * Offset 199: 'U' Utilities, 'B' Brio, anything else Crystal; written back as U, B or F.
     */
    CheckboxGroup OutputList = new CheckboxGroup();
    Checkbox
    Chk_Formats = new Checkbox("Crystal",OutputList,true),
    Chk_Brio = new Checkbox("Brio",OutputList,false),
    Chk_Utility = new Checkbox("Utilities",OutputList,false);
     /**
      * Offset 52: '1' Cash, '2' Asset, anything else Net Present Value, which is written back as
      * 3.
      */
     CheckboxGroup AcctMethod = new CheckboxGroup();
    Checkbox
    Chk_Cash = new Checkbox("Cash",AcctMethod,true),
    Chk_Asset = new Checkbox("Asset",AcctMethod,false),
    Chk_NPV = new Checkbox("Net Present Value",AcctMethod,false);
    /**
     * Offset 37, Y or N; salutname holds the name type code stored at offsets 38 to 43.
     */
    Checkbox Salut = new Checkbox("Include Salutation");
    CustomChoice salutname;
    /**
     * Hidden list of name type codes kept parallel to salutname and formsort: entry 0 is six
     * spaces, paired with " (first found)", so a selected index reads its code straight from here.
     */
    List codes = new List(6,false);
    /**
     * Offset 55: '0' Selected, '1' Preferred, anything else None, which is written back as 2.
     */
    CheckboxGroup Address = new CheckboxGroup();
    Checkbox
    Chk_Selected = new Checkbox("Selected",Address,true),
    Chk_Preferred = new Checkbox("Preferred",Address,false),
    Chk_NoAddr = new Checkbox("None",Address,false);
    /**
     * Offset 70, Y or N.
     */
    CheckboxGroup Spouses = new CheckboxGroup();
    Checkbox
    Chk_RSYes = new Checkbox("Yes",Spouses,false),
    Chk_RSNo = new Checkbox("No",Spouses,true);
    /**
     * homeaddr and busaddr hold address type codes at offsets 56 to 61 and 62 to 67, taken from
     * bcodes; formsort holds a name type code at 44 to 49, taken from codes.
     */
    CustomChoice homeaddr,busaddr,formsort;
    /**
     * Address type codes parallel to homeaddr and busaddr; unlike codes it has no leading blank
     * entry.
     */
    List bcodes = new List(6,false);
    /**
     * Offset 54, Y or N.
     */
    CheckboxGroup RemDups = new CheckboxGroup();
    Checkbox
    Chk_RDYes =  new Checkbox("Yes",RemDups,true),
    Chk_RDNo = new Checkbox("No",RemDups,false);
    /**
     * Offset 51, Y or N.
     */
    CheckboxGroup Deceased = new CheckboxGroup();
    Checkbox
    Chk_IDYes = new Checkbox("Yes",Deceased,true),
    Chk_IDNo = new Checkbox("No",Deceased,false);
    /**
     * Offset 53: '1' Do not combine, '2' Both, anything else Either; written back as 1, 2 or 3.
     */
    CheckboxGroup SpName = new CheckboxGroup();
    Checkbox
    Chk_NoCombine = new Checkbox("Do not combine", SpName, true),
    Chk_Both = new Checkbox("Combine if both selected", SpName, false),
    Chk_Either = new Checkbox("Combine if either selected", SpName, false);
    /**
     * Report path at offsets 71 to 198; export_path is at 252 to 379 and command_line at 200 to
     * 249.
     */
    TextField rpt_path = new TextField("");
    TextField export_path = new TextField(128);
    TextField command_line = new TextField(50);
    /**
     * Offset 380, Y or N, which also drives VR's clipboard controls.
     */
    CheckboxGroup ShowCopyPaste = new CheckboxGroup();
    Checkbox
    Chk_Paste_Yes = new Checkbox("Yes",ShowCopyPaste,true),
    Chk_Paste_No = new Checkbox("No",ShowCopyPaste,false);
    /**
     * Offset 441, Y or N, the last character action writes.
     */
    Checkbox cbNewOCD = new Checkbox("Limit Password Decryption to New Online Constituent Users Only");
    CustomChoice cbQueues;
    CustomChoice cbPrinters;
    /**
     * Filled by getTableNumber with the last line of its response; m_csLookupTable is set before
     * each table lookup and sent lowercased by getTableNumber.
     */
    String m_csFieldNumber = "";
    String m_csLookupTable = "";
    /**
     * Records which Export_Format list is built: true for the seven-entry Brio list, false for the
     * eight-entry one. itemStateChanged uses it to tell whether a selected index still means the
     * same format.
     */
    boolean useBrio = false;

    /**
     * A null layout, because every control is placed with addPosition at fixed coordinates.
     */
    Defaults(VR they,String path)
    {
        outerparent = they;
        basepos = path;
        setLayout(null);
    }

    /**
     * Selects in possible the address type whose code sits at numm to numm+5, or the first entry
     * if none matches. Index i of possible and of bcodes name the same type, because
     * getAddressTypes adds to both in the same order. Example: with bcodes A, B, C and "B     "
     * stored, the trimmed "B" matches index 1.
     */
    private void set_address(int numm,CustomChoice possible)
    {
        String value=outerparent.user_report_options.substring(numm,numm+6);
        // With no address types loaded, it returns before selecting anything.
        if((bcodes.getItemCount())==0)return;
        // Default taken when the stored code matches no entry.
        possible.select((0));
        {
            for(int i=0 ; i<bcodes.getItemCount() ; i++)
            {
                if(value.trim().equals(bcodes.getItem((i)).trim()))
                {
                    possible.select(((i)));
                    return;
                }
            }
        }
    }

    /**
     * Must run after the options string is filled, since it reads up to offset 441. The lookup
     * tables are loaded first because the name and address selections below match against codes
     * and bcodes. In event mode the name, address, accounting and several other controls are
     * neither loaded nor placed, and the later rows move up.
     */
    public void myshow()
    {
    	// Subtracted from every vertical position; paint and itemStateChanged use the same 40, so
    	// changing one value moves controls away from their labels.
    	int y_offset = 40;
        if(!outerparent.doing_event){
        	getNameTableValues();
        	getAddressTypes();
        }
        Institute.setText((outerparent.institution));
        Institute.setEditable(false);
        Institute.setVisible((false));
        // A fresh list on each call, filled to match offset 199 before the stored index at offset
        // 250 is applied.
        Export_Format = new CustomChoice();
        
        // Offset 199 'B' means Brio. That list drops "Excel Record Format" and "Word - Editable
        // (RTF)" and ends with "None", as itemStateChanged builds it, which shifts the positions
        // stored at offset 250.
        if(outerparent.user_report_options.charAt((199))!='B')
        	Export_Format.add("Word (RTF)");
        else
        	Export_Format.add("Word for Windows");
        
        Export_Format.add("Excel");
        
        if(outerparent.user_report_options.charAt((199))!='B')
        	Export_Format.add("Excel Record Format");
        Export_Format.add("Tab Delimited");
        Export_Format.add("Comma Delimited");
        Export_Format.add("ASCII Text");
        Export_Format.add("PDF Output");
        if(outerparent.user_report_options.charAt((199))!='B')
        	Export_Format.add("Word - Editable (RTF)");
        else
        	Export_Format.add("None");
        
        // The report path fills offsets 71 to 198, trimmed for display.
        rpt_path.setText((outerparent.user_report_options.substring(71,199).trim()));
       if(outerparent.user_report_options.charAt((30))=='Y')
            Chk_Codes.setState(true);
        else
            Chk_Values.setState(true);
       if(outerparent.user_report_options.charAt((251))=='1')
            Chk_CSV.setState(true);
        else if(outerparent.user_report_options.charAt((251))=='2')
            Chk_Tab.setState(true);
        else
            Chk_No_Exp.setState(true);
        if(outerparent.user_report_options.charAt((31))=='P')
            Chk_Printer.setState(true);
        else if(outerparent.user_report_options.charAt((31))=='E')
            Chk_Export.setState(true);
        else if(outerparent.user_report_options.charAt((31))=='F')
        	Chk_PDF.setState(true);
        else
            Chk_Screen.setState(true);
        if(outerparent.user_report_options.charAt((32))=='Y')
            Chk_PCYes.setState(true);
        else
            Chk_PCNo.setState(true);
        if(outerparent.user_report_options.charAt((33))=='Y')
            Chk_SEYes.setState(true);
        else
           Chk_SENo.setState(true);
        // Both 'Y' and '1' mean Advanced, so a stored 'Y' is still read correctly; action always
        // writes the digit.
        if(outerparent.user_report_options.charAt((36))=='Y'||outerparent.user_report_options.charAt((36))=='1')
            Chk_FNYes.setState(true);
        else if(outerparent.user_report_options.charAt((36))=='2')
            Chk_FNFast.setState(true);
        else
            Chk_FNNo.setState(true);
        Chk_PNo.setState(true);
        if(outerparent.user_report_options.charAt((52))=='1')
            Chk_Cash.setState(true);
        else if(outerparent.user_report_options.charAt((52))=='2')
            Chk_Asset.setState(true);
        else
            Chk_NPV.setState(true);
        if(outerparent.user_report_options.charAt((37))=='Y')
            Salut.setState(true);
        else
            Salut.setState(false);
        // Selects the saved salutation and sort name types by comparing trimmed codes. A blank
        // stored code trims to "" and matches entry 0 first, which selects " (first found)". With
        // no match, the select(0) done in getNameTableValues stays.
        if(!outerparent.doing_event)
        {
            String value=outerparent.user_report_options.substring(38,44);
            for(int i=0 ; i<codes.getItemCount() ; i++)
            {
                if(value.trim().equals(codes.getItem((i)).trim()))
                {
                    salutname.select(((i)));
                    break;
                }	
            }
            value=outerparent.user_report_options.substring(44,50);
            for(int i=0 ; i<codes.getItemCount() ; i++)
            {
                if(value.trim().equals(codes.getItem((i)).trim()))
                {
                    formsort.select(((i)));
                    break;
                }
            }
        }
        if(outerparent.user_report_options.charAt((51))=='Y')
            Chk_IDYes.setState(true);
        else
            Chk_IDNo.setState(true);
      // set preference for combining spouses
        if(outerparent.user_report_options.charAt((53))=='1') {
            Chk_NoCombine.setState(true);
        } else {
            if(outerparent.user_report_options.charAt((53))=='2') {
                Chk_Both.setState(true);
            } else {
                Chk_Either.setState(true);
            }
        }
        if(outerparent.user_report_options.charAt((54))=='Y')
            Chk_RDYes.setState(true);
        else
            Chk_RDNo.setState(true);
        if(outerparent.user_report_options.charAt((55))=='0')
            Chk_Selected.setState(true);
        else if(outerparent.user_report_options.charAt((55))=='1')
            Chk_Preferred.setState(true);
        else
            Chk_NoAddr.setState(true);
        if(outerparent.user_report_options.charAt((70))=='Y')
            Chk_RSYes.setState(true);
        else
            Chk_RSNo.setState(true);
        // Only in full mode, since homeaddr and busaddr exist only after getAddressTypes has run.
        if(!outerparent.doing_event)
        {
            set_address((56),homeaddr);
            set_address((62),busaddr);
        }
        
        // useBrio is set here because the format index check below depends on which list was
        // built.
        if(outerparent.user_report_options.charAt((199))=='U'){
        	Chk_Utility.setState(true);
        	useBrio = false;
        } else if(outerparent.user_report_options.charAt((199))=='B'){
        	Chk_Brio.setState(true);
        	useBrio = true;
        } else{
        	Chk_Formats.setState(true);
        	useBrio = false;
        }
        command_line.setText((outerparent.user_report_options.substring(200,250).trim()));
       // A non-digit at offset 250 leaves the list on its first entry. Indices past the built list
       // are reset to 0: a stored '8' always is, and a '7' is when the Brio list (indices 0 to 6)
       // is built.
       if(Character.isDigit(outerparent.user_report_options.charAt((250))))
        {
        	int i = Integer.parseInt(outerparent.user_report_options.charAt((250))+"");
        	
        	//Prevent user from selecting invalid Brio format options
        	if(i > 7) i = 0;
        	else if(i > 6 && useBrio) i = 0;
        	
            Export_Format.select((i));
        }
       export_path.setText((outerparent.user_report_options.substring(252,380).trim()));
       // In event mode a 'Y' does not set VR's m_bAllowCopyPaste, but an 'N' clears it in either
       // mode.
       if(outerparent.user_report_options.charAt((380))=='Y')
       {
            Chk_Paste_Yes.setState(true);
            if(!outerparent.doing_event)
            	outerparent.m_bAllowCopyPaste = true;
       }
        else
        {
            Chk_Paste_No.setState(true);
            outerparent.m_bAllowCopyPaste = false;
        }
       
       if(outerparent.user_report_options.charAt((441))=='Y')
       {
            cbNewOCD.setState(true);
       }
       
        // Rows are 49 pixels apart, each placed a few pixels below the section label paint draws
        // for it.
        addPosition(Chk_Values,20,85-y_offset,100,20);
        addPosition(Chk_Codes,125,85-y_offset,100,20);
        addPosition(Chk_No_Exp,20,134-y_offset,80,20);
        addPosition(Chk_CSV,110,134-y_offset,80,20);
        addPosition(Chk_Tab,200,134-y_offset,100,20);
        addPosition(Chk_Screen,20,183-y_offset,80,20);
        addPosition(Chk_PDF,110,183-y_offset,80,20);
        addPosition(Chk_Printer,200,183-y_offset,80,20);
        addPosition(Chk_Export,380,183-y_offset,80,20);
        addPosition(Export_Format,20,234-y_offset,200,20);
        addPosition(Chk_PCYes,20,286-y_offset,100,20);
        addPosition(Chk_PCNo,125,286-y_offset,100,20);
        addPosition(Chk_SEYes,20,335-y_offset,100,20);
        addPosition(Chk_SENo,125,335-y_offset,100,20);
        addPosition(Chk_FNYes,20,384-y_offset,100,20);
        addPosition(Chk_FNFast,125,384-y_offset,100,20);
        addPosition(Chk_FNNo,245,384-y_offset,100,20);
        addPosition(Chk_Formats,20,433-y_offset,100,20);
        addPosition(Chk_Brio,125,433-y_offset,100,20);
        addPosition(Chk_Utility,230,433-y_offset,110,20);
        // Only the three output-list boxes have listeners; changing them rebuilds Export_Format in
        // itemStateChanged.
        Chk_Formats.addItemListener(this);
        Chk_Brio.addItemListener(this);
        Chk_Utility.addItemListener(this);
        // In full mode the accounting, name and address rows come next; in event mode Remove
        // Duplicates takes the Accounting Method row at 482, matching paint.
        if(!outerparent.doing_event)
        {
            addPosition(Chk_Cash,20,482-y_offset,100,20);
            addPosition(Chk_Asset,125,482-y_offset,100,20);
            addPosition(Chk_NPV,230,482-y_offset,120,20);
            addPosition(Salut,0,512-y_offset,120,20);
            addPosition(salutname,185,531-y_offset,200,20);
            salutname.setVisible(true);
            addPosition(Chk_NoAddr,20,583-y_offset,100,20);
            addPosition(Chk_Preferred,125,583-y_offset,100,20);
            addPosition(Chk_Selected,230,583-y_offset,100,20);
            addPosition(Chk_RSYes,20,632-y_offset,100,20);
            addPosition(Chk_RSNo,125,632-y_offset,100,20);
            addPosition(homeaddr,185,677-y_offset,200,20);
            homeaddr.setVisible(true);
            addPosition(busaddr,185,698-y_offset,200,20);
            busaddr.setVisible(true);
            addPosition(formsort,185,719-y_offset,200,20);
            formsort.setVisible(true);
            addPosition(Chk_RDYes,20,775-y_offset,100,20);
            addPosition(Chk_RDNo,125,775-y_offset,100,20);
        }
        else
        {
            addPosition(Chk_RDYes,20,482-y_offset,100,20);
            addPosition(Chk_RDNo,125,482-y_offset,100,20);
        }
        if(!outerparent.doing_event)
        {
            addPosition(Chk_IDYes,20,824-y_offset,100,20);
            addPosition(Chk_IDNo,125,824-y_offset,100,20);
            addPosition(Chk_NoCombine,20,873-y_offset,110,20);
            addPosition(Chk_Both,170,873-y_offset,160,20);
            addPosition(Chk_Either,340,873-y_offset,170,20);
            addPosition(rpt_path,20,923-y_offset,200,20);
            addPosition(export_path,20,972-y_offset,200,20);
            addPosition(command_line,20,1021-y_offset,200,20);
            addPosition(Chk_Paste_Yes,20,1070-y_offset,100,20);
            addPosition(Chk_Paste_No,125,1070-y_offset,100,20);
            // One 49-pixel row below the clipboard choice, under the Ecommerce Password label.
            addPosition(cbNewOCD,20,(1070+49)-y_offset,400,20);
        }
        else
        {
            addPosition(rpt_path,20,536-y_offset,200,20);
            addPosition(export_path,20,585-y_offset,200,20);
            addPosition(command_line,20,634-y_offset,200,20);
            addPosition(Chk_Paste_Yes,20,683-y_offset,100,20);
            addPosition(Chk_Paste_No,125,683-y_offset,100,20);	    
        }
        // OK and Cancel sit at the top right with no offset; action removes them separately from
        // remove_components.
        addPosition(OK,430,10,75,21);
        addPosition(Cancel,430,34,75,21);
        Chk_Values.requestFocus();
    }

    /**
     * Draws section labels and separator rules at the same offset-adjusted positions myshow uses,
     * and draws nothing until VR reports everything loaded. Full and event modes draw different
     * sections, with the closing double rule at 1108 or 672 after the offset.
     */
    public void paint(Graphics g)
    {
    	int y_offset = 40;
        if(!outerparent.m_fAllLoaded)return;
        g.drawLine(0,0,504,0);
        g.drawLine(0,2,504,2);
        if(!outerparent.doing_event)
        {
            g.drawLine(0,1148-y_offset,504,1148-y_offset);
            g.drawLine(0,1150-y_offset,504,1150-y_offset);
        }
        else
        {
            g.drawLine(0,712-y_offset,504,712-y_offset);
            g.drawLine(0,714-y_offset,504,714-y_offset);
        }
        // Each label is drawn about five pixels above its controls' top edge, with a rule about 29
        // pixels below the label.
        g.drawString("Tables",0,80-y_offset);
        g.drawLine(0,109-y_offset,504,109-y_offset);
        g.drawString("Export option when no Crystal format is specified",0,129-y_offset);
        g.drawLine(0,158-y_offset,504,158-y_offset);
        g.drawString("Destination associated with the selection of a Crystal or Brio format",0,178-y_offset);
        g.drawLine(0,207-y_offset,504,207-y_offset);
        
        g.drawString("File format of data (when Crystal or Brio export is selected)",0,227-y_offset);
        
        g.drawLine(0,261-y_offset,504,261-y_offset);
        g.drawString("Print Criteria",0,281-y_offset);
        g.drawLine(0,310-y_offset,504,310-y_offset);
        g.drawString("Save Worktable",0,330-y_offset);
        g.drawLine(0,359-y_offset,504,359-y_offset);
        g.drawString("Format Names",0,379-y_offset);
        g.drawLine(0,408-y_offset,504,408-y_offset);
        g.drawString("Output List",0,428-y_offset);
        g.drawLine(0,457-y_offset,504,457-y_offset);
        if(!outerparent.doing_event)
        {
            g.drawString("Accounting Method",0,477-y_offset);
            g.drawLine(0,506-y_offset,504,506-y_offset);
            g.drawString("Use this name type if it exists",20,548-y_offset);
            g.drawLine(0,558-y_offset,504,558-y_offset);
            g.drawString("Address",0,578-y_offset);
            g.drawLine(0,607-y_offset,504,607-y_offset);
            g.drawString("Remove Spouses",0,627-y_offset);
            g.drawLine(0,656-y_offset,504,656-y_offset);
            g.drawString("Worktable Options",0,676-y_offset);
            g.drawString("Home address type",20,696-y_offset);
            g.drawString("Business address type",20,717-y_offset);
            g.drawString("Formatted/Sortname type",20,738-y_offset);
            g.drawLine(0,750-y_offset,504,750-y_offset);
            g.drawString("Remove Duplicates",0,770-y_offset);
            g.drawLine(0,799-y_offset,504,799-y_offset);
        }
        else
        {
            g.drawString("Remove Duplicates",0,477-y_offset);
            g.drawLine(0,506-y_offset,504,506-y_offset);
        }
        if(!outerparent.doing_event)
        {
            g.drawString("Include Deceased",0,819-y_offset);
            g.drawLine(0,848-y_offset,504,848-y_offset);
            g.drawString("Spouse Names",0,868-y_offset);
            g.drawLine(0,897-y_offset,504,897-y_offset);
            g.drawString("Report Path",0,917-y_offset);
            g.drawLine(0,949-y_offset,504,949-y_offset);
            g.drawString("Export Path",0,966-y_offset);
            g.drawLine(0,998-y_offset,504,998-y_offset);
            g.drawString("Brio Command Line Arguments",0,1015-y_offset);
            g.drawLine(0,1047-y_offset,504,1047-y_offset);
            g.drawString("Show Clipboard",0,1064-y_offset);
            g.drawLine(0,1096-y_offset,504,1096-y_offset);
            g.drawString("Ecommerce Password",0,1113-y_offset);
        }
        else
        {
            g.drawString("Report Path",0,526-y_offset);
            g.drawLine(0,561-y_offset,504,561-y_offset);
            g.drawString("Export Path",0,577-y_offset);
            g.drawLine(0,610-y_offset,504,610-y_offset);
            g.drawString("Brio Command Line Arguments",0,626-y_offset);
            g.drawLine(0,659-y_offset,504,659-y_offset);
            g.drawString("Show Clipboard",0,675-y_offset);
        }
    }

    /**
     * Takes off every control myshow placed for the current mode, clearing the two path fields
     * first; the event-mode check must match myshow's so that only placed controls are removed.
     */
    private void remove_components()
    {
        remove(Institute);
        remove(Chk_Values);
        remove(Chk_Codes);
        remove(Chk_No_Exp);
        remove(Chk_CSV);
        remove(Chk_Tab);
        remove(Chk_Screen);
        remove(Chk_PDF);
        remove(Chk_Printer);
        remove(Chk_Export);
        remove(Chk_PCYes);
        remove(Chk_PCNo);
        remove(Chk_SEYes);
        remove(Chk_SENo);
        remove(Chk_FNYes);
        remove(Chk_FNFast);
        remove(Chk_FNNo);
        remove(Chk_Formats);
        remove(Chk_Brio);
        remove(Chk_Utility);
        remove(command_line);
        export_path.setText("");
        remove(export_path);
        remove(Export_Format);
        if(!outerparent.doing_event)
        {
            remove(Chk_Cash);
            remove(Chk_Asset);
            remove(Chk_NPV);
            remove(Salut);
            remove(salutname);
            remove(Chk_Selected);
            remove(Chk_Preferred);
            remove(Chk_NoAddr);
            remove(Chk_RSYes);
            remove(Chk_RSNo);
            remove(homeaddr);
            remove(busaddr);
            remove(formsort);
        }
        remove(Chk_RDYes);
        remove(Chk_RDNo);
        if(!outerparent.doing_event)
        {
            remove(Chk_IDYes);
            remove(Chk_IDNo);
            remove(Chk_NoCombine);
            remove(Chk_Both);
            remove(Chk_Either);
        }
        rpt_path.setText("");
        remove(rpt_path);
    }

    /**
     * Only prints the action command; button handling happens in action through the older event
     * model.
     */
    public void actionPerformed(ActionEvent evt)
    {
        String arg = evt.getActionCommand();
        System.out.println(arg);
    }
    
    /**
     * Handles only button events and returns true for every event. Both buttons remove themselves
     * and the other controls and return to VR, but only OK changes the options and institution and
     * sends them to the server.
     */
    public boolean action(Event e,Object arg)
    {
        if(e.target instanceof Button)
        {
            String what = (String)arg;
            remove(OK);
            remove(Cancel);
            if(what.equals("OK"))
            {
                outerparent.institution = Institute.getText().trim();
                // Each single-character setting is spliced in at its offset, so the string's
                // length and the later offsets are unchanged.
                if(Chk_Codes.getState())
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,30)+"Y"+outerparent.user_report_options.substring(31);
                else
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,30)+"N"+outerparent.user_report_options.substring(31);
                
                if(Chk_Screen.getState())
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,31)+"S"+outerparent.user_report_options.substring(32);
                else if(Chk_PDF.getState())
                	outerparent.user_report_options = outerparent.user_report_options.substring(0,31)+"F"+outerparent.user_report_options.substring(32);
                else if(Chk_Export.getState())
                	outerparent.user_report_options = outerparent.user_report_options.substring(0,31)+"E"+outerparent.user_report_options.substring(32);
                else
                	outerparent.user_report_options = outerparent.user_report_options.substring(0,31)+"P"+outerparent.user_report_options.substring(32);
                
                if(Chk_PCYes.getState())
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,32)+"Y"+outerparent.user_report_options.substring(33);
                else
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,32)+"N"+outerparent.user_report_options.substring(33);
                if(Chk_SEYes.getState())
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,33)+"Y"+outerparent.user_report_options.substring(34);
                else
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,33)+"N"+outerparent.user_report_options.substring(34);
                if(Chk_FNYes.getState())
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,36)+"1"+outerparent.user_report_options.substring(37);
                else if(Chk_FNFast.getState())
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,36)+"2"+outerparent.user_report_options.substring(37);
                else
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,36)+"0"+outerparent.user_report_options.substring(37);
                // Offset 50 is always written as 'N', whatever it held.
                outerparent.user_report_options = outerparent.user_report_options.substring(0,50)+"N"+outerparent.user_report_options.substring(51);
                // In event mode these controls were not shown, so offsets 37 to 49, 51, 52 and 53
                // keep their previous characters.
                if(!outerparent.doing_event)
                {
                    if(Chk_Cash.getState())
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,52)+"1"+outerparent.user_report_options.substring(53);
                    else if(Chk_Asset.getState())
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,52)+"2"+outerparent.user_report_options.substring(53);
                    else
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,52)+"3"+outerparent.user_report_options.substring(53);
                    if(Salut.getState())
                       outerparent.user_report_options = outerparent.user_report_options.substring(0,37)+"Y"+outerparent.user_report_options.substring(38);
                    else
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,37)+"N"+outerparent.user_report_options.substring(38);
                    // With nothing selected, six spaces are stored; entry 0 also yields six
                    // spaces, since codes begins with a blank entry.
                    int i=salutname.getSelectedIndex();
                    String value;
                    if(i==-1)
                        value="      ";
                    else
                        value=codes.getItem((i));
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,38)+outerparent.pad_string(value,6)+outerparent.user_report_options.substring(44);
                    i=formsort.getSelectedIndex();
                    if(i==-1)
                        value="      ";
                    else
                        value=codes.getItem((i));
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,44)+outerparent.pad_string(value,6)+outerparent.user_report_options.substring(50);
                    if(Chk_IDYes.getState())
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,51)+"Y"+outerparent.user_report_options.substring(52);
                    else
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,51)+"N"+outerparent.user_report_options.substring(52);
                   // set preference for combining spouses
                    if(Chk_NoCombine.getState()) {
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,53)+"1"+outerparent.user_report_options.substring(54);
                    } else {
                        if(Chk_Both.getState()) {
                            outerparent.user_report_options = outerparent.user_report_options.substring(0,53)+"2"+outerparent.user_report_options.substring(54);
                        } else {
                            outerparent.user_report_options = outerparent.user_report_options.substring(0,53)+"3"+outerparent.user_report_options.substring(54);
                        }
                    }
                }
                if(Chk_RDYes.getState())
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,54)+"Y"+outerparent.user_report_options.substring(55);
                else
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,54)+"N"+outerparent.user_report_options.substring(55);
                // Address settings, again only for controls placed in full mode.
                if(!outerparent.doing_event)
                {
                    if(Chk_Selected.getState())
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,55)+"0"+outerparent.user_report_options.substring(56);
                    else if(Chk_Preferred.getState())
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,55)+"1"+outerparent.user_report_options.substring(56);
                    else
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,55)+"2"+outerparent.user_report_options.substring(56);
                    // bcodes has no leading blank, so index i here is the i-th address type
                    // returned by the server.
                    int i=homeaddr.getSelectedIndex();
                    String value;
                    if(i==-1)
                        value="      ";
                    else
                        value=bcodes.getItem((i));
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,56)+outerparent.pad_string(value,6)+outerparent.user_report_options.substring(62);
                    i=busaddr.getSelectedIndex();
                    if(i==-1)
                        value="      ";
                    else
                        value=bcodes.getItem((i));
                    outerparent.user_report_options = outerparent.user_report_options.substring(0,62)+outerparent.pad_string(value,6)+outerparent.user_report_options.substring(68);
                    if(Chk_RSYes.getState())
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,70)+"Y"+outerparent.pad_string(value,6)+outerparent.user_report_options.substring(71);
                    else
                        outerparent.user_report_options = outerparent.user_report_options.substring(0,70)+"N"+outerparent.pad_string(value,6)+outerparent.user_report_options.substring(71);
                }
                outerparent.user_report_options = outerparent.user_report_options.substring(0,71)+outerparent.pad_string(rpt_path.getText().trim(),128);
                if(Chk_Utility.getState())
                	outerparent.user_report_options = outerparent.user_report_options.substring(0,199)+"U";
                else if(Chk_Brio.getState())
                	outerparent.user_report_options = outerparent.user_report_options.substring(0,199)+"B";
                else
                	outerparent.user_report_options = outerparent.user_report_options.substring(0,199)+"F";
                outerparent.user_report_options += outerparent.pad_string(command_line.getText(),50);
                // Both export lists have at most eight entries, so a selected index fits the
                // single character at offset 250.
                outerparent.user_report_options += ((Export_Format.getSelectedIndex())+"").trim();
                if(Chk_CSV.getState())
                	outerparent.user_report_options += "1";
                else if(Chk_Tab.getState())
                	outerparent.user_report_options += "2";
                else
                	outerparent.user_report_options += "0";            
                outerparent.user_report_options += outerparent.pad_string(export_path.getText(),128);
                // Choosing Yes shows VR's clipboard controls only in full mode, while No hides
                // them in either mode.
                if(Chk_Paste_Yes.getState())
                {
                    outerparent.user_report_options += "Y";
                    if(!outerparent.doing_event)
                    {
                        outerparent.m_bAllowCopyPaste = true;
                        outerparent.labelClipMsg1.setVisible((true));
                        outerparent.labelClipMsg2.setVisible((true));
                        outerparent.buttonClearClipboard.setVisible((true));
                        outerparent.buttonCancelClipboard.setVisible((true));
                        outerparent.PasteList.setVisible((true));
                    }
                }
                else
                {
                    outerparent.user_report_options += "N";
                    outerparent.m_bAllowCopyPaste = false;
                    outerparent.labelClipMsg1.setVisible((false));
                    outerparent.labelClipMsg2.setVisible((false));
                    outerparent.buttonClearClipboard.setVisible((false));
                    outerparent.buttonCancelClipboard.setVisible((false));
                    outerparent.PasteList.setVisible((false));
                }
                // Sixty spaces fill offsets 381 to 440, so the flag lands at 441 where myshow
                // reads it.
                for(int i=0; i<60; i++)
                	outerparent.user_report_options += " ";
                if(cbNewOCD.getState())
                {
                  outerparent.user_report_options += "Y";
                }
                else
                {
                  outerparent.user_report_options += "N";
                }
                // The options pass through go_tilde before being placed in the WriteDefaults
                // query.
                String result=outerparent.go_tilde(outerparent.user_report_options);
                outerparent.show_message("Updating reporting defaults");
                outerparent.call_isapi("WriteDefaults?Usersname="+outerparent.user_id+"&Defs="+result);
                result=outerparent.go_tilde(outerparent.institution);
                String record = "SetInstitution?User="+outerparent.user_id+"&Institution="+result;
                
                // Runs only after the defaults have been sent, when the clipboard is turned off.
                if(Chk_Paste_No.getState())
                {
                    outerparent.MaintainClipboardTable(0,"");                 
                }
            }
            // Runs for both OK and Cancel.
            remove_components();
            outerparent.exit_user_report_options();
        }
        return(true);
    }

    /**
     * Asks the millevt service, at a path relative to the applet's code base, for the lookup
     * number of m_csLookupTable. It reads the whole response and keeps its last line in
     * m_csFieldNumber. Any URL, connection or read failure shows a message and returns, leaving
     * the earlier value.
     */
    private void getTableNumber()
    {
        String myUrl = outerparent.getCodeBase().toString() + "../../scripts/mill/millevt.dll" + 
        				"?GetLookupNumber" +
    				"?Login=" + outerparent.user_id + 
    				"&FieldName=" + m_csLookupTable.toLowerCase();    		
        System.out.println("defaults get table number: " + myUrl);
        URL u;
        //Open a URL connection and get the results.
        try
        {
            u = new URL(myUrl);
        }
        catch(MalformedURLException e)
        {
            outerparent.show_message("URL Error: " + e);
            return;
        }
        URLConnection urlConn;
        try
        {
            urlConn = u.openConnection();
        }
        catch(IOException e){
            outerparent.show_message("Connection Error: " +e);
            return;
        }
        urlConn.setUseCaches(false);
        BufferedReader in;
        try{
            in = new BufferedReader(
                                    new InputStreamReader(urlConn.getInputStream()));
        }
        catch(IOException e){
            outerparent.show_message("Open Error 4: " + e);
            return;
        }
        String inputLine;

        while(true){
            try{
                if(((inputLine = in.readLine()) == null))break;
            }
            catch(IOException e){
                outerparent.show_message("Read Error 4: " + e);
                return;
            }
            if(inputLine != null)
                m_csFieldNumber = inputLine;
        }
    }
    /**
     * Builds new salutname and formsort lists, hidden until myshow places them, and refills codes
     * to match. Each response line carries a code in characters 0 to 5 and a description in 6 to
     * 35. The descriptions go into both lists and the codes into codes, keeping all three
     * parallel. A line starting "Error:" shows that line and stops, keeping the entries read so
     * far and skipping the final selection.
     */
    private void getNameTableValues()
    {
    	salutname = new CustomChoice();
        salutname.setVisible((false));
        formsort = new CustomChoice();
        formsort.setVisible((false));
        salutname.add(" (first found)");
        formsort.add(" (first found)");
        codes.removeAll();
        // The blank first code pairs with " (first found)", so selected indices stay aligned
        // between codes and the two lists.
        codes.add("      ");
        outerparent.show_message("Reading the name types table");

        m_csLookupTable = "nametype";
        String myUrl =  basepos + "../../scripts/mill/windata.dll" + 
                                                "?WinLookup" + 
                                                "?User=" + outerparent.user_id + 
                                                "&TableNum=976" + 
                                                "&Access=" + 
                                                "&Mode=57" + 
                                                "&TableValue="; 
        URL u;
        //Open a URL connection and get the results.
        try
        {
            u = new URL(myUrl);
        }
        catch(MalformedURLException e)
        {
            outerparent.show_message("URL Error: " + e);
            return;
        }
        URLConnection urlConn;
        try
        {
            urlConn = u.openConnection();
        }
        catch(IOException e){
            outerparent.show_message("Connection Error: " +e);
            return;
        }
        urlConn.setUseCaches(false);
        BufferedReader in;
        try{
            in = new BufferedReader(
                                    new InputStreamReader(urlConn.getInputStream()));
        }
        catch(IOException e){
            outerparent.show_message("Open Error 5: " + e);
            return;
        }
        String inputLine;

        while(true){
            try{
                if(((inputLine = in.readLine()) == null))break;
            }
            catch(IOException e){
                outerparent.show_message("Read Error 5: " + e);
                return;
            }
            if(inputLine != null)
            {
                if(inputLine.startsWith("Error:")){
                    outerparent.show_message(inputLine);
                    return;
                }
                // Padding to 60 characters first lets substring(6,36) work on short lines.
                inputLine = outerparent.pad_string(inputLine,60);
                String value= outerparent.pad_string(inputLine.substring(6,36).trim(),50);
                if(!value.equals(""))
                {
                    salutname.add(value);
                    formsort.add(value);
                    // A blank code is stored as one space, so each description still gets its own
                    // entry in codes and the lists stay parallel.
                    if(inputLine.substring(0,6).trim().equals(""))
                        codes.add(" ");
                    else
                        codes.add(inputLine.substring(0,6).trim());

                }
            }
        }
        outerparent.show_message("The name types table was read successfully");
        salutname.select((0));
        formsort.select((0));
    }
    /**
     * Same request and parsing as getNameTableValues, for address types feeding homeaddr, busaddr
     * and bcodes, but with no leading blank entry and no default selection; set_address chooses
     * the entries afterwards.
     */
    private void getAddressTypes()
    {
    	homeaddr = new CustomChoice();
        homeaddr.setVisible((false));
        busaddr = new CustomChoice();
        busaddr.setVisible((false));
        bcodes.removeAll();
        outerparent.show_message("Reading the address types table");

        m_csLookupTable = "addrtype";
        
        String myUrl =  basepos + "../../scripts/mill/windata.dll" +
        "?WinLookup" + 
        "?User=" + outerparent.user_id + 
        "&TableNum=969"+
        "&Access="+
        "&Mode=57"+
        "&TableValue="; 
        URL u;
        //Open a URL connection and get the results.
        try
        {
            u = new URL(myUrl);
        }
        catch(MalformedURLException e)
        {
            outerparent.show_message("URL Error: " + e);
            return;
        }
        URLConnection urlConn;
        try
        {
            urlConn = u.openConnection();
        }
        catch(IOException e){
            outerparent.show_message("Connection Error: " +e);
            return;
        }
        urlConn.setUseCaches(false);
        BufferedReader in;
        try{
            in = new BufferedReader(
                                    new InputStreamReader(urlConn.getInputStream()));
        }
        catch(IOException e){
            outerparent.show_message("Open Error 6: " + e);
            return;
        }
        String inputLine;

        while(true){
            try{
                if(((inputLine = in.readLine()) == null))break;
            }
            catch(IOException e){
                outerparent.show_message("Read Error 6: " + e);
                return;
            }
            if(inputLine != null)
            {
                // Tests the first six characters before padding, so the error check runs on the
                // raw line.
                if(((inputLine.substring(0,6).equals("Error:"))))
                {
                    outerparent.show_message((inputLine));
                    return;
                }
                inputLine = outerparent.pad_string(inputLine,60);
                String value = outerparent.pad_string(inputLine.substring(6,36).trim(),50);
                if(!value.equals(""))
                {
                    homeaddr.add(value);
                    busaddr.add(value);
                    if(inputLine.substring(0,6).trim().equals(""))
                        bcodes.add(" ");
                    else
                        bcodes.add(inputLine.substring(0,6).trim());
                    
                }
            }
        }
        outerparent.show_message("The address types table was read successfully");
    }

    /**
     * Rebuilds Export_Format when the output list changes, since Brio uses a seven-entry list
     * where Crystal and Utilities use eight. The old control is removed and the new one is added
     * at the same position. The previous index is kept only when the list kind is unchanged,
     * because the same index names a different format in the other list.
     */
    public void itemStateChanged(ItemEvent event)
    {
    	int y_offset = 40;
    	ItemSelectable target = event.getItemSelectable();
    	
    	if(target instanceof Checkbox)
    	{
    		if(target == Chk_Formats || target == Chk_Utility)
    		{
    			int repform_value = Export_Format.getSelectedIndex();
    			remove(Export_Format);
    			Export_Format = new CustomChoice();
    			Export_Format.add("Word (RTF)");
    			Export_Format.add("Excel");
    			Export_Format.add("Excel Record Format");
    			Export_Format.add("Tab Delimited");
    			Export_Format.add("Comma Delimited");
    			Export_Format.add("ASCII Text");
    			Export_Format.add("PDF Output");
    			Export_Format.add("Word - Editable (RTF)");
    			
    			// Example: Brio "Tab Delimited" is index 2, but index 2 here is "Excel Record
    			// Format", so coming from Brio always resets to 0.
    			if(repform_value > 7 || useBrio) repform_value = 0;
    			useBrio = false;
    			
    			Export_Format.select((repform_value));
    	        addPosition(Export_Format,20,234-y_offset,200,20);
    		}
    		else if(target == Chk_Brio)
    		{
    			int repform_value = Export_Format.getSelectedIndex();
    			remove(Export_Format);
    			Export_Format = new CustomChoice();
    			Export_Format.add("Word for Windows");
    			Export_Format.add("Excel");
    			Export_Format.add("Tab Delimited");
    			Export_Format.add("Comma Delimited");
    			Export_Format.add("ASCII Text");
    			Export_Format.add("PDF Output");
    			Export_Format.add("None");
    			
    			// Example: Crystal "PDF Output" is index 6, which in this list is "None", so
    			// coming from the eight-entry list always resets to 0.
    			if(repform_value > 6 || !useBrio) repform_value = 0;
    			useBrio = true;
    			
    			Export_Format.select((repform_value));
    	        addPosition(Export_Format,20,234-y_offset,200,20);
    		}
    	}
    }
}
