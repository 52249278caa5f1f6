class JSI_File
{
  /**
   * Count of live criteria records; removal shifts entries up without clearing the freed slot, so
   * slots at or past this count can still hold old strings.
   */
  private int num_lines; // number of lines in criteria
  /**
   * Built as 1250-character records by the constructor; set_params leaves records 3 to 7 at 400
   * characters and set_crystal_params can cut records 8 to 11 at their last written column, so
   * write_file pads each back to 1250 before sending.
   */
  public String headers[] = new String[12]; // header strings
  private VR outerparent; // pointer to main class
  /**
   * Column layout used by the methods below: 0-149 display text, 149-179 table name, 179-209 field
   * name, 212 and 359 single characters compared by smash_lists, 213-215 check type, 357 flag ('*'
   * for a master, also 'T'), 425-575 prompt text, 470-476 where Template reports get RESERV.
   */
  private String criteria[] = new String[VR._ROW_LIMIT]; // criteria lines
  /**
   * Indexed by a running group count, so the 25 entries label at most 25 groups, which is the
   * limit add_group enforces.
   */
  private String groups[] = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","X","Y","Z"}; // group letters

  /**
   * Headers 0 to 7 start as 1250 spaces and 8 to 11 as "{crystal}" followed by spaces; the
   * criteria list starts empty.
   */
  public  JSI_File(VR parent)
     {
      outerparent = parent;
      num_lines = 0;

      // Now fill headers with blanks

      for (int i = 0; i < 12; i++)
        {
         headers[i] = "";
         if (i > 7)
		 {
             // This prefix is 9 characters long, which is why set_crystal_params starts writing at
             // column 9 of these records.
             headers[i] = "{crystal}";
		 }
         headers[i] = pad_string(headers[i], 1250);
        }
   	 }

  /**
   * Pair k of the parent's descripts and parameters lands in header 3 + k/4 at column (k%4)*100,
   * description first, each padded or cut to 50 characters; for example pair 5 goes to header 4,
   * description at columns 100-150 and parameter at 150-200. Each header is replaced by the
   * 400-character result, so its old text past column 400 is dropped. Both parent arrays need at
   * least 20 entries.
   */
  public void set_params()
    {
     String s1 = "";

     // Now paste parameters to headers 3 through 7

     s1 = pad_string(outerparent.descripts[0], 50);
     s1 += pad_string(outerparent.parameters[0], 50);
     s1 += pad_string(outerparent.descripts[1], 50);
     s1 += pad_string(outerparent.parameters[1], 50);
     s1 += pad_string(outerparent.descripts[2], 50);
     s1 += pad_string(outerparent.parameters[2], 50);
     s1 += pad_string(outerparent.descripts[3], 50);
     s1 += pad_string(outerparent.parameters[3], 50);
     headers[3] = s1;

     s1 = pad_string(outerparent.descripts[4], 50);
     s1 += pad_string(outerparent.parameters[4], 50);
     s1 += pad_string(outerparent.descripts[5], 50);
     s1 += pad_string(outerparent.parameters[5], 50);
     s1 += pad_string(outerparent.descripts[6], 50);
     s1 += pad_string(outerparent.parameters[6], 50);
     s1 += pad_string(outerparent.descripts[7], 50);
     s1 += pad_string(outerparent.parameters[7], 50);
     headers[4] = s1;

     s1 = pad_string(outerparent.descripts[8], 50);
     s1 += pad_string(outerparent.parameters[8], 50);
     s1 += pad_string(outerparent.descripts[9], 50);
     s1 += pad_string(outerparent.parameters[9], 50);
     s1 += pad_string(outerparent.descripts[10], 50);
     s1 += pad_string(outerparent.parameters[10], 50);
     s1 += pad_string(outerparent.descripts[11], 50);
     s1 += pad_string(outerparent.parameters[11], 50);
     headers[5] = s1;

     s1 = pad_string(outerparent.descripts[12], 50);
     s1 += pad_string(outerparent.parameters[12], 50);
     s1 += pad_string(outerparent.descripts[13], 50);
     s1 += pad_string(outerparent.parameters[13], 50);
     s1 += pad_string(outerparent.descripts[14], 50);
     s1 += pad_string(outerparent.parameters[14], 50);
     s1 += pad_string(outerparent.descripts[15], 50);
     s1 += pad_string(outerparent.parameters[15], 50);
     headers[6] = s1;

     s1 = pad_string(outerparent.descripts[16], 50);
     s1 += pad_string(outerparent.parameters[16], 50);
     s1 += pad_string(outerparent.descripts[17], 50);
     s1 += pad_string(outerparent.parameters[17], 50);
     s1 += pad_string(outerparent.descripts[18], 50);
     s1 += pad_string(outerparent.parameters[18], 50);
     s1 += pad_string(outerparent.descripts[19], 50);
     s1 += pad_string(outerparent.parameters[19], 50);
     headers[7] = s1;
    }

  /**
   * Rebuilds headers 8 to 11 from the parent's listCrystalParams: each item holding "{?" and a "}"
   * yields "{name}" followed by "{value}", written one after another from column 9, moving to the
   * next record when a pair would reach column 1250. Item i takes its value from choiceDefaults[i]
   * or textValues[i], so those arrays run parallel to the list. Records never reached keep their
   * previous text.
   */
  public void set_crystal_params()
    {
     String s1;
     String cname;
     String s2;
     int line_to_do = 8;
     int ptr = 0,
         ptr_max = 0;
     int holder;
     int count;
     boolean bdone;

     s1 = "";
     cname = "";
     s2 = "";
     // Write position in the current record; 9 skips the "{crystal}" prefix.
     ptr_max = 9;
     ptr = 0;
     bdone = false;

     // Loop though crystal params looking for crystal-ized params.
     // Paste those found to the end of last 4 headers.

     count = outerparent.listCrystalParams.getItemCount();
     for (int i = 0; !bdone && i < count; i++)
     	{
         s1 = outerparent.listCrystalParams.getItem(i);
         ptr = s1.indexOf("{?");
		 holder = s1.indexOf("}");
         if ((ptr > -1) && (holder > -1))
		     {
             cname = "";
             // The name is the text between "{?" and the first "}", e.g. "{?Region}" gives
             // "{Region}".
             cname = "{" + s1.substring(ptr + 2, holder) + "}";

             // Now get selected param value or textbox text
             //  is selected paramater has more than one possible,
             //  use item index

             if (outerparent.params.CountDefaultParams(i) > 1)
			 	{
                 ptr = outerparent.choiceDefaults[i].getSelectedIndex();
                 // No selection falls back to the first choice item.
                 if (ptr == -1)
				 	{
				     ptr = 0;
				 	}
                 s2 = "{" + outerparent.choiceDefaults[i].getItem(ptr) + "}";
				}
			 else // textbox item
			 	{
                 s2 = "{" + outerparent.textValues[i].getText() + "}";
				}

             // Now test crystal field width

             holder = cname.length() + s2.length();
             // Example: "{Region}" (8) plus "{North}" (7) makes 15, so with ptr_max at 9 the pair
             // fits and ptr_max becomes 24; a pair that would reach 1250 starts the next record
             // instead.
             if (ptr_max + holder >= 1250) // to big, add to next head row
			 	{
                 if (line_to_do < 11)
				 	{
				     line_to_do++;
				     ptr_max = 9; // reset to 9 to start with some spacing
				 	}
				 else
				 	{
				     // When record 11 is full the loop ends and the remaining items are not
				     // written.
				     bdone = true; // filled last row
				 	}
			 	}

             // Now add field if more room available

             if (!bdone)
			 {
             // substring(0, ptr_max) drops the padding after the last written pair, so the record
             // grows by exactly the new pair; on a fresh record it keeps only the 9-character
             // prefix.
             s1 = headers[line_to_do].substring(0, ptr_max) + cname + s2;
             headers[line_to_do] = s1;
             ptr_max += holder;
			 }
		 }
	}
   }

  /**
   * Reverses set_params: reads eight 50-character slots from each of headers 3 to 7 into descripts
   * and parameters 0 to 19, trimming spaces, so leading and trailing spaces of a value do not
   * survive a round trip. Each header must be at least 400 characters long, which the constructor
   * and set_params both give.
   */
  public void init_params()
    {
     String s1 = "";

     s1 = headers[3];
   	 outerparent.descripts[0] = s1.substring(0, 50).trim();
     outerparent.parameters[0] = s1.substring(50, 100).trim();
     outerparent.descripts[1] = s1.substring(100, 150).trim();
     outerparent.parameters[1] = s1.substring(150, 200).trim();
     outerparent.descripts[2] = s1.substring(200, 250).trim();
     outerparent.parameters[2] = s1.substring(250, 300).trim();
     outerparent.descripts[3] = s1.substring(300, 350).trim();
     outerparent.parameters[3] = s1.substring(350, 400).trim();

     s1 = headers[4];
     outerparent.descripts[4] = s1.substring(0, 50).trim();
     outerparent.parameters[4] = s1.substring(50, 100).trim();
     outerparent.descripts[5] = s1.substring(100, 150).trim();
     outerparent.parameters[5] = s1.substring(150, 200).trim();
     outerparent.descripts[6] = s1.substring(200, 250).trim();
     outerparent.parameters[6] = s1.substring(250, 300).trim();
     outerparent.descripts[7] = s1.substring(300, 350).trim();
     outerparent.parameters[7] = s1.substring(350, 400).trim();

     s1 = headers[5];
     outerparent.descripts[8] = s1.substring(0, 50).trim();
     outerparent.parameters[8] = s1.substring(50, 100).trim();
     outerparent.descripts[9] = s1.substring(100, 150).trim();
     outerparent.parameters[9] = s1.substring(150, 200).trim();
     outerparent.descripts[10] = s1.substring(200, 250).trim();
     outerparent.parameters[10] = s1.substring(250, 300).trim();
     outerparent.descripts[11] = s1.substring(300, 350).trim();
     outerparent.parameters[11] = s1.substring(350, 400).trim();

     s1 = headers[6];
     outerparent.descripts[12] = s1.substring(0, 50).trim();
     outerparent.parameters[12] = s1.substring(50, 100).trim();
     outerparent.descripts[13] = s1.substring(100, 150).trim();
     outerparent.parameters[13] = s1.substring(150, 200).trim();
     outerparent.descripts[14] = s1.substring(200, 250).trim();
     outerparent.parameters[14] = s1.substring(250, 300).trim();
     outerparent.descripts[15] = s1.substring(300, 350).trim();
     outerparent.parameters[15] = s1.substring(350, 400).trim();

     s1 = headers[7];
     outerparent.descripts[16] = s1.substring(0, 50).trim();
     outerparent.parameters[16] = s1.substring(50, 100).trim();
     outerparent.descripts[17] = s1.substring(100, 150).trim();
     outerparent.parameters[17] = s1.substring(150, 200).trim();
     outerparent.descripts[18] = s1.substring(200, 250).trim();
     outerparent.parameters[18] = s1.substring(250, 300).trim();
     outerparent.descripts[19] = s1.substring(300, 350).trim();
     outerparent.parameters[19] = s1.substring(350, 400).trim();

    }// end of init_params

    /**
     * Returns true when two criteria lines carry the same prompt text; on true it also shows a
     * message and an error dialog, and in both cases the result is stored in the parent's bDup.
     */
    boolean CheckPrompts()
        {
        	String stemp[] = new String[500];
        	String snew =  "";
        	int i, i2, i3;
        	boolean bdup = false;
        	
        	i3 = 0;
        	for (i = 0; i < num_lines; i++)
        	{
        		// add_line writes RESERV at columns 470-476 for Template reports, inside this
        		// span, so a line with no other prompt text trims to "RESERV" and is skipped like
        		// an empty one.
        		snew = criteria[i].substring(425, 575).trim();
        		if (snew.length() > 0 && snew.compareTo("RE") != 0 && snew.compareTo("RESERV") != 0)
        		{
        			// Lines flagged '*' or 'T' at column 357 are left out of the comparison.
        			if (criteria[i].charAt(357) != '*' && criteria[i].charAt(357) != 'T')
        			{
        				stemp[i3] = snew;
        				i3++;
        			}
        		}
        	}
        	
        	// Every pair is compared in both orders and the search ends at the first match;
        	// compareTo makes it exact and case-sensitive, so "Start" and "start" do not count as
        	// duplicates.
        	for (i = 0; i < i3 && !bdup; i++)
        	{
        		snew = stemp[i];
        		for (i2 = 0; i2 < i3 && !bdup; i2++)
        		{
        			if (i2 != i)
        			{
        				if (snew.compareTo(stemp[i2]) == 0)
        				{
        					bdup = true;
        				}
        			}
        		}
        	}
        	
        	if (bdup)
			{
            	outerparent.show_message("Report contains duplicate Prompts.");
                outerparent.do_dialog("Error", "The Report contains duplicate Prompts.");
			}
        	outerparent.bDup = bdup;
        	return(bdup);
        }

    
    /**
     * Inverse of CheckPrompts, including its message, dialog and bDup side effects.
     */
    public boolean ArePromptsUnique()
    	{
    		if (CheckPrompts())
    		{
    			return(false);
    		}
    		return(true);
    	}

  /**
   * Sends every header and criteria line through the parent's call_isapi as one WriteLine request
   * each and returns false at the first request that fails, leaving lines already sent as they
   * are. Headers 0 and 1 are changed in memory before sending.
   */
  public boolean write_file(String filename, String owner)
     {
      String s,
             s1,
             s2;
      int i,
          ptr = 0;
      String jwriteurl;

      s = "";
      s1 = "";
      s2 = "";
      i=0;

     //** first write out header complete with required param and replacing jmulitype with filename
     outerparent.show_message("Saving report headers.");
     String sTemp = headers[0];
     // Puts the filename, padded or cut to 30 characters, at columns 151-181 of header 0 and a '0'
     // at column 111.
     sTemp = sTemp.substring(0, 151) + pad_string(filename, 30) + sTemp.substring(181); // replace filename
     sTemp = sTemp.substring(0, 111) + "0" + sTemp.substring(112);
     headers[0] = sTemp;

     //**now replace mandatory flag and group flags in appropriate positions in s
     sTemp = headers[1];
     // Columns 208-210 hold a count and column 211 a Y/N flag; with no criteria they stay at
     // "000N".
     sTemp = sTemp.substring(0, 208) + "000N" + sTemp.substring(212);
     if (num_lines > 0)
       {
        // A mandatory first line counts as one group and sets the flag to 'Y'.
        if (criteria[0].substring(0, 6).equals("MANDAT"))
          {
           ptr = 1;
           sTemp = sTemp.substring(0, 208) + "001Y" + sTemp.substring(212);
          }
        else
          {
           ptr = 0;
          }
        //** count number of group lines and replace into s
        for (i = 0; i < num_lines; i++)
          {
           if (criteria[i].substring(0, 5).equals("GROUP"))
             {
              ptr++;
             }
          }
        // The count is written left-justified in three characters, e.g. a mandatory line plus two
        // GROUP lines gives "3  " and the header reads "3  Y"; only columns 208-210 are replaced,
        // so the flag stays.
        s1 = ptr + "   ";
        s1 = s1.substring(0, 3);
        sTemp = sTemp.substring(0, 208) + s1 + sTemp.substring(211);
       }
     headers[1] = sTemp;

    //** now looop through heads 0 - 11
     for (i = 0; i < 12; i++)
      {
       sTemp = headers[i];
       // Padding is needed because set_params and set_crystal_params can leave headers shorter
       // than 1250.
       sTemp = pad_string(sTemp, 1250);
       sTemp=outerparent.go_tilde(sTemp);

    //** break it into 2 sections
       s1 = sTemp.substring(0, 250);
       s2 = sTemp.substring(250, 1250);

       jwriteurl = "WriteLine?User=" + outerparent.user_id + "&Tablename=" + filename + "&Linenum=" + i + "&Criteria1=" + s1 + "&Criteria2=" + s2 + "&Owner=" + owner;
       if(!outerparent.call_isapi(jwriteurl))
           {return false;}
   	  }

   //** now loop for each criteria line and call writeline.isapi
     i = 0;

     for (i = 0; i < num_lines; i++)
       {
        if (num_lines < 100 || ((i + 1) % 50) == 0)
          {
           s = "Saving criteria, line #" + (i + 1);
          }
        outerparent.show_message(s);

    //** break it into 2 sections
        s1 = pad_string(criteria[i], 1250);
        s1 = outerparent.go_tilde(s1);
        s2 = s1.substring(250, 1250);
        s1 = s1.substring(0, 250);

        jwriteurl = "WriteLine?User=" + outerparent.user_id + "&Tablename=" + filename + "&Linenum=" + (12+i) + "&Criteria1=" + s1 + "&Criteria2=" + s2 + "&Owner=" + owner;
        if(!outerparent.call_isapi(jwriteurl))
            {return false;}
        }
        return true;

     }// end of write_file

  public void add_mandatory()
     {
      if (num_lines == 0)
        {
         add_line("MANDATORY GROUP:", 0);
        }
      else if (!criteria[0].substring(0, 5).equals("MANDA"))
             {
              if (criteria[0].substring(0, 5).equals("GROUP"))
                {
                 // Overwriting the first GROUP header makes that group mandatory; regroup then
                 // relabels the remaining GROUP lines from A. Writing directly bypasses add_line,
                 // so no undo row is recorded.
                 criteria[0] = VR.pad_string("MANDATORY GROUP:", 1250);
                 regroup();
                }
              else
                 {
                  add_line("MANDATORY GROUP:", 0);
                 }
             }
      show();

     }// end of add mandatory

  /**
   * Cuts a group or mandatory header at ptr and returns true, or returns false without change when
   * ptr is another kind of line. True is also returned when the cut is refused with a message, so
   * it only tells the caller the line was a header.
   */
  public boolean group_cut(int ptr)
     {
      int g_count = 0;
	  int i = 0; 

      if (criteria[ptr].substring(0, 5).equals("GROUP") || criteria[ptr].substring(0, 5).equals("MANDA"))
        {
         for (i = 0; i < num_lines; i++)
           {
            if (criteria[i].substring(0, 5).equals("GROUP"))
              {
               g_count++;
              }
           }
        // A mandatory header with no GROUP lines is simply deleted; with groups it is turned into
        // a plain group instead.
        if (criteria[ptr].substring(0, 5).equals("MANDA"))
        	{
        	 if (g_count == 0)
        	 	{
        		 outerparent.cpBuffer.reset();
        		 del_crit(ptr,false);
        		 return true;
        	 	}
        	 // The mandatory header stays when any GROUP header is followed directly by a line
        	 // flagged 'T' at column 357.
        	 if (num_lines > 1) //mandatory cut but other groups exist
               {
                for (i = 1; i < num_lines; i++)
                    {
                     if (criteria[i].substring(0, 5).equals("GROUP"))
                     	 {
                           if (i < num_lines - 1)
                           	   {
                           	     if (criteria[i+1].substring(357,358).equals("T"))
                           		 {
                           		     outerparent.show_message("Cannot remove mandatory group when another group begins with a total comparison");
                                     return true;
                           		 }
                           	   }
                     	  }
                    }
              }

        	 // Nothing goes to cpBuffer in this path; regroup then letters all GROUP lines in
        	 // order, this one included.
        	 criteria[ptr] = VR.pad_string("GROUP A:", 1250);
             regroup();
        	}
        else
        	{
             // The first header cannot go while other groups follow it.
             if (ptr == 0 && g_count > 1)
               {
                outerparent.show_message("First group cannot be removed when other groups exist.");
                return(true);
               }
             outerparent.cpBuffer.reset();
             // Only the header line is removed, so its member lines join the group above; regroup
             // closes the gap in the letters.
             del_crit(ptr,false);
             regroup();
             show();
        	}
		return(true);
        }
      return(false);
     }// end of group cut

  /**
   * Replaces cpBuffer's content with the header at ptr and its lines up to, not including, the
   * next GROUP or TOTAL line or the end; e.g. GROUP A, x, y, GROUP B copied from GROUP A gives
   * GROUP A, x, y. Returns false without change when ptr is not a header.
   */
  public boolean group_copy(int ptr)
     {
      int i = 0;

      if (criteria[ptr].substring(0, 5).equals("GROUP") || criteria[ptr].substring(0, 5).equals("MANDA"))
        {
         outerparent.cpBuffer.reset();
         i = ptr;
         outerparent.cpBuffer.reset();
         do
           {
            outerparent.cpBuffer.addline(criteria[i++]);
           } while (!(i >= num_lines || criteria[i].substring(0, 5).equals("GROUP") || criteria[i].substring(0, 5).equals("TOTAL") || i >= num_lines));
         return(true);
        }

      return(false);
     }// end of group copu

  /**
   * Inserts a group header and returns true, or returns false when a check in the grouped case
   * refuses; an empty list gets GROUP A, a list starting with a header gets one more group, and an
   * ungrouped list gets GROUP A on top plus a GROUP B where the selection allows.
   */
  public boolean add_group()
     {
      int ptr = 0;
      int i = 0,
          g_count;
      String s1 = "",
             s2 = "";

      if (num_lines == 0)
        {
         add_line("GROUP A:", 0);
        }
      else if (criteria[0].substring(0, 5).equals("GROUP") || criteria[0].substring(0, 5).equals("MANDA"))
             {
              g_count = 0;
              for (i = 0; i < num_lines; i++)
                {
                 if (criteria[i].substring(0, 5).equals("GROUP"))
                   {
                    g_count++;
                   }
                }
              // Only GROUP lines count, so a mandatory header does not use up one of the 25
              // letters.
              if (g_count == 25)
                {
                 outerparent.show_message("A maximum of 25 groups are allowed");
                 return(false);
                }
              // show adds one list entry per criteria line in order, so the selected list index is
              // a criteria index.
              ptr = outerparent.CritList.getSelectedIndex();

              // no rows selected
              // if total was selected

              if (ptr == -1) //not anything selected
                {
                 // With no selection, a selected TOTAL line, or a selection below the first TOTAL,
                 // the new group goes just before the first TOTAL or at the end.
                 if (!place_additional_group(g_count))
                    {
                     return(false); // returns false if any problem
                    }

                }
              else if (criteria[ptr].substring(0, 5).equals("TOTAL"))
                     {
                      if (!place_additional_group(g_count))
                         {
                          return(false);
                         }
                     }
                  else if (in_total(ptr))
                            // let's find out if they are in a total now;
                        {
                         if (!place_additional_group(g_count))
                            {
                             return(false);
                            }
                        }
                       else
                        //If they are here, they have selected a row (REcord) that is not in a total.  So let place a new group
                       {
                        if (ptr > 0) // if not the 1st row
                               {
                                // IF PREVIOUS CRITERIA IS A GROUP
                                // USE PREVIOUS GROUP LOGIC

                                if (criteria[ptr - 1].substring(0, 5).equals("GROUP")
                                    || criteria[ptr - 1].substring(0, 5).equals("MANDA"))
                                  {
                                   // Selecting the first member of a group would leave an empty
                                   // group, so the new header is placed before the totals instead.
                                   if (!place_additional_group(g_count))
                                      {
                                       return(false);
                                      }
                                   regroup();
                                   show();
                                   return(true);
                                  }
                               }
                        // For check types 07, 08 and 14 on a line that is not a master, ptr moves
                        // past the remaining lines with the same check type and field, so the new
                        // header does not split them from their master; e.g. selecting the second
                        // of three such lines moves ptr to just after the third.
                        s1 = criteria[ptr].substring(179, 209).trim();
                        s2 = criteria[ptr].substring(213, 215);
                        if (s2.equals("07") || s2.equals("08") || s2.equals("14"))
                          {
                           if (!criteria[ptr].substring(357, 358).equals("*")) // if not master
                             {
                              while (!(ptr == num_lines)
                                     && (criteria[ptr].substring(213, 215).equals(s2)
                                         && criteria[ptr].substring(179, 209).trim().equals(s1) && (ptr < num_lines)))
                                    // search for last field of checktype
                                {
                                 ptr++;
                                }
                             }
                          }
                    // Landing on an existing GROUP header would produce an empty group, so nothing
                    // is added.
                    if (ptr < num_lines && criteria[ptr].substring(0, 5).equals("GROUP"))
                           {
                            return(false);
                           }
                    // "GROUP B:" is a placeholder that regroup below replaces with the letter for
                    // its position.
                    add_line("GROUP B:", ptr);
                       }
              regroup();
             }
      else
             {
              ptr = outerparent.CritList.getSelectedIndex();
              add_line("GROUP A:", 0);

              // the new first line moves the selected row down by one
              if (ptr == -1)
                {
                 place_second_group();
                }
              else if (++ptr == 1)
                {
                 place_second_group();
                }
              else if (criteria[ptr].substring(0, 5).equals("TOTAL"))
                {
                 place_second_group();
                }
              else if (in_total(ptr))
                {
                 place_second_group();
                }
              else
                {
                 s1 = criteria[ptr].substring(179, 209).trim();
                 s2 = criteria[ptr].substring(213, 215);
                 if (s2.equals("07") || s2.equals("08") || s2.equals("14"))
                   {
                    if (!criteria[ptr].substring(357, 358).equals("*")) // if not master
                      {
                       while (!(ptr == num_lines)
                              && (criteria[ptr].substring(213, 215).equals(s2)
                                  && criteria[ptr].substring(179, 209).trim().equals(s1) && (ptr < num_lines)))
                             // search for last field of checktype
                         {
                          ptr++;
                         }
                      }
                   }
                 // GROUP B is added at ptr only when no group other than A exists yet.
                 if (!areothergroups())
                   {
                    add_line("GROUP B:", ptr);
                   }
                }
             }

      show();

      return(true);

     }// end of add group

  private boolean place_additional_group(int g_count)
     {
      int ptr = num_lines;
      int i = 0;
      for (i = 0; i < num_lines; i++)
        {
         if (criteria[i].substring(0, 5).equals("TOTAL"))
           {
            ptr = i;
            break;
           }
        }
      if (criteria[ptr - 1].substring(0, 5).equals("GROUP")
          || criteria[ptr - 1].substring(0, 5).equals("MANDA"))
        {
         outerparent.show_message("A new group has already been started.");
         return(false);
        }
      add_line("GROUP " + groups[g_count] + ":", ptr);
      return(true);
     }

  private void place_second_group()

     {
      int ptr = 0;
      int i = 0;
      ptr = num_lines;
      for (i = 0; i < num_lines; i++)
          {
           if (criteria[i].substring(0, 5).equals("TOTAL"))
             {
              ptr = i;
              break;
             }
          }
      boolean bOtherGroup = areothergroups();

      if (ptr != 1 && !bOtherGroup)
         {
          add_line("GROUP B:", ptr);
         }
      else if (bOtherGroup) // if other groups do regroup
             {
              regroup();
             }

     }// end of place secnd group

  /**
   * True when any line starts with "GROUP" but not "GROUP A"; the mandatory header does not count.
   */
  private boolean areothergroups()
     {
      int i = 0;
      i = 0;

      for (i = 0; i < num_lines; i++)
         {
          if (criteria[i].substring(0, 5).equals("GROUP")
              && !criteria[i].substring(0, 7).equals("GROUP A"))
            {
             return(true);
            }
         }
      return(false);

     }// end of areothergroups

  /**
   * Rewrites each GROUP line, in order, as "GROUP A:", "GROUP B:" and so on, padded to 1250, so
   * any other text on a header line is lost; MANDA lines keep their text. Writes straight into
   * criteria without undo rows, then redraws the list.
   */
  private void regroup()
     {
      int g_count = 0;
      int i = 0;
      g_count = 0;
      for (i = 0; i < num_lines; i++)
        {
         if (criteria[i].substring(0, 5).equals("GROUP"))
           {
            criteria[i] = VR.pad_string(("GROUP " + groups[g_count++] + ":"), 1250);
           }
        }
      show();

     }

  public void add_line(String s, int ptr)
     {
      int i = 0,
	  iptr = 0,
          special = 0;

      //If 5000 is added on to the ptr, no undo row is recorded
      if (ptr >= 5000)
        {
         special = 1;
         ptr = ptr - 5000;
        }
      else
         {
          special = 0;
         }

      // Offsets of 5000 and more were stripped above, so this caps real insert positions at 2000
      // while the array holds 2050. 2051 still passes and, being past num_lines, appends, until
      // the array is full.
      if ((ptr > 2000 && ptr != 2051) || num_lines >= VR._ROW_LIMIT)
        {
         outerparent.do_dialog("Windows Clipboard Paste Problem",
                               "The maximum number of lines, 2000, has been reached. You cannot add more lines to this criteria.");
         return;
        }
     String s1 = "";
     s1=VR.pad_string(s,1250);
     // A line containing this text in any letter case sets the parent's chart-of-accounts flag;
     // nothing here clears it.
     if (s1.toLowerCase().indexOf("chart_of_accounts page") > -1)
		 {
		  outerparent.m_bChartOfAccountsCriteria = true;
		 }

     // Template reports get RESERV at columns 470-476, the span CheckPrompts skips.
     if (outerparent.report_type.compareTo("Template") == 0)
        {
         s1 = s1.substring(0,470) + "RESERV" + s1.substring(476);
        }
     if (!(ptr >= num_lines || ptr == -1))
        {
         iptr = ptr;
         for (i = num_lines; i > ptr; i--)
            {
             criteria[i] = criteria[i - 1];
            }
         criteria[ptr] = VR.pad_string(s1, 1250);
         num_lines++;
        }
      else
         {
          // The undo row records where the new line ended up, which for an append is the old line
          // count.
          iptr = num_lines; //Added for undo
          if (num_lines < 0)
             {
              num_lines = 0;
             }
          criteria[num_lines++] = VR.pad_string(s1, 1250);
         }
      // Only normal inserts record undo and refresh sentence wording; offset inserts leave both to
      // the caller.
      if (special == 0)
         {
          outerparent.addUndoRow(VR.INSERT_UNDO, iptr,"");
          make_sentences_correct();
         }
     }

  /**
   * Finds the first master line of check type 07, 08, 14 or 23 that is followed, within an
   * unbroken run of the same field, check type and columns 470-476, by a second master line, and
   * deletes that second master so the two runs merge under the first. At most one line is removed
   * per call, without undo, clipboard or redraw.
   */
  public void smash_lists()
     {
      int i = 0;
      String s1 = "",
             s3 = "";
      char c1;
      char c2;
      String sn1, sn3;

      s1 = ""; // field name
      sn1 = ""; // check type
      sn3 = "";
      c1 = '_';
      c2 = '_';

	  boolean bDone = false;
      for (i = 0; i < num_lines && !bDone; i++)
        {
         //** if check type
         sn1 = criteria[i].substring(213, 215);
         c1 = criteria[i].charAt(212);
         c2 = criteria[i].charAt(359);
         sn3 = criteria[i].substring(470, 476);

         if (sn1.equals("07") || sn1.equals("08") || sn1.equals("14") || sn1.equals("23"))
            //**if it matches previous line replace rule
         	{

             if (criteria[i].substring(357, 358).equals("*"))
             	{
				 s1 = criteria[i].substring(179, 209).trim();
				 int iInner = i + 1;

	             while (iInner < num_lines)
	             	{
					 s3 = criteria[iInner].substring(179, 209).trim();
					 if (!s3.equals(s1) || !criteria[iInner].substring(213, 215).equals(sn1) || !criteria[iInner].substring(470, 476).equals(sn3))
					 {
		                 break;
					 }
	            	 // When column 212 of the master is 'D', the run also needs the same character
	            	 // at column 359.
	            	 if (c1 == 'D')
		            	 {
		                  if (c2 != criteria[iInner].charAt(359))
		                  	{
			                  break;
		                  	}
		            	 }

	            	 // if next same check type line is a master
	                 if (criteria[iInner].substring(357, 358).equals("*"))
	                 	{
	                      // delete remaining rule line
	                      for (int i2 = iInner; i2 < num_lines - 1; i2++)
	                         {
	                          criteria[i2] = criteria[i2 + 1];
	                         }
	                      // Lines after the removed master shift up one; bDone stops the outer
	                      // loop too.
	                      num_lines--;
	                      bDone = true;
	                      break;
	                 	}
	                 iInner++;
	            	}
         	}
      }
	}
  }// end of smashlists

  /**
   * Refills CritList with the first 149 characters of every criteria line, so afterwards list
   * index i shows criteria line i.
   */
  public void show()
     {
      int i = 0;

     // The parent's clearing_listbox flag is true only while the list is emptied.
     outerparent.clearing_listbox = true;
     outerparent.CritList.removeAll();
     outerparent.clearing_listbox = false;

     for (i = 0; i < num_lines; i++)
     	{outerparent.CritList.add(criteria[i].substring(0, 149));}

      outerparent.repaint();

     }// end of show

  /**
   * Returns the whole 1250-character record, or "" when the list is empty or ptr is -1.
   */
  public String get_line(int ptr)
     {
      if (num_lines <= 0 || ptr == -1)
         {
          return("");
         }

      return(criteria[ptr]);
     }

  /**
   * Cuts the TOTAL section containing iptr: walks up to its TOTAL line, clears cpBuffer, then
   * deletes the TOTAL line and every following line until the next TOTAL line or the end. A TOTAL
   * line must exist at or above iptr. Each deletion goes through del_crit, so undo rows are
   * recorded and removed lines collect in cpBuffer.
   */
  public void cut_total(int iptr)
     {
      int i = iptr;

      while (!criteria[i].substring(0, 5).equals("TOTAL"))
        {
         i--;
        }
      outerparent.cpBuffer.reset();
      del_crit(i,false);

      // After each deletion the next line moves into index i, so i stays fixed; del_crit may
      // remove a whole master run in one call.
      while (!criteria[i].substring(0, 5).equals("TOTAL"))
        {
         del_crit(i,false);
         if (i >= num_lines)
            {
             break;
            }
        }
     }

  /**
   * Copies the TOTAL section containing iptr into a cleared cpBuffer, from its TOTAL line up to,
   * not including, the next TOTAL line or the end.
   */
  public void copy_total(int iptr)
     {
      int i = iptr;

      while (!criteria[i].substring(0, 5).equals("TOTAL"))
        {
         i--;
        }
      outerparent.cpBuffer.reset();
      do
        {
         outerparent.cpBuffer.addline(criteria[i++]);
        } while (!(i >= num_lines || criteria[i].substring(0, 5).equals("TOTAL") || i >= num_lines));

     }

  public void renum_totals()
     {
      int i = 0,
          t_count = 0,
          ptr = 0;
      String s1 = "";

      i = 0;
      t_count = 0;
     for (i = 0; i < num_lines; i++)
        {
         if (criteria[i].substring(0, 5).equals("TOTAL"))
            {
             t_count++;
             ptr = criteria[i].indexOf("-");
             s1 = criteria[i].substring(ptr, 149).trim();
             String sp = criteria[i].substring(149);
             criteria[i] = pad_string(("TOTAL " + t_count + " " + s1), 149);
             criteria[i] += sp;
            }
        }

     }// end of renum total

  /**
   * Deletes the line at ptr, or a whole master run, appending removed lines to cpBuffer without
   * clearing it, then redraws. breakit adds the 5000 offset that stops remove_line from recording
   * undo.
   */
  public void del_crit(int ptr, boolean breakit)
     {
      int i;
      String s1;
      i = 0;

      // The last line is removed alone whatever its type.
      if (ptr == num_lines - 1) //if removing records this is the last one
        {
         if (!breakit)
           {
            outerparent.addUndoRow(VR.DELETE_UNDO, ptr, criteria[ptr]);
           }
         outerparent.cpBuffer.addline(criteria[ptr]);
         num_lines--;
        }
      else // not the last line
        {
         int ptrtmp = 0;
         if (breakit)
           {
            ptrtmp = ptr + 5000;
           }
         else
            {
             ptrtmp = ptr;
            }
         if (ptr<0)
            {
             return;
            }  // ERRONEOUS LINE NUMBER

         s1 = criteria[ptr].substring(213, 215);
         // Lines of other check types are removed alone.
         if (!s1.equals("07") && !s1.equals("08") && !s1.equals("14") && !s1.equals("23"))
            {
             remove_line(ptrtmp, true);
            }
         else if (criteria[ptr].substring(357, 358).equals("*"))
            {
             // Starting at a master, removes it and each following line with the same check type
             // and field, stopping before the next master; e.g. master M, a, b of type 07 and
             // field F followed by x of another type removes M, a and b. These calls pass ptr
             // without the offset, so undo rows are recorded even when breakit is true.
             String s2 = criteria[ptr].substring(179, 209).trim();
             // remove the master line and the lines that belong to it
             do
               {
                if (!criteria[ptr].substring(213, 215).equals(s1)
                    || !criteria[ptr].substring(179, 209).trim().equals(s2) || ptr >= num_lines)
                  {
                   break;
                  }
                remove_line(ptr, true);
               } while (!criteria[ptr].substring(357, 358).equals("*"));
            }
         else
            {
           //Now look for the master line above this field
               i = ptr - 1;
               // A member line is removed alone, but the nearest master above is copied into
               // cpBuffer first so the buffer holds the master with it; the master itself stays. A
               // master must exist above ptr.
               while (!criteria[i].substring(357, 358).equals("*"))
                  {
                   i--;
                  }
               outerparent.cpBuffer.addline(criteria[i]);
               remove_line(ptr, true);
            }
        }

       //bringthenew ones back in
      show();
     }// end of del_crit

  /**
   * Appends to cpBuffer, without clearing it, the line at ptr or the lines grouped with it; the
   * last line is copied alone.
   */
  public void copy_crit(int ptr)
     {      
      String s1 = "";
      String s2 = "";

      if (ptr == num_lines - 1)
        {
         outerparent.cpBuffer.addline(criteria[ptr]);
        }
      else
         {
          // check type to lookup is found at position 213.
          s1 = criteria[ptr].substring(213, 215);
          if (s1.equals("07") || s1.equals("08") || s1.equals("14") || s1.equals("23"))
            {
             if (criteria[ptr].substring(357, 358).equals("*"))
               {
                // From a master, copies every following line with the same check type and field;
                // unlike del_crit this run does not stop at a later master.
                s2 = criteria[ptr].substring(179, 209).trim();
                // copy while fields in group
                while (ptr < num_lines && criteria[ptr].substring(213, 215).equals(s1)
                       && criteria[ptr].substring(179, 209).trim().equals(s2))
                     {
                      outerparent.cpBuffer.addline(criteria[ptr++]);
                     }
               }
              else // not a master field so copy predecessor
                 {
                  // For a member line, the nearest master above is copied before it, matching what
                  // del_crit puts in cpBuffer.
                  int i = ptr - 1;
                  while (!criteria[i].substring(357, 358).equals("*"))
                     {
                      i--;
                     }
                  outerparent.cpBuffer.addline(criteria[i]);
                  outerparent.cpBuffer.addline(criteria[ptr]);
                 }
            }
           else
              {
               outerparent.cpBuffer.addline(criteria[ptr]);
              }
         }
	}// end of copy crit

   /**
    * Removes the line at ptr, shifting later lines up; an index of 5000 or more means ptr - 5000
    * with no undo row. When toclip is true the line is also added to cpBuffer.
    */
   public void remove_line(int ptr, boolean toclip)
      {
        /*  This method will only remove one entry from list  */
       int i =0;
       int breakpoint = 0;
       boolean undo = true;

       if (ptr>=5000)
           {
           	breakpoint = ptr-5000;
            undo = false;
           }
        else
        	{
        		breakpoint = ptr;
        	}

       if (undo)
        {
         outerparent.addUndoRow(VR.DELETE_UNDO, breakpoint,criteria[breakpoint]);
        }

       if (toclip)
        {
         outerparent.cpBuffer.addline(criteria[breakpoint]);
        }

       // The last slot is not cleared, so criteria[num_lines] keeps a copy of the old last line
       // afterwards.
       for (i = breakpoint;i<num_lines-1;i++)
        {
         criteria[i]=criteria[i+1];
	    }
       num_lines--;

   	} // End of remove_line

  /**
   * Appends spaces until s is max characters long, then cuts it to max, so the result is exactly
   * max long; e.g. "ab" with max 5 gives "ab   " and "abcdef" gives "abcde". s must not be null.
   */
  public String pad_string(String s, int max)
     {
      int i;

      for (i = 0; i <= max; i++)
         {
      	  if (s.length() < max)
               {
                s += " ";
               }
           else
               {break;}
         }

      return(s.substring(0, max));

     }// end of pad string

  public boolean in_total(int ptr)
     {
      int i=0; // to compare to the comparison field (NUMBER)
      	  
      if (ptr == 0)
        {
         return(false); // if first line in file
        }

      for (i = ptr - 1; i >= 0; i--)
         {
          if ((criteria[i].substring(0, 5).equals("TOTAL")))
            {
             return(true);
            }
         }

      return(false);
     }

  /**
   * Counts the lines of the TOTAL section holding a_crit_line_num, counting a master and its
   * following same-type, same-field non-master lines as one and skipping lines that start with "
   * include". A count above 1 is returned; otherwise the result is 1 for a master line, and for
   * other lines a raw count of all non-include lines if it is above 2, else 1. Example: TOTAL, M,
   * m1, m2 asked for m1 gives 1 logically, then a raw 3, so 3.
   */
  public int num_total_lines(int a_crit_line_num) { 
   int i = a_crit_line_num;
   int t_linecount = 0;
   String s1 = "",
          s2 = "";

   // A TOTAL line must exist at or above the given line.
   while (!criteria[i].substring(0, 5).equals("TOTAL")) {
      i--;
   }
   i++;

   while(!(i >= num_lines || criteria[i].substring(0,5).equals("TOTAL"))) {
        s1 = criteria[i].substring(213,215);
        s2 = criteria[i].substring(179,209).trim();
        if (criteria[i].substring(357,358).equals("*")) {
           /* Now find all similar fields */
           i++;
           while (criteria[i].substring(213,215).equals(s1) &&
                  criteria[i].substring(179,209).trim().equals(s2) &&
                  !criteria[i].substring(357,358).equals("*")) {
                     i++;
                     if (i>=num_lines) {break;}
                  }
            // Steps back to the last line of the run so the single count and ++i below treat the
            // run as one.
            --i;
         }
    if (criteria[i].substring(0,11).equals("    include")) {
     //sub total line
    }
    else {t_linecount++;}
   ++i;
   }

   if (t_linecount > 1) {return(t_linecount);}

   if (criteria[a_crit_line_num].substring(357,358).equals("*"))  { return(1);}

   // Second pass counts every non-include line on its own.
   i = a_crit_line_num;
   t_linecount = 0;
   while (!criteria[i].substring(0, 5).equals("TOTAL")) { i--; }
   i++;
   while(!(i >= num_lines || criteria[i].substring(0,5).equals("TOTAL"))) {
    if (criteria[i].substring(0,11).equals("    include")) { }
    else {t_linecount++;}
    ++i;
   }
   if (t_linecount > 2) {return(t_linecount);} else {return(1);}
} // end mum_total_lines


  /**
   * Rewrites the display text so each block of criteria after a header, or at the start, reads as
   * one sentence: the first line of a block opens with "Select all" or "    Total all", and later
   * lines that begin with "Select" or "    Total" become "    and" lines. Redraws only when some
   * line changed.
   */
  public void make_sentences_correct()
  {
   int i, adsquares = 0;

   if(num_lines==0)
      {return;}

   i = 0;
   for (i = 0; i < num_lines; i++)  // Loop through criteria lines
      {
       if(i ==0) //First criteria line
         {
          if (!criteria[0].substring(0, 5).equals("MANDA") && !criteria[0].substring(0, 5).equals("GROUP") && !criteria[0].substring(0, 5).equals("TOTAL")) {
              adsquares += convert_sentence(0,true);
              }
          continue;
         }

       if(!criteria[i].substring(0, 5).equals("MANDA") && !criteria[i].substring(0, 5).equals("GROUP") &&
          !criteria[i].substring(0, 5).equals("TOTAL")) {
              if (!(criteria[i-1].substring(0,5).equals("MANDA") || criteria[i-1].substring(0,5).equals("GROUP") || criteria[i-1].substring(0,5).equals("TOTAL"))) {
                  // previous line is a criteria line, handled below
              }
              else{
                   adsquares += convert_sentence(i,true);
                  }
           }
         // Any line after a non-header line, including a header, is offered as a continuation;
         // convert_sentence leaves it unless it starts with "Select" or "    Total".
         if(i>0 && !criteria[i-1].substring(0, 5).equals("MANDA") &&
            !criteria[i-1].substring(0, 5).equals("GROUP")&&
            !criteria[i-1].substring(0, 5).equals("TOTAL")) {
            adsquares += convert_sentence(i,false);
         }
      }
     if(adsquares > 0) {show();}

  } // end of make_sentence_correct


  /**
   * Rewrites the first 149 characters of a line, keeping columns 149 on, and returns 1, or returns
   * 0 without change. The new text is a prefix plus the line's text from the first "where" on;
   * without "where" only the prefix remains.
   */
  private int convert_sentence(int criteria_line, boolean autodotsquare)
  {
    String t,tmptable, temp;
    int ires1;

    // As a continuation only lines starting "Select" or "    Total" are rewritten, e.g. "    Total
    // all Gifts where amount > 5" becomes "    and where amount > 5".
    if (!autodotsquare) {
      if (criteria[criteria_line].substring(0,6).equals("Select") ||
          criteria[criteria_line].substring(0,9).equals("    Total"))
      {
         //allowed
      }
      else
      {return 0;}  // was not of this type nor was it in a group
    }

    else  //autodot/group
    {
      if (criteria[criteria_line].substring(0,6).equals("Select") ||
          (criteria[criteria_line].substring(0,9).equals("    Total") && criteria_line!=0))   //allow for first criteria line group to be 'Select all' as this is common for all care types in .crt
      {return 0;} //already a sentence
    }

    tmptable = criteria[criteria_line].substring(149,179).trim();
    if(autodotsquare)
     {
       // A 'T' flag at column 357 leaves out the table name, so the prefix becomes "Select all"
       // with two spaces.
       if (criteria[criteria_line].substring(357,358).equals("T")) {
           tmptable = "";
       }
      boolean isTotal = false;
      if(criteria_line > 0)  {
        // A line right after a TOTAL header opens with "    Total all" instead; e.g. table "gifts"
        // after a GROUP header gives "Select all Gifts where ...".
        if(criteria[criteria_line - 1].substring(0, 5).equals("TOTAL")) {
          isTotal = true;
        }
      }

      if (!isTotal) {
        temp = "Select all " + this.verbose_filename(tmptable) + " ";
      } else {
        temp = "    Total all " + this.verbose_filename(tmptable) + " ";
      }

      t = criteria[criteria_line].substring(0,149);
      ires1 = t.indexOf("where");
      if(ires1>-1)
        {
          temp = temp + t.substring(ires1);
        }
      temp=pad_string(temp,149);
      temp=temp+criteria[criteria_line].substring(149);
      criteria[criteria_line] = temp;
    }
    else
    {
      temp = "    and ";
      t = criteria[criteria_line].substring(0,149);
      ires1 = t.indexOf("where");
      if(ires1>-1)
        {
         temp = temp + t.substring(ires1);
        }
      temp=pad_string(temp,149);
      temp=temp+criteria[criteria_line].substring(149);
      criteria[criteria_line] = temp;
    }

  return 1;
  }

  /**
   * Turns a table name from columns 149-179 into display text: a few names map to fixed labels or
   * to the parent's CustomTableNames, and any other name gets its first letter capitalised, e.g.
   * "pledge" becomes "Pledge"; "" stays "".
   */
  private String verbose_filename(String cvtme)
  {
   if(cvtme.equals(""))
    return "";
   if(cvtme.equals("address"))
     {
       return "Addresses";
     }
   else if(cvtme.equals("gifts"))
     {
      return "Gifts";
     }
   else if(cvtme.equals("donor"))
     {
      return "Tracking";
     }
   else if(cvtme.equals("custombio"))
     {
      return outerparent.CustomTableNames[0];
     }
   else if(cvtme.equals("customprospect"))
     {
      return outerparent.CustomTableNames[1];
     }
   else
     {
      String tmp1 = cvtme.substring(0,1);
      String tmp2 = cvtme.substring(1);
      cvtme = tmp1.toUpperCase()+tmp2;
      return cvtme;
     }
  }

} //end of class
