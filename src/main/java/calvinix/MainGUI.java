/*
 * Shows a window and a system-tray menu for turning keyboard languages on and off, using the
 * language entries in user.dir/downloads/index.json. Choosing a language, either from the list
 * with the Choose button or from the tray's Languages submenu, stops any running script, has
 * ScriptCreator write a script for that language and the selected layout, and starts it with the
 * executable path stored in config/config.txt. The running Process sits in activeProcess and the
 * chosen entry's index in activelanguage, which the PDF and keyboard buttons read later. main
 * creates the working folders and the config file, then shows the tutorial dialog that edits the
 * executable path. downloadFinished rebuilds the list and the tray menu from the refreshed
 * index.json.
 */
package calvinix;

import melrotro.SwingFileDownloadHTTP;

import java.awt.AWTException;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.im.InputContext;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.json.JSONArray;
import org.json.JSONObject;

import dorretix.PDFCreator;
import dorretix.ScriptCreator;

public class MainGUI extends JFrame {

    /**
     * Default executable path. main writes it to config.txt when that file is empty;
     * tutorialAction replaces it with the file's contents, even an empty string.
     */
    String autohotkeyDestination = "C:\\Program Files\\AutoHotkey\\AutoHotkey.exe";
    TrayIcon trayIcon;
    /**
     * The last started script process, or null. Each start and each window close destroys it
     * first, so no more than one script started here is left running.
     */
    Process activeProcess;
    /**
     * Index of the running language in index.json and nameList, or -1 when nothing is running. It
     * is set only after the process has started, so a failed start leaves it at -1.
     */
    int activelanguage;
    /**
     * initList replaces this JList and puts it into scrollPane. The first, empty instance is never
     * added to the frame.
     */
    JList<String> list = new JList<String>();
    /**
     * Localized language names in index.json order with "Standard" added last. activateSystemTray
     * builds its menu from it, so initList has to run first.
     */
    ArrayList<String> nameList;
    private JButton buttonInfo = new JButton("AABC Info");
    private JButton buttonDownload = new JButton("Download");
    private JButton buttonTutorial = new JButton("Tutorial");
    private JButton buttonPrint = new JButton("Create PDF");
    private JButton buttonLanguage = new JButton("Choose");
    private JButton buttonKeyboard = new JButton("Create Keyboard");
    private JLabel labelEinstellungen = new JLabel("Keyboard Options:");
    private JLabel labelYouHave = new JLabel("You have:");
    private JTextArea fieldKeyboardAssignment = new JTextArea(4,50);
    JScrollPane scrollText = new JScrollPane(fieldKeyboardAssignment, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane scrollPane = new JScrollPane();
    /**
     * Layout choice, passed to ScriptCreator and PDFCreator as 1 for QWERTZ, 2 for QWERTY and 3
     * for AZERTY.
     */
    CheckboxGroup cbg        = new CheckboxGroup();
    Checkbox checkboxqwertz = new Checkbox("QWERTZ",cbg,false);
    Checkbox checkboxqwerty =     new Checkbox("QWERTY",cbg,false);
    Checkbox checkboxazerty =     new Checkbox("AZERTY",cbg,true);

    SwingFileDownloadHTTP downloadFrame   = new SwingFileDownloadHTTP(this);

    public MainGUI() {
        super("AABC");
        activelanguage = -1;
        setPreferredSize(new Dimension(600, 400));
        setResizable(false);
        // With no layout manager, each added component shows only at the bounds set on it below.
        setLayout(null);
        //main frame buttons
        buttonDownload.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed (ActionEvent event) {
                    downloadAction(event);
                }
            }
        );
        buttonTutorial.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed (ActionEvent event) {
                    tutorialAction(event);
                }
            }
        );
        buttonPrint.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed (ActionEvent event) {
                    // Maps the selected checkbox to the layout number the same way languageAction
                    // and the tray items do.
                    int layout = 1;

                    if (cbg.getSelectedCheckbox().equals(checkboxqwertz)) {
                        layout =1;
                    }
                    else if (cbg.getSelectedCheckbox().equals(checkboxqwerty)) {
                        layout =2;
                    }
                    else if (cbg.getSelectedCheckbox().equals(checkboxazerty)) {
                        layout =3;
                    }
                    // A PDF is made only while a language is active; its name comes from
                    // index.json through getName.
                    if(activelanguage!=-1){
                        PDFCreator.createPDF(getName(activelanguage),layout);
                    }

                }
            }
        );
        buttonLanguage.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed (ActionEvent event) {
                    languageAction(event);
                }
            }
        );
        buttonKeyboard.addActionListener( new ActionListener() {
                @Override
                public void actionPerformed (ActionEvent event) {
                    showKeyboard(event);
                }
            }
        );
        buttonInfo.addActionListener( new ActionListener() {
                @Override
                public void actionPerformed (ActionEvent event) {
                    showInfo(event);
                }
            }
        );
        //Initialise Elements
        fieldKeyboardAssignment.setEditable(false);
        fieldKeyboardAssignment.setLineWrap(true);
        fieldKeyboardAssignment.setWrapStyleWord(true);
        scrollPane.setPreferredSize(new Dimension(200,30));
        //Adding the Elements to the Frame
        add(buttonTutorial);
        add(buttonDownload);
        add(buttonInfo);
        add(checkboxqwerty);
        add(checkboxqwertz);
        add(checkboxazerty);
        add(scrollText);
        add(scrollPane);
        add(buttonLanguage);
        add(buttonKeyboard);
        add(labelEinstellungen);
        add(labelYouHave);
        add(buttonPrint);
        //Setting the Positionss
        Insets insets = getInsets();
        buttonInfo.setBounds(5+insets.left, 5+ insets.top, 90, 30);
        buttonTutorial.setBounds(100+insets.left, 5+ insets.top, 90, 30);
        buttonDownload.setBounds(195+insets.left, 5+ insets.top, 90, 30);
        buttonPrint.setBounds(290+insets.left, 5+ insets.top, 90, 30);

        Font tr  = new Font("TimesRoman",Font.PLAIN,14);
        fieldKeyboardAssignment.setFont(tr);
        scrollPane.setSize(10,10);
        scrollPane.setPreferredSize(new Dimension(200,200));
        scrollPane.setBounds(5+insets.left,40+insets.top,185,200);
        scrollText.setBounds(195+insets.left,40+insets.top,385,100);
        buttonLanguage.setBounds(240 +insets.left,160 +insets.top,120,30);
        buttonKeyboard.setBounds(410+insets.left,160+insets.top,120,30);
        checkboxqwertz.setBounds(150+insets.left,270+insets.top,100,30);
        checkboxqwerty.setBounds(250+insets.left,270+insets.top,100,30);
        checkboxazerty.setBounds(350+insets.left,270+insets.top,100,30);
        labelYouHave.setBounds(50+insets.left,270+insets.top,100,30);
        labelEinstellungen.setBounds(5+insets.left,240+insets.top,200,30);


        // initList fills nameList, which the tray menu built in the next call depends on.
        initList();
        activateSystemTray();

        pack();
        setLocationRelativeTo(null);
        // Closing the window ends the program. The listener below destroys the running script
        // first, so it doesn't outlive the window.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    System.out.println("jdialog window closed event received");
                    if(activeProcess != null)
                        activeProcess.destroy();
                    activelanguage = -1;
                }

                public void windowClosing(WindowEvent e) {
                    System.out.println("jdialog window closing event received");
                    if(activeProcess != null)
                        activeProcess.destroy();
                    activelanguage = -1;
                }
            });
        // Overrides AZERTY's initial selection, so the window opens with QWERTZ chosen.
        cbg.setSelectedCheckbox(checkboxqwertz);

    }

    /**
     * Builds the tray icon and its popup menu: Tutorial, a Languages submenu with one item per
     * nameList entry, and Exit. It can run more than once, from the constructor and from
     * downloadFinished. Each run rebuilds the menu from the current nameList.
     */
    public void activateSystemTray() {
        if (!SystemTray.isSupported()) {
            System.out.println("SystemTray is not supported");
            return;
        }
        final SystemTray tray = SystemTray.getSystemTray();
        // Removes the icon from an earlier call so a rebuild doesn't leave two icons. On the first
        // call trayIcon is still null.
        try{
            tray.remove(trayIcon);
        }
        catch(Exception e){
            System.out.println("TrayIcon could not be removed.");
        }
        final PopupMenu popup = new PopupMenu();

        ImageIcon icon = new ImageIcon(getClass().getClassLoader().getResource("icon.png"));

        // Copies the classpath icon.png into an RGB image by painting it, because TrayIcon takes
        // an Image.
        BufferedImage trayIconImage = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = trayIconImage.createGraphics();

        // paint the Icon to the BufferedImage.
        icon.paintIcon(null, g, 0,0);
        g.dispose();

        // A throwaway TrayIcon is made only to read the tray's icon width. The -1 height keeps the
        // aspect ratio, so a 64×64 image scaled for a 16-pixel tray becomes 16×16.
        int trayIconWidth = new TrayIcon(trayIconImage).getSize().width;
        trayIcon = new TrayIcon(trayIconImage.getScaledInstance(trayIconWidth, -1, Image.SCALE_SMOOTH));

        //Menu
        MenuItem tutorialItem = new MenuItem("Tutorial");
        tutorialItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {


                    // Does the same as tutorialAction: it reads config.txt into the path field,
                    // shows it in an editable dialog and saves the edited value.
                    String autohotkeyDest = "";
                    try (FileReader fileReader = new FileReader(System.getProperty("user.dir")+"/config/config.txt")) {
                        int ch = fileReader.read();
                        while(ch != -1) {
                            autohotkeyDest += (char) ch;
                            ch = fileReader.read();
                        }
                    } catch (FileNotFoundException ex) {
                    } catch (IOException ex) {
                    }
                    // The field takes the file's contents before the dialog opens, so cancelling
                    // still leaves it equal to what config.txt holds.
                    autohotkeyDestination = autohotkeyDest;
                    autohotkeyDest = JOptionPane.showInputDialog(MainGUI.this,
                                                                "Steps to follow: \n" +
                                                                "1. Download Autohotkey - https://www.autohotkey.com/ \n" +
                                                                "2. Type the destination of the autohotkey.exe down below \n" +
                                                                "3. Download all Languages \n" + 
                                                                "4. Choose a language and press activate \n" +
                                                                "Created pdfs are in the directory of the .exe",
                                                                autohotkeyDest);
                    // dialog cancelled: keep the stored path
                    if(autohotkeyDest == null) {
                        return;
                    }
                    try (FileWriter fileWriter = new FileWriter(System.getProperty("user.dir")+"/config/config.txt")) {
                        fileWriter.write(autohotkeyDest);
                        autohotkeyDestination = autohotkeyDest;
                    } catch (IOException ex) {
                    }
                }
            });
        // One item per nameList entry. The index captured below is used both as the index.json
        // entry for getName and getInformation and to spot the final "Standard" item.
        MenuItem[] items = new MenuItem[nameList.size()];
        Menu displayMenu = new Menu("Languages");
        for(int i = 0; i < nameList.size(); i++){
            final int index = i;
            items[i] = new MenuItem(nameList.get(i));
            items[i].addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            if(activeProcess != null)
                                activeProcess.destroy();
                            activelanguage = -1;
                            // The last item is "Standard", which only stops the script, as in Choose.
                            if (index == items.length - 1) {
                                fieldKeyboardAssignment.setText("");
                                return;
                            }
                            // The path stored in config.txt, as Choose starts it.
                            String ahkPath = autohotkeyDestination;
                            String name = getName(index);
                            int layout = 1;

                            if (cbg.getSelectedCheckbox().equals(checkboxqwertz)) {
                                layout =1;
                            }
                            else if (cbg.getSelectedCheckbox().equals(checkboxqwerty)) {
                                layout =2;
                            }
                            else if (cbg.getSelectedCheckbox().equals(checkboxazerty)) {
                                layout =3;
                            }

                            // The script must exist before exec. scriptPath repeats the file name
                            // pattern that languageAction uses.
                            ScriptCreator.createScript(name, layout, MainGUI.this);
                            String scriptPath = System.getProperty("user.dir")+"/scripts/script" + name + ".ahk";
                            activeProcess = Runtime.getRuntime().exec(new String[] {ahkPath,scriptPath});
                            String infos = getInformation(index);
                            fieldKeyboardAssignment.setText(name+"\n"+infos);
                            // Set only after exec succeeded; an IOException leaves it at -1 with
                            // the old process already destroyed.
                            activelanguage = index;
                        } catch (IOException es) {
                            es.printStackTrace();
                        }
                    }
                }
            );
        }
        MenuItem exitItem = new MenuItem("Exit");
        exitItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Sends WINDOW_CLOSING rather than exiting directly, so the close listener
                    // destroys the script and EXIT_ON_CLOSE ends the program.
                    MainGUI.this.dispatchEvent(new WindowEvent(MainGUI.this, WindowEvent.WINDOW_CLOSING));
                }
            });

        popup.add(tutorialItem);
        popup.addSeparator();
        popup.add(displayMenu);
        // Items go into the submenu in nameList order, with Standard at the bottom.
        for(int i = 0; i < nameList.size(); i++){
            displayMenu.add(items[i]);
        }    
        popup.add(exitItem);
        trayIcon.setPopupMenu(popup);
        try {
            tray.add(trayIcon);
        } catch (AWTException e) {
            System.out.println("TrayIcon could not be added.");
        }
    }

    /**
     * Rebuilds both the list and the tray menu from the refreshed index.json, in that order,
     * because the tray reads nameList.
     */
    public void downloadFinished(){
        initList();
        activateSystemTray();
    }

    /**
     * Opens a separate keyboard window for the active language and does nothing while none is
     * active. requestFocus lets the KeyEventClass listener receive key presses in kGui.
     */
    private void showKeyboard(ActionEvent event){
        if(activelanguage!=-1) {
            final String name = getName(activelanguage);
            KeyboardGUI kGui = new KeyboardGUI();
            JFrame frame = new JFrame(name);
            KeyEventClass kec= new KeyEventClass(kGui);
            kGui.addKeyListener(kec);
            frame.getContentPane().add(kGui);
            frame.pack();
            frame.setVisible(true);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setLocationRelativeTo(null);
            kGui.requestFocus();
            frame.setResizable(false);
            kGui.setActiveLanguage(activelanguage);
            kGui.setupLanguage();
        }
    }

    /**
     * Shows the download window and starts the download from it.
     */
    private void downloadAction(final ActionEvent event){
	
        downloadFrame.setVisible(true);
        downloadFrame.download();
    }

   /**
    * Inserts a newline every col characters, counting from the start. col is raised by one because
    * each inserted newline takes a position. For example, "abcdef" with col 2 inserts at 0, 3, 6
    * and 9 and gives "\nab\ncd\nef\n". A col of 0 throws ArithmeticException from the division.
    */
   public static String splitString(String s, int col) { 
        StringBuffer res = new StringBuffer(s); 
        col++; 
        for (int i = 0; i <= (s.length() / (col-1)); i++ ) { 
              res.insert(i * col, '\n'); 
        } 
        return res.toString(); 
    }

    /**
     * Shows the localized AABC-Info text from downloads/infotext.json, rewrapped to 15 words per
     * line. Any failure, including a missing file (which leaves jsonString empty and makes parsing
     * fail), shows "Keine Informationen" instead.
     */
    public void showInfo(ActionEvent event){
        try{
            File jsonFile = new File(System.getProperty("user.dir") +"/downloads/infotext.json");
            String jsonString = "";
            try {
                InputStream targetStream = new FileInputStream(jsonFile);
                jsonString = MainGUI.jsonToString(targetStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            JSONArray index = new JSONObject(jsonString).getJSONArray("AABC-Info");
            String outputText = "";
            String title = "";
            for(int i = 0; i < index.length(); i++) {
                InputContext context = InputContext.getInstance();
                // The language comes from the first two letters of the input context locale: de
                // and fr pick those entries, and anything else picks en. If several entries match,
                // the last one wins.
                switch (context.getLocale().toString().substring(0, 2)) {
                    case "de":
                        if(index.getJSONObject(i).getString("lang").equals("de")){
                            outputText =  index.getJSONObject(i).getString("Text");
                            title =  index.getJSONObject(i).getString("Titel");
                        }
                        break;
                    case "fr":
                        if(index.getJSONObject(i).getString("lang").equals("fr")){
                            outputText =  index.getJSONObject(i).getString("Text");
                            title =  index.getJSONObject(i).getString("Titel");
                        }
                        break;
                    default:
                        if(index.getJSONObject(i).getString("lang").equals("en")){
                            outputText =  index.getJSONObject(i).getString("Text");
                            title =  index.getJSONObject(i).getString("Titel");
                        }
                }

            }
            // Each paragraph is split on spaces and written 15 words per line, with an extra
            // newline ending the paragraph. For 32 words, lines hold words 0–14 and 15–29, then
            // words 30 and 31 stop the loop. A paragraph of exactly 15 words adds a newline and
            // then an empty line before the paragraph break.
            String[] splittedAbsatz = outputText.split("\n");
            outputText = "";
            for(int abs = 0; abs < splittedAbsatz.length ; abs ++){
                String[] splitted = splittedAbsatz[abs].split(" ");
                boolean stop  = false;
                for(int j = 0; j < splitted.length; j++){
                    for(int i = 0; i < 15; i++){
                        if((j*15)+i >= splitted.length) {
                            stop = true;
                            break;
                        }
                        outputText +=  splitted[15*j+i] + " ";
                    }
                    if(stop) {
                        break;
                    }
                    outputText += "\n";
                }
                outputText += "\n";
            }
            JOptionPane.showMessageDialog(this, outputText ,title, JOptionPane.PLAIN_MESSAGE);

        }
        catch (Exception e){
            JOptionPane.showMessageDialog(this, "Keine Informationen","AABC", JOptionPane.PLAIN_MESSAGE);
        }
    }

    /**
     * Loads the executable path from config.txt (empty if the file is missing), shows it for
     * editing and writes back whatever the user confirms, including an empty string. main calls it
     * at startup with a null event, which is never read.
     */
    private void tutorialAction(final ActionEvent event){

        String autohotkeyDest = "";
        try (FileReader fileReader = new FileReader(System.getProperty("user.dir")+"/config/config.txt")) {
            int ch = fileReader.read();
            while(ch != -1) {
                autohotkeyDest += (char) ch;
                ch = fileReader.read();
            }
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
        autohotkeyDestination = autohotkeyDest;
        autohotkeyDest = JOptionPane.showInputDialog(this,
                                                    "Steps to follow: \n" +
                                                    "1. Download Autohotkey - https://www.autohotkey.com/ \n" +
                                                    "2. Type the destination of the autohotkey.exe down below \n" +
                                                    "3. Download all Languages \n" + 
                                                    "4. Choose a language and press activate \n" +
                                                    "Created pdfs are in the directory of the .exe",
                                                    autohotkeyDest);
        if(autohotkeyDest == null) {
            return;
        }else {
            try (FileWriter fileWriter = new FileWriter(System.getProperty("user.dir")+"/config/config.txt")) {
                fileWriter.write(autohotkeyDest);
                autohotkeyDestination = autohotkeyDest;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Stops the running script and marks no language active, the same steps languageAction and the
     * tray items take before starting one.
     */
    private void stopAction() {
        if(activeProcess != null)
            activeProcess.destroy();
        activelanguage = -1;
    }


    /**
     * Starts the script for the language selected in the list, stopping the previous one first.
     * The selected index is taken as the index.json entry, which holds only while nameList lines
     * up with index.json.
     */
    private void languageAction(final ActionEvent event) {

        try {
            if (activeProcess != null)
                activeProcess.destroy();
            activelanguage=-1;
            // The last list entry is the "Standard" item from initList; it, like no selection,
            // stops any running script and clears the text without starting a new one.
            if (list.getSelectedIndex()==list.getModel().getSize()-1 || list.getSelectedIndex()==-1) {
                fieldKeyboardAssignment.setText("");
                return;
            }
            // The path comes from the field that tutorialAction last loaded or saved, not from
            // config.txt at this moment.
            String ahkPath = autohotkeyDestination;
            String name = getName(list.getSelectedIndex());
            int layout=1;

            if (cbg.getSelectedCheckbox().equals(checkboxqwertz)) {
                layout =1;
            }
            else if (cbg.getSelectedCheckbox().equals(checkboxqwerty)) {
                layout =2;
            }
            else if (cbg.getSelectedCheckbox().equals(checkboxazerty)) {
                layout =3;
            }

            ScriptCreator.createScript(name, layout, this);
            String scriptPath = System.getProperty("user.dir")+"/scripts/script" + name + ".ahk";
            // The script file is expected at user.dir/scripts/script<name>.ahk, the same name
            // createScript receives.
            activeProcess = Runtime.getRuntime().exec(new String[] {ahkPath, scriptPath});
            String infos = getInformation(list.getSelectedIndex());
            fieldKeyboardAssignment.setText(name+"\n"+infos);
            // Recorded last, so any earlier IOException leaves no language active.
            activelanguage = list.getSelectedIndex();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(e.toString());
            // exec reports an executable it can't start with an IOException whose message holds
            // "Cannot run program". That case gets a hint about the configured path, and other
            // IOExceptions are only printed.
            if(e.toString().contains("Cannot run program")){
                JOptionPane.showMessageDialog(this, "Cannot start Autohotkey. Maybe wrong destination path?",
                        "Message",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Rereads index.json on each call and takes the text between the first "V_" and the next
     * ".json" in the entry's verortendeURL, so "x/V_Demo.json" gives "Demo". If the lookup fails,
     * the fallback text has no ".json", and the second substring throws
     * StringIndexOutOfBoundsException to the caller.
     */
    static String getName(int indexNumber){
        File jsonFile = new File(System.getProperty("user.dir")+ "/downloads/index.json");
        String jsonString = "";
        try {
            InputStream targetStream = new FileInputStream(jsonFile);
            jsonString = MainGUI.jsonToString(targetStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String urlString = "";
        try{

            urlString += new JSONObject(jsonString).getJSONArray("index").getJSONObject(indexNumber).getString("verortendeURL");
        }catch (Exception e) {
            urlString += "Keine weiteren Informationen";
        }
        String result = urlString.substring(urlString.indexOf("V_")+2);
        result = result.substring(0,result.indexOf(".json"));
        return result;
    }
    /**
     * Returns the description for an index.json entry. For de and fr it joins every matching
     * lokalisierung "informationen" value, and for any other locale it uses the entry's top-level
     * one. An exception appends "No further information" after whatever text was already gathered.
     */
    private String getInformation(int indexNumber){
        File jsonFile = new File(System.getProperty("user.dir")+ "/downloads/index.json");
        String jsonString = "";
        try {
            InputStream targetStream = new FileInputStream(jsonFile);
            jsonString = MainGUI.jsonToString(targetStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String result = "";
        try{

            JSONObject object = new JSONObject(jsonString).getJSONArray("index").getJSONObject(indexNumber) ;
            InputContext context = InputContext.getInstance();
            switch (context.getLocale().toString().substring(0, 2)) {
                case "de":
                    for (int j = 0; j < object.getJSONArray("lokalisierung").length(); j++) {
                        if(object.getJSONArray("lokalisierung").getJSONObject(j).getString("lang").equals("de")){
                            result += object.getJSONArray("lokalisierung").getJSONObject(j).getString("informationen") ;
                        }
                    }
                    break;
                case "fr":
                    for (int j = 0; j < object.getJSONArray("lokalisierung").length(); j++) {
                        if(object.getJSONArray("lokalisierung").getJSONObject(j).getString("lang").equals("fr")){
                            result += object.getJSONArray("lokalisierung").getJSONObject(j).getString("informationen") ;
                        }
                    }
                    break;
                default:
                    result += object.getString("informationen") ;
            }

        }catch (Exception e){
            result += "No further information";
        }
        return result;
    }
    /**
     * Rebuilds nameList and the JList from index.json, choosing each entry's name for the input
     * locale. It falls back to the top-level name when no localized name exists or the lookup
     * throws.
     */
    public void initList() {
        try{
            // Reset before reading, so when the outer catch fires, nameList can be empty (the tray
            // menu then has no language items) while the JList keeps its earlier contents.
            nameList = new ArrayList<>();
            File jsonFile = new File(System.getProperty("user.dir") + "/downloads/index.json");
            String jsonString = "";
            try {
                InputStream targetStream = new FileInputStream(jsonFile);
                jsonString = MainGUI.jsonToString(targetStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If index.json is missing or unparsable, the outer catch swallows the error and list
            // keeps its earlier value, an empty list before the first download.
            JSONArray index = new JSONObject(jsonString).getJSONArray("index");
            for(int i = 0; i < index.length(); i++){
                try{
                    // Parses the whole JSON text again for each entry, so a problem in one entry
                    // falls to the inner catch without stopping the loop.
                    JSONObject object = new JSONObject(jsonString).getJSONArray("index").getJSONObject(i);
                    InputContext context = InputContext.getInstance();
                    String name = "";
                    // The continue statements here continue the outer for loop, not the switch, so
                    // for "de" and "fr" the fallback add below runs only when no name in that
                    // language was found.
                    switch (context.getLocale().toString().substring(0, 2)) {
                        case "de":
                            // One name is added per matching lokalisierung entry, so nameList
                            // lines up with index.json only when no entry has more than one entry
                            // for the current language.
                            for (int j = 0; j < object.getJSONArray("lokalisierung").length(); j++) {
                                if(object.getJSONArray("lokalisierung").getJSONObject(j).getString("lang").equals("de")){
                                    nameList.add(object.getJSONArray("lokalisierung").getJSONObject(j).getString("name")) ;
                                    name = object.getJSONArray("lokalisierung").getJSONObject(j).getString("name");
                                }
                            }
                            // With no localized name, the switch is left so the top-level name
                            // below is used. Otherwise continue moves to the next entry.
                            if (name.equals("")) break;
                            continue;
                        case "fr":
                            for (int j = 0; j < object.getJSONArray("lokalisierung").length(); j++) {
                                if(object.getJSONArray("lokalisierung").getJSONObject(j).getString("lang").equals("fr")){
                                    nameList.add(object.getJSONArray("lokalisierung").getJSONObject(j).getString("name")) ;
                                    name = object.getJSONArray("lokalisierung").getJSONObject(j).getString("name");
                                }
                            }
                            if (name.equals("")) break;
                            continue;
                        default:
                    }
                    nameList.add(object.getString("name")) ;
                }catch (Exception e){
                    // If the top-level name is missing too, this throws into the outer catch: the
                    // rest of the entries and "Standard" are not added, and the JList is not
                    // replaced.
                    nameList.add(index.getJSONObject(i).getString("name")) ;
                }
            }
            // Always the last entry; languageAction and the tray items treat the final index as
            // stop-only.
            nameList.add("Standard");
            list = new JList<String>(nameList.toArray(new String[]{}));
            // The new JList replaces the old one in the scroll pane, so any earlier selection is
            // lost.
            scrollPane.setViewportView(list);
        }
        catch(Exception e){
        }

    }

    /**
     * Reads the whole stream as UTF-8 in 1024-character chunks. Any exception is swallowed and the
     * text read so far is returned, which is an empty string when nothing was read, and callers
     * then fail at JSON parsing.
     */
    public static String jsonToString(InputStream is) {

        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            is.close();
        } catch (Exception e) {
        }
        return writer.toString();

    }
    /**
     * Creates the downloads, scripts and config folders and an empty config.txt if none exists.
     * createNewFile leaves an existing file untouched.
     */
    public static void main(String[] args) {
        (new File(System.getProperty("user.dir") + "/downloads/")).mkdirs();
        (new File(System.getProperty("user.dir") + "/scripts/")).mkdirs();
        (new File(System.getProperty("user.dir") + "/config/")).mkdirs();

        File configFile = new File(System.getProperty("user.dir") + "/config/config.txt");
        try {
            configFile.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            // The look and feel is set before any Swing component is built, so the window uses it.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The window is built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    final MainGUI mainGUI = new MainGUI();

                    String autohotkeyDest = "";
                    try (FileReader fileReader = new FileReader(System.getProperty("user.dir")+"/config/config.txt")) {
                        int ch = fileReader.read();
                        while(ch != -1) {
                            autohotkeyDest += (char) ch;
                            ch = fileReader.read();
                        }
                    } catch (FileNotFoundException ex) {
                    } catch (IOException ex) {
                    }
                    // An empty config gets the default path written, so the tutorialAction call
                    // below reads it back and prefills the dialog with it.
                    if(autohotkeyDest.equals("")){
                        try (FileWriter fileWriter = new FileWriter(System.getProperty("user.dir")+"/config/config.txt")) {
                            fileWriter.write(mainGUI.autohotkeyDestination);
                        } catch (IOException ex) {
                        }
                    }

                    
                    mainGUI.setVisible(true);
                    mainGUI.tutorialAction(null);
                }
            }
        );
    }
}
