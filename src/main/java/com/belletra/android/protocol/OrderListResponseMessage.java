/*
 * Parses an order-list response into two OrderInfo lists, routing each entry of fOrderList by its
 * type field. Type "0" goes to the single list, "1" goes to the double list, and any other type is
 * skipped. Both lists are recreated at the start of every parse. They are therefore empty rather
 * than null after a body without fOrderList, but null before any parse.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.OrderInfo;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class OrderListResponseMessage extends ResponseMessage {

    private ArrayList<OrderInfo> singleOrderList;
    private ArrayList<OrderInfo> doubleOrderList;

    public OrderListResponseMessage() {
    }

    public ArrayList<OrderInfo> getSingleOrderList() {
        return singleOrderList;
    }

    public ArrayList<OrderInfo> getDoubleOrderList() {
        return doubleOrderList;
    }

    @Override
    protected void parseBody(JSONObject obj) {

        singleOrderList = new ArrayList<OrderInfo>();
        doubleOrderList = new ArrayList<OrderInfo>();

        JSONArray orders = (JSONArray) obj.get("fOrderList");

        // A missing fOrderList leaves both lists empty instead of failing.
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                JSONObject order = (JSONObject) orders.get(i);

                // Created for every entry, but filled and kept only when type is "0" or "1".
                OrderInfo orderInfo = new OrderInfo();

                // type must be a string or absent; any other JSON type throws ClassCastException
                // on this cast.
                if ("0".equals((String) order.get("type"))) {

                    orderInfo.setOrderId((String) order.get("orderId"));
                    orderInfo.setCode((String) order.get("orderCode"));
                    orderInfo.setTotalMoney((String) order.get("totalMoney"));
                    orderInfo.setCreateTime((String) order.get("createTime"));
                    orderInfo.setDepAirportCode((String) order.get("depAirportCode"));
                    orderInfo.setArrAirportCode((String) order.get("arrAirportCode"));
                    orderInfo.setSts((String) order.get("sts"));
                    orderInfo.setType((String) order.get("type"));
                    // String.valueOf accepts any JSON type, so a numeric 3 becomes "3" and a JSON
                    // null becomes "null"; a missing key leaves flightOrgin unset.
                    if(order.containsKey("flightOrgin")){
                        orderInfo.setFlightOrgin(String.valueOf(order.get("flightOrgin")));
                    }

                    singleOrderList.add(orderInfo);
                } else if ("1".equals((String) order.get("type"))) {

                    orderInfo.setOrderId((String) order.get("orderId"));
                    orderInfo.setCode((String) order.get("orderCode"));
                    orderInfo.setTotalMoney((String) order.get("totalMoney"));
                    orderInfo.setCreateTime((String) order.get("createTime"));
                    orderInfo.setDepAirportCode((String) order.get("depAirportCode"));
                    orderInfo.setArrAirportCode((String) order.get("arrAirportCode"));
                    orderInfo.setSts((String) order.get("sts"));
                    orderInfo.setType((String) order.get("type"));
                    
                    if(order.containsKey("flightOrgin")){
                        orderInfo.setFlightOrgin(String.valueOf(order.get("flightOrgin")));
                    }

                    doubleOrderList.add(orderInfo);
                }
            }
        }
    }

}
