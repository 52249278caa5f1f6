import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class VR extends Applet implements Runnable, ActionListener {

    MediaTracker tracker = new MediaTracker(this);
    Dimension screenSize;
    MyDialog mydialog;
    public Frame theParent;
    // ............Info to setup initial Options screen .............
    public List CritList = new List(6, false);
    //................... Clipboard Support .....................
    public List PasteList = new List(6, false);
    public List PasteListFull = new List(6, false);
    Label labelClipMsg1 = new Label("");
    Label labelClipMsg2 = new Label("");
    Button buttonClearClipboard = new Button("Clear Clipboard");
    Button buttonCancelClipboard = new Button("Cancel");
    // ---- Main_Opts Group ------
    public Main_Opts option_area;
    Use_Total use_total;
    public Compare editline;
    SetParams params;
    Defaults rpt_defs;
    Rpt_Opts rpt_options;
    RptInfo rpt_info;
    GetCategory report_category;
    GetGroup report_group;
    Template cfile;
    EditTotal etotal;
    LoadCriteria load_crit;
    ImportFileLookup VRImportFile;
    public SaveAs saveas;
    public Save save_screen;
    public SaveCrit save_crit;
    public CopyBuffer cpBuffer;
    public JSI_File jsi;
    public String user_id;
    public String report_name = "";
    public String report_table;
    public String report_type;
    public String group;
    public String m_csSaveReportName = "";
    public String parentCodeBase = "";
    public String m_csBackground = "";
    public String version = null;
    public String size = null;
    public int category;
    public int m_nClipboardRowCount = 0;
    public boolean m_bNewReportName = false;
    public boolean doing_event;
    boolean menu_disabled = false;
    boolean bDoneInit = false;
    public boolean m_bAllowCopyPaste = false;
    public boolean m_bChartOfAccountsCriteria = false;
    public boolean m_bNewReport = false;
    public Image step1;
    public Image step2;
    public Image step3;
    URL url;
    public String[] CustomTableNames = new String[2];
    // .........End Options screen Info .......................
    public String[] descripts = new String[20];
    public String[] parameters = new String[20];
    public UndoBuffer[] myUndo = new UndoBuffer[10250];

    public void init() {
        try {
            super.init();
            theParent = getParentFrame(this);
            step1 = getImage(getCodeBase(), "Images/one.gif");
            tracker.addImage(step1, 1);
            step2 = getImage(getCodeBase(), "Images/two.gif");
            tracker.addImage(step2, 2);
            step3 = getImage(getCodeBase(), "Images/three.gif");
            tracker.addImage(step3, 3);
            parentCodeBase = this.getCodeBase().toString();
            params = new SetParams(this, this.getCodeBase().toString());
            m_csBackground = getParameter("background");
            setBackground(stringToColor(m_csBackground));
            params.initBackground(m_csBackground);
            jsi = new JSI_File(this);
            rpt_options = new Rpt_Opts(this, this.getCodeBase().toString(), jsi);
            rpt_options.initBackground(m_csBackground);
            rpt_info = new RptInfo(this, this.getCodeBase().toString());
            rpt_info.initBackground(m_csBackground);
            rpt_defs = new Defaults(this, this.getCodeBase().toString());
            rpt_defs.initBackground(m_csBackground);
            saveas = new SaveAs(this, this.getCodeBase().toString());
            saveas.initBackground(m_csBackground);
            save_screen = new Save(this, this.getCodeBase().toString());
            save_screen.initBackground(m_csBackground);
            save_crit = new SaveCrit(this, this.getCodeBase().toString());
            load_crit = new LoadCriteria(this, this.getCodeBase().toString());
            load_crit.initBackground(m_csBackground);
            report_category = new GetCategory(this);
            report_category.initBackground(m_csBackground);
            report_group = new GetGroup(this, this.getCodeBase().toString());
            report_group.initBackground(m_csBackground);
            editline = new Compare(this, this.getCodeBase().toString());
            editline.initBackground(m_csBackground);
            cfile = new Template(this, editline, this.getCodeBase().toString());
            cfile.initBackground(m_csBackground);
            etotal = new EditTotal(this);
            etotal.initBackground(m_csBackground);
            option_area = new Main_Opts(this, this.getCodeBase().toString());
            option_area.initBackground(m_csBackground);
            use_total = new Use_Total(this);
            use_total.initBackground(m_csBackground);
            cpBuffer = new CopyBuffer(this);
            VRImportFile = new ImportFileLookup(theParent, this);
            setLayout(null);
            mydialog = new MyDialog(theParent, this);
            mydialog.setResizable(false);

            for (int i = 0; i < 20; i++) {
                if (i < 2) {
                    CustomTableNames[i] = "";
                }
                descripts[i] = "";
                parameters[i] = "";
            }
            get_custom_table_names();

            user_id = getParameter("User");
            // Will normally be a Template, if come in as newTemplate, then will be "ReportType".
            report_type = "newTemplate".equals(getParameter("ReportMode")) ? getParameter("ReportType") : getParameter("Type");
            if (report_type == null) {
                report_type = "Template";
            }
            report_name = getParameter("Report");
            // If Report name known at start, then name for "Save As" should be same.
            m_csSaveReportName = report_name;
            group = getParameter("Group");
            version = getParameter("Version");
            version = "main";
            size = getParameter("Size");
            if (group == null) {
                group = " ";
            }
            save_screen.set_group(group);
            report_table = null;
            // Might want to specify a Category for this Report.
            category = -1;
            String categoryString = getParameter("Category");
            if (categoryString != null) {
                category = Integer.parseInt(categoryString);
            }
            if ("New".equalsIgnoreCase(getParameter("NewReport"))) {
                m_bNewReport = true;
            }
            // Set up listeners for Clipboard button actions
            buttonClearClipboard.addActionListener(this);
            buttonCancelClipboard.addActionListener(this);
            requestFocus();
        } catch (Exception e) {
        }
        // See if user is already logged in
        read_user_data();
        bDoneInit = true;
        for (int i = 0; i < myUndo.length; i++) {
            myUndo[i] = new UndoBuffer();
        }
        start();
    } //-------------end init()--------------

    public void reloadParams() {
        params.prepare();
    }

    public void display_doc(String doc_name) {
        String url_string;
        url_string = this.getCodeBase().toString() + ("../help/") + doc_name;
        try {
            url = new URL(getDocumentBase(), url_string);
        } catch (MalformedURLException e) {
            do_dialog("Bad URL", url_string);
            return;
        }
        getAppletContext().showDocument(url, "_irhelp");
    }

    public void killme() {
        mydialog.setVisible(false);
        setEnabled(true);
    }

    public void do_dialog(String title, String label) {
        setEnabled(false);
        mydialog.setTitle(title);
        mydialog.setlabel(label);
        int loc_y = ((screenSize.height / 2) - (184 / 2));
        int loc_x = ((screenSize.width / 2) - (350 / 2));
        mydialog.pack();
        mydialog.setBounds(loc_x, loc_y, 350, 184);
        mydialog.myshow();
        mydialog.setVisible(true);
    }

    public void destroy() {
        mydialog.setVisible(false);
    }

    public Frame getParentFrame(Component comp) {
        Component c = comp;

        if (c instanceof Frame) {
            return (Frame) c;
        }
        while ((c = c.getParent()) != null) {
            if (c instanceof Frame) {
                return (Frame) c;
            }
        }
        return null;
    }

    // Replace spaces and URL-special characters with the server's substitute characters.
    public String go_tilde(String data) {
        String new_string = new String();
        new_string = data.replace(' ', '~');

        new_string = new_string.replace('&', '\u00fa');
        new_string = new_string.replace('#', '\u00f9');
        new_string = new_string.replace('%', '\u00f8');

        return new_string;
    }

    // --------------- Default Report screen Items ---------
    public void show_defaults_page() {
        disable_menu();
        CritList.setVisible(false);
        labelClipMsg1.setVisible(false);
        labelClipMsg2.setVisible(false);
        buttonClearClipboard.setVisible(false);
        buttonCancelClipboard.setVisible(false);
        PasteList.setVisible(false);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(rpt_defs, 10, 10, 505, 1200);
        rpt_defs.myshow();
        rpt_defs.setVisible(true);
    }

    public void exit_user_report_options() {
        remove(rpt_defs);
        menu_disabled = false;
        repaint();
        CritList.setVisible(true);
        if (m_bAllowCopyPaste && !doing_event) {
            labelClipMsg1.setVisible(true);
            labelClipMsg2.setVisible(true);
            buttonClearClipboard.setVisible(true);
            buttonCancelClipboard.setVisible(true);
            PasteList.setVisible(true);
        }
        showLabels(1);
        option_area.setVisible(true);
    }
    // --------------- End Default Report screen Items ---------

    // --------------- Report Options screen Items ---------
    public void set_report_options() {
        disable_menu();
        CritList.setVisible(false);
        labelClipMsg1.setVisible(false);
        labelClipMsg2.setVisible(false);
        buttonClearClipboard.setVisible(false);
        buttonCancelClipboard.setVisible(false);
        PasteList.setVisible(false);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(rpt_options, 10, 10, 505, 1000);
        rpt_options.myshow();
        rpt_options.setVisible(true);
    }

    public void exit_report_options() {
        remove(rpt_options);
        menu_disabled = false;
        CritList.setVisible(true);
        if (m_bAllowCopyPaste && !doing_event) {
            labelClipMsg1.setVisible(true);
            labelClipMsg2.setVisible(true);
            buttonClearClipboard.setVisible(true);
            buttonCancelClipboard.setVisible(true);
            PasteList.setVisible(true);
        }
        showLabels(1);
        option_area.setVisible(true);
        option_area.repaint();
        repaint();
    }
    // --------------- End Report Options screen Items ---------

    // --------------- Report Info screen Items ---------
    public void show_report_info() {
        disable_menu();
        CritList.setVisible(false);
        labelClipMsg1.setVisible(false);
        labelClipMsg2.setVisible(false);
        buttonClearClipboard.setVisible(false);
        buttonCancelClipboard.setVisible(false);
        PasteList.setVisible(false);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(rpt_info, 10, 10, 505, 405);
        rpt_info.myshow();
        rpt_info.setVisible(true);
    }

    public void return_from_info() {
        remove(rpt_info);
        menu_disabled = false;
        repaint();
        CritList.setVisible(true);
        if (m_bAllowCopyPaste && !doing_event) {
            labelClipMsg1.setVisible(true);
            labelClipMsg2.setVisible(true);
            buttonClearClipboard.setVisible(true);
            buttonCancelClipboard.setVisible(true);
            PasteList.setVisible(true);
        }
        showLabels(1);
        option_area.setVisible(true);
    }
    // --------------- End Report Info screen Items ---------

    // --------------- Set Parameters  screen Items ---------
    public void set_parameters() {
        disable_menu();
        CritList.setVisible(false);
        labelClipMsg1.setVisible(false);
        labelClipMsg2.setVisible(false);
        buttonClearClipboard.setVisible(false);
        buttonCancelClipboard.setVisible(false);
        PasteList.setVisible(false);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(params, 10, 10, 505, 1100);
        params.myshow();
        params.setVisible(true);
    }

    public void return_from_params() {
        remove(params);
        menu_disabled = false;
        repaint();
        CritList.setVisible(true);
        if (m_bAllowCopyPaste && !doing_event) {
            labelClipMsg1.setVisible(true);
            labelClipMsg2.setVisible(true);
            buttonClearClipboard.setVisible(true);
            buttonCancelClipboard.setVisible(true);
            PasteList.setVisible(true);
        }
        showLabels(1);
        option_area.setVisible(true);
    }
    // --------------- End Set Parameters screen Items ---------


    // --------------- Save As screen Items ---------------
    void ShowClipboard(boolean show_clipboard, int caller) {
        // Turn off or back on the items, unless copy/paste is disabled
        if (!show_clipboard) {
            labelClipMsg1.setVisible(false);
            labelClipMsg2.setVisible(false);
            buttonClearClipboard.setVisible(false);
            buttonCancelClipboard.setVisible(false);
            PasteList.setVisible(false);
        } else if (m_bAllowCopyPaste && !m_bChartOfAccountsCriteria && !doing_event) {
            labelClipMsg1.setVisible(true);
            labelClipMsg2.setVisible(true);
            buttonClearClipboard.setVisible(true);
            buttonCancelClipboard.setVisible(true);
            PasteList.setVisible(true);
        }
    }

    // Prompts are not checked; always allows the save to go on.
    public boolean CheckPrompts() {
        String[] word2 = new String[500];
        return true;
    }

    public void save_as_clicked() {
        if (CheckPrompts() == false) {
            return;
        }
        disable_menu();
        CritList.setVisible(false);
        ShowClipboard(false, 8);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(report_category, 10, 10, 505, 120);
        report_category.myshow();
        report_category.setVisible(true);
        m_bNewReportName = true;
    }

    public void save_as_cancelled_from_category() {
        remove(report_category);
        menu_disabled = false;
        repaint();
        option_area.setVisible(true);
        CritList.setVisible(true);
        if (!doing_event) {
            ShowClipboard(true, 1);
        }
        showLabels(1);
    }

    public void save_group_or_total(int num) {
        disable_menu();
        CritList.setVisible(false);
        ShowClipboard(false, 1);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(saveas, 10, 10, 505, 400);
        saveas.set_category(num);
        saveas.myshow(true);
        saveas.setVisible(true);
    }

    public void select_report_name() {
        remove(report_group);
        addPosition(saveas, 10, 10, 505, 400);
        saveas.myshow(false);
        saveas.setVisible(true);
    }

    public void select_report_group() {
        remove(report_category);
        addPosition(report_group, 10, 10, 505, 400);
        report_group.myshow();
        report_group.setVisible(true);
    }

    public void cancelled_report_group() {
        remove(report_group);
        menu_disabled = false;
        repaint();
        option_area.setVisible(true);
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 2);
        }
    }

    public void save_as_cancelled_from_saveas() {
        remove(saveas);
        menu_disabled = false;
        repaint();
        option_area.setVisible(true);
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 4);
        }
    }
    // --------------- End Save As screen Items ---------------

    // --------------- Load Criteria screen Items ---------------
    public void add_saved_criteria() {
        disable_menu();
        CritList.setVisible(false);
        ShowClipboard(false, 14);
        showLabels(0);
        option_area.setVisible(false);
        addPosition(load_crit, 10, 10, 505, 400);
        load_crit.myshow();
        load_crit.setVisible(true);
    }

    public void load_crit_cancelled() {
        remove(load_crit);
        menu_disabled = false;
        repaint();
        option_area.setVisible(true);
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 5);
        }
    }
    // --------------- End Load Criteria screen Items ---------------


    // --------------- Save Criteria screen Items ---------------
    public void saveas_save_crit() {
        remove(saveas);
        save_crit.do_save();
        addPosition(save_crit, 10, 10, 505, 120);
        save_crit.myshow();
        save_crit.setVisible(true);
    }

    public void save_crit_done() {
        remove(save_crit);
        menu_disabled = false;
        repaint();
        option_area.setVisible(true);
        CritList.setVisible(true);
        showLabels(1);
        if (!doing_event) {
            ShowClipboard(true, 6);
        }
        requestFocus();
    }

    // --------------- End Save Criteria screen Items ---------------

    // ------------------- Clipboard Table Stuff ----------------------
    // Mode 0 deletes, 1 writes a row, 2 reads rows into the paste lists, 3 counts rows.
    public void MaintainClipboardTable(int Mode, String UserRow) {
        String UrlName = "";
        String Method = "";
        String ReadLine = "";
        BufferedReader in;

        if (Mode == 0) {
            PasteList.removeAll();
            PasteListFull.removeAll();
            UrlName = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                    + "DeleteClipboard?User=" + user_id;
        } else if (Mode == 1) {
            UrlName = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                    + "WriteToClipboardTable?User=" + user_id + "&Row=" + go_tilde(UserRow);
        } else if (Mode == 3) {
            m_nClipboardRowCount = 0;
            UrlName = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                    + "ReadClipboardTable?User=" + user_id;
        } else {
            UrlName = this.getCodeBase().toString() + "../../scripts/mill/vrisapi.dll?"
                    + "ReadClipboardTable?User=" + user_id;
        }

        URL url;
        try {
            url = new URL(UrlName);
        } catch (MalformedURLException e) {
            show_message("URL Error: " + e);
            System.out.println("URL Error: " + e);
            return;
        }
        URLConnection connection;
        try {
            connection = url.openConnection();
        } catch (IOException e) {
            show_message("Connection Error: " + e);
            System.out.println("Connection Error: " + e);
            return;
        }
        connection.setUseCaches(false);
        try {
            in = new BufferedReader(new InputStreamReader(url.openStream()));
        } catch (IOException e) {
            show_message("Open Error 26: " + e);
            System.out.println("Open Error 26: " + e);
            return;
        }
        while (true) {
            try {
                ReadLine = in.readLine();
            } catch (IOException e) {
                show_message("Read Error: " + e);
                System.out.println("Read Error 26: " + e);
                return;
            }
            if (ReadLine != null) {
                if (ReadLine.startsWith("Error:")) {
                    show_message(ReadLine);
                    System.out.println(ReadLine);
                    return;
                } else if (Mode == 3) {
                    if (ReadLine.compareTo("Success") != 0) {
                        m_nClipboardRowCount++;
                    }
                } else if (Mode == 2) {
                    int length;
                    if (ReadLine.length() > 7) {
                        if (ReadLine.length() < 149) {
                            length = ReadLine.length();
                        } else {
                            length = 149;
                        }
                        PasteList.add(ReadLine.substring(0, length));
                        PasteListFull.add(ReadLine);
                    }
                }
            }
            if (ReadLine == null) {
                break;
            }
        }
        return;
    }

    // ------------------ End Clipboard Stuff ---------------------------

    public String return_results(String outobject) {
        String ReadLine;
        String results = "";
        BufferedReader in;
        String urlOut = this.getCodeBase().toString() + "../../scripts/mill/millsys.dll?CallExecuteStatementTab?User=" + user_id + "&Mode=0&ParamString=" + outobject.replace(' ', '~');
        URL url;
        try {
            url = new URL(urlOut);
        } catch (MalformedURLException e) {
            show_message("URL Error: " + e);
            return "*error 27";
        }
        URLConnection connection;
        try {
            connection = url.openConnection();
        } catch (IOException e) {
            show_message("Connection Error: " + e);
            return "*error 27";
        }
        connection.setUseCaches(false);
        try {
            in = new BufferedReader(new InputStreamReader(url.openStream()));
        } catch (IOException e) {
            show_message("Open Error 227: " + e);
            return "*error 27";
        }
        while (true) {
            try {
                ReadLine = in.readLine();
            } catch (IOException e) {
                show_message("Result Error: " + e);
                return "*error 27";
            }
            if (ReadLine != null) {
                if (ReadLine.length() > 1) {
                    // A leading '*' marks a failed call on the server side.
                    if (ReadLine.substring(0, 1).equals("*")) {
                        System.out.println(urlOut);
                        String retresults = "*error 27 -- failed call " + ReadLine;
                        System.out.println(retresults);
                        return retresults;
                    } else {
                        results += ReadLine + "\r\n";
                    }
                }
            }
            if (ReadLine == null) {
                break;
            }
        }
        return results;
    }
}
