/*
 * Holds one points-exchange good: seller and good ids, name, points needed, logo, description, an
 * optional detail object and a cached bitmap. The bitmap is held only through a weak reference, so
 * the garbage collector may clear it. getGoodBitmap can therefore return null even after a set,
 * and callers must handle that.
 */
package com.net.shop.car.manager.api.model;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * 积分兑换商品
 */
public class JifenGood extends BaseBean {
    private String sellerId;
    private String goodId;
    private String goodName;
    private long pointsRequested;
    private String goodLogo;
    private String goodDes;
    private JifenGoodDetail detail;
    /**
     * Weak so that holding the good does not keep its image in memory.
     */
    private WeakReference<Bitmap> goodBitmap;

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public long getPointsRequested() {
        return pointsRequested;
    }

    public void setPointsRequested(long pointsRequested) {
        this.pointsRequested = pointsRequested;
    }

    public String getGoodLogo() {
        return goodLogo;
    }

    public void setGoodLogo(String goodLogo) {
        this.goodLogo = goodLogo;
    }

    public String getGoodDes() {
        return goodDes;
    }

    public void setGoodDes(String goodDes) {
        this.goodDes = goodDes;
    }

    public Bitmap getGoodBitmap(){
        // Returns null both before any set and after the bitmap has been collected.
        return goodBitmap == null ? null : goodBitmap.get();
    }

    public void setGoodBitmap(Bitmap bitmap){
        // Each call wraps the bitmap in a new reference; passing null makes later gets return
        // null.
        goodBitmap = new WeakReference<>(bitmap);
    }

    public JifenGoodDetail getDetail() {
        return detail;
    }

    public void setDetail(JifenGoodDetail detail) {
        this.detail = detail;
    }
}
