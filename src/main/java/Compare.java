/*
 * Lets the user build one criterion for a database field: choose a comparison operator, then enter
 * a value, two values, a list, a list of ranges, a calendar date or a prompt to be answered at run
 * time. set_fieldname classifies the field. myshow or set_compare then fills the operator choice
 * comp and lays out the panel for a screen type that determine_type derives from the operator and
 * the field, while getTableValues, getActivities and getAllActivities fill the possible-value
 * lists from server scripts. Each item list has a hidden code list that move_value_right,
 * move_value_left, empty_list and the paste and special-lookup paths keep index-aligned with it.
 * lasttype names the layout currently shown, so remove_components must run before set_up_screen
 * replaces it, and finishing validates the entry and passes it to the owning VR through
 * set_main_fields and done_criteria.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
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
import java.net.URLEncoder;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

class Compare extends BPanel {

	private static final long serialVersionUID = -83338377327472541L;

	/**
	 * Owning VR: supplies user_id, user_report_options, the relation values, CritList, the message
	 * dialogs and the done_criteria, action and back_to_template callbacks that end this screen.
	 */
	VR outerparent;
	/**
	 * Prefix for the relative script paths requested by getTableValues, getActivities and
	 * getAllActivities; getTableNumber builds its request from the owner's code base instead.
	 */
	String basepos;

	String table_name;
	public String fieldname;
	/**
	 * True only for the activity fields named in set_fieldname. Possible items then read "name
	 * (event)" while their codes hold the bare name, and the paste, move, finish and return paths
	 * take their activity branches.
	 */
	private boolean activity_name = false;// easier to compare later
	String fieldlen;
	String fieldtype;
	String lookup_table;
	String disptype;
	String columnalias;
	/**
	 * Lookup table number as text. init_display clears it, getTableNumber fills it and
	 * getTableValues sends it; getWindowsClipboard parses it, and a blank or non-numeric value
	 * counts as 0 there, so pasted lines are appended without matching.
	 */
	String m_csTableLookupNumber;
	/**
	 * Name handed to getTableNumber; getTableValues sets it to fieldname just before that call.
	 */
	String m_csLookupTable;
	String m_csSelectedRelator = "equal to";
	/**
	 * Code of the selected entry for event_list lookups, captured when the screen is left through
	 * Finished, Next Line, Back or Cancel.
	 */
	public String stringSelectedEventCode = "";

	/**
	 * 0 for ordinary fields; set_fieldname assigns 1 to 7 by field name. Any nonzero value
	 * replaces the fetched list with typed text checked through ValueBasedLookup, hides Paste and
	 * makes myshow skip getTableValues; value 5 also leaves out the "code - " prefix.
	 */
	public int special_table;
	/**
	 * Set true only when the Next button itself triggers finishing. Enter in a text field
	 * retargets the event to OK, so it stays false there.
	 */
	private boolean next_line = false;
	/**
	 * Set to 1 to add the "null" and "not null" operators in set_up_comp_types.
	 */
	int nullable;

	Label And = new Label("and");
	Label PText = new Label("Prompt Text:");
	/**
	 * Operator choice, created anew by each set_up_comp_types call. set_compare, determine_type
	 * and the finish paths read it, so myshow has to have run first.
	 */
	CustomChoice comp;
	/**
	 * Screen type of the layout now shown, from determine_type: 0 no value, 1 text, 2 lookup
	 * value, 3 between, 4 typed list, 5 lookup list, 6 date, 7 date list, 8 date between, 9 to 13
	 * checkbox and prompt operators with no value area, 14 ranges.
	 */
	int lasttype;

	/**
	 * 1 by default. With 2, init_display shows only OK and Cancel, myshow leaves the value area
	 * unlaid, and paint draws step1 instead of step2.
	 */
	int edit_type;

	TextField theText = new TextField(50);
	TextField theText2 = new TextField(50);
	TextField thePromptText = new TextField(45);

	Button OK = new Button("Finished");
	Button Next = new Button("Next Line");
	Button Back = new Button("<< Back");
	Button Cancel = new Button("Cancel");
	Button Prompt_button = new Button("Prompt");

	/**
	 * True while Prompt_button is on the panel, so remove_components knows to take it off.
	 */
	boolean prompt_shown;
	/**
	 * True while the prompt label and text row are on the panel; show_prompt_text and
	 * remove_prompt_text return early on the matching state, so both can be called repeatedly.
	 */
	boolean prompt_text_shown;
	/**
	 * Visible possible values. listPossibleCodes holds the code for the item at the same index and
	 * is never shown, so every add or remove on one list has to be repeated on the other.
	 */
	CustomList listPossibleItems = new CustomList(6, false);
	List listPossibleCodes = new List(6, false);
	/**
	 * Chosen values, with their codes in listSelectedCodes at the same index; return_list passes
	 * those codes back for screen type 5.
	 */
	CustomList listSelectedItems = new CustomList(6, false);
	List listSelectedCodes = new List(6, false);
	Button buttonAdd = new Button("Add >>");
	Button buttonRemove = new Button("<< Remove");
	Button buttonRemoveAll = new Button("<< Remove all");
	Button buttonPaste = new Button("Paste");

	Button First = new Button("First >>");
	Button Second = new Button("Second >>");

	/**
	 * Every activity from getAllActivities, one row per activity name, items "name (event)" or
	 * "name (Multiple Events)"; used to validate selections and to restore the event suffix.
	 */
	List listDistinctActivityItems = new List(6, false);
	List listDistinctActivityCodes = new List(6, false);

	char calendar;
	/**
	 * Cursor for laying out day buttons: firstpos is the x of the last placed day, num_weeks its
	 * row and num_days the count shown, which remove_days needs to take the same buttons off.
	 */
	int firstpos, num_weeks, num_days;
	/**
	 * Date highlighted on the calendar; Add, First and Second read year, month and day from it on
	 * screen types 6 to 8.
	 */
	Date CDate;

	Button yearback = new Button("<<");
	Button monthback = new Button("<");
	Button mth = new Button("");
	Button monthfor = new Button(">");
	Button yearfor = new Button(">>");
	Button sunday = new Button("S");
	Button monday = new Button("M");
	Button tuesday = new Button("T");
	Button wednesday = new Button("W");
	Button thursday = new Button("T");
	Button friday = new Button("F");
	Button saturday = new Button("S");

	Button day1 = new Button("1");
	Button day2 = new Button("2");
	Button day3 = new Button("3");
	Button day4 = new Button("4");
	Button day5 = new Button("5");
	Button day6 = new Button("6");
	Button day7 = new Button("7");
	Button day8 = new Button("8");
	Button day9 = new Button("9");
	Button day10 = new Button("10");
	Button day11 = new Button("11");
	Button day12 = new Button("12");
	Button day13 = new Button("13");
	Button day14 = new Button("14");
	Button day15 = new Button("15");
	Button day16 = new Button("16");
	Button day17 = new Button("17");
	Button day18 = new Button("18");
	Button day19 = new Button("19");
	Button day20 = new Button("20");
	Button day21 = new Button("21");
	Button day22 = new Button("22");
	Button day23 = new Button("23");
	Button day24 = new Button("24");
	Button day25 = new Button("25");
	Button day26 = new Button("26");
	Button day27 = new Button("27");
	Button day28 = new Button("28");
	Button day29 = new Button("29");
	Button day30 = new Button("30");
	Button day31 = new Button("31");

	/**
	 * Day buttons by day number minus one, so alldays[14] is the "15" button; change_date and
	 * set_day index it from the day of the month.
	 */
	Button alldays[] = { day1, day2, day3, day4, day5, day6, day7, day8, day9,
			day10, day11, day12, day13, day14, day15, day16, day17, day18,
			day19, day20, day21, day22, day23, day24, day25, day26, day27,
			day28, day29, day30, day31 };

	CheckboxGroup DateType = new CheckboxGroup();
	Checkbox Chk_Complete = new Checkbox("Complete", DateType, true);
	Checkbox Chk_Month = new Checkbox("Month", DateType, false);
	Checkbox Chk_Day = new Checkbox("Day", DateType, false);
	Checkbox Chk_Year = new Checkbox("Year", DateType, false);
	Checkbox Today = new Checkbox("Today's date");
	Checkbox UseCal = new Checkbox("Use Calendar");

	/**
	 * Whether a date list (type 7) is entered through the calendar rather than typed; toggled by
	 * UseCal and passed on to done_criteria.
	 */
	boolean use_calendar = true;

	int dtype; // 0 = full date, 1 = month, 2 = day, 3 = year

	/**
	 * Popup used for special tables: TestIt checks typed text, myshow and ShowIt open it, and the
	 * chosen pair ends up in special_code and special_value.
	 */
	VRSpecialLkUp ValueBasedLookup;
	/**
	 * Code and description of the last special-table value; move_special_table inserts the pair,
	 * and finished_edit may receive several pairs, each ending in "~".
	 */
	public String special_code;
	public String special_value;
	/**
	 * Run-time prompt; reset to "" on finish and filled only when the prompt row is visible.
	 */
	public String PromptText;

	public String m_csBackground = "";

	/**
	 * Relation choice built by initnew or set_relation; its index goes to done_criteria except
	 * when the owner is doing an event or a total.
	 */
	CustomChoice relation;
	Label RelationText = new Label("Relation to constituent:");
	Label ClickHere = new Label("<- Click here to be prompted at run time");

	/**
	 * Switches to absolute positioning, so addPosition places every widget by pixel, and creates
	 * the special-lookup popup once for the life of the panel.
	 */
	Compare(VR parent, String thepos) {
		outerparent = parent;
		basepos = thepos;
		setLayout(null);
		edit_type = 1;
		ValueBasedLookup = new VRSpecialLkUp(outerparent.theParent, this);
		m_csBackground = outerparent.m_csBackground;
	}

	/**
	 * Returns the index of the first tab, newline, carriage return or NUL after nStart, or the
	 * string length; a delimiter at nStart itself is not a stop. For "AB\r\nCD" from 0 it returns
	 * 2; from 3 the newline is passed over and it returns 6, so the CRLF pair yields a field
	 * "\nCD" that trims to "CD".
	 */
	int getFieldEnd(String pszString, int nStart) {
		int lRet;
		boolean fDone = false;
		int nMax = pszString.length();
		lRet = nStart;
		while (!fDone)
			if (lRet == nMax) {
				lRet = nMax;
				fDone = true;
			} else {
				char ch = pszString.charAt(lRet);
				if ((ch == 0 || ch == '\t' || ch == '\n' || ch == '\r')
						&& lRet > nStart)
					fDone = true;
				else
					++lRet;
			}
		return lRet;
	}

	/**
	 * Splits the system clipboard text into fields with getFieldEnd and moves them into the
	 * selected list. For lookup and activity fields a field must match a possible entry, which
	 * then moves with its code into sorted position, and unmatched text is reported in one dialog;
	 * for other fields each non-blank field is appended as typed. Nothing is pasted once the
	 * selected list plus the owner's CritList already exceed 2000 lines.
	 */
	public void getWindowsClipboard() {
		String csClip = "";
		String csNotFound = "";
		String csPadded;
		int nStart = 0;
		int nEnd = 0;
		int nCnt = 0;
		int nTableNum = 0;
		int nNum = 0;
		boolean bFound = false;
		boolean bCant = false;
		// Any exception, including a failure to reach the clipboard, ends the paste with a console
		// line and no dialog.
		try {
			Clipboard clipboard = Toolkit.getDefaultToolkit()
					.getSystemClipboard();
			// Only string content is read; other clipboard content leaves csClip empty and brings
			// up the "not active" warning.
			Transferable tr = clipboard.getContents(this);
			if (tr.isDataFlavorSupported(DataFlavor.stringFlavor))
				csClip = (String) tr.getTransferData(DataFlavor.stringFlavor);
			// A missing or non-numeric table number leaves nTableNum at 0, which sends every field
			// to the append-as-typed branch; the parsed fieldlen value is not kept.
			try {
				nTableNum = Integer.parseInt(m_csTableLookupNumber);
				Integer.parseInt(fieldlen.trim());
			} catch (Exception e) {
			}
			int nLen = csClip.length();
			if (nLen == 0)
				/* show warning */
				outerparent
						.do_dialog("Windows Clipboard Paste Problem",
								"The Windows Clipboard is not active.  Locate the text you wish to paste, select and copy it to the Windows Clipboard.");
			else {
				// The limit is checked once, before any field is added: 1990 selected plus 11
				// criteria lines block the whole paste, while 1900 plus 50 lets a paste of any
				// length through.
				if (listSelectedItems.getItemCount()
						+ outerparent.CritList.getItemCount() > 2000) {
					outerparent
							.do_dialog(
									"Windows Clipboard Paste Problem",
									(new StringBuilder(
											String.valueOf(listSelectedItems
													.getItemCount()
													+ outerparent.CritList
															.getItemCount())))
											.append("The maximum number of lines, ").append(2000).append(
											", has been reached. You cannot add more lines to this criteria.")
											.toString());
					bCant = true;
				}
				// Each pass takes the text from nStart to the next delimiter; the loop ends when a
				// field reaches the end of the text or the paste was blocked.
				while (nEnd < nLen && ((nEnd = getFieldEnd(csClip, nStart)) > -1) && bCant == false) {
					String csTemp = "";
					csTemp = csClip.substring(nStart, nEnd);
					csTemp = csTemp.trim();
					// bFound and nCnt carry the match to the insert step below, nCnt being the
					// index of the matched entry in the possible lists.
					bFound = false;
					boolean bInserted = false;
					/* find the index for this code in the list */
					
					if ((nTableNum > 0 && !lookup_table.equals("event_list"))
							|| activity_name) {
						// Activity codes are matched exactly, with case, against the trimmed code
						// list.
						if(activity_name) {
							nCnt = 0 ;
							while (!bFound && nCnt < listPossibleCodes.getItemCount()) {
								csPadded = listPossibleCodes.getItem(nCnt).trim();
								if (csTemp.compareTo(csPadded) == 0)
									bFound = true;
								else
									nCnt++;
							}
						}// activities
						/* for users who want it sorted by code */
						else
							if (outerparent.user_report_options.charAt(30) == 'Y') {
								nCnt = 0;
								while (!bFound
										&& nCnt < listPossibleItems
												.getItemCount()) {
									int nPos = listPossibleItems.getItem(nCnt)
											.indexOf("-");																				
									// An entry without a dash is matched whole.
									if (nPos < 0)
										nPos = listPossibleItems.getItem(nCnt).length();
									csPadded = "";
									csPadded = listPossibleItems.getItem(nCnt).substring(0, nPos).trim();
									if (csTemp.toLowerCase().compareTo(csPadded.toLowerCase()) == 0) {
										/*
										 * check for match from first set of
										 * possibles
										 */
										bFound = true;
									} else {
										nCnt++;
									}
								}
								if( !bFound ) /* if it isn't found, then  check the rights portion*/
								{
									nCnt = 0;
									while (!bFound
											&& nCnt < listPossibleItems
													.getItemCount()) {
										// An item without a dash gives nPos -1, so substring(0)
										// compares the whole item again.
										int nPos = listPossibleItems.getItem(nCnt).indexOf("-");																				
										csPadded = "";
										csPadded = listPossibleItems.getItem(nCnt).substring(nPos + 1).trim();
										if (csTemp.toLowerCase()
												.compareTo(csPadded.toLowerCase()) == 0) {
											/*
											 * check for match from first set of
											 * possibles
											 */
											bFound = true;
										} else {
											nCnt++;
										}
									}
								}
							} else {
								// Default mode: the whole trimmed item is compared ignoring case,
								// then the code list is tried.
								nCnt = 0;
							while (!bFound
									&& nCnt < listPossibleItems.getItemCount()) {
								csPadded = listPossibleItems.getItem(nCnt)
										.trim();
								if (csTemp.toLowerCase().compareTo(
										csPadded.toLowerCase()) == 0) {
									/*
									 * check for match from first set of
									 * possibles
									 */
									bFound = true;
								} else
									nCnt++;
							} // while
							if (!bFound) {
								nCnt = 0;
								while (!bFound
										&& nCnt < listPossibleCodes
												.getItemCount()) {
									// A code without a dash gives nPos -1, so substring(0)
									// compares the whole code.
									int nPos = listPossibleCodes.getItem(nCnt).indexOf("-");																				
									csPadded = "";
									csPadded = listPossibleCodes.getItem(nCnt).substring(nPos + 1).trim();
									if (csTemp.toLowerCase().compareTo(csPadded.toLowerCase()) == 0) {
										/*
										 * check for match from second set of
										 * possibles
										 */
										bFound = true;
									} else {
										nCnt++;
									}
								}
							}
						}

						// Matched entries leave the possible lists, so pasting a value already
						// moved finds nothing and is reported, as the dialog text says.
						if (bFound) {
							if (activity_name) {
								if (listSelectedItems.getItemCount() == 0)
									bInserted = true;
								/* find the sorted position, and add */
								nNum = 0;
								// Sorted insert: nNum stops at the first selected item not less
								// than the new one, or at the end; inserting "B" into "A","C"
								// stops at 1.
								while (!bInserted
										&& nNum < listSelectedItems.getItemCount()) {
									if (listPossibleCodes.getItem(nCnt)
											.compareTo(
													listSelectedItems
															.getItem(nNum)) <= 0) {
										/* insert here */
										bInserted = true;
									} else {
										nNum++;
									}
								}
								/* add it to the list */
								listSelectedItems.add(listPossibleCodes.getItem(nCnt), nNum);
								listSelectedCodes.add(listPossibleCodes.getItem(nCnt), nNum);
								listPossibleItems.remove(nCnt);
								listPossibleCodes.remove(nCnt);
							} else {
								// Possible entries that are null or all spaces are not moved.
								if (!IsNullOrBlank(listPossibleItems.getItem(nCnt))) {
									if (listSelectedItems.getItemCount() == 0)
										bInserted = true;
									/* find the sorted position, and add */
									nNum = 0;
									while (!bInserted
											&& nNum < listSelectedItems
													.getItemCount()) {
										if (listPossibleItems.getItem(nCnt)
												.compareTo(
														listSelectedItems
																.getItem(nNum)) <= 0) {
											/* insert here */
											bInserted = true;
										} else {
											nNum++;
										}
									}
									/* add it to the list */

									listSelectedItems.add(listPossibleItems.getItem(nCnt), nNum);
									listSelectedCodes.add(listPossibleCodes.getItem(nCnt), nNum);
									listPossibleItems.remove(nCnt);
									listPossibleCodes.remove(nCnt);
								}
							}
						} /* else add it to the bad clipboard list */
						else {
							// Unmatched fields are joined with ", " for the single report after
							// the loop.
							if (csNotFound.length() > 0)
								csNotFound = csNotFound + ", ";
							csNotFound = csNotFound + csTemp;
						}
					}// else stuff it in.
					else
						if (!IsNullOrBlank(csTemp))
							listSelectedItems.add(csTemp);
					// Steps past the delimiter; after a CRLF the newline starts the next field and
					// is removed by trim.
					nStart = nEnd + 1;
				}
				// The report names the activity table or the field's lookup table depending on
				// activity_name.
				if (csNotFound.length() > 0) {
					String csTemp = "The following values from the Windows Clipboard are not in the ";
					if (activity_name)
						csTemp = csTemp + "activity table";
					else
						csTemp = csTemp + " lookup table for " + fieldname;
					csTemp = csTemp + ", or have already been added to the right-hand list: "
							+ csNotFound + ".";
					outerparent.do_dialog("Windows Clipboard Paste Problem",csTemp);
				}
				
			}
		}catch (Exception e) {
			System.out.println("get clip error: "+e.toString());
		}
	}

	/**
	 * Edit mode read by init_display, myshow, handleEvent, paint and the finish paths; set it
	 * before myshow.
	 */
	public void set_edit_type(int et) {
		edit_type = et;
	}

	/**
	 * Clears the prompt text and rebuilds relation from the owner's relvals with the first entry
	 * selected; set_relation does the same but selects by code.
	 */
	public void initnew() {
		thePromptText.setText("");
		prompt_text_shown = false;

		relation = new CustomChoice();
		for (int i = 0; i < outerparent.relvals.size(); i++)
			relation.add(outerparent.relvals.elementAt(i).toString());
		relation.select(0);
	}

	/**
	 * Empties every list and both value fields and places the fixed buttons. The table number is
	 * cleared so getTableValues fetches it again; myshow and set_compare call this before laying
	 * out.
	 */
	private void init_display() {
		listPossibleItems.removeAll();
		listPossibleItems.setBackground(Color.white);
		listPossibleCodes.removeAll();
		listSelectedItems.removeAll();
		listSelectedItems.setBackground(Color.white);
		listSelectedCodes.removeAll();
		listDistinctActivityCodes.removeAll();
		listDistinctActivityItems.removeAll();
		theText.setText("");
		theText2.setText("");
		m_csTableLookupNumber = "";

		addPosition(OK, 420, 8, 85, 21);
		// Edit mode 2 shows only OK and Cancel, with Cancel moved up into Next's slot.
		if (edit_type != 2) {
			addPosition(Next, 420, 34, 85, 21);
			addPosition(Back, 420, 60, 85, 21);
			addPosition(Cancel, 420, 86, 85, 21);
		} else {
			addPosition(Cancel, 420, 34, 85, 21);
		}
	}

	/**
	 * Lays out the value area for the operator now chosen in comp. Columns are fixed: possible
	 * values or the calendar at x 0, move buttons at x 208, entered values at x 305, and the
	 * prompt row at y 320. Types 0 and 9 to 13 add nothing.
	 */
	private void set_up_screen() {

		/* adjust the screen accordingly */
		lasttype = determine_type();
		show_relations();

		if (lasttype != 0 && lasttype != 9 && lasttype != 10 && lasttype != 11
				&& lasttype != 12 && lasttype != 13) {

			// The Prompt button sits at y 320 for every type that takes a value; its hint is only
			// added while no prompt row is shown.
			addPosition(Prompt_button, 0, 320, 60, 21);

			if (!prompt_text_shown) {
				addPosition(ClickHere, 70, 320, 230, 20);
				Prompt_button.setEnabled(true);
			}

			prompt_shown = true;
			String st, stA;
			// Both value fields are emptied and refilled only where the new layout shows them, so
			// text in a field the new type does not use is dropped here.
			st = theText.getText();
			theText.setText("");
			stA = theText2.getText();
			theText2.setText("");
			/* set the button titles etc based on type */
			if (lasttype == 1) {
				/* theText */
				addPosition(theText, 305, 130, 200, 21);
				theText.setText(st);
				// Activity text fields also get the possible list and Add, which copies the
				// selected activity code into theText.
				if (activity_name) {
					addPosition(buttonAdd, 208, 130, 90, 21);
					addPosition(listPossibleItems, 0, 130, 200, 122);
					if (listPossibleItems.getSelectedIndex() != -1) {
						listPossibleItems.makeVisible(listPossibleItems
								.getSelectedIndex());
					}
				}
				// Type 1 needs nothing else, so the calendar, list and selected-list steps below
				// are skipped.
				return;
			}
			if (lasttype == 2 || lasttype == 3 || lasttype == 6 || lasttype == 8) {
				addPosition(theText, 305, 130, 200, 21);
				theText.setText(st);
			}
			// Typed lists (4) and ranges (14) take input in the left column; activity lists use
			// the possible list there instead.
			if (lasttype == 4 || lasttype == 14) {

				/* listPossibleItems */
				if (!activity_name) {
					addPosition(theText, 0, 130, 200, 21);
					theText.setText(st);
				}
			}
			// Between screens add a second field. Date and activity betweens also get First and
			// Second, which fill each field from the calendar or the selected activity.
			if (lasttype == 3 || lasttype == 8) {
				addPosition(And, 385, 160, 50, 15);
				addPosition(theText2, 305, 190, 200, 21);
				theText2.setText(stA);
				if (lasttype == 8 || activity_name) {
					addPosition(First, 208, 130, 69, 21);
					addPosition(Second, 208, 190, 69, 21);
				}
				// A plain between has no list or calendar, so layout ends here.
				if (lasttype == 3 && !activity_name)
					return;
			} else if (lasttype == 14) {
				addPosition(And, 80, 160, 50, 15);
				addPosition(theText2, 0, 190, 200, 21);
				theText2.setText(stA);
			}
			// Add goes at the same spot for lookup values, all list types and dates.
			if ((lasttype == 2 && special_table == 0) || (lasttype == 4)
					|| (lasttype == 5) || (lasttype == 14))
				addPosition(buttonAdd, 208, 130, 90, 21);
			else if (lasttype == 6 || lasttype == 7)
				addPosition(buttonAdd, 208, 130, 90, 21);

			/* show calendar, if necessary */
			if (!(lasttype == 6 || lasttype == 7 || lasttype == 8 || (lasttype == 14 && fieldtype
					.equals("datetime")))) {
				// Non-date screens skip the calendar; ranges on year, month or day fields only get
				// the Today checkbox.
				if (lasttype == 14
						&& (disptype.equals("Y") || disptype.equals("M") || disptype
								.equals("D"))) {
					addPosition(Today, 305, 255, 90, 15);
					Today.setState(false);
				}
			} else {
				// Date screens show the calendar except for ranges and for date lists switched to
				// typed entry.
				if (!(lasttype == 14)) {
					if (!(lasttype == 7 && use_calendar == false)) {
						show_calendar();
						use_calendar = true;
					}
				}
				// Display types Y, M and D fix the date part, so the radio boxes are hidden and
				// dtype is forced: Y gives 3, M gives 1, D gives 2.
				if (!(disptype.equals("Y") || disptype.equals("M") || disptype
						.equals("D"))) {
					addPosition(Chk_Complete, 208, 220, 75, 15);
					addPosition(Chk_Month, 208, 240, 65, 15);
					addPosition(Chk_Day, 208, 260, 65, 15);
					addPosition(Chk_Year, 208, 280, 65, 15);
					set_selected_datepart();
				} else {
					if (disptype.equals("Y"))
						dtype = 3;
					else if (disptype.equals("M"))
						dtype = 1;
					else
						dtype = 2;
				}

				// Today is offered on every date screen; while ticked, the next Add, First or
				// Second uses the literal "Today's date".
				addPosition(Today, 305, 255, 90, 15);
				Today.setState(false);
				if (lasttype == 6)
					theText.requestFocus();

				// Date lists add UseCal. Only in edit mode 2 with use_calendar false is the
				// calendar replaced by a 175 pixel text field in its place.
				if (lasttype == 7) {
					addPosition(UseCal, 400, 255, 100, 15);
					if (edit_type != 2
							|| (edit_type == 2 && use_calendar == true)) {
						use_calendar = true;
						UseCal.setState(true);
					} else if (edit_type != 2 || use_calendar == false) {
						use_calendar = false;
						UseCal.setState(false);
						theText.setText("");
						addPosition(theText, 0, 130, 175, 21);
						theText.requestFocus();
					}
				} else {
					// Single dates and date betweens are complete here; date lists and ranges go
					// on to the selected-list placement.
					if (!(lasttype == 14))
						return;
				}
			}

			// Activity lists and betweens pick from the possible list at the left.
			if ((lasttype == 4 || lasttype == 3) && activity_name) {
				addPosition(listPossibleItems, 0, 130, 200, 122);
				if (listPossibleItems.getSelectedIndex() != -1) {
					listPossibleItems.makeVisible(listPossibleItems.getSelectedIndex());
				}
			} else if ((lasttype == 2 || lasttype == 5) && special_table == 0) {
				addPosition(listPossibleItems, 0, 130, 200, 122);
				if (lasttype == 5)
					listPossibleItems.setMultipleMode(true);
				if (listPossibleItems.getSelectedIndex() != -1) {
					listPossibleItems.makeVisible(listPossibleItems.getSelectedIndex());
				}
			} else if (lasttype == 5 && special_table != 0) {
				// Special-table lists take typed text, which is checked through ValueBasedLookup
				// when Add is pressed.
				addPosition(theText, 0, 130, 200, 21);
				theText.setText(st);
			}

			// Every list screen clears and shows the selected list; Paste appears only for
			// ordinary tables and when the owner's version is not "_top".
			if (lasttype == 4 || lasttype == 5 || lasttype == 7 || lasttype == 14) {
				listSelectedItems.removeAll();
				addPosition(listSelectedItems, 305, 130, 200, 122);

				// Date lists have no Remove all, so Paste takes its slot.
				if (lasttype != 7) {
					if (lasttype == 5)
						listSelectedItems.setMultipleMode(true);

					addPosition(buttonRemove, 208, 160, 90, 21);
					addPosition(buttonRemoveAll, 208, 190, 90, 21);
					if (special_table == 0 && outerparent.version.compareTo("_top") != 0)
						addPosition(buttonPaste, 208, 220, 90, 21);
				} else {
					addPosition(buttonRemove, 208, 160, 90, 21);
					if (special_table == 0 && outerparent.version.compareTo("_top") != 0)
						addPosition(buttonPaste, 208, 190, 90, 21);
				}
			}
		}
		return;
	}

	/**
	 * Takes off the widgets set_up_screen added for the current lasttype, so it must run while
	 * lasttype still names the shown layout. Types 0 to 5 and 14 return from the first switch; 6
	 * to 8 go on to the shared calendar teardown and then to their own widgets.
	 */
	private void remove_components() {
		/* remove the old stuff! */

		if (prompt_shown)
			remove(Prompt_button);
		// The hint is removed whether or not the Prompt button was shown.
		remove(ClickHere);
		prompt_shown = false;

		switch (lasttype) {
		case 0:
			return;
		case 1:
			remove(theText);
			if (activity_name) {
				remove(listPossibleItems);
				remove(buttonAdd);
				remove(buttonPaste);
			}
			return;
		case 2:
			if (special_table == 0) {
				remove(listPossibleItems);
				remove(buttonAdd);
				remove(buttonPaste);
			}
			remove(theText);
			return;
		case 3:
			remove(theText);
			remove(And);
			remove(theText2);
			if (activity_name) {
				remove(listPossibleItems);
				remove(First);
				remove(Second);
			}
			return;
		case 4:
			if (!activity_name)
				remove(theText);
			else
				remove(listPossibleItems);
			remove(buttonAdd);
			remove(buttonPaste);
			remove(buttonRemove);
			remove(buttonRemoveAll);
			remove(listSelectedItems);
			return;
		case 5:
			if (special_table == 0)
				remove(listPossibleItems);
			else
				remove(theText);
			remove(buttonAdd);
			remove(buttonPaste);
			remove(buttonRemove);
			remove(buttonRemoveAll);
			remove(listSelectedItems);
			return;
		case 14:
			remove(theText);
			remove(And);
			remove(theText2);
			remove(buttonAdd);
			remove(buttonPaste);
			remove(buttonRemove);
			remove(buttonRemoveAll);
			remove(listSelectedItems);
			// For date ranges the radio boxes exist only when the display type does not fix the
			// date part.
			if (fieldtype.equals("datetime")) {
				if (disptype.equals("Y") || disptype.equals("M")
						|| disptype.equals("D")) {
					remove(Today);
					return;
				}
				remove(Chk_Complete);
				remove(Chk_Month);
				remove(Chk_Day);
				remove(Chk_Year);
				remove(Today);
			} else {
				if (fieldtype.equals("datetime") || disptype.equals("Y")
						|| disptype.equals("M") || disptype.equals("D"))
					remove(Today);
			}
		}

		// Shared teardown of the calendar, radio boxes and Today for the three date types.
		switch (lasttype) {
		case 6:
		case 7:
		case 8:
			if (!(disptype.equals("Y") || disptype.equals("M") || disptype
					.equals("D"))) {
				remove(Chk_Complete);
				remove(Chk_Month);
				remove(Chk_Day);
				remove(Chk_Year);
			}
			remove(Today);
			remove_calendar();
		default:
			break;
		}

		switch (lasttype) {
		case 6:
			remove(buttonAdd);
			remove(buttonPaste);
			remove(theText);
			break;
		case 7:
			remove(buttonAdd);
			remove(buttonPaste);
			remove(buttonRemove);
			remove(buttonRemoveAll);
			// With the calendar off, theText stands in its place and must come off too.
			if (!(UseCal.getState()))
				remove(theText);
			remove(UseCal);
			remove(listSelectedItems);
			break;
		case 8:
			remove(First);
			remove(Second);
			remove(theText);
			remove(And);
			remove(theText2);
			break;
		}

	}

	public void myshow() {
		prompt_text_shown = false;
		init_display();
		set_up_comp_types();

		// Starts at full date; set_up_screen may override it from the display type.
		dtype = 0;

		if (edit_type != 2)
			set_up_screen();

		/* if a table exists, then populate! */
		if ((lookup_table.equals("") && !disptype.equals("S")
				&& !disptype.equals("F") && !disptype.equals("R")
				&& !disptype.equals("I"))
				|| special_table != 0) {
			if (activity_name) {
				getActivities();
				getAllActivities();
			}
		} else {
			// The list is disabled while the blocking fetch fills it.
			listPossibleItems.setEnabled(false);
			getTableValues();
			listPossibleItems.setEnabled(true);
		}
	}

	/**
	 * Reloads the activity lists and drops selected activities that no longer appear among all
	 * activities, adding the code of each kept one to listSelectedCodes. A leading prompted reply
	 * leaves the selection untouched.
	 */
	public void loadPossibleItems() {
		if (activity_name) {
			listPossibleItems.removeAll();
			listPossibleItems.setBackground(Color.white);
			listPossibleCodes.removeAll();
			getActivities();
			getAllActivities();
			if (listSelectedItems.getItemCount() > 0) {
				// a prompted reply keeps the list as it is
				if (listSelectedItems.getItem(0).equals("<a prompted reply>"))
					return;// NothingToDo
				else {// remove the selected activities that are no longer valid
					boolean bFound = false;
					for (int nCnt = 0; nCnt < listSelectedItems.getItemCount(); nCnt++) {
						bFound = false;
						if (listDistinctActivityCodes.getItemCount() > 0) {
							for (int nNum = 0; nNum < listDistinctActivityCodes
									.getItemCount(); nNum++) {
								if (listSelectedItems
										.getItem(nCnt)
										.trim()
										.compareTo(
												listDistinctActivityCodes
														.getItem(nNum).trim()) == 0) {
									/* Make sure that the activity is valid */
									bFound = true;
									break;
								}
							}
						}// fi
						// remove(nCnt--) keeps the loop index on the item that slid into the
						// removed slot.
						if (!bFound)
							listSelectedItems.remove(nCnt--);
						else
							listSelectedCodes.add(listSelectedItems
									.getItem(nCnt));
					}// for
				}
			}
		}// fi
	}

	/**
	 * Rebuilds comp with the operators that fit the field: display types C and V get checked
	 * operators and a prompt entry, T gets contains operators, and all others get equal, list and,
	 * for plain fields, comparison, between and contains operators. Operators starting with
	 * "never" are left out when the owner is doing a total, and null tests appear only when
	 * nullable is 1. Selecting an entry runs modifyScreen.
	 */
	private void set_up_comp_types() {
		comp = new CustomChoice();
		comp.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					modifyScreen();

				}
			}
		});
		// On letter key presses (codes 65 to 90) and codes 97 to 122, modifyScreen runs when the
		// selected index differs from the one recorded at the previous such press; ii starts at 0,
		// the entry select(0) chooses below.
		comp.addKeyListener(new KeyAdapter() {
			private int ii = 0;

			public void keyPressed(KeyEvent ke) {
				int k = ke.getKeyCode();
				if ((k >= 65 && k <= 90) || (k >= 97 && k <= 122)) {
					CustomChoice x = (CustomChoice) ke.getSource();
					if (ii != x.getSelectedIndex()) {
						modifyScreen();
						ii = x.getSelectedIndex();
					}
				}
			}
		});
		// The new choice is hidden and emptied before filling, then shown once complete.
		comp.setVisible(false);
		comp.removeAll();
		/* add values directly based on the selected value */
		if (disptype.equals("C") || disptype.equals("V")
				|| disptype.equals("T")) {
			if (disptype.equals("T")) {
				comp.add("contains");
				comp.add("does not contain");
				if (!outerparent.doing_total)
					comp.add("never contains");
				if (nullable == 1) {
					comp.add("null");
					comp.add("not null");
				}
			} else {
				comp.add("checked");
				comp.add("not checked");
				if (!outerparent.doing_total)
					comp.add("never checked");
				if (disptype.equals("V"))
					comp.add("valid this month");
				comp.add("<a prompted reply>");
			}
		} else {
			comp.add("equal to");
			comp.add("not equal to");
			// Ordering comparisons and between are offered only for plain fields without lookup,
			// activity or fixed display types.
			if (!activity_name && lookup_table.equals("")
					&& !disptype.equals("S") && !disptype.equals("F")
					&& !disptype.equals("I") && !disptype.equals("R")) {
				comp.add("greater than");
				comp.add("greater than or equal to");
				comp.add("less than");
				comp.add("less than or equal to");
				comp.add("between");
				comp.add("not between");
			}
			comp.add("in the list of");
			comp.add("not in the list of");
			if (!outerparent.doing_total)
				comp.add("never equal to");
			if (!outerparent.doing_total)
				comp.add("never in the list of");
			// Contains operators are added only for char or varchar fields with display type " "
			// and no lookup or activity.
			if (activity_name
					|| !lookup_table.equals("")
					|| !(disptype.equals(" ") && (fieldtype.equals("char") || fieldtype
							.equals("varchar"))))
				;// do nothing
			else {
				comp.add("contains");
				comp.add("does not contain");
				if (!outerparent.doing_total)
					comp.add("never contains");
			}
			if (nullable == 1) {
				comp.add("null");
				comp.add("not null");
			}
		}

		// select(0) makes the first operator current, so determine_type first sees "equal to",
		// "contains" or "checked".
		addPosition(comp, 200, 37, 170, 15);

		comp.select(0);
		comp.setVisible(true);
		comp.requestFocus();
	}

	/**
	 * Maps the operator label and field kind to a screen type. Named operators map directly:
	 * checked 9, not checked 10, valid this month 11, prompted reply 12, never checked 13, null
	 * tests 0, any label with "ranges" 14. Others give 1, 4 for lists or 3 for betweens on plain
	 * fields, 2 or 5 on lookup and fixed-display fields, and 6, 7 or 8 on date fields.
	 * set_up_screen calls this before storing the result, so lasttype here still holds the
	 * previous layout.
	 */
	private int determine_type() { /* determine screen type */
		int retval = 0;

		/* is the prompted being shown? Then, hide it prior to screen change! */
		if (prompt_text_shown) {
			// A shown prompt is hidden and the value it applied to is cleared: the selected list
			// for list operators, otherwise theText.
			Prompt_button.setEnabled(true);
			thePromptText.setVisible(false);
			PText.setVisible(false);
			prompt_text_shown = false;
			ClickHere.setVisible(true);

			if ((comp.getSelectedItem()).indexOf("list") != -1)
				listSelectedItems.removeAll();
			else
				theText.setText("");
		}
		if ((comp.getSelectedItem()).equals("checked"))
			return 9;
		else if ((comp.getSelectedItem()).equals("not checked"))
			return 10;
		else if ((comp.getSelectedItem()).equals("valid this month"))
			return 11;
		else if ((comp.getSelectedItem()).equals("<a prompted reply>"))
			return 12;
		else if ((comp.getSelectedItem()).equals("never checked"))
			return 13;
		else if ((comp.getSelectedItem()).equals("null")
				|| (comp.getSelectedItem()).equals("not null"))
			return 0;
		else if ((comp.getSelectedItem()).indexOf("ranges") != -1)
			return 14;

		if (!(fieldtype.equals("datetime")) && !disptype.equals("Y")
				&& !disptype.equals("M") && !disptype.equals("D")) {
			retval = 1;

			if ((comp.getSelectedItem()).indexOf("list") != -1)
				retval = 4;

			if ((comp.getSelectedItem()).indexOf("between") != -1)
				retval = 3;
			// Lookup and fixed-display fields override 1, 3 and 4: lists become 5 and every other
			// operator, between included, becomes 2.
			if (!lookup_table.equals("") || disptype.equals("S")
					|| disptype.equals("F") || disptype.equals("R")
					|| disptype.equals("I")) {
				// A typed value goes to move_value_left with the current selection index before
				// the layout changes; with nothing selected that runs its typed-text path against
				// the previous lasttype.
				if (theText.getText().length() > 0)
					move_value_left(listSelectedItems.getSelectedIndex());
				retval = 2;
				if ((comp.getSelectedItem()).indexOf("list") != -1)
					retval = 5;
			}
		} else if ((fieldtype.equals("datetime") || disptype.equals("Y")
				|| disptype.equals("D") || disptype.equals("M"))) {
			retval = 6;
			if ((comp.getSelectedItem()).indexOf("list") != -1) {
				retval = 7;
			} else if ((comp.getSelectedItem()).indexOf("between") != -1) {
				retval = 8;
			}
		}
		return retval;
	}

	/**
	 * Handles Tab and Enter. Tab moves focus along a fixed order set by the target and, in the
	 * value area, by lasttype, and is consumed. Enter on a button runs that button's action; Enter
	 * anywhere else acts as Finished. Other keys print a console line, and every event except Tab
	 * goes on to the superclass.
	 */
	public boolean handleEvent(Event ev) {

		if (ev.id == Event.KEY_PRESS) {
			if (ev.key == Event.TAB) {// Tab (Shift Tab not allowed yet)
				if (ev.target == comp)
					OK.requestFocus();
				else if (ev.target == OK) {
					if (edit_type != 2)
						Next.requestFocus();
					else
						Cancel.requestFocus();
				} else if (ev.target == Next)
					Back.requestFocus();
				else if (ev.target == Back)
					Cancel.requestFocus();
				else if (ev.target == Chk_Complete)
					Today.requestFocus();
				else if (ev.target == Chk_Month)
					Today.requestFocus();
				else if (ev.target == Chk_Day)
					Today.requestFocus();
				else if (ev.target == Chk_Year)
					Today.requestFocus();
				else if (ev.target == Today)
					if (lasttype == 7)
						UseCal.requestFocus();
					else if (Prompt_button.isEnabled())
						Prompt_button.requestFocus();
					else
						thePromptText.requestFocus();
				else if (ev.target == UseCal)
					if (Prompt_button.isEnabled()) {
						Prompt_button.requestFocus();
					} else
						thePromptText.requestFocus();
				else if (ev.target == Prompt_button) {
					// Event and total criteria have no relation choice, so focus wraps to the
					// operator.
					if (outerparent.doing_event || outerparent.doing_total)
						comp.requestFocus();
					else
						relation.requestFocus();
				} else if (ev.target == thePromptText) {
					if (outerparent.doing_event || outerparent.doing_total)
						comp.requestFocus();
					else
						relation.requestFocus();
				} else if (ev.target == relation)
					comp.requestFocus();
				else
					switch (lasttype) {
					// Each value-area order cycles through that type's widgets and then the Prompt
					// button, or the prompt field while the button is disabled.
					case 0:
						comp.requestFocus();
						break;
					case 1:
						if (ev.target == Cancel)
							theText.requestFocus();
						else if (ev.target == theText) {
							if (Prompt_button.isEnabled())
								Prompt_button.requestFocus();
							else
								thePromptText.requestFocus();
						} else
							comp.requestFocus();
						break;
					case 2:
						if (ev.target == listPossibleItems)
							buttonAdd.requestFocus();
						else if (ev.target == buttonAdd)
							theText.requestFocus();
						else if (ev.target == theText) {
							if (Prompt_button.isEnabled())
								Prompt_button.requestFocus();
							else
								thePromptText.requestFocus();
						} else
							listPossibleItems.requestFocus();
						break;
					case 3:
						if (ev.target == Cancel)
							theText.requestFocus();
						else if (ev.target == theText)
							theText2.requestFocus();
						else if (ev.target == theText2) {
							if (Prompt_button.isEnabled())
								Prompt_button.requestFocus();
							else
								thePromptText.requestFocus();
						} else
							comp.requestFocus();
						break;
					case 4:
						if (ev.target == theText)
							buttonAdd.requestFocus();
						else if (ev.target == buttonAdd)
							buttonRemove.requestFocus();
						else if (ev.target == buttonRemove)
							listSelectedItems.requestFocus();
						else if (ev.target == listSelectedItems) {
							if (Prompt_button.isEnabled())
								Prompt_button.requestFocus();
							else
								thePromptText.requestFocus();
						} else
							theText.requestFocus();
						break;
					case 5:
						if (ev.target == listPossibleItems
								|| ev.target == theText)
							buttonAdd.requestFocus();
						else if (ev.target == buttonAdd)
							buttonRemove.requestFocus();
						else if (ev.target == buttonRemove)
							listSelectedItems.requestFocus();
						else if (ev.target == listSelectedItems) {
							if (Prompt_button.isEnabled())
								Prompt_button.requestFocus();
							else
								thePromptText.requestFocus();
						} else if (special_table == 0)
							listPossibleItems.requestFocus();
						else
							theText.requestFocus();
						break;
					case 6:
						if (ev.target == Cancel)
							buttonAdd.requestFocus();
						else if (ev.target == buttonAdd)
							theText.requestFocus();
						else if (ev.target == theText)
							Today.requestFocus();
						else
							buttonAdd.requestFocus();
						break;
					case 7:
						if (ev.target == Cancel) {
							if (UseCal.getState())
								buttonAdd.requestFocus();
							else
								theText.requestFocus();
						} else if (ev.target == theText)
							buttonAdd.requestFocus();
						else if (ev.target == buttonAdd)
							buttonRemove.requestFocus();
						else if (ev.target == buttonRemove)
							listSelectedItems.requestFocus();
						else if (ev.target == listSelectedItems)
							Today.requestFocus();
						else
							buttonAdd.requestFocus();
						break;
					case 8:
						if (ev.target == Cancel)
							First.requestFocus();
						else if (ev.target == First)
							theText.requestFocus();
						else if (ev.target == theText)
							Second.requestFocus();
						else if (ev.target == Second)
							theText2.requestFocus();
						else if (ev.target == theText2)
							Today.requestFocus();
						else
							buttonAdd.requestFocus();
						break;
					case 14:
						if (ev.target == theText)
							theText2.requestFocus();
						else if (ev.target == theText2)
							buttonAdd.requestFocus();
						else if (ev.target == buttonAdd)
							buttonRemove.requestFocus();
						else if (ev.target == buttonRemove)
							listSelectedItems.requestFocus();
						else if (ev.target == listSelectedItems) {
							if (Prompt_button.isEnabled())
								Prompt_button.requestFocus();
							else
								thePromptText.requestFocus();
						} else
							theText.requestFocus();
						break;
					}
				// Returning true stops AWT from moving the focus itself.
				return true;
			}// if tab

			if (ev.key == Event.ENTER) {// Enter
				if (ev.target instanceof Button) {
					if (ev.target == OK)
						action(ev, "Finished");
					else if (ev.target == Prompt_button)
						action(ev, "Prompt");
					else if (ev.target == buttonAdd)
						action(ev, "Add >>");
					else if (ev.target == buttonRemove)
						action(ev, "<< Remove");
					else if (ev.target == Cancel)
						action(ev, "Cancel");
					else if (ev.target == Next)
						action(ev, "Next Line");
					else if (ev.target == Back)
						action(ev, "<< Back");
					else if (ev.target == First)
						action(ev, "First >>");
					else if (ev.target == Second)
						action(ev, "Second >>");
					else if (ev.target == buttonPaste){
						action(ev, "Paste");
					}
				} else {
					// Retargeting to OK makes action treat this as Finished with next_line false.
					ev.target = OK;
					action(ev, "Finished");
				}
			} else
				System.out.println("no handle event out found.");
		} // if key_press
		return super.handleEvent(ev);
	}

	/**
	 * After each key release in the value fields, shows the prompt row when the text is exactly
	 * "<a prompted reply>" and hides it otherwise; between types need the marker in both fields.
	 */
	public boolean keyUp(Event e, int c) {
		switch (lasttype) {
		case 3:
		case 8:
			if (e.target == theText || e.target == theText2) {
				if (theText.getText().equals("<a prompted reply>")
						&& theText2.getText().equals("<a prompted reply>"))
					show_prompt_text();
				else
					remove_prompt_text();
			}
			break;
		case 1:
		case 2:
		case 6:
			if (e.target == theText) {
				if (theText.getText().equals("<a prompted reply>"))
					show_prompt_text();
				else
					remove_prompt_text();
			}
			break;
		}
		return super.keyUp(e, c);
	}

	/**
	 * Rebuilds relation from relvals and selects the entry whose relcodes value, trimmed, equals
	 * relstr, or the first entry; relvals and relcodes must list the same relations in the same
	 * order. Does nothing for event or total criteria.
	 */
	public void set_relation(String relstr) {
		if (outerparent.doing_event || outerparent.doing_total)
			return;

		relation = new CustomChoice();

		for (int i = 0; i < outerparent.relvals.size(); i++)
			relation.add(outerparent.relvals.elementAt(i).toString());

		for (int i = 0; i < outerparent.relcodes.size(); i++) {
			String thecode = outerparent.relcodes.elementAt(i).toString();
			if (thecode.trim().equals(relstr)) {
				relation.select(i);
				return;
			}
		}
		relation.select(0);

	}

	private void show_relations() {
		if (outerparent.doing_event || outerparent.doing_total)
			return;

	}

	/**
	 * Places the "Prompt Text:" label and field and disables the Prompt button. Types 9 to 12 have
	 * no value area, so the row goes near the top: y 130 for events and totals, which have no
	 * relation row, else y 160; other types put it at y 320 beside the button. Earlier prompt text
	 * is kept, trimmed.
	 */
	private void show_prompt_text() {
		if (prompt_text_shown)
			return;
		String oldtext = thePromptText.getText();
		thePromptText.setText("");

		remove(ClickHere);
		Prompt_button.setEnabled(false);

		if (((lasttype >= 9) && (lasttype <= 12))) {
			if (outerparent.doing_event || outerparent.doing_total) {
				addPosition(PText, 0, 130, 70, 21);
				addPosition(thePromptText, 75, 130, 360, 21);
			} else {
				addPosition(PText, 0, 160, 70, 21);
				addPosition(thePromptText, 75, 160, 360, 21);
			}
		} else {
			addPosition(PText, 70, 320, 70, 21);
			addPosition(thePromptText, 145, 320, 360, 21);
		}
		prompt_text_shown = true;
		thePromptText.setText(oldtext.trim());
		thePromptText.requestFocus();
	}

	/**
	 * Reverses show_prompt_text; the hint returns only for types that have the Prompt button row.
	 */
	private void remove_prompt_text() {
		if (!prompt_text_shown)
			return;
		remove(PText);
		remove(thePromptText);
		prompt_text_shown = false;
		if (lasttype < 9 || lasttype > 12) {
			addPosition(ClickHere, 70, 320, 230, 20);
		}
		Prompt_button.setEnabled(true);
	}

	/**
	 * Handles button, list and checkbox actions. An action on a List, a double-click in AWT, moves
	 * a value between lists. Calendar buttons navigate, Add, Remove, Prompt, First and Second edit
	 * the value, and Finished, Next Line, Back and Cancel leave the screen. Checkboxes switch
	 * between calendar and typed dates, fill Today into ranges and record the date part.
	 */
	public boolean action(Event e, Object o) {
		// Fixed date parts handed to move_value_right; types 6 to 8 replace them from CDate, and
		// only types 6 and 7 read them there.
		String year = "2001";
		String mon = "06";
		String day = "09";

		if(e.target == listPossibleItems){
			move_value_right(mon, day, year);
			return true;
		}
		
		if(e.target == listSelectedItems){
			move_value_left(listSelectedItems.getSelectedIndex());
			return true;
		}
		
		if (e.target instanceof Button) {
			// The button label chooses the action, so it must match the text each button was
			// created with; the calendar arrows ">", "<", ">>" and "<<" are distinct from "<<
			// Back" and "<< Remove".
			String label = (String) o;

			/* 1st, process the ones we know about! (calendar) */
			if (label.equals(">>")) {
				// change_date takes negative codes for navigation (-1 next year, -2 next month, -3
				// last month, -4 last year) and positive day numbers.
				change_date(-1);
			} else if (label.equals("<")) {
				change_date(-3);
			} else if (label.equals(">")) {
				change_date(-2);
			} else if (label.equals("<<")) {
				change_date(-4);
			} else if (label.equals("S") || label.equals("M")
					|| label.equals("T") || label.equals("W")
					|| label.equals("F"))
				;// do nothing
			else if (label.equals("Add >>")) {
				/* add to the autolist! do lots of things first */
				if (lasttype == 7 && !UseCal.getState()) {
					// remove <a prompted reply> if it's the first line!
					if (listSelectedItems.getItemCount() > 0)
						if (listSelectedItems.getItem(0).equals(
								"<a prompted reply>"))
							listSelectedItems.remove(0);
					// Typed date lists: Today adds the literal "Today's date"; otherwise the text
					// is checked for the current date part and added in display form.
					if (Today.getState()) {
						/* add the word "Today's date" */
						listSelectedItems.add("Today's date");
						Today.setState(false);
					} else {
						String ms = theText.getText();
						switch (dtype) {
						case 0: // date
							String tr;
							tr = check_date(ms);
							// Round trip: "6/9/2001" becomes "20010609", then "June 09, 2001",
							// then "20010609" again; a month outside 1 to 12 has no name, so the
							// second check_date returns "" and the value is refused.
							tr = check_date(get_verbose_date(tr));
							if (tr.equals("")) {
								outerparent
										.show_message("An invalid date value was entered");
								theText.requestFocus();
								return true;
							}
							// The list stores the display form, e.g. "June 09, 2001".
							tr = get_verbose_date(tr);
							listSelectedItems.add(tr);
							break;
						case 1: // month
							tr = check_month(ms);
							if (tr.equals("")) {
								outerparent
										.show_message("An invalid month value was entered");
								theText.requestFocus();
								return true;
							}
							tr = get_verbose_month(tr);
							if (tr.equals("")) {
								outerparent
										.show_message("An invalid month value was entered");
								theText.requestFocus();
								return true;
							}
							listSelectedItems.add(tr);
							break;
						case 2: // day
							tr = check_day(ms);
							if (tr.equals("")) {
								outerparent
										.show_message("An invalid day value was entered");
								theText.requestFocus();
								return true;
							}
							listSelectedItems.add(tr);
							break;
						case 3: // year
							tr = check_year(ms);
							if (tr.equals("")) {
								outerparent
										.show_message("An invalid year value was entered");
								theText.requestFocus();
								return true;
							}
							listSelectedItems.add(tr);
							break;
						}
					}
					theText.setText("");
					remove_prompt_text();
					theText.requestFocus();
					return true;
				} else {
					// Reads the calendar date: for 9 June 2001 getYear gives 101, so year is
					// "2001", getMonth()+1 padded gives "06" and the day "09".
					if ((lasttype >= 6) && (lasttype <= 8)) {
						year = CDate.getYear() + 1900 + "";
						mon = CDate.getMonth() + 1 + "";
						if (mon.length() == 1)
							mon = "0" + mon;
						day = CDate.getDate() + "";
						if (day.length() == 1)
							day = "0" + day;
					}
					move_value_right(mon, day, year);
				}
				return true;
			} else if (label.equals("<< Remove")) {
				// Each move shifts later indexes, so the selection is read again after every move
				// until none is left.
				if (listSelectedItems.isMultipleMode()) {
					int[] res = listSelectedItems.getSelectedIndexes();
					while (res.length > 0) {
						move_value_left(res[0]);
						res = listSelectedItems.getSelectedIndexes();
					}
				} else
					move_value_left(listSelectedItems.getSelectedIndex());
				return true;
			} else if (label.equals("<< Remove all")) {
				// Removing index 0 until the list is empty returns every value; this branch ends
				// at the final return true.
				while (listSelectedItems.getItemCount() > 0)
					move_value_left(0);
			} else if (label.equals("Prompt")) /* user presses prompt button */
			{
				// Puts the prompted marker where the type keeps its value: one field, both fields,
				// or as the only list entry; lists 4 and 5 first give their values back through
				// empty_list.
				switch (lasttype) {
				case 2:
				case 6:
				case 1:
					theText.setText("<a prompted reply>");
					break;
				case 3:
				case 8:
					theText.setText("<a prompted reply>");
					theText2.setText("<a prompted reply>");
					break;
				case 4:
				case 5:
					empty_list();// then, add the new item.
					listSelectedItems.add("<a prompted reply>");
					break;
				case 7:
					listSelectedItems.removeAll();
					listSelectedItems.add("<a prompted reply>");
					break;
				case 14:// Date Ranges
					listSelectedItems.removeAll();
					listSelectedItems.add("<a prompted reply>");
					break;
				}
				show_prompt_text();
			} else if ((label.equals("Finished")) || (label.equals("Cancel"))
					|| (label.equals("<< Back"))
					|| (label.equals("Next Line"))) {
				// Activity text ending in "(event)" is cut back to the name when it equals a
				// distinct activity item; event_name_is_stripped returns false in that case, so
				// "Dinner (Gala)" becomes "Dinner ".
				if (activity_name) {
					if (theText.getText().lastIndexOf("(") > 0) {
						String activity = theText.getText();
						if (!event_name_is_stripped(activity))
							theText.setText(activity.substring(0,
									activity.lastIndexOf("(")));
					}
				} else {
					// For event_list lookups the code at the selected index is recorded when that
					// index is within the code list.
					if (lookup_table.equals("event_list") == false)
						;
					else {
						/* need to get the code from the list */
						int nPos = listSelectedItems.getSelectedIndex();
						if (nPos > -1 && nPos < listSelectedCodes.getItemCount())
							stringSelectedEventCode = listSelectedCodes
									.getItem(listSelectedItems
											.getSelectedIndex());
					}
				}

				// Finishing checks run in order: prompt text, between pairs, lookup values,
				// special-table values, dates, non-empty date lists and ranges. A failure shows a
				// message and returns with the screen still up.
				if ((label.equals("Finished")) || (label.equals("Next Line"))) {
					next_line = false;
					if (e.target == Next)
						next_line = true;
					/* check for valid text */
					PromptText = "";
					// A visible prompt row needs non-blank text; this failure returns false, the
					// others true.
					if (prompt_text_shown) {
						PromptText = thePromptText.getText().trim();
						if (PromptText.length() == 0) {
							outerparent
									.do_dialog("Invalid Prompt",
											"The Prompt Text cannot be blank.  Please enter a Prompt.");
							return false;
						}
					}
					// Between values: the second field must be filled, and a prompted marker must
					// be in both fields or neither.
					if (lasttype == 3 || lasttype == 8) {
						if (theText2.getText().trim().equals("")) {
							outerparent
									.show_message("The second value in a between comparison must be entered");
							return true;
						}
						if (theText2.getText().trim()
								.equals("<a prompted reply>")
								&& !theText.getText().trim()
										.equals("<a prompted reply>")) {
							outerparent
									.show_message("Prompted replies can only be used for both fields.");
							return true;
						}
						if (theText.getText().trim()
								.equals("<a prompted reply>")
								&& !theText2.getText().trim()
										.equals("<a prompted reply>")) {
							outerparent
									.show_message("Prompted replies can only be used for both fields.");
							return true;
						}
					}
					if (lasttype == 2) {
						if (special_table == 0) {
							String ms = theText.getText().trim();
							// A lookup value must equal a possible item after trimming both; an
							// empty field or the prompted marker is accepted as is.
							if ((!ms.equals(""))
									&& (!ms.equals(" (blank)")
											&& (!ms
													.equals("<a prompted reply>")))) {
								int i = 0;
								while (i < listPossibleItems.getItemCount()
										&& !(listPossibleItems.getItem(i)
												.trim()).equals(ms))
									i++;
								if (i == listPossibleItems.getItemCount()) {
									outerparent
											.show_message("A valid table value must be selected");
									return true;
								}
							}
						} else {
							String ms = theText.getText().trim();
							if ((ms.equals("") || (ms
									.equals("<a prompted reply>"))))
								;
							else {
								// A special-table value accepted by ValueBasedLookup is replaced
								// by its description, prefixed "code - " when code sorting is on
								// and the table is not type 5; otherwise the popup opens and
								// finishing waits for it.
								if (ValueBasedLookup.TestIt(theText.getText()
										.trim())) {
									/* include the code */
									if (outerparent.user_report_options
											.charAt(30) == 'Y'
											&& special_table != 5) {
										special_value = special_code.trim()
												+ " - " + special_value;
									}
									theText.setText(special_value);
								} else {
									show_special_values();
									return true;
								}
							}
						}
					}

					// Text still typed in a special-table list is added to the list first if it
					// checks out.
					if (lasttype == 5) {
						if (special_table == 0)
							;
						else if (!(theText.getText().trim()).equals("")) {
							if (ValueBasedLookup.TestIt(theText.getText()
									.trim()))
								move_special_table();
							else {
								show_special_values();
								return true;
							}
						}
					}

					// The single date or first between date must be filled. Apart from the
					// prompted marker and "Today's date", it is normalised for the date part, full
					// dates to check_date's eight digits.
					if (lasttype == 6 || lasttype == 8) {
						String datetime = theText.getText().trim();
						if (datetime.equals("")) {
							outerparent
									.show_message("A date value must be entered.");
							theText.requestFocus();
							return true;
						}
						if (datetime.equals("<a prompted reply>"))
							;
						else if (datetime.equals("Today's date")) ;
						else {

							switch (dtype) {
							case 0:
								/*
								 * check if it is an actual valid date and
								 * process. Example a/b/c is send back as
								 * c/a/b
								 */
								datetime = check_date(datetime);
								if (datetime.equals("")) {
									outerparent
											.show_message("An invalid date value was entered");
									theText.requestFocus();
									return true;
								}
								break;
							case 1:
								datetime = check_month(datetime);
								if (datetime.equals("")) {
									outerparent
											.show_message("An invalid month value was entered");
									theText.requestFocus();
									return true;
								}
								break;
							case 2:
								datetime = check_day(datetime);
								if (datetime.equals("")) {
									outerparent
											.show_message("An invalid day value was entered");
									theText.requestFocus();
									return true;
								}
								break;
							case 3:
								datetime = check_year(datetime);
								if (datetime.equals("")) {
									outerparent
											.show_message("An invalid year value was entered");
									theText.requestFocus();
									return true;
								}
								break;
							} // switch
							theText.setText(datetime);
						}
					}
					/*
					 * if this is a date list, we have to have SOMETHING in it!
					 */
					if (lasttype == 7) {
						// Date lists need at least one entry.
						if (listSelectedItems.getItemCount() == 0) {
							outerparent
									.show_message("Date fields cannot be blank");
							return true;
						}
					}
					/* the second value of a date between has to be checked too */
					if (lasttype == 8) {
						// The second between date gets the same normalising; an empty second value
						// was already refused above.
						String datetime = theText2.getText().trim();
						if (datetime.equals("<a prompted reply>"))
							;
						else if (datetime.equals("Today's date")) ; else {
							switch (dtype) {
							case 0:
								/*
								 * check if it is an actual valid date and
								 * process. Example a/b/c is send back as
								 * c/a/b
								 */
								datetime = check_date(datetime);
								if (datetime.equals("")) {
									outerparent
											.show_message("An invalid date was entered for the second value");
									theText2.requestFocus();
									return true;
								}
								break;
							case 1:
								datetime = check_month(datetime);
								if (datetime.equals("")) {
									outerparent
											.show_message("An invalid month was entered for the second value");
									theText2.requestFocus();
									return true;
								}
								break;
							case 2:
								datetime = check_day(datetime);
								if (datetime.equals("")) {
									outerparent
											.show_message("An invalid day was entered for the second value");
									theText2.requestFocus();
									return true;
								}
								break;
							case 3:
								datetime = check_year(datetime);
								if (datetime.equals("")) {
									outerparent
											.show_message("An invalid year was entered for the second value");
									theText2.requestFocus();
									return true;
								}
								break;
							} // switch
							theText2.setText(datetime);
						}
					}

					if (lasttype == 14) {
						/* Date Ranges must contain at least one range */
						if (listSelectedItems.getItemCount() == 0) {
							outerparent
									.show_message("At least one entry must exist in a 'ranges' selection.");
							return true;
						}
					}

					// Everything this screen added comes off before the owner is called.
					remove_prompt_text();
					remove_components();
					remove(comp);
					remove(Cancel);
					remove(OK);
					if (edit_type != 2) {
						remove(Next);
						remove(Back);
					}

					/*
					 * ensures that correct info is stored in 'parent' table
					 */
					outerparent.set_main_fields(table_name, fieldname,
							fieldlen, fieldtype, lookup_table, disptype);
					// Relation index 0 is passed for events and totals, which never show the
					// relation choice.
					int c = 0;
					if (outerparent.doing_event || outerparent.doing_total)
						;
					else
						c = relation.getSelectedIndex();

					outerparent.done_criteria(lasttype,
							comp.getSelectedItem(), dtype, nullable,
							columnalias, PromptText, next_line, c, use_calendar);
					return true;
				} else {
					/* cancel the whole mess! */
					remove_prompt_text();
					remove_components();
					remove(comp);
					remove(Cancel);
					remove(OK);
					if (edit_type != 2) {
						remove(Next);
						remove(Back);
					}
					// Cancel steps the owner's undo row back when it is in edit mode 1, resets its
					// edit mode to 0 and hands it this panel; Back copies the table name to the
					// owner and returns to its template step.
					if (label.equals("Cancel")) {
						if (outerparent.edit_type == 1) {
							if (outerparent.m_nUndoRow > -1)
								outerparent.m_nUndoRow--;
						}
						outerparent.edit_type = 0;
						outerparent.action(this);
					} else {
						outerparent.table_name = this.table_name;
						outerparent.back_to_template();
					}
				}
			}

			else if (label.equals("First >>")) {
				// First fills theText: Today gives "Today's date", otherwise the calendar date in
				// the current date part, e.g. dtype 1 gives "June"; activity fields take the
				// selected possible code.
				if ((lasttype >= 6) && (lasttype <= 8)) {
					year = CDate.getYear() + 1900 + "";
					mon = CDate.getMonth() + 1 + "";
					if (mon.length() == 1)
						mon = "0" + mon;
					day = CDate.getDate() + "";
					if (day.length() == 1)
						day = "0" + day;
				}
				remove_prompt_text();
				if (!activity_name) {
					if (Today.getState()) {
						theText.setText("Today's date");
						Today.setState(false);
					} else {
						/* set it to this date */
						if (dtype == 0) { // date
							theText.setText(get_verbose_date(year + mon + day));
						} else if (dtype == 1) { // month
							theText.setText(get_verbose_month(mon));
						} else if (dtype == 2) { // day
							theText.setText(day);
						} else { // year
							theText.setText(year);
						}
					}
				} else {
					if (listPossibleItems.getSelectedIndex() != -1) {
						theText.setText(listPossibleCodes
								.getItem(listPossibleItems.getSelectedIndex()));
					}
				}
				// A prompted reply must fill both fields, so a real first value clears a marker
				// left in the second.
				if ((theText2.getText().trim()).equals("<a prompted reply>"))
					theText2.setText("");
			}

			else if (label.equals("Second >>")) {
				if ((lasttype >= 6) && (lasttype <= 8)) {
					year = CDate.getYear() + 1900 + "";
					mon = CDate.getMonth() + 1 + "";
					if (mon.length() == 1)
						mon = "0" + mon;
					day = CDate.getDate() + "";
					if (day.length() == 1)
						day = "0" + day;
				}
				remove_prompt_text();
				if (!activity_name) {
					if (Today.getState()) {
						theText2.setText("Today's date");
						Today.setState(false);
					} else {
						/* set it to this date */
						if (dtype == 0) { // date
							theText2.setText(get_verbose_date(year + mon + day));
						} else if (dtype == 1) { // month
							theText2.setText(get_verbose_month(mon));
						} else if (dtype == 2) { // day
							theText2.setText(day);
						} else { // year
							theText2.setText(year);
						}
					}
				} else {
					if (listPossibleItems.getSelectedIndex() != -1) {
						theText2.setText(listPossibleCodes
								.getItem(listPossibleItems.getSelectedIndex()));
					}
				}

				if ((theText.getText().trim()).equals("<a prompted reply>"))
					theText.setText("");
			} else if ((label.equals("Paste")) && (special_table == 0)) {
				// Paste runs only for ordinary tables.
				getWindowsClipboard();
			} else { // select the day, set it up
				// Any other button is a day number; the month title button, labelled like "Jun
				// 2001", matches the pattern and is ignored.
				if (label.matches("^\\w{3}\\s\\d{4}") == false)
					change_date(Integer.parseInt(label));
			}

		} /* if target is Button */

		else if (e.target instanceof Checkbox) {
			// UseCal swaps the calendar for a typed date field and back on date lists.
			if (lasttype == 7 && e.target == UseCal) {
				if (UseCal.getState() == false) {
					use_calendar = false;
					remove_calendar();
					theText.setText("");
					addPosition(theText, 0, 130, 175, 21);
					theText.requestFocus();
					return true;
				} else if (UseCal.getState() == true) { // initialize cal stuff
					remove(theText);
					use_calendar = true;
					show_calendar();
					return true;
				}
			}
			// Ticking Today on ranges fills both range ends with "Today's date" and unticks
			// itself.
			if (e.target == Today && lasttype == 14 && Today.getState()) {
				/* state of today has changed to true */
				theText.setText("Today's date");
				theText2.setText("Today's date");
				Today.setState(false);
				return true;
			}
			// Fixed date-part fields have no radio boxes to track.
			if (disptype.equals("Y") || disptype.equals("M")
					|| disptype.equals("D"))
				return true;

			/* keep track of the selected date type */
			int ii;
			if (Chk_Complete.getState())
				ii = 0;
			else if (Chk_Month.getState())
				ii = 1;
			else if (Chk_Day.getState())
				ii = 2;
			else
				ii = 3; // (Chk_Year.getState())

			// Changing the date part clears values formatted for the old part, so a month list
			// does not keep full dates.
			if (ii != dtype) {
				/* clear values before changing the checkbox */
				remove_prompt_text();
				switch (lasttype) {
				case 6:
					theText.setText("");
					break;
				case 8:
					theText.setText("");
					theText2.setText("");
					break;
				case 14:
				case 7:
					listSelectedItems.removeAll();
					break;
				}
			}
			dtype = ii;
		}

		return true;
	}

	/**
	 * Returns all selected values to the possible lists in sorted order with their codes, then
	 * clears both selected lists. A leading prompted marker is removed alone, and typed lists
	 * (type 4, non-activity) are simply cleared since their entries never came from the possible
	 * lists. Activity items regain their event suffix through append_event_name before insertion.
	 */
	private void empty_list() {
		/*
		 * empties the list for user, and adds back the possible items
		 */
		if (listSelectedItems.getItemCount() > 0) {
			if (listSelectedItems.getItem(0).equals("<a prompted reply>")) {
				listSelectedItems.remove(0);
			} else if (lasttype == 4 && !activity_name) {
				// Typed entries of a free-text list came from no possible list.
				listSelectedItems.removeAll();
			} else {
				for (int i = 0; i < listSelectedItems.getItemCount(); i++) {
					String theItem;
					if (activity_name)
						theItem = append_event_name(listSelectedItems.getItem(i));
					else
						theItem = listSelectedItems.getItem(i);

					if (listPossibleItems.getItemCount() == 0) {
						listPossibleItems.add(theItem);
						listPossibleCodes.add(listSelectedCodes.getItem(i));
					} else {
						// Inserts before the first possible item not less than the value; i2 set
						// to -1 records the insert, otherwise the value is appended.
						int i2 = 0;
						while (i2 < listPossibleItems.getItemCount()) {
							if (listPossibleItems.getItem(i2).compareTo(
									theItem) < 0) {
								i2++;
							} else {
								listPossibleItems.add(theItem, i2);
								listPossibleCodes.add(listSelectedCodes.getItem(i), i2);
								i2 = -1;
								break;
							}
						}
						if (i2 != -1) {
							listPossibleItems.add(theItem);
							listPossibleCodes.add(listSelectedCodes.getItem(i));
						}
					}
				}
				listSelectedItems.removeAll();
				listSelectedCodes.removeAll();
			}
		}
	}

	public void set_table(String tn) {
		table_name = tn;
	}

	/**
	 * Loads a saved first value when editing; reads fieldtype and lookup_table, so set_fieldname
	 * must come first. For date fields dt is the date part number and the value is shown in
	 * display form; event_list values arrive as codes and show the matching description.
	 */
	public void set_equals(String ms, String dt) {
		if (fieldtype.equals("datetime")) {
			dtype = Integer.parseInt(dt);
			ms = convert_date(ms);
		}
		/* text1 will last longer in the list for parameter editting */
		theText.setText(ms);
		if (lookup_table.equals("event_list")) {
			for (int nCnt = 0; nCnt < listPossibleCodes.getItemCount(); nCnt++) {
				if (ms.equals(listPossibleCodes.getItem(nCnt))) {
					theText.setText(listPossibleItems.getItem(nCnt));
					break;
				}
			}
		}
		if (theText.getText().equals("<a prompted reply>"))
			show_prompt_text();
	}

	/**
	 * Loads a saved second value; call after set_equals, since the prompt row appears only when
	 * both fields hold the marker.
	 */
	public void set_between(String ms) {
		if (fieldtype.equals("datetime"))
			ms = convert_date(ms);

		/* text1 will last longer in the list for parameter editting */
		theText2.setText(ms);

		if (theText.getText().equals("<a prompted reply>")
				&& theText2.getText().equals("<a prompted reply>"))
			show_prompt_text();
	}

	/**
	 * Loads one saved list entry when editing, by screen type. Lookup lists (5) move the matching
	 * possible entry; special tables rebuild the shown text from code and value. Ranges, month
	 * fields, date fields and activities have their own handling, and a prompted marker shows the
	 * prompt row.
	 */
	public void fill_list(String ms, String code, String dt) {
		String theItem = "";
		boolean bFound = false;
		if (lasttype == 5) { /* either the list, or long selection box */
			bFound = false;
			if (!ms.equals("<a prompted reply>")) {
				if (special_table != 0) {
					// With code "AB " and ms "AB - Alumni" the prefix "AB - " is cut, leaving
					// "Alumni", which becomes "AB - Alumni" again when code sorting is on.
					if (special_table != 5) {
						/*
						 * strip a leading "code - " from the name
						 */
						if (ms.length() >= (code.trim().length() + 3))
							if (ms.substring(0, code.trim().length() + 3)
									.equals(code.trim() + " - "))
								theItem = ms.substring(code.trim().length() + 3);
							else
								theItem = ms;
						else
							theItem = ms;

						if (outerparent.user_report_options.charAt(30) == 'Y') {
							theItem = code.trim() + " - " + theItem;
						}
					} else
						theItem = ms;
					bFound = true;
				} else {
					for (int nCnt = 0; nCnt < listPossibleItems.getItemCount(); nCnt++) {
						// These tables and event-name fields are matched by description; all
						// others by code.
						if (lookup_table.trim().equals("titles")
								|| lookup_table.trim().equals("ade_source")
								|| lookup_table.trim().equals(
										"dues_batch_number")
								|| lookup_table.trim().equals(
										"gift_batch_number")
								|| outerparent.isEventName(fieldname)) {
							if ((listPossibleItems.getItem(nCnt)).trim().equals(
									ms.trim())) {
								bFound = true;
								theItem = listPossibleItems.getItem(nCnt);
								listPossibleItems.remove(nCnt);
								listPossibleCodes.remove(nCnt);
								break;
							}
						} else {
							if ((listPossibleCodes.getItem(nCnt)).trim()
									.equals(code.trim())) {
								theItem = listPossibleItems.getItem(nCnt);
								listPossibleItems.remove(nCnt);
								listPossibleCodes.remove(nCnt);
								bFound = true;
								break;
							}
						}
					}
				}

			} else {
				// The marker is added here; bFound stays false, so nothing more is added below.
				listSelectedItems.add("<a prompted reply>");
				show_prompt_text();
			} /* if not a prompt reply */

			if (bFound) {
				listSelectedItems.add(theItem);

				if (!ms.equals("<a prompted reply>")) {
					listSelectedCodes.add(code);
				} else {
					show_prompt_text();
				}

			}
		} else if (lasttype == 14) { /* fill list of date ranges */
			if (fieldtype.equals("datetime")) {
				dtype = Integer.parseInt(dt);
				set_selected_datepart();
			}
			if (ms.equals("<a prompted reply>")) {
				listSelectedItems.add(ms);
				show_prompt_text();
			} else if (fieldtype.equals("datetime") || disptype.equals("M")) {
				// Ranges are stored as "from to to" and each end is converted on its own: with
				// dtype 1, "01 to 06" becomes "January to June".
				String tomonth = ms.substring(ms.indexOf(" to ") + 4);
				String fromMonth = ms.substring(0, ms.indexOf(" to "));
				tomonth = convert_date(tomonth);
				fromMonth = convert_date(fromMonth);
				ms = fromMonth + " to " + tomonth;
				listSelectedItems.add(ms);
			} else {
				listSelectedItems.add(ms);
			}
		} else if (disptype.equals("M")) {
			ms = get_verbose_month(ms);
			listSelectedItems.add(ms);
		}
		else if (fieldtype.equals("datetime")) {
			// For date lists dt sets the date part before conversion, and the radio boxes follow
			// it.
			dtype = Integer.parseInt(dt);
			if (ms.equals("<a prompted reply>")) {
				show_prompt_text();
			} else
				ms = convert_date(ms);
			listSelectedItems.add(ms);

			set_selected_datepart();
		}
		/*
		 * check for the same item added to the listSelectedItems, do not allow
		 * duplicate items entered in the list
		 */
		else if (activity_name) {
			// Activity entries already listed are skipped; the prompt row is shown only when the
			// marker is the first entry.
			if (listSelectedItems.getItemCount() != 0) {
				int nCnt = 0;
				bFound = false;
				while (nCnt < listSelectedItems.getItemCount()) {
					if (ms.trim().compareTo(listSelectedItems.getItem(nCnt).trim()) == 0) {
						bFound = true; // already found, do not allow duplicates
										// to be entered
						break;
					}
					nCnt++;
				}
				if (bFound == false)
					listSelectedItems.add(ms);
				return;
			} else {
				listSelectedItems.add(ms);
				if (ms.equals("<a prompted reply>")) {
					show_prompt_text();
				}
			}
		} else {
			listSelectedItems.add(ms);
			if (ms.equals("<a prompted reply>")) {
				show_prompt_text();
			}
		}
	}

	/**
	 * Selects the radio box for dtype; values other than 1, 2 and 3 reset dtype to 0 and select
	 * Complete.
	 */
	private void set_selected_datepart() {
		/* assumes that dtype has been set correctly, and sets date radio button */
		switch (dtype) {
		case 1:
			Chk_Month.setState(true);
			break;
		case 2:
			Chk_Day.setState(true);
			break;
		case 3:
			Chk_Year.setState(true);
			break;
		default:
			Chk_Complete.setState(true);
			dtype = 0;
			break;
		}
	}

	/**
	 * Turns a stored date value into display form for dtype: 0 through get_verbose_date, 1 through
	 * get_verbose_month, 2 and 3 unchanged. "Today's date" passes untouched, and dtype may be
	 * reset to 0 first.
	 */
	private String convert_date(String old) {
		String ms = old;
		if (!ms.equals("Today's date")) {
			set_selected_datepart();
			switch (dtype) {
			case 0: // date
				ms = get_verbose_date(ms);
				break;
			case 1: // month
				ms = get_verbose_month(ms);
				break;
			}
		}
		return ms;
	}

	/**
	 * Appends the selected values to tl and, for lookup lists only, their codes to tc. Activity
	 * items that equal a distinct activity item lose their " (event)" suffix, so "Dinner (Gala)"
	 * goes back as "Dinner".
	 */
	public void return_list(List tl, List tc) {
		String code = "";
		for (int i = 0; i < listSelectedItems.getItemCount(); i++) {
			if (activity_name) {
				code = listSelectedItems.getItem(i);
				int nLoc;
				nLoc = code.lastIndexOf(" (");
				if (nLoc > 0) {
					if (!event_name_is_stripped(code))
						code = code.substring(0, nLoc).trim();
				}
				tl.add(code);
			}// fi
			else {
				tl.add(listSelectedItems.getItem(i));
			}
		}

		if (lasttype == 5) { /* is a list */
			/* now, push the code list */
			for (int i = 0; i < listSelectedCodes.getItemCount(); i++) {
				tc.add(listSelectedCodes.getItem(i));
			}
		}
	}

	/**
	 * Restores a saved operator from its stored number (1 to 23) and rebuilds the screen: the
	 * label is found in comp, the panel cleared and laid out, possible values fetched, and the
	 * prompt row shown for prompted replies or a non-empty saved prompt. It uses the comp that
	 * myshow built, so myshow must have run for this field.
	 */
	public void set_compare(String compCode, String prompt) {
		String compare = "";
		thePromptText.setText(prompt.trim());
		init_display();
		// A non-numeric code throws NumberFormatException out of this method.
		int i = Integer.parseInt(compCode);
		switch (i) {
		case 1:
			compare = "equal to";
			break;
		case 2:
			compare = "greater than";
			break;
		case 3:
			compare = "less than";
			break;
		case 4:
			compare = "greater than or equal to";
			break;
		case 5:
			compare = "less than or equal to";
			break;
		case 6:
			compare = "not equal to";
			break;
		case 7:
			compare = "in the list of";
			break;
		case 8:
			compare = "not in the list of";
			break;
		case 9:
			compare = "between";
			break;
		case 10:
			compare = "not between";
			break;
		case 11:
			compare = "contains";
			break;
		case 12:
			compare = "does not contain";
			break;
		case 13:
			compare = "never equal to";
			break;
		case 14:
			compare = "never in the list of";
			break;
		case 15:
			compare = "null";
			break;
		case 16:
			compare = "not null";
			break;
		case 17:
			compare = "checked";
			break;
		case 18:
			compare = "not checked";
			break;
		case 19:
			compare = "valid this month";
			break;
		case 20:
			compare = "<a prompted reply>";
			break;
		case 21:
			compare = "never contains";
			break;
		case 22:
			compare = "never checked";
			break;
		case 23:
			compare = "in the ranges of";
			break;
		}

		// A label not in comp, such as a list operator on a checkbox field, leaves the current
		// selection as it was.
		for (int nCnt = 0; nCnt < comp.getItemCount(); nCnt++) {
			if (comp.getItem(nCnt).equals(compare)) {
				comp.select(nCnt);
				break;
			}
		}

		// Cleared so that show_prompt_text at the end is not stopped by its guard.
		prompt_text_shown = false;

		set_up_screen();
		if ((lookup_table.trim().equals("") && !disptype.equals("S")
				&& !disptype.equals("F") && !disptype.equals("I")
				&& !disptype.equals("R"))
				|| special_table != 0) {
			if (activity_name) {
				getActivities();
				getAllActivities();
			}
		} else {
			listPossibleItems.setEnabled(false);
			getTableValues();
			listPossibleItems.setEnabled(true);
		}

		if (i == 20 || (!((prompt.trim()).contentEquals(""))))
			show_prompt_text();
	}

	/**
	 * Returns the first value for storage. nLen 1 gives the raw trimmed text and date types give
	 * display form. With nLen 2, a lookup value (type 2) gives its code, special_code for special
	 * tables or the code beside the matching possible item, falling back to the text; every other
	 * type gives "".
	 */
	public String return_equal(int nLen) {
		String col = theText.getText().trim();
		if (nLen == 1)
			return col;/* for parameters! */
		if (lasttype == 6 || lasttype == 8) {
			if (!col.equals("<a prompted reply>")
					&& !col.equals("Today's date")) {
				if (dtype == 0) { // date
					col = get_verbose_date(col);
				} else if (dtype == 1) { // month
					col = get_verbose_month(col);
				}
			}
		}
		/* for lookup values, return the code instead of the description */
		if (lasttype == 2 && (nLen == 2)) {
			if (special_table != 0 && !col.equals("<a prompted reply>"))
				return special_code;
			for (int nCnt = 0; nCnt < listPossibleItems.getItemCount(); nCnt++) {
				String csTemp = listPossibleItems.getItem(nCnt).trim();
				if (col.equals(csTemp)) {
					return listPossibleCodes.getItem(nCnt);
				}
			}
		} else if (nLen == 2) {
			return "";
		}
		return col;
	}

	/**
	 * Returns the second value: raw for nLen 1, otherwise in display form for date betweens.
	 */
	public String return_between(int nLen) {
		String col = theText2.getText().trim();
		if (nLen == 1)
			return col;
		if (lasttype == 8 && !col.equals("<a prompted reply>")
				&& !col.equals("Today's date")) {
			if (dtype == 0) { // date
				col = get_verbose_date(col);
			} else if (dtype == 1) { // month
				col = get_verbose_month(col);
			}
		}
		return col;
	}

	/**
	 * Records the field metadata and classifies the field by name. special_table and activity_name
	 * are reset first so a reused panel drops the previous field's class. The tests run in order
	 * and the first match wins: special tables 1 to 7, then event fields, whose lookup becomes
	 * "event_list", then activity fields.
	 */
	public void set_fieldname(String fn, String fl, String ft, int null1, String lt,
			String dt, String ca, boolean bucal) {
		/* determines what type of field we have for following functions */
		special_table = 0;
		fieldname = fn;
		fieldlen = fl;
		fieldtype = ft;
		nullable = null1;
		lookup_table = lt;
		disptype = dt;
		columnalias = ca;

		use_calendar = bucal;
		activity_name = false;
		if (fieldname.equals("attrtype") || fieldname.equals("attrtypenm")) {
			special_table = 1;
		} else if (fieldname.equals("schlinstit")) {
			special_table = 2;
		} else if ((fieldname.equals("giftrest"))
				|| (fieldname.equals("duesrest"))
				|| (fieldname.equals("corerest"))
				|| (fieldname.equals("planrest"))
				|| (fieldname.equals("proprest"))
				|| (fieldname.equals("chart_code"))
				|| (fieldname.equals("chart_val"))
				|| (fieldname.equals("giftacctnm"))
				|| (fieldname.equals("duesacctnm"))
				|| (fieldname.equals("planacctnm"))
				|| (fieldname.equals("propacctnm"))
				|| (fieldname.equals("coreacctnm"))) {
			special_table = 3;
		} else if (outerparent.isSuperLookup(fieldname)
				&& !outerparent.isSuperLookupValueField(fieldname)) {
			special_table = 4;
		} else if (fieldname.equals("giftbatch") || fieldname.equals("duesbatch")) {
			special_table = 5;
		} else if (fieldname.equals("circircle") || fieldname.equals("circircnm")) {
			special_table = 6;
		}else if (fieldname.equals("ratecmpdnm") || fieldname.equals("coreddivnm") || 
				 fieldname.equals("coredefdiv") || fieldname.equals("ratecmpdiv")) {
			special_table = 7;
		}
		else if(outerparent.anEventField(fieldname))
			lookup_table = "event_list";
		else if(fieldname.equals("actvname") || fieldname.equals("attactvity") || 
				fieldname.equals("eactactvty")|| fieldname.equals("expactvty") || 
				fieldname.equals("itemactvty") || fieldname.equals("orgactvty") || 
				fieldname.equals("oinfoactvt") || fieldname.equals("rlvlactvty") || 
				fieldname.equals("spkractvty")){
			activity_name = true;
		}
	}

	/**
	 * Draws the static framing once the owner reports everything loaded: the heading "The <alias>
	 * from the <table> table must be", double rules, the step image and a "Special" divider whose
	 * rules start just past the label. Types 9 to 12 get no Special divider unless the owner is
	 * doing an event.
	 */
	public void paint(Graphics g) {
		Font f = new Font("Dialog", Font.PLAIN, 10);
		// "Special" is measured in 10 point Dialog so its rules start 5 pixels after the text.
		FontMetrics fm = getFontMetrics(f);

		// nothing to draw until everything is loaded
		if (!outerparent.m_fAllLoaded)
			return;

		g.drawString("The " + columnalias + " from the " + conv_name()
				+ " table must be", 0, 24);
		// Double rules at y 0 and 113 frame the heading and operator row above the value area,
		// which starts at y 130.
		g.drawLine(0, 0, 504, 0);
		g.drawLine(0, 2, 504, 2);
		g.drawLine(0, 113, 504, 113);
		g.drawLine(0, 115, 504, 115);
		if (edit_type != 2)
			g.drawImage(outerparent.step2, 40, 40, this);
		else
			g.drawImage(outerparent.step1, 40, 40, this);

		if (outerparent.doing_event) {
			String ms = "Special";
			g.drawString(ms, 0, 309);
			g.drawLine(5 + fm.stringWidth(ms), 304, 504, 304);
			g.drawLine(5 + fm.stringWidth(ms), 307, 504, 307);
			g.drawLine(0, 350, 504, 350);

		} else if (lasttype >= 9 && lasttype <= 12) {
			// no "Special" section for these types
		} else {
			String ms = "Special";
			g.drawString(ms, 0, 309);
			g.drawLine(5 + fm.stringWidth(ms), 304, 504, 304);
			g.drawLine(5 + fm.stringWidth(ms), 307, 504, 307);
			if (!outerparent.doing_total)
				g.drawLine(0, 376, 504, 376);
			else
				g.drawLine(0, 350, 504, 350);
		}
	}

	/**
	 * Maps internal table names to names for the heading; the two custom tables take their names
	 * from the owner.
	 */
	private String conv_name() {
		/* translate the databases names into 'understandable' data! */
		if (table_name.equals("donor"))
			return "tracking";
		else if (table_name.equals("custombio"))
			return outerparent.CustomTableNames[0];
		else if (table_name.equals("customprospect"))
			return outerparent.CustomTableNames[1];
		else
			return table_name;
	}

	/**
	 * Builds the calendar for today's month: navigation row at y 130, weekday letters at y 150 and
	 * day buttons from y 170, with today bold and CDate set to now.
	 */
	private void show_calendar() { /* initializes calendar */
		Date thedate = new Date();
		String month_names[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
				"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		setFont(new Font("Dialog", Font.PLAIN, 12));
		addPosition(yearback, 0, 130, 25, 20);
		addPosition(monthback, 25, 130, 25, 20);
		int ct = thedate.getMonth() + 1;
		int year = thedate.getYear();
		// getYear counts from 1900, so 101 plus 1900 gives labels like "Jun 2001".
		String date = month_names[ct - 1] + " " + (year + 1900);
		mth.setLabel(date);
		addPosition(mth, 50, 130, 75, 20);
		addPosition(monthfor, 125, 130, 25, 20);
		addPosition(yearfor, 150, 130, 25, 20);
		addPosition(sunday, 0, 150, 25, 20);
		addPosition(monday, 25, 150, 25, 20);
		addPosition(tuesday, 50, 150, 25, 20);
		addPosition(wednesday, 75, 150, 25, 20);
		addPosition(thursday, 100, 150, 25, 20);
		addPosition(friday, 125, 150, 25, 20);
		addPosition(saturday, 150, 150, 25, 20);
		show_days(thedate);
		CDate = thedate;
	}

	private void set_day(Date dt) {
		int fin = dt.getDate() - 1;
		alldays[fin].setFont(new Font("Dialog", Font.BOLD, 12));
	}

	/**
	 * Lays out day buttons for dt's month, starting in the column of the first day's weekday.
	 * firstpos starts one column to the left because addday advances before placing: a month
	 * starting on a Friday (getDay 5) starts at 100, so day 1 lands at x 125.
	 */
	private void show_days(Date dt) {
		Date dte = new Date(dt.getYear(), dt.getMonth(), 1);
		int ct = dt.getMonth() + 1;
		int year = dt.getYear() + 1900;
		num_days = month_days(ct, year);
		firstpos = 25 * dte.getDay() - 25;
		num_weeks = 0;
		for (int i = 0; i < num_days; i++)
			addday(alldays[i]);
		set_day(dt);
	}

	/**
	 * Advances one 25 pixel column and wraps to x 0 one row (20 pixels) lower past x 170, so
	 * columns run from 0 to 150 for Sunday to Saturday. In the Friday example day 2 sits at 150
	 * and day 3 wraps to row 1 at x 0.
	 */
	private void addday(Button but) {
		but.setVisible(false); // 25 pixels each day, 20 pixels high
		firstpos = firstpos + 25;
		if (firstpos > 170) {
			firstpos = 0;
			num_weeks = num_weeks + 1;
		}
		addPosition(but, firstpos, 170 + num_weeks * 20, 25, 20);
		but.setVisible(true);
		but.setFont(new Font("Dialog", Font.PLAIN, 12));
	}

	/**
	 * Takes off the buttons counted by num_days from the last show_days, so it must run before
	 * another month is laid out.
	 */
	private void remove_calendar() {
		remove(yearback);
		remove(monthback);
		remove(mth);
		remove(yearfor);
		remove(monthfor);
		remove(sunday);
		remove(monday);
		remove(tuesday);
		remove(wednesday);
		remove(thursday);
		remove(friday);
		remove(saturday);
		remove_days();
	}

	private void remove_days() {
		for (int i = 0; i < num_days; i++)
			remove(alldays[i]);
	}

	/**
	 * Moves the calendar. Negative codes step a year or month, keeping the day but clamping it to
	 * the new month, so 31 January plus one month gives 28 or 29 February. A positive code is a
	 * clicked day: the old day loses bold and the new one gains it. Day buttons are rebuilt only
	 * after navigation.
	 */
	private void change_date(int x) {
		String month_names[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
				"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		int ct = CDate.getMonth() + 1;
		// Year stays counted from 1900, matching the Date constructor below.
		int year = CDate.getYear();
		int daynumber = CDate.getDate();

		switch (x) { // adjust for any issues with the 31st and 30th days.
		case -1: // next year
			year = year + 1;
			int days1 = month_days(ct, year);
			if (daynumber > days1)
				daynumber = days1;
			break;
		case -2: // next month
			ct = ct + 1;
			// December plus one month wraps to January of the next year; the step back wraps
			// January to December.
			if (ct == 13) {
				ct = 1;
				year = year + 1;
			}
			int days2 = month_days(ct, year);
			if (daynumber > days2)
				daynumber = days2;
			break;
		case -3: // last month
			ct = ct - 1;
			if (ct == 0) {
				ct = 12;
				year = year - 1;
			}
			int days3 = month_days(ct, year);
			if (daynumber > days3)
				daynumber = days3;
			break;
		case -4: // last year
			year = year - 1;
			int days4 = month_days(ct, year);
			if (daynumber > days4)
				daynumber = days4;
			break;
		default: // day selected
			/* clear the last one selected */
			alldays[daynumber - 1].setFont(new Font("Dialog", Font.PLAIN, 12));
			alldays[x - 1].setFont(new Font("Dialog", Font.BOLD, 12));
			daynumber = x;
			break;
		}
		// Date(year, month, day) takes years from 1900 and a zero-based month, hence ct - 1.
		CDate = new Date(year, ct - 1, daynumber);
		String date = month_names[ct - 1] + " " + (year + 1900);
		setFont(new Font("Dialog", Font.PLAIN, 12));
		mth.setLabel(date);
		// remove_days runs while num_days still counts the old month, then show_days lays out the
		// new one.
		if (x < 0) {
			remove_days();
			show_days(CDate);
		}
		return;
	}

	/**
	 * Days in month ct (1 to 12); February has 29 when year is divisible by 4. Callers pass either
	 * the full year or years since 1900, which agree because 1900 is divisible by 4.
	 */
	private int month_days(int ct, int year) { /* takes in month */
		int d = 31;
		if (ct == 2 && (year % 4) == 0)
			d = 29;
		else if (ct == 2)
			d = 28;
		else if (ct == 4 || ct == 6 || ct == 9 || ct == 11)
			d = 30;
		return d;
	}

	/**
	 * Converts an eight-digit "YYYYMMDD" string, e.g. "20010609", to "June 09, 2001"; anything
	 * else, including "Today's date" and verbose dates, comes back unchanged. The month name is
	 * empty when the middle pair is not 01 to 12.
	 */
	public String get_verbose_date(String ms) {
		/* accepts a date string YYYYMMDD and outputs January 1, 1999 */
		boolean bDate = true;
		for ( int iLoop = 0; iLoop < ms.trim().length(); iLoop++) {
			if (ms.charAt(iLoop) < '0' || ms.charAt(iLoop) > '9') {
				bDate = false;
				break;
			}
		}
		if (bDate && ms.trim().length() == 8) {
			String month = get_verbose_month(ms.substring(4, 6));
			String newdate = month + " " + ms.substring(6); // add day
			newdate = newdate + ", " + ms.substring(0, 4); // add year
			return newdate;
		} else
			return ms;
	}

	// Checks the date format
	// returns YYYYMMDD or ""
	public String check_date(String ms) {
		// Validates a typed date and returns eight digits, or "" when it does not parse. Verbose
		// input such as "March 15, 2010" goes to mill_verbose_date; numeric input takes one or two
		// digits, "/" or "-", one or two digits, another separator and a two- or four-digit year.
		String fulldate = ms.trim().toUpperCase();
		String day, month, year;

		if( fulldate.equals("") ){
			return "";
		}
		
		// Verbose test: at least three letters, a space, one or two digits, a comma, then a two-
		// or four-digit year ending the text.
		if (fulldate.length() > 7) {
			// e.g. March 15, 2010
			int i, length = 0;
			for (i = 0; (i < fulldate.length())
					&& (fulldate.charAt(i) != ' ')
					&& ((fulldate.charAt(i) >= 'A') && (fulldate.charAt(i) <= 'Z')); i++)
				length++;
			if ((length >= 3) && (i < fulldate.length())) {
				length = 0;
				fulldate = fulldate.substring(i).trim();
				for (i = 0; (i < fulldate.length())
						&& (fulldate.charAt(i) != ',')
						&& ((fulldate.charAt(i) >= '0') && (fulldate.charAt(i) <= '9')); i++)
					length++;
				if (((length == 1) || (length == 2))
						&& ((i + 1 < fulldate.length()) && (fulldate.charAt(i) == ','))) {
					fulldate = fulldate.substring(++i).trim();
					length = 0;
					for (i = 0; (i < fulldate.length()) && 
							 ((fulldate.charAt(i) >= '0') && (fulldate.charAt(i) <= '9')); i++)
						length++;
					if ((i == fulldate.length())
							&& ((length == 2) || (length == 4))) {
						return mill_verbose_date(ms);
					}
				}
			}
		}

		// The numeric path restarts from the original text.
		ms = ms.trim().toUpperCase();
		if (ms.length() < 6)
			return "";
		// A single digit is padded, so "6" becomes "06".
		day = ms.substring(0, 1);
		if (IsNumeric(ms.charAt(0)) == false)
			return "";
		if (IsNumeric(ms.charAt(1)) == true) {
			day = day + ms.charAt(1);
			ms = ms.substring(2).trim();
		} else {
			ms = ms.substring(1).trim();
			day = "0" + day;
		}
		// Each length check leaves enough characters for the separator and the parts still to
		// come, so the charAt reads below stay within the text.
		if (ms.length() < 5)
			return "";
		if (ms.charAt(0) == '/' || ms.charAt(0) == '-')
			;
		else
			return "";
		ms = ms.substring(1).trim();
		if (ms.length() < 4)
			return "";

		month = ms.substring(0, 1);
		if (IsNumeric(ms.charAt(0)) == false)
			return "";
		if (IsNumeric(ms.charAt(1)) == true) {
			month = month + ms.charAt(1);
			ms = ms.substring(2).trim();
		} else {
			ms = ms.substring(1).trim();
			month = "0" + month;
		}
		if (ms.length() < 3)
			return "";
		if (ms.charAt(0) == '/' || ms.charAt(0) == '-')
			;
		else
			return "";
		ms = ms.substring(1).trim();
		if (ms.length() < 2)
			return "";

		year = ms.substring(0, 1);

		if (IsNumeric(ms.charAt(0)) == false)
			return "";
		if (IsNumeric(ms.charAt(1)) == true) {
			year = year + ms.charAt(1);
			// A four-digit year appends its next two digits: "6/9/2001" gives "2001". A two-digit
			// year such as "6/9/01" takes the pivot below.
			if (ms.length() > 2) {
				// four digit year
				ms = ms.substring(2).trim();
				if ((ms.length() >= 2) && (IsNumeric(ms.charAt(0)) == true)
						&& (IsNumeric(ms.charAt(1)) == true))
					year = year + ms.substring(0, 2);
			} else { // two digit year
				// Two-digit years below 30 become 20xx, others 19xx: "29" gives "2029", "30" gives
				// "1930".
				if (Integer.parseInt(year) < 30)
					year = "20" + year;
				else
					year = "19" + year;
			}
		} else {
			return "";
		}

		// Returns year, then the first number, then the second: "6/9/2001" gives "20010609", which
		// get_verbose_date reads as June 09, 2001.
		return year + day + month;
	}

	/**
	 * Returns the month name for strings that compare from "01" to "12", or for text whose first
	 * three letters name a month, such as "mar" or "March"; anything else gives "". "00" and "13"
	 * compare outside the range and fail.
	 */
	private String get_verbose_month(String ms) {
		String months[] = { "January", "February", "March", "April", "May",
				"June", "July", "August", "September", "October", "November",
				"December" };
		if ((ms.compareTo("01") < 0 && ms.compareTo("1") < 0)
				|| ms.compareTo("12") > 0) {
			if (ms.length() > 2) { // check for 'March' etc.
				String ms2 = ms.toLowerCase().substring(0, 3);
				if (ms2.equals("jan"))
					return months[0];
				else if (ms2.equals("feb"))
					return months[1];
				else if (ms2.equals("mar"))
					return months[2];
				else if (ms2.equals("apr"))
					return months[3];
				else if (ms2.equals("may"))
					return months[4];
				else if (ms2.equals("jun"))
					return months[5];
				else if (ms2.equals("jul"))
					return months[6];
				else if (ms2.equals("aug"))
					return months[7];
				else if (ms2.equals("sep"))
					return months[8];
				else if (ms2.equals("oct"))
					return months[9];
				else if (ms2.equals("nov"))
					return months[10];
				else if (ms2.equals("dec"))
					return months[11];
			}
			return ""; // invalid
		} else {
			return months[((Integer.parseInt(ms)) - 1)];
		}
	}

	/**
	 * Accepts two or four digits. Two digits pivot at 30, and four digits come back unchanged.
	 */
	public String check_year(String ms) {
		String year = ms.trim();
		if (year.equals(""))
			return "";
		// "01" gives "2001", "1999" comes back unchanged, and "199" or "20a1" gives "".
		if ((year.length() != 2) && (year.length() != 4))
			return "";
		for (int i = 0; i < year.length(); i++) {
			if (IsNumeric(year.charAt(i)) == false)
				return "";
		}
		if (year.length() == 2) {
			if (Integer.parseInt(year) < 30)
				year = "20" + year;
			else
				year = "19" + year;
		}
		return year;
	}

	public String check_day(String ms) { // converts 2/4/00 to 02
		String day = ms.trim().toUpperCase();
		String retval = "";
		if (day.equals(""))
			return retval;
		if (IsNumeric(day.charAt(0)) == false)
			return "";
		retval = day.substring(0, 1);
		// Only leading digits count and no range check applies: "31st" gives "31", "7" gives "07".
		if (day.length() > 1) {
			if (IsNumeric(day.charAt(1)) == true) {
				retval = retval + day.charAt(1);
			} else
				retval = "0" + retval;
		} else {
			retval = "0" + retval;
		}
		return retval;
	}

	public String check_month(String ms) { // converts 2/4/00 to 02
		String month = ms.trim().toUpperCase();
		String retval = "";
		if (month.equals(""))
			return retval;
		// A leading letter is read as a month name; digits keep at most the first two, so "3"
		// gives "03" and "12/4" gives "12".
		if (IsNumeric(month.charAt(0)) == false)
			return mill_month(month);
		if (month.length() == 1)
			return "0" + month;
		if (IsNumeric(month.charAt(1)) == true) {
			return month.substring(0, 2);
		} else
			return "0" + month.substring(0, 1);
	}

	private String mill_month(String ms) { // month name to two digit month
		String retval = "";
		ms = ms.trim().toUpperCase();
		if (ms.equals("JANUARY") || ms.equals("JAN"))
			return "01";
		else if (ms.equals("FEBRUARY") || ms.equals("FEB"))
			return "02";
		else if (ms.equals("MARCH") || ms.equals("MAR"))
			return "03";
		else if (ms.equals("APRIL") || ms.equals("APR"))
			return "04";
		else if (ms.equals("MAY"))
			return "05";
		else if (ms.equals("JUNE") || ms.equals("JUN"))
			return "06";
		else if (ms.equals("JULY") || ms.equals("JUL"))
			return "07";
		else if (ms.equals("AUGUST") || ms.equals("AUG"))
			return "08";
		else if (ms.equals("SEPTEMBER") || ms.equals("SEP"))
			return "09";
		else if (ms.equals("OCTOBER") || ms.equals("OCT"))
			return "10";
		else if (ms.equals("NOVEMBER") || ms.equals("NOV"))
			return "11";
		else if (ms.equals("DECEMBER") || ms.equals("DEC"))
			return "12";
		// Accepts full month names and three-letter forms in any case, since the input is
		// upper-cased; anything else, e.g. "SEPT", gives "".
		return retval;
	}

	/**
	 * Splits "Month D, YY" or "Month D, YYYY" at the first space and the comma and returns year,
	 * month and day as eight digits, so "March 15, 10" gives "20100315"; an unknown month name
	 * gives "".
	 */
	private String mill_verbose_date(String fulldate) {
		// eg. March 15, 2010 or March 15, 10
		String monthstring = "";
		String month = "";
		String day = "";
		String year = "";

		int i = 0;
		while (i < fulldate.trim().length() && fulldate.trim().charAt(i) != ' ') {
			monthstring = monthstring + (fulldate.trim().charAt(i++));
		}
		month = mill_month(monthstring);
		if (month.equals(""))
			return "";
		while (i < fulldate.trim().length() && fulldate.trim().charAt(i) != ',') {
			day = day + (fulldate.trim().charAt(i++));
		}
		day = day.trim();
		if (day.length() < 2)
			day = "0" + day;
		// Steps over the comma before reading the year.
		i++;
		year = fulldate.trim().substring(i).trim();
		if (year.length() == 2) {
			if (Integer.parseInt(year) < 30)
				year = "20" + year;
			else
				year = "19" + year;
		}
		return year + month + day;
	}

	/**
	 * Sets m_csTableLookupNumber for m_csLookupTable. Two names map to fixed numbers; others are
	 * requested from a server script under the owner's code base, and the last line of the reply
	 * becomes the number. Any error shows a message and leaves the earlier value, "" after
	 * init_display.
	 */
	private void getTableNumber() {
		
		if (m_csLookupTable.compareTo("nametitle") == 0) {
			m_csTableLookupNumber = "999";
			return;
		}
		
		if( m_csLookupTable.contains("adesrc")){
			m_csTableLookupNumber = "504";
			return;
		}
		
		String urlFull = outerparent.getCodeBase().toString();
        urlFull += "../../scripts/mill/millevt.dll?GetLookupNumber?Login=";
        urlFull += outerparent.user_id + "&FieldName=";

        // Finally add the value of the name field.
        urlFull += m_csLookupTable.toLowerCase();
        
        URL url;
        try {
          url = new URL(urlFull);
        } catch (MalformedURLException e) {
          outerparent.show_message("URL Error: " + e);
          return;
        }

        // Open a communication channel with the server
        URLConnection conn;
        try {
          conn = url.openConnection();
          conn.setUseCaches(false);
        } catch (IOException e) {
          outerparent.show_message("Connection Error: " + e);
          return;
        }

        // Open a reader on the server response
        BufferedReader br;
        try {
          br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        } catch (IOException e) {
          outerparent.show_message("Open Error 1: " + e);
          return;
        }

        // the last line read is the lookup number
        while (true) {
          // Read a line from the input stream
          String buf = "";
          try {
            buf = br.readLine();
          } catch (IOException e) {
            outerparent.show_message("Read Error 1: " + e);
            return;
          }
          
          // Each non-null line overwrites the value, so only the final line counts.
          if( buf != null )
        	  m_csTableLookupNumber = buf;
          // Check for end of file
          if (buf == null) {
            break;
          }
		}

	}

	// ----------------------------------------------------------------------------
    // isNull function
    // Returns true if the string is null
    public static boolean IsNull(String strTxt) {

      if( strTxt == null )
      {
        return true;
      } else {
        return false;
      }
    }

    // ----------------------------------------------------------------------------
    // isBlank function
    // Returns true if the string is blank
    public static boolean IsBlank(String strTxt) {

      // Trims first, so all-space strings count as blank; IsNullOrBlank rules out null before
      // calling this.
      if( strTxt.trim().length() == 0 ) {
        return true;
      } else {
        return false;
      }
    }

    // ----------------------------------------------------------------------------
    // isNullOrBlank function
    // Returns true if the string is null or blank
    public static boolean IsNullOrBlank(String strTxt) {

      if( IsNull(strTxt) == true )
        return true;
      else  if( IsBlank(strTxt) == true )
        return true;
      else
        return false;
    }
	// -----
	// Gets values from the appropriate database table
	private void getTableValues() {
		
		SortedMap<String,String> sortMap = new TreeMap<String,String>();

		// Fixed lists are written in order with codes at matching indexes; for R, "Yes" has code
		// "Y".
		if (disptype.equals("S")) {
			listPossibleItems.add(" ");
			listPossibleItems.add("C");
			listPossibleItems.add("F");
			listPossibleItems.add("M");
			listPossibleCodes.add(" ");
			listPossibleCodes.add("C");
			listPossibleCodes.add("F");
			listPossibleCodes.add("M");
			return;
		} else if (disptype.equals("R")) { // recurrence
			listPossibleItems.add("Hold");
			listPossibleItems.add("No");
			listPossibleItems.add("Yes");
			listPossibleCodes.add("H");
			listPossibleCodes.add("N");
			listPossibleCodes.add("Y");
			return;
		} else if (disptype.equals("I")) { // import table
			listPossibleItems.add("Done");
			listPossibleItems.add("External");
			listPossibleItems.add("Hold");
			listPossibleItems.add("No");
			listPossibleItems.add("Processing");
			listPossibleItems.add("Yes");
			listPossibleCodes.add("D");
			listPossibleCodes.add("E");
			listPossibleCodes.add("H");
			listPossibleCodes.add("N");
			listPossibleCodes.add("P");
			listPossibleCodes.add("Y");
			return;
		} else if (disptype.equals("F")) { // fee type
			listPossibleItems.add(" ");
			listPossibleItems.add("=");
			listPossibleItems.add(">=");
			listPossibleCodes.add(" ");
			listPossibleCodes.add("E");
			listPossibleCodes.add("G");
			return;
		}

		String urlFull = "";

		if (lookup_table.equals("event_list")) {// use this, skip the tables
			urlFull = basepos + ("../../scripts/mill/vrisapi.dll?GetTable?User="+ outerparent.user_id + "&Lookup="+ lookup_table + "&CodeSort=" + outerparent.user_report_options.charAt(30));
		} else {
			// getTableNumber makes its own request before the table query.
			m_csLookupTable = fieldname;
			getTableNumber();

			urlFull = basepos + "../../scripts/mill/windata.dll?WinLookup?User=" + outerparent.user_id
			+ "&TableNum=" + m_csTableLookupNumber + "&Access=&Mode=57&TableValue=";
		}

		URL url;
		try {
			url = new URL(urlFull);
		} catch (MalformedURLException e) {
			outerparent.show_message("URL Error: " + e);
			return;
		}

		// Open a communication channel with the server
		URLConnection conn;
		try {
			conn = url.openConnection();
			conn.setUseCaches(false);
		} catch (IOException e) {
			outerparent.show_message("Connection Error: " + e);
			return;
		}

		// Open a reader on the server response
		BufferedReader br;
		try {
			br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		} catch (IOException e) {
			outerparent.show_message("Open Error 2: " + e);
			return;
		}

		while (true) {
			String buf = "";
			// Read a line from the input stream
			try {
				buf = br.readLine();
			} catch (IOException e) {
				outerparent.show_message("Read Error 2: " + e);
				return;
			}

			// Check for end of file
			if (buf == null) {
				break;
			}
			buf = BaseFunction.clean_quotes(buf);
			// A line starting "Error:" stops loading and shows the line; rows read before it are
			// dropped, since the map is never copied.
			if (buf.length() > 5
					&& buf.substring(0, 6).equals("Error:")) {
				outerparent.show_message(buf);
				return;
			}

			// Lines pass through VR.pad_string with width 60 before the fixed-column slicing
			// below; the two named fields are sliced without it.
			if (fieldname.compareTo("VIIIfname") != 0
					&& fieldname.compareTo("IIIrefname") != 0)
				buf = VR.pad_string(buf, 60);

			String code, item;
			
			// Event list rows: description in columns 0 to 49, code from 50.
			if (lookup_table.equals("event_list")) {// use this, skip the tables
				item = buf.substring(0, 50).trim();
				code = buf.substring(50).trim();
			} else {
				// Other tables: code in columns 0 to 5 and description in 6 to 35, or from column
				// 56 for the two named fields.
				if (fieldname.compareTo("VIIIfname") == 0
						|| fieldname.compareTo("IIIrefname") == 0) {
					item = buf.substring(56).trim();
					item = VR.pad_string(item, 50);
				} else {
					item = buf.substring(6, 36).trim();
					item = VR.pad_string(item, 50);
				}
				code = buf.substring(0, 6).trim();
				code = VR.pad_string(code, 6);
			}

			// A row without a code is keyed by its description with code " "; when both are empty
			// the key is " (blank)".
			if (code.equals("")) {
				
				if (item.equals("")){
					sortMap.put(" (blank)"," ");
				}
				else{
					sortMap.put(item, " ");
				}
			} else {
				// With code sorting on, keys become "code - description" so the list orders by
				// code; the "999" table that getTableNumber assigns to "nametitle" keeps plain
				// descriptions.
				if (outerparent.user_report_options.charAt(30) == 'Y'
						&& !m_csTableLookupNumber.equals("999"))
				{
					sortMap.put(code + " - " + item,code);
				} else{
					sortMap.put(item,code);
				}
			}
		} // while (true)
		// the sorted map removes duplicates and keeps the values in order
		 for (Object j : sortMap.keySet()){
			 // Keys come out in ascending string order, and each code is written at the same index
			 // as its item.
			 String strKey = j.toString();
			 listPossibleItems.add(strKey );
			 listPossibleCodes.add(sortMap.get(strKey));			 
		 }
	} // private void getTableValues()

	/**
	 * Joins the trimmed selected items with "~": "A" and "B" give "A~B"; an empty list gives "".
	 */
	public String getQueryValues() {
		StringBuffer sb = new StringBuffer();
		String csReturn = "";
		for (int nCnt = 0; nCnt < listSelectedItems.getItemCount(); nCnt++)
			{
			csReturn = listSelectedItems.getItem(nCnt).toString().trim();
			sb.append(csReturn);
			sb.append("~");
		}
		if (listSelectedItems.getItemCount() > 0)
			csReturn = sb.toString().substring(0, sb.length() - 1);
		return csReturn;
	}

	/**
	 * Returns false when csTest, trimmed, equals one of the distinct activity items, so it still
	 * carries its "(event)" suffix; true otherwise, including when the distinct list is empty.
	 */
	public boolean event_name_is_stripped(String csTest) {
		boolean bStripped = true;
		if (listDistinctActivityItems.getItemCount() > 0) {
			for (int nNum = 0; nNum < listDistinctActivityItems.getItemCount(); nNum++) {
				if (listDistinctActivityItems.getItem(nNum).trim().equals(csTest.trim()))
					return false;
			}
		}
		return bStripped;
	}


	
	/**
	 * Loads every activity into the distinct lists. Each reply line is padded to 220 characters:
	 * columns 0 to 109 hold the name and the rest the event, giving items "name (event)" and codes
	 * "name". A repeated name keeps one row whose suffix becomes "(Multiple Events)": "Dinner
	 * (Gala)" then "Dinner (Auction)" leaves "Dinner (Multiple Events)".
	 */
	public void getAllActivities(){
		boolean bFound = false;
		int nIndex = 0;
		String csItem = "";
	    // An empty event code asks for the activities of all events.
	    String urlFull =basepos + "../../scripts/mill/vrisapi.dll?GetActivities?pstrEventCode=";
	    // all blank
	    
	    URL url;
	    try {
	      url = new URL(urlFull);
	    } catch (MalformedURLException e) {
	      outerparent.show_message("URL Error: " + e);
	      return;
	    }

	    // Open a communication channel with the server
	    URLConnection conn;
	    try {
	      conn = url.openConnection();
	      conn.setUseCaches(false);
	    } catch (IOException e) {
	      outerparent.show_message("Connection Error: " + e);
	      return;
	    }

	    // Open a reader on the server response
	    BufferedReader br;
	    try {
	      br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	    } catch (IOException e) {
	      outerparent.show_message("Open Error 3: " + e);
	      return;
	    }

	    while (true) {
	      // Read a line from the input stream
	      String buf = "";
	      try {
	        buf = br.readLine();
	      } catch (IOException e) {
	        outerparent.show_message("Read Error 3: " + e);
	        return;
	      }

	      // Check for end of file
	      if (buf == null) {
	        break;
	      }
	  	 if (buf.length() > 5
				&& buf.substring(0, 6).equals("Error:")) {
			outerparent.show_message(buf);
			return;
	  	 }

     		// activity name in the first 110 characters, event after it
     		buf=VR.pad_string(buf,220);
     		
			String theItem = buf.substring(0,110).trim() + " (" + buf.substring(110).trim() + ")";
			String theCode = buf.substring(0,110).trim();
     		// An empty name is stored as a single space, so the code list never holds an empty
     		// entry.
     		if (theCode.equals(""))
     			theCode = " ";

     		//look for duplicates; if so, create just one line
     		bFound = false;
     		if (listDistinctActivityCodes.getItemCount() > 0) {
     			for (int nCnt = 0; nCnt < listDistinctActivityCodes.getItemCount(); nCnt++) {
     				if (theCode.trim().equals(listDistinctActivityCodes.getItem(nCnt).trim())) {
     					bFound = true;
     					nIndex = nCnt;
     					break;
     				}
     			}
     		}
     		
     		if (!bFound) {
     			listDistinctActivityCodes.add(theCode);
     			listDistinctActivityItems.add(theItem);
     		}  
     		else
     		{
				 //remove the end () and add "Multiple Events"
	     		csItem = listDistinctActivityItems.getItem(nIndex);
	     		// The cut is at the last "(", so a name containing brackets keeps them; an item
	     		// starting with "(" gives nLoc 0 and stays as it is.
	     		int nLoc =csItem.lastIndexOf("(");
	     		if(nLoc>0) {
	     			csItem = csItem.substring(0,nLoc).trim();
	     			csItem += " (Multiple Events)";
	     			listDistinctActivityItems.replaceItem(csItem,nIndex);
	     		}
    		}    
	  }
	}
	
	/**
	 * Given a bare activity name, returns the distinct item whose text before its last "(" matches
	 * after trimming, so "Dinner" gives "Dinner (Gala)"; returns the input when nothing matches.
	 */
	public String append_event_name(String csCheck){
		//return the distinct activity name that corresponds to the code that is passed in,
		//for comparison to list of events.
		String csTemp = csCheck;
		
		if (listDistinctActivityItems.getItemCount() > 0) {
			for (int nCnt = 0; nCnt < listDistinctActivityItems.getItemCount(); nCnt++) {
				csCheck = listDistinctActivityItems.getItem(nCnt).trim();
				int nLoc =csCheck.lastIndexOf("(");
				 if(nLoc>0) {
					 csCheck = csCheck.substring(0,nLoc);
					 //check for code passed
					 if(csTemp.trim().equals(csCheck.trim()))
						return listDistinctActivityItems.getItem(nCnt);
				 }
			}
		}
		return csTemp; //pass through
	}
	
	
    /**
     * Same reply handling as getAllActivities, but limited to the events in the current selection
     * and written into the possible lists, merging names already there.
     */
    public void getActivities(){
		boolean bFound = false;
		int nIndex = 0;
		String csItem = "";
    		// The selected items are sent "~"-joined and URL-encoded as the event filter.
    		String csQueryValues = getQueryValues();
           String urlFull =basepos + "../../scripts/mill/vrisapi.dll?GetActivities?pstrEventCode=" + URLEncoder.encode(csQueryValues);

           URL url;
           try {
             url = new URL(urlFull);
           } catch (MalformedURLException e) {
             outerparent.show_message("URL Error: " + e);
             return;
           }

           // Open a communication channel with the server
           URLConnection conn;
           try {
             conn = url.openConnection();
             conn.setUseCaches(false);
           } catch (IOException e) {
             outerparent.show_message("Connection Error: " + e);
             return;
           }

           // Open a reader on the server response
           BufferedReader br;
           try {
             br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
           } catch (IOException e) {
             outerparent.show_message("Open Error 3: " + e);
             return;
           }

           while (true) {
             // Read a line from the input stream
             String buf = "";
             try {
               buf = br.readLine();
             } catch (IOException e) {
               outerparent.show_message("Read Error 3: " + e);
               return;
             }

             // Check for end of file
             if (buf == null) {
               break;
             }
          	 if (buf.length() > 5
						&& buf.substring(0, 6).equals("Error:")) {
					outerparent.show_message(buf);
					return;
        	 }
          	 
          	// activity name in the first 110 characters, event after it
          		buf=VR.pad_string(buf,220);
          		
					String theItem = buf.substring(0,110).trim() + " (" + buf.substring(110).trim() + ")";
					String theCode = buf.substring(0,110).trim();
          		if (theCode.equals(""))
          			theCode = " ";
          			

          		//look for duplicates; if so, create just one line
          		bFound = false;
          		if (listPossibleCodes.getItemCount() > 0) {
          			for (int nCnt = 0; nCnt < listPossibleCodes.getItemCount(); nCnt++) {
          				if (theCode.trim().equals(listPossibleCodes.getItem(nCnt).trim())) {
          					bFound = true;
          					nIndex = nCnt;
          					break;
          				}
          			}
          		}
          		
          		if (!bFound) {
          			listPossibleCodes.add(theCode);
          			listPossibleItems.add(theItem);
          		}  
          		else
          		{
 				 //remove the end () and add "Multiple Events"
 	     		csItem = listPossibleItems.getItem(nIndex);
 	     		int nLoc =csItem.lastIndexOf("(");
 	     		if(nLoc>0) {
 	     			csItem = csItem.substring(0,nLoc).trim();
 	     			csItem += " (Multiple Events)";
 	     			listPossibleItems.replaceItem(csItem,nIndex);
 	     		}
        		} 
              }
         }
    /**
     * True only for the ASCII digits '0' to '9'.
     */
    private boolean IsNumeric(char chTest) {
		if (chTest >= '0' && chTest <= '9') {
			return true;
		} else {
			return false;
    	}
	}	
    

    /**
     * Returns the selected value at nLoc to the possible list. With nLoc -1 and typed text, lookup
     * lists get that text inserted without the selection changing. A leading prompted marker is
     * removed alone; typed, date and range lists (4, 7, 14) just delete the entry, and
     * special-table lists delete item and code. Afterwards a neighbouring selected entry and a
     * possible entry are selected and scrolled into view.
     */
    private void move_value_left(int nLoc) {
		int nCnt = 0;
		String csPadded = "";
		String csCompare = "";//always does a compare for when there's special chars to consider
		boolean bCodeSort = false;
		boolean bClear = false;
		boolean bInserted = false;

		//is user report option #30 'Sort Code Values before Description'? If so, compare that way

 		 if(outerparent.user_report_options.charAt(30) == 'Y')
 			 bCodeSort = true;

		//is this a regular list box, plain text, or special dbs?
		if (nLoc == -1 && theText.getText().length() == 0)
			return;

		// bClear marks the typed-text path, on which nothing leaves the selected lists.
		if(nLoc == -1 && theText.getText().length() > 0)
			bClear = true;

		//remove the prompt text
		if(bClear==false && (listSelectedItems.getItem(0).equals("<a prompted reply>"))){ /* remove it! */
				remove_prompt_text();
				listSelectedItems.remove(0);
			return;
		}
		// Activity lists take the lookup-list path so their codes return to the possible lists
		// too.
		int nType = lasttype;
		if(activity_name && (lasttype == 4))//normal list vs activity list
 		{
			nType = 5; //activity lists behave like lookup lists here
		}

		/* normal list vs. special list! (different methods) */
      switch(nType)
      {
      	case 4: /*long field box*/
      	case 7: /* use a calendar */
      	case 14: /* do ranges */
      		if(bClear != true)
      			listSelectedItems.remove(nLoc);

	      	break;

	      case 5:
      		// Special-table values came from the popup, not the possible list, so they are only
      		// deleted.
      		if(special_table != 0 && bClear != true)
      		{
      			/*do nothing to the table selected - special code combos are evil*/
	      			listSelectedItems.remove(nLoc);
	      			listSelectedCodes.remove(nLoc);
					break;
      		}
      		
		        //get the text
		        if(bClear != true)
		        	csPadded = listSelectedItems.getItem(nLoc);
		        else
		        	csPadded = theText.getText();
				
				
				/* convert the name to the appropriate format (do in left and right) */
				if(activity_name){
					// Activities compare by bare name but go back with the event suffix restored.
					csCompare = csPadded;
					csPadded = append_event_name(csPadded);
				}
				//compare for code sorted - take name out with -
				if(bCodeSort){
					// With code sorting, comparison uses the text after "- ", the description part
					// of "code - description".
					if(bClear != true)
						csCompare = listSelectedItems.getItem(nLoc).substring( listSelectedItems.getItem(nLoc).indexOf("- ")+2);
					else
						csCompare = theText.getText().substring( theText.getText().indexOf("- ")+2);
						
				}
				else if(activity_name==false)
					csCompare = csPadded;
				//find the location in possibles to re-insert it at, and add it.
	          	if(listPossibleItems.getItemCount()==0)
	          	{ /* straight add */
	                	// An empty possible list takes the value and its code directly.
	                	listPossibleItems.add(csPadded);
						listPossibleCodes.add( listSelectedCodes.getItem(nLoc));
						if(bClear != true){	//if removed it from the selected list!!
													listSelectedItems.remove(nLoc);
													listSelectedCodes.remove(nLoc);
												}
					break;
			    }
			    else
			    {
					bInserted = false; nCnt =0;
					for(nCnt=0;nCnt<listPossibleItems.getItemCount();nCnt++)
					{
						//do the compare depending upon special criteria special table.
						String csPossible;
						if(bClear == true)
							csPossible = theText.getText();
						else
							csPossible = listPossibleItems.getItem(nCnt);
						
						if(bCodeSort){
							if(bClear == true)
								csPossible = theText.getText().substring( theText.getText().indexOf("- ")+2);
							else
								csPossible = listPossibleItems.getItem(nCnt).substring( listPossibleItems.getItem(nCnt).indexOf("- ")+2);
						}
						// Inserts before the first possible entry whose comparison text is not
						// less; bInserted and nCnt -1 record the placement.
						if( csCompare.compareTo(csPossible) > 0 ){	//item comes after this possible
							continue;
						}
						else{	/* insert here */
					         listPossibleItems.add(csPadded, nCnt);
							//if you've cleared the selected list, you can't add it - sorry
							if(listSelectedCodes.getItemCount() - 1 >= nLoc){
								// The code moves only when listSelectedCodes has an entry at nLoc.
								listPossibleCodes.add( listSelectedCodes.getItem(nLoc), nCnt);
								if(bClear != true)	//if removed it from the selected list!!
									listSelectedCodes.remove(nLoc);
							}
							if(bClear != true)	//if removed it from the selected list!!
							{
								listSelectedItems.remove(nLoc);
							}
							bInserted = true;
							nCnt = -1;
							break;
						}
					}
					// No entry was larger, so item and code are appended.
					if(bInserted != true){ //insert at very end
						listPossibleItems.add(csPadded);
						listPossibleCodes.add( listSelectedCodes.getItem(nLoc));
						if(bClear != true ) { //if removed it from the selected list!!
							listSelectedItems.remove(nLoc);
							listSelectedCodes.remove(nLoc);
						}
					}
				} /* end insert */
    		break;
      }   //switch





		/*find the next item in the box to be highlighted! */
		if(listSelectedItems.isMultipleMode()==false)
			if(listSelectedItems.getItemCount() != 0)
				if(bClear != true)
		      		if(listSelectedItems.getItemCount() - 1 >= nLoc)
		      	   	{
						// In single-select lists the entry that slid into nLoc is selected, or the
						// new last entry when the last was removed.
						listSelectedItems.select(nLoc);
		           		listSelectedItems.makeVisible(nLoc);
		      	   	}
		      	   	else
		      	   	{
						listSelectedItems.select(nLoc-1);
		       	        	listSelectedItems.makeVisible(nLoc-1);
		      	   	}
		/* select the current possible item! */
		if(listPossibleItems.getSelectedIndex() == -1){
	    		// A possible entry is kept selected, the first one when none was.
	    		listPossibleItems.select(0);
	   		listPossibleItems.makeVisible(0);
 		}else{
 			listPossibleItems.makeVisible(listPossibleItems.getSelectedIndex());
		}

		return; //empty return

	}

	/**
	 * Moves a value into the entered area for the current type; mon, day and year are the date
	 * parts used only by types 6 and 7. List types first drop a leading prompted marker. Types 1
	 * and 2 copy the selected possible entry into theText, 4 appends typed text or an activity, 5
	 * moves lookup entries or checks special-table text, and 14 validates a pair and appends "from
	 * to to".
	 */
	private void move_value_right(String mon,String day,String year) {
		//is this one of those fun list boxes?
		if( (lasttype == 4) || (lasttype == 5) || (lasttype==7) )
			if( listSelectedItems.getItemCount() > 0)
				if(listSelectedItems.getItem(0).equals("<a prompted reply>"))
				{	//first item is prompt, delete first indexed list item (prompt)
					listSelectedItems.remove(0);
					remove_prompt_text();
				}
		switch(lasttype)
		{
			// Activity text fields take the code of the selected activity.
			case 1: //theText
				if(theText.getText().equals("<a prompted reply>"))
					remove_prompt_text();
				if(listPossibleItems.getSelectedIndex() != -1)
					theText.setText(listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()));
				break;
			// Lookup text fields take the shown item, which return_equal maps back to its code.
			case 2:	//theText
				if(theText.getText().equals("<a prompted reply>"))
					remove_prompt_text();
				if(listPossibleItems.getSelectedIndex() != -1)
					theText.setText(listPossibleItems.getSelectedItem());
		 	       	break;
  			case 4: /*text/list boxes */
				if(!activity_name)
				{
					// Typed list values are appended unsorted and may repeat.
					listSelectedItems.add(theText.getText());
					theText.setText("");
					theText.requestFocus();
				}
				else //activity list: the code goes into both selected lists
				{
					if(listPossibleItems.getSelectedIndex() != -1)
			      	    {
						listSelectedItems.add(listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()));
						
						listSelectedCodes.add(listPossibleCodes.getItem(listPossibleItems.getSelectedIndex()));
						listPossibleCodes.remove(listPossibleItems.getSelectedIndex());
			        		listPossibleItems.remove(listPossibleItems.getSelectedIndex());
   					}
				}
				if(listSelectedItems.getSelectedIndex() == -1)
					listSelectedItems.select(0);
				break;
			case 5: //listPossibleItems
				if(special_table == 0)
				{
					// Multi-select moves keep selection order and append; each removal shifts the
					// remaining indexes, so the selection is read again.
					if(listPossibleItems.isMultipleMode()){
						int[] res = listPossibleItems.getSelectedIndexes();
			           		while(res.length > 0){
					    	listSelectedCodes.add(listPossibleCodes.getItem(res[0]));
					    	listSelectedItems.add(listPossibleItems.getItem(res[0]));
					    	listPossibleCodes.remove(res[0]);
					    	listPossibleItems.remove(res[0]);
						res = listPossibleItems.getSelectedIndexes();
						}
					}
					else{
						int nSel = listPossibleItems.getSelectedIndex();
			           		if(nSel != -1)
			           		{
							// Single moves insert before the first selected entry not less than
							// the item, keeping the selected list sorted with codes alongside.
							if(listSelectedItems.getItemCount()==0){
								listSelectedItems.add(listPossibleItems.getItem(nSel));
								listSelectedCodes.add(listPossibleCodes.getItem(nSel));
								listPossibleItems.remove(nSel);
				                 	    listPossibleCodes.remove(nSel);
				                	}
			            		else
							{
								boolean bInserted = false;
				                	    for(int nCnt=0;nCnt<listSelectedItems.getItemCount();nCnt++)
				                	    {
			                        	if(listPossibleItems.getItem(nSel).compareTo(listSelectedItems.getItem(nCnt)) > 0){
									continue;
								}
			                	        else
								{
									/* insert here */
							         listSelectedItems.add(listPossibleItems.getItem(nSel), nCnt);
								 	 listSelectedCodes.add(listPossibleCodes.getItem(nSel), nCnt);
								 	 listPossibleItems.remove(nSel);
								 	 listPossibleCodes.remove(nSel);
									bInserted = true;
									break;
								}
							}
							if(bInserted != true)
							{
									//insert at very end
								listSelectedItems.add(listPossibleItems.getItem(nSel));
				          					listSelectedCodes.add(listPossibleCodes.getItem(nSel));
								listPossibleItems.remove(nSel);
				          					listPossibleCodes.remove(nSel);
							}
				           		}
						}
					} //if(!MultipleSelect)
				}
				else
				{
					//fill in fields for special table non-lookup tables
					if(ValueBasedLookup.TestIt(theText.getText().trim()))
				  		move_special_table();
					else
				  		show_special_values();//sub form pops up to get value for this combo
				}
				break;
	  	  case 14:
				//check the range values by field type
				if( !(fieldtype.equals("datetime")) && !(fieldtype.equals("char")) && !(fieldtype.equals("varchar")) && !(disptype.equals("Y")) && !(disptype.equals("M")) && !(disptype.equals("D"))  )
				{	//numeric fields
					// Numeric ranges need both ends parseable as Double and the first not above
					// the second: "5 to 10" passes, "10 to 5" is refused.
					if( (theText.getText().trim()).equals("") || (theText2.getText().trim()).equals("") )
					{
						outerparent.show_message("Numeric values expected for comparison");
						//focus the blank one
						if( (theText.getText().trim()).equals("") )
							theText.requestFocus();
						else
							theText2.requestFocus();
						return;
					}
					Double firstNum;
					try{
						firstNum =  new Double(theText.getText().trim());
					}catch(NumberFormatException nfe) {
						outerparent.show_message("Numeric values expected for comparison");
						theText.requestFocus();
						return;
					}
					Double secondNum;
					try{
						secondNum =  new Double(theText2.getText().trim());
					}catch(NumberFormatException nfe) {
						outerparent.show_message("Numeric values expected for comparison");
						theText2.requestFocus();
						return;
					}
					if(firstNum.doubleValue() > secondNum.doubleValue()){
						outerparent.show_message("The second value must be greater than the first.");
						theText2.requestFocus();
						return;
					}
				}
				else if( !(fieldtype.equals("datetime")) && !disptype.equals("Y") && !disptype.equals("M") && !disptype.equals("D") )
				{	//string fields
					// Text ranges compare as strings: "B to A" is refused, and so is "9 to 10",
					// since "9" sorts after "10".
					if( ((fieldtype.equals("char")) || (fieldtype.equals("varchar"))) && theText.getText().trim().compareTo( theText2.getText().trim() ) > 0){
						outerparent.show_message("The second value must be greater than the first.");
						theText2.requestFocus();
						return;
					}
				}
				else if( (fieldtype.equals("datetime")) && dtype == 0)
				{
					//check if it is an actual valid date and process. Example a/b/c is send back as c/a/b
					String datetime;
					// Full-date ends use the same check_date round trip as date lists and are
					// stored in display form; "Today's date" passes untouched.
					if(!theText.getText().trim().equals("Today's date")){
						datetime = theText.getText().trim();
						datetime = check_date(datetime);
						datetime = check_date( get_verbose_date(datetime ) );
						if(datetime.equals("")){
							outerparent.show_message("An invalid date value was entered");
							theText.requestFocus();
							return;
						}
						datetime = get_verbose_date(datetime);
						theText.setText(datetime);
					}
					if(!theText2.getText().trim().equals("Today's date"))
					{
						datetime = theText2.getText().trim();
						datetime = check_date(datetime);
						datetime = check_date( get_verbose_date(datetime) );
						if(datetime.equals("")){
							outerparent.show_message("An invalid date value was entered");
							theText2.requestFocus();
							return;
						}
						datetime = get_verbose_date(datetime);
						theText2.setText(datetime);
					}
				}
				else if( ((fieldtype.equals("datetime")) &&  dtype == 1) || disptype.equals("M")  )
				{	//check if it is an actual valid month
					// Month ends become month names through check_month and get_verbose_month, so
					// "3" shows as "March".
					String datetime;
					if(!theText.getText().trim().equals("Today's date"))
					{
						datetime = theText.getText().trim();
						datetime = check_month(datetime);
						if(datetime.equals("")){
							outerparent.show_message("An invalid month value was entered");
							theText.requestFocus();
							return;
						}
						datetime = get_verbose_month(datetime);
						if(datetime.equals("")){
							outerparent.show_message("An invalid month value was entered");
							theText.requestFocus();
							return;
						}
						theText.setText(datetime);
					}
					if(!theText2.getText().trim().equals("Today's date"))
					{
						datetime = theText2.getText().trim();
						datetime = check_month(datetime);
						if(datetime.equals("")){
							outerparent.show_message("An invalid month value was entered");
							theText2.requestFocus();
							return;
						}
						datetime = get_verbose_month(datetime);
    	           				if(datetime.equals("")){
							outerparent.show_message("An invalid month value was entered");
							theText2.requestFocus();
							return;
						}
						theText2.setText(datetime);
					}
				}
				else if( ((fieldtype.equals("datetime")) && dtype == 2) || disptype.equals("D") )
				{
					//just reformats it for correctness & trims!
					if(!theText.getText().trim().equals("Today's date")){
						// Day ends are reduced to one or two leading digits, zero-padded.
						String datetime = theText.getText().trim();
		                  	    	datetime = check_day(datetime);
		                  			if(datetime.equals("")){
							outerparent.show_message("An invalid day value was entered");
							theText.requestFocus();
							return;
						}
						theText.setText(datetime);
					}
					if(!theText2.getText().trim().equals("Today's date")){
						String datetime = theText2.getText().trim();
		                    		datetime = check_day(datetime);
						if(datetime.equals("")){
							outerparent.show_message("An invalid day value was entered");
							theText2.requestFocus();
							return;
						}
						theText2.setText(datetime);
					}
				}
				else
				{
					//just reformats it for correctness & checks! needs to test as year.
					if(!theText.getText().trim().equals("Today's date")){
						// Year ends pass check_year, so "05" becomes "2005".
						String datetime = theText.getText().trim();
						datetime = check_year(datetime);
						if(datetime.equals("")){
							outerparent.show_message("An invalid year value was entered");
							theText.requestFocus();
							return;
						}
						theText.setText(datetime);
					}
					if(!theText2.getText().trim().equals("Today's date")){
						String datetime = theText2.getText().trim();
						datetime = check_year(datetime);
						if(datetime.equals("")){
							outerparent.show_message("An invalid year value was entered");
							theText2.requestFocus();
							return;
						}
						theText2.setText(datetime);
					}
				}
				//clear prompted reply, and add.
				if(listSelectedItems.getItemCount() > 0)
					if(listSelectedItems.getItem(0).equals("<a prompted reply>"))
					{
						listSelectedItems.remove(0);
						remove_prompt_text();
					}
				// Entries read like "January to June" or "5 to 10".
				listSelectedItems.add((theText.getText().trim()) + " to " + (theText2.getText().trim()));
				theText.setText("");
				theText2.setText("");
				theText.requestFocus();

				break;
		}
  	// Single dates: theText gets "Today's date" or the date parts formatted for dtype, so dtype 0
  	// with "2001", "06", "09" gives "June 09, 2001".
  	if(lasttype==6){
		remove_prompt_text(); //take out prompted.
		 if(Today.getState()){
			 theText.setText("Today's date");
	      		 Today.setState(false);
		 }
		 else{
			if(dtype == 0) //full date
			{
				theText.setText(get_verbose_date(year+mon+day));
			}else if(dtype == 1)//month only
			{
				theText.setText(get_verbose_month(mon));
			}else if(dtype == 2)//day only
			{
				theText.setText(day);
			}else //year only
			{
				theText.setText(year);
			}
		}
	}else if(lasttype==7){
		 // Date lists append the same forms, unsorted.
		 if(Today.getState())
		 {
			listSelectedItems.add("Today's date");
	      		Today.setState(false);
		 }
		 else
		 {
			if(dtype == 0) //full date
			{
				listSelectedItems.add(get_verbose_date(year+mon+day));
			}else if(dtype == 1)//month only
			{
				listSelectedItems.add(get_verbose_month(mon));
			}else if(dtype == 2)//day only
			{
				listSelectedItems.add(day);
			}else //year only
			{
				listSelectedItems.add(year);
			}
	 	}
	}
	}

	/**
	 * Opens the special-value popup centred on the owner's screen size and disables this panel
	 * until ValueBasedLookup_killme or finished_edit enables it again; theText's current text is
	 * handed to the popup.
	 */
	private void show_special_values() {
		int height_of_form = 310;
		int width_of_form  = 315;
		int top = outerparent.screenSize.height/2 - height_of_form/2;
		int left = outerparent.screenSize.width/2 - width_of_form/2;
		ValueBasedLookup.pack();
		ValueBasedLookup.setBounds(left, top, height_of_form, width_of_form);
		setEnabled(false);
		ValueBasedLookup.set_text_string(theText.getText());
		ValueBasedLookup.myshow();
		ValueBasedLookup.setVisible(true);
		ValueBasedLookup.ShowIt(theText.getText());

	}

	/**
	 * Adds special_code and special_value to the selected lists in sorted order, unless the code
	 * is already selected, in which case only theText is cleared. With code sorting on,
	 * special_value itself is rewritten to "code - value" before insertion and keeps that form
	 * afterwards.
	 */
	private void move_special_table() {
		/* check this for duplications already catalogued for the box (!) */
		int nCnt = 0;
		if(listSelectedItems.getItemCount() > 0)
		{
			for(nCnt=0;nCnt<listSelectedCodes.getItemCount();nCnt++)
			{

				if(special_code.equals(listSelectedCodes.getItem(nCnt)))
				{
					theText.setText("");
					theText.requestFocus();
					return;
				}
			}
		}
		if(outerparent.user_report_options.charAt(30) == 'Y' )
		{
			special_value = special_code + " - " + special_value;
		}
		boolean bInserted = false;
		//place value in the selected box.
		if(listSelectedItems.getItemCount() != 0)
		{
			// Inserts before the first selected entry not less than the value, otherwise appends.
			for(nCnt=0;nCnt<listSelectedItems.getItemCount();nCnt++)
			{
				if(special_value.compareTo(listSelectedItems.getItem(nCnt)) > 0){
					continue;
				}
				else{	/* insert here */
			         listSelectedItems.add(special_value, nCnt);
					 listSelectedCodes.add(special_code, nCnt);
					 bInserted = true;
					 nCnt = -1;
					 break;
				}
			}
			if(bInserted != true)
			{
				/* insert at very end*/
			  listSelectedItems.add(special_value);
			  listSelectedCodes.add(special_code);
			  nCnt = -1;
		    }
		}
		else
		{
			/*just do it!*/
			listSelectedItems.add(special_value);
			listSelectedCodes.add(special_code);
		}
		theText.setText("");
		theText.requestFocus();
	}

	/**
	 * Closes the popup without a value, enables the panel again and returns focus to the text
	 * field.
	 */
	public void ValueBasedLookup_killme(){
		ValueBasedLookup.setVisible(false);
		setEnabled(true);
		outerparent.theParent.requestFocus();
		theText.requestFocus();
	}

	/**
	 * Takes the popup's value. For single lookup values (type 2) the value goes into theText and
	 * the criterion is finished at once, with the same prompt check and teardown as Finished. For
	 * lists, special_code and special_value may hold several entries, each ending in "~", which
	 * are split pairwise and added with move_special_table.
	 */
	public void finished_edit(){
		/* they hit OK on this screen! Push into this box. */
		ValueBasedLookup.setVisible(false);
		setEnabled(true);
		theText.setText(special_value);
		int nPos;

		if(lasttype==2){
			PromptText="";
			int c = 0;

			// A blank prompt stops here with the panel already enabled and the screen still up.
			if(prompt_text_shown)
			{
				PromptText = thePromptText.getText().trim();
				if(PromptText.length()==0){
					outerparent.do_dialog("Invalid Prompt","The Prompt Text cannot be blank.  Please enter a Prompt.");
					return;
				}
			}
			/* remove this all out! */
			remove_components();
			remove_prompt_text();
			remove(comp);
			remove(Cancel);
			remove(OK);
			if(edit_type!=2)
			{
				remove(Next);
				remove(Back);
			}

			/*ensures that correct info is stored in 'parent' table */
			outerparent.set_main_fields(table_name,fieldname,fieldlen,fieldtype,lookup_table,disptype);

			if(outerparent.doing_event || outerparent.doing_total)
				;
			else
				c = relation.getSelectedIndex();

			outerparent.done_criteria(lasttype, comp.getSelectedItem(), dtype, nullable, columnalias,PromptText,next_line,c,use_calendar);
		}else{
			//special table: codes and values may come as "~" separated lists
			String tempcode = special_code;
			String tempvalu = special_value;
			String str = "~";
			nPos = tempcode.indexOf(str);
			if(nPos >-1)
			{
				// Each pass takes code and value up to the next "~" in each string: "A~B~" with
				// "Apple~Banana~" adds A with Apple, then B with Banana, and ends once no "~"
				// remains in the code text. Both strings must hold the same number of "~"-ended
				// parts.
				while(nPos >-1)
				{
					special_code = tempcode.substring(0,nPos);
					special_value = tempvalu.substring(0,tempvalu.indexOf(str));

					tempcode = tempcode.substring(nPos + 1);
					tempvalu = tempvalu.substring(tempvalu.indexOf(str) + 1);

					move_special_table();

					nPos = tempcode.indexOf(str);
				} // while(nPos >-1)
			}
			else
			{
				move_special_table();
			}//if(nPos >-1)
		} //lasttype
	}

	/**
	 * Reacts to a new operator by rebuilding the value area and carrying over what fits. The label
	 * is matched by substring in a fixed order: null tests, "contain", "equal" or "than",
	 * "between", "list", "prompted", "checked", "valid", "ranges", so "not equal to" and "never
	 * equal to" both go through "equal". Prompted markers move into the new fields or list, and
	 * lookup lists give their values back when left.
	 */
	private void modifyScreen()
	{
		String csTemp = comp.getSelectedItem();
		m_csSelectedRelator = csTemp;

        // Null tests have no value area, so the new layout holds only the operator.
        if ((csTemp.equals("null")) || (csTemp.equals("not null"))) {
        	/* nothing else can be done from this screen */
			remove_components();
			remove_prompt_text();
			theText.setText("");
			set_up_screen();

		}
		else if(csTemp.indexOf("contain") != -1)
		{
			// A text screen already fits the contains operators, so it is kept as is.
			if(lasttype == 1)
				return;

			remove_components();
			/* all text boxes go back to 1 line */
			set_up_screen();
			comp.requestFocus();
		}
		else if( (csTemp.indexOf("equal") != -1) || (csTemp.indexOf("than") != -1) )
		{
			// Single-value screens stay when switching among equality and comparison operators.
			if( (lasttype == 1) || (lasttype==2) || (lasttype==6)   )
				return;

			remove_components();
			// Leaving an activity list: a leading marker is copied into theText and empty_list
			// removes only it; otherwise empty_list returns every entry to the possible list.
			if((lasttype == 4) && activity_name)
			{/*populates the boxes from the button to list, and also populates list from theText*/

				theText.setText("");
				if(listSelectedItems.getItemCount() > 0)
					if(listSelectedItems.getItem(0).equals("<a prompted reply>"))
					{
					theText.setText("<a prompted reply>");
					}
				empty_list(); //moves all list items into listPossibles
			}else if( (lasttype == 4) || (lasttype==14)  )
			{/*populates the boxes from the button to list, and also populates list from theText*/
				// Typed lists and ranges only copy a leading marker into theText; their entries
				// are not moved.
				if(listSelectedItems.getItemCount() > 0)
					if(listSelectedItems.getItem(0).equals("<a prompted reply>"))
						theText.setText("<a prompted reply>");
			}else if(lasttype==5){
				theText.setText("");
				if(listSelectedItems.getItemCount() > 0)
					if(listSelectedItems.getItem(0).equals("<a prompted reply>"))
						theText.setText("<a prompted reply>");


				empty_list(); //moves all list items into listPossibles
			}
			set_up_screen();
			comp.requestFocus();
		}
		else if( csTemp.indexOf("between") != -1)
		{
			// Already a between layout, so nothing changes.
			if(lasttype == 3 || lasttype == 8)
				return;

			remove_components();
			// The second field is cleared unless the old screen was ranges, whose marker handling
			// below may set it.
			if(lasttype != 14 )
				theText2.setText("");
			//populates the second box from the first.
			switch(lasttype)
			{
				case 0:	theText.setText("");
					break;

				case 1:
					if(theText.getText().equals("<a prompted reply>")){
						theText2.setText("<a prompted reply>");
					}
					break;
				case 4:	if(listSelectedItems.getItemCount() > 0)
						if(listSelectedItems.getItem(0).equals("<a prompted reply>")){
							theText.setText("<a prompted reply>");
							theText2.setText("<a prompted reply>");
						}
					break;
				case 6: if(theText.getText().equals("<a prompted reply>")){
						theText2.setText("<a prompted reply>");
						}
					break;
				case 7: //use a calendar
					theText.setText("");
					break;
				case 14:
					if(listSelectedItems.getItemCount() > 0)
						if(listSelectedItems.getItem(0).equals("<a prompted reply>")){
							theText.setText("<a prompted reply>");
							theText2.setText("<a prompted reply>");
						}
					break;
  			}//switch
			set_up_screen();
			comp.requestFocus();
		}
		else if( csTemp.indexOf("list") != -1)
		{
			// Already a list layout; ranges (14) are not, so they are rebuilt.
			if(lasttype == 4 || lasttype == 5 || lasttype == 7)
				return;

			remove_components();
			listSelectedItems.removeAll();
			//one way or another, if you've clicked previous to a list, you get the data moved
			switch(lasttype)
			{
				case 1:case 2:case 3:
				case 6: case 8:
					// The old single value moves into the new list: a prompted marker directly,
					// otherwise by type as below; an invalid date shows a message and is dropped.
					if(theText.getText().equals("<a prompted reply>")){
						listSelectedItems.add("<a prompted reply>");
						theText.setText("");
					}
					else if( ((lasttype == 1) || (lasttype == 2) || (lasttype == 6)) && !(theText.getText().trim().equals("")) ) {
							// Type 2 text is added as shown and type 6 dates are validated for
							// dtype; type 1 text is added only when it equals a possible entry,
							// which moves with its code, or, for special tables, when
							// ValueBasedLookup accepts it.
							if (lasttype == 2) {
								listSelectedItems.add(theText.getText().trim());
							} else if (lasttype == 6 ) {
								String ms;
								ms = theText.getText();
								switch (dtype) {
							case 0: // date
								String tr;
								tr = check_date(ms);
								tr = check_date(get_verbose_date(tr));
								if(tr.equals("")){
									outerparent.show_message("An invalid date value was entered");
									break;
								}
								tr = get_verbose_date(tr);
								listSelectedItems.add(tr);
								break;
							case 1: // month
								tr = check_month(ms);
								if(tr.equals("")) {
									outerparent.show_message("An invalid month value was entered");
									break;
								}
								tr = get_verbose_month(tr);
								if(tr.equals("")) {
									outerparent.show_message("An invalid month value was entered");
									break;
								}
								listSelectedItems.add(tr);
								break;
							case 2: // day
								tr = check_day(ms);
								if(tr.equals("")) {
									outerparent.show_message("An invalid day value was entered");
									break;
								}
								listSelectedItems.add(tr);
								break;
							case 3: // year
								tr = check_year(ms);
								if(tr.equals("")) {
									outerparent.show_message("An invalid year value was entered");
									break;
								}
								listSelectedItems.add(tr);
								break;
							} // switch
							}
							else{
							  if(special_table == 0) {
								String ms = theText.getText().trim();
								if ((!ms.equals(""))
										&& (!ms.equals(" (blank)") && (!ms.equals("<a prompted reply>")))) {
									int i = 0;
									while (i < listPossibleItems.getItemCount()
											&& !(listPossibleItems.getItem(i).trim()).equals(ms))
										i++;

									if (i != listPossibleItems.getItemCount()) {
										//add to codes listSelectedItems, listSelectedCodes
										listSelectedItems.add(listPossibleItems.getItem(i));
										listSelectedCodes.add(listPossibleCodes.getItem(i));

											//remove listPossibleItems,listPossibleCodes
										listPossibleItems.remove(i);
										listPossibleCodes.remove(i);
									}
								}
							  }
							  else
							  {//special table
								//pop up the select a value dialog
								if (ValueBasedLookup.TestIt(theText.getText().trim())) {

		  							//include the code
									if (outerparent.user_report_options.charAt(30) == 'Y' && special_table != 5)
									{
										special_value = special_code.trim() + " - " + special_value;
									}
									listSelectedItems.add(special_value);
									listSelectedCodes.add(special_code);
								} else {
									// Returns before the new layout while the popup is open.
									show_special_values();//sub form pops up to get value for this combo
									return;
								}
							  }
							}
						theText.setText("");
					}
					break;
			}
			set_up_screen();
			comp.requestFocus();

		}
		else if( csTemp.indexOf("prompted") != -1)
		{
			// Prompted, checked and valid operators only show or hide the prompt row; the layout
			// is not rebuilt here.
			show_prompt_text();
		}
		else if( csTemp.indexOf("checked") != -1)
		{
			remove_prompt_text();
		}
		else if( csTemp.indexOf("valid") != -1)
		{
			remove_prompt_text();
		}
		else if( csTemp.indexOf("ranges") != -1)
		{
			// Switching to ranges: typed lists and ranges are cleared unless their first entry is
			// a marker. Lookup lists return their values and keep a marker if the prompt row is
			// shown. Date lists start empty and re-add the marker the same way, and every other
			// screen starts with an empty list.
			remove_components();
			if(lasttype==4 || lasttype == 14)
			{
				if(listSelectedItems.getItemCount() > 0)
					if(!listSelectedItems.getItem(0).equals("<a prompted reply>"))
						listSelectedItems.removeAll();
			}
			else if( lasttype==5 )
			{
				if(listSelectedItems.getItemCount() > 0)
					empty_list();

				if(prompt_text_shown)
					listSelectedItems.add("<a prompted reply>");
			}else{
				listSelectedItems.removeAll();
			}

			// Single-value screens carry a marker in theText into the range list and empty both
			// fields.
			switch(lasttype)
			{
				case 1:
				case 2:
				case 3:
				case 6:
				case 8:
					if(theText.getText().equals("<a prompted reply>")){
						listSelectedItems.add("<a prompted reply>");
						theText.setText("");
						theText2.setText("");
					}

					break;

				case 7:
					if(prompt_text_shown)
						listSelectedItems.add("<a prompted reply>");
					break;
			}

			set_up_screen();
			comp.requestFocus();
		}

	}



}
