package cn.sumile.entity;

import java.io.Serializable;

/**
 * Stand-in for FileInfo of the author's multi-download library (cn.sumile):
 * what to download (url) and where to save it (directory + file name).
 */
public class FileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String url;
	private final String fileName;
	private final String savePath;

	public FileInfo(String url, String fileName, String savePath) {
		this.url = url;
		this.fileName = fileName;
		this.savePath = savePath;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public String getSavePath() {
		return savePath;
	}
}
