/*
 * Carries one coastal forecast record as strings and can be serialized whole. Each measured
 * quantity comes in three bands, 0to20, 20to50 and 50to100. Each band has its own setter and
 * getter, which store and return the string as given, with no parsing or checks. toString writes
 * every field into one labelled line.
 */
package app.coastal;

import java.io.Serializable;

public class OsfDataBean implements Serializable {
	/**
	 * The name, id, date and time fields have no setter or getter in this class; toString is the
	 * only method here that reads them.
	 */
	private String coastNameEnglish;
	private String coastNameRegional;
	private String coastId, date, time;
	/**
	 * Every band field is named quantity then range, and toString's labels insert an underscore
	 * before the range. Renaming a field therefore means changing its label in toString too.
	 */
	private String windSpeed0to20, windSpeed20to50, windSpeed50to100;
	private String windDirection0to20, windDirection20to50, windDirection50to100;
	private String waveHeight0to20, waveHeight20to50, waveHeight50to100;
	private String sst0to20, sst20to50, sst50to100;
	private String waveDirection0to20, waveDirection20to50,
			waveDirection50to100;
	private String waterCurrentSpeed0to20, waterCurrentSpeed20to50,
			waterCurrentSpeed50to100;
	private String waterCurrentDirection0to20, waterCurrentDirection20to50,
			waterCurrentDirection50to100;

	/**
	 * Setters accept any string, including null or an empty one, and overwrite the previous value;
	 * nothing ties the three bands of a quantity together.
	 */
	public void setWaterCurrentDirection0to20(String waterCurrentDirection0to20) {
		this.waterCurrentDirection0to20 = waterCurrentDirection0to20;
	}

	public void setWaterCurrentDirection20to50(String waterCurrentDirection20to50) {
		this.waterCurrentDirection20to50 = waterCurrentDirection20to50;
	}

	public void setWaterCurrentDirection50to100(String waterCurrentDirection50to100) {
		this.waterCurrentDirection50to100 = waterCurrentDirection50to100;
	}


	/**
	 * Fields, setters and getters each follow a different order of quantities, so find accessors
	 * by name.
	 */
	public void setWaterCurrentSpeed0to20(String waterCurrentSpeed0to20) {
		this.waterCurrentSpeed0to20 = waterCurrentSpeed0to20;
	}

	public void setWaterCurrentSpeed20to50(String waterCurrentSpeed20to50) {
		this.waterCurrentSpeed20to50 = waterCurrentSpeed20to50;
	}

	public void setWaterCurrentSpeed50to100(String waterCurrentSpeed50to100) {
		this.waterCurrentSpeed50to100 = waterCurrentSpeed50to100;
	}

	public void setWaveDirection0to20(String waveDirection0to20) {
		this.waveDirection0to20 = waveDirection0to20;
	}

	public void setWaveDirection20to50(String waveDirection20to50) {
		this.waveDirection20to50 = waveDirection20to50;
	}

	public void setWaveDirection50to100(String waveDirection50to100) {
		this.waveDirection50to100 = waveDirection50to100;
	}

	public void setWaveHeight0to20(String waveHeight0to20) {
		this.waveHeight0to20 = waveHeight0to20;
	}

	public void setWaveHeight20to50(String waveHeight20to50) {
		this.waveHeight20to50 = waveHeight20to50;
	}

	public void setWaveHeight50to100(String waveHeight50to100) {
		this.waveHeight50to100 = waveHeight50to100;
	}

	public void setWindDirection0to20(String windDirection0to20) {
		this.windDirection0to20 = windDirection0to20;
	}

	public void setWindDirection20to50(String windDirection20to50) {
		this.windDirection20to50 = windDirection20to50;
	}

	public void setWindDirection50to100(String windDirection50to100) {
		this.windDirection50to100 = windDirection50to100;
	}

	public void setWindSpeed0to20(String windSpeed0to20) {
		this.windSpeed0to20 = windSpeed0to20;
	}

	public void setWindSpeed20to50(String windSpeed20to50) {
		this.windSpeed20to50 = windSpeed20to50;
	}

	public void setWindSpeed50to100(String windSpeed50to100) {
		this.windSpeed50to100 = windSpeed50to100;
	}

	public void setSst0to20(String sst0to20) {
		this.sst0to20 = sst0to20;
	}

	public void setSst20to50(String sst20to50) {
		this.sst20to50 = sst20to50;
	}

	public void setSst50to100(String sst50to100) {
		this.sst50to100 = sst50to100;
	}

	/**
	 * Getters return the stored string unchanged, or null if its setter was never called, since
	 * every field starts null.
	 */
	public String getSst0to20() {
		return sst0to20;
	}

	public String getSst20to50() {
		return sst20to50;
	}

	public String getSst50to100() {
		return sst50to100;
	}

	public String getWaterCurrentDirection0to20() {
		return waterCurrentDirection0to20;
	}

	public String getWaterCurrentDirection20to50() {
		return waterCurrentDirection20to50;
	}

	public String getWaterCurrentDirection50to100() {
		return waterCurrentDirection50to100;
	}

	public String getWaterCurrentSpeed0to20() {
		return waterCurrentSpeed0to20;
	}

	public String getWaterCurrentSpeed20to50() {
		return waterCurrentSpeed20to50;
	}

	public String getWaterCurrentSpeed50to100() {
		return waterCurrentSpeed50to100;
	}

	public String getWaveDirection0to20() {
		return waveDirection0to20;
	}

	public String getWaveDirection20to50() {
		return waveDirection20to50;
	}

	public String getWaveDirection50to100() {
		return waveDirection50to100;
	}

	public String getWaveHeight0to20() {
		return waveHeight0to20;
	}

	public String getWaveHeight20to50() {
		return waveHeight20to50;
	}

	public String getWaveHeight50to100() {
		return waveHeight50to100;
	}

	public String getWindDirection0to20() {
		return windDirection0to20;
	}

	public String getWindDirection20to50() {
		return windDirection20to50;
	}

	public String getWindDirection50to100() {
		return windDirection50to100;
	}

	public String getWindSpeed0to20() {
		return windSpeed0to20;
	}

	public String getWindSpeed20to50() {
		return windSpeed20to50;
	}

	/**
	 * Leaves every field null until the setters fill them.
	 */
	public OsfDataBean() {
	}

	/**
	 * Overrides Object.toString, which would otherwise print only the class name and hash.
	 */
	@Override
	public String toString() {

		// Concatenation prints an unset field as the word null. If only setWindSpeed0to20("12")
		// was called, the output begins "OSFDataBean [coastNameEnglish null , coastNameRegional
		// null ,coastId null" and later shows "windSpeed_0to20 12". The order is header fields,
		// wind speed, wind direction, wave height, wave direction, current speed, current
		// direction, then the SST bands, which differs from declaration order.
		return ("OSFDataBean [coastNameEnglish " + coastNameEnglish + " , coastNameRegional " + coastNameRegional
				+ " ,coastId " + coastId + " ,date " + date + " ,time " + time + " ,windSpeed_0to20 "
				+ windSpeed0to20 + " ,windSpeed_20to50 " + windSpeed20to50 + " ,windSpeed_50to100 " + windSpeed50to100
				+ " ,windDirection_0to20 " + windDirection0to20 + " ,windDirection_20to50 " + windDirection20to50
				+ " ,windDirection_50to100 " + windDirection50to100 + " ,waveHeight_0to20 " + waveHeight0to20
				+ " ,waveHeight_20to50 " + waveHeight20to50 + " ,waveHeight_50to100 " + waveHeight50to100
				+ ", waveDirection_0to20 " + waveDirection0to20 + " ,waveDirection_20to50 " + waveDirection20to50
				+ " ,waveDirection_50to100 " + waveDirection50to100 + ", waterCurrentSpeed_0to20 "
				+ waterCurrentSpeed0to20 + " ,waterCurrentSpeed_20to50 " + waterCurrentSpeed20to50 + " ,waterCurrentSpeed_50to100 "
				+ waterCurrentSpeed50to100 + " ,waterCurrentDirection_0to20 " + waterCurrentDirection0to20
				+ " ,waterCurrentDirection_20to50 " + waterCurrentDirection20to50 + " ,waterCurrentDirection_50to100 "
				+ waterCurrentDirection50to100 + " ,SST_0to20 " + sst0to20 + " ,SST_20to50 " + sst20to50
				+ " ,SST_50to100 " + sst50to100 + " ]");
	}

	/**
	 * Same plain getter as the others, placed after toString.
	 */
	public String getWindSpeed50to100() {
		return windSpeed50to100;
	}
}
