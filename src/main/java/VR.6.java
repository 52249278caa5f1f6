import java.applet.Applet;
import java.awt.List;
import java.awt.event.ActionListener;

/**
 * Applet that edits a criteria list. Row n of CritList shows the first 149 characters of jsi line
 * n, so every add or remove touches both at the same row. Each jsi line is fixed-width: 149-179
 * table, 179-209 field, 213-215 type code, 245-295 value, 295-301 code, 357 marker.
 */
public class VR extends Applet implements Runnable, ActionListener{

    public List CritList = new List(6, false);  //criteria display area
    public Main_Opts option_area;
    Use_Total use_total;    //Panel for lines marked as total ('T')
    public Compare editline;       //Panel for field editing
    Template cfile;         //Panel contains list of table fields for selection
    EditTotal etotal;       //Panel to choose total options
    public CopyBuffer cpBuffer;    //Clip board to store copied criteria
    public JSI_File jsi;		//criteria file
    /**
     * Index of the top undo entry; -1 means the undo stack is empty.
     */
    public int m_nUndoRow = -1;

    public boolean doing_event, doing_total;
    boolean gift_total;
    public boolean new_total, adding_to_total;
    public boolean m_bChartOfAccountsCriteria = false;
    public boolean m_bClipBoardClickedOn = false;
    int total_line_edit;
    int add_pos;
    public int edit_type;
    public String table_name, tablenames[] = new String[100];
    String fieldname, fieldlen, fieldtype, lookup_table, disptype;
    String const_flag = " ";
    boolean use_calendar;
    int nullable;
    int main_menu_choice = 2;

    /**
     * The undo stack holds at most 10250 entries; a push past index 10249 throws.
     */
    public UndoBuffer[] myUndo = new UndoBuffer[10250];

    /**
     * Pops and reverts the top entry, so m_nUndoRow must be at least 0. nMode 0 reverts an insert,
     * 1 a delete, 2 an edit.
     */
    private void undoLastStep() {
        new UndoBuffer();
        UndoBuffer myUndo1 = myUndo[m_nUndoRow--];

        int i = 0;

        switch (myUndo1.nMode) {
            case 0: // undo an insert
                if(myUndo1.nLine<CritList.getItemCount() && myUndo1.nLine>-1)
                    CritList.remove(myUndo1.nLine);
                 // jsi add_line and remove_line take the row plus 5000, while get_line takes the
                 // plain row.
                 jsi.remove_line(myUndo1.nLine+5000, false);
                
                break;
            case 1: {
                // undo a delete: put the line back
                String fieldtypestr = myUndo1.csLine.substring(213, 215);
                String fieldtypestrwithbrackets = myUndo1.csLine.substring(213, 245);
                String tmpsearch = myUndo1.csLine.substring(0, 149).trim();
                if (!(fieldtypestr.equals("07") || fieldtypestr.equals("08") || fieldtypestr.equals("14") || fieldtypestr.equals("23"))
                        || myUndo1.csLine.substring(357, 358).equals("*")) {
                    boolean bAddBack = true;
                    // A restored header is skipped when the list already shows the same name at
                    // that row, so undo does not duplicate it.
                    if (myUndo1.csLine.substring(357, 358).equals("*")) {
                        //a * line is only added back if it is not already at that position
                        String strCriName = CritList.getItem(myUndo1.nLine).trim();
                        if (myUndo1.csLine.substring(0, 149).trim().compareTo(strCriName) == 0) {
                            bAddBack = false;
                        }
                    }
                    if (bAddBack) {
                        CritList.add(myUndo1.csLine.substring(0, 149), myUndo1.nLine);
                        jsi.add_line(myUndo1.csLine, myUndo1.nLine + 5000);
                    }
                    break;
                }
                //This is a discreet value added, must do special handle
                int nPosition;
                boolean bKeepChecking = true;
                boolean bGotStar = false;

                //First, find the last position to insert into (find gap)
                if(jsi.get_line(myUndo1.nLine).length()>0)
                    if(jsi.get_line(myUndo1.nLine).substring(357, 358).equals("*"))
                        bGotStar = true;
                // When the original row now holds the group header, the search starts on the line
                // after it.
                if(bGotStar)
                    nPosition = myUndo1.nLine+1;
                else
                    nPosition=myUndo1.nLine;
                // An empty list takes the restored option at row 0.
                if(CritList.getItemCount()==0)
                    nPosition = 0;
                else                        
                    while(bKeepChecking)                     
                    {
                        // Stops one past the last row, so at most the list end is used as the
                        // insert position.
                        if (nPosition > CritList.getItemCount()){
                            bKeepChecking = false;
                            continue;
                        }
                        // nPosition should be the insert position
                        String lineTypeStr = "";
                        String lineTypeWithBrackets = "";
                        String lineToCheck = jsi.get_line(nPosition);
                        if (lineToCheck.length() > 214) {
                            lineTypeStr = lineToCheck.substring(213, 215);                                    
                        }
                        if (lineToCheck.length() > 245) {
                            lineTypeWithBrackets = lineToCheck.substring(213, 245);                                    
                        }
                        if (fieldtypestrwithbrackets.compareTo(lineTypeStr) == 0 && fieldtypestrwithbrackets.compareTo(lineTypeWithBrackets) == 0)
                        {
                            // A group line whose value name sorts after the restored one ends the
                            // search, so the option goes in before it.
                            if (lineToCheck.substring(0, 149).trim().compareTo(tmpsearch) > 0) { // compare discrete value names
                               //Got match
                               bKeepChecking = false;
                             }
                        }else
                            bKeepChecking = false;
                        if(bKeepChecking)
                            nPosition++;

                    } //while loop
                CritList.add(myUndo1.csLine.substring(0, 149), nPosition);
                jsi.add_line(myUndo1.csLine, nPosition + 5000);
                break;
            }
            case 2: // undo an edit: put the old line back
                if (myUndo1.nLine < CritList.getItemCount() && myUndo1.nLine > -1) {
                    CritList.remove(myUndo1.nLine);
                }
                CritList.add(myUndo1.csLine.substring(0, 149), myUndo1.nLine);
                jsi.remove_line(myUndo1.nLine + 5000, false);
                jsi.add_line(myUndo1.csLine, myUndo1.nLine + 5000);
                break;
            default:
                break;
        }
    }

        /**
         * Records an undo entry. Slot m_nUndoRow+1 must already hold an object; only its fields
         * are overwritten. For an insert, csLine is unused.
         */
        public void addUndoRow(int nMode, int nLine, String csLine) {
            String strMode = "";
            m_nUndoRow++;
            int x = m_nUndoRow;
            myUndo[x].bCurrent = true;
            myUndo[x].nLine = nLine;
            myUndo[x].nMode = nMode;
            switch (nMode) {
                case 0:
                    strMode = "insert";
                    break;
                case 1:
                    strMode = "delete";
                    break;
                case 2:
                    strMode = "edit";
                    break;
                default:
                    break;
            }
            myUndo[x].csLine = csLine;
        }

        public void showUndo() {  //if you need to debug undo....
       
            String bmode = "";
            for (int i = 0; i <= m_nUndoRow; i++) {
                UndoBuffer myUndo1 = myUndo[i];
                switch (myUndo1.nMode) {
                    case 0:
                        bmode = "insert";
                        break;
                    case 2:
                        bmode = "edit";
                        break;
                    default:
                        bmode = "delete";
                        break;
                }
                
                System.out.println(bmode + " " + myUndo1.nLine + myUndo1.csLine);
            }
        }


        public void menu_NewLine_clicked() {
        // Refuses when the list already has more than 2000 lines.
        if (CritList.getItemCount() > 2000) {
            do_dialog("Windows Clipboard Paste Problem", "The maximum number of lines, 2000, has been reached. You cannot add more lines to this criteria.");
            return;
        }

        ShowClipboard(false, 2);
        doing_total = false;
        adding_to_total = false;
        edit_type = 1;
        const_flag = " ";
        editline.set_edit_type(1);
        cfile.set_doing_total(0);
        main_menu_choice = 2;
        disable_menu();

        // Decides where the new line goes (add_pos) from the selected line. Without a selection it
        // goes in front of the first TOTAL.
        if (CritList.getSelectedIndex() != -1) {  //get add_pos for adding to total
            add_pos = CritList.getSelectedIndex();
            String tmpstr = jsi.get_line(add_pos);
            if (tmpstr.substring(0, 5).equals("TOTAL")) {
                remove_add_menu();
                fieldname = tmpstr.substring(149, 179).trim();
                if(fieldname.equals("gifts"))
                    gift_total = true;
                else
                    gift_total=false;
                doing_total = true;
                new_total = false;
                adding_to_total = true;
                int i;
                // Moves past every line in this total's block. The block ends at the next TOTAL or
                // "    include" line, or at the list end.
                for (i = add_pos + 1; i < CritList.getItemCount(); i++) {
                    tmpstr = jsi.get_line(i);
                    if (tmpstr.substring(0, 5).equals("TOTAL") || tmpstr.substring(0, 11).equals("    include")) {
                        break;
                    }
                }
                add_pos = i;
                // "T" marks the new line as belonging to a total.
                const_flag = "T";
                CritList.setVisible(false);
                ShowClipboard(false, 5);
                showLabels(0);
                editline.set_edit_type(0);
                cfile.set_doing_total(1);
                // The insert row is recorded before the field chooser opens, so undo can remove
                // it.
                addUndoRow(0, add_pos, "");
                if (gift_total) {
                    action("gifts");
                } else {
                    action("dues");
                }
                return;
            } else if (tmpstr.substring(0, 7).equals("GROUP A")) {
                add_pos++;
            } else { //place after all criteria of the same option 
                fieldname = tmpstr.substring(179, 209).trim();
                String nulltype = tmpstr.substring(213, 215);
                // Inside an option group, the new line goes after the group's last option. It is
                // not placed between the options.
                if ((nulltype.equals("07") || nulltype.equals("08") || nulltype.equals("14") || nulltype.equals("23")) && !tmpstr.substring(357, 358).equals("*")) {
                    do {
                        add_pos++;
                        if (add_pos == CritList.getItemCount()) {
                            break;
                        }
                        tmpstr = jsi.get_line(add_pos);
                    } while (tmpstr.substring(213, 215).equals(nulltype) && tmpstr.substring(179, 209).trim().equals(fieldname) && add_pos < CritList.getItemCount());
                }
                // A position inside a total is moved in front of the first TOTAL, so plain
                // criteria stay ahead of the totals.
                if (jsi.in_total(add_pos)) {
                    add_pos = before_first_total();
                }
            }
        } else {
            add_pos = before_first_total();
        }
        addUndoRow(0, add_pos, "");
        String tmpstr = tablenames[0];
        if (doing_event) {
            tmpstr = "activity";
        }
        // Chart-of-accounts criteria override both the default table and the event table.
        if (m_bChartOfAccountsCriteria) {


            tmpstr = "chart_of_accounts";
            cfile.init_table_list();
        }
        if (cfile.get_fields(tmpstr)) {
            // A custom template takes precedence; the standard template is read only when no
            // custom one can be read.
            boolean b=cfile.Read_Template_File(getCodeBase().toString() + "customtemplate/" + tmpstr + ".txt");
            if(!b){
                b=cfile.Read_Template_File(getCodeBase().toString() + "template/" + tmpstr + ".txt");
            }
            if (b) {
                remove_add_menu();
                CritList.setVisible(false);
                ShowClipboard(false, 15);
                showLabels(0);
                addPosition(cfile, 10, 10, 505, 1150);
                cfile.reset_table_name();
                cfile.myshow();
                cfile.setVisible(true);
                editline.set_table(table_name);
            }
        }
    }

    // index of the first TOTAL line, or the line count if there is none
    public int before_first_total() {
        int i;
        String tmpstring;
        for (i = 0; i < CritList.getItemCount(); i++) {
            tmpstring = CritList.getItem(i);
            if (tmpstring.substring(0, 5).equals("TOTAL")) {
                return i;
            }
        }
        return CritList.getItemCount();
    }

    /**
     * Opens the editor that fits the selected line: total options, a line used in a total, or the
     * field comparison editor.
     */
    public void edit_clicked() {
        boolean nonstandardcode = false;
        int codeadustment = 0; //number of extra digit over 6
        Total_Vals tv = new Total_Vals();
        adding_to_total = false;
        doing_total = false;
        edit_type = 2;
        CritList.setVisible(false);
        ShowClipboard(false, 10);
        showLabels(0);
        disable_menu();
        option_area.setVisible(false);
        add_pos = CritList.getSelectedIndex();
        String tmpstr = jsi.get_line(add_pos);
        if (tmpstr.substring(0, 5).equals("TOTAL") || tmpstr.substring(0, 11).equals("    include")) {
            // An include line belongs to the nearest TOTAL above it, so editing it edits that
            // total.
            if (tmpstr.substring(0, 11).equals("    include")) {
                for (int i = add_pos - 1; i >= 0; i--) {
                    add_pos = i;
                    tmpstr = jsi.get_line(add_pos);
                    if (tmpstr.substring(0, 5).equals("TOTAL")) {
                        break;
                    }
                }
            }
            total_line_edit = add_pos;
            if(tmpstr.substring(149, 179).trim().equals("gifts"))
                gift_total = true;
            else
                gift_total=false;
            tv.parse_total_line(tmpstr);
            tv.get_options(jsi, add_pos, CritList.getItemCount());
            etotal.set_vals(tv);
            etotal.myshow();
            addPosition(etotal, 10, 10, 505, 350);
            etotal.setVisible(true);
            return;
        }
        // 'T' at 357 marks a line added to a total; it opens the use_total panel.
        if (tmpstr.charAt(357) == 'T') {
            addPosition(use_total, 10, 10, 505, 230);
            use_total.setup(tmpstr);
            return;
        }
        fieldname = tmpstr.substring(179, 209).trim();
        fieldlen = tmpstr.substring(209, 212).trim();
        fieldtype = tmpstr.substring(212, 213);
        if (fieldtype.equals("C")) {
            fieldtype = "char";
        } else if (fieldtype.equals("D")) {
            fieldtype = "datetime";
        } else if (fieldtype.equals("N")) {
            fieldtype = "numeric";
        }
        lookup_table = tmpstr.substring(215, 245).trim();
        disptype = tmpstr.substring(360, 361);
        nullable = 0;
        if (tmpstr.substring(394, 395).equals("Y")) {
            nullable = 1;
        }
        String hidenfieldname = tmpstr.substring(395, 425).trim();
        if (tmpstr.substring(576, 577).equals("0")) {
            use_calendar = false;
        } else {
            use_calendar = true;
        }
        if (!lookup_table.trim().equals("")) {
            // Lookups with a longer code shift the value/code boundary left. For example, a code
            // length of 8 gives an adjustment of 2: the value is 245-293 and the code is 293-301.
            if (BaseFunction.NonStandardLUCodeLength(lookup_table.trim())) {    //get the adjustment needed to read codestring
                nonstandardcode = true;
                codeadustment = BaseFunction.LookupCodeLength(lookup_table.trim()) - 6; //length of the lookup - the distance to last code
            }
        }
        editline.set_fieldname(fieldname, fieldlen, fieldtype, nullable, lookup_table, disptype,hidenfieldname, use_calendar);
        editline.set_table(tmpstr.substring(149, 179).trim());
        editline.set_edit_type(2);
        editline.set_relation(tmpstr.substring(470, 476).trim());
        editline.myshow();
        addPosition(editline, 10, 10, 505, 500);
        String tmpnulltype = tmpstr.substring(213, 215);
        // Option groups get no edit undo entry here.
        if (!tmpnulltype.equals("07") && !tmpnulltype.equals("08") && !tmpnulltype.equals("14") && !tmpnulltype.equals("23")) {
            addUndoRow(2, add_pos, tmpstr);
        }
        String comp_str = tmpstr.substring(425, 470);
        if (tmpstr.substring(476, 576).length() > 0) {
            comp_str += tmpstr.substring(476, 576);
        }
        editline.set_compare(tmpnulltype, comp_str);
        // Types 15 and 16 need only the comparison and take no value.
        if (tmpnulltype.equals("15") || tmpnulltype.equals("16")) {
            return;
        }
        if (tmpnulltype.equals("01") || tmpnulltype.equals("02") || tmpnulltype.equals("03") || tmpnulltype.equals("04") || tmpnulltype.equals("05") || tmpnulltype.equals("06") || tmpnulltype.equals("09") || tmpnulltype.equals("10") || tmpnulltype.equals("13") || tmpnulltype.equals("11") || tmpnulltype.equals("12") || tmpnulltype.equals("21")) {
            if (nonstandardcode) {
                editline.set_equals(tmpstr.substring(245, 295-codeadustment).trim(), tmpstr.substring(359, 360));
            } else {
                editline.set_equals(tmpstr.substring(245, 295).trim(), tmpstr.substring(359, 360));
            }
        }
        if (tmpnulltype.equals("09") || tmpnulltype.equals("10")) {
            editline.set_between(tmpstr.substring(301, 351).trim());
        }
        if ((tmpnulltype.equals("07") || tmpnulltype.equals("08") || tmpnulltype.equals("14") || tmpnulltype.equals("23"))) {
            int i = CritList.getSelectedIndex();
            // Walks back to the group's '*' header. The option lines start on the line after it.
            while (!tmpstr.substring(357, 358).equals("*") && i >= 0) {
                tmpstr = jsi.get_line(--i);
            }
            add_pos = i;
            tmpstr = jsi.get_line(++i);
            // Collects options until the type or field changes or the list ends.
            while (tmpnulltype.equals(tmpstr.substring(213, 215)) && fieldname.equals(tmpstr.substring(179, 209).trim())) {
                // These event-code lookups have no code column, so the value is passed as both
                // text and code.
                if (fieldname.equals("evntcode")
                        || (fieldname.equals("actvevcode")) || (fieldname.equals("attevcode"))
                        || (fieldname.equals("eactevncd")) || (fieldname.equals("guestevncd"))
                        || (fieldname.equals("eincevncod")) || (fieldname.equals("esolevcode"))
                        || (fieldname.equals("expevncode")) || (fieldname.equals("gitemevncd"))
                        || (fieldname.equals("itemevncd")) || (fieldname.equals("orgevncode"))
                        || (fieldname.equals("oinfoevncd")) || (fieldname.equals("regevncode"))
                        || (fieldname.equals("rlvlevncod")) || (fieldname.equals("spkrevncd"))) { //special lookup without code column

                    editline.fill_list(tmpstr.substring(245, 295).trim(), tmpstr.substring(245, 295).trim(), tmpstr.substring(359, 360));

                } else {
                    if (nonstandardcode) {
                        editline.fill_list(tmpstr.substring(245, 295-codeadustment).trim(), tmpstr.substring(295-codeadustment, 301), tmpstr.substring(359, 360));
                    } else {
                        // Type 23 options are ranges, shown as "low to high". A prompted reply has
                        // no range.
                        if (tmpnulltype.equals("23") && !tmpstr.substring(245, 295).trim().equals("<a prompted reply>"))
                        {
                            editline.fill_list(tmpstr.substring(245, 295).trim() + " to " + tmpstr.substring(301, 351).trim(), tmpstr.substring(295, 301), tmpstr.substring(359, 360));
                        } else {
                            editline.fill_list(tmpstr.substring(245, 295).trim(), tmpstr.substring(295, 301), tmpstr.substring(359, 360));
                        }
                    }
                }
                if (i == CritList.getItemCount() - 1) {
                    break;
                }
                tmpstr = jsi.get_line(++i);
            }
            editline.loadPossibleItems();
        }
    }

    // this does copy and checks compatibility
    public void copy_clicked() {
            String tmpstr;
            add_pos = CritList.getSelectedIndex(); //get position of the criteria to be copied
            // Group copies are handled entirely by jsi and end the copy.
            if (jsi.group_copy(add_pos)) {
                repaint();
                return;
            }
            tmpstr = jsi.get_line(add_pos); 
            if (tmpstr.substring(0, 5).equals("TOTAL")) {
                jsi.copy_total(add_pos);
                repaint();
                return;
            }
            String tmpnulltype = tmpstr.substring(213, 215);
            fieldname = tmpstr.substring(179, 209).trim();
            cpBuffer.reset(); //clear the copy buffer
            int count = 0;
            // For option groups, count counts the options after the header; the header itself is
            // not counted.
            if (tmpnulltype.equals("07") || tmpnulltype.equals("08") || tmpnulltype.equals("14") || tmpnulltype.equals("23")) { //find the * line and count the option lines after it
                int i = add_pos;
                while (!tmpstr.substring(357, 358).equals("*") && i >= 0) {
                    tmpstr = jsi.get_line(--i);
                }
                int start = i;
                tmpstr = jsi.get_line(++i);
                
                while (tmpnulltype.equals(tmpstr.substring(213, 215)) && fieldname.equals(tmpstr.substring(179, 209).trim()) && !tmpstr.substring(357, 358).equals("*")) {
                    count++;
                    if (i == CritList.getItemCount() - 1) {
                        break;
                    }
                    tmpstr = jsi.get_line(++i);
                }
                // With a single option, the whole group is copied starting from its header.
                if (count == 1) {
                    if(check_total_comps(add_pos)){ //only one option line
                        cpBuffer.reset();
                        jsi.copy_crit(start);  //here "start" is the * option line
                        add_pos=start;
                    }

                } else {
                    if(check_total_comps(add_pos)){
                    cpBuffer.reset();
                    // With several options, the whole group is copied only when the clipboard was
                    // clicked on. Otherwise only the selected option line is copied.
                    if (m_bClipBoardClickedOn) {
                        jsi.copy_crit(start);
                    } else {
                        jsi.copy_crit(add_pos);
                    }
                    }               
                }
            } else {
                if(check_total_comps(add_pos)){
                    cpBuffer.reset();
                    jsi.copy_crit(add_pos);
                }            
            }
        repaint();
    }


	
}
