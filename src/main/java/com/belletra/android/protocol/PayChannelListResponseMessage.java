/*
 * Parses the available payment channels into PayChannelModel entries. For an alipay channel, it
 * also copies partner and seller into PartnerConfig's static fields, so parsing changes
 * process-wide state. list stays null when payChannelList is missing or empty, and is rebuilt on
 * each parse otherwise.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.PayChannelModel;
import com.belletra.android.pay.PartnerConfig;
import com.belletra.android.utils.StringUtils;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class PayChannelListResponseMessage extends ResponseMessage {

    private PayChannelModel payChannelModel = null;
    private ArrayList<PayChannelModel> list = null;

    @Override
    protected void parseBody(JSONObject obj) throws ParseException {
        if (obj.containsKey("payChannelList")) {
            JSONArray payChannelArray = (JSONArray) obj.get("payChannelList");
            if (payChannelArray != null && payChannelArray.size() > 0) {
                list = new ArrayList<PayChannelModel>();
                try {
                    for (int i = 0; i < payChannelArray.size(); i++) {
                        JSONObject payChannelObj = (JSONObject) payChannelArray.get(i);

                        // A null element still produces a model with no fields set, and that model
                        // is added to the list.
                        payChannelModel = new PayChannelModel();

                        if (payChannelObj != null) {

                            payChannelModel.setId((String) payChannelObj.get("id"));
                            payChannelModel.setType((String) payChannelObj.get("type"));
                            // The match ignores case, so "ALIPAY" also updates PartnerConfig.
                            if("alipay".equalsIgnoreCase(payChannelModel.getType())){
                              // Each value is copied only when its key exists and
                              // StringUtils.isBlank is false for its text; otherwise the earlier
                              // PartnerConfig value stays.
                              if(payChannelObj.containsKey("partner") && !StringUtils.isBlank(String.valueOf(payChannelObj.get("partner")))){
                                  PartnerConfig.PARTNER = String.valueOf(payChannelObj.get("partner"));
                              }
                              if(payChannelObj.containsKey("seller") && !StringUtils.isBlank(String.valueOf(payChannelObj.get("seller")))){
                                  PartnerConfig.SELLER = String.valueOf(payChannelObj.get("seller"));
                              }
                            }
                            payChannelModel.setTitle((String) payChannelObj.get("title"));
                            payChannelModel.setDesc((String) payChannelObj.get("desc"));

                        }
                        list.add(payChannelModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ArrayList<PayChannelModel> getList() {
        return list;
    }

}
