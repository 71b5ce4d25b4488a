/*
 * One menu entry, extending Info: an app id, icon, display name, sort key, URL and interface code,
 * each a string set and read without change.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

public class MenuInfo extends Info {

	private String	appid;
	private String	ico; 				// 图标
	private String	interfacename; 		// 名称
	/**
	 * The sort key is text, so ordering entries by it as strings puts "10" before "9"; numeric
	 * order needs parsing.
	 */
	private String	sort; 				// 排序
	private String	url;
	private String	urlinterfacecode;	// 接口码

	public String getAppid() {
		return appid;
	}

	public String getIco() {
		return ico;
	}

	public String getInterfacename() {
		return interfacename;
	}

	public String getSort() {
		return sort;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlinterfacecode() {
		return urlinterfacecode;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public void setInterfacename(String interfacename) {
		this.interfacename = interfacename;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlinterfacecode(String urlinterfacecode) {
		this.urlinterfacecode = urlinterfacecode;
	}

}
