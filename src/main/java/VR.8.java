import java.awt.List;
import java.util.Vector;

public class VR extends java.applet.Applet
        implements Runnable, java.awt.event.ActionListener {

    // Back from a sub-screen: return to the total screen or to the criteria list
    public void action(java.awt.Panel scrolllist) {
        remove(scrolllist);
        // Return to the total screen only when editing a total that already exists and nothing is
        // being added to it.
        if (doing_total && !new_total && !adding_to_total) {
            doing_total = false;
            addPosition(etotal, 10, 10, 505, 350);
            etotal.myshow();
            etotal.setVisible(true);
        } else {
            menu_disabled = false;
            repaint();
            option_area.setVisible(true);
            CritList.setBounds(10, 167, 505, m_nShortLength);
            CritList.setVisible(true);
            showLabels(1);
            // The clipboard is shown only outside event editing.
            if (!doing_event)
                ShowClipboard(true, 11);
            redraw_why = 3;
            repaint();
            new_total = false;
            requestFocus();
        }
    }

    /**
     * True when the field is one of the fixed event code or event name fields.
     */
    public boolean anEventField(String FieldName) {
        if (isEventCode(FieldName) || isEventName(FieldName))
            return true;
        return false;
    }

    /**
     * Event code fields store the event code as their value.
     */
    private boolean isEventCode(String FieldName) {
        if (FieldName.equals("evntcode"))
            return true;
        if (FieldName.equals("actvevcode"))
            return true;
        if (FieldName.equals("attevcode"))
            return true;
        if (FieldName.equals("eactevncd"))
            return true;
        if (FieldName.equals("guestevncd"))
            return true;
        if (FieldName.equals("eincevncod"))
            return true;
        if (FieldName.equals("esolevcode"))
            return true;
        if (FieldName.equals("expevncode"))
            return true;
        if (FieldName.equals("gitemevncd"))
            return true;
        if (FieldName.equals("itemevncd"))
            return true;
        if (FieldName.equals("orgevncode"))
            return true;
        if (FieldName.equals("oinfoevncd"))
            return true;
        if (FieldName.equals("regevncode"))
            return true;
        if (FieldName.equals("rlvlevncod"))
            return true;
        if (FieldName.equals("spkrevncd"))
            return true;
        return false;
    }

    /**
     * Event name fields store the name text.
     */
    private boolean isEventName(String FieldName) {
        if (FieldName.equals("evntname"))
            return true;
        if (FieldName.equals("actvevent"))
            return true;
        if (FieldName.equals("attevent"))
            return true;
        if (FieldName.equals("eactevent"))
            return true;
        if (FieldName.equals("guestevent"))
            return true;
        if (FieldName.equals("eincevent"))
            return true;
        if (FieldName.equals("esolevent"))
            return true;
        if (FieldName.equals("expevent"))
            return true;
        if (FieldName.equals("gitemevent"))
            return true;
        if (FieldName.equals("itemevent"))
            return true;
        if (FieldName.equals("orgevent"))
            return true;
        if (FieldName.equals("oinfoevent"))
            return true;
        if (FieldName.equals("regevent"))
            return true;
        if (FieldName.equals("rlvlevent"))
            return true;
        if (FieldName.equals("spkrevent"))
            return true;
        return false;
    }

    /**
     * True only for names in the fixed list.
     */
    public boolean isSuperLookup(String LookupTable) {
        String lookups[] = {"giftsolic", "duessolic", "propsol", "plansol", "corrsolic",
                "duessolnam", "giftsolnam", "membsol", "membsolnm", "plansolnam", "propsolnam"};
        new java.util.ArrayList<String>();
        if (java.util.Arrays.asList(lookups).contains(LookupTable))
            return true;
        return false;
    }

    /**
     * True only for names in the fixed list of value fields.
     */
    public boolean isSuperLookupValueField(String FieldName) {
        String lookups[] = {"attrtypenm", "schlinstnm", "circircnm", "coreddivnm", "ratecmpdnm",
                "corrsolnm", "duessolnam", "giftsolnam", "propsolnam", "plansolnam", "membsolnm",
                "coreacctnm", "duesacctnm", "giftacctnm", "planacctnm", "propacctnm"};
        new java.util.ArrayList<String>();
        if (java.util.Arrays.asList(lookups).contains(FieldName))
            return true;
        return false;
    }

    /**
     * Swaps the list panel for the comparison editor, starting from a blank entry.
     */
    public void select_compare(java.awt.Panel scrolllist) {
        remove(scrolllist);
        addPosition(editline, 10, 10, 505, 450);
        editline.initnew();
        editline.myshow();
        editline.setVisible(true);
    }

    /**
     * Maps the comparison wording to the two-digit code stored in the line.
     */
    private String get_comparison_num(String symbol) {
        if (symbol.equals("greater than"))
            return "02";
        else if (symbol.equals("less than"))
            return "03";
        else if (symbol.equals("greater than or equal to"))
            return "04";
        else if (symbol.equals("less than or equal to"))
            return "05";
        else if (symbol.equals("not equal to"))
            return "06";
        else if (symbol.equals("in the list of"))
            return "07";
        else if (symbol.equals("not in the list of"))
            return "08";
        else if (symbol.equals("between"))
            return "09";
        else if (symbol.equals("not between"))
            return "10";
        else if (symbol.equals("contains"))
            return "11";
        else if (symbol.equals("does not contain"))
            return "12";
        else if (symbol.equals("never equal to"))
            return "13";
        else if (symbol.equals("never in the list of"))
            return "14";
        else if (symbol.equals("null"))
            return "15";
        else if (symbol.equals("not null"))
            return "16";
        else if (symbol.equals("checked"))
            return "17";
        else if (symbol.equals("not checked"))
            return "18";
        else if (symbol.equals("valid this month"))
            return "19";
        else if (symbol.equals("<a prompted reply>"))
            return "20";
        else if (symbol.equals("never contains"))
            return "21";
        else if (symbol.equals("never checked"))
            return "22";
        else if (symbol.equals("in the ranges of"))
            return "23";
        else
            return "01";
    }

    /**
     * 2 means the line at add_pos is being replaced.
     */
    public int edit_type = 0;
    int total_line_edit;
    int add_pos;
    public String table_name;
    String fieldname;
    String fieldlen;
    String fieldtype;
    String lookup_table;
    String compare_type;
    String disptype;
    String const_flag = " ";
    public boolean new_total;
    public boolean adding_to_total;
    public boolean doing_total;
    boolean gift_total;
    boolean menu_disabled = false;
    int redraw_why = 0;

    public void done_criteria(int numb_fields/*1*/, String symbol/*45*/,
                       int setdate/*1,2,3*/, int required/*1 is req*/, String desc/*30chars*/,
                       String hrq, boolean forced, int soptnlit, boolean use_calendar) {
        String display = "";
        String smash = "";
        String less_equal = "";
        String smash_code = "";
        String less_equal_code = "";
        Total_Vals newval = new Total_Vals();
        boolean nonstandard_lookup_codes = false;
        int lookup_code_length = 6;
        int lookup_value_length = 50;
        this.use_calendar = use_calendar;
        // If this is a lookup field, get the length of the code for the target table
        // but note actual values and codes will be truncated to conform to the new lengths
        if (!lookup_table.trim().equals("") && BaseFunction.NonStandardLUCodeLength(lookup_table.trim())) {
            nonstandard_lookup_codes = true;
            lookup_code_length = BaseFunction.LookupCodeLength(lookup_table.trim());
            // Keeps the value and code columns at 56 characters together, so every later column
            // stays at the same offset; e.g. a code length of 10 leaves 50 - (10 - 6) = 46 for the
            // value.
            lookup_value_length = 50 - (lookup_code_length - 6);
        }

        // A new total first gets a header line at the end of the list; its criteria are written
        // after it, and total_line_edit keeps the header's index.
        if (new_total) {
            add_pos = CritList.getItemCount();
            total_line_edit = add_pos;
            int numtot = count_totals();
            // Numbered from the totals already present, e.g. two existing totals give "TOTAL 3:".
            newval.tnum = "TOTAL " + (numtot + 1) + ":";
            // The header text fills the 149-character description column, so "gifts" or "dues"
            // lands in the table-name column.
            String nt = pad_string("TOTAL " + (numtot + 1) + " - Sum:", 149);
            if (gift_total) nt = nt + "gifts";
            else nt = nt + "dues";
            // The header's remaining markers sit at fixed offsets 360 and 393 of the line.
            nt = pad_string(nt, 360);
            nt = pad_string(nt + "00", 393);
            nt = nt + "0";
            jsi.add_line(nt, add_pos++);
            etotal.set_vals(newval);
            new_total = false;
        }
        // Edit type 2 replaces a line: the old one is deleted and the new one is written at the
        // same index.
        if (edit_type == 2) {
            jsi.get_line(add_pos);
            jsi.del_crit(add_pos, true);
        }
        compare_type = symbol;
        String newdescrip = "    and where the " + desc;
        // The month, day or year suffix applies only to date-like field kinds 6, 7, 8, or 14 when
        // the field is datetime.
        if ((numb_fields == 6) || (numb_fields == 7) ||
                (numb_fields == 8) || (numb_fields == 14 && fieldtype.equals("datetime"))) {
            if (setdate == 1) newdescrip += " month";
            else if (setdate == 2) newdescrip += " day";
            else if (setdate == 3) newdescrip += " year";
        }
        newdescrip += " from the " + get_verbose_table(table_name) + " page ";
        // Reads "the X contains ..." but "the X is greater than ...".
        if (symbol.indexOf("contain") == -1)
            newdescrip += "is ";
        newdescrip += symbol;
        // Any unlisted text, "equal to" included, falls through to "01", so the code is always two
        // digits and parseInt cannot fail.
        compare_type = get_comparison_num(symbol);
        int ctype = java.lang.Integer.parseInt(compare_type);
        switch (ctype) {
            case 1: // equal to
            case 2: // greater than
            case 3: // less than
            case 4: // greater than or equal to
            case 5: // less than or equal to
            case 6: // not equal to
            case 11: // contains
            case 12: // does not contain
            case 13: // never equal to
            case 21: // never contains
                newdescrip += " '" + editline.return_equal(0) + "'";
                smash = editline.return_equal(1);
                smash_code = editline.return_equal(2);
                // Event lookups store no separate code, and the lookup-table column is left blank
                // for them below.
                if (lookup_table.equals("event_list")) {
                    //  Event code fields take the code as their value
                    if (isEventCode(fieldname))
                        smash = smash_code;
                    smash_code = "";
                }
                break;
            case 9: // between
            case 10: // not between
                newdescrip += " '" + editline.return_equal(0) + "'";
                smash = editline.return_equal(1);
                newdescrip += " and '" + editline.return_between(0) + "'";
                less_equal = editline.return_between(1);
                break;
            case 7: // in the list of
            case 8: // not in the list of
            case 14: // never in the list of
            case 23: // in the ranges of
                newdescrip += ":";
                break;
            case 15: // is null
            case 16: // not is null
            case 17: // checked
            case 18: // not checked
            case 20: // <a prompted reply>
            case 22: // never checked
                break;

            // Address validity replaces the whole description, ignoring desc and table_name.
            case 19:
                newdescrip = "    and where the address from the Address page is 'valid this month'";
                smash = "V";
                break;

        }
        // Note special lookup table field length if lookup values are alphanumeric codes
        if (nonstandard_lookup_codes && (smash.trim().length() > lookup_value_length))
            smash = smash.substring(0, lookup_value_length);

        //  Add order to description if necessary.
        if ((!doing_total) && (!doing_event) && soptnlit != 0) {
            // soptnlit must be a valid index into relvals; 0 means no order is shown.
            if (relvals.elementAt(soptnlit).toString().trim().equals(""))
                newdescrip = newdescrip + " (blank)";
            else
                newdescrip = newdescrip + " (" + relvals.elementAt(soptnlit).toString() + ")";
        }
        // The line is fixed width: 149 description, 30 table, 30 field, 3 length, 1 type, 2
        // comparison code, 30 lookup table, then value and code, then upper bound and code;
        // changing any width moves every later column.
        display = pad_string(newdescrip, 149);
        display += pad_string(table_name, 30);
        display += pad_string(fieldname, 30);
        display += pad_string(fieldlen, 3);
        // Overwrites fieldtype with its one-letter code; every later test, including those in the
        // list loop, checks for "D", so the datetime test above must come before this.
        if (fieldtype.equals("datetime")) fieldtype = "D";
        else if ((fieldtype.equals("char")) || (fieldtype.equals("varchar"))) fieldtype = "C";
        else fieldtype = "N";
        display += fieldtype;
        display += compare_type;
        if (lookup_table.equals("event_list"))
            display += pad_string(" ", 30);
        else
            display += pad_string(lookup_table, 30);

        //  Lookup tables with codes of nonstandard length use a narrower value field
        if (nonstandard_lookup_codes) {
            // Only the first value and code pair is narrowed; the upper-bound pair keeps the
            // standard 50 and 6.
            display += pad_string(smash, lookup_value_length);
            display += pad_string(smash_code, lookup_code_length);

            display += pad_string(less_equal, 50);
            display += pad_string(less_equal_code, 6);
        } else {
            display += pad_string(smash, 50);
            display += pad_string(smash_code, 6);

            display += pad_string(less_equal, 50);
            display += pad_string(less_equal_code, 6);
        }
        if ((ctype == 7) || (ctype == 8) || (ctype == 14) || (ctype == 23))
            display += "*";
        else
            display += " ";
        display += const_flag;
        if (fieldtype.equals("D"))
            display += setdate;
        else display += " ";
        display += disptype;
        display += " ";
        display += " ";
        display += pad_string("", 30);
        display += " ";
        if (required == 1)
            display += "Y";
        else
            display += "N";
        display += pad_string(desc, 30);
        display += pad_string(hrq, 45);
        display += "RESERV";
        // A prompt longer than 45 characters continues in the 100-character area after "RESERV".
        if (hrq.length() > 45)
            display += pad_string(hrq.substring(45), 100);
        else
            display += pad_string("", 100);
        if (this.use_calendar)
            display += "1";
        else display += "0";

        jsi.add_line(display, add_pos++);

        // For special comparisons, we were editing a list instead of a single value.
        if ((ctype == 7) || (ctype == 8) || (ctype == 14) || (ctype == 23)) {
            value_list.removeAll();
            code_list.removeAll();
            editline.return_list(value_list, code_list);
            display = "";

            if (value_list.getItemCount() > 0) {
                for (int looptimes = 0; looptimes < value_list.getItemCount(); looptimes++) {
                    // Each value goes, quoted, at offset 95 of the description column.
                    display = pad_string(display, 95);
                    if (nonstandard_lookup_codes) {
                        //	If the value list field is longer than the max length of the target field,
                        //	just truncate it, remove extra filler from end, then add on additional single quotes
                        if (value_list.getItem(looptimes).trim().length() > lookup_value_length)
                            display += "'" + value_list.getItem(looptimes).trim().substring(0, lookup_value_length) + "'";
                        else
                            display += "'" + pad_string(value_list.getItem(looptimes), lookup_value_length).trim() + "'";
                    } else
                        display += "'" + pad_string(value_list.getItem(looptimes), 50).trim() + "'";
                    display = pad_string(display, 149);
                    display += pad_string(table_name, 30);
                    display += pad_string(fieldname, 30);
                    display += pad_string(fieldlen, 3);
                    display += fieldtype;
                    display += compare_type;
                    if (lookup_table.equals("event_list")) {
                        display += pad_string(" ", 30);
                        // For event fields the prompt and event names keep their text; every other
                        // event field stores its code.
                        if (value_list.getItem(looptimes).equals("<a prompted reply>"))
                            smash = value_list.getItem(looptimes);
                        else if (fieldname.compareTo("evntname") == 0)
                            smash = value_list.getItem(looptimes);
                        else
                            smash = code_list.getItem(looptimes);
                    } else {
                        display += pad_string(lookup_table, 30);

                        smash = value_list.getItem(looptimes);

                        //  Keep the value within the narrower field of nonstandard lookup codes
                        if (nonstandard_lookup_codes && (smash.trim().length() > lookup_value_length))
                            smash = smash.substring(0, lookup_value_length);
                    }
                    // Dates are normalised by the editor unless the value is the prompt or
                    // "Today's date".
                    if ((numb_fields == 7) && (!smash.trim().equals("<a prompted reply>")) &&
                            !smash.trim().equals("Today's date")) {
                        if (setdate == 1)
                            smash = editline.check_month(smash);
                        else if (setdate == 0)
                            smash = editline.check_date(smash);
                    }

                    // Ranges are packed as "low to high"; split them when saving
                    if (ctype == 23) {
                        if (smash.trim().equals("<a prompted reply>"))
                            less_equal = "";
                        else {
                            // Ranges arrive as "low to high", e.g. "1 to 5" becomes smash "1" and
                            // less_equal "5"; every item other than the prompt must contain " to "
                            // or the substring calls throw.
                            less_equal = smash.substring(smash.indexOf(" to ") + 4);
                            smash = smash.substring(0, smash.indexOf(" to "));

                            if (fieldtype.equals("D") || disptype.equals("M")) {
                                if (setdate == 1) {
                                    if (!smash.trim().equals("Today's date"))
                                        smash = editline.check_month(smash);
                                    if (!less_equal.trim().equals("Today's date"))
                                        less_equal = editline.check_month(less_equal);
                                } else if (setdate == 0) {
                                    if (!smash.trim().equals("Today's date"))
                                        smash = editline.check_date(smash);
                                    if (!less_equal.trim().equals("Today's date"))
                                        less_equal = editline.check_date(less_equal);
                                }
                            }
                        }
                    }
                    if (nonstandard_lookup_codes)
                        display += pad_string(smash, lookup_value_length);
                    else
                        display += pad_string(smash, 50);
                    // A range on a lookup field repeats the low value in the code column.
                    if ((ctype == 23) && !lookup_table.trim().equals(""))
                        display += pad_string(smash, 6);
                    else if ((!lookup_table.trim().equals("") || disptype.equals("S") || disptype.equals("F")) && (looptimes < code_list.getItemCount())) {
                        if (lookup_table.equals("event_list"))
                            display += "      ";
                        else if (nonstandard_lookup_codes)
                            display += pad_string(code_list.getItem(looptimes), lookup_code_length);
                        else
                            display += pad_string(code_list.getItem(looptimes), 6);
                    } else {
                        if (nonstandard_lookup_codes)
                            display += pad_string("", lookup_code_length);
                        else
                            display += "      ";
                    }
                    // For lists other than ranges this is still empty, since only between and
                    // ranges set less_equal.
                    smash = less_equal;
                    display += pad_string(smash, 50);
                    if (ctype == 23)
                        display += pad_string(smash, 6);
                    else
                        display += pad_string(less_equal_code, 6);
                    display += " ";
                    display += const_flag;
                    if (fieldtype.equals("D"))
                        display += setdate;
                    else display += " ";
                    display += disptype;
                    display += " ";
                    display += " ";
                    display += pad_string("", 30);
                    display += " ";
                    if (required == 1)
                        display += "Y";
                    else
                        display += "N";
                    display += pad_string(desc, 30);
                    display += pad_string(hrq, 45);
                    display += "RESERV";
                    if (hrq.length() > 45)
                        display += pad_string(hrq.substring(45), 100);
                    else
                        display += pad_string("", 100);
                    if (this.use_calendar)
                        display += "1";
                    else display += "0";
                    jsi.add_line(display, add_pos++);
                }
            } else {
                //  An empty list still gets one line in jsi
                display = pad_string(display, 95);
                display += "''";
                display = pad_string(display, 149);
                display += pad_string(table_name, 30);
                display += pad_string(fieldname, 30);
                display += pad_string(fieldlen, 3);
                display += fieldtype;
                display += compare_type;
                if (lookup_table.equals("event_list"))
                    display += pad_string("", 30);
                else
                    display += pad_string(lookup_table, 30);

                display += pad_string("", 50);
                display += "      ";

                smash = less_equal;
                display += pad_string(smash, 50);
                display += pad_string(less_equal_code, 6);
                display += " ";
                display += const_flag;
                display += setdate;
                display += disptype;
                display += " ";
                display += " ";
                display += pad_string("", 30);
                display += " ";
                if (required == 1)
                    display += "Y";
                else
                    display += "N";
                display += pad_string(desc, 30);
                display += pad_string(hrq, 45);
                display += "RESERV";
                if (hrq.length() > 45)
                    display += pad_string(hrq.substring(45), 100);
                else
                    display += pad_string("", 100);
                if (this.use_calendar)
                    display += "1";
                else display += "0";
                jsi.add_line(display, add_pos++);
            }
            jsi.smash_lists();
        }
        jsi.show();
        // Inside a total, forced means another criterion follows for the same total; otherwise the
        // total is finished.
        if (doing_total) {
            cfile.set_doing_total(2);
            remove(editline);
            if (!forced)
                done_total();
            else {
                // Scrolls to the last line written.
                CritList.makeVisible(add_pos - 1);
                continue_total();
            }
        } else {
            // A replaced line always returns to the previous screen, even when forced.
            if (edit_type == 2) {
                action(editline);
            } else {
                if (!forced)
                    action(editline);
                else {
                    remove(editline);
                    CritList.makeVisible(add_pos - 1);
                    continue_adding();
                }
            }
        }
        // Reset so the next call adds rather than replaces unless edit_type is set again.
        edit_type = 0;
    }

    /**
     * Hides the criteria list and calls action with "gifts" or "dues" to match the kind of total.
     */
    public void continue_total() {
        CritList.setVisible(false);
        ShowClipboard(false, 6);
        showLabels(0);
        CritList.setEnabled(true);
        if (gift_total)
            action("gifts");
        else
            action("dues");
    }

    public Main_Opts option_area;
    public List CritList = new List(6, false);
    List value_list = new List(10, false);
    List code_list = new List(10, false);
    public JSI_File jsi; // the criteria info
    public Compare editline; // the individual criteria screen
    Template cfile;
    EditTotal etotal; // the total screen
    boolean use_calendar;
    int m_nShortLength = 243;
    public boolean doing_event;
    public Vector<String> relvals = new Vector<String>();

}
