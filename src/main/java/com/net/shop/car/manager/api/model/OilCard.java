/*
 * Holds one oil card's id, number and holder name as strings, and builds a list of cards from the
 * card maps an interface returns; from is the only code here that fills all three fields at once.
 */
package com.net.shop.car.manager.api.model;

import com.net.shop.car.manager.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 油卡
 */
public class OilCard implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * imicardlist 返回的 card 列表转为油卡
	 */
	public static List<OilCard> from(List<Map<String, Object>> list) {
		// A null input returns this empty list rather than null; otherwise each map becomes one
		// card, in input order, with CARD_NUMBER, CARDHOLDER and CARD_ID copied into number,
		// holder and id.
		List<OilCard> cards = new ArrayList<OilCard>();
		if (list == null) {
			return cards;
		}
		for (Map<String, Object> map : list) {
			OilCard card = new OilCard();
			card.setCardNum(Utils.getMapKeyVal(map, "CARD_NUMBER"));
			card.setHolderName(Utils.getMapKeyVal(map, "CARDHOLDER"));
			card.setOilId(Utils.getMapKeyVal(map, "CARD_ID"));
			cards.add(card);
		}
		return cards;
	}

	private String oilId;
	private String cardNum;// 卡号
	private String holderName;// 持卡人

	public String getOilId() {
		return oilId;
	}

	public void setOilId(String oilId) {
		this.oilId = oilId;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

}
