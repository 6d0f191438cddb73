/*
 * Shared constants: action names sent to the backend API, the base address, local storage paths, a
 * currency symbol, a developer flag, and two enums that map server codes to types. Each enum has a
 * static lookup that scans values() and returns null when nothing matches, so callers must handle
 * null. Some names share one string value, for example HUA_BO and CARD_DETAIL, so code cannot tell
 * them apart by value.
 */
package com.net.shop.car.manager.utils;

import android.os.Environment;

import java.io.File;

/**
 * Fields of an interface are implicitly public static final, so each one is a constant reachable
 * as Constants.NAME.
 */
public interface Constants {

	/** 注册 */
	public static final String REGISTER = "imiregister";
    public static final String REGISTER_MSG = "imiregistermsg";
	/** 登录 */
	public static final String LOGIN = "imilogin";
	public static final String SIGNUP = "imisignup";
	/** 修改密码 */
	public static final String MODIFY_PWD = "imiupdatepwd";
	/** 仅忘记密码 */
	public static final String LOOK_FOR_PWD = "imiseachpwd";
	/** 发送忘记密码随机码 */
	public static final String SEND_PWD_RAND = "imiseachpwdmsg";
	/** 首页查询服务商列表 */
	public static final String SELLER_LIST = "imisellerlist";
	/** 查询单个服务商信息 */
	public static final String SELLER_INFO = "imiseller";
	/** 分页查询单个服务商信息 */
	public static final String SELLER_INFO_PAGE = "imisellerpage";
	/** 旅居查寻 */
	public static final String SELLER_TWO = "imisellertwo";
	/** 特惠活动 */
	public static final String SERVICE = "imiservice";
	/** 获取个人信息 */
	public static final String GET_MEMBER_INFO = "imimemberinfo";
	/** 修改个人信息 */
	public static final String UPDATE_MEMBER_INFO = "imiupdatemember";
	/**	广告*/
	public static final String GET_HEAD_PICTURES = "imiheadpicture";
	/** 加入购物车->创建订单 */
	public static final String CREATE_DINGDAN = "imicreateorder";
	/** 我的订单-》订单列表 */
	public static final String DINGDAN_ORDER = "imimyorder";
	/** 订单列表 */
	public static final String DINGDAN_ORDER_LIST = "imimyorderlist";
	/** 订单详情 */
	public static final String DINGDAN_ORDER_DETAIL = "imiorderdetail";
	/** 办卡服务订单列表 */
	public static final String DINGDAN_CARDORDER_LIST = "imicardorderlist";
	/** 办卡服务订单详情详情 */
	public static final String DINGDAN_CARDORDER_DETAIL = "imicardorderdetail";
	/** 退款订单列表 */
	public static final String DINGDAN_TUIKUN_LIST = "imibackorderlist";
	/** 退款订单详情 */
	public static final String DINGDAN_TUIKUN_DETAIL = "imibackorderdetail";
	/** 我的常用车牌 》车辆列表 */
	public static final String CARS = "imicars";
	/** 我的常用车牌 》删除。。。 */
	public static final String IMIDELCAR="imidelcar";
	/** 我的常用车牌 》添加车辆 */
	public static final String IMIADDNEWCAR="imiaddcar";
	/** 我的支付方式 》支付方式添加信息 */
	public static final String PAYTYPE="imipay";
	/** 城市的选择 》获取省 */
	public static final String PROVICE_CHOOSE = "imiprovince";
	/** 城市的选择 》获取城市与热门城市 */
	public static final String HOTCITY = "imicityandhot";
	/** 城市的选择 》定位后获取城市 */
	public static final String CITY = "imicity";
	/** 城市的选择 》定位后获取县城 */
	public static final String COUNTRY="imicounty";
	/** 投诉类型 */
	public static final String BREAKURL = "imibreakrual";
	/**第三方登入 》绑定共享账号*/
	public static final String BIND_CARD = "imicardbind";
	/**绑卡过后的增加常用卡列表 */
	public static final String LIST_CARD = "imicardlist";
	/**第三方登入 》删除卡*/
	public static final String DELETE_CARD = "imicarddelete";
	/**第三方登入 》获取卡信息*/
	public static final String CARD_DETAIL = "imicarddetail";
	/**第三方登入 》我的卡片    商家资料*/
	public static final String HUA_BO = "imicarddetail";
	/**第三方登入 》个人中心*/
	public static final String MEMBER_CENTER = "imimembercenter";
	/** 我的积分  》 余游里  明细 */
	public static final String JIFEN_DETAIL_SERVICE = "imivbforservice";
	/** 我的积分  》余游里兑换服务 */
	public static final String JIFEN_TO_SERVICE = "imivbtoservice";
	/** 我的积分  》余游里兑换油卡 */
	public static final String JIFEN_DETAIL_OILCARD = "imivbforcard";
	/** 我的积分  》余游里兑换油卡 */
	public static final String JIFEN_TO_OILCARD = "imivbtocard";
	/** 我的积分  》产品兑换积分规则 */
	public static final String JIFEN_RULE = "imipayvb";
	/** 我的钱包  》VB */
	public static final String GETVB = "imigetvb";
	/** 我的钱包  》VB 产品兑换 商品 */
	public static final String JIFEN_EXCHANGE = "imipoint";
	/** 我的钱包  》VB 支付宝充值 */
	public static final String PAYRORVB = "imipayforvb";
	/** 获取天气信息 */
	public static final String WEATHER = "imiweather";
	/** 获取分享积分 */
	public static final String SHARE_VB = "imisharegetvb";
	/**
	 * A plain literal without the prefix that the action names around it carry.
	 */
	public static final String ANDROID_TAG = "android";
	public static final String WAY_SAVE = "imisave";
	/** 第三方登入 》我的分享 */
	public static final String SHARE_YOULI = "imishare";
	/** 接口地址 */
	public static final String URL_JXCAR = "http://api.carshop.example";
	/** 我的消息的url */
	public static final String MY_MSG = "imimsg";
	/** 生成订单  》提交订单 */
	public static final String ORDER_PLACE = "imiinsertorder";
	/** 我的评论 */
	public static final String PINGJIA = "imigoodorerr";
	/** 我的服务商 */
	public static final String MY_SELLER_LIST = "imimyseller";
	/** 支付 */
	public static final String PAY_FOR_ORDER = "imipayfororder"; 
	/** 修改会员信息 */
	public static final String MODIFY_MEMBER = "imiupdatemember"; 
	/** 新订单列表 */
	public static final String DINGDAN_NEW_ORDER = "imineworderlist"; 
	/** 退款 */
	public static final String TUIKUAN = "imipayrefund"; 
	/** 修改订单 */
	public static final String DINGDAN_NEW_UPDATE_ORDER = "iminewupdateorder"; 
	/** 支付订单 */
	public static final String DINGDAN_NEW_PAY_ORDER = "imigopayorder"; 
	/** 获取头像图片地址 */
	public static final String HEADIMGE = "imiheadimg"; 
	/** 获取图片 */
	public static final String PICH_INFO = "imipicbyid"; 
	/** 获取最新版本更新 */
	public static final String UPDATE_VERSION = "iminewversion"; 
	/** 保存文件的路径*/
	public static final String DIR_PATH = Environment.getExternalStorageDirectory()+"/Jxcar";
	/**
	 * Built from DIR_PATH, which reads the external storage directory once when the interface is
	 * initialised, so both paths stay fixed for the life of the process.
	 */
	public static final String HEAD_IOCN_PATH = DIR_PATH + File.separator + "head_icon.jpg";
	/** 人民币符号*/
	public static final String MONEY_CN = "\uffe5";
	/** 手机号码验证 */
	public static final String IMIMOBILE = "imimobile"; 
	public static class Config{
		/**
		 * A compile-time constant true, so every branch guarded by it always runs.
		 */
		public static final boolean DEVELOPER_MODE = true;
	}
	
	/**
	 * Each constant carries its code string as description, spelled the same as the constant's
	 * name.
	 */
	public static enum ServiceType {
		jzxc("jzxc"), pullcar("pullcar"), waysave("waysave"), upkeep("upkeep"), travel("travel"), weixiu("weixiu");
		private ServiceType(String description) {
			this.description = description;
		}

		public final String description;

		/**
		 * Compares des to each description ignoring case, so "Travel" and "TRAVEL" both give
		 * travel. Any other string, null included, returns null.
		 */
		public static ServiceType getServiceType(String des) {
			for (ServiceType type : ServiceType.values()) {
				if (type.description.equalsIgnoreCase(des)) {
					return type;
				}
			}
			return null;
		}
	}
	
	/**
	 * Values do not follow declaration order: vbmail is 0, outline 1, online 2, drawback 3, finish
	 * 4 and oilcard 5.
	 */
	public static enum DingDanType {
		drawback(3), oilcard(5), finish(4), vbmail(0), online(2), outline(1);
		private DingDanType(int value) {
			this.value = value;
		}

		public final int value;

		/**
		 * Linear scan over values(). For example, getType(4) returns finish, and any value outside
		 * 0–5 returns null.
		 */
		public static DingDanType getType(int des) {
			for (DingDanType type : DingDanType.values()) {
				if (type.value == des) {
					return type;
				}
			}
			return null;
		}
	}
}
