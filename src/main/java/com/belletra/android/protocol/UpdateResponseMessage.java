/*
 * Pulls desc, version and apkUrl from the response body into separate fields and into a fresh
 * UpdateVesion, so both kinds of getter report the same values right after parsing.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.UpdateVesion;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class UpdateResponseMessage extends ResponseMessage {

    private UpdateVesion updateVesion;

    private String desc;
    private String version;
    private String apkUrl;

    public UpdateVesion getUpdateVesion() {
        return updateVesion;
    }

    /**
     * Replacing the object leaves desc, version and apkUrl untouched, so the two views can then
     * differ.
     */
    public void setUpdateVesion(UpdateVesion updateVesion) {
        this.updateVesion = updateVesion;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getVersion() {
        return version;
    }

    @Override
    protected void parseBody(JSONObject body) throws ParseException {
        // Absent keys give null; a non-string value throws ClassCastException.
        desc = (String) body.get("desc");
        version = (String) body.get("version");
        apkUrl = (String) body.get("apkUrl");

        updateVesion = new UpdateVesion();
        updateVesion.setApkUrl(apkUrl);
        updateVesion.setDesc(desc);
        updateVesion.setVersion(version);

    }
}
