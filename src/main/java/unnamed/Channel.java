package unnamed;

import com.sun.lwuit.Command;
import com.sun.lwuit.Form;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.list.DefaultListModel;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public class Channel extends ScreenOutput {
	
    private List nameslist;
    private List namelist;
    private List controlList;
    private javax.microedition.lcdui.Command namesCommand;
    private javax.microedition.lcdui.Command viewCard;
    private javax.microedition.lcdui.Command requestpin;
    private javax.microedition.lcdui.Command Sendit;
    private javax.microedition.lcdui.Command sendpin;
    private javax.microedition.lcdui.Form Card;
    com.sun.lwuit.Command Whisper = new com.sun.lwuit.Command("Whisper");
    private javax.microedition.lcdui.Command closeCommand;
    private javax.microedition.lcdui.Command topicCommand;

    protected Vector names;
    private static final int MAX_LIST_PERSONS = 1000;
    private static final String OP = "Op";
    private static final String DEOP = "Deop";
    private static final String VOICE = "Voice";
    private static final String DEVOICE = "Devoice";
    private static final String KICK = "Kick";
    private static final String BACK = "[Back]";
    private static final String ACTION = "Action";
    private static final String NAMES = "Name List";
    private static final String VIEWTOPIC = "View topic";
    private static final String CLOSE = "Exit Zone";
    private static final String NEXT = "[Next]";
    private static final String PREVIOUS = "[Previous]";
    private static final String QUERY = "Query";
    private static final String WHOIS = "Whois";
    private static final String CONTROL = "Control";
    private static final String PING = "Ping";
    private static final String VERSION = "Version";
    private static final String SENDPIN = "Send Pin";
    private static final String REQUESTPIN = "Request Pin";
    private static final String VIEWCARD = "View Card";
    private static final String PVTCHAT = "Whisper";

    String currChan;
    Form peopleForm = new Form("People on this Zone");
    DefaultListModel myListModel = new DefaultListModel();
    com.sun.lwuit.List peopleList;
    Vector hearts;
    String nameInfocus = "";
    private int person_position = 0;
    protected boolean readinglist = false;
    protected String topic = "";
    
    public Channel(Display display, Database db, Irc irc, String window) {
        super(display, db, irc, window,0xc8c8ff);
        names = new Vector();
        currChan = window;
        Displayable d = getDisplayable();
        actionCommand = new javax.microedition.lcdui.Command(ACTION, javax.microedition.lcdui.Command.OK, 11);
        namesCommand = new javax.microedition.lcdui.Command(NAMES, javax.microedition.lcdui.Command.SCREEN, 12);
        ExtendedFunctions.sendCommand = new com.sun.lwuit.Command("Send", 1004123);
        sendpin = new javax.microedition.lcdui.Command(SENDPIN, javax.microedition.lcdui.Command.SCREEN, 100213);
        requestpin = new javax.microedition.lcdui.Command("REQUEST PIN", javax.microedition.lcdui.Command.SCREEN, 100124);
        topicCommand = new javax.microedition.lcdui.Command(VIEWTOPIC, javax.microedition.lcdui.Command.SCREEN, 15);
        closeCommand = new javax.microedition.lcdui.Command(CLOSE, javax.microedition.lcdui.Command.SCREEN, 100);
        d.addCommand(namesCommand);
        d.addCommand(actionCommand);
        d.addCommand(topicCommand);
        d.addCommand(closeCommand);
    }
    
    public void commandAction(javax.microedition.lcdui.Command c, Displayable s){
        try{
            super.commandAction(c,s);   
            if(c == namesCommand) {
                listnames(c,s);
            } else if(c == closeCommand) {
                irc.writeLine("part " + getName());
                close();
            } else if(c == topicCommand) {
                Alert a = new Alert("Topic", topic, null, AlertType.INFO);
                a.setTimeout(Alert.FOREVER);
                display.setCurrent(a);
            } else if(nameslist != null && c == List.SELECT_COMMAND) {
                String name = nameslist.getString(nameslist.getSelectedIndex());
                
                if(nameslist.getSelectedIndex() == 0) {
                    show();
                    nameslist = null;
                } else if(NEXT.equals(name)) {
                    person_position += 1;
                    listnames(c, s);
                } else if(PREVIOUS.equals(name)) {
                    person_position -= 1;
                    listnames(c, s);
                } else {
                    namelist = new List(name, List.IMPLICIT);
                    namelist.append(SENDPIN, null);
                    namelist.append(REQUESTPIN, null);
                    namelist.append(VIEWCARD, null);
                    namelist.append(PVTCHAT, null);
                    namelist.append(BACK, null);
                    namelist.setCommandListener(this);
                    display.setCurrent(namelist);
                    nameslist = null;
                }
            } else if(controlList != null && c == List.SELECT_COMMAND) {
                String name = controlList.getString(controlList.getSelectedIndex());
                String nick = Utils.trimName(controlList.getTitle());
                if(BACK.equals(name)) {
                    controlList = null;
                    listnames(c, s);
                } else {
                    if(OP.equals(name)) {
                        irc.writeLine("mode " + getName() + " +o " + Utils.trimName(nick));
                    } else if(DEOP.equals(name)) {
                        irc.writeLine("mode " + getName() + " -o " + Utils.trimName(nick));
                    } else if(VOICE.equals(name)) {
                        irc.writeLine("mode " + getName() + " +v " + Utils.trimName(nick));
                    } else if(DEVOICE.equals(name)) {
                        irc.writeLine("mode " + getName() + " -v " + Utils.trimName(nick));
                    } else if(KICK.equals(name)) {
                        irc.writeLine("kick " + getName() + " " + Utils.trimName(nick));
                    }
                    show();
                    controlList = null;
                }
            } else if(namelist != null && c == List.SELECT_COMMAND) {
                String name = namelist.getString(namelist.getSelectedIndex());
                
                String nick = namelist.getTitle();
                name = Utils.trimName(name);
                
                if(BACK.equals(name)) {
                    listnames(c, s);
                    namelist = null;
                } else if(PVTCHAT.equals(name)) {
                    Private p = Zappa.getPrivate(nick, display, db, irc);
                    p.show();
                    namelist = null;
                    
                } else if(SENDPIN.equals(name)) {
                    TextField tfpinbox = new TextField("", "Pin " + db.mypin, 20, TextField.ANY);
                    TextField tfnickbox = new TextField("", "Alias " + db.nick, 20, TextField.ANY);
                    javax.microedition.lcdui.Form spform = new javax.microedition.lcdui.Form("Share your pin");
                    spform.append("VERIFY YOUR DETAILS BELOW");
                    spform.append(tfpinbox);
                    spform.append(tfnickbox);
                    spform.setCommandListener(this);
                    display.setCurrent(spform);
                    namelist = null;
                    
                }
                else if(CONTROL.equals(name)) {
                    controlList = new List(nick, List.IMPLICIT);
                    controlList.append(OP, null);
                    controlList.append(DEOP, null);
                    controlList.append(VOICE, null);
                    controlList.append(DEVOICE, null);
                    controlList.append(KICK, null);
                    controlList.append(BACK, null);
                    controlList.setCommandListener(this);
                    display.setCurrent(controlList);
                } else if(PING.equals(name)) {
                    int n = new Random().nextInt();
                    Zappa.ctcplist.put("" + n, new Long(System.currentTimeMillis()));
                    irc.writeLine("PRIVMSG " + Utils.trimName(nick) + " :" +
                            '\u0001' + "PING " + n);
                    show();
                    namelist = null;
                } else if(VERSION.equals(name)) {
                    irc.writeLine("PRIVMSG " + Utils.trimName(nick) + " :" +
                            '\u0001' + "VERSION");
                    show();
                    namelist = null;
                }
            } 
        }catch(IOException e) {
            
        }
    }
    
    public void write(String nick, String text, boolean action) {
        if(action) {
            super.write("* " + nick + " " + text, action);
        } else {
            super.write(nick + "> " + text, action);
        }
    }
    
    public void addName(String name) {
        int s = names.size();
        String str;
        String tuname = name.toUpperCase();
        for(int i = 0; i < s; i++) {
            str = (String)names.elementAt(i);
            if(tuname.compareTo(str.toUpperCase()) < 1) {
                names.insertElementAt(name, i);
                return;
            }
        }
        names.addElement(name);
    }
    
    public void updateName(String oldname, String newname) {
        int s = names.size();
        String n;
        for(int i = 0; i < s; i++) {
            n = (String)names.elementAt(i);
            if(Utils.trimName(n).equals(oldname)) {
                names.removeElementAt(i);
                addName(newname);
                break;
            }
        }
    }
    public void updateHeader(){
        db.load();
        String Rep= db.Reputation;
        ((DisplayCanvas)getDisplayable()).header = "Zone: "+currChan+"| "+names.size();
        strCurrChan= currChan;
        hearts = new Vector();
        String[] friends = db.getFriends();
        if (friends != null) {
            for(int i = 0; i < friends.length; i++) {
                hearts.addElement(friends[i]);
            }
        }
        ((DisplayCanvas)getDisplayable()).heartCount = hearts.size();
        if(hearts.size()==0){

            ((DisplayCanvas)getDisplayable()).LastHeart= "No Hearts";}
        else {
        ((DisplayCanvas)getDisplayable()).LastHeart = hearts.lastElement().toString();}
              if(!Rep.equals("")){
                  ((DisplayCanvas)getDisplayable()).Reputation = Rep;
              
              }else{((DisplayCanvas)getDisplayable()).Reputation = "Good Soul";}
          
    }
    
    
    public boolean hasName(String name) {
        int s = names.size();
        String n;
        name = Utils.trimName(name);
        for(int i = 0; i <s; i++) {
            n = (String)names.elementAt(i);
            if(Utils.trimName(n).equals(name)) {
                return true;
            }
        }
        return false;
    }
    
    public void deleteName(String id) {
        int s = names.size();
        String n;
        for(int i = 0; i <s; i++) {
            n=(String)names.elementAt(i);
            if(Utils.trimName(n).equals(id)) {
                names.removeElementAt(i);
                break;
            }
        }
    }
    private void listnames(javax.microedition.lcdui.Command c, Displayable s) {
        int textBoxPreffW = com.sun.lwuit.Display.getInstance().getDisplayWidth();
        int textBoxPreffH = com.sun.lwuit.Display.getInstance().getDisplayHeight();
       // A new form and model each time, so that a second listing is not added to the first.
       peopleForm = new Form("People on this Zone");
       myListModel = new DefaultListModel();
       peopleList = new com.sun.lwuit.List();
        
       peopleList.setPreferredH(textBoxPreffH);
       peopleList.setPreferredW(textBoxPreffW);
       peopleForm.addComponent(peopleList);
       int mp = (person_position + 1) * MAX_LIST_PERSONS;
              
        if (person_position > 0) {
            peopleList.addItem(PREVIOUS);
        }
        if (names.size() > mp) {
            peopleList.addItem(NEXT);
        }

        
        for(int i = person_position * MAX_LIST_PERSONS; i < mp && i < names.size();i++){
                String n = (String)names.elementAt(i);
                peopleList.addItem(n);
                myListModel.addItem(n);
        }
        
         peopleForm.addCommand(Whisper);
         peopleForm.addCommand (CancelCommand);
         peopleForm.addCommandListener(new ActionListener() {
         
        public void actionPerformed(ActionEvent evt) {    
            if (evt.getSource() == Whisper){
               
                // The list holds [Previous] and [Next] before the names that the model holds.
                String str = myListModel.getItemAt(peopleList.getModel().getSelectedIndex()
                        - (peopleList.getModel().getSize() - myListModel.getSize())).toString();
               Zappa.getPrivate(str, display, db, irc);
               ScreenOutput sb = (ScreenOutput)(Zappa.allwindows.lastElement());
                        display.setCurrent(sb.canvas);

                
            }
            if (evt.getSource() == CancelCommand && peopleForm.getTitle() =="People on this Zone") {
               ScreenOutput sb = (ScreenOutput)(Zappa.allwindows.lastElement());
                        display.setCurrent(sb.canvas);
            }
        }
        });
        
         peopleForm.show();
    }

    public void close() {
        Zappa.getChannels().remove(getName().toUpperCase());
        super.close();
    }
    
}
