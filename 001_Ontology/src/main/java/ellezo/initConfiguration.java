package ellezo;

import PeldaRa.AutomaticAnnotator;

import Index.IndexJDialog;

import OpenOffice.OOfficeDoc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Holds the settings read from or written to conf.ini as static fields and pushes them into the
 * static fields of other classes, so every value lives once per JVM.
 */
public class initConfiguration {

    /**
     * Relative path, so the file is looked up in the process working directory, not next to the
     * class files.
     */
    public static final String configFile = "conf.ini";
    public static final String ooPathVarName = "openOfficePath"; // name of OO path var in configFile
    public static final String ooPathDefaultValue = "C:/Program Files/OpenOffice.org 3"; // deafult value for OO path
    public static String ooPathValue; // stores the current value of OO path
    public static final String kFactorVarName = "K"; // name of K factor var in configFile
    public static final int kFactorDefaultValue = 5; // deafault value for K factor
    public static int kFactorValue; // stores the current value of K factor
    public static final String selectedIndexVarName = "selectedIndex"; // name of selectedIndex var in configFile
    public static final String selectedIndexDefaultValue = ""; // deafault value for selectedIndex factor
    public static String selectedIndexValue; // stores the current value of selectedIndex factor
     public static String IPVarName = "IP"; // name of server IP var in configFile
    public static String IPDefaultValue = "203.0.113.10"; // default value for server IP
    public static String IPVarValue; // stores the current value of server IP
    public static String userVarName = "User"; // name of server username var in configFile
    public static String userDefaultValue = "Guest"; // default value for server username
    public static String userVarValue; // stores the current value of server username
     /**
      * The key spelling is what gets written and matched in the file; changing it makes existing
      * files fall back to the field's previous value.
      */
     public static String passVarName = "Passoword"; // name of server password var in configFile
    public static String passDefaultValue = "guest"; // default value for server password
    public static String passVarValue; // stores the current value of server password

    /**
     * After this returns, every value field holds the file's value for its key, or its default
     * when the key is missing or the file cannot be written.
     */
    public static void init() throws IOException{
        // check if there is a config file.
        // if not, create one and attach default values to the applicable JVariables
        File f = new File(configFile);
        kFactorValue = kFactorDefaultValue;
        ooPathValue = ooPathDefaultValue;
        selectedIndexValue = selectedIndexDefaultValue;
        IPVarValue = IPDefaultValue;
        userVarValue = userDefaultValue;
        passVarValue = passDefaultValue;
        // On first run the defaults set above are written, so nothing reads the file back.
        if(!f.exists()){ // file does not exist
            try {
                // create file
                f.createNewFile();
                // append default values to it
                FileWriter fstream = new FileWriter(configFile,false);
                BufferedWriter out = new BufferedWriter(fstream);
                // Keys are written in this order, but the reader below matches by name, so order
                // in the file does not matter.
                out.write(ooPathVarName+"="+ooPathDefaultValue);
                out.newLine();
                out.write(kFactorVarName+"="+kFactorDefaultValue);
                out.newLine();
                out.write(selectedIndexVarName+"="+selectedIndexDefaultValue);
                out.newLine();
                out.write(IPVarName+"="+IPDefaultValue);
                out.newLine();
                out.write(userVarName+"="+userDefaultValue);
                out.newLine();
                out.write(passVarName+"="+passDefaultValue);
                // No newLine after the last entry, so the file ends without a line terminator;
                // readLine still returns the last line.
                out.close();
            } catch (IOException ex) {
                // If creating or writing fails, the defaults set above are copied out.
                Logger.getLogger(IndexJDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else{ // file does exist
            // read data and initialize config values

            FileInputStream fstream = new FileInputStream(configFile);
            // readLine on an InputStreamReader decodes with the platform default charset.
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = br.readLine()) != null)   {
                // skip lines that are not of the form name=value
                if(line.indexOf("=") < 0)
                    continue;
                // The name is everything before the first '=', compared ignoring case; the value
                // is everything after it, so "IP=a=b" gives "a=b". Spaces around the name or value
                // are kept.
                if(line.substring(0, line.indexOf("=")).compareToIgnoreCase(ooPathVarName)==0)
                    ooPathValue = line.substring(line.indexOf("=")+1, line.length());
                else if(line.substring(0, line.indexOf("=")).compareToIgnoreCase(kFactorVarName)==0)
                    kFactorValue = Integer.parseInt(line.substring(line.indexOf("=")+1, line.length()));
                else if(line.substring(0, line.indexOf("=")).compareToIgnoreCase(selectedIndexVarName)==0)
                    selectedIndexValue = line.substring(line.indexOf("=")+1, line.length());
                else if(line.substring(0, line.indexOf("=")).compareToIgnoreCase(IPVarName)==0)
                    IPVarValue = line.substring(line.indexOf("=")+1, line.length());
                else if(line.substring(0, line.indexOf("=")).compareToIgnoreCase(userVarName)==0)
                    userVarValue = line.substring(line.indexOf("=")+1, line.length());
                else if(line.substring(0, line.indexOf("=")).compareToIgnoreCase(passVarName)==0)
                    passVarValue = line.substring(line.indexOf("=")+1, line.length());

            }
            br.close();
        }
        // Runs for both the new-file and existing-file branches, so other classes see the values
        // only after this point.
        initJavaVariables();

    }

    /**
     * Rewrites the whole file with all six keys; there is no partial update, so every argument
     * must carry the value to keep.
     */
    public static void modifyConfig(int newK,String newOOPath, String selIndex,String IP, String user, String pass){
        BufferedWriter out = null;
        try {
                // create file
                File f = new File(configFile);
                // Has no effect when the file exists; FileWriter with append false truncates it
                // anyway.
                f.createNewFile();
                // append new values to it
                FileWriter fstream = new FileWriter(configFile,false);
                out = new BufferedWriter(fstream);
                out.write(ooPathVarName+"="+newOOPath);
                out.newLine();
                out.write(kFactorVarName+"="+newK);
                out.newLine();
                out.write(selectedIndexVarName+"="+selIndex);
                out.newLine();
                 out.write(IPVarName+"="+IP);
                out.newLine();
                 out.write(userVarName+"="+user);
                out.newLine();
                 out.write(passVarName+"="+pass);
                out.close();
                // initialize config values
                kFactorValue = newK;
                ooPathValue = newOOPath;
                selectedIndexValue = selIndex;
                IPVarValue = IP;
                userVarValue = user;
                passVarValue = pass;
                // initialize java static variables
                initJavaVariables();
            } catch (IOException ex) {
                     Logger.getLogger(initConfiguration.class.getName()).log(Level.SEVERE, null, ex);
                     JOptionPane.showMessageDialog(null, "Cannot save the settings in " + configFile + ": " + ex.getMessage(), "Settings", JOptionPane.ERROR_MESSAGE);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(initConfiguration.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
    }

    /**
     * One-way copy: later changes made directly to these targets are not written back to the file.
     */
    private static void initJavaVariables(){
        AutomaticAnnotator.K = kFactorValue;
        OOfficeDoc.ooPath = ooPathValue;
        MainFrame.selectedIndex = selectedIndexValue;
        MainFrame.serverIP = IPVarValue;
        MainFrame.serverPass = passVarValue;
        MainFrame.serverUser = userVarValue;


    }
}
