/*
 * Displays statistics for the current report in a panel: a request to a server script returns one
 * fixed-width record, which myshow slices into labels beside captions drawn by paint. myshow first
 * points the parent's original report table and owner at the current table, then fetches and lays
 * out the data. A second request fills listExpress with the users who have Express Reports based
 * on these criteria; myshow does not call it. The Back button, or Enter while it has focus,
 * removes the components and hands control back through return_from_info().
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

class RptInfo extends BPanel { 
  private static final long serialVersionUID = 109478288545802984L;

  VR outerparent;  

  Button Back = new Button("<< Back");

  String basepos;
  /**
   * Holds the last line read from the report-information request; the labels are filled from it
   * only when it has at least 30 characters.
   */
  String rptinfo = "";

  Label   created = new Label("");
  Label   lastedit = new Label("");
  Label   lastrun = new Label("");
  Label   select_time = new Label("");
  Label   export_time = new Label("");
  Label   format_time = new Label("");
  Label   total_time = new Label("");
  Label   records_sel = new Label("");

  public  List    listExpress = new List();

  RptInfo(VR theparent, String mybasepos) { 
    outerparent = theparent;

    basepos = mybasepos;

    setLayout(null);
  }

  public void myshow(){

    setLayout(null);

    addPosition(Back,430,10,75,21); 

    if(outerparent.report_table!=null) {
      // A changed table makes the current user the owner used for the information request.
      if(!outerparent.report_table.equals(outerparent.original_report_table)) {
        outerparent.original_report_table = outerparent.report_table;
        outerparent.original_report_owner = outerparent.user_id;
      }
    }

    // get report information from server and display
    if(outerparent.original_report_table!=null)
      if(!outerparent.original_report_table.equals(""))
        get_report_information();

    // Focus on Back lets Enter trigger it through handleEvent.
    Back.requestFocus();

    if(rptinfo.length()>=30) {
      // Padding to 200 characters keeps every substring below in range for shorter records.
      // Layout: 0-30 created, 30-90 last edit, 90-150 last run, then five 10-character fields from
      // 150 to 200.
      rptinfo = outerparent.pad_string(rptinfo, 200);
      created.setText(rptinfo.substring(0,30).trim()+"   "+outerparent.report_owner);
      lastedit.setText(rptinfo.substring(30,60).trim()+"   "+rptinfo.substring(60,90));
      lastrun.setText(rptinfo.substring(90,120).trim()+"   "+rptinfo.substring(120,150));
      select_time.setText(rptinfo.substring(150,160));
      export_time.setText(rptinfo.substring(160,170));
      format_time.setText(rptinfo.substring(170,180));
      total_time.setText(rptinfo.substring(180,190));
      records_sel.setText(rptinfo.substring(190,200));
    }

    addPosition(created,80,29,400,15);
    addPosition(lastedit,80,46,400,15);
    addPosition(lastrun,80,63,400,15);
    addPosition(select_time,140,80,400,15);
    addPosition(export_time,140,97,400,15);
    addPosition(format_time,140,114,400,15);
    addPosition(total_time,140,131,400,15);
    addPosition(records_sel,140,148,400,15);

    addPosition(listExpress,0,197,120,100);	
  }

  public void paint(Graphics g) {
    // Nothing is drawn until the parent reports that loading has finished.
    if(!outerparent.m_fAllLoaded)
      return;
    g.drawLine(0,0,504,0);
    g.drawLine(0,2,504,2);

    g.drawLine(0,304,504,304);
    g.drawLine(0,306,504,306);

    // screen title line 1
    int pos1 = 24;
    int pos3 = 80;
    g.drawString("Report name:",0,pos1);
    if(outerparent.report_name!=null && !outerparent.report_name.equals(""))
      g.drawString(outerparent.report_name,pos3,pos1);
    else
      g.drawString("New Criteria/Unsaved",pos3,pos1);

    // create line
    pos1+=17;
    g.drawString("Created:",0,pos1);

    // last modified line
    pos1+=17;
    g.drawString("Last edited:",0,pos1);

    // last run line
    pos1+=17;
    g.drawString("Last run:",0,pos1);

    pos1+=17;
    g.drawString("Selection time:",30,pos1);
    pos1+=17;
    g.drawString("Export time:",30,pos1);
    pos1+=17;
    g.drawString("Format time:",30,pos1);
    pos1+=17;
    g.drawString("Total time elapsed:",30,pos1);
    pos1+=17;
    g.drawString("Records selected:",30,pos1);   
 
    // The heading's baseline ends up at 190, just above the list placed at y 197.
    pos1+=30;
    g.drawString("Users who have Express Reports based on this criteria:",0,pos1);	
  }

  public boolean handleEvent(Event evt) {
    if(evt.id == Event.KEY_PRESS) {
      if(evt.key == Event.ENTER) {
        // action only responds when the event target is a Button, so Enter acts only while a
        // button such as Back has focus.
        action(evt, "<< Back");
      }
    }

    return super.handleEvent(evt);
  }

  private void remove_components(){
    remove(created);
    remove(lastedit);
    remove(lastrun);
    remove(select_time);
    remove(export_time);
    remove(format_time);
    remove(total_time);
    remove(records_sel);
    remove(listExpress);
  }

  public boolean action(Event evt, Object what) {

    // Any button goes back, removing Back and the data components before the parent takes over.
    if(evt.target instanceof Button) {
      remove(Back);
      remove_components();
      outerparent.return_from_info();
    } 

    return true;
  }

  private void get_report_information(){
    URL     url;
    URLConnection urlconn;
    BufferedReader data;

    String address = basepos+"../../scripts/mill/vrisapi.dll?"+
      "GetRptInfo?Ruser="+outerparent.user_id+"&Rpt_Table="+outerparent.original_report_table+
      "&Owner="+outerparent.original_report_owner;

    try {
      url = new URL(address);
    }
    catch(java.net.MalformedURLException e) {outerparent.show_message("URL Error: "+e); return; }

    try {
      urlconn = url.openConnection();
    }
    catch(java.io.IOException e)
    { outerparent.show_message("Connection Error: "+e); return ; }

    urlconn.setUseCaches(false);

    try {
      data = new BufferedReader(new InputStreamReader(urlconn.getInputStream()));
    }
    catch(java.io.IOException e)
    { outerparent.show_message("Open Error 17: "+e); return; }

    try {
      String myline;
      // Each line replaces the previous one, so only the last line is kept; an "Error:" line is
      // shown and stops reading, leaving any earlier line in rptinfo.
      while((myline = data.readLine()) != null) {
        if(myline.startsWith("Error:")) {
          outerparent.show_message(myline);
          return;
        }
        else
          rptinfo = myline;
      }
    }
    catch(java.io.IOException e)
    { outerparent.show_message("Read Error 13: "+e); return; }
  }

  public void get_ExpressReport_information(){
    URL     url;
    URLConnection urlconn;
    BufferedReader data;
    String  myq = null;
    String  newq = "";

    // quotes are doubled so the values stay inside their SQL literals
    String rname = outerparent.report_name == null ? null : outerparent.report_name.replace("'", "''");
    String rowner = outerparent.original_report_owner == null ? null : outerparent.original_report_owner.replace("'", "''");

    //Try to check Oracle
    if(!outerparent.oracle)
      myq = "select report_user from millreports..express_reports where report_name = '"+rname+"' and report_owner = '"+rowner+"' and report_type <> 'R'";
    else
      myq = "select report_user from express_reports where report_name = '"+rname+"' and report_owner = '"+rowner+"' and report_type <> 'R'";

    // Every space, including any inside the quoted values, becomes '~' before the query is
    // appended to the URL.
    myq = myq.replace(' ','~');
    newq = myq;

    String address = basepos+"../../scripts/mill/millsys.dll?CallExecuteStatementTab?User="+outerparent.user_id+"&Mode=0&ParamString="+newq;

    try {
      url = new URL(address);
    }
    catch(java.net.MalformedURLException e) {outerparent.show_message("URL Error: "+e); return; }

    try {
      urlconn = url.openConnection();
    }
    catch(java.io.IOException e)
    { outerparent.show_message("Connection Error: "+e); return ; }

    urlconn.setUseCaches(false);

    try {
      data = new BufferedReader(new InputStreamReader(urlconn.getInputStream()));
    }
    catch(java.io.IOException e)
    { outerparent.show_message("Open Error 18: "+e); return; }

    // Clearing happens only once the stream is open, so an earlier failure leaves the old entries.
    listExpress.removeAll();
    try {
      String myline;
      int nPos = -1;
      while((myline = data.readLine()) != null) {
        // Lines of one character or less are skipped; from each other line the text before the
        // first tab becomes one list entry.
        if(myline.length()>1) {
          nPos = myline.indexOf('\t');
          if(nPos==-1) nPos = myline.length();
          listExpress.add(myline.substring(0,nPos));
        }
      }

      // An empty result shows "(none)" rather than a blank list.
      if(listExpress.getItemCount()==0)
        listExpress.add("(none)"); 
    }
    catch(java.io.IOException e)
    { outerparent.show_message("Read Error 14: "+e); return; }
  }

}
