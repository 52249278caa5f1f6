import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Panel that saves the selected criteria block through the isapi. whereat holds the save state
 * that paint shows: 0 in progress, 1 failed, 2 saved.
 */
class SaveCrit extends BPanel
{

	private static final long serialVersionUID = -1589022354195316039L;
	VR         outerparent;
	String     basepos;
	String     crit_name;
	String     crit_type;
	String     rpt_type;
	String     new_table;
	String     rpt_name;
	int        category;
	String     group;
	String     owner;

	Button     OK       = new Button("OK");
	int        whereat;

//---------------------------------------------------------------
SaveCrit(VR parent,
	     String parentCodeBase)
{
	outerparent = parent;
	basepos     = parentCodeBase;

	setLayout(null);				
}
//---------------------------------------------------------------
public void set_params(
	String n, 
	int type)
{
	crit_name = n;

	// SAVE_GROUP saves as a group ("G"); any other value saves as a total ("T").
	if (type == VR.SAVE_GROUP) crit_type = "G";
	else           crit_type = "T";
}
//---------------------------------------------------------------
public boolean do_save()
{
	String line;
//	Are all of the prompt numbers unique?
    if (outerparent.jsi.ArePromptsUnique() == false)
    {
    	return(false);
    }
	// Reset so paint does not show the result of an earlier save.
	whereat = 0;
//	Are we an event?
	rpt_type = "P";
	if (outerparent.doing_event)
	{
		rpt_type = "E";
	}
//	get rid of rows that are here already for the same name
	if (remove_existing_rows() == true)
	{
		int j = 0;
//		first, the guts of the criteria
		int which_ln = outerparent.CritList.getSelectedIndex();

		//	Group type criteria
		if (this.crit_type.equals("G") == true)
		{
			// Start at 1 to skip the selected GROUP line itself. The lines below it are saved
			// until the next TOTAL or GROUP. Every line read needs at least 5 characters, or
			// substring throws.
			j = 1;
			while (which_ln + j < outerparent.CritList.getItemCount()) {
				line = outerparent.jsi.get_line(which_ln + j);
				
				// If we reached the end of the selected group, break out 
				if (line.substring(0, 5).equals("TOTAL") == true ||
				    line.substring(0, 5).equals("GROUP")== true ) 
					break;
					
					// Save the criteria line through the isapi
				    if (!write_criteria_line(line, j))
				    {
				    	whereat = 1;
				    	break;
				    }
				    
				    j++;
				}
			}
			//	Total type criteria: write total and everything up to next total
			else {
				// A total block ends only at the next TOTAL, not at a GROUP line. LineNum is j+1,
				// so numbering starts at 1 here as in the group case.
				j = 0;  // do include the current line, if a total

				// Save all the selected total's lines through the isapi
				while ((which_ln + j < outerparent.CritList.getItemCount()))
				{
					line = outerparent.jsi.get_line(which_ln + j);
					
					// If we reached the beginning of the next total, break out
					// (unless this is the active total line)
					if (line.substring(0,5).equals("TOTAL") == true && j != 0)
					  break;
						
					if (!write_criteria_line(line,j+1))
					{
				    	whereat = 1;
				    	break;
				    }
					j++;
				}  // end while More lines to copy
			}
		}
		else
		{
			// If the old rows could not be removed, nothing is written.
			whereat = 1;
		}
	if (whereat == 1)
	{
		return(false);
	}
	whereat = 2;
	outerparent.show_message("The criteria was saved successfully");
	return(true);
}
//---------------------------------------------------------------
public void myshow()
{
	// OK stays disabled until paint reaches state 1 or 2.
	OK.setEnabled(false);
	addPosition(OK,     	420, 11,   85, 21);
}
//---------------------------------------------------------------
public void paint(Graphics g)
{
	// Nothing is drawn until the parent has finished loading.
	if (outerparent.m_fAllLoaded == false) return;

// This rectangle line near top of dialog
	g.drawLine(0,0,504,0);
	g.drawLine(0,2,504,2);
//	these two lines were to isolate the area of the dialog where
//	fields are entered
	g.drawLine(0,113,504,113);
	g.drawLine(0,115,504,115);

	g.drawString("Criteria Name:",0,20);
	g.drawString(crit_name,100,20);
	g.drawString("Criteria Type:",0,40);
	if (crit_type.equals("G") == true) g.drawString("Group",100,40);
	else                               g.drawString("Total",100,40);
	g.drawString("Report Type:",0,60);
	if (outerparent.doing_event == false) g.drawString("Profile",100,60);
	else                                  g.drawString("Event",100,60);

	if (whereat == 1)
	{
		g.drawString("An error occurred attempting to remove old saved criteria.",0,90);
		// OK is still disabled only on the first paint after the failure, so the dialog shows once.
		if (!OK.isEnabled())
			outerparent.do_dialog("Error","An error occurred attempting to remove old saved criteria.");

		OK.setEnabled(true);
		OK.requestFocus();
	}
	if (whereat == 2)
	{
		// Painting the success state is what sets m_bSaved here.
		outerparent.m_bSaved = true;

		g.drawString("The criteria was saved successfully.",0,90);

		OK.setEnabled(true);
		OK.requestFocus();
	}
}
//---------------------------------------------------------------
public boolean action(
	Event evt, 
	Object what)
{
	// Any button closes the panel and hands control back to the parent.
	if (evt.target instanceof Button)
	{
		remove(OK);
		outerparent.save_crit_done();
	}
	return(true);
}
//---------------------------------------------------------------
private boolean remove_existing_rows()
{
	String query_string;

	outerparent.show_message("Removing old criteria.");

	// Old rows are matched on name, criteria type and report type, the same keys that
	// write_criteria_line sends.
	query_string = "RemoveSavedCrit?" + 
				   "CritName=" + outerparent.go_tilde(crit_name) + "&" +
				   "Type=" + crit_type + "&" +
				   "RptType=" + rpt_type;

	return(outerparent.call_isapi(query_string));
}
//---------------------------------------------------------------
private boolean write_criteria_line(
	String line, int which)
{
	String query_string;

	outerparent.show_message("Writing line: " + which);
	// which is the 1-based LineNum of this row within the saved block.
	query_string = "SaveCrit?" + 
				   "UserName=" + outerparent.user_id + "&" +
				   "CritName=" + outerparent.go_tilde(crit_name) + "&" +
				   "Type=" + crit_type + "&" + 
				   "RptType=" + rpt_type + "&" +
				   "LineNum=" + which + "&" + 
				   "Criteria=" + outerparent.go_tilde(line);

	return(outerparent.call_isapi(query_string));
}
//---------------------------------------------------------------
public boolean my_call_isapi(String query_string)
{
	URL                url = null;
//	find the pathname to the insights isapi for http posts
	String urlstr = outerparent.parentCodeBase + "../../scripts/mill/vrisapi.dll?" + "SaveCrit";
	try 
	{ 
		url = new URL(urlstr); 
	}
	catch (MalformedURLException e) 
	{ 
		outerparent.show_message("URL Error: " + e); return(false); 
	}
//	now open a connection for a post
	URLConnection urlc = null;
	try 
	{
		urlc = url.openConnection(); 
	}
	catch(IOException e) 
	{ 
		outerparent.show_message("Connection Error: " + e); return(false); 
	}
	// doOutput must be set before getOutputStream, or no request body can be written.
	urlc.setUseCaches(false);
	urlc.setDoOutput(true);
//	this stream we are writing to will be the input to the insights isapi
	PrintStream ps = null;
	try 
	{ 
		ps = new PrintStream(urlc.getOutputStream()); 
	}
	catch (Exception e) 
	{ 
		System.out.println("Output Error: " + e); 
		outerparent.show_message("Output Error: " + e); 
		return(false);  
	}
//	send the insights inquiry string
	ps.println(query_string);
	ps.close();

	// True means only that the body was written; no response is read.
	return(true);
}
//---------------------------------------------------------------
}
