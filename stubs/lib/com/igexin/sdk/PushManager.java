/* Stand-in for the Getui push SDK (a push service that can't be had here): the members the app calls; it sends nothing. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	/** The alias last bound (the user id the pushes are addressed to). */
	private String alias;

	public String getAlias() {
		return alias;
	}

	public boolean bindAlias(Context context, String alias) {
		this.alias = alias;
		return false;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return false;
	}
}
