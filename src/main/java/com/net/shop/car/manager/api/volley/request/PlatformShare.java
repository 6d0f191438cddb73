/*
 * Builds the "imisharegetvb" request with isDes set, from a member id, a share type and a vb
 * amount that extensionJSON writes under memberid, sharetype and vb.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformShare extends Request {

    private String memberId;
    private String shareType;
    private long vb;

    public PlatformShare(String memberId, String shareType, long vb) {
        super("imisharegetvb");
        this.isDes = true;
        this.memberId = memberId;
        this.shareType = shareType;
        this.vb = vb;
    }

    @Override
    public void extensionJSON(JSONObject jsonObject) {
        try {
            jsonObject.put("memberid", memberId);
            jsonObject.put("sharetype", shareType);
            // vb goes in as a JSON number, so 20 becomes "vb":20, not "20"; a failure here prints
            // a stack trace instead of going through LogUtils.
            jsonObject.put("vb", vb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
