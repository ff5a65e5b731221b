/*
 * Mutable holder for one contact: name, image string, id, starred and times-contacted values, and
 * a list of numbers. Each field changes only through its setter. Strings and the list start null,
 * and the numeric fields start at 0.
 */
package launcher.ares.customlists;

import java.util.ArrayList;

public class ContactsSingle {

    private String CONTACT_NAME;
    private String CONTACT_IMAGE;
    private long CONTACT_ID;
    private int STARRED;
    private int TIMES_CONTACTED;
    private ArrayList<String> contactNumbers;

    public String getCONTACT_NAME() {
        return CONTACT_NAME;
    }

    public void setCONTACT_NAME(String cONTACT_NAME) {
        this.CONTACT_NAME = cONTACT_NAME;
    }

    public String getCONTACT_IMAGE() {
        return CONTACT_IMAGE;
    }

    public void setCONTACT_IMAGE(String cONTACT_IMAGE) {
        this.CONTACT_IMAGE = cONTACT_IMAGE;
    }

    public long getCONTACT_ID() {
        return CONTACT_ID;
    }

    public void setCONTACT_ID(long cONTACT_ID) {
        this.CONTACT_ID = cONTACT_ID;
    }

    public int getSTARRED() {
        return STARRED;
    }

    public void setSTARRED(int STARRED) {
        this.STARRED = STARRED;
    }

    public int getTIMES_CONTACTED() {
        return TIMES_CONTACTED;
    }

    public void setTIMES_CONTACTED(int TIMES_CONTACTED) {
        this.TIMES_CONTACTED = TIMES_CONTACTED;
    }

    /**
     * Returns the stored list object itself, so a caller's edits to it also change this contact.
     * The result is null until setContactNumbers is called.
     */
    public ArrayList<String> getContactNumbers() {
        return contactNumbers;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * here.
     */
    public void setContactNumbers(ArrayList<String> contactNumbers) {
        this.contactNumbers = contactNumbers;
    }

}
