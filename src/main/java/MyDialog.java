/*
 * Shows a non-modal message dialog that word-wraps text over five centered labels above an OK
 * button, all placed at fixed pixel positions. The owning code builds it with a VR parent, fills
 * the labels with setlabel, then calls myshow to place the components and make it visible.
 * Pressing OK or closing the window calls the parent's killme(); when the title is "Invalid
 * Prompt", OK first moves focus to the parent's prompt text field.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

class MyDialog extends Dialog {
  private static final long serialVersionUID = -5367009437793013583L;

  /**
   * The action handler matches on this button's label, so the text "OK" must stay in step with the
   * check in action.
   */
  Button Close = new Button("OK");

  VR outerparent;  

  Label l1 = new Label();
  Label l2 = new Label();
  Label l3 = new Label();
  Label l4 = new Label();
  Label l5 = new Label();
  
  /**
   * Pixel width of each label; the wrap limit in setlabel is derived from it.
   */
  int    nTextLen = 315;
  
  MyDialog(Frame mainwindow, VR theparent) {
    super(mainwindow, "Hello", false);
    
    outerparent = theparent;
  } 

  public void init(){
    this.setLayout(null);
  }

  public void myshow(){

    // With no layout manager, the setBounds calls in addPosition decide where each component goes.
    this.setLayout(null);

    addPosition(l1,10,30,  nTextLen, 15);
    l1.setAlignment(Label.CENTER);
    addPosition(l2,10,45,  nTextLen, 15);
    l2.setAlignment(Label.CENTER);
    addPosition(l3,10,60,  nTextLen, 15);
    l3.setAlignment(Label.CENTER);
    addPosition(l4,10,75,  nTextLen, 15);
    l4.setAlignment(Label.CENTER);
    addPosition(l5,10,90,  nTextLen, 15);
    l5.setAlignment(Label.CENTER);
    
    addPosition(Close,145,125,60,25);    
    super.setVisible(true);
  }

  // Word-wraps the text over the five labels
  public void setlabel(String mytext){
    // Each line starts with one word even if that word alone is wider than the limit, then takes
    // further words while the joined line stays narrower than the limit. Any words left after the
    // fifth line are not shown.
    String myline = "";
    int nPos = -1;
    int     nWidth = -1;
    int     nWidth2 = -1;
    int     nWidth3 = -1;
      
    // Worked value: 315 - 40 = 275 pixels, measured with a 10-point plain Dialog font.
    nWidth = nTextLen - 40;
    nWidth2 = nWidth;
    nWidth3 = nWidth;
      
    FontMetrics fmTest = getFontMetrics(new Font("Dialog",Font.PLAIN,10));
      
    l1.setText("");
    l2.setText("");
    l3.setText("");
    l4.setText("");
    l5.setText("");
      
    // Text without any space is placed whole in the first label with no width check.
    nPos = mytext.indexOf(' ');
    if(nPos==-1) {
      l1.setText(mytext);
      return;
    }
      
    myline = mytext.substring(0, nPos);
    mytext = mytext.substring(nPos+1);

    // 1st line
    while(!mytext.equals("")) {
      nPos = mytext.indexOf(' ');
      if(nPos != -1) {
        if(fmTest.stringWidth(myline + " " + mytext.substring(0, nPos)) >= nWidth) 
          break;
        else
          myline = myline + " " + mytext.substring(0, nPos);
        mytext = mytext.substring(nPos+1);
      }
      else {
        // When the final word does not fit it stays in mytext for the next label; when it fits the
        // text is used up. Both cases end this line.
        if(fmTest.stringWidth(myline + " " + mytext) >= nWidth) 
          ;
        else {
          myline = myline + " " + mytext;
          mytext = "";
        }
        break;
      }
    }
    
    l1.setText(myline);
    if(mytext.equals("")) return;
    
    // 2nd line  
    nPos = mytext.indexOf(' ');
    // A remainder with no space left becomes the whole line, again without a width check.
    if(nPos == -1) {
      myline = mytext;
      mytext = "";
    }
    else {
      myline = mytext.substring(0, nPos);
      mytext = mytext.substring(nPos+1);
      if(!mytext.equals("")) {
        while(!mytext.equals("")) {
          nPos = mytext.indexOf(' ');
          if(nPos != -1) {
            if(fmTest.stringWidth(myline + " " + mytext.substring(0, nPos)) >= nWidth2) 
              break;
            else
              myline = myline + " " + mytext.substring(0, nPos);
            mytext = mytext.substring(nPos+1);
          }
          else {
            if(fmTest.stringWidth(myline + " " + mytext) >= nWidth2) 
              ;
            else {
              myline = myline + " " + mytext;
              mytext = "";
            }
            break;
          }
        }
      }
    }
       
    l2.setText(myline);
    if(mytext.equals("")) return;
       
    // 3rd line
    nPos = mytext.indexOf(' ');
    if(nPos == -1) {
      myline = mytext;
      mytext = "";
    }
    else {
      myline = mytext.substring(0, nPos);
      mytext = mytext.substring(nPos+1);
      if(!mytext.equals("")) {
        while(!mytext.equals("")) {
          nPos = mytext.indexOf(' ');
          if(nPos != -1) {
            if(fmTest.stringWidth(myline + " " + mytext.substring(0, nPos)) >= nWidth3) 
              break;
            else
              myline = myline + " " + mytext.substring(0, nPos);
            mytext = mytext.substring(nPos+1);
          }
          else {
            if(fmTest.stringWidth(myline + " " + mytext) >= nWidth3) 
              ;
            else {
              myline = myline + " " + mytext;
              mytext = "";
            }
            break;
          }
        }
      }
    }
     
    l3.setText(myline);
    if(mytext.equals("")) return;
    
    // 4th line
    nPos = mytext.indexOf(' ');
    if(nPos == -1) {
      myline = mytext;
      mytext = "";
    }
    else {
      myline = mytext.substring(0, nPos);
      mytext = mytext.substring(nPos+1);
      if(!mytext.equals("")) {
        while(!mytext.equals("")) {
          nPos = mytext.indexOf(' ');
          if(nPos != -1) {
            // The fourth and fifth lines reuse nWidth3, which holds the same 275 as the other
            // limits.
            if(fmTest.stringWidth(myline + " " + mytext.substring(0, nPos)) >= nWidth3) 
              break;
            else
              myline = myline + " " + mytext.substring(0, nPos);
            mytext = mytext.substring(nPos+1);
          }
          else {
            if(fmTest.stringWidth(myline + " " + mytext) >= nWidth3) 
              ;
            else {
              myline = myline + " " + mytext;
              mytext = "";
            }
            break;
          }
        }
      }
    }
     
    l4.setText(myline);
    if(mytext.equals("")) return;
    
    // 5th line
    nPos = mytext.indexOf(' ');
    if(nPos == -1) {
      myline = mytext;
      mytext = "";
    }
    else {
      myline = mytext.substring(0, nPos);
      mytext = mytext.substring(nPos+1);
      if(!mytext.equals("")) {
        while(!mytext.equals("")) {
          nPos = mytext.indexOf(' ');
          if(nPos != -1) {
            if(fmTest.stringWidth(myline + " " + mytext.substring(0, nPos)) >= nWidth3) 
              break;
            else
              myline = myline + " " + mytext.substring(0, nPos);
            mytext = mytext.substring(nPos+1);
          }
          else {
            if(fmTest.stringWidth(myline + " " + mytext) >= nWidth3) 
              ;
            else {
              myline = myline + " " + mytext;
              mytext = "";
            }
            break;
          }
        }
      }
    }
     
    l5.setText(myline);
  }

  public void addPosition(Component myc, int x, int y, int w,int h){
    if(myc!=null) {
      // The toString result is not used.
      myc.toString();
      this.add(myc);

      myc.setBounds(x,y,w,h);
                
      // Buttons, labels, checkboxes and panels take the dialog's background; any other component
      // is set to white.
      if((myc instanceof Button) || (myc instanceof Label)
          || (myc instanceof Checkbox) || (myc instanceof Panel))
        myc.setBackground(getBackground());
      else
        myc.setBackground(Color.white);
 
      myc.setVisible(true);
    }
  }

  public boolean action(Event evt, Object what) {

    // For a button action the second argument is its label, so this matches the OK button; other
    // events are ignored but still reported as handled.
    if((evt.target instanceof Button) && ((String)what).equals("OK")) {
      if(getTitle ().compareTo("Invalid Prompt") == 0)
        outerparent.editline.thePromptText.requestFocus();
      outerparent.killme();
    }
    return true;  
  }

  public boolean handleEvent(Event evt) {

    if(evt.id==Event.WINDOW_DESTROY) {
      outerparent.killme(); 
      return true;
    }
    // Every event is reported as handled whatever the superclass returns.
    super.handleEvent(evt);
    return true;
  }

} // end of MyDialog class
