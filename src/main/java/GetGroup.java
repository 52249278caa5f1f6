/*
 * Loads the report groups for the category index given by set_category, which must be called
 * before myshow, by reading lines from a server URL built from basepos, the user id and a group
 * code. Each line fills two parallel lists: descriptions go into the visible choice and codes into
 * selcodes at the same index. OK with a selection passes the matching code to saveas and
 * save_screen, stores it in the parent's group field and moves to select_report_name; Cancel or an
 * empty list calls cancelled_report_group. Key handling mirrors GetCategory: TAB moves focus and
 * ENTER acts as a click on a button.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.List;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class GetGroup extends BPanel {

private static final long serialVersionUID = 7133325510269115192L;

VR     outerparent;
String basepos;
int    category_lu;
/**
 * Never shown; holds the group code for each choice entry at the same index.
 */
List   selcodes = new List(6,false);
Button OK = new Button("OK"),
       Cancel = new Button("Cancel");
CustomChoice  rpt_category;


GetGroup(VR parent,String ibasepos)
{
   outerparent = parent;
   basepos = ibasepos;
   setLayout(null);
}

public void set_category(int select)
{
  category_lu = select;
}

public boolean handleEvent(Event e){
  if (e.id == Event.KEY_PRESS)
  {
    if( e.key == Event.TAB )
    {
      if( e.target == OK )
        Cancel.requestFocus();
      else
        rpt_category.requestFocus();
      return(true);
    }
    else if( e.key == Event.ENTER )
    {
      if( e.target instanceof Button )
      {
        if( e.target == Cancel )
			action(e,"Cancel");
        else
			action(e, "OK");
      }
      else
      {
        e.target = OK;
        action(e,"OK");
      }
    }
  }
  return super.handleEvent(e);
}

public void myshow()
{
  rpt_category = new CustomChoice();
  // Clearing selcodes while making a new choice keeps the two lists parallel from index 0.
  selcodes.removeAll();
  rpt_category.setVisible(false);
  get_report_groups();
  // With no groups loaded nothing is selected, so action later sees index -1.
  if( rpt_category.getItemCount() > 0 )
    rpt_category.select(0);
  addPosition(rpt_category,140,47,200,20);
  addPosition(OK,420,11,85,21);
  addPosition(Cancel,420,37,85,21);
  rpt_category.setVisible(true);
  rpt_category.requestFocus();
}

private void get_report_groups()
{
 BufferedReader reply;
 String         line,
                urlstr,
                group,
                descript;
 URL            nextURL;
 URLConnection  nextcon;

  group = "";
  // Index 0 to 7 follows GetCategory's list order and 8 is the event case; any other value leaves
  // the code empty.
  switch (category_lu)
    {
    case 0: group = "BIOEDIT";
            break;
    case 1: group = "COMEDIT";
            break;
    case 2: group = "DAIEDIT";
            break;
    case 3: group = "FINEDIT";
            break;
    case 4: group = "MAIEDIT";
            break;
    case 5: group = "MEMEDIT";
            break;
    case 6: group = "PLEEDIT";
            break;
    case 7: group = "TRAEDIT";
            break;
    case 8: group = "EVEEDIT";
            break;
    }
  urlstr = basepos + "../../scripts/mill/millmoon.dll?ReportGroups?User=" + outerparent.user_id
            + "&World=" + group + "&Win=1";
  try {
  	  nextURL = new URL(urlstr);
      } catch (MalformedURLException e) {
      outerparent.show_message("URL Error: " + e);
      return;
      }
  try {
  	  nextcon = nextURL.openConnection();
      } catch (IOException e) {
      outerparent.show_message("Connection Error: " + e);
      return;
      }
  // Caching is off so each showing fetches the current group list.
  nextcon.setUseCaches(false);
   try {
      reply = new BufferedReader (new InputStreamReader(nextcon.getInputStream()));
      } catch (IOException e) {
      outerparent.show_message("Open Error 7: " + e);
      return;
      }

   // A connection, open or read failure shows a message and returns, keeping entries already
   // added.
   do
    {
     try {
        line = reply.readLine();
        } catch (IOException e) {
        outerparent.show_message("Read Error 7: " + e);
        return;
        }
     if( line != null )
     {
         // Lines are fixed-width: characters 0 to 5 hold the group code and 7 to 36 the
         // description, both trimmed; a line starting with "Error:" is shown and ends the read.
         if (line.substring(0,6).equals("Error:"))
        {
            outerparent.show_message(line);
            return;
         }
        group = line.substring(0,6).trim(); 
        descript = line.substring(7,37).trim();
		// A blank code becomes the "All Groups" entry, stored as a single space so selcodes still
		// has an item at that index.
		if( group.equals("") )
	   		{
			rpt_category.add("All Groups");
			selcodes.add(" ");
	   		}
		else
	   		{
	   		rpt_category.add(descript);
	   		selcodes.add(group);
	   		}
     }
    } while ( line != null );

}

public void paint(Graphics g)
{
  if(!outerparent.m_fAllLoaded)
	return;

  // Event mode skips the category panel, so the group prompt shows the first step image instead of
  // the second.
  if( outerparent.doing_event )
	   g.drawImage(outerparent.step1,40,40,this);
  else   
	   g.drawImage(outerparent.step2,40,40,this);
  g.drawLine(0,0,504,0);
  g.drawLine(0,2,504,2);
  g.drawLine(0,113,504,113);
  g.drawLine(0,115,504,115);
  g.drawString("Select the report group:",140,40);
}

public boolean action(Event evt, Object arg)
   {  
      
      if( evt.target instanceof Button )
      {
          
      String label = (String)arg;
      remove(OK);
      remove(Cancel); 
      // Read the selection before the list is removed. It indexes selcodes through their parallel
      // order. With no group to pick, OK goes back as Cancel does.
      int select = rpt_category.getSelectedIndex();     
      remove(rpt_category);
      if( label.equals("OK") && select != -1 )
      {
          outerparent.saveas.set_group(selcodes.getItem(select));
          outerparent.save_screen.set_group(selcodes.getItem(select));          
          outerparent.group = selcodes.getItem(select);
          outerparent.select_report_name();
      }
      else
    	  outerparent.cancelled_report_group();

       }
      return(true);
   }

}
