/*
 * Extends Dingdan with oil card fields: an int chongzhiState, the card number as a string and a
 * long vb. The state is a bare int, and its meaning is not defined in this class.
 */
package com.net.shop.car.manager.api.model;

/**
 *  About:油卡订单.
 */
public class OilCardDingDan extends Dingdan {
    private int chongzhiState;
    private String oilCardNum;
    private long vb;

    public String getOilCardNum() {
        return oilCardNum;
    }

    public void setOilCardNum(String oilCardNum) {
        this.oilCardNum = oilCardNum;
    }

    public int getChongzhiState() {
        return chongzhiState;
    }

    public void setChongzhiState(int chongzhiState) {
        this.chongzhiState = chongzhiState;
    }

    public long getVb() {
        return vb;
    }

    public void setVb(long vb) {
        this.vb = vb;
    }
}
