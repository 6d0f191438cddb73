/*
 * Reads the continue-payment reply through three tags by position. Index 0 is the amount as a
 * BigDecimal via filterMoneyNull, index 1 is the order state via filterIntegerNull, and index 2 is
 * the order id.
 */
package com.net.shop.car.manager.api.volley.response.dingdan;

import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import java.math.BigDecimal;

/**
 *
 * 订单继续支付接口响应
 */
public class PayForOrderResponse extends Response{

    private int state;
    private String orderId;
    private BigDecimal money;

    public int getState() {
        return state;
    }

    public String getOrderId() {
        return orderId;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public PayForOrderResponse(){
        super("imipayfororder");
    }

    @Override
    public String[] getContentTags() {
        return new String[]{"money","order_state","order_id"};
    }

    @Override
    public void parseContent(String content, int index) {
        if(index==0){
            money=StringUtils.filterMoneyNull(content);
        }else if(index==1){
            state=StringUtils.filterIntegerNull(content);
        }else if(index==2){
            // The order id is stored exactly as received, with no StringUtils filter, unlike the
            // other two values.
            orderId=content;
        }
    }
}
