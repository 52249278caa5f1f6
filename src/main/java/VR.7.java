import java.applet.Applet;
import java.awt.List;
import java.awt.event.ActionListener;

/**
 * Applet that edits criteria lines held in jsi and shown in CritList. Each line is fixed-width
 * text whose first five characters mark a GROUP, MANDA or TOTAL title line.
 */
public class VR extends Applet implements Runnable, ActionListener {

  public List CritList = new  List(6,false);
  public List PasteList = new  List(6,false);
  public List PasteListFull = new List(6,false);
  public Main_Opts option_area;
  Use_Total use_total;
  public Compare editline;
  Template cfile;

  public CopyBuffer cpBuffer;

  public JSI_File jsi;

  public String stringAnyTable = "";
  public boolean doing_total;
  boolean gift_total;
  public boolean new_total, adding_to_total;
  public boolean m_bChartOfAccountsCriteria = false;
  public boolean m_bClipBoardClickedOn = false;

  int add_pos;

  public int edit_type;
  int last_selected = -1;
  public String table_name;
  String fieldname;
  String const_flag=" ";
  int redraw_why = 0;

  /**
   * Copies the selected lines to the clipboard, and also cuts them when bCut is true. A selection
   * may hold at most one whole group or total, starting at its title line. Otherwise both paste
   * lists are emptied, a dialog is shown and nothing is cut.
   */
  public  void CopyToClipboard(boolean bCut) {
    // bCut true is cut, false if copy
    int [] ii = new int[2050];
    int i, j;
    int Group_Flag = 0;
    String desc = "";
    int b=0;
    boolean copied = false;
    int lastTotal = 0;

    /* Look for groups and totals in the criteria */
    for(i=0;i<CritList.getItemCount();i++) {
      if((jsi.get_line(i).substring(0,5).equals("GROUP")) ||
	 (jsi.get_line(i).substring(0,5).equals("MANDA")))  Group_Flag = 1;
      if(jsi.get_line(i).substring(0,5).equals("TOTAL")) {
	// b = 1 (true), found a total
	b=1;
	// Keeps the index of the last total. With a single selection, a non-title line after it is
	// refused.
	lastTotal = i;
      }
    }
    // get the list and see if criteria selected
    int[] selectedList = CritList.getSelectedIndexes();
    cpBuffer.reset();
    if (selectedList.length==1) {
      if (Group_Flag != 0) {
	 // Once any group exists, a single selected line must itself be a title line.
	 if ((!(jsi.get_line(selectedList[0]).substring(0,5).equals("GROUP"))) && (!(jsi.get_line(selectedList[0]).substring(0,5).equals("MANDA"))) && (!(jsi.get_line(selectedList[0]).substring(0,5).equals("TOTAL"))))   {
	   PasteList.removeAll();
	   PasteListFull.removeAll();
	   do_dialog("Invalid Clipboard",
		     "One or more groups or totals are defined within this criteria.  Choose a Group Title ot Total Title line to cut or copy all lines in that group to the clipboard.");
	    return;
	  } 
      }
      if ( b != 0) {			// were totals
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
	int x;
	String line;
	PasteList.removeAll();
	PasteListFull.removeAll();
	MaintainClipboardTable(0,"");
	for(x=0;x<cpBuffer.line_count;x++) {
	  line = cpBuffer.copied_lines[x];
	  int l;
	  // A 200-character line shows its first 149 characters in PasteList, while PasteListFull
	  // keeps all 200 at the same index.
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

    // Columns 213-215 hold a two-character code. Lines with one of the four codes below belong to
    // a criterion spanning several lines, whose first line has '*' in column 357.
    String temp = jsi.get_line(i).substring(213,215).trim();
    if(!copied) {
      if ((temp.equals("07")) || (temp.equals("08")) || (temp.equals("14")) || (temp.equals("23"))) {
	/* Are we on the first line of the group?  Look for * */
	if(!(jsi.get_line(i).charAt(357) == '*')) {
	  int temp1 = i - 1;
	  // Walks back over lines with the same code to the '*' line. Index 0 is never stepped past,
	  // only tested below.
	  while((temp1 > 0) && temp.equals(jsi.get_line(temp1).substring(213,215).trim()) && !(jsi.get_line(temp1).charAt(357) == '*')) {
	    if(temp1 > 0) temp1--;
	  }
	  if(jsi.get_line(temp1).charAt(357) == '*') {
	    CritList.deselect(selectedList[0]);
	    // The selection moves only when a marked first line was reached.
	    selectedList[0] = temp1; // now selected first
	    CritList.select(temp1);  // reselect it
	  }
	}
      }
    }
    
    if(m_bClipBoardClickedOn && !copied) MaintainClipboardTable(0,"");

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
	  PasteList.removeAll();	
	  PasteListFull.removeAll();
	  do_dialog("Invalid Clipboard", 
  	    "The selected criteria lines contain a partial group or total definition.  Choose either a Group Title line or a Total Title line to cut or copy all lines from that group or total to the clipboard.");
	  return;
	}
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
      
      if (bCut) {
	int to_page = 0;
	int t_flag = 0;
	i = selectedList[1];
	// Finds the last TOTAL title in the range, scanning down from the second selected line. When
	// there is none, the cut starts at that line.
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
	// Cuts from the highest index down, so each removal leaves the indexes still to be cut
	// unchanged.
	for(i=to_page;i>=selectedList[0];i--) cut_clicked(i);
      }
    } else  {
      /**************************************************************
       * Lines selected going from one place to another.  Check     *
       * that they hold no more than one whole group or total.      *
       **************************************************************/

      if (!copied) {
	int total_ctr = 0;
	int group_ctr = 0;
	int seltot_s = 0;
	int strt_group = 0;
	int first = selectedList[0];
	int last = selectedList[selectedList.length-1];

	// The last selected line is not checked here.
	for (j=first; j<last; j++)  {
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
   
      if(bCut) {
	// Cuts in descending order for the same reason as above.
	for(i=selectedList.length;i>0;i--) 
	  cut_clicked(selectedList[i-1]);
      } 

    }   

  } // END OF VR clipboard copy

  /**
   * Removes the line at add_pos, or the selected line when add_pos is negative, keeping the rules
   * for groups, totals and multi-line criteria. It then rebuilds the lists and reselects a line
   * near the old position.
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

    // When jsi handles this as a group cut, only the lists and sentences are rebuilt.
    if(jsi.group_cut(this.add_pos)) {
      jsi.smash_lists();
      jsi.make_sentences_correct();
      jsi.show();
      repaint();
      return;
    }
    temp = jsi.get_line(this.add_pos);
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

    if(jsi.in_total(this.add_pos)) {
      // Cutting the only line of a total, unless it is an include line, removes the whole total.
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

	// Scans forward to the next TOTAL title or the end of the list.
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
      // Steps back to the criterion's first line, marked '*' in column 357; g_pos keeps its index.
      while((i >= 0) && (!(temp.substring(357,358).equals("*")))) {
	temp = jsi.get_line(--i);
      }
      g_pos = i;
      temp = jsi.get_line(++i);

      // Counts the lines after the first line that share its code and field name.
      while((name.equals(temp.substring(213,215))) && fieldname.equals(temp.substring(179,209).trim()) && 
	   !(temp.substring(357,358).equals("*"))) {
	c++;
        if (i == CritList.getItemCount()-1)
          break;
	temp = jsi.get_line(++i);
      }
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
		  // With the clipboard shown, the whole criterion goes from its first line; otherwise only
		  // the chosen line goes.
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

    jsi.smash_lists();
    jsi.show();
    jsi.make_sentences_correct();

    /* Now we have to reselect the current line */
    if(this.add_pos < CritList.getItemCount()) {
      CritList.select(this.add_pos);
    }
    else {
      if(CritList.getItemCount() > 0) {
	CritList.select(CritList.getItemCount() - 1);
      }
    }
    if(CritList.getSelectedIndex() == -1)
      last_selected = -1;

    if (CritList.getItemCount() == 0) {
      stringAnyTable = "";
      m_bChartOfAccountsCriteria = false;
    }

    redraw_why = 3;
    repaint();
  }

  public void new_gift_total()
  {
    // Both new-total entries refuse a sixteenth total.
    if(count_totals() >= 15) {
      show_message("A maximum of 15 totals is allowed");
      return;
    }
    CritList.setVisible(false);
    ShowClipboard(false,11);
    showLabels(0);
    disable_menu();

    option_area.setVisible(false);
    
    // doing_total must be set before action(), or action() removes cfile from the applet.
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
   * Chooses where a total line goes: the next "TOTAL 1 " or GROUP line at or after the selection,
   * else the first TOTAL line. The spot may not be index 0. It may not follow a mandatory group
   * title, nor a group title unless the list begins with a mandatory group.
   */
  public void use_total()
  {
    add_pos = 0;
    int temp = CritList.getSelectedIndex();
    if(temp != -1) {
      String S = jsi.get_line(temp);
      while(!((S.substring(0,8).equals("TOTAL 1 ")) || (S.substring(0,5).equals("GROUP")))) {
	temp++;
	// Running off the end resets to 0, which falls back to the first TOTAL line below.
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


  /**
   * Returns false, after a message, when cutting the line at apos would make a total line (column
   * 357 'T') the first line after a group or mandatory title. The last line may always be cut, as
   * may lines that do not follow such a title, and lines after a GROUP title when index 0 is a
   * mandatory group.
   */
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
    
    // For these codes, the line after the cut is the first one past all lines sharing the code and
    // field name. Running off the end allows the cut.
    if((issue.equals("07")) || (issue.equals("08")) ||
	 (issue.equals("14"))) {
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
   * Tells whether the total containing apos is named by any comparison line. The name is the
   * header text before its first '-': "TOTAL 2 - Gifts" gives "TOTAL 2".
   */
  private boolean total_used(int apos)
  {
    String temp;
    int i = apos;
    temp = jsi.get_line(i);
    while(!temp.substring(0,5).equals("TOTAL")) temp=jsi.get_line(--i);
    temp = temp.substring(0,temp.indexOf("-")).trim();

    // Scans from index 1 and stops at the first TOTAL title, so only lines before the totals
    // count. Columns 149-179, 245-295 and 301-351 of lines marked 'T' are compared with the name.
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

    // While a total is being built, cfile stays on the applet.
    if(! doing_total)
      remove(cfile);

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
}
