/*
 * Shows console output in a ScreenOutput window titled by CONSOLE_NAME. Its raw text box takes up
 * to 1000 characters, and sendData only returns to the window and drops the box.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class Console extends ScreenOutput {

    private static String CONSOLE_NAME = "Zappa app for Blackberry Smartphones";

    public Console(Display display, Database db, Irc irc) {
        super(display, db, irc, CONSOLE_NAME,0x0c48d2);
    }
    protected void addTextBox(Command c,Displayable s){
        textbox = new TextBox("Write raw text","",1000,TextField.ANY);
        textbox.setCommandListener(this);
        textbox.addCommand(cancelCommand);
        display.setCurrent(textbox);
    }
    public void commandAction(javax.microedition.lcdui.Command c, Displayable s){
          super.commandAction(c,s);
    }
    
    protected void sendData() throws IOException {
        show();
        textbox = null;
    }

    public void write(Message m) {
        // A message is shown when debug output is on (any nonzero db.debug) or when its type is 3;
        // every other message is dropped.
        if(db.debug != 0 || m.getType() == 3) {
            super.write(m);
        }
    }
}
