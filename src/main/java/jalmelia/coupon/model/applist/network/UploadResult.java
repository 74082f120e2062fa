/*
 * Gson model of an upload response, holding a result string and the URL read from the share_url
 * key; either stays null when its key is absent.
 */
package jalmelia.coupon.model.applist.network;

import com.google.gson.annotations.SerializedName;

public class UploadResult {

    private String result;
    @SerializedName("share_url")
    private String shareUrl;

    public String getResult() {
        return result;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public String toString() {
        return "UploadResult{" +
                "result='" + result + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }
}
