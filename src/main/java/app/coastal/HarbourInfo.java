/*
 * Holds one harbour record as strings: a code, a date, a harbour name, a regional harbour name, a
 * second regional name and remarks, each set and read through its own accessors. Instances are
 * Serializable with no declared serialVersionUID, so adding or removing fields changes the
 * computed id and blocks reading instances serialized before.
 */
package app.coastal;

import java.io.Serializable;

@SuppressWarnings("serial")
public class HarbourInfo implements Serializable {

    private String code;
    private String date;
    private String harbourName;
    private String harbourNameRegional;
    private String remarks;
    private String nameRegional;

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getHarbourName() {return harbourName;}
    public String getHarbourNameRegional() {
        return harbourNameRegional;
    }
    public String getNameRegional() {
        return nameRegional;
    }
    public String getRemarks() {
        return remarks;
    }
    public void setCode(String code){this.code=code;}
    public void setDate(String date) { this.date=date;}
    /**
     * Accepts a value and stores nothing, leaving every field unchanged.
     */
    public void setPlaceholder(String place){}
    public void setHarbourName(String harbourName){this.harbourName=harbourName;}
    public void setHarbourNameRegional(String harbourNameRegional)
    {this.harbourNameRegional=harbourNameRegional;}
    public void setNameRegional(String nameRegional){this.nameRegional=nameRegional;}
    public void setRemarks(String remarks) {this.remarks=remarks;}

    @Override
    public String toString() {
        // Shows only the date and the two harbour names; code, remarks and nameRegional are left
        // out.
        return "Date --"+date
                + " harbour-- "
                + harbourName +
                " harbourReg --"+harbourNameRegional;
    }
}
