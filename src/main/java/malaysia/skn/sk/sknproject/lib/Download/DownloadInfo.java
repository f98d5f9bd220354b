/*
 * Holds one download's source URL, save directory and file name, the dialog's message, and five
 * notice lines. It also holds a result code that starts as SUCCESS, which the download task
 * switches to ERROR on any failure. Each setter passes its value through Define.nullCheck before
 * storing it.
 */
package malaysia.skn.sk.sknproject.lib.Download;

import malaysia.skn.sk.sknproject.lib.Util.Define;

public class DownloadInfo {

	/**
	 * Only two outcomes exist; every failure, from a timeout to a target outside the save
	 * directory, is reported as ERROR.
	 */
	public enum ResultCode{SUCCESS, ERROR};
	
	private ResultCode resultCode;
	
	private String url;
	private String saveDirectory;
	private String saveFileName;
	private String message;
	private String notice1;
	private String notice2;
	private String notice3;
	private String notice4;
	private String notice5;
	
	/**
	 * Every string except message starts empty, so the dialog's notice length checks work on a
	 * fresh object; message stays null until setMessage is called.
	 */
	public DownloadInfo(){
		
		url = "";
		saveDirectory = "";
		saveFileName = "";
		notice1 = "";
		notice2 = "";
		notice3 = "";
		notice4 = "";
		notice5 = "";
		
		resultCode = ResultCode.SUCCESS;
	}

	public ResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(ResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = Define.nullCheck(url);
	}

	public String getSaveDirectory() {
		return saveDirectory;
	}

	public void setSaveDirectory(String saveDirectory) {
		this.saveDirectory = Define.nullCheck(saveDirectory);
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	public void setSaveFileName(String saveFileName) {
		this.saveFileName = Define.nullCheck(saveFileName);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = Define.nullCheck(message);
	}

	public String getNotice1() {
		return notice1;
	}

	public void setNotice1(String notice1) {
		this.notice1 = Define.nullCheck(notice1);
	}

	public String getNotice2() {
		return notice2;
	}

	public void setNotice2(String notice2) {
		this.notice2 = Define.nullCheck(notice2);
	}

	public String getNotice3() {
		return notice3;
	}

	public void setNotice3(String notice3) {
		this.notice3 = Define.nullCheck(notice3);
	}

	public String getNotice4() {
		return notice4;
	}

	public void setNotice4(String notice4) {
		this.notice4 = Define.nullCheck(notice4);
	}

	public String getNotice5() {
		return notice5;
	}

	public void setNotice5(String notice5) {
		this.notice5 = Define.nullCheck(notice5);
	}

	
	
}
