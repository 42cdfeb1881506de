package co.tallato.sdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Passes class serves as a container object for all virtual Pass objects. It contains Pass
 * objects that have been purchased (see {@link #getPasses()} and Pass objects that have yet to be
 * purchased (see {@link #getLockedPasses()}.
 *
 * Here is the object's structure:
 * passes: purchased virtual Passes.<br>
 * locked_passes: available yet-to-be purchased virtual Passes.
 *
 * @see Pass
 */
public final class Passes {
    ArrayList<Pass> passes = new ArrayList<>();
    ArrayList<Pass> locked_passes = new ArrayList<>();

    /**
     * Creates a container from the given lists.
     *
     * @param passes     The purchased virtual Passes.
     * @param lockedPass The available yet-to-be purchased virtual Passes.
     */
    public Passes(ArrayList<Pass> passes, ArrayList<Pass> lockedPass) {
        // Null lists become empty lists, so the loops in this class need no null check after this
        // constructor.
        this.passes = passes == null ? new ArrayList<Pass>() : passes;
        this.locked_passes = lockedPass == null ? new ArrayList<Pass>() : lockedPass;
    }

    /**
     * Both keys are optional, and a missing one leaves its list empty. When "passes" is present,
     * "pagination" must be an object too, or JSONException is thrown.
     */
    protected Passes(JSONObject jso) throws JSONException, IOException {
        ArrayList<Pass> passes2 = new ArrayList<>();
        ArrayList<Pass> locked_passes2 = new ArrayList<>();
        if (jso.has("passes")) {
            JSONArray jsaPasses = jso.getJSONArray("passes");
            JSONObject pagination = jso.getJSONObject("pagination");
            for (int i = 0; i < jsaPasses.length(); i++) {
              Pass pass=new Pass(jsaPasses.getJSONObject(i));
                // Every pass on this page gets the same flag: true exactly when the pagination
                // object has a "next" key, whatever its value.
                if (pagination.has("next")) {
                    pass.setNextPageAvailable(true);
                } else {
                    pass.setNextPageAvailable(false);
                }
                passes2.add(pass);
            }
        }
        if (jso.has("locked_passes")) {
            JSONArray jsaLockedPasses = jso.getJSONArray("locked_passes");
            for (int i = 0; i < jsaLockedPasses.length(); i++) {
                locked_passes2.add(new Pass(jsaLockedPasses.getJSONObject(i)));
            }
        }
            // The fields are replaced only after both arrays have parsed. Any parse error leaves
            // the constructor by exception before this point.
            this.passes = passes2;
            this.locked_passes = locked_passes2;
    }

    /**
     * Gets the purchased virtual Pass packages.
     *
     * @return The purchase the virtual Pass packages.
     */
    public final ArrayList<Pass> getPasses() {
        return passes;
    }

    /**
     * Gets the available yet-to-be purchased virtual Pass packages.
     *
     * @return The available yet-to-be purchased virtual Pass packages.
     */
    public final ArrayList<Pass> getLockedPasses() {
        return locked_passes;
    }

    /**
     * @see #getPasses()
     */
    protected final void setPasses(ArrayList<Pass> passes) {
        this.passes = passes;
    }

    /**
     * Gets the earliest expiration time in the Passes object.
     *
     * @return Returns the earliest expiration time for The Passes objects or null if none.
     */
    protected final Calendar getEarliestExpiration() {
        // Passes without an expiration are skipped, and the result is null when none has one. With
        // equal times the first pass found is kept, since only a strictly earlier time replaces
        // it.
        Calendar earliest = null;
        for (Pass pass : passes) {
            Calendar cal = pass.getExpiration();
            if (cal == null) {
                continue;
            }
            if (earliest == null || cal.getTime().before(earliest.getTime())) {
                earliest = cal;
            }
        }
        return earliest;
    }

    /**
     * Returns any latest Pass use expiration times. Start time assumes current time.
     *
     * @return The latest Pass use expiration time or null if none.
     */
    public final Calendar getLatestPassUseEnd() {
        // The start is the current moment in the device's default time zone.
        return getLatestPassUseEnd(new GregorianCalendar());
    }

    /**
     * @see #getLatestPassUseEnd()
     */
    public final Calendar getLatestPassUseEnd(Calendar startTime) {
        // Keeps the largest of each pass's own latest use end; passes that return null are not
        // counted.
        Calendar latest = null;
        for (Pass pass : passes) {
            Calendar cal = pass.getLatestPassUseEnd(startTime);
            if (cal == null) {
                continue;
            }
            if (latest == null || cal.getTime().after(latest.getTime())) {
                latest = cal;
            }
        }
        return latest;
    }

    /**
     * Returns any earliest Pass use expiration times. Start time assumes current time.
     *
     * @return The earliest Pass use expiration time or null if none.
     */
    public final Calendar getEarliestPassUseEnd() {
        return getEarliestPassUseEnd(new GregorianCalendar());
    }

    /**
     * @see #getEarliestPassUseEnd()
     */
    public final Calendar getEarliestPassUseEnd(Calendar startTime) {
        Calendar earliest = null;
        for (Pass pass : passes) {
            Calendar cal = pass.getEarliestPassUseEnd(startTime);
            if (cal == null) {
                continue;
            }
            if (earliest == null || cal.getTime().before(earliest.getTime())) {
                earliest = cal;
            }
        }
        return earliest;
    }

    /**
     * Returns the earliest of the Passes' latest V3 expiration times. Start time assumes current time.
     *
     * @return The earliest V3 expiration time or null if none.
     */
    public final Calendar getEarliestV3Expiration() {
        return getEarliestV3Expiration(new GregorianCalendar());
    }

    /**
     * @see #getEarliestV3Expiration()
     */
    public final Calendar getEarliestV3Expiration(Calendar startTime) {
        // Takes each pass's latest V3 expiration, then keeps the earliest of those, so the result
        // is when the first pass runs out.
        Calendar earliest = null;
        for (Pass pass : passes) {
            Calendar cal = pass.getLatestV3Expiration(startTime);
            if (cal == null) {
                continue;
            }
            if (earliest == null || cal.getTime().before(earliest.getTime())) {
                earliest = cal;
            }
        }
        return earliest;
    }

    /**
     * Chooses only among the first pass's events, returning the heaviest one whose event uuid also
     * occurs in every pass. Returns null when there are no passes, when no event is shared by all,
     * or when a NullPointerException occurs anywhere inside the try.
     */
    protected PassEvent getWeightedPassEvent() {
        try {
            if (passes.isEmpty()) {
                // Return null if there are no passes
                return null;
            }

            ArrayList<PassEvent> passEventList = passes.get(0).getPassEvents();
            PassEvent[] peArray = new PassEvent[passEventList.size()];

            for (int i = 0; i < passEventList.size(); i++) {
                peArray[i] = passEventList.get(i);
            }

            // Sort by descending weight; a position is repeated until no swap happens.
            int i = 0;
            // Slot i is compared with every later slot and takes any heavier event, and i advances
            // only after a sweep with no swap. Weights [1,3,2] become [3,1,2], then [3,2,1]. Each
            // swap makes slot i strictly heavier, so the repeat ends. Equal weights keep no
            // guaranteed order.
            while (i < peArray.length) {
                boolean switched = false;
                for (int j = i + 1; j < peArray.length; j++) {
                    if (peArray[i].getWeight() < peArray[j].getWeight()) {
                        PassEvent temp = peArray[j];
                        peArray[j] = peArray[i];
                        peArray[i] = temp;
                        switched = true;
                    }
                }
                if (!switched) {
                    i++;
                }
            }

            for (PassEvent event : peArray) {

            }

            // Events match by the uuid of their Event, not by the PassEvent uuid, so the same
            // event held in different pass event records still counts as shared. The first pass
            // holds every candidate, so it never rules one out.
            for (PassEvent event : peArray) {
                boolean passEventExistsInAllPasses = true;
                for (Pass pass : passes) {
                    boolean passEventExistsInCurrentPass = false;
                    for (PassEvent peForPass : pass.getPassEvents()) {
                        if (event.getEvent().getUuid().equals(peForPass.getEvent().getUuid())) {
                            passEventExistsInCurrentPass = true;
                        }
                    }
                    if (!passEventExistsInCurrentPass) {
                        passEventExistsInAllPasses = false;
                    }
                }
                if (passEventExistsInAllPasses) {
                    return event;
                }
            }
        } catch (NullPointerException npe) {
        }
        return null;
    }

    /**
     * Whether or not the contained Pass objects themselves are usable.
     *
     * @return Returns true if this Passes container is useable, false otherwise.
     */
    protected final boolean isUsable() {
        return isUsable(new GregorianCalendar());
    }

    /**
     * Whether or not the contained Pass objects themselves are usable.
     *
     * @param start The moment in time to evaluate pass states against.
     * @return Returns true if this Passes container is useable, false otherwise.
     */
    protected final boolean isUsable(Calendar start) {
        // An empty container counts as usable, and the first unusable pass ends the check.
        for (Pass pass : passes) {
            if (!pass.isUsable(start)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether or not the contained Pass objects themselves are usable offline.
     *
     * @return Returns true if this Passes container is useable, false otherwise.
     */
    protected final boolean isUsableOffline() {
        return isUsableOffline(new GregorianCalendar());
    }

    /**
     * Whether or not the contained Pass objects themselves are usable offline.
     *
     * @param start The moment in time to evaluate pass states against.
     * @return Returns true if this Passes container is useable, false otherwise.
     */
    protected final boolean isUsableOffline(Calendar start) {
        // Same rule as isUsable: an empty container gives true, and the first pass that is not
        // usable offline gives false.
        for (Pass pass : passes) {
            if (!pass.isUsableOffline(start)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks that the required enablers specified by each Pass are satisfied.
     */
    protected final boolean hasRequiredEnablers() {
        // A pass with enablers is satisfied as soon as any one of them equals the product uuid of
        // some pass in this container, itself included; continue test then moves on to the next
        // pass. Passes without enablers impose nothing, and an empty container returns true.
        test: for (Pass pass : passes) {
            ArrayList<String> enablers = pass.getProductEnablers();
            if (enablers.size() == 0) {
                continue;
            }
            for (String enablerId : enablers) {
                for (Pass currentPass : passes) {
                    if (currentPass.getProductUuid().equals(enablerId)) {
                        continue test;
                    }
                }
            }
            // We checked all the enablers and didn't find matches--return false.
            return false;
        }
        return true;
    }

    /**
     * Checks that the applicable photo restriction types, if they exist, are satisfied.
     *
     * @return True if the restrictions are satisfied, false otherwise.
     */
    protected final boolean hasPhotoRequirements() {
        // A pass with an empty allowed-status list needs no photo. Otherwise the user must have a
        // photo whose status is in that list.
        for (Pass pass : passes) {
            if (pass.getAllowedPhotoStatuses().size() > 0) {
                if (TallatoSDK.SDKUtility.getUserPhoto() == null) {
                    return false;
                }
                if (!pass.getAllowedPhotoStatuses().contains(TallatoSDK.SDKUtility.getUserPhoto().getStatus())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false if any pass in the list is activation restricted.
     *
     * @param start The moment in time to evaluate pass states against.
     * @return True if no pass in the Passes is restricted.
     */
    protected final boolean passedActivationRestrictions(Calendar start) {
        // Only each pass's own restriction flag is checked, and an empty container returns true.
        for (Pass pass : passes) {
            if (pass.isPassActivationRestricted()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "Passes{" +
                "passes=" + passes +
                ", locked_passes=" + locked_passes +
                '}';
    }
}
