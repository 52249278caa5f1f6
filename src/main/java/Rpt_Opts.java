/*
 * Shows and edits a report's option settings, which live as fixed-width strings in the JSI_File
 * headers, on a panel whose controls are placed at absolute coordinates. myshow reads headers[0],
 * headers[1] and headers[2]. It loads the name and address type tables over HTTP and the queue and
 * printer lists through outerparent.return_results, then positions every control, while paint
 * draws the matching section labels at the same coordinates. itemStateChanged keeps dependent
 * controls consistent during editing. action writes each control back into its header columns,
 * removes the controls and calls exit_report_options. set_defaults separately copies the user's
 * stored defaults from user_report_options into the same columns, and outerparent.doing_event
 * hides the name, address and worktable sections and skips their lookups.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * One itemStateChanged handler serves all checkboxes, Salut and workformat, which myshow registers
 * it on. Button clicks arrive through the older action callback and queue selection changes
 * through handleEvent.
 */
class Rpt_Opts extends BPanel implements ItemListener {

	private static final long serialVersionUID = -9055386631404492603L;

	Button OK = new Button("OK");
	Button Cancel = new Button("Cancel");
	public java.awt.TextArea desc = new java.awt.TextArea(3, 60);
	/**
	 * The checked box is saved at headers[0] column 241 as 1 for Cash, 2 for Asset and 3 for Net
	 * Present Value.
	 */
	CheckboxGroup AcctMethod = new CheckboxGroup();
	Checkbox Chk_Cash = new Checkbox("Cash", AcctMethod, true);
	Checkbox Chk_Asset = new Checkbox("Asset", AcctMethod, false);
	Checkbox Chk_NPV = new Checkbox("Net Present Value", AcctMethod, false);
	Checkbox Salut = new Checkbox("Include Salutation");
	CustomChoice salutname;
	/**
	 * A hidden list kept parallel to salutname and formsort: entry i holds the name type code for
	 * choice item i. Entry 0 is six blanks, matching the " (first found)" item, so choosing it
	 * stores a blank code.
	 */
	java.awt.List codes = new java.awt.List(6, false);
	CustomChoice Export_Format;
	/**
	 * The checked box is saved at headers[0] column 350 as 0 for Selected, 1 for Preferred and 2
	 * for None.
	 */
	CheckboxGroup Address = new CheckboxGroup();
	Checkbox Chk_Selected = new Checkbox("Selected", Address, true);
	Checkbox Chk_Preferred = new Checkbox("Preferred", Address, false);
	Checkbox Chk_NoAddr = new Checkbox("None", Address, false);
	/**
	 * The checked box is saved at headers[0] column 110 as F (Crystal), B (Brio), S (Batch File)
	 * or U (Utility).
	 */
	CheckboxGroup OutputList = new CheckboxGroup();
	Checkbox Chk_Formats = new Checkbox("Crystal", OutputList, true);
	Checkbox Chk_Brio = new Checkbox("Brio", OutputList, false);
	Checkbox Chk_Batch = new Checkbox("Batch File", OutputList, false);
	Checkbox Chk_Utility = new Checkbox("Utility", OutputList, false);
	/**
	 * The checked box is saved at headers[0] column 353 as 1 for Yes, 0 for No.
	 */
	CheckboxGroup Spouses = new CheckboxGroup();
	Checkbox Chk_Yes = new Checkbox("Yes", Spouses, false);
	Checkbox Chk_No = new Checkbox("No", Spouses, true);
	CustomChoice workformat;
	CustomChoice homeaddr;
	CustomChoice busaddr;
	CustomChoice formsort;
	/**
	 * A hidden list parallel to homeaddr and busaddr, holding the address type code for each item.
	 * Unlike codes it has no leading blank entry, so index i here is item i in both address
	 * choices.
	 */
	java.awt.List bcodes = new java.awt.List(6, false);
	CheckboxGroup Password = new CheckboxGroup();
	Checkbox Chk_PYes = new Checkbox("Yes", Password, false);
	Checkbox Chk_PNo = new Checkbox("No", Password, true);
	TextField rpt_path = new TextField("");
	TextField script_path = new TextField(79);
	Checkbox Chk_HTML = new Checkbox("HTML");
	Checkbox Chk_PDF = new Checkbox("PDF");
	Checkbox Chk_Export = new Checkbox("Export");
	Checkbox Chk_Printer = new Checkbox("Printer");
	/**
	 * The checked box is saved at headers[1] column 88 as 0 for None, 1 for CSV and 2 for Tab
	 * Delimited.
	 */
	CheckboxGroup Exp_Dest = new CheckboxGroup();
	Checkbox Chk_No_Exp = new Checkbox("None", Exp_Dest, true);
	Checkbox Chk_CSV = new Checkbox("CSV", Exp_Dest, false);
	Checkbox Chk_Tab = new Checkbox("Tab Delimited", Exp_Dest, false);
	/**
	 * The default destination is saved at headers[1] column 85 as 0 for HTML, 1 for Export, 2 for
	 * Printer and 4 for PDF; on load any other digit selects HTML.
	 */
	CheckboxGroup Dest = new CheckboxGroup();
	Checkbox Chk_dHTML = new Checkbox("HTML", Dest, true);
	Checkbox Chk_dPDF = new Checkbox("PDF", Dest, false);
	Checkbox Chk_dPrinter = new Checkbox("Printer", Dest, false);
	Checkbox Chk_dExport = new Checkbox("Export", Dest, false);
	/**
	 * The checked box is saved at headers[0] column 434 as 1 for Yes and 0 for No.
	 */
	CheckboxGroup cbGroupDecrypt = new CheckboxGroup();
	Checkbox Chk_DecryptOff = new Checkbox("No", cbGroupDecrypt, true);
	Checkbox Chk_DecryptOn = new Checkbox("Yes", cbGroupDecrypt, false);
	java.awt.Choice cbQueues;
	java.awt.Choice cbPrinters;
	java.awt.Label lblNoPrinters = new Label("This queue has no printers.");
	TextField command_line = new TextField(50);

	/**
	 * Set to "nametype" or "addrtype" by the table readers and sent by getTableNumber as the
	 * FieldName parameter.
	 */
	String m_csLookupTable = "";
	String m_csFieldNumber = "";
	/**
	 * The queue whose printers are currently loaded into cbPrinters; handleEvent compares against
	 * it to skip reloading when the same queue is chosen again.
	 */
	String m_csSaveQueueName = "";

	VR outerparent;

	JSI_File jsi;

	String basepos;
	/**
	 * The report path as shown when myshow ran; action compares the edited path against it to
	 * decide whether to reload report lists and flag m_bNewReportPath.
	 */
	String report_pathname;

	/**
	 * Whether Utility was the output type when myshow ran, so action can tell a newly chosen
	 * Utility and load the utility list.
	 */
	boolean UseUtil;
	/**
	 * True while the worktable format is the User Defined item, which is index 12 in the
	 * non-Oracle list and index 5 in the Oracle list. The script_path field and its label are
	 * shown only while it is true.
	 */
	boolean UserDefined;
	boolean pathchange;
	/**
	 * Records which item list Export_Format currently holds, the seven-item Brio list or the
	 * eight-item one. Positions mean different formats in each, so switching lists uses this to
	 * decide whether the old index can be kept.
	 */
	boolean useBrio = false;

	Rpt_Opts(VR par, String basep, JSI_File jsi_in) {

		outerparent = par;
		basepos = basep;
		jsi = jsi_in;
		UserDefined = false;
		// With no layout manager, every control's bounds come from the coordinates passed to
		// addPosition.
		setLayout(null);

	}

	// doubles single quotes so a value can be placed inside an SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Selects in tempchoice the address type whose code equals the six characters at pos in input.
	 * If none matches, it falls back to the item whose code is def ("a" for home, "b" for
	 * business); if that is also absent, the selection is left as it was. It relies on bcodes and
	 * the choice having items at the same indexes.
	 */
	private void set_address(String input, int pos, String def, CustomChoice tempchoice) {

		String tval;

		tval = input.substring(pos, pos + 6);
		for (int i = 0; i < bcodes.getItemCount(); i++) {
			if (tval.trim().equals(bcodes.getItem(i).trim())) {
				tempchoice.select(i);
				return;
			}
		}
		for (int i = 0; i < bcodes.getItemCount(); i++) {
			if (bcodes.getItem(i).trim().equals(def)) {
				tempchoice.select(i);
				return;
			}
		}

	}

	/**
	 * Rebuilds the hidden workformat choice with the item list for the current database and
	 * selects the item for the two-digit worktable code at headers[0] columns 351-352. The switch
	 * maps stored codes to list positions; for example, non-Oracle code 4 becomes index 5 ("Daily
	 * Gifts") and Oracle code 4 becomes index 2 ("Daily Gifts"). Codes not listed are used
	 * directly as the index.
	 */
	private void set_up_format(String tempval) {

		int pos = 0;

		workformat = new CustomChoice();
		workformat.setVisible(false);
		if (!outerparent.oracle) {
			workformat.add("Bio with Job");
			workformat.add("Bio with Spouse");
			workformat.add("Bio with Relations");
			workformat.add("Biographical");
			workformat.add("Comparison");
			workformat.add("Daily Gifts");
			workformat.add("Ecommerce Users");
			workformat.add("Financial");
			workformat.add("Generic");
			workformat.add("Mailings");
			workformat.add("Name List");
			workformat.add("Phone Number");
			workformat.add("User Defined");
			pos = 7;
		} else {
			workformat.add("Bio with Job");
			workformat.add("Bio with Relations");
			workformat.add("Daily Gifts");
			workformat.add("Ecommerce Users");
			workformat.add("Generic");
			workformat.add("User Defined");
			pos = 3;
		}

		// A blank code selects the default item, index 7 ("Financial") or index 3 ("Ecommerce
		// Users") for Oracle, and leaves UserDefined unchanged.
		if (tempval.substring(351, 353).trim().equals("")) {
		} else {
			pos = (Integer.parseInt(tempval.substring(351, 353).trim()));
			if (!outerparent.oracle) {
				switch (pos) {
					case 1:
						pos = 9;
						break;
					case 2:
						pos = 3;
						break;
					case 3:
						pos = 7;
						break;
					case 4:
						pos = 5;
						break;
					case 5:
						pos = 4;
						break;
					case 7:
						pos = 10;
						break;
					case 8:
						pos = 11;
						break;
					case 9:
						pos = 2;
						break;
					case 20:
						pos = 1;
						break;
					case 26:
						pos = 0;
						break;
					case 90:
						pos = 12;
						break;
					case 91:
						pos = 6;
						break;
					case 0:
						pos = 8;
						break;
				}
				// Code 90 maps to index 12, the User Defined item, which turns on the script path
				// field.
				if (pos != 12) {
					UserDefined = false;
				} else {
					UserDefined = true;
				}
			} else {
				switch (pos) {
					case 9:
						pos = 1;
						break;
					case 4:
						pos = 2;
						break;
					case 0:
						pos = 4;
						break;
					case 90:
						pos = 5;
						break;
					case 91:
						pos = 3;
						break;
					case 26:
						pos = 0;
						break;
				}
				if (pos != 5) {
					UserDefined = false;
				} else {
					UserDefined = true;
				}
			}
		}
		workformat.select(pos);

	}

	/**
	 * Maps a workformat index back to the code that set_up_format reads, so saving and reloading
	 * round-trips. For example, non-Oracle index 5 gives "4", and set_up_format turns 4 back into
	 * 5. An index not in the switch, such as -1, gives "0".
	 */
	String get_format_number(int desc_pos) {

		String code = "0";

		if (!outerparent.oracle) {
			switch (desc_pos) {
				case 0:
					code = "26";
					break;
				case 1:
					code = "20";
					break;
				case 2:
					code = "9";
					break;
				case 3:
					code = "2";
					break;
				case 4:
					code = "5";
					break;
				case 5:
					code = "4";
					break;
				case 6:
					code = "91";
					break;
				case 7:
					code = "3";
					break;
				case 8:
					code = "0";
					break;
				case 9:
					code = "1";
					break;
				case 10:
					code = "7";
					break;
				case 11:
					code = "8";
					break;
				case 12:
					code = "90";
					break;
			}
		} else {
			switch (desc_pos) {
				case 0:
					code = "26";
					break;
				case 1:
					code = "9";
					break;
				case 2:
					code = "4";
					break;
				case 3:
					code = "91";
					break;
				case 4:
					code = "0";
					break;
				case 5:
					code = "90";
					break;
			}
		}
		return code;

	}

	/**
	 * Enables the Selected and Preferred address options only when some criteria line has
	 * "address" in columns 149-178. The loop runs once per CritList item and reads the matching
	 * jsi line. If no such line exists, Selected is disabled and, if it was checked, the choice
	 * moves to None so a disabled box is never the saved choice.
	 */
	private void determine_if_address_enabled() {

		boolean found = false;

		if (outerparent.CritList.getItemCount() > 0) {
			for (int i = 0; i < outerparent.CritList.getItemCount(); i++) {
				if (jsi.get_line(i).substring(149, 179).trim().equals("address")) {
					Chk_Selected.setEnabled(true);
					Chk_Preferred.setEnabled(true);
					found = true;
					break;
				}
			}
			if (!found) {
				if (Chk_Selected.getState() == true) {
					Chk_NoAddr.setState(true);
				}
				Chk_Selected.setEnabled(false);
			}
		} else {
			if (Chk_Selected.getState() == true) {
				Chk_NoAddr.setState(true);
			}
			Chk_Selected.setEnabled(false);
		}

	}

	/**
	 * Replaces each CR LF pair with one space and copies every other character. For example,
	 * "a\r\nb" becomes "a b": at loop 1 the pair matches, a space is added and loop skips the LF.
	 * A pair must start before the last two characters to be seen, and action trims the text
	 * before calling this.
	 */
	public String RemoveLines(String workstring) {

		String tempstring = "";
		int len, loop;

		len = workstring.length();
		for (loop = 0; loop < len; loop++) {
			if (loop < len - 2 && workstring.substring(loop, loop + 2).compareTo("\r\n") == 0) {
				tempstring = tempstring + " ";
				loop++;
			} else {
				tempstring = tempstring + workstring.charAt(loop);
			}
		}
		return tempstring;

	}

	/**
	 * Word-wraps text for the description box at about 350 pixels in 10-point Dialog. Characters
	 * collect in tempstring2. Once its width passes 350, the text up to its last space moves to
	 * tempstring1 followed by CR LF, and the rest stays in the buffer. A buffer with no space past
	 * its first character is moved whole.
	 */
	public String SplitIntoLines(String workstring) {

		String tempstring1 = "";
		String tempstring2 = "";
		int loop, len, loop2;
		FontMetrics fm = getFontMetrics(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));

		len = workstring.trim().length();
		for (loop = 0; loop < len; loop++) {
			if (fm.stringWidth(tempstring2) > 0 && fm.stringWidth(tempstring2) > 350) {
				for (loop2 = (tempstring2.length()) - 1; loop2 > 0 && tempstring2.charAt(loop2) != ' '; loop2--) {
				}
				;
				if (loop2 == 0) {
					tempstring1 = tempstring1 + tempstring2;
					tempstring2 = "";
				} else {
					tempstring1 = tempstring1 + tempstring2.substring(0, loop2);
					if (loop2 + 1 < tempstring2.length()) {
						tempstring2 = tempstring2.substring(loop2 + 1);
					} else {
						tempstring2 = "";
					}
				}
				tempstring1 = tempstring1 + "\r\n";
				// The parent's m_nLastCRLF and m_nLastBlank hold the input positions of the last
				// inserted break and the last space seen.
				outerparent.m_nLastCRLF = loop;
			}
			tempstring2 += workstring.charAt(loop);
			if (workstring.charAt(loop) == ' ') {
				outerparent.m_nLastBlank = loop;
			}
		}
		;
		return tempstring1 + tempstring2;

	}

	/**
	 * Fills every control from the headers and places them on the panel. The order matters:
	 * getNameTableValues and getAddressTypes create salutname, formsort, homeaddr and busaddr and
	 * must run before the code lookups below select in them. These lookups and choices are skipped
	 * entirely when doing_event is set, as are their layout positions.
	 */
	public void myshow() {

		String tempstring, tempstring2;
		boolean found = false;
		String tval;

		addPosition(OK, 430, 144 - 134, 75, 21);
		addPosition(Cancel, 430, 168 - 134, 75, 21);

		if (!(outerparent.doing_event)) {
			getNameTableValues();
			getAddressTypes();
		}

		tempstring = jsi.headers[0];
		tempstring2 = tempstring;
		Export_Format = new CustomChoice();
		// Brio output (B at column 110) uses a seven-item list ending in "None"; every other type
		// uses eight items ending in "Word - Editable (RTF)". The same stored index therefore
		// means a different format in each list, for example 2 is "Excel Record Format" or "Tab
		// Delimited".
		if (!tempstring.substring(110, 111).equals("B")) {
			Export_Format.add("Word (RTF)");
		} else {
			Export_Format.add("Word for Windows");
		}
		Export_Format.add("Excel");
		if (!tempstring.substring(110, 111).equals("B")) {
			Export_Format.add("Excel Record Format");
		}
		Export_Format.add("Tab Delimited");
		Export_Format.add("Comma Delimited");
		Export_Format.add("ASCII Text");
		Export_Format.add("PDF Output");
		if (!tempstring.substring(110, 111).equals("B")) {
			Export_Format.add("Word - Editable (RTF)");
		}
		if (tempstring.substring(110, 111).equals("B")) {
			Export_Format.add("None");
		}

		// If report path was not set in the well option area,
		// use the default path.
		report_pathname = (outerparent.user_report_options.substring(71, 146).trim());
		// The header's own path at columns 34-108 replaces the user's option path when that one is
		// blank, or when the parent flags a new path, a new report or a named report.
		if (report_pathname.length() == 0 || outerparent.m_bNewReportPath || outerparent.report_name != null
				|| outerparent.m_bNewReport) {
			report_pathname = tempstring.substring(34, 109).trim();
		}
		rpt_path.setText(report_pathname.trim());
		command_line.setText(tempstring.substring(384, 434).trim());
		UseUtil = false;
		// The output letter at column 110 picks the radio box. The command line field is enabled
		// only for Brio and Batch File.
		if (tempstring.substring(110, 111).equals("U")) {
			command_line.setEnabled(false);
			Chk_Utility.setState(true);
			UseUtil = true;
			useBrio = false;
		} else if (tempstring.substring(110, 111).equals("B")) {
			command_line.setEnabled(true);
			Chk_Brio.setState(true);
			useBrio = true;
		} else if (tempstring.substring(110, 111).equals("S")) {
			command_line.setEnabled(true);
			Chk_Batch.setState(true);
			useBrio = false;
		} else {
			command_line.setEnabled(false);
			Chk_Formats.setState(true);
			useBrio = false;
		}

		// Codes in columns 113-118 (salutation) and 354-359 (formatted/sortname) are matched
		// against codes; an unmatched code leaves the choice as getNameTableValues selected it, on
		// " (first found)".
		if (!(outerparent.doing_event)) {
			String tcode = tempstring.substring(113, 119);
			for (int i = 0; i < codes.getItemCount(); i++) {
				if (tcode.trim().equals(codes.getItem(i).trim())) {
					salutname.select(i);
					break;
				}
			}

			tcode = tempstring.substring(354, 360);
			for (int i = 0; i < codes.getItemCount(); i++) {
				if (tcode.trim().equals(codes.getItem(i).trim())) {
					formsort.select(i);
					break;
				}
			}

			set_address(tempstring, 360, "a", homeaddr);
			set_address(tempstring, 366, "b", busaddr);
		}
		// Called on every show because it recreates workformat. For events, UserDefined is then
		// forced off because the worktable section is not shown.
		set_up_format(tempstring);
		if (outerparent.doing_event) {
			UserDefined = false;
		}

		Chk_PNo.setState(true);
		if (tempstring.substring(353, 354).equals("1")) {
			Chk_Yes.setState(true);
		} else {
			Chk_No.setState(true);
		}
		if (tempstring.charAt(350) == '0') {
			Chk_Selected.setState(true);
		} else if (tempstring.charAt(350) == '1') {
			Chk_Preferred.setState(true);
		} else {
			Chk_NoAddr.setState(true);
		}
		if (tempstring.charAt(241) == '1') {
			Chk_Cash.setState(true);
		} else if (tempstring.charAt(241) == '2') {
			Chk_Asset.setState(true);
		} else {
			Chk_NPV.setState(true);
		}

		// Shorter headers have no decrypt column; the No box stays checked.
		if (tempstring.length() > 434) {
			if (tempstring.charAt(434) == '1') {
				Chk_DecryptOn.setState(true);
			}
		}

		tempstring = SplitIntoLines(jsi.headers[2]);
		desc.setText(tempstring.trim());
		tempstring = jsi.headers[1];
		script_path.setText(tempstring.substring(0, 79).trim());
		if (tempstring.charAt(85) == '2') {
			Chk_dPrinter.setState(true);
		} else if (tempstring.charAt(85) == '1') {
			Chk_dExport.setState(true);
		} else if (tempstring.charAt(85) == '4') {
			Chk_dPDF.setState(true);
		} else {
			Chk_dHTML.setState(true);
		}
		if (tempstring.charAt(81) == 'N') {
			Chk_HTML.setState(false);
			Chk_dHTML.setEnabled(false);
		} else {
			Chk_HTML.setState(true);
			Chk_dHTML.setEnabled(true);
		}
		if (tempstring.charAt(82) == 'N') {
			Chk_Export.setState(false);
			Chk_dExport.setEnabled(false);
		} else {
			Chk_Export.setState(true);
			Chk_dExport.setEnabled(true);
		}
		if (tempstring.charAt(83) == 'N') {
			Chk_Printer.setState(false);
			Chk_dPrinter.setEnabled(false);
		} else {
			Chk_Printer.setState(true);
			Chk_dPrinter.setEnabled(true);
		}
		if (tempstring.charAt(87) == 'N') {
			Chk_PDF.setState(false);
			Chk_dPDF.setEnabled(false);
		} else {
			Chk_PDF.setState(true);
			Chk_dPDF.setEnabled(true);
		}
		if (tempstring.charAt(88) == '1') {
			Chk_CSV.setState(true);
		} else if (tempstring.charAt(88) == '2') {
			Chk_Tab.setState(true);
		} else {
			Chk_No_Exp.setState(true);
		}

		// The export format digit at headers[1] column 86 is the Export_Format index. 8 or 9
		// becomes 0, and 7 becomes 0 under Brio because the Brio list only has indexes 0-6; a
		// non-digit also selects 0.
		if (Character.isDigit(tempstring.charAt(86))) {
			int nExportFormat = (Integer.valueOf(tempstring.substring(86, 87)));
			if (nExportFormat > 7) {
				nExportFormat = 0;
			} else if (nExportFormat > 6) {
				nExportFormat = (useBrio) ? 0 : nExportFormat;
			}
			Export_Format.select(nExportFormat);
		} else {
			Export_Format.select(0);
		}

		// Brio format selected, default and restrict export options
		if (Chk_Brio.getState() == true) {

			Chk_PDF.setEnabled(false);
			Chk_dPDF.setEnabled(false);
			Chk_CSV.setEnabled(false);
			Chk_Tab.setEnabled(false);
			Chk_No_Exp.setEnabled(false);

			// Under Brio the PDF default is disabled, so a stored default of 3 or 4 is moved to
			// the first checked of HTML, Printer and Export.
			if (tempstring.charAt(85) == '3' || tempstring.charAt(85) == '4') {
				if (Chk_HTML.getState() != false) {
					Chk_dHTML.setState(true);
				} else if (Chk_Printer.getState() != false) {
					Chk_dPrinter.setState(true);
				} else if (Chk_Export.getState() != false) {
					Chk_dExport.setState(true);
				}
			}
		}

		// the Salutation option is only set up when not doing an event
		if (!(outerparent.doing_event)) {
			tval = tempstring.substring(207, 208);
			salutname.setEnabled(true);
			if (tval.equals("Y")) {
				Salut.setState(true);
			} else {
				Salut.setState(false);
			}
		}

		determine_if_address_enabled();
		addPosition(desc, 20, 160 - 134, 395, 60);
		addPosition(Chk_Formats, 20, 248 - 134, 100, 20);
		addPosition(Chk_Brio, 125, 248 - 134, 100, 20);
		addPosition(Chk_Batch, 230, 248 - 134, 100, 20);
		addPosition(Chk_Utility, 335, 248 - 134, 100, 20);
		Chk_Formats.addItemListener(this);
		Chk_Brio.addItemListener(this);
		Chk_Batch.addItemListener(this);
		Chk_Utility.addItemListener(this);
		addPosition(Chk_No_Exp, 20, 295 - 134, 90, 20);
		addPosition(Chk_CSV, 110, 295 - 134, 90, 20);
		addPosition(Chk_Tab, 200, 295 - 134, 100, 20);
		Chk_No_Exp.addItemListener(this);
		Chk_CSV.addItemListener(this);
		Chk_Tab.addItemListener(this);
		addPosition(Chk_HTML, 20, 341 - 134, 90, 20);
		addPosition(Chk_PDF, 110, 341 - 134, 90, 20);
		addPosition(Chk_Printer, 200, 341 - 134, 90, 20);
		addPosition(Chk_Export, 380, 341 - 134, 90, 20);
		Chk_HTML.addItemListener(this);
		Chk_PDF.addItemListener(this);
		Chk_Printer.addItemListener(this);
		Chk_Export.addItemListener(this);
		addPosition(Chk_dHTML, 20, 388 - 134, 90, 20);
		addPosition(Chk_dPDF, 110, 388 - 134, 90, 20);
		addPosition(Chk_dPrinter, 200, 388 - 134, 90, 20);
		addPosition(Chk_dExport, 380, 388 - 134, 90, 20);
		Chk_dHTML.addItemListener(this);
		Chk_dPDF.addItemListener(this);
		Chk_dPrinter.addItemListener(this);
		Chk_dExport.addItemListener(this);
		addPosition(Export_Format, 185, 450 - 134, 200, 20);

		// ReadQueues loads queues, the first queue's printers and the user's default queue and
		// printer. The queue and printer saved in this report's header (columns 436-465 and
		// 466-495) then override that default when present.
		cbQueues = new java.awt.Choice();
		cbPrinters = new java.awt.Choice();
		addPosition(cbQueues, 185, 496 - 134, 200, 20);
		ReadQueues();
		addPosition(cbPrinters, 185, 524 - 134, 200, 20);
		cbPrinters.setVisible(true);
		addPosition(lblNoPrinters, 395, 524 - 134, 140, 20);
		lblNoPrinters.setVisible(false);

		if (tempstring2.length() > 436) {
			tval = tempstring2.substring(436, 466).trim();
			found = false;
			if (tval.length() > 0) {
				for (int i = 0; found == false && i < cbQueues.getItemCount(); i++) {
					if (cbQueues.getItem(i).trim().compareTo(tval) == 0) {
						cbQueues.select(i);
						found = true;
					}
				}
			}
		}

		if (tempstring2.length() > 466 && cbQueues.getSelectedIndex() > -1) {
			tval = tempstring2.substring(466, 496).trim();
			if (tval.length() > 0) {
				// The printer list is reloaded for the selected queue before matching, so the
				// saved printer name is searched among that queue's printers.
				ReadPrinters(cbQueues.getSelectedItem());
				found = false;
				for (int i = 0; found == false && i < cbPrinters.getItemCount(); i++) {
					if (cbPrinters.getItem(i).trim().compareTo(tval) == 0) {
						cbPrinters.select(i);
						found = true;
					}
				}
			}
		}

		// the Name, Address and Salutation options are only shown when
		// not doing an event

		int rel_offset = 76;

		// Each y coordinate is written as a form position minus 134, plus rel_offset for the lower
		// sections, and paint uses the same formula for labels. For example, the Report Path label
		// is drawn at 838-134+76=780 and rpt_path is placed at 844-134+76=786, so moving a control
		// means moving its label in paint too.
		if (!(outerparent.doing_event)) {
			addPosition(Chk_Cash, 20, 496 - 134 + rel_offset, 100, 20);
			addPosition(Chk_Asset, 125, 496 - 134 + rel_offset, 100, 20);
			addPosition(Chk_NPV, 230, 496 - 134 + rel_offset, 120, 20);
			addPosition(Salut, 0, 526 - 134 + rel_offset, 120, 20);
			Salut.addItemListener(this);
			addPosition(salutname, 185, 544 - 134 + rel_offset, 200, 20);
			salutname.setVisible(true);
			addPosition(Chk_NoAddr, 20, 592 - 134 + rel_offset, 100, 20);
			addPosition(Chk_Preferred, 125, 592 - 134 + rel_offset, 100, 20);
			addPosition(Chk_Selected, 230, 592 - 134 + rel_offset, 100, 20);
			addPosition(Chk_Yes, 20, 637 - 134 + rel_offset, 100, 20);
			addPosition(Chk_No, 125, 637 - 134 + rel_offset, 100, 20);
			addPosition(workformat, 20, 686 - 134 + rel_offset, 200, 20);
			workformat.setVisible(true);
			workformat.addItemListener(this);
			if (UserDefined) {
				addPosition(script_path, 300, 686 - 134 + rel_offset, 205, 20);
				tempstring = jsi.headers[1];
				script_path.setText(tempstring.substring(0, 79).trim());
			}
			addPosition(homeaddr, 185, 735 - 134 + rel_offset, 200, 20);
			homeaddr.setVisible(true);
			addPosition(busaddr, 185, 763 - 134 + rel_offset, 200, 20);
			busaddr.setVisible(true);
			addPosition(formsort, 185, 791 - 134 + rel_offset, 200, 20);
			formsort.setVisible(true);
			addPosition(rpt_path, 20, 844 - 134 + rel_offset, 365, 20);
			addPosition(command_line, 20, 893 - 134 + rel_offset, 365, 20);
			addPosition(Chk_DecryptOn, 20, 942 - 134 + rel_offset, 100, 20);
			addPosition(Chk_DecryptOff, 125, 942 - 134 + rel_offset, 100, 20);

		} else {
			addPosition(rpt_path, 20, 499 - 134 + rel_offset, 365, 20);
			addPosition(command_line, 20, 548 - 134 + rel_offset, 365, 20);
		}

		OK.requestFocus();

	}

	/**
	 * Draws section headings and separator lines for the controls placed by myshow, and returns
	 * without drawing until the parent reports m_fAllLoaded. The lower part has two layouts, a
	 * long one with the name, address and worktable sections and a short one for events.
	 */
	public void paint(Graphics draw) {

		int rel_offset;

		if (!outerparent.m_fAllLoaded) {
			return;
		}

		draw.drawLine(0, 0, 504, 0);
		draw.drawLine(0, 2, 504, 2);

		rel_offset = 76;

		if (!(outerparent.doing_event)) {
			draw.drawLine(0, 861 - 24 + rel_offset, 504, 861 - 24 + rel_offset);
			draw.drawLine(0, 863 - 24 + rel_offset, 504, 863 - 24 + rel_offset);
		} else {
			draw.drawLine(0, 482 - 24 + rel_offset, 504, 482 - 24 + rel_offset);
			draw.drawLine(0, 484 - 24 + rel_offset, 504, 484 - 24 + rel_offset);
		}
		draw.drawString("Report Description", 0, 154 - 134);
		draw.drawLine(0, 229 - 134, 504, 229 - 134);
		draw.drawString("Output List", 0, 245 - 134);
		draw.drawLine(0, 274 - 134, 504, 274 - 134);
		draw.drawString("Export option when no Crystal format is specified", 0, 291 - 134);
		draw.drawLine(0, 320 - 134, 504, 320 - 134);
		draw.drawString("Output Options (used when a Crystal or Brio format has been selected)", 0, 337 - 134);
		draw.drawLine(0, 366 - 134, 504, 366 - 134);
		draw.drawString("Default Output Option (used when a Crystal or Brio format has been selected)", 0, 383 - 134);
		draw.drawLine(0, 412 - 134, 504, 412 - 134);
		draw.drawString("Default Export Option (used when a Crystal or Brio format has been selected and export", 0, 429 - 134);
		draw.drawString("is the selected output option)", 0, 444 - 134);
		draw.drawLine(0, 478 - 134, 504, 478 - 134);
		draw.drawString("Default Queue and Printer", 0, 498 - 134);
		draw.drawString("Queue Name", 20, 517 - 134);
		draw.drawString("Printer Name", 20, 538 - 134);

		draw.drawLine(0, 340 + rel_offset, 504, 340 + rel_offset);

		// the Name, Address and Salutation options are only shown when
		// not doing an event
		if (!(outerparent.doing_event)) {
			draw.drawString("Accounting Method", 0, 493 - 134 + rel_offset);
			draw.drawLine(0, 522 - 134 + rel_offset, 504, 522 - 134 + rel_offset);
			draw.drawString("Use this name type if it exists", 20, 560 - 134 + rel_offset);
			draw.drawLine(0, 570 - 134 + rel_offset, 504, 570 - 134 + rel_offset);
			draw.drawString("Address", 0, 589 - 134 + rel_offset);
			draw.drawLine(0, 618 - 134 + rel_offset, 504, 618 - 134 + rel_offset);
			draw.drawString("Remove Spouses", 0, 635 - 134 + rel_offset);
			draw.drawLine(0, 664 - 134 + rel_offset, 504, 664 - 134 + rel_offset);
			draw.drawString("Worktable Format", 0, 681 - 134 + rel_offset);
			if (UserDefined) {
				// This label follows UserDefined, so itemStateChanged repaints whenever it toggles
				// the script path field.
				draw.drawString("Script Path/Filename", 280, 681 - 134 + rel_offset);
			}
			draw.drawLine(0, 715 - 134 + rel_offset, 504, 715 - 134 + rel_offset);
			draw.drawString("Worktable Options", 0, 732 - 134 + rel_offset);
			draw.drawString("Home address type", 20, 752 - 134 + rel_offset);
			draw.drawString("Business address type", 20, 779 - 134 + rel_offset);
			draw.drawString("Formatted/Sortname type", 20, 806 - 134 + rel_offset);
			draw.drawLine(0, 821 - 134 + rel_offset, 504, 821 - 134 + rel_offset);
			draw.drawString("Report Path", 0, 838 - 134 + rel_offset);
			draw.drawLine(0, 870 - 134 + rel_offset, 504, 870 - 134 + rel_offset);
			draw.drawString("Brio Command Line Arguments", 0, 887 - 134 + rel_offset);
			draw.drawLine(0, 919 - 134 + rel_offset, 504, 919 - 134 + rel_offset);
			draw.drawString("Decrypt Columns", 0, 936 - 134 + rel_offset);
		} else {
			draw.drawString("Report Path", 0, 493 - 134 + rel_offset);
			draw.drawLine(0, 525 - 134 + rel_offset, 504, 525 - 134 + rel_offset);
			draw.drawString("Brio Command Line Arguments", 0, 542 - 134 + rel_offset);
		}

	}

	/**
	 * Fills cbQueues from report_servers rows with server_type 'Q', ordered by report_server.
	 * Outside Oracle the table name gets the "millreports.." qualifier. When at least one queue
	 * exists, the first queue's printers are loaded and then GetDefaultQueue applies the user's
	 * default queue and printer.
	 */
	private void ReadQueues() {

		String server_sql;
		String results;
		String dbname = "millreports..";
		int tpos;

		server_sql = "select server_desc from ";
		results = "";
		tpos = 0;
		int fromRow = 0;
		cbQueues.removeAll();

		if (!outerparent.oracle) {
			server_sql = server_sql + dbname;
		}

		server_sql = server_sql + "report_servers where server_type = 'Q' order by report_server";

		results = outerparent.return_results(server_sql);
		// Rows are taken as separated by a CR and one more character, so fromRow jumps two past
		// each CR. Each item is the text before the character just preceding the CR. Parsing stops
		// at the first CR with no text before it, or when no CR remains.
		while ((tpos = results.indexOf("\r", fromRow)) > -1 && tpos > fromRow) {
			cbQueues.add (results.substring(fromRow, fromRow + (tpos - 1 - fromRow)));
			fromRow = tpos + 2;
		}

		cbQueues.setVisible(true);

		if (cbQueues.getItemCount() >= 1) {
			ReadPrinters(cbQueues.getItem(0));
			GetDefaultQueue();
		}
	}

	/**
	 * Reloads cbPrinters with "(none)" followed by the printers of the given queue, and records
	 * that queue in m_csSaveQueueName. Rows are parsed the same way as in ReadQueues.
	 */
	private void ReadPrinters(String p_csSaveQueueName) {

		String server_sql;
		String results;
		String dbname = "millreports..";
		int tpos;

		server_sql = "select printer_desc from ";
		results = "";
		tpos = 0;
		int fromRow = 0;

		lblNoPrinters.setVisible(false);
		m_csSaveQueueName = p_csSaveQueueName;
		cbPrinters.removeAll();
		cbPrinters.add("(none)");

		if (!outerparent.oracle) {
			server_sql = server_sql + dbname;
		}

		server_sql = server_sql + "report_printers where queue_desc = '" + escapeSql(p_csSaveQueueName) + "' order by printer_name";

		results = outerparent.return_results(server_sql);
		while ((tpos = results.indexOf("\r", fromRow)) > -1 && tpos > fromRow) {
			cbPrinters.add (results.substring(fromRow, fromRow + (tpos - 1 - fromRow)));
			fromRow = tpos + 2;
		}

		cbPrinters.setVisible(true);
		
		// An item count of 1 means only "(none)" is present, so the query returned no printers and
		// the notice is shown.
		lblNoPrinters.setVisible(cbPrinters.getItemCount() == 1);
		
	}

	/**
	 * Looks up the user's default_queue and default_printer in report_options, matching userid
	 * without regard to case, and selects them. Only when the queue is found is it selected and
	 * its printer list reloaded, so the printer is searched in that queue's list. Otherwise it is
	 * searched in whichever list is already loaded.
	 */
	public void GetDefaultQueue() {

		String server_sql;
		String results;
		String dbname = "millreports..";
		int tpos;
		String csQueue = "";
		String csPrinter = "";
		int loop;
		boolean found;

		server_sql = "select default_queue, default_printer from ";
		results = "";
		tpos = 0;
		loop = 0;

		if (!outerparent.oracle) {
			server_sql = server_sql + dbname;
		}

		server_sql = server_sql + "report_options where upper(userid) = upper('" + escapeSql(outerparent.user_id) + "')";

		results = outerparent.return_results(server_sql);
		// The queue is the text before the first tab; the printer is the rest with control
		// characters below 32 dropped, which removes line ends. Without a tab both stay empty.
		if ((tpos = results.indexOf("\t")) > -1) {
			csQueue = results.substring(0, tpos);
			tpos++;
			while (tpos < results.length()) {
				if (results.charAt(tpos) >= 32) {
					csPrinter = csPrinter + results.charAt(tpos);
				}
				tpos++;
			}
		}
		csQueue = csQueue.trim();
		csPrinter = csPrinter.trim();

		found = false;
		loop = 0;
		while (found == false && loop < cbQueues.getItemCount()) {
			if (cbQueues.getItem(loop).trim().equals(csQueue) && csQueue.length() == cbQueues.getItem(loop).trim().length()) {
				found = true;
			} else {
				loop++;
			}
		}
		if (found) {
			cbQueues.select(loop);
			m_csSaveQueueName = cbQueues.getSelectedItem();
			ReadPrinters(cbQueues.getItem(loop));
		}

		found = false;
		loop = 0;
		while (found == false && loop < cbPrinters.getItemCount()) {
			if (cbPrinters.getItem(loop).trim().equals(csPrinter) && csPrinter.length() == cbPrinters.getItem(loop).trim().length()) {
				found = true;
			} else {
				loop++;
			}
		}
		if (found) {
			cbPrinters.select(loop);
		}

	}

	/**
	 * Only cbQueues events are handled here; printers are reloaded only when the chosen queue
	 * differs from m_csSaveQueueName. Any exception while reloading is caught and ignored, and
	 * handled queue events return false, while all other events go to the superclass.
	 */
	@Override
	// traps the event when the user selects an item in the cbQueues
	// combo box so that the printers will be read into the
	// cbPrinters combo box
	public boolean handleEvent(Event evt) {
		try {
			if (evt.target == cbQueues) {
				if (m_csSaveQueueName.compareTo(cbQueues.getSelectedItem()) != 0) {
					ReadPrinters(cbQueues.getSelectedItem());
				}
			} else {
				return super.handleEvent(evt);
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Saves the selected queue and printer as the user's defaults in report_options. A selection
	 * of "(none)" is written as an empty string. It updates the existing row when one is found and
	 * a queue is selected, and otherwise inserts a new row; the result is always true.
	 */
	private boolean UpdateDefaultQueue() {

		String server_sql;
		String results;
		String dbname = "millreports..";
		boolean found;

		results = "";

		server_sql = "select userid from ";
		if (!outerparent.oracle) {
			server_sql = server_sql + dbname;
		}

		server_sql = server_sql + "report_options where upper(userid) = upper('" + escapeSql(outerparent.user_id) + "')";

		found = false;
		results = outerparent.return_results(server_sql);
		// An existing row is assumed when the result is non-empty and does not start with '-' or a
		// tab.
		if (results.length() != 0 && results.charAt(0) != '-' && results.charAt(0) != '\011') {
			found = true;
		}

		server_sql = "insert into ";
		server_sql = server_sql
				+ "report_options(userid, table_codes, destination, print_criteria, save_export, default_to_name, "
				+ "warn_on_overwrite, "
				+ "format_names, construct_sal, salutation_code, formatted_name_type, password_protect, deceased, "
				+ "accounting_method, "
				+ "spouse_name, duplicates, address_override, home_address_type, business_address_type, "
				+ "workfile_format, remove_spouses,report_path, output_list, command_line, export_format, "
				+ "delimited_export_format, default_UNC, allow_copypaste, default_queue, default_printer";
		if (!outerparent.oracle) {
			server_sql = server_sql + dbname;
		}

		if (found && cbQueues.getSelectedIndex() > -1) {
			server_sql = "update ";
			if (!outerparent.oracle) {
				server_sql = server_sql + dbname;
			}

			server_sql = server_sql + "report_options set default_queue = '";
			if (cbQueues.getSelectedIndex() > -1 && cbQueues.getSelectedItem().trim().compareTo("(none)") != 0) {
				server_sql = server_sql + escapeSql(cbQueues.getSelectedItem());
			}
			server_sql = server_sql + "', default_printer = '";
			if (cbPrinters.getSelectedIndex() > -1 && cbPrinters.getSelectedItem().trim().compareTo("(none)") != 0) {
				server_sql = server_sql + escapeSql(cbPrinters.getSelectedItem());
			}
			server_sql = server_sql + "'";
			server_sql = server_sql + " where upper(userid) = upper('" + escapeSql(outerparent.user_id) + "')";

			results = outerparent.return_results(server_sql);

		} else {
			server_sql = "insert into ";
			if (!outerparent.oracle) {
				server_sql = server_sql + dbname;
			}

			server_sql = server_sql + "report_options(userid, table_codes, destination, print_criteria, save_export, default_to_name, "
					+ "warn_on_overwrite, "
					+ "format_names, construct_sal, salutation_code, formatted_name_type, password_protect, deceased, "
					+ "accounting_method, "
					+ "spouse_name, duplicates, address_override, home_address_type, business_address_type, "
					+ "workfile_format, remove_spouses,report_path, output_list, command_line, export_format, "
					+ "delimited_export_format, default_UNC, allow_copypaste, default_queue, default_printer";

			server_sql = server_sql + ") values (";
			server_sql = server_sql + "'" + escapeSql(outerparent.user_id) + "', ";
			// The loop adds 27 blank values, one for each column from table_codes to
			// allow_copypaste. With userid before them and queue and printer after, that gives 30
			// values for the 30 listed columns.
			for (int i = 1; i < 28; i++) {
				server_sql = server_sql + "' '" + ",";
			}

			server_sql += "'";
			if (cbQueues.getSelectedIndex() > -1 && cbQueues.getSelectedItem().trim().compareTo("(none)") != 0) {
				server_sql = server_sql + escapeSql(cbQueues.getSelectedItem());
			}
			server_sql += "',";
			server_sql += "'";
			if (cbPrinters.getSelectedIndex() > -1 && cbPrinters.getSelectedItem().trim().compareTo("(none)") != 0) {
				server_sql = server_sql + escapeSql(cbPrinters.getSelectedItem());
			}
			server_sql += "')";

			results = outerparent.return_results(server_sql);

		}

		return true;

	}

	/**
	 * Removes the controls myshow added, using the same doing_event split so only controls that
	 * were added are removed; script_path is removed only while it is shown. OK and Cancel are
	 * removed earlier, in action. rpt_path is cleared so a later show starts from the path that
	 * myshow loads.
	 */
	private void remove_components() {

		remove(desc);
		remove(Chk_HTML);
		remove(Chk_PDF);
		remove(Chk_Export);
		remove(Chk_Printer);
		remove(Chk_Formats);
		remove(Chk_Utility);
		remove(Chk_Batch);
		remove(Chk_Brio);
		remove(Chk_No_Exp);
		remove(Chk_CSV);
		remove(Chk_Tab);
		remove(Chk_dHTML);
		remove(Chk_dPDF);
		remove(Chk_dPrinter);
		remove(Chk_dExport);
		remove(command_line);
		remove(Export_Format);
		remove(cbQueues);
		remove(cbPrinters);

		if (!(outerparent.doing_event)) {

			remove(Chk_Cash);
			remove(Chk_Asset);
			remove(Chk_NPV);
			remove(Salut);
			remove(salutname);
			remove(Chk_Selected);
			remove(Chk_Preferred);
			remove(Chk_NoAddr);
			remove(Chk_Yes);
			remove(Chk_No);
			remove(workformat);
			remove(homeaddr);
			remove(busaddr);
			remove(formsort);
			if (UserDefined) {
				remove(script_path);
			}

		}

		rpt_path.setText("");
		remove(rpt_path);

	}

	/**
	 * For workformat selections, adds or removes the script path field when the selection moves
	 * into or out of the User Defined item and repaints its label. For checkboxes, it rebuilds
	 * Export_Format when the output type changes, enables or disables dependent options, and keeps
	 * the default destination on a checked output option.
	 */
	public void itemStateChanged(ItemEvent e) {
		ItemSelectable ie = e.getItemSelectable();
		if (ie instanceof CustomChoice) {
			if (ie == workformat) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int idx = workformat.getSelectedIndex();
					if (UserDefined) {
						if (((!outerparent.oracle) && (idx != 12)) || ((outerparent.oracle) && (idx != 5))) {
							remove(script_path);
							UserDefined = false;
							repaint();
						}
					} else {
						if (((!outerparent.oracle) && (idx == 12)) || ((outerparent.oracle) && (idx == 5))) {
							int rel_offset = 76;
							addPosition(script_path, 300, 686 - 134 + rel_offset, 205, 20);
							UserDefined = true;
							repaint();
							script_path.requestFocus();
						}
					}
				}
			}
		}

		if (ie instanceof Checkbox) {
			// Non-Brio output types share the eight-item list, so the list is rebuilt and
			// re-placed each time one is chosen.
			if (ie == Chk_Formats || ie == Chk_Batch || ie == Chk_Utility) {
				int nExportFormat;
				int nSelectedIndex;
				nSelectedIndex = Export_Format.getSelectedIndex();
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

				// The old index is kept unless it is above 7 or the old list was Brio's, because
				// Brio positions mean other formats. For example, Brio index 2 ("Tab Delimited")
				// becomes 0 rather than "Excel Record Format".
				nExportFormat = (nSelectedIndex > 7) ? 0 : nSelectedIndex;
				nExportFormat = (useBrio) ? 0 : nExportFormat;
				useBrio = false;
				Export_Format.select(nExportFormat);
				addPosition(Export_Format, 185, 450 - 134, 200, 20);

				Chk_CSV.setEnabled(true);
				Chk_Tab.setEnabled(true);
				Chk_No_Exp.setEnabled(true);
			}
			if (ie == Chk_Formats || ie == Chk_Utility) {

				command_line.setEnabled(false);
				Chk_PDF.setEnabled(true);
				Chk_dPDF.setEnabled(true);

			} else if (ie == Chk_Batch) {

				command_line.setEnabled(true);
				Chk_PDF.setEnabled(true);
				Chk_dPDF.setEnabled(true);

			} else if (ie == Chk_Brio) {
				// If the default destination was PDF, it moves to the first checked of HTML,
				// Printer and Export before the PDF options are disabled.
				command_line.setEnabled(true);

				if (Chk_dPDF.getState() != false) {
					if (Chk_HTML.getState() != false) {
						Chk_dHTML.setState(true);
					} else if (Chk_Printer.getState() != false) {
						Chk_dPrinter.setState(true);
					} else if (Chk_Export.getState() != false) {
						Chk_dExport.setState(true);
					}
				}

				Chk_PDF.setEnabled(false);
				Chk_dPDF.setEnabled(false);
				Chk_CSV.setEnabled(false);
				Chk_Tab.setEnabled(false);
				Chk_No_Exp.setEnabled(false);

				int nExportFormat;
				int nSelectedIndex;
				nSelectedIndex = Export_Format.getSelectedIndex();
				remove(Export_Format);
				Export_Format = new CustomChoice();
				Export_Format.add("Word for Windows");
				Export_Format.add("Excel");
				Export_Format.add("Tab Delimited");
				Export_Format.add("Comma Delimited");
				Export_Format.add("ASCII Text");
				Export_Format.add("PDF Output");
				Export_Format.add("None");

				// The index is kept only when the old list was already Brio's; coming from the
				// eight-item list, the selection resets to 0, "Word for Windows".
				nExportFormat = (nSelectedIndex > 6) ? 0 : nSelectedIndex;
				nExportFormat = (useBrio) ? nExportFormat : 0;
				useBrio = true;
				Export_Format.select(nExportFormat);
				addPosition(Export_Format, 185, 450 - 134, 200, 20);

			} else if (ie == Salut) {
				if (Salut.getState() == false) {
					salutname.setEnabled(false);
				} else {
					salutname.setEnabled(true);
				}
			} else if (ie == Chk_HTML) {
				// Each output box follows the same pattern. Turning it on enables its default
				// radio and makes it the default when no other output is checked. Turning it off
				// while it is the default moves the default to another checked output in a fixed
				// order, then disables its radio. PDF is considered only while Chk_PDF is enabled,
				// which is not the case under Brio.
				if (Chk_HTML.getState() != false) {
					Chk_dHTML.setEnabled(true);
					if (!(Chk_Printer.getState() || Chk_Export.getState() || Chk_PDF.getState())) {
						Chk_dHTML.setState(true);
					}
				} else {
					if (Chk_dHTML.getState() != false) {
						if (Chk_PDF.isEnabled() && Chk_PDF.getState() != false) {
							Chk_dPDF.setState(true);
						} else if (Chk_Printer.getState() != false) {
							Chk_dPrinter.setState(true);
						} else if (Chk_Export.getState() != false) {
							Chk_dExport.setState(true);
						}
					}

					Chk_dHTML.setEnabled(false);
				}
			} else if (ie == Chk_Export) {
				if (Chk_Export.getState() != false) {
					Chk_dExport.setEnabled(true);
					if (!(Chk_Printer.getState() || Chk_HTML.getState() || Chk_PDF.getState())) {
						Chk_dExport.setState(true);
					}
				} else {
					if (Chk_dExport.getState() != false) {
						if (Chk_HTML.getState() != false) {
							Chk_dHTML.setState(true);
						} else if (Chk_PDF.isEnabled() && Chk_PDF.getState() != false) {
							Chk_dPDF.setState(true);
						} else if (Chk_Printer.getState() != false) {
							Chk_dPrinter.setState(true);
						}
					}

					Chk_dExport.setEnabled(false);
				}
			} else if (ie == Chk_Printer) {
				if (Chk_Printer.getState() != false) {
					Chk_dPrinter.setEnabled(true);
					if (!(Chk_Export.getState() || Chk_HTML.getState() || Chk_PDF.getState())) {
						Chk_dPrinter.setState(true);
					}
				} else {
					if (Chk_dPrinter.getState() != false) {
						if (Chk_HTML.getState() != false) {
							Chk_dHTML.setState(true);
						} else if (Chk_PDF.isEnabled() && Chk_PDF.getState() != false) {
							Chk_dPDF.setState(true);
						} else if (Chk_Export.getState() != false) {
							Chk_dExport.setState(true);
						}
					}

					Chk_dPrinter.setEnabled(false);
				}
			} else if (ie == Chk_PDF) {
				if (Chk_PDF.getState() != false) {
					Chk_dPDF.setEnabled(true);
					if (!(Chk_Export.getState() || Chk_Printer.getState() || Chk_HTML.getState())) {
						Chk_dPDF.setState(true);
					}
				} else {
					if (Chk_dPDF.getState() != false) {
						if (Chk_HTML.getState() != false) {
							Chk_dHTML.setState(true);
						} else if (Chk_Printer.getState() != false) {
							Chk_dPrinter.setState(true);
						} else if (Chk_Export.getState() != false) {
							Chk_dExport.setState(true);
						}
					}

					Chk_dPDF.setEnabled(false);
				}
			}
		}
		return;

	}

	/**
	 * Both buttons remove themselves, the other controls and then hand control back through
	 * exit_report_options; only OK writes anything. On OK, each control is spliced into its fixed
	 * column of headers[0] and headers[1], and the description into headers[2]. Checkbox events
	 * reach here too but do nothing and return true.
	 */
	public boolean action(Event evt, Object arg) {

		String desc_return;

		String arg2 = (String) arg;
		if (evt.target instanceof Button) {

			remove(OK);
			remove(Cancel);
			if (arg2.equals("OK")) {
				// The description is trimmed, has its wrap breaks joined by RemoveLines, is sized
				// with VR.pad_string to 472, and any remaining LF becomes a space.
				desc_return = VR.pad_string(RemoveLines(desc.getText().trim()), 472).replace('\n', ' ');
				jsi.headers[2] = desc_return;
				desc_return = jsi.headers[0];
				desc_return = desc_return.substring(0, 34) + VR.pad_string(rpt_path.getText(), 75) + desc_return.substring(109);
				char tempchar = desc_return.charAt(110);
				// 'F', 'U', 'B' and 'S' are the letters myshow reads from column 110. 'F' (Crystal) is
				// written when no other output list box is checked.
				char outchar = 'F';
				if (Chk_Utility.getState()) {
					outchar = 'U';
				} else if (Chk_Brio.getState()) {
					outchar = 'B';
				} else if (Chk_Batch.getState()) {
					outchar = 'S';
				}
				desc_return = desc_return.substring(0, 110) + outchar + desc_return.substring(111);
				// Column 119 is always saved as 0 here, although set_defaults fills it from the
				// user's option at position 50.
				desc_return = desc_return.substring(0, 119) + "0" + desc_return.substring(120);
				if (Chk_Yes.getState()) {
					desc_return = desc_return.substring(0, 353) + "1" + desc_return.substring(354);
				} else {
					desc_return = desc_return.substring(0, 353) + "0" + desc_return.substring(354);
				}

				// The name and address choices exist only outside events. A choice with no
				// selection writes six blanks, and the code comes from the parallel codes or
				// bcodes list at the same index.
				if (!(outerparent.doing_event)) {
					int tloc = salutname.getSelectedIndex();
					String tval = "      ";
					if (tloc != -1) {
						tval = codes.getItem(tloc);
					}
					desc_return = desc_return.substring(0, 113) + VR.pad_string(tval, 6) + desc_return.substring(119);
					tloc = formsort.getSelectedIndex();
					tval = "      ";
					if (tloc != -1) {
						tval = codes.getItem(tloc);
					}
					desc_return = desc_return.substring(0, 354) + VR.pad_string(tval, 6) + desc_return.substring(360);
					tloc = homeaddr.getSelectedIndex();
					tval = "      ";
					if (tloc != -1) {
						tval = bcodes.getItem(tloc);
					}
					desc_return = desc_return.substring(0, 360) + VR.pad_string(tval, 6) + desc_return.substring(366);
					tloc = busaddr.getSelectedIndex();
					tval = "      ";
					if (tloc != -1) {
						tval = bcodes.getItem(tloc);
					}
					desc_return = desc_return.substring(0, 366) + VR.pad_string(tval, 6) + desc_return.substring(372);
				}

				if (Chk_Selected.getState()) {
					desc_return = desc_return.substring(0, 350) + "0" + desc_return.substring(351);
				} else if (Chk_Preferred.getState()) {
					desc_return = desc_return.substring(0, 350) + "1" + desc_return.substring(351);
				} else {
					desc_return = desc_return.substring(0, 350) + "2" + desc_return.substring(351);
				}

				if (Chk_Cash.getState()) {
					desc_return = desc_return.substring(0, 241) + "1" + desc_return.substring(242);
				} else if (Chk_Asset.getState()) {
					desc_return = desc_return.substring(0, 241) + "2" + desc_return.substring(242);
				} else {
					desc_return = desc_return.substring(0, 241) + "3" + desc_return.substring(242);
				}
				// Outside events workformat is hidden but still built, so this saves whatever item
				// set_up_format selected.
				String tval = get_format_number(workformat.getSelectedIndex());
				desc_return = desc_return.substring(0, 351) + VR.pad_string(tval.trim(), 2) + desc_return.substring(353);
				desc_return = desc_return.substring(0, 384) + VR.pad_string(command_line.getText(), 50) + desc_return.substring(434);

				if (Chk_DecryptOn.getState()) {
					desc_return = desc_return.substring(0, 434) + "1" + desc_return.substring(435);
				} else {
					desc_return = desc_return.substring(0, 434) + "0" + desc_return.substring(435);
				}

				// Queue and printer are trimmed, "(none)" becomes empty, and each is blank-padded
				// to the 30 columns myshow reads back (436-465 and 466-495).
				if (cbQueues.getSelectedIndex() > -1) {
					tval = cbQueues.getSelectedItem().trim();
					if (tval.compareTo("(none)") == 0) {
						tval = "";
					}
					for (int cnt = tval.length(); cnt < 30; cnt++) {
						tval += ' ';
					}
					desc_return = desc_return.substring(0, 436) + tval + desc_return.substring(466);
				}
				if (cbPrinters.getSelectedIndex() > -1) {
					tval = cbPrinters.getSelectedItem().trim();
					if (tval.compareTo("(none)") == 0) {
						tval = "";
					}
					for (int cnt = tval.length(); cnt < 30; cnt++) {
						tval += ' ';
					}
					desc_return = desc_return.substring(0, 466) + tval + desc_return.substring(496);
				}

				jsi.headers[0] = desc_return;

				desc_return = jsi.headers[1];
				// The script path fills columns 0-78 and the rest of headers[1] from column 79 is
				// kept.
				desc_return = VR.pad_string(script_path.getText(), 79) + desc_return.substring(79);
				if (Chk_HTML.getState() != false) {
					desc_return = desc_return.substring(0, 81) + "Y" + desc_return.substring(82);
				} else {
					desc_return = desc_return.substring(0, 81) + "N" + desc_return.substring(82);
				}
				if (Chk_Export.getState() != false) {
					desc_return = desc_return.substring(0, 82) + "Y" + desc_return.substring(83);
				} else {
					desc_return = desc_return.substring(0, 82) + "N" + desc_return.substring(83);
				}
				if (Chk_Printer.getState() != false) {
					desc_return = desc_return.substring(0, 83) + "Y" + desc_return.substring(84);
				} else {
					desc_return = desc_return.substring(0, 83) + "N" + desc_return.substring(84);
				}
				if (Chk_dExport.getState() != false) {
					desc_return = desc_return.substring(0, 85) + "1" + desc_return.substring(86);
				} else if (Chk_dPrinter.getState() != false) {
					desc_return = desc_return.substring(0, 85) + "2" + desc_return.substring(86);
				} else if (Chk_dPDF.getState() != false) {
					desc_return = desc_return.substring(0, 85) + "4" + desc_return.substring(86);
				} else {
					desc_return = desc_return.substring(0, 85) + "0" + desc_return.substring(86);
				}

				// The Export_Format index is written as digits at column 86; indexes 0-7 fit its
				// single column.
				desc_return = desc_return.substring(0, 86) +
				String.valueOf(Export_Format.getSelectedIndex()).trim() + desc_return.substring(87);
				if (Chk_PDF.getState() != false) {
					desc_return = desc_return.substring(0, 87) + "Y" + desc_return.substring(88);
				} else {
					desc_return = desc_return.substring(0, 87) + "N" + desc_return.substring(88);
				}
				if (Chk_CSV.getState() != false) {
					desc_return = desc_return.substring(0, 88) + "1" + desc_return.substring(89);
				} else if (Chk_Tab.getState() != false) {
					desc_return = desc_return.substring(0, 88) + "2" + desc_return.substring(89);
				} else {
					desc_return = desc_return.substring(0, 88) + "0" + desc_return.substring(89);
				}
				if (Salut.getState() == true) {
					desc_return = desc_return.substring(0, 207) + "Y" + desc_return.substring(208);
				} else {
					desc_return = desc_return.substring(0, 207) + "N" + desc_return.substring(208);
				}

				jsi.headers[1] = desc_return;

				// The output type or report path has been changed. Refresh the
				// list of reports available for execution.
				if ((outchar == 'F' || outchar == 'B' || outchar == 'S') &&
					 (outchar != tempchar || !report_pathname.equals(rpt_path.getText().trim()))) {
						// tempchar is the output letter before editing, so switching from Utility
						// to Crystal ('U' to 'F') or editing the path reloads the report list from
						// the new path.
						outerparent.option_area.csNewReportPath = rpt_path.getText();
						outerparent.option_area.load_report_list();
				}
				// Notify the outside world that this report path has
				// changed
				if  (!report_pathname.equals(rpt_path.getText().trim())) {
					outerparent.m_bNewReportPath = true;
				}

				// A Utility choice that was not the type at open loads the utility list.
				if (!UseUtil && Chk_Utility.getState()) {
					outerparent.option_area.load_util_list();
				}
			}

			remove_components();
			outerparent.exit_report_options();

		} else if (evt.target instanceof Checkbox) {
		}

		return true;

	}

	/**
	 * Copies the user's stored defaults from user_report_options into the report headers. Into
	 * headers[0] it copies the output letter from position 199, the command arguments from
	 * 200-249, the name and address codes from 38-49 and 56-67, the worktable code from 68-69, the
	 * address choice from 55 and the accounting method from 52. Positions 50 and 70 become 1/0
	 * flags at columns 119 and 353. Then it fills headers[1] and shows the resulting report path.
	 */
	public void set_defaults() {

		String temp_str, field;

		temp_str = outerparent.user_report_options;

		field = temp_str.substring(199, 200);
		String commandargs = temp_str.substring(200, 250);
		String destoverride = temp_str.substring(250, 251);
		String exportoverride = temp_str.substring(251, 252);

		temp_str = jsi.headers[0];
		// The user's default path from positions 71-145 is used only when the report has no path
		// of its own.
		if (temp_str.substring(34, 109).trim().equals("")) {
			temp_str = temp_str.substring(0, 34) + outerparent.user_report_options.substring(71, 146) +
			temp_str.substring(109);
		}
		temp_str = temp_str.substring(0, 110) + field + temp_str.substring(111);
		if ((outerparent.user_report_options).charAt(50) == 'Y') {
			temp_str = temp_str.substring(0, 119) + "1" + temp_str.substring(120);
		} else {
			temp_str = temp_str.substring(0, 119) + "0" + temp_str.substring(120);
		}
		if ((outerparent.user_report_options).charAt(70) == 'Y') {
			temp_str = temp_str.substring(0, 353) + "1" + temp_str.substring(354);
		} else {
			temp_str = temp_str.substring(0, 353) + "0" + temp_str.substring(354);
		}

		temp_str = temp_str.substring(0, 113) + (outerparent.user_report_options).substring(38, 44) + temp_str.substring(119);
		temp_str = temp_str.substring(0, 354) + (outerparent.user_report_options).substring(44, 50) + temp_str.substring(360);
		temp_str = temp_str.substring(0, 360) + (outerparent.user_report_options).substring(56, 62) + temp_str.substring(366);
		temp_str = temp_str.substring(0, 366) + (outerparent.user_report_options).substring(62, 68) + temp_str.substring(372);
		temp_str = temp_str.substring(0, 351) + (outerparent.user_report_options).substring(68, 70) + temp_str.substring(353);
		temp_str = temp_str.substring(0, 350) + (outerparent.user_report_options).substring(55, 56) + temp_str.substring(351);
		temp_str = temp_str.substring(0, 241) + (outerparent.user_report_options).substring(52, 53) + temp_str.substring(242);

		temp_str = temp_str.substring(0, 384) + commandargs + temp_str.substring(434);

		jsi.headers[0] = temp_str;

		// For custom reports set_template_path runs first and the path is then read from
		// outerparent.jsi.headers[0].
		if (outerparent.m_bcustomReport) {
			outerparent.option_area.set_template_path(outerparent.default_template_path, outerparent.category);
			temp_str = outerparent.jsi.headers[0];
			rpt_path.setText(temp_str.substring(34, 109).trim());
			
		} else {
			rpt_path.setText(temp_str.substring(34, 109).trim());
		}

		temp_str = jsi.headers[1];

		// Blank HTML, Export, Printer and PDF flags at columns 81, 82, 83 and 87 default to Y, so
		// every output is offered unless the report said otherwise.
		if ((temp_str.charAt(81)) == ' ') {
			temp_str = temp_str.substring(0, 81) + "Y" + temp_str.substring(82);
		}

		if ((temp_str.charAt(82)) == ' ') {
			temp_str = temp_str.substring(0, 82) + "Y" + temp_str.substring(83);
		}

		if ((temp_str.charAt(83)) == ' ') {
			temp_str = temp_str.substring(0, 83) + "Y" + temp_str.substring(84);
		}

		if ((temp_str.charAt(87)) == ' ') {
			temp_str = temp_str.substring(0, 87) + "Y" + temp_str.substring(88);
		}

		// 'P', 'E', 'D' and 'F' set the default destination digit to 2, 1, 3 and 4; any other
		// value sets 0.
		if ((outerparent.user_report_options).charAt(31) == 'P') {
			temp_str = temp_str.substring(0, 85) + "2" + temp_str.substring(86);
		} else if ((outerparent.user_report_options).charAt(31) == 'E') {
			temp_str = temp_str.substring(0, 85) + "1" + temp_str.substring(86);
		} else if ((outerparent.user_report_options).charAt(31) == 'D') {
			temp_str = temp_str.substring(0, 85) + "3" + temp_str.substring(86);
		} else if ((outerparent.user_report_options).charAt(31) == 'F') {
			temp_str = temp_str.substring(0, 85) + "4" + temp_str.substring(86);
		} else {
			temp_str = temp_str.substring(0, 85) + "0" + temp_str.substring(86);
		}

		// Position 250 supplies the export format digit at column 86 and position 251 the
		// delimited export choice at column 88; a blank becomes 0.
		if (destoverride.equals(" ")) {
			temp_str = temp_str.substring(0, 86) + "0" + temp_str.substring(87);
		} else {
			temp_str = temp_str.substring(0, 86) + destoverride + temp_str.substring(87);
		}

		if (exportoverride.equals(" ")) {
			temp_str = temp_str.substring(0, 88) + "0" + temp_str.substring(89);
		} else {
			temp_str = temp_str.substring(0, 88) + exportoverride + temp_str.substring(89);
		}
		temp_str = temp_str.substring(0, 207) + (outerparent.user_report_options).substring(37, 38) + temp_str.substring(208);
		// Columns 204, 205 and 206 are filled from positions 31, 32 and 36 only when blank, so
		// values already in the report are kept.
		if (temp_str.charAt(204) == ' ') {
			temp_str = temp_str.substring(0, 204) + (outerparent.user_report_options).substring(31, 32) + temp_str.substring(205);
		}
		if (temp_str.charAt(205) == ' ') {
			temp_str = temp_str.substring(0, 205) + (outerparent.user_report_options).substring(32, 33) + temp_str.substring(206);
		}
		if (temp_str.charAt(206) == ' ') {
			temp_str = temp_str.substring(0, 206) + (outerparent.user_report_options).substring(36, 37) + temp_str.substring(207);
		}
		jsi.headers[1] = temp_str;

		return;

	}

	/**
	 * Requests the lookup number for m_csLookupTable from the server relative to the code base.
	 * Every line is read and the last non-null one is kept in m_csFieldNumber. Any URL, connection
	 * or read failure shows a message and returns, leaving the field as it was.
	 */
	private void getTableNumber() {

		String tline = "";
		String tempstring;
		URL url;
		URLConnection urlc;
		BufferedReader bfr;

		tempstring = outerparent.getCodeBase().toString() + "../../scripts/mill/millevt.dll?GetLookupNumber?Login=" + outerparent.user_id + "&FieldName=" + m_csLookupTable.toLowerCase();
		try {
			url = new URL(tempstring);
		} catch (MalformedURLException e) {
			outerparent.show_message("URL Error: " + e);
			return;
		}

		try {
			urlc = url.openConnection();
		} catch (IOException e) {
			outerparent.show_message("Connection Error: " + e);
			return;
		}
		urlc.setUseCaches(false);

		try {
			bfr = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
		} catch (IOException e) {
			outerparent.show_message("Open Error 14: " + e);
			return;
		}

		do {
			try {
				tline = bfr.readLine();
			} catch (IOException e) {
				outerparent.show_message("Read Error 15: " + e);
				return;
			}
			if (tline != null) {
				m_csFieldNumber = tline;
			}
		} while (tline != null);
		return;

	}

	/**
	 * Creates salutname and formsort and fills them, together with the parallel codes list, from
	 * the name type table read over HTTP. Each response line holds a code in columns 0-5 and a
	 * description in columns 6-35. Both choices start with " (first found)" paired with a blank
	 * code, so item i in either choice matches codes entry i.
	 */
	private void getNameTableValues() {

		String tline = "";
		String tnum = "";

		String tempstring;
		URL url;
		URLConnection urlc;
		BufferedReader bfr;
		String tval = "";

		salutname = new CustomChoice();
		salutname.setVisible(false);
		formsort = new CustomChoice();
		formsort.setVisible(false);

		salutname.add(" (first found)");
		formsort.add(" (first found)");
		codes.removeAll();
		codes.add("      ");

		outerparent.show_message("Reading the name types table");
		m_csLookupTable = "nametype";

		tempstring = basepos + "../../scripts/mill/windata.dll?WinLookup?User=" + outerparent.user_id + "&TableNum=976&Access=&Mode=57&TableValue=";
		try {
			url = new URL(tempstring);
		} catch (MalformedURLException e) {
			outerparent.show_message("URL Error: " + e);
			return;
		}

		try {
			urlc = url.openConnection();
		} catch (IOException e) {
			outerparent.show_message("Connection Error: " + e);
			return;
		}
		urlc.setUseCaches(false);

		try {
			bfr = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
		} catch (IOException e) {
			outerparent.show_message("Open Error 15: " + e);
			return;
		}

		do {
			try {
				tline = bfr.readLine();
			} catch (IOException e) {
				outerparent.show_message("Read Error 16: " + e);
				return;
			}
			if (tline != null) {
				// A line starting with "Error:" is shown to the user and ends reading, leaving the
				// choices with whatever was added so far.
				if (tline.substring(0, 6).equals("Error:")) {
					outerparent.show_message(tline);
					return;
				}
				// The line is padded to 60 first, so the column substrings below work on short
				// lines. A blank code is stored as a single space to keep codes aligned with the
				// choices.
				tline = VR.pad_string( tline, 60);
				tval = tline.substring(0, 50).trim();
				tnum = VR.pad_string(tline.substring(6, 36).trim(), 50);
				if (!tnum.equals("")) {
					salutname.add(tnum);
					formsort.add(tnum);
					if (tline.substring(0, 6).trim().equals("")) {
						codes.add(" ");
					} else {
						codes.add(tline.substring(0, 6).trim());
					}
				}
			}
		} while (tline != null);
		outerparent.show_message("The name types table was read successfully");
		salutname.select(0);
		formsort.select(0);
		return;

	}

	/**
	 * Creates homeaddr and busaddr and fills them, together with bcodes, from the address type
	 * table in the same line format as the name types. There is no leading "(first found)" item,
	 * so set_address relies on the codes "a" and "b" being present for its fallback.
	 */
	private void getAddressTypes() {

		String tline = "";
		String tnum = "";

		String tempstring;
		URL url;
		URLConnection urlc;
		BufferedReader bfr;

		homeaddr = new CustomChoice();
		homeaddr.setVisible(false);
		busaddr = new CustomChoice();
		busaddr.setVisible(false);
		bcodes.removeAll();

		outerparent.show_message("Reading the address types table");
		m_csLookupTable = "addrtype";

		tempstring = basepos + "../../scripts/mill/windata.dll?WinLookup?User=" + outerparent.user_id + "&TableNum=969&Access=&Mode=57&TableValue=";

		try {
			url = new URL(tempstring);
		} catch (MalformedURLException e) {
			outerparent.show_message("URL Error: " + e);
			return;
		}

		try {
			urlc = url.openConnection();
		} catch (IOException e) {
			outerparent.show_message("Connection Error: " + e);
			return;
		}
		urlc.setUseCaches(false);

		try {
			bfr = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
		} catch (IOException e) {
			outerparent.show_message("Open Error 16: " + e);
			return;
		}

		do {
			try {
				tline = bfr.readLine();
			} catch (IOException e) {
				outerparent.show_message("Read Error 17: " + e);
				return;
			}
			if (tline != null) {
				if (tline.substring(0, 6).equals("Error:")) {
					outerparent.show_message(tline);
					return;
				}
				tline = VR.pad_string( tline, 60);
				tnum = VR.pad_string(tline.substring(6, 36).trim(), 50);
				if (!tnum.equals("")) {
					homeaddr.add(tnum);
					busaddr.add(tnum);
					if (tline.substring(0, 6).trim().equals("")) {
						bcodes.add(" ");
					} else {
						bcodes.add(tline.substring(0, 6).trim());
					}
				}
			}
		} while (tline != null);

		outerparent.show_message("The address types table was read successfully");
		// The first item is selected only when the table produced at least one entry.
		if (homeaddr.getItemCount() > 0) {
			homeaddr.select(0);
			busaddr.select(0);
		}

		return;

	}

}
