package co.tallato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * TAG is the simple class name, cut after the last '.', for example "Utils".
     */
    private final static String LONG_CLASS_NAME = Utils.class.getName();
    private final static String TAG = LONG_CLASS_NAME.substring(LONG_CLASS_NAME.lastIndexOf(".") + 1);
    public String client_id;
    public String username;
    public String password;
    public String action;
    public String osi;

    /**
     * Modifies an ARGB color int.
     *
     * @param color A color int in the ARGB format: 0x AA RR GG BB
     * @param alphaPercentage A value between 0 and 1
     * @return A modified color int
     */
    public static int adjustAlpha(int color, float alphaPercentage) {
        // Only the existing alpha is scaled. For example, alpha 200 with 0.5 gives 100, and an
        // opaque color with 0.25 gives 64 (63.75 rounded). Factors above 1 can push alpha past
        // 255.
        int alpha = Math.round(Color.alpha(color) * alphaPercentage);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Convert from dp units to pixels.
     */
    public static int dpToPx(double dp) {
        // Adding 0.5 before the int cast rounds non-negative results to nearest. For example, 3dp
        // at density 1.5 is 4.5, which becomes 5. Uses the system display metrics, not an
        // Activity's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * Convert from mm units to pixels.
     */
    public static int mmToPx(int mm, Activity activity) {
        // The cast truncates, so a fraction of a pixel is dropped.
        int resultPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, activity.getResources().getDisplayMetrics());
        return resultPx;
    }

    /**
     * Allows you to chain something to run after a transition is complete
     */
    public static void doAfterTransition(@NonNull Transition transition, @NonNull final Runnable runnable) {
        // The listener is never removed, so a transition that runs again runs the Runnable again.
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) { }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                 // Fires only on a normal end. A cancelled transition never runs the Runnable.
                 runnable.run();
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {}

            @Override
            public void onTransitionPause(@NonNull Transition transition) {}

            @Override
            public void onTransitionResume(@NonNull Transition transition) {}
        });
    }

    /**
     * Returns the app's version name, or an empty string if it cannot be read.
     */
    private static String getVersionS(Context context) {
        String version = "";
        try {
            PackageInfo pInfo = null;
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns version as a float. There must be one or more digits, a decimal point, followed by one
     * or more digits in the versionName; the first such match is used:
     * Examples of valid versionName formats:   1.234
     *                                          1.0.234      (returns 1.0)
     *                                          1.2.3.4      (returns 1.2)
     *
     * Examples of invalid versionName formats:     .
     *                                             3.
     *                                              7
     *                                            .15
     *
     * ...at the very least, we need something of the form:    x.y     (where x and y are any digits)
     *
     */
    public static float getVersionF(Context context) {
        float versionF;
        String versionS = getVersionS(context);

        // "1.0.234" yields "1.0". "1.10" and "1.1" both parse to 1.1f, so they compare equal as
        // floats.
        String regexp = "[0-9]+\\.[0-9]+";              // first match of one or more 0-9 digits, followed by a decimal point, followed by one or more 0-9 digits
        Matcher m = Pattern.compile(regexp).matcher(versionS);
        boolean foundDecimalMatch = m.find();
        if (foundDecimalMatch) {
            versionF = Float.valueOf(m.group());                                 // use only 'group 0', which is the matched regexp
        } else {
            // Also reached when the version name could not be read, because an empty string has no
            // match.
            throw new RuntimeException("Invalid format for versionName in build.gradle: " + versionS + " versionName should begin: ab.xyz, e.g.: 1.234");
        }

        return versionF;
    }

    public static String getPrettyDateFromCalendar(Calendar cal) {
        return getDate(cal);
    }

    private static String getDate(Calendar cal) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. Uses the default
        // locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = cal.getTime();
        return dateFormat.format(date);
    }

    /**
     * Returns true if the server time is within a reasonable range (within 5 minutes) of the device's time.
     */
    static public boolean isServerTimeWithin5MinuteRange(@NonNull String serverS) {
        boolean isWithinRange = false;      // assume the worst

        try {
            // Null, "null" and empty input return null here, which leaves the result false. A
            // ParseException also leaves it false.
            Calendar serverCalendarObj = convertToCalendarFormServer(serverS);

            Calendar fiveMinutesEarlier = Calendar.getInstance();
            fiveMinutesEarlier.add(Calendar.MINUTE, -5);
            Calendar fiveMinutesLater = Calendar.getInstance();
            fiveMinutesLater.add(Calendar.MINUTE, 5);

            // Both bounds are exclusive, so a time exactly five minutes off is out of range.
            // Calendar compares instants, so the device time zone does not affect the result.
            if (serverCalendarObj != null && serverCalendarObj.before(fiveMinutesLater) && serverCalendarObj.after(fiveMinutesEarlier)) {
                isWithinRange = true;
            }
        } catch (ParseException e) {
        }

        return isWithinRange;
    }

    static public Calendar convertToCalendarFormServer(String timeFromServer) throws ParseException {
        // The literal text "null" counts as no value, the same as null or empty.
        if (timeFromServer == null || timeFromServer.equals("null") || timeFromServer.equals("")) {
            return null;
        }

        // 'Z' is quoted, so it matches the letter Z only and carries no zone. That is why UTC is
        // set below; otherwise the text would be read as device-local time.
        String dateFormatFromServer = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

        Calendar serverTimeObj = Calendar.getInstance();
        SimpleDateFormat serverDateFormatObj = new SimpleDateFormat(dateFormatFromServer, Locale.getDefault());
        serverDateFormatObj.setTimeZone(utcTimeZone);
        Date dateObj = serverDateFormatObj.parse(timeFromServer);
        serverTimeObj.setTime(dateObj);

        return serverTimeObj;
    }
    static public String convertCalenderToServerTimeString(Calendar timeCalender) {
        if (timeCalender == null) {
            return null;
        }
        // Same pattern as convertToCalendarFormServer, and GMT has the same zero offset as UTC, so
        // the output parses back to the same millisecond.
        String serverTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat sdf = new SimpleDateFormat(serverTimeFormat, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(timeCalender.getTime());
    }

    static public String getLocalTimeZone() {
        TimeZone timeZoneObj = TimeZone.getDefault();

        // false asks for the standard-time name, even while daylight saving time is in effect.
        String zoneNameS = timeZoneObj.getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
        return zoneNameS;
    }

    /** Convert to Pixels, from DP    (To be used for TextView.setTextSize() and other methods that require raw pixels)
     */
    public static int getPx(Context context, float dp) {
        // Truncates, unlike dpToPx which rounds. For example, 3dp at density 1.5 gives 4 here and
        // 5 there. Uses the given context's metrics.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Returns a dollar formatted float value for screen
     *
     * @param priceInCents The amount in cents
     */
    public static String makePennyAmountsPretty(int priceInCents) {
        // A default DecimalFormat groups thousands in the default locale. For example, 123456
        // cents gives "$1,234.56", and -150 gives "$-1.50".
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        // A float holds every whole cent count exactly only up to 16,777,216 cents. Larger amounts
        // may round to a nearby cent.
        float priceInDollars = ((float) priceInCents)/100;
        return "$" + df.format(priceInDollars);
    }

    /**
     * Returns a dollar formatted float value for screen, post-pended with " CAD".
     *
     * @param priceInCents The amount in cents
     */
    public static String makePennyAmountsPrettyCAD(int priceInCents) {
        return makePennyAmountsPretty(priceInCents) + " CAD";
    }

    /*
     * Returns a LinearLayout, which has spacing in pixels for the listview item specified in pxHeight
     *
     * @param pxHeight The pixel height of this spacer
     */
    public static LinearLayout makeListViewSpacer(Activity activity, int pxHeight) {
        return makeSpacer(activity, pxHeight, 0);
    }

    /*
     * Returns a wrap-content LinearLayout, padded above and below by pxMargin
     *
     * @param pxMargin The top and bottom padding in pixels of this spacer
     */
    public static LinearLayout makeListViewSpacerWithMargin(Activity activity, int pxMargin) {
        return makeSpacer(activity, LinearLayout.LayoutParams.WRAP_CONTENT, pxMargin);
    }

    /*
     * Returns a LinearLayout of height pxHeight, padded above and below by pxMargin
     */
    private static LinearLayout makeSpacer(Activity activity, int pxHeight, int pxMargin) {
        LinearLayout spacer = new LinearLayout(activity);
        // AbsListView.LayoutParams, because the spacer is meant to be added as a ListView item.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                pxHeight);
        spacer.setLayoutParams(params);
        // Padding is applied to both top and bottom, so a WRAP_CONTENT spacer is 2 * pxMargin
        // tall.
        spacer.setPadding(0, pxMargin, 0, pxMargin);
        return spacer;
    }

    /*
    * Changes the color of a string
    *
     * @param baseString The string you want to color
     * @param color The color that you want the string to be.
     *
    */
    public static SpannableString changeStringToColor(String baseString, int color) {
        SpannableString spannableString = new SpannableString(baseString);
        // The span covers the whole string.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, baseString.length(), 0);
        return spannableString;
    }

    /*
     * Sets the text view to have a string made up of colored parts
     *
     * @param textView a textview of which you will set the text with colored characters
     * @param charSequences The parts to join into the text
     *
     */
    public static void setTextViewWithColoredStrings(TextView textView, CharSequence[] charSequences) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (CharSequence charSequence : charSequences) {
            // Appending a Spanned part keeps its spans, so each part keeps its own color.
            spannableStringBuilder.append(charSequence);
        }
        // SPANNABLE keeps the text as a Spannable so the spans are kept and can be changed later.
        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    public static void makeAlertDialog(Activity activity, String message, boolean hasCancelOption) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("");
        alertDialog.setMessage(message);

        // The listener does nothing. Any button press just dismisses the dialog.
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        alertDialog.setPositiveButton("OK", dialogListener);

        if(hasCancelOption) {
            alertDialog.setNegativeButton("Cancel", dialogListener);
        }

        // Back and outside touches do not dismiss the dialog, so the user must press a button.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /*
     * Shows a generic loading progress modal. Cancellable.
     *
     * @param loadingMessage The message to show
     * @return the ProgressDialog that you can dismiss when the operation completes
     */
    public static ProgressDialog makeAndShowProgressDialog(Context context, String loadingMessage) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(loadingMessage);
        // The user can dismiss it with back, so the caller's later dismiss may find it already
        // closed.
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Get the current local time in the "yyyy-MM-dd HH:mm:ss Z" format
     *
     * @return String with the formatted time
     */
    public static String getCurrentDateInOvertureFormattedString() {
        Date localDate = new Date();

        String isoFormat = "yyyy-MM-dd HH:mm:ss Z";
        SimpleDateFormat sdf =
                new SimpleDateFormat(isoFormat, Locale.US);

        String formattedStr = sdf.format(localDate);
        Log.d(TAG, "Local time: " + formattedStr);

        return formattedStr;
    }

    /**
     * get short name of the first pass zone pairing
     *
     * @param pass as input
     * @return String with the first zone pairing
     */
    public static String getZonePairings (Pass pass) {

        String title;

        ArrayList<PassEvent> PassEvents = pass.getPassEvents();
        // Requires at least one pass event; get(0) throws on an empty list. Only the first event
        // is read.
        title = PassEvents.get(0).getEvent().getShortName();

        return title;
    }

    /**
     * get event name from the event in pass
     *
     * @param pass as input
     * @return String with the name
     */
    public static String getPassEventName (Pass pass) {
        String name = null;
        ArrayList<PassEvent> PassEvents = pass.getPassEvents();

        if (!PassEvents.isEmpty()){
            Event event = PassEvents.get(0).getEvent();
            name = event.getShortName();
            // The full name wins over the short name when it is non-empty. The result is null when
            // there are no events.
            if(event.getName() != null && !event.getName().isEmpty()) {
                name = event.getName();
            }
        }
        return name;
    }

    /**
     * get organization name from the event in pass
     *
     * @param pass as input
     * @return String with the name, or an empty string
     */
    public static @NonNull String getPassOrganizationName (Pass pass) {
        String name = "";
        ArrayList<PassEvent> PassEvents = pass.getPassEvents();

        if (!PassEvents.isEmpty()){
            Event event = PassEvents.get(0).getEvent();
            // The result is never null: it is empty when there are no events or no organization
            // name.
            if (event.getOrganizationFullName() != null) {
                name = event.getOrganizationFullName();
            }
        }
        return name;
    }
}
