package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The text colors of a {@link V3} visual validation's header, center and footer.
 */
public class V3TextColor {
    @SerializedName("header")
    @Expose
    private String header;
    @SerializedName("center")
    @Expose
    private String center;
    @SerializedName("footer")
    @Expose
    private String footer;

    public V3TextColor(String header, String center, String footer) {
        this.header = header;
        this.center = center;
        this.footer = footer;
    }

}
