package co.tallato.gtfs;

public class DataObjects {

    /**
     * A trip from an origin to a destination stop: its departure from the first and arrival at the
     * second.
     */
    public static class Schedule {
        public String tripId;
        public String agencyId;
        public String tripDepartureTime;
        public String tripArrivalTime;
    }
}
