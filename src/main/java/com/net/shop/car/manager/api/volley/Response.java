package com.net.shop.car.manager.api.volley;

/**
 * 响应基类，子类通过 getContentTag()/getContentTags() 指定要解析的字段，
 * 并在 parseContent 中解析
 */
public class Response {
	private String type;
	private boolean success;// 接口是否返回成功
	private String errorMsg;// 错误信息
	private String stringContent;// 返回的原始数据

	/**
	 * 构造函数
	 * 
	 * @param type
	 *            请求接口类型
	 */
	public Response(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getStringContent() {
		return stringContent;
	}

	public void setStringContent(String stringContent) {
		this.stringContent = stringContent;
	}

	/**
	 * 单个内容字段名
	 * 
	 * @return
	 */
	public String getContentTag() {
		return null;
	}

	/**
	 * 多个内容字段名，按顺序传给 parseContent(String, int)
	 * 
	 * @return
	 */
	public String[] getContentTags() {
		return null;
	}

	/**
	 * 解析 getContentTag() 字段的内容
	 * 
	 * @param content
	 */
	public void parseContent(String content) {
	}

	/**
	 * 解析 getContentTags() 中第 index 个字段的内容
	 * 
	 * @param content
	 * @param index
	 */
	public void parseContent(String content, int index) {
	}
}
