/*
 * Edits the main report options held in two fixed-width header strings, outerparent.jsi.headers[0]
 * and [1], through a title field and four drop-down lists. build creates the widgets and
 * place_list_boxes shows the option lists. set_title, set_odd_options and set_report copy header
 * columns into the widgets, and update_main_options writes the same columns back. load_report_list
 * fills the reports list either with a fixed utility list or with file names fetched line by line
 * from a server request and kept sorted in reports2. Every substring offset assumes the headers
 * are long enough, and paint draws captions only after place_list_boxes has set paint_me.
 */
import java.awt.Event;
import java.awt.Graphics;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class Main_Opts extends BPanel
{
   
	private static final long serialVersionUID = -4947913355428188137L;
	VR outerparent;
    CustomChoice combine;
    CustomChoice dups;
    CustomChoice deceased;
    TextField theTitle;
    public CustomChoice reports;
    public CustomChoice reports2;
    /**
     * Server base path from the constructor; get_reports prefixes it to its request.
     */
    String basepos;
    String header1;
    /**
     * Report name last read from the header or picked in the list. action compares against it so
     * parameters are reloaded only when the pick changes.
     */
    String csSaveReport;
    /**
     * Stays false until place_list_boxes runs, which keeps paint from drawing captions for lists
     * that are not yet placed.
     */
    boolean paint_me;
    /**
     * When non-empty, it overrides every other source of the folder that load_report_list lists.
     */
    public String csNewReportPath = "";

     Main_Opts(VR book_paper, String serverpath)
     {
         theTitle = new TextField("");
         paint_me = false;
         outerparent = book_paper;
         basepos = serverpath;
         setLayout(null);
     }

     public boolean action(Event evt, Object what)
     {
         String cs = "";
         // Only a pick in the reports list reacts.
         if(evt.target == reports && evt.id == Event.ACTION_EVENT)
         {
             cs = reports.getSelectedItem();
             // Picking the same report again leaves parameters alone. A new pick clears the params
             // flag and asks outerparent to reload.
             if(!cs.equals(csSaveReport))
             {
                 csSaveReport = cs;
                 outerparent.params.m_bNewCrystalParams = false;
                 outerparent.reloadParams();
             }
         }
         // Returns true for every event, so none are passed on to the container.
         return true;
     }

     public void set_template_path(String default_path2, int rpt_type)
     {
         String menu_sel = "";
         // Report types 0 to 7 map to subfolders. Any other type, or any type while
         // outerparent.doing_event is set, uses the events folder. Example: " C:\rpt " with type 3
         // becomes "C:\rpt\financial".
         if(rpt_type == 0)
             menu_sel = "\\bio";
         else
         if(rpt_type == 1)
             menu_sel = "\\compare";
         else
         if(rpt_type == 2)
             menu_sel = "\\daily";
         else
         if(rpt_type == 3)
             menu_sel = "\\financial";
         else
         if(rpt_type == 4)
             menu_sel = "\\mailing";
         else
         if(rpt_type == 5)
             menu_sel = "\\membership";
         else
         if(rpt_type == 6)
             menu_sel = "\\pledge";
         else
         if(rpt_type == 7)
             menu_sel = "\\prospect";
         else
             menu_sel = "\\events";
         if(outerparent.doing_event)
             menu_sel = "\\events";
         default_path2 = default_path2.trim() + menu_sel;
         // the template path occupies columns 34..108 of the first header
         String b1 = outerparent.jsi.headers[0];
         // 34 + 75 = 109, so headers[0] keeps its length as long as pad_string returns exactly 75
         // characters.
         String bb = b1.substring(0, 34) + VR.pad_string(default_path2, 75) + b1.substring(109);
         outerparent.jsi.headers[0] = bb;
     }

     public void update_main_options()
     {
         String b1 = outerparent.jsi.headers[0];
         // The title goes into columns 181 to 240 (60 wide). The deceased flag goes into column
         // 150: Y when list index 0 (include) is selected, N otherwise.
         String bb = b1.substring(0, 181) + VR.pad_string(theTitle.getText(), 60) + b1.substring(241);
         b1 = bb;
         if(deceased.getSelectedIndex() == 0)
             b1 = bb.substring(0, 150) + "Y" + bb.substring(151);
         else
             b1 = bb.substring(0, 150) + "N" + bb.substring(151);
         outerparent.jsi.headers[0] = b1;
         // In headers[1], column 79 holds Y when index 1 (remove duplicates) is selected. Column
         // 80 holds the combine code: index 0 gives 2, index 1 gives 3, index 2 gives 1.
         b1 = outerparent.jsi.headers[1];
         if(dups.getSelectedIndex() == 1)
             bb = b1.substring(0, 79) + "Y" + b1.substring(80);
         else
             bb = b1.substring(0, 79) + "N" + b1.substring(80);
         if(combine.getSelectedIndex() == 2)
             b1 = bb.substring(0, 80) + "1" + bb.substring(81);
         else
         if(combine.getSelectedIndex() == 0)
             b1 = bb.substring(0, 80) + "2" + bb.substring(81);
         else
             b1 = bb.substring(0, 80) + "3" + bb.substring(81);
         // The selected report name fills columns 212 to 466 (255 wide); set_report reads the same
         // span back.
         bb = b1.substring(0, 212) + VR.pad_string(reports.getSelectedItem(), 255) + b1.substring(467);
         outerparent.jsi.headers[1] = bb;
     }

     public void set_report()
     {
         // The span is trimmed and upper-cased, then matched case-insensitively against the list
         // items. An empty value or no match selects entry 0.
         String cs = outerparent.jsi.headers[1].substring(212, 467).trim().toUpperCase();
         csSaveReport = cs;
         if(cs.equals("") || cs.trim().equals("(none)"))
         {
             reports.select(0);
             return;
         } else
         {
             for(int i = 0; i < reports.getItemCount(); i++)
             {
                 String ls = reports.getItem(i);
                 if(ls.toUpperCase().equals(cs))
                 {
                     reports.select(i);
                     return;
                 }
             }

             reports.select(0);
         }
     }

     public void set_odd_options()
     {
         // These are the same flag positions update_main_options writes: column 150 of headers[0],
         // and columns 79 and 80 of headers[1].
         String s = outerparent.jsi.headers[0].substring(150, 151);
         String s1 = outerparent.jsi.headers[1];
         String s2 = s1.substring(79, 80);
         String s3 = s1.substring(80, 81);
         set_options(s, s2, s3);
     }

     public void set_options(String ded, String dups1, String combine1)
     {
         // Inverse of the mapping in update_main_options. Combine code 1 selects index 2, code 2
         // selects index 0, and anything else selects index 1.
         if(ded.equals("Y"))
             deceased.select(0);
         else
             deceased.select(1);
         if(dups1.equals("Y"))
             dups.select(1);
         else
             dups.select(0);
         if(combine1.equals("1"))
             combine.select(2);
         else
         if(combine1.equals("2"))
             combine.select(0);
         else
             combine.select(1);
         repaint();
     }

     public void set_title()
     {
         // The title span, columns 181 to 240, is trimmed of padding before it is shown.
         String csOptions = outerparent.jsi.headers[0].substring(181, 241);
         String csTitle = csOptions.trim();
         theTitle.setText(csTitle);
     }

     public void load_util_list()
     {
         // The list object is replaced rather than cleared. A new one is filled while hidden and
         // placed at the same bounds, then set_report restores the saved pick.
         remove(reports);
         reports = new CustomChoice();
         reports.setVisible(false);
         // In event mode only Add Correspondence is offered.
         if(!outerparent.doing_event)
             reports.add("Add Attribute");
         reports.add("Add Correspondence");
         if(!outerparent.doing_event)
         {
             reports.add("Add Quid Pro Quo");
             reports.add("Delete Attribute");
             reports.add("Delete Correspondence");
             reports.add("Expire Membership");
             reports.add("Summaries");
             reports.add("Write-Off");
             reports.add("Years");
         }
         addPosition(reports, 80, 44, 425, 20);
         reports.setVisible(true);
         set_report();
         repaint();
     }

     public void load_report_list()
     {
         // A 'U' at column 110 of headers[0] switches to the fixed utility list instead of report
         // files.
         if(outerparent.jsi.headers[0].charAt(110) == 'U')
         {
             load_util_list();
             return;
         }
         remove(reports);
         reports = new CustomChoice();
         // reports2 starts empty on each call, so names from a previous folder do not carry over;
         // get_reports fills it.
         reports2 = new CustomChoice();
         reports.setVisible(false);
         // Folder choice, in rising priority: columns 71 to 145 of user_report_options; then the
         // header template path in columns 34 to 108; then csNewReportPath. The header path is
         // used when the first is empty or an original table, event mode or new report applies,
         // and no custom report is set.
         String default_path2 = outerparent.user_report_options.substring(71, 146).trim();
         if((default_path2.equals("") || (outerparent.original_report_table != null || outerparent.doing_event || outerparent.m_bNewReport)) && !outerparent.m_bcustomReport)
             default_path2 = outerparent.jsi.headers[0].substring(34, 109).trim();
         if (csNewReportPath.length() > 0)
        	 default_path2 = csNewReportPath;
         // An empty folder skips the request, which leaves only the (none) entry.
         if(!default_path2.equals(""))
             get_reports(default_path2);
         addPosition(reports, 80, 44, 425, 20);
         reports.add("(none)");
         for(int i = 0; i < reports2.getItemCount(); i++)
         {
             String rpt = reports2.getItem(i);
             reports.add(rpt);
         }

         reports.setVisible(true);
         set_report();
         repaint();
     }

     public void place_list_boxes()
     {
         // Setting paint_me lets paint start drawing the captions.
         paint_me = true;
         try
         {
             if(!outerparent.doing_event)
             {
                 addPosition(combine, 0, 86, 168, 15);
                 combine.setVisible(true);
             }
             // In event mode combine and deceased stay hidden, and dups moves left and up under
             // its single caption.
             if(!outerparent.doing_event)
                 addPosition(dups, 173, 86, 164, 15);
             else
                 addPosition(dups, 100, 79, 164, 15);
             dups.setVisible(true);
             if(!outerparent.doing_event)
             {
                 addPosition(deceased, 342, 86, 163, 15);
                 deceased.setVisible(true);
             }
         }
         catch(Exception exception) { }
     }

     public void build()
     {
         // Must run before the other methods, since it creates the lists they read. The option
         // items are added in the index order that the header mappings depend on.
         try
         {
             addPosition(theTitle, 80, 22, 425, 20);
             reports = new CustomChoice();
             addPosition(reports, 80, 44, 425, 20);
             reports.setVisible(true);
             combine = new CustomChoice();
             combine.setVisible(false);
             combine.add("Combine when both selected");
             combine.add("Combine when either selected");
             combine.add("Do not combine spouse names");
             dups = new CustomChoice();
             dups.setVisible(false);
             dups.add("Allow duplicates");
             dups.add("Remove duplicates");
             deceased = new CustomChoice();
             deceased.setVisible(false);
             deceased.add("Include deceased");
             deceased.add("Exclude deceased");
         }
         catch(Exception exception) { }
     }

     public void paint(Graphics g)
     {
         if(!outerparent.m_fAllLoaded)
             return;
         if(!paint_me)
             return;
         g.drawString("Report Name:", 0, 15);
         // A saved name is drawn unless the report type is Template and not yet saved; in that
         // case only the caption appears.
         if(outerparent.report_name == null || outerparent.report_name.equals(""))
             g.drawString("New Criteria/Unsaved", 80, 15);
         else
         if(outerparent.report_type.compareTo("Template") != 0 || outerparent.m_bSaved)
             g.drawString(outerparent.report_name, 80, 15);
         g.drawString("Report Title", 0, 37);
         g.drawString("Format/Utility", 0, 59);
         if(!outerparent.doing_event)
         {
             g.drawString("Combine Name Options", 0, 81);
             g.drawString("Duplicate Options", 173, 81);
             g.drawString("Deceased Options", 342, 81);
         } else
         {
             g.drawString("Duplicate Options", 0, 94);
         }
     }

     private boolean get_reports(String default_path2)
     {
         // Spaces in the folder become ~ before it goes into the query string. Column 110 of
         // headers[0] picks the pattern: B gives *.SQ*, S gives every file, and anything else
         // gives *.RPT.
         default_path2 = default_path2.replace(' ', '~');
         String requestURL = "";
         // the report kind flag in the header decides which file pattern is listed
         if(outerparent.jsi.headers[0].charAt(110) == 'B')
         {
             requestURL = basepos + "../../scripts/mill/vrisapi.dll?GetReportFiles?Path=" + default_path2 + "\\*.SQ*";
         } else
         {
             if(outerparent.jsi.headers[0].charAt(110) == 'S')
             {
                 requestURL = basepos + "../../scripts/mill/vrisapi.dll?GetReportFiles?Path=" + default_path2 + "\\*.*";
             }
             else
             {
                 requestURL = basepos + "../../scripts/mill/vrisapi.dll?GetReportFiles?Path=" + default_path2 + "\\*.RPT";
             }
         }
         
         // Each failing step reports through show_message and returns false, leaving reports2 with
         // whatever was inserted before the failure.
         URL url = null;
         try
         {
             url = new URL(requestURL);
         }
         catch(MalformedURLException ex)
         {
             outerparent.show_message("URL Error: " + ex);
             return false;
         }
         URLConnection conn = null;
         try
         {
             conn = url.openConnection();
             
         }
         catch(IOException ex)
         {
             outerparent.show_message("Connection Error: " + ex);
             return false;
         }
         // Caching is off, so each request reaches the server rather than being answered from a
         // stored copy.
         conn.setUseCaches(false);
         BufferedReader stdin = null;
         try
         {
             stdin = new BufferedReader(new InputStreamReader(conn.getInputStream()));
         }
         catch(IOException ex)
         {
             outerparent.show_message("Read Error 12: " + ex);
             return false;
         }
         String answer = null;
         // Reading stops at end of stream or at the first blank line.
         do
         {
             try
             {
                 answer = stdin.readLine();
             }
             catch(IOException ie)
             {
                 outerparent.show_message("Result Error: " + ie);
                 return false;
             }
             // A line of six or more characters that starts with Error: is shown and ends the
             // listing with false. Every other non-blank line, including short ones, is
             // upper-cased and inserted.
             if(answer != null && !answer.trim().equals(""))
                 if(answer.length() > 5 && !answer.substring(0, 6).equals("Error:"))
                     SortReports(answer.toUpperCase());
                 else
                 if(answer.length() > 5)
                 {
                     outerparent.show_message(answer);
                     return false;
                 } else
                 {
                     SortReports(answer.toUpperCase());
                 }
         } while(answer != null && !answer.trim().equals(""));
         return true;
     }

     /**
      * Insertion sort into reports2. The name goes before the first item that compares greater, or
      * at the end, so the list stays in ascending String order and equal names land after existing
      * ones. Example: inserting B into [A, C] puts it at index 1.
      */
     private void SortReports(String input)
     {
         int num_rows = reports2.getItemCount();
         boolean inserted_ok = false;
         String ls = "";
         for(int i = 0; i < num_rows && !inserted_ok; i++)
         {
             ls = reports2.getItem(i);
             if(ls.compareTo(input.trim()) > 0)
             {
                 inserted_ok = true;
                 reports2.insert(input, i);
             }
         }

         if(!inserted_ok)
             reports2.add(input);
     }
}
