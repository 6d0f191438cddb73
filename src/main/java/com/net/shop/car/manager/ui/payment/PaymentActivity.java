package com.net.shop.car.manager.ui.payment;

/**
 * 购物车结算后的支付页（TakeOrderDialog 启动）：读取与 SelectPayTypeActivity 相同的
 * "paymentPackage"（orderNO、totalMoney、sellerId、type、paymentGoods），选择支付方式付款
 */
public class PaymentActivity extends SelectPayTypeActivity {
}
