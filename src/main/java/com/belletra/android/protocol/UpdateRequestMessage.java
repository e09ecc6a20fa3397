/*
 * Builds the VersionUpdate GET URL from the current version and channel, set through the public
 * fields or setters, plus source, serviceCode, hwId and isLogined from Constants.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class UpdateRequestMessage extends RequestMessage {

    public String currentVersion;
    public String channel;

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String getRequsetString() {
        // Nothing is URL-encoded, and an unset version or channel becomes the text null.
        String queryStr = BASE_REQUEST_URL + "/Common/VersionUpdate.json?"
                + "currentVersion=" + currentVersion + "&" + "channel=" + channel
                + "&" + "source=" + Constants.ISOURCE + "&" + "serviceCode=" + Constants.SERVICE_CODE + "&" + "hwId=" + Constants.HWID + "&" + "isLogined="+ Constants.IS_LOGIN;
        return queryStr;
    }

}
