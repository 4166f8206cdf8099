/*
 * Application subclass whose single field lasts as long as the process. It starts empty and is
 * replaced whole by setInfor_json.
 */
package com.tormelin.mindiao.fp.api;

import android.app.Application;

/** The application object: keeps the household questionnaire downloaded in this run. */
public class Data extends Application {

	private String infor_json = "";

	public String getInfor_json() {
		return infor_json;
	}

	public void setInfor_json(String infor_json) {
		this.infor_json = infor_json;
	}
}
