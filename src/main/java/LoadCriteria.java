/*
 * Lets the user pick a saved criteria set or a saved total by name and insert its lines into the
 * report held by outerparent.jsi. myshow must run each time the panel is shown. It clears both
 * lists, refills them from the server through getCriteriaNames, and places the controls; the radio
 * buttons appear only when doing_event is false. Selecting a list row or pressing Add copies a
 * name into critname. OK checks that this name exactly matches an entry in the active list, calls
 * restore_criteria or restore_total to download and insert the lines, then removes the controls
 * and calls load_crit_cancelled, which is also how Cancel closes the panel. handleEvent sets a
 * custom Tab order and maps Enter onto button actions.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.List;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class LoadCriteria extends BPanel
{
   private static final long serialVersionUID = -8206050620731703987L;
   VR outerparent;
   /**
    * Prefix placed before every relative server URL that this class builds.
    */
   String basepos;
   Button OK = new Button("OK");
   Button Cancel = new Button("Cancel");
   Button Add = new Button("Add >>");
   CheckboxGroup CritType = new CheckboxGroup();
   Checkbox Chk_Group = new Checkbox("Add saved criteria", CritType, true);
   Checkbox Chk_Total = new Checkbox("Add saved total", CritType, false);
   /**
    * The criteria and totals lists use the same rectangle. Only one of them is placed at a time,
    * chosen by the radio buttons.
    */
   CustomList criteria = new CustomList(6, false);
   CustomList totals = new CustomList(6, false);
   /**
    * Holds the name that OK acts on. The user can type it, but OK accepts it only if it matches a
    * row of the active list.
    */
   TextField critname = new TextField("", 50);

   LoadCriteria(VR irt_parent, String bp)
   {
      outerparent = irt_parent;
      basepos = bp;
      setLayout(null);
   }

    @Override public boolean handleEvent(Event evt)
    {
      // Tab moves focus from a list to Add, to critname, then to the radio buttons, then to OK or
      // Cancel, and from Cancel back to the active list. Tab is consumed, so default focus
      // handling never runs.
      if(evt.id == Event.KEY_PRESS)
      {
         if(evt.key == Event.TAB)
         {
            if((evt.target == criteria) || (evt.target == totals))
            {
               Add.requestFocus();
               return(true);
            }
            if(evt.target == Add)
               critname.requestFocus();
            else if(evt.target == critname)
            {
               // The radio buttons are not placed when doing_event is true, so focus goes straight
               // to OK, or to Cancel when OK is disabled.
               if(outerparent.doing_event == true)
               {
                  if(OK.isEnabled())
                     OK.requestFocus();
                  else
                     Cancel.requestFocus();
               }
               else
                  Chk_Group.requestFocus();
            }
            else if(evt.target == Chk_Group)
               Chk_Total.requestFocus();
            else if(evt.target == Chk_Total)
            {
               if(OK.isEnabled())
                  OK.requestFocus();
               else
                  Cancel.requestFocus();
            }
            else if(evt.target == OK)
               Cancel.requestFocus();
            else if(evt.target == Cancel)
            {
               // If OK is disabled, the active list is empty and disabled, so focus goes to the
               // radio button instead of the list.
               if(OK.isEnabled())
               {
                  if(Chk_Group.getState() == true)
                     criteria.requestFocus();
                  else
                     totals.requestFocus();
               }
               else
                  Chk_Group.requestFocus();
            }
            return(true);
         }
         // Enter on Cancel or Add runs that button. Enter on any other button, the text field or a
         // checkbox runs OK, and Enter on a list runs Add. The target is rewritten so that
         // action's Button branch recognises the event.
         if(evt.key == Event.ENTER)
         {
            if(evt.target instanceof Button)
            {
               if(evt.target == Cancel)
                  action(evt, "Cancel");
               else if(evt.target == Add)
                  action(evt, "Add >>");
               else
               {
                  evt.target = OK;
                  action(evt, "OK");
               }
            }
            else if(evt.target instanceof List)
            {
               evt.target = Add;
               action(evt, "Add >>");
            }
            else
            {
               evt.target = OK;
               action(evt, "OK");
            }
         }
      }
      return(super.handleEvent(evt));
    }

   /**
    * Re-reads the names from the server every time, so lists from an earlier showing are discarded
    * first.
    */
   public void myshow()
   {
      criteria.removeAll();
      totals.removeAll();
      criteria.setBackground(Color.white);
      getCriteriaNames();
      critname.setText("");
      addPosition(critname, 305, 130, 200, 21);
      addPosition(Add, 218, 130, 69, 21);
      addPosition(OK, 420, 11, 85, 21);
      addPosition(Cancel, 420, 37, 85, 21);
      // The checkbox group is not reset here, so if the totals radio was left selected last time,
      // the totals list is shown again. The early return skips the criteria layout below.
      if(outerparent.doing_event == false)
      {
         addPosition(Chk_Group, 185, 40, 120, 21);
         addPosition(Chk_Total, 185, 65, 120, 21);
         if(Chk_Total.getState() == true)
         {
            addPosition(totals, 0, 130, 200, 122);
            if(totals.getItemCount() > 0)
            {
               totals.setEnabled(true);
               totals.select(0);
               totals.requestFocus();
               Add.setEnabled(true);
               OK.setEnabled(true);
               critname.setEnabled(true);
            }
            else
            {
               totals.setEnabled(false);
               Add.setEnabled(false);
               OK.setEnabled(false);
               critname.setEnabled(false);
               Chk_Group.requestFocus();
            }
            return;
         }
      }
      addPosition(criteria, 0, 130, 200, 122);
      // With an empty list, Add, OK and the name field are disabled, so OK cannot be pressed with
      // nothing to load.
      if(criteria.getItemCount() > 0)
      {
         criteria.setEnabled(true);
         criteria.select(0);
         criteria.requestFocus();
         Add.setEnabled(true);
         OK.setEnabled(true);
         critname.setEnabled(true);
      }
      else
      {
         criteria.setEnabled(false);
         Add.setEnabled(false);
         OK.setEnabled(false);
         critname.setEnabled(false);
         if(outerparent.doing_event == false)
            Chk_Group.requestFocus();
         else
            Cancel.requestFocus();
      }
   }

   @Override public void paint(Graphics g)
   {
      if(!outerparent.m_fAllLoaded)
         return;
      g.drawImage(outerparent.step1, 40, 40, this);
      g.drawLine(0, 0, 504, 0);
      g.drawLine(0, 2, 504, 2);
      g.drawLine(0, 113, 504, 113);
      g.drawLine(0, 115, 504, 115);
      g.drawString("Select the saved criteria to be added.", 0, 20);
   }

   private void remove_components()
   {
      // The radio buttons were only placed when doing_event is false, so they are only removed in
      // that case.
      if(outerparent.doing_event == false)
      {
         remove(Chk_Group);
         remove(Chk_Total);
      }
      remove(criteria);
      remove(Add);
      remove(critname);
   }

   @Override public boolean action(Event evt, Object arg)
   {
      int last, i, item_num;
      String slast, buf;

      // Selecting a row copies its text into critname. A return of -1 means no row is selected,
      // and the event is ignored.
      if(evt.target == criteria)
      {
         last = criteria.getSelectedIndex();
         if(last == -1)
            return(true);
         slast = criteria.getItem(last);
         critname.setText(slast);
      }
      else if(evt.target == totals)
      {
         last = totals.getSelectedIndex();
         if(last == -1)
            return(true);
         slast = totals.getItem(last);
         critname.setText(slast);
      }
      else if(evt.target instanceof Button)
      {
         String label = (String)arg;

         if(label.equals("Add >>"))
         {
            // Add reads from whichever list the radio buttons make active.
            if(Chk_Group.getState() == true)
               last = criteria.getSelectedIndex();
            else
               last = totals.getSelectedIndex();
            if(last == -1)
               return(true);
            if(Chk_Group.getState() == true)
            {
               slast = criteria.getItem(last);
               critname.setText(slast);
            }
            else
            {
               slast = totals.getItem(last);
               critname.setText(slast);
            }
         }
         else if(label.equals("OK"))
         {
            if(critname.getText().trim().equals(""))
            {
               outerparent.show_message("A criteria name must be selected.");
               critname.requestFocus();
               return(true);
            }
            // Used as a found flag. The trimmed name must equal a list entry exactly; entries were
            // already trimmed when getCriteriaNames added them.
            item_num = 0;
            buf = critname.getText().trim();
            if(Chk_Group.getState() == true)
            {
               for(i = 0; i<criteria.getItemCount(); ++i)
               {
                  if(buf.equals(criteria.getItem(i)))
                  {
                     item_num = 1;
                     break;
                  }
               }
            }
            else
            {
               for(i = 0; i<totals.getItemCount(); ++i)
               {
                  if(buf.equals(totals.getItem(i)))
                  {
                     item_num = 1;
                     break;
                  }
               }
            }
            if(item_num == 0)
            {
               outerparent.do_dialog("Load Criteria", "The entered criteria name is not recognized.");
               critname.requestFocus();
               return(true);
            }
            // The panel is disabled during the network load, which blocks until it finishes, so no
            // further input is taken. It is enabled again afterwards whether or not the load
            // succeeded.
            setEnabled(false);
            if(Chk_Total.getState() == true)
            {
               restore_total();
               remove_components();
               setEnabled(true);
               outerparent.load_crit_cancelled();
            }
            else
            {
               restore_criteria();
               remove_components();
               setEnabled(true);
               outerparent.load_crit_cancelled();
            }
         }
         else
         {
            // Any other button label is treated as Cancel: the controls are removed without
            // loading anything.
            remove_components();
            outerparent.load_crit_cancelled();
         }
      }
      else if(evt.target == Chk_Total)
      {
         // Switching the radio button swaps which list fills the shared rectangle and clears the
         // name, so a name from the other list cannot be carried over.
         remove(criteria);
         critname.setText("");
         addPosition(totals, 0, 130, 200, 122);
         if(totals.getItemCount() > 0)
         {
            totals.setEnabled(true);
            totals.select(0);
            Add.setEnabled(true);
            OK.setEnabled(true);
            critname.setEnabled(true);
         }
         else
         {
            totals.setEnabled(false);
            critname.setEnabled(false);
            Add.setEnabled(false);
            OK.setEnabled(false);
         }
      }
      else if(evt.target == Chk_Group)
      {
         remove(totals);
         critname.setText("");
         addPosition(criteria, 0, 130, 200, 122);
         if(criteria.getItemCount() > 0)
         {
            criteria.setEnabled(true);
            criteria.select(0);
            Add.setEnabled(true);
            OK.setEnabled(true);
            critname.setEnabled(true);
         }
         else
         {
            criteria.setEnabled(false);
            critname.setEnabled(false);
            Add.setEnabled(false);
            OK.setEnabled(false);
         }
      }
      return(true);
   }

   private void restore_criteria()
   {
      int i;
      String urlstr;
      URL url;
      URLConnection conn;
      BufferedReader input;
      String s, last_type, last_name, s2;

      // The insert position is the selected row of CritList. If no row is selected, or the
      // selected row belongs to a total, before_first_total() is used instead, so criteria lines
      // are never inserted among the totals.
      if(outerparent.CritList.getSelectedIndex() != -1)
      {
         i = outerparent.CritList.getSelectedIndex();
         if(outerparent.jsi.in_total(i))
            i = outerparent.before_first_total();
      }
      else
         i = outerparent.before_first_total();

      // Move the insert position past the group the selected line belongs to
      if(i < outerparent.CritList.getItemCount())
      {
         s = outerparent.jsi.get_line(i);
         // Lines are fixed-width records: a type code in columns 213-214, a name in columns
         // 149-178 and a marker at column 357. For types 07, 08 and 14 without '*', i moves past
         // the following rows with the same type and name. For example, if rows 4 to 6 share type
         // "07" and a name and i=4, i ends at 7.
         last_type = s.substring(213, 215);
         last_name = s.substring(149, 179).trim();
         if(last_type.equals("07") || last_type.equals("08") || last_type.equals("14"))
         {
            if(!s.substring(357, 358).equals("*"))
            {
               while(s.substring(213, 215).equals(last_type))
               {
                  if(!s.substring(149, 179).trim().equals(last_name))
                     break;
                  ++i;
                  if(i == outerparent.CritList.getItemCount())
                     break;
                  s = outerparent.jsi.get_line(i);
               }
            }
         }
      }

      outerparent.show_message("Restoring Saved Criteria.");
      // RptType is E in event mode and P otherwise. The name is passed through go_tilde before it
      // goes into the query string.
      if(outerparent.doing_event == false)
         urlstr = basepos+"../../scripts/mill/vrisapi.dll?GetCriteriaLines?CritName="+outerparent.go_tilde(critname.getText().trim())+"&RptType=P&Type=G";
      else
         urlstr = basepos+"../../scripts/mill/vrisapi.dll?GetCriteriaLines?CritName="+outerparent.go_tilde(critname.getText().trim())+"&RptType=E&Type=G";
      try
      {
         url = new URL(urlstr);
      }
      catch(MalformedURLException e)
      {
         outerparent.show_message("URL Error: "+e);
         return;
      }

      try
      {
         conn = url.openConnection();
      }
      catch(IOException e)
      {
         outerparent.show_message("Connection Error: "+e);
         return;
      }
      // Caching is turned off so that each load reads the current saved lines from the server.
      conn.setUseCaches(false);

      try
      {
         input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      }
      catch(IOException e)
      {
         outerparent.show_message("Open Error 11: "+e);
         return;
      }

      // Reading stops at the end of the stream or at the first blank line. A line starting
      // "Error:" is shown and ends the method; lines already inserted stay, and smash_lists and
      // show are not called.
      for(;;)
      {
         try
         {
           s2 = input.readLine();
         }
         catch(IOException e)
         {
            outerparent.show_message("Read Error 9: "+e);
            return;
         }
         if((s2 == null) || s2.trim().equals(""))
            break;
         if(s2.substring(0, 6).equals("Error:"))
         {
            outerparent.show_message(s2);
            return;
         }
         // Each line is padded to 476 characters and inserted at i. Incrementing i after each
         // insert keeps the downloaded lines in their original order.
         outerparent.jsi.add_line(VR.pad_string(s2, 476), i++);
      }

      outerparent.jsi.smash_lists();
      outerparent.jsi.show();
      outerparent.show_message("The saved criteria has been imported.");
   }

   private void restore_total()
   {
      String urlstr;
      URL url;
      URLConnection conn;
      BufferedReader input;
      String s2;

      // The limit is checked once, before the download, using the existing count of totals.
      if(outerparent.count_totals() >= 15)
      {
         outerparent.show_message("A maximum of 15 totals is allowed");
         return;
      }
      outerparent.show_message("Restoring Saved Total.");
      // Unlike restore_criteria, this always sends RptType=P.
      urlstr = basepos + "../../scripts/mill/vrisapi.dll?GetCriteriaLines?CritName=" + outerparent.go_tilde(critname.getText().trim()) + "&RptType=P&Type=T";
      try
      {
         url = new URL(urlstr);
      }
      catch(MalformedURLException e)
      {
         outerparent.show_message("URL Error: " + e);
         return;
      }
      try
      {
         conn = url.openConnection();
      }
      catch(IOException e)
      {
         outerparent.show_message("Connection Error: " + e);
         return;
      }
      conn.setUseCaches(false);
      try
      {
         input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      }
      catch(IOException e)
      {
         outerparent.show_message("Open Error 12: " + e);
         return;
      }
      for(;;)
      {
         try
         {
            s2 = input.readLine();
         }
         catch(IOException e)
         {
            outerparent.show_message("Read Error 10: " + e);
            return;
         }
         if((s2 == null) || s2.trim().equals(""))
            break;
         if(s2.substring(0, 6).equals("Error:"))
         {
            outerparent.show_message(s2);
            return;
         }
         // Passes -1 as the position, where restore_criteria passes an index. renum_totals runs
         // once, after all lines are added.
         outerparent.jsi.add_line(VR.pad_string(s2, 476), -1);
      }

      outerparent.jsi.renum_totals();
      outerparent.jsi.show();
      outerparent.show_message("The saved total has been imported.");
   }

   private void getCriteriaNames()
   {
      String urlstr;
      URL url;
      URLConnection conn;
      BufferedReader input;
      String s2;

      outerparent.show_message("Reading Criteria Names.");
      // The names come from the event or non-event set, depending on doing_event, matching the
      // RptType used when loading.
      if(outerparent.doing_event == false)
         urlstr = basepos+"../../scripts/mill/vrisapi.dll?GetAllCriteriaNames?RptType=P";
      else
         urlstr = basepos+"../../scripts/mill/vrisapi.dll?GetAllCriteriaNames?RptType=E";
      try
      {
         url = new URL(urlstr);
      }
      catch(MalformedURLException e)
      {
         outerparent.show_message("URL Error: "+e);
         return;
      }

      try
      {
         conn = url.openConnection();
      }
      catch(IOException e)
      {
         outerparent.show_message("Connection Error: "+e);
         return;
      }
      conn.setUseCaches(false);

      try
      {
         input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      }
      catch(IOException e)
      {
         outerparent.show_message("Open Error 13: "+e);
         return;
      }

      for(;;)
      {
         try
         {
           s2 = input.readLine();
         }
         catch(IOException e)
         {
            outerparent.show_message("Read Error 11: "+e);
            return;
         }
         if((s2 == null) || s2.trim().equals(""))
            break;
         // Each response line holds a name in the first 50 characters, followed by the marker
         // column.
         if(s2.substring(0, 6).equals("Error:"))
         {
            outerparent.show_message(s2);
            return;
         }

         // Column 50 marks saved totals with 'T'
         if(s2.charAt(50) == 'T')
            totals.add(s2.substring(0, 50).trim());
         else
            criteria.add(s2.substring(0, 50).trim());
      }
      outerparent.show_message("The criteria names were read successfully");
   }
}
