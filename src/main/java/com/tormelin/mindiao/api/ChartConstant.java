/*
 * Holds chat state in one lazily created shared instance: whether the chat screen is open, whether
 * the message list is visible, and the current chat partner. Every caller of newIntent reads and
 * changes these same fields.
 */
package com.tormelin.mindiao.api;

/**
 * 聊天状态（全局单例）
 */
public class ChartConstant {
	private static ChartConstant constant;
	private boolean ischart;// 聊天界面是否打开
	private boolean ischartUI;// 消息列表是否显示
	private String chart_user = "-999";// 当前聊天对象

	public static ChartConstant newIntent() {
		if (constant == null) {
			constant = new ChartConstant();
		}
		return constant;
	}

	public boolean isIschart() {
		return ischart;
	}

	public void setIschart(boolean ischart) {
		this.ischart = ischart;
	}

	public boolean isIschartUI() {
		return ischartUI;
	}

	public void setIschartUI(boolean ischartUI) {
		this.ischartUI = ischartUI;
	}

	public String getChart_user() {
		return chart_user;
	}

	public void setChart_user(String chart_user) {
		this.chart_user = chart_user;
	}
}
