package co.tallato.gtfs;

/**
 * A transit agency of the GTFS feed.
 */
public class Agency {
    public String agency_id;
    public String agency_timezone;
}
