package co.tallato.gtfs;

/**
 * A stop of the GTFS feed; stopTimezone falls back to its agency's zone, agenctId is the agency of
 * a route serving it.
 */
public class Stop {
    public String identifier;
    public String stopName;
    public String stopTimezone;
    public String agenctId;
}
