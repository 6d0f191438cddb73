/*
 * Converts Chinese text to lowercase pinyin without tones, using one instance that is created when
 * the class loads. getSelling moves through the string and outputs a fixed reading for any listed
 * two-character place name; otherwise it passes the next single character to convert. convert
 * first tries the small extra-character map. If that fails, it gets the character's GB2312 code
 * from getChsAscii, and if the code is in the first-level range, it returns the syllable of the
 * last table entry not above that code. Anything else comes back unchanged.
 */
package com.net.shop.car.manager.utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音(不带声调，小写)。GB2312 一级汉字按拼音排列，用每个音节第一个字的区位码查表；
 * 二级汉字和城市名里的多音字用小表补充。
 */
public class CharacterParser {

	/** 各音节在 GB2312 一级字库中第一个字的编码(高字节*256+低字节-65536) */
	private static final int[] pyvalue = new int[] {
			-20319, -20317, -20304, -20295, -20292, -20283, -20265, -20257, -20242, -20230, -20051, -20036,
			-20032, -20026, -20002, -19990, -19986, -19982, -19976, -19805, -19784, -19775, -19774, -19763,
			-19756, -19751, -19746, -19741, -19739, -19728, -19725, -19715, -19540, -19531, -19525, -19515,
			-19500, -19484, -19479, -19467, -19289, -19288, -19281, -19275, -19270, -19263, -19261, -19249,
			-19243, -19242, -19238, -19235, -19227, -19224, -19218, -19212, -19038, -19023, -19018, -19006,
			-19003, -18996, -18977, -18961, -18952, -18783, -18774, -18773, -18763, -18755, -18741, -18735,
			-18731, -18722, -18710, -18697, -18696, -18526, -18518, -18501, -18490, -18478, -18463, -18448,
			-18447, -18446, -18239, -18237, -18231, -18220, -18211, -18201, -18184, -18183, -18181, -18012,
			-17997, -17988, -17970, -17964, -17961, -17950, -17947, -17931, -17928, -17922, -17759, -17752,
			-17733, -17730, -17721, -17703, -17701, -17697, -17692, -17683, -17676, -17496, -17487, -17482,
			-17468, -17454, -17433, -17427, -17417, -17202, -17185, -16983, -16970, -16942, -16915, -16733,
			-16708, -16706, -16689, -16664, -16657, -16647, -16474, -16470, -16465, -16459, -16452, -16448,
			-16433, -16429, -16427, -16423, -16419, -16412, -16407, -16403, -16401, -16393, -16220, -16216,
			-16212, -16205, -16202, -16187, -16180, -16170, -16169, -16158, -16155, -15959, -15958, -15944,
			-15933, -15920, -15915, -15903, -15889, -15878, -15707, -15701, -15667, -15661, -15659, -15652,
			-15640, -15631, -15625, -15454, -15448, -15436, -15435, -15419, -15416, -15408, -15394, -15385,
			-15377, -15375, -15369, -15363, -15362, -15183, -15180, -15165, -15158, -15153, -15150, -15149,
			-15144, -15143, -15141, -15140, -15139, -15128, -15121, -15119, -15117, -15110, -15109, -14941,
			-14937, -14933, -14929, -14928, -14926, -14922, -14921, -14914, -14908, -14902, -14894, -14889,
			-14882, -14873, -14871, -14857, -14678, -14674, -14670, -14668, -14663, -14654, -14646, -14645,
			-14630, -14594, -14429, -14407, -14399, -14384, -14379, -14368, -14355, -14353, -14345, -14170,
			-14159, -14151, -14149, -14145, -14140, -14137, -14135, -14125, -14123, -14122, -14112, -14109,
			-14099, -14097, -14094, -14092, -14090, -14087, -14083, -13917, -13914, -13910, -13907, -13906,
			-13905, -13896, -13894, -13878, -13870, -13859, -13847, -13831, -13658, -13611, -13601, -13406,
			-13404, -13400, -13398, -13394, -13391, -13387, -13383, -13367, -13359, -13355, -13343, -13340,
			-13329, -13326, -13318, -13147, -13138, -13120, -13107, -13096, -13095, -13091, -13076, -13068,
			-13063, -13060, -12888, -12875, -12871, -12860, -12858, -12852, -12849, -12838, -12831, -12829,
			-12812, -12802, -12607, -12597, -12594, -12585, -12556, -12359, -12346, -12320, -12300, -12120,
			-12099, -12089, -12074, -12067, -12058, -12039, -11867, -11861, -11847, -11831, -11798, -11781,
			-11604, -11589, -11536, -11358, -11340, -11339, -11324, -11304, -11097, -11077, -11067, -11055,
			-11052, -11045, -11041, -11038, -11024, -11020, -11019, -11018, -11014, -10838, -10832, -10815,
			-10800, -10790, -10780, -10764, -10587, -10544, -10533, -10519, -10331, -10329, -10328, -10322,
			-10315, -10309, -10307, -10296, -10281, -10274, -10270, -10262, -10260, -10256, -10254
	};

	/**
	 * pystr[i] is the syllable for codes from pyvalue[i] up to just below pyvalue[i+1]. convert
	 * uses one index for both arrays, so the entries must stay aligned and pyvalue must stay in
	 * ascending order.
	 */
	private static final String[] pystr = new String[] {
			"a", "ai", "an", "ang", "ao", "ba", "bai", "ban", "bang", "bao", "bei", "ben",
			"beng", "bi", "bian", "biao", "bie", "bin", "bing", "bo", "bu", "ca", "cai", "can",
			"cang", "cao", "ce", "ceng", "cha", "chai", "chan", "chang", "chao", "che", "chen", "cheng",
			"chi", "chong", "chou", "chu", "chuai", "chuan", "chuang", "chui", "chun", "chuo", "ci", "cong",
			"cou", "cu", "cuan", "cui", "cun", "cuo", "da", "dai", "dan", "dang", "dao", "de",
			"deng", "di", "dian", "diao", "die", "ding", "diu", "dong", "dou", "du", "duan", "dui",
			"dun", "duo", "e", "en", "er", "fa", "fan", "fang", "fei", "fen", "feng", "fo",
			"fou", "fu", "ga", "gai", "gan", "gang", "gao", "ge", "gei", "gen", "geng", "gong",
			"gou", "gu", "gua", "guai", "guan", "guang", "gui", "gun", "guo", "ha", "hai", "han",
			"hang", "hao", "he", "hei", "hen", "heng", "hong", "hou", "hu", "hua", "huai", "huan",
			"huang", "hui", "hun", "huo", "ji", "jia", "jian", "jiang", "jiao", "jie", "jin", "jing",
			"jiong", "jiu", "ju", "juan", "jue", "jun", "ka", "kai", "kan", "kang", "kao", "ke",
			"ken", "keng", "kong", "kou", "ku", "kua", "kuai", "kuan", "kuang", "kui", "kun", "kuo",
			"la", "lai", "lan", "lang", "lao", "le", "lei", "leng", "li", "lia", "lian", "liang",
			"liao", "lie", "lin", "ling", "liu", "long", "lou", "lu", "luan", "lue", "lun", "luo",
			"ma", "mai", "man", "mang", "mao", "me", "mei", "men", "meng", "mi", "mian", "miao",
			"mie", "min", "ming", "miu", "mo", "mou", "mu", "na", "nai", "nan", "nang", "nao",
			"ne", "nei", "nen", "neng", "ni", "nian", "niang", "niao", "nie", "nin", "ning", "niu",
			"nong", "nu", "nuan", "nue", "nuo", "o", "ou", "pa", "pai", "pan", "pang", "pao",
			"pei", "pen", "peng", "pi", "pian", "piao", "pie", "pin", "ping", "po", "pou", "pu",
			"qi", "qia", "qian", "qiang", "qiao", "qie", "qin", "qing", "qiong", "qiu", "qu", "quan",
			"que", "qun", "ran", "rang", "rao", "re", "ren", "reng", "ri", "rong", "rou", "ru",
			"ruan", "rui", "run", "ruo", "sa", "sai", "san", "sang", "sao", "se", "sen", "seng",
			"sha", "shai", "shan", "shang", "shao", "she", "shen", "sheng", "shi", "shou", "shu", "shua",
			"shuai", "shuan", "shuang", "shui", "shun", "shuo", "si", "song", "sou", "su", "suan", "sui",
			"sun", "suo", "ta", "tai", "tan", "tang", "tao", "te", "teng", "ti", "tian", "tiao",
			"tie", "ting", "tong", "tou", "tu", "tuan", "tui", "tun", "tuo", "wa", "wai", "wan",
			"wang", "wei", "wen", "weng", "wo", "wu", "xi", "xia", "xian", "xiang", "xiao", "xie",
			"xin", "xing", "xiong", "xiu", "xu", "xuan", "xue", "xun", "ya", "yan", "yang", "yao",
			"ye", "yi", "yin", "ying", "yo", "yong", "you", "yu", "yuan", "yue", "yun", "za",
			"zai", "zan", "zang", "zao", "ze", "zei", "zen", "zeng", "zha", "zhai", "zhan", "zhang",
			"zhao", "zhe", "zhen", "zheng", "zhi", "zhong", "zhou", "zhu", "zhua", "zhuai", "zhuan", "zhuang",
			"zhui", "zhun", "zhuo", "zi", "zong", "zou", "zu", "zuan", "zui", "zun", "zuo"
	};

	/** 不在一级字库中的地名用字 */
	private static final String LEVEL2_CHARS = "圳亳泸漯衢濮儋鄱歙黟溧盱眙沭莒阆邛汨醴耒攸婺嵊鄞缙浔邳睢泗柘濉邕崂嵩鄢郾邺鄯阗岷汶邗邡郫犍崃璧涿泾渑猗绛隰岢崞鄄郓莘茌滕郯兖甬莞";
	/**
	 * Read by position: the i-th syllable belongs to the i-th character of LEVEL2_CHARS. The
	 * constructor indexes this array up to the string's length, so a shorter array makes building
	 * the singleton fail.
	 */
	private static final String[] LEVEL2_PINYIN = {
			"zhen", "bo", "lu", "luo", "qu", "pu", "dan", "po", "she", "yi", "li", "xu", "yi", "shu",
			"ju", "lang", "qiong", "mi", "li", "lei", "you", "wu", "sheng", "yin", "jin", "xun", "pi", "sui",
			"si", "zhe", "sui", "yong", "lao", "song", "yan", "yan", "ye", "shan", "tian", "min", "wen", "han",
			"fang", "pi", "qian", "lai", "bi", "zhuo", "jing", "mian", "yi", "jiang", "xi", "ke", "guo", "juan",
			"yun", "xin", "chi", "teng", "tan", "yan", "yong", "guan" };

	/** 地名里读音与一级字库排位不同的词 */
	private static final String[][] PHRASES = { { "重庆", "chongqing" }, { "蚌埠", "bengbu" }, { "六安", "luan" },
			{ "乐清", "yueqing" }, { "单县", "shanxian" } };

	/**
	 * LEVEL1_BEGIN equals pyvalue[0], so every code that passes the range check finds an entry in
	 * the backward scan.
	 */
	private static final int LEVEL1_BEGIN = -20319;
	private static final int LEVEL1_END = -10247;

	/**
	 * Built when the class loads, so level2 is filled once and getInstance never returns null.
	 */
	private static CharacterParser characterParser = new CharacterParser();

	/**
	 * Written only in the constructor and only read after that.
	 */
	private final Map<Character, String> level2 = new HashMap<Character, String>();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	private CharacterParser() {
		for (int i = 0; i < LEVEL2_CHARS.length(); i++) {
			level2.put(LEVEL2_CHARS.charAt(i), LEVEL2_PINYIN[i]);
		}
	}

	/** 汉字的 GB2312 编码值，非双字节字符返回其本身的值 */
	private int getChsAscii(String chs) {
		try {
			byte[] bytes = chs.getBytes("GB2312");
			if (bytes.length == 2) {
				// Java bytes are signed, so 256 is added to each one. For example, bytes -70 and
				// -50 become 186 and 206, which gives 186*256+206-65536 = -17714; two-byte codes
				// always come out negative.
				int hightByte = 256 + bytes[0];
				int lowByte = 256 + bytes[1];
				return (256 * hightByte + lowByte) - 256 * 256;
			}
			// An ASCII character returns its own value, 0 to 127, which is outside the first-level
			// range, so convert leaves it unchanged. Any other byte length gives 0.
			if (bytes.length == 1 && chs.charAt(0) < 128) {
				return bytes[0];
			}
		} catch (UnsupportedEncodingException e) {
			// If the encoding is not available, the result is 0 and the character passes through
			// unchanged.
			e.printStackTrace();
		}
		return 0;
	}

	/** 单个字符转拼音；不能转换的原样返回 */
	public String convert(String str) {
		// str must be non-empty and only its first char is used; a match in the extra map takes
		// priority over the table.
		char c = str.charAt(0);
		String py = level2.get(c);
		if (py != null) {
			return py;
		}
		int ascii = getChsAscii(str);
		if (ascii >= LEVEL1_BEGIN && ascii <= LEVEL1_END) {
			// Scans down for the largest entry not above the code: for -17714 it stops at -17721,
			// because the next entry, -17703, is above it.
			for (int i = pyvalue.length - 1; i >= 0; i--) {
				if (pyvalue[i] <= ascii) {
					return pystr[i];
				}
			}
		}
		// Characters outside both tables, such as letters, digits and punctuation, are returned as
		// is, e.g. "A" stays "A".
		return str;
	}

	/** 整个字符串转拼音，如 "南昌" → "nanchang" */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// A null input gives an empty string.
		if (chs == null) {
			return "";
		}
		int i = 0;
		while (i < chs.length()) {
			String phrase = null;
			// Phrases are checked before single characters at each position, so "重庆市" gives
			// "chongqing" followed by the conversion of "市". The first matching phrase wins.
			for (String[] p : PHRASES) {
				if (chs.startsWith(p[0], i)) {
					phrase = p[0];
					buffer.append(p[1]);
					break;
				}
			}
			if (phrase != null) {
				i += phrase.length();
				continue;
			}
			// Passes one UTF-16 unit to convert, which is then moved past.
			buffer.append(convert(chs.substring(i, i + 1)));
			i++;
		}
		return buffer.toString();
	}
}
