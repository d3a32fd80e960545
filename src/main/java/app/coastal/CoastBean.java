/*
 * Holds one coastal location record as plain strings: a state, district, area and village each
 * given by a code and a name, an English and a regional coast name, an id, and free-text remark
 * and note fields. Every field starts null and is set and read only through its own accessor pair,
 * with no validation or derived values. Being Serializable with no declared serialVersionUID, its
 * computed id changes whenever fields change, so instances serialized before such a change can no
 * longer be read.
 */
package app.coastal;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CoastBean implements Serializable {
    private String stateCode;
    private String stateName;
    private String districtCode;
    private String districtName;
    private String areaCode;
    private String areaName;
    private String villageCode;
    private String villageName;
    private String coastNameEnglish;
    private String coastNameRegional;
    private String coastId;
    private String remark;
    private String note;

    public String getCoastId() {
        return coastId;
    }
    public String getDistrictName() {
        return districtName;
    }
    public String getCoastNameEnglish() {
        return coastNameEnglish;
    }
    public String getDistrictCode() {
        return districtCode;
    }
    public String getStateCode() {
        return stateCode;
    }
    public String getStateName() {return stateName;}

    public String getVillageName() {
        return villageName;
    }

    public String getVillageCode() {
        return villageCode;
    }

    public String getCoastNameRegional() {
        return coastNameRegional;
    }
    public String getAreaCode() {
        return areaCode;
    }
    public String getAreaName() {
        return areaName;
    }


    public String getNote() {
        return note;
    }

    public String getRemark() {
        return remark;
    }


    public void setCoastId(String coastId) {
        this.coastId = coastId;
    }
    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
    public void setCoastNameEnglish(String coastNameEnglish) {
        this.coastNameEnglish = coastNameEnglish;
    }
    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
    public void setStateName(String stateName){this.stateName=stateName;}

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public void setVillageCode(String villageCode) {
        this.villageCode = villageCode;
    }
    public void setCoastNameRegional(String coastNameRegional) {this.coastNameRegional = coastNameRegional;
    }
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }


    public void setNote(String note) {
        this.note = note;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Only the two coast names and the id appear, under the label OSFDataBean; the location
        // codes, names, remark and note are left out.
        return "OSFDataBean [coastNameEnglish "
                + coastNameEnglish
                + " , coastNameRegional "
                + coastNameRegional
                + " ,coastId "
                + coastId + " ]";
    }

}
