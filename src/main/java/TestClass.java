/*
 * A panel holding a single OK button, which showme places at 0,0 with size 300x21. Clicks reach
 * the anonymous listener, which prints "In here"; the panel's own actionPerformed is not
 * registered on the button here.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestClass extends Panel implements ActionListener
{

	private static final long serialVersionUID = -5155184641269153028L;
	Button OKButton = new Button("OK");

TestClass()
{
	setLayout(null);
}
public void showme()
{
	addPosition(OKButton, 0, 0, 300, 21);
	OKButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt)
		{
			System.out.println("In here");
		}
	});
}
public void actionPerformed(ActionEvent evt)
{
	System.out.println("In main actionPerformed");
}
private void addPosition(Component comp, int x, int y, int w, int h) 
{
	comp.setVisible(false);
	add(comp);
	comp.setBounds(x, y, w, h);
	comp.setVisible(true);
}
}
