package co.tallato.gtfs;

/**
 * The time a trip calls at a stop.
 */
public class StopTime {
    public String tripId;
    public String agencyId;
    public String arrivalTime;
    public String departureTime;
}
