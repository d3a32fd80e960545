/*
 * Serializable record of one coast entry. Every value, including angle, distances, depths and
 * coordinates, is kept as a String exactly as supplied. Instances travel inside the maps that
 * FileDb.saveBeanListMap writes with Java serialization, and String fields serialize without extra
 * work.
 */
package app.coastal;

import java.io.Serializable;

public class PfzDataBean implements Serializable {

	private String coastNameEnglish;

	private String coastNameRegional;

	private String coastId;

	private String date;

	/**
	 * Direction and angle are stored separately; nothing here converts or checks either one.
	 */
	private String direction;

	private String angle;

	/**
	 * distanceFrom/distanceTo and depthFrom/depthTo each form a range, and this class neither
	 * compares nor orders the two ends.
	 */
	private String distanceFrom;

	private String distanceTo;

	private String depthFrom;

	private String depthTo;

	/**
	 * The coordinates stay text, so callers must parse them; a malformed value is kept as it is.
	 */
	private String latitude;

	private String longitude;

	private String startDate;

	private String endDate;

	private String noReason;

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getAngle() {
		return angle;
	}

	public String getCoastId() {
		return coastId;
	}

	public String getCoastNameEnglish() {
		return coastNameEnglish;
	}

	public String getCoastNameRegional() {
		return coastNameRegional;
	}

	public String getDate() {
		return date;
	}

	public String getDepthFrom() {
		return depthFrom;
	}

	public String getDepthTo() {
		return depthTo;
	}

	public String getDirection() {
		return direction;
	}

	public String getDistanceFrom() {
		return distanceFrom;
	}

	public String getDistanceTo() {
		return distanceTo;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setAngle(String angle) {
		this.angle = angle;
	}

	public void setCoastId(String coastId) {
		this.coastId = coastId;
	}

	public void setCoastNameEnglish(String coastNameEnglish) {
		this.coastNameEnglish = coastNameEnglish;
	}

	public void setCoastNameRegional(String coastNameRegional) {
		this.coastNameRegional = coastNameRegional;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDepthFrom(String depthFrom) {
		this.depthFrom = depthFrom;
	}

	public void setDepthTo(String depthTo) {
		this.depthTo = depthTo;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setDistanceFrom(String distanceFrom) {
		this.distanceFrom = distanceFrom;
	}

	public void setDistanceTo(String distanceTo) {
		this.distanceTo = distanceTo;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setNoReason(String noReason) {
		this.noReason = noReason;
	}


	/**
	 * Lists all fifteen fields, including startDate, endDate and noReason, which have no getter;
	 * unset fields print as "null".
	 */
	@Override
    public String toString() {
        return "PFZDataBean [coastNameEnglish " + coastNameEnglish 

		+ " , coastNameRegional " + coastNameRegional + " ,coastId " 

		+ coastId + " ,date " + date + " ,direction " + direction + " ,angle" 

		+ angle + " ,distancefrom " + distanceFrom + " ,distanceto "+ distanceTo + " ,depthfrom " + depthFrom + " ,depthto " 

		+ depthTo + ", latitude " + latitude + " ,longitude " 

		+ longitude +  " ,startDate " + startDate 
			
		+ " ,endDate " + endDate + " ,noReason " + noReason + "]";
    }
	
}
