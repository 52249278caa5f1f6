import java.applet.Applet;
import java.awt.Button;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Every server request is built relative to the code base under "../../scripts/mill/" and read as
 * lines of text. Failures are reported through show_message and do not throw.
 */
public class VR extends Applet implements Runnable, ActionListener
{	Label labelWarning2 = new Label("");
	Button buttonChangeImportFile = new Button("Choose Import File");
	public Compare editline ;
	RptInfo rpt_info;
	ImportFileLookup VRImportFile;
	public JSI_File jsi ;
	public String user_id ;
	public String report_name = "" ;
	public String report_table ;
	public String m_csOriginalReportName = null ;
	public String user_report_options ;
	public String report_owner ;
	public String m_csSaveReportName = "" ;
	public String m_csInternetPath = "" ;
	public String m_csImportFilePath = "" ;
	public String m_csLookupTable = "" ;
	public String m_csFieldNumber = "" ;
	public String stringAnyTable = "" ;
	String default_report_path ;
	String default_import_path ;
	String default_template_path ;
	String default_export_path ;
	public String institution = "" ;
	public boolean oracle = false ;
	public boolean m_bReportAdmin = false ;
	/**
	 * Several readers assign this field, each overwriting the last URL.
	 */
	URL url ;
	public String table_name ;
	public String[] CustomTableNames = new String[2] ;
	String fieldname, fieldlen, fieldtype, lookup_table, disptype ;
	/**
	 * Stays 243 until get_report_path is called with sequence 2.
	 */
	int m_nShortLength = 243 ;

	private String get_verbose_table( String theTable )
	//given a table name, returns the name that will be displayed in the selection box.
	{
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
			data_stream = new BufferedReader(new InputStreamReader (url.openStream()));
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
				// Only two slots exist: the first line names custombio and the second
				// customprospect.
				CustomTableNames[nCount] = theStr.trim();
				nCount++;
			}
			if (theStr == null ) break ;
		}
	}

	public void set_main_fields( String tab, String name, String len,
										String type, String lookup, String disptyp ) {
		table_name = tab ;
		fieldname = name ;
		fieldlen = len ;
		fieldtype = type ;
		lookup_table = lookup ;
		disptype = disptyp ;
		// An empty display type becomes one space. A null one throws on equals.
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
			data_stream = new BufferedReader(new InputStreamReader (url.openStream()));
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
				// For any sequence other than 1 the lines are read and dropped, but init_params
				// still runs.
				if ( sequence == 1 ) { //reading jsi file
					if ( theLine.startsWith( "Error:" ) ) {	do_dialog( "Error reading report" , theLine ) ; return false ; }
					if ( nLineIndex < 8 )
						jsi.headers[nLineIndex] = pad_string( theLine , 1250 ) ;
					else {		
						// Only lines 8 to 11 can be crystal headers. They are kept in the header
						// array instead of being counted as data.
						if ( 	nLineIndex > 7 && nLineIndex < 12 && theLine.length() >= 9 &&  theLine.substring(0,9).toLowerCase().compareTo("{crystal}") == 0)
							{ crystal = true ;
                jsi.headers[nLineIndex] = pad_string( theLine , 1250 ) ;
								}
						else {
							nDataItem++ ;
							// Only the first data line supplies stringAnyTable, from columns 149
							// to 179.
							if ( nDataItem==1 ) stringAnyTable = theLine.substring( 149,179 ).trim() ;
                      // Data lines are numbered from 5001. Without crystal lines the first data
                      // line sits at index 8 (8-7+5000). With crystal lines it sits at index 12
                      // (12-11+5000). The offset assumes all four slots 8 to 11 hold crystal
                      // lines.
                      if ( crystal ) jsi.add_line( theLine , nLineIndex - 11 + 5000 ) ;
                       else 
                            jsi.add_line( theLine , nLineIndex - 7 + 5000 ) ;
							 }
						// The event-code checks read fixed columns 179 to 189 and 245 onward, so
						// lines reaching this point must be at least that long.
						if ( isEventCode( theLine.substring( 179 , 189 ).trim() ) ) {
							editline.stringSelectedEventCode = theLine.substring( 245 , 251 ).trim() ; }
						else if ( theLine.substring( 179 , 187 ).equals( "evntname" )
									|| theLine.substring( 179 , 187 ).equals( "regevent" ) ) {
							String csEventName = theLine.substring( 245 , 295 ).trim() ;
							editline.stringSelectedEventCode = csEventName ; }
					}
				}
			}// end of if theline != null
			nLineIndex++ ;
			if( theLine == null ) break;
		} //end of while 
		jsi.init_params();
		show_message( "JSI file loaded successfully" ) ;
		m_csOriginalReportName = report_table ;
			// The owner check runs after loading. For "sa" the report must belong to "dbo"; anyone
			// else must own it. On failure report_table becomes null, and only
			// m_csOriginalReportName keeps the name.
			if( user_id.equals( "sa" ) ) {
				if ( !report_owner.equals( "dbo" ) ) report_table =  null;
			}
			else {
				if ( !user_id.equals( report_owner ) ) report_table = null ;
		}
		return true ;
	}
			
	/**
	 * Pads with spaces, then cuts to exactly len characters, so longer input is truncated and null
	 * becomes all spaces. For "abc" with len 5, spaces are added until the length is 6 and "abc  "
	 * is returned. The count guard allows len+1 appends, which is enough even for an empty string.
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
			try {data_stream = new BufferedReader(new InputStreamReader(url.openStream()));}
		catch (IOException e) {
			show_message("Read Error 29: " + e);
			return false ;
		}
		try {theObjects = data_stream.readLine();}
		catch (IOException e) {
		show_message("Result Error: " + e);
			return false ;
		}
		if ( null != theObjects && theObjects.length() > 0 ) {
			// Only a first character of '1' grants admin. A missing or empty first line leaves
			// m_bReportAdmin as it was.
			if (theObjects.charAt(0) == '1' ) m_bReportAdmin = true ;
			else m_bReportAdmin = false ;
		}
		// The rest of the reply is read and discarded.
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

	public boolean call_isapi( String the_str ) {
		String theLine ;
		// the_str is appended as given, so the caller must supply an already formed query.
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
			data_stream = new BufferedReader(new InputStreamReader (url.openStream()));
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
				// The first line starting with "Error:" fails the call. An empty reply counts as
				// success.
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
					new InputStreamReader (url.openStream()));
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
		// Success needs a first line of at least 6 characters that is not an error and does not
		// start with a space or control character. A shorter or missing line appends 500 spaces to
		// whatever user_report_options already holds.
		if ( null != theLine && theLine.length() >= 6 ) {
			if ( theLine.substring(0,6).equals("Error:") ) {
				show_message(theLine);
				return false ;
			}
			else user_report_options = theLine ;
			// Here user_report_options is already set even though false is returned.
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
			int i = 0 ;
			while ( i++ < 500 )
				user_report_options += " " ;
			return false ;
		} // end of else
	}

	/*****************    write the default options to the user_report_options  ****************/
	private void write_default_report_options() {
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
		// Every piece here has a fixed width, so the record is 381 characters. The report path
		// starts at offset 71 and the export path at 252. Resizing or reordering any piece shifts
		// every later field.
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
			data_stream = new BufferedReader(new InputStreamReader(url.openStream()));		}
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
			if( sequence == 3 )	{
            int postSt1;
				// Copies text after "Path: " up to "<BR>Database: " or the first space. It appends
				// to m_csInternetPath rather than replacing it. For "Path: D:\Mill<BR>Database: x"
				// the import path becomes "D:\Mill\reports\import".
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
					// Any reply other than "H" selects 160. The field keeps 243 until this runs.
					if ( theLine.trim().compareTo( "H" ) == 0 ) m_nShortLength = 360 ;
					else m_nShortLength = 160 ;
				}
            else {
					// The report-path record is fixed width: 0-75 report path, 75-150 template,
					// 150-210 institution, 210-240 server type, and 240 to the end the export
					// path. The line must reach 240 characters. Every sequence other than 2 and 3
					// lands here.
					default_report_path = theLine.substring( 0,75 ).trim() ;
					// The import path is cut at the first backslash from index 2, so for
					// "\\srv\vr\rpts" it becomes "\\srv\reports\import". A drive path like "C:\x"
					// finds index 2, fails the pos > 2 test, and leaves default_import_path
					// unchanged.
					int pos = default_report_path.indexOf( "\\" , 2 );
					if( pos > 2 )	{
						default_import_path = default_report_path.substring( 0 , pos ) + "\\reports\\import" ;
					}
					default_template_path = theLine.substring( 75 , 150 ).trim() ;
					institution = theLine.substring( 150 , 210 ).trim() ;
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
            // A read error while draining returns without the success message.
            if( theObjects == null ) break;
			}
			show_message( "The default report path has been read successfully." ) ;
		}


	public void showLabels( int iSign ) {
		// Zero hides both controls. Any other value shows only the label and leaves the button as
		// it was.
		if ( iSign == 0 ) {
			labelWarning2.setVisible( false ) ;
			buttonChangeImportFile.setVisible( false ) ;
		}
		else {
			labelWarning2.setVisible( true ) ;
			// The warning label state follows whether an import file name is set.
			if ( VRImportFile.get_text_string().length() > 0 ) setlabelWarning2( true ) ;
			else setlabelWarning2( false ) ;
			if ( report_name != null && report_name.length() > 0 ) { 
				// Report information is fetched again only when report_name differs from the saved
				// name.
				if ( report_name.length() != m_csSaveReportName.length() || 
					report_name.compareTo( m_csSaveReportName ) != 0 ) {
					rpt_info.get_ExpressReport_information() ;
				}
			}
		}
	}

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
			data_stream = new BufferedReader(new InputStreamReader (url.openStream()));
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
			// Only the last non-null line is kept. An empty reply leaves m_csFieldNumber
			// unchanged.
			if (theTable != null) {
				csTemp = theTable ;
				m_csFieldNumber = csTemp ;
			}
			if (theTable == null ) break ;
		}
	}

   
}
