/*
 * Plain bean for one oil card batch entry, holding a BigDecimal huaboMoney, a huaboDate string and
 * a piCi string through getters and setters. The date is kept as text and never parsed here.
 */
package com.net.shop.car.manager.api.model;

import java.math.BigDecimal;

public class OilCardDetail extends BaseBean {
    private BigDecimal huaboMoney;
    private String huaboDate;
    private String piCi;

    public String getHuaboDate() {
        return huaboDate;
    }

    public void setHuaboDate(String huaboDate) {
        this.huaboDate = huaboDate;
    }

    public String getPiCi() {
        return piCi;
    }

    public void setPiCi(String piCi) {
        this.piCi = piCi;
    }

    public BigDecimal getHuaboMoney() {
        return huaboMoney;
    }

    public void setHuaboMoney(BigDecimal huaboMoney) {
        this.huaboMoney = huaboMoney;
    }
}
