/*
 * Presents a form for a phone number and a password entered twice, and submits them as one
 * pipe-separated message over an SSL socket. The server answers with one status byte. Status text
 * is added to the form itself, and waitId and failId keep the index of the messages already shown
 * so that later attempts overwrite them. A named record store acts as a flag: insertRecord adds a
 * tagged record and checkRecord reports whether the store holds any record at all.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

class AuthForm extends Form {
    private TextField phoneField, passwordField, retypePasswordField;
    public Command OKcom;
    public Command Backcom;
    int serviceid = 0;
    /**
     * Form index of the "Please Wait" item, -1 until first appended; later calls replace that item
     * so the message appears only once.
     */
    int waitId = -1;
    /**
     * Shared by the mismatch, login-failed and connection-failed messages, so only the latest
     * failure text is shown.
     */
    int failId = -1;

    static final String URL = "ssl://203.0.113.10:5355";
    String url = URL;

    public AuthForm(String title, int serviceId) {
        super(title);
        serviceid = serviceId;
        // The phone number takes at most 8 characters and each password at most 10.
        phoneField =new TextField("Phone No:", "", 8, TextField.PHONENUMBER);
        passwordField =new TextField("Password:", "", 10, TextField.PASSWORD);
        retypePasswordField =new TextField("Re-type Password:", "", 10, TextField.PASSWORD);

        OKcom = new Command("Submit", Command.OK, 1);
        Backcom = new Command("Quit", Command.BACK, 2);
        append(phoneField);
        append(passwordField);
        append(retypePasswordField);
        addCommand(OKcom);
        addCommand(Backcom);
    }

    public boolean sendAuthMsg(){
        OutputStream os = null;
        InputStream is = null;
        StreamConnection socket = null;

        // message format: phone|password|serviceid
        String authmsg = phoneField.getString()+"|"+passwordField.getString() +"|"+serviceid;
        int len = authmsg.length();
        byte b[] = new byte[len];
        byte replymsg[] = new byte[32];
        // compareTo returns 0 only for identical strings, so a mismatch returns false before
        // anything is sent.
        if (passwordField.getString().compareTo(retypePasswordField.getString()) != 0 ){
            if(failId == -1)
               failId = append("Pasword incorrect.\nPlease try again\n");
            else
               set(failId, new StringItem(null, "Pasword incorrect.\nPlease try again\n"));
            return false;
        }
        if(waitId == -1)
           waitId = append("Please Wait...\n");
        else
           set(waitId, new StringItem(null, "Please Wait...\n"));
        try {
            // Pauses one second after showing the wait message, before the blocking connect.
            Thread.sleep(1000);
        }
        catch (InterruptedException ie) {
            append("Exception: " + ie.getMessage());
        }

        // len counts characters, so each character must map to one byte; for example
        // "12345678|secret|3" gives 17 bytes.
        System.arraycopy(authmsg.getBytes(), 0, b, 0, len);

        try {
            socket = (StreamConnection)Connector.open(url);
            os = socket.openOutputStream();
            os.flush();
            is = socket.openInputStream();
            os.write(b);
            os.flush(); // This writes data immediately
        }
        catch (Exception e) { append("Exception: " + e.getMessage()); }

        try {
            // reply byte: 1 = success, greater than 1 = login rejected
            is.read(replymsg,0,2);
            socket.close();
            // Only the first of up to two reply bytes is examined.
            if(replymsg[0] == 0x01 ){
                append("Login Success, enjoy!\n");
                Thread.sleep(1000);
                return true;
            }
            if(replymsg[0] > 0x01 ){
                if(failId == -1)
                   failId = append("Login failed.\nPlease try again\n");
                else
                   set(failId, new StringItem(null, "Login failed.\nPlease try again\n"));
                return false;
            }
        }
        catch (Exception e) { append("Exception: " + e.getMessage()); }

        // Reached when the status byte is 0 or negative, or when reading or closing threw.
        if(failId == -1)
           failId = append("Connection failed.\nPlease try again\n");
        else
           set(failId, new StringItem(null, "Connection failed.\nPlease try again\n"));
        return false;
    }

    /**
     * Opens the store, creating it if it does not exist, and counts record ids by enumeration. It
     * returns true when at least one record exists. The store is not closed here.
     */
    public boolean checkRecord(String pRMS){
        RecordStore rs = null;
        RecordEnumeration re = null;
        int i = 0;
        try {
            rs = RecordStore.openRecordStore(pRMS, true);
        } catch (RecordStoreException e) {
            this.append(e.toString());
        }

        try {
            re = rs.enumerateRecords(null, null, false);
        } catch (RecordStoreNotOpenException e) {
            this.append(e.toString());
        }

        i = 0;
        while (re.hasNextElement()) {
            int id;
            try {
                id = re.nextRecordId();
                System.out.println("Next Record ID = " + id);
                i++;
            } catch (InvalidRecordIDException e) {
                this.append(e.toString());
            }
        }

        if(i > 0 )
            return true;
        else
            return false;
    }

    public void insertRecord(String pRMS){
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore(pRMS, true);
        } catch (RecordStoreException e) {
            this.append(e.toString());
        }

        // Each call adds one more record, so repeated calls make duplicates. A single record is
        // enough for checkRecord to return true.
        insertString("valid", rs);
        try {
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            this.append(e.toString());
        }
    }

    /**
     * Builds a fixed 64-byte record with the tag 'S' at index 0, the string's bytes from index 1,
     * and zeros after that. It returns the new record id, or 0 if addRecord threw.
     */
    private int insertString(String s, RecordStore rs){
        byte[] data = new byte[64];
        int id = 0;
        data[0] = 'S';
        asBytes(s, data, 1);
        try {
            System.out.println("writing S " + s);
            id = rs.addRecord(data, 0, data.length);
        }
        catch (RecordStoreException rse) {
            this.append(rse.toString());
            try {
                rs.deleteRecord(id);
            }
            catch (Exception e) { this.append(e.toString());}
        }
        return id;
    }


    /**
     * Copies s.length() bytes into data starting at startAt and returns that count. For "valid" at
     * 1 it fills indexes 1 to 5 and returns 5. The caller's array must have room.
     */
    static int asBytes(String s, byte[] data, int startAt){
        byte[] string = s.getBytes();
        for(int i=0;i<s.length();i++)
            data[startAt++]=string[i];
        return s.length();
    }
}
