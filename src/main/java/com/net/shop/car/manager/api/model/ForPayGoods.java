/*
 * Wraps an existing Goods for payment and adds an amount of money and a vb count to use. The good
 * id, cheap price and name are read from the wrapped Goods, and each returns null when the wrapper
 * was built with null. Other inherited members read this object's own fields, not the wrapped
 * ones.
 */
package com.net.shop.car.manager.api.model;

import java.math.BigDecimal;

public class ForPayGoods extends Goods {
    private BigDecimal useMoney;
    private long useVb;
    private Goods goods;

    public ForPayGoods(Goods goods){
        this.goods = goods;
    }

    public long getUseVb() {
        return useVb;
    }

    public void setUseVb(long useVb) {
        this.useVb = useVb;
    }

    public BigDecimal getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(BigDecimal useMoney) {
        this.useMoney = useMoney;
    }

    @Override
    public String getGoodId() {
        return goods == null ? null : goods.getGoodId();
    }

    @Override
    public BigDecimal getCheapPrice() {
        return goods == null ? null : goods.getCheapPrice();
    }

    @Override
    public String getGoodName() {
        return goods == null ? null : goods.getGoodName();
    }
}
