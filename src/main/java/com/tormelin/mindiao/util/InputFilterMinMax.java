package com.tormelin.mindiao.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框只接受min到max之间的整数
 */
public class InputFilterMinMax implements InputFilter {
	private int min, max;

	public InputFilterMinMax(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			String s = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
					+ dest.subSequence(dend, dest.length());
			int input = Integer.parseInt(s);
			if (input >= min && input <= max) {
				return null;
			}
		} catch (NumberFormatException e) {
		}
		return "";
	}
}
