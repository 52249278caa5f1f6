import java.applet.Applet;
import java.awt.List;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class VR extends Applet implements Runnable, ActionListener
{
public List CritList = new List(6, false);
public Main_Opts option_area;
public Compare editline;
public SaveAs saveas;
public Save save_screen;
public JSI_File jsi;

public String user_id, report_name="";
public String report_table;
public String m_csOriginalReportName = null;
public String report_type;
public String group;
public String report_owner;
public String m_csReportTableName = "", m_csSaveReportName = "", m_csBaseName="";
public String m_csInsertCheck = "";
public String m_csAdmin = "";
public String version = null;
public int category;
public boolean oracle = false, run_selected = false, print_selected = false;;
public boolean m_bSaved = false;
public boolean m_bNewReportName = false;
public boolean doing_event, doing_total;
boolean menu_disabled = false;
URL url;
boolean bChangeReportOwnerFailed = false;
public String table_name;

public Vector<String> relvals = new Vector<String>();
public Vector<String> relcodes = new Vector<String>();

public boolean call_execute_statement(String cs, int type){

    String urlpath;
    URL url;
    URLConnection urlc;
    BufferedReader bufin;
    String line = null;

    cs = cs.replace(' ', '~');
    urlpath = this.getCodeBase().toString() +
                      "../../scripts/mill/millsys.dll?CallExecuteStatementTab?" +
                      "User=" + user_id +
                      "&Mode=" + "0" +
                      "&ParamString=" + cs;

    try {
        url = new URL(urlpath);
    }
    catch (MalformedURLException e) {
        show_message("URL Error: " + e);
        return(false);
    }

    try {
        urlc = url.openConnection();
    }
    catch(java.io.IOException e) {
        show_message("Connection Error: " + e);
        return(false);
    }
    urlc.setUseCaches(false);

    try {
        bufin = new BufferedReader(new InputStreamReader(url.openStream()));
    }
    catch(java.io.IOException e) {
        show_message("Open Error 27: " + e);
        return(false);
    }

    do {
        try {
                line = bufin.readLine();
        }
        catch(java.io.IOException e) {
            show_message("Result Error: " + e);
            return(false);
        }
        if (line != null && line.length() > 1) {
            if (line.substring(0,1).equals("*")) {
                System.out.println(urlpath);
                do_dialog("ISAPI call failed", line);
                return false;
            }
            if (type == 1) editline.stringSelectedEventCode = line.trim();
            else if (type == 2) m_csInsertCheck = line.trim();
            else if (type == 3) m_csAdmin = line.trim();
        }

    } while (line != null);
    return(true);

}
public void change_report_owner(int type) {

    String dbase = "";
    String dbase1 = "";
    String user="";
    String oldReportTableName = m_csReportTableName;
    String left_part = "";
    bChangeReportOwnerFailed = false;

    m_csReportTableName = save_screen.get_unique_tablename(user_id, m_csSaveReportName);
    if (m_csReportTableName.equals("ERROR")) {
        m_csReportTableName = oldReportTableName;
        bChangeReportOwnerFailed = true;
        return;
    }

    // quotes doubled for use inside SQL string literals
    String saveName = m_csSaveReportName == null ? null : m_csSaveReportName.replace("'", "''");

    if (! oracle ) dbase = "millreports";
    String cs = "DropTable" + "?UserName=" + user_id + "&Dbase=" +
        dbase + "&Tablename=" + go_tilde(m_csReportTableName);
    call_isapi(cs);

    cs = "CreateTable" + "?UserName=" + user_id +
                      "&NewTableName=" + go_tilde(m_csReportTableName);
    call_isapi(cs);

    if (! oracle ) dbase1 = dbase + ".";
    if (!oracle && (
          (user_id.toLowerCase().compareTo("sa")) == 0 ||
            (m_csAdmin.length() > 0 && m_csAdmin.charAt(0) == '1') )

       ) user = "dbo";
    else user = user_id;
    cs = "insert into " + dbase1 + user + "." + m_csReportTableName +
         " select * from " + dbase1 + report_owner + "." + oldReportTableName;

    call_execute_statement(cs, 0);

    if (!oracle) left_part = dbase + "..";

    left_part += "express_reports" ;
    cs = "delete from " + left_part + " " +
         "where report_owner = '" + user_id + "' " +
         "and report_name = '" + saveName + "'";
    call_execute_statement(cs, 0);

    cs = "delete from " + left_part + " " +
         "where report_user = '" + user_id + "' " +
         "and report_name = '" + saveName + "'";
    call_execute_statement(cs, 0);

    cs = "update " + left_part + " set" +
         " report_table = '" + m_csReportTableName + "'" +
         ", report_run_user = '" + user + "'" +
         ", report_user = '" + user_id + "'" +
         " where report_name = '" + saveName + "'" +
         " and report_owner = '" + report_owner + "'" +
         " and report_owner = report_user";
    call_execute_statement(cs, 0);

    cs = "update " + left_part + " set" +
         " report_table = '" + m_csReportTableName + "'" +
         ", report_owner = '" + user + "'" +
         ", report_edit_user = '" + user + "'" +
         " where report_name = '" + saveName + "'" +
         " and report_owner = '" + report_owner + "'" ;
    call_execute_statement(cs, 0);

    left_part = "";
    if (!oracle) left_part = dbase + "..";
    left_part += "report_descripts" ;

    cs = "update " + left_part + " set" +
         " report_table = '" + m_csReportTableName + "'" +
         ", report_owner = '" + user + "'" +
         ", report_edit_user = '" + user + "'" +
         " where report_name = '" + saveName + "'" +
         " and report_type = " + "'U'" +
         " and report_owner = '" + report_owner + "'" ;
    call_execute_statement(cs, 0);

    cs = "update " + left_part + " set" +
         " report_owner = '" + user + "'" +
         ", report_edit_user = '" + user + "'" +
         " where report_name = '" + saveName + "'" +
         " and report_type <> " + "'U'" +
         " and report_owner = '" + report_owner + "'" ;
    call_execute_statement(cs, 0);

    cs = "DropTable" + "?UserName=" + report_owner + "&Dbase=" +
        dbase + "&Tablename=" + go_tilde(oldReportTableName);
    call_isapi(cs);

    report_table = m_csReportTableName;
    m_csBaseName = report_table;
    report_owner = user_id;

}
public void saveas_save_file()
{
    String urlpath;

    remove(saveas);

    boolean ret = save_screen.do_save();
    if (! run_selected && ! print_selected) {
        addPosition(save_screen, 10, 10, 505, 120);
        save_screen.myshow();
        save_screen.setVisible(true);
    }
    else if (run_selected || print_selected) {
        if (ret) {
            if (run_selected) {
                if (version.compareTo("Windows") == 0) {
                    urlpath = this.getCodeBase().toString() +
                              "../../scripts/mill/vrisapi.dll?RunCriteria?" +
                              "Category=" + category +
                              "&User=" + user_id +
                              "&Report=" + go_tilde(report_name) +
                              "&Group=" + group;
                }
                else {
                    urlpath = this.getCodeBase().toString() +
                              "../../scripts/mill/vrisapi.dll?RunReport?" +
                              "Category=" + category +
                              "&User=" + user_id +
                              "&Report=" + go_tilde(report_name) +
                              "&Group=" + group;
                }
            }
            else {
                urlpath = this.getCodeBase().toString() +
                          "../../scripts/mill/vrisapi.dll?PrintReport?" +
                          "PCat=" + category +
                          "&User=" + user_id +
                          "&Rpt=" + go_tilde(report_name) +
                          "&Rpt_Table=" + report_table +
                          "&Owner=" + report_owner;
            }
            try {
                url = new URL(getDocumentBase(), urlpath);
            }
            catch (MalformedURLException e) {
                System.out.println("Bad URL: " + url);
                menu_disabled = false;
                this.repaint();
                CritList.setVisible(true);
                showLabels(1);
                if (!doing_event) {
                    ShowClipboard(true, 7);
                }
                option_area.setVisible(true);
                run_selected = false;
                print_selected = false;
                return;
            }
            getAppletContext().showDocument(url, "_self");
        }
        else {
            addPosition(save_screen, 10, 10, 505, 120);
            save_screen.setVisible(true);
            save_screen.myshow();
            run_selected = false;
            print_selected = false;
        }
    }
}
public void print_criteria_only()
{
    String urlpath;

    urlpath = this.getCodeBase().toString() +
              "../../scripts/mill/vrisapi.dll?PrintReport?" +
              "PCat=" + category +
              "&User=" + user_id +
              "&Rpt=" + go_tilde(report_name) +
              "&Rpt_Table=" + m_csOriginalReportName +
              "&Owner=" + report_owner;
    try {
        url = new URL(getDocumentBase(), urlpath);
    }
    catch (MalformedURLException e) {
        System.out.println("Bad URL: " + url);
        menu_disabled = false;
        this.repaint();
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 8);
        }
        option_area.setVisible(true);
        run_selected = false;
        print_selected = false;
        return;
    }
    getAppletContext().showDocument(url, "_self");
}
public void save_file()
{
    String urlpath;

    disable_menu();
    CritList.setVisible(false);
    ShowClipboard(false, 3);
    showLabels(0);
    option_area.setVisible(false);

    save_screen.set_table(report_table);
    save_screen.set_name(report_name);
    save_screen.set_category(category);

    boolean ret = save_screen.do_save();

    if (! run_selected && ! print_selected) {
        addPosition(save_screen, 10, 10, 505, 120);
        save_screen.myshow();
        save_screen.setVisible(true);
    }
    else if (run_selected || print_selected) {
        if (ret) {
            if (run_selected) {
                MaintainClipboardTable(0, "");
                if (version.compareTo("Windows") == 0) {
                    urlpath = this.getCodeBase().toString() +
                              "../../scripts/mill/vrisapi.dll?RunCriteria?" +
                              "Category=" + category + "&User=" + user_id +
                              "&Report=" + go_tilde(report_name) +
                              "&Group=" + group;
                }
                else {
                    urlpath = this.getCodeBase().toString() +
                              "../../scripts/mill/vrisapi.dll?RunReport?" +
                              "Category=" + category + "&User=" + user_id +
                              "&Report=" + go_tilde(report_name) +
                              "&Group=" + group;
                }
            }
            else {
                urlpath = this.getCodeBase().toString() +
                          "../../scripts/mill/vrisapi.dll?PrintReport?" +
                          "PCat=" + category +
                          "&User=" + user_id +
                          "&Rpt=" + go_tilde(report_name) +
                          "&Rpt_Table=" + report_table +
                          "&Owner=" + report_owner;
            }
            try {
                url = new URL(getDocumentBase(), urlpath);
            }
            catch (MalformedURLException e) {
                System.out.println("Bad URL: " + url);
                menu_disabled = false;
                this.repaint();
                CritList.setVisible(true);
                showLabels(1);
                if (!doing_event) {
                    ShowClipboard(true, 8);
                }
                option_area.setVisible(true);
                run_selected = false;
                print_selected = false;
                return;
            }
            getAppletContext().showDocument(url, "_self");
        }
        else {
            addPosition(save_screen, 10, 10, 505, 120);
            save_screen.myshow();
            save_screen.setVisible(true);
            run_selected = false;
            print_selected = false;
        }
    }
}
public void ReloadReport() {

    String urlpath = this.getCodeBase().toString() +
        "../../scripts/mill/vrisapi.dll?EditQuery?" +
        "User=" + user_id +
        "&Report=" + go_tilde(report_name) +
        "&Category=" + category +
        "&Group=" + go_tilde(group) +
        "&Size=large";

    try {
        url = new URL(getDocumentBase(), urlpath);
    }
    catch (MalformedURLException e) {
        System.out.println("Bad URL: " + url);
        menu_disabled = false;
        this.repaint();
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 9);
        }
        option_area.setVisible(true);
        run_selected = false;
        print_selected = false;
        return;
    }
    getAppletContext().showDocument(url, "_self");

}
public void save_done()
{
    if (m_bNewReportName && m_bSaved) {
        ReloadReport();
    }
    remove(save_screen);
    menu_disabled = false;
    this.repaint();
    option_area.setVisible(true);
    CritList.setVisible(true);
    showLabels(1);
    if (!doing_event) {
        ShowClipboard(true, 10);
    }
    this.requestFocus();
}
private boolean check_criteria_for_save()
{
    String cstring;
    int i;

    // returns true if criteria are okay; false otherwise

    if (CritList.getItemCount() == 0) return true;

    cstring = jsi.get_line(0);
    if (cstring.substring(0,5).equals("TOTAL")) {
        do_dialog("Invalid Criteria", "The first line of criteria cannot be a Total.");
        return false;
    }
    if (doing_total || doing_event) return true;
    for (i = 0; i < CritList.getItemCount(); i++)
    {
        cstring = jsi.get_line(i);
        if (cstring.substring(0,5).equals("TOTAL")) break;
        if (cstring.substring(0,5).equals("MANDA") ||
            cstring.substring(0,5).equals("GROUP"))
        {
            if (i+1 < CritList.getItemCount()) {
                cstring = jsi.get_line(i+1);
                if (cstring.substring(0,5).equals("GROUP")) {
                    do_dialog("Invalid Criteria", "Group criteria must not be empty.");
                    return false;
                }
                if (!cstring.substring(470,476).equals("RESERV")) {
                    do_dialog("Invalid Criteria", "The first line of a criteria group must " +
                              "not have a relationship type selected.");
                    return false;
                }
            }
            else {
                do_dialog("Invalid Criteria", "Group criteria must not be empty.");
                return false;
            }
        }
    }
    return true;
}
public boolean check_criteria()
{
    // returns true if criteria are okay; false otherwise
    String cstring, code;
    boolean man = false, grp = false;
    int i;

    if (CritList.getItemCount() == 0) return true;
    for (i = 0; i < CritList.getItemCount(); i++)
    {
        cstring = jsi.get_line(i);
        code = cstring.substring(213,215);
        if (i == 0)
        {  // first line
            if (cstring.substring(0,5).equals("MANDA"))
            {
                man = true;
            }
            else
            {
                if (code.equals("13"))
                {
                    do_dialog("Criteria error",
                        "The first line of criteria cannot be a " +
                        "'never equal to' comparison.");
                    return false;
                }
                if (code.equals("14"))
                {
                    do_dialog("Criteria error",
                        "The first line of criteria cannot be a " +
                        "'never in the list of' comparison.");
                    return false;
                }
                if (code.equals("21"))
                {
                    do_dialog("Criteria error",
                        "The first line of criteria cannot be a " +
                        "'never contains' comparison.");
                    return false;
                }
                if (code.equals("22"))
                {
                    do_dialog("Criteria error",
                        "The first line of criteria cannot be a " +
                        "'never checked' comparison.");
                    return false;
                }
            }
        }
        else
        {  // all other lines
            if (i == 1 && man)
            {
                if (code.equals("13"))
                {
                    do_dialog("Criteria error",
                        "The first line of the mandatory group cannot be a " +
                        "'never equal to' comparison.");
                    return false;
                }
                if (code.equals("14"))
                {
                    do_dialog("Criteria error",
                        "The first line of the mandatory group cannot be a " +
                        "'never in the list of' comparison.");
                    return false;
                }
                if (code.equals("21"))
                {
                    do_dialog("Criteria error",
                        "The first line of the mandatory group cannot be a " +
                        "'never contains' comparison.");
                    return false;
                }
                if (code.equals("22"))
                {
                    do_dialog("Criteria error",
                        "The first line of the mandatory group cannot be a " +
                        "'never checked' comparison.");
                    return false;
                }
            }
            if (i > 1 && man) break;
            if (cstring.substring(0,5).equals("GROUP"))
            {
                grp = true;
                continue;
            }
            if (cstring.substring(0,5).equals("TOTAL")) break;
            if (grp && !man)
            {
                grp = false;
                if (code.equals("13"))
                {
                    do_dialog("Criteria error",
                        "The first line of a group cannot be a " +
                        "'never equal to' comparison unless a mandatory group is specified.");
                    return false;
                }
                if (code.equals("14"))
                {
                    do_dialog("Criteria error",
                        "The first line of a group cannot be a " +
                        "'never in the list of' comparison unless a mandatory group is specified.");
                    return false;
                }
                if (code.equals("21"))
                {
                    do_dialog("Criteria error",
                        "The first line of a group cannot be a " +
                        "'never contains' comparison.");
                    return false;
                }
                if (code.equals("22"))
                {
                    do_dialog("Criteria error",
                        "The first line of a group cannot be a " +
                        "'never checked' comparison.");
                    return false;
                }
            }
        }
    }
    return true;
}
private void load_relations()
{
    String str, urlpath = this.getCodeBase().toString() +
        "../../scripts/mill/windata.dll?WinLookup?User=" + user_id +
        "&TableNum=951&Access=&Mode=57&TableValue=";
    URL url;
    URLConnection urlc;
    BufferedReader bufin;

    relvals.addElement("Selected Constituent");
    relcodes.addElement("RESERV");

    // Read relationships from the server
    try {
        url = new URL(urlpath);
    }
    catch (MalformedURLException e) {
        show_message("URL Error: " + e);
        System.out.println("URL Error: " + e);
        return;
    }
    try {
        urlc = url.openConnection();
    }
    catch(java.io.IOException e) {
        show_message("Connection Error: " + e);
        System.out.println("Connection Error: " + e);
        return;
    }
    urlc.setUseCaches(false);
    try {
        bufin = new BufferedReader(new InputStreamReader(url.openStream()));
    }
    catch(java.io.IOException e) {
        show_message("Open Error 28: " + e);
        System.out.println("Open Error 28: " + e);
        return;
    }
    do {
        try {
            str = bufin.readLine();
        }
        catch(java.io.IOException e) {
            show_message("Read Error: " + e);
            System.out.println("Read Error 26: " + e);
            return;
        }
        if (str != null) {
            if (str.substring(0,6).equals("Error:")) {
                show_message(str);
                System.out.println(str);
                return;
            }
            str = pad_string(str, 60);
        }
    } while (str != null);
    return;
}
private boolean get_report_information()
{
    String str;
    BufferedReader bufin;
    URLConnection urlc;

    try {

    if (report_type.equals("Template")) {
        str = this.getCodeBase().toString() +
            "../../scripts/mill/vrisapi.dll?GetReportInfo?" +
            "Report_Name=" + go_tilde(report_name) +
            "&Category=" + category +
            "&Type=T" + 
            "&Group=" + group;
    }
    else {
        str = this.getCodeBase().toString() +
            "../../scripts/mill/vrisapi.dll?GetReportInfo?" +
            "Report_Name=" + go_tilde(report_name) +
            "&Category=" + category +
            "&Type=U" + 
            "&Group=" + group;
    }
    try {
        url = new URL(str);
    }
    catch (MalformedURLException e) {
        show_message("URL Error: " + e);
        return false;
    }
    try {
        urlc = url.openConnection();
    }
    catch(java.io.IOException e) {
        show_message("Connection Error: " + e);
        return false;
    }
    urlc.setUseCaches(false);
    try {
        bufin = new BufferedReader(new InputStreamReader(url.openStream()));
    }
    catch(java.io.IOException e) {
        show_message("Read Error 27: " + e);
        return false;
    }
    do {
        try {
            str = bufin.readLine();
        }
        catch(java.io.IOException e) {
            show_message("Result Error: " + e);
            return false;
        }
        if (str != null) {
            if (str.substring(0,6).equals("Error:")) {
                show_message(str);
                return false;
            }
            report_table = str.substring(0,30).trim();
            m_csReportTableName = report_table;
            report_owner = str.substring(50).trim();
        }
    } while (str != null);

    } catch ( Exception e ) {}

    return true;
}
public void back_to_template() {
 
    remove(editline);
    action(table_name);
 }

}
