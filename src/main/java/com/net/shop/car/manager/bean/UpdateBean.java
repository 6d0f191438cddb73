/*
 * Holds the two parts of an update check reply, an App package and a Web resource package. Web
 * inherits App's version, url and md5 and adds deleteFileName, so both are read through the same
 * getters.
 */
package com.net.shop.car.manager.bean;

/**
 * 更新检查的返回：{"app":{"version","url","md5"},"web":{"version","url","md5","deleteFileName"}}
 * 字段名与 JSON 键一致（SumileJson 按字段名解析）
 */
public class UpdateBean {

	private App app;
	private Web web;

	public App getApp() {
		return app;
	}

	public void setApp(App app) {
		this.app = app;
	}

	public Web getWeb() {
		return web;
	}

	public void setWeb(Web web) {
		this.web = web;
	}

	/**
	 * 安装包
	 */
	public static class App {
		/**
		 * All three values stay strings; comparing versions or checking the md5 is left to the
		 * caller.
		 */
		private String version;
		private String url;
		private String md5;

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getMd5() {
			return md5;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}
	}

	/**
	 * 页面资源包：安装包的 version、url、md5，另有 deleteFileName
	 */
	public static class Web extends App {
		private String deleteFileName;

		public String getDeleteFileName() {
			return deleteFileName;
		}

		public void setDeleteFileName(String deleteFileName) {
			this.deleteFileName = deleteFileName;
		}
	}
}
