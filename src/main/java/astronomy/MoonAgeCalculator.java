package astronomy;

import java.util.Date;

/**
 * The moon's age (days since the last new moon) and its distance from the Earth (in Earth radii)
 * for a date, from the mean lengths of the synodic and anomalistic months and the main periodic
 * terms of the distance.
 */
public class MoonAgeCalculator {

    /** Mean length of a lunation, new moon to new moon, in days. */
    private static final double SYNODIC_MONTH = 29.530588853;
    /** Mean length of the anomalistic month, perigee to perigee, in days. */
    private static final double ANOMALISTIC_MONTH = 27.55454988;
    /** Julian day of a new moon (6 January 2000). */
    private static final double NEW_MOON_EPOCH = 2451550.1;
    /** Julian day of a perigee (18 January 2000). */
    private static final double PERIGEE_EPOCH = 2451562.2;
    /** Julian day of the Unix epoch, 1 January 1970 00:00 UT. */
    private static final double UNIX_EPOCH_JD = 2440587.5;

    private double age;
    private double distance;

    public void setDate(Date date) {
        double julianDay = UNIX_EPOCH_JD + date.getTime() / 86400000.0;
        double phase = fraction((julianDay - NEW_MOON_EPOCH) / SYNODIC_MONTH);
        age = phase * SYNODIC_MONTH;

        double phaseAngle = 2 * Math.PI * phase;
        double anomaly = 2 * Math.PI * fraction((julianDay - PERIGEE_EPOCH) / ANOMALISTIC_MONTH);
        // Mean distance, eccentricity, evection and variation terms.
        distance = 60.4 - 3.3 * Math.cos(anomaly) - 0.6 * Math.cos(2 * phaseAngle - anomaly)
                - 0.5 * Math.cos(2 * phaseAngle);
    }

    /** Days since the last new moon, from 0 to a lunation. */
    public double getAge() {
        return age;
    }

    /** Distance from the Earth in Earth radii. */
    public double getDistance() {
        return distance;
    }

    private static double fraction(double value) {
        return value - Math.floor(value);
    }
}
