package com.tormelin.mindiao.util;

import java.io.PrintStream;

/**
 * 调试输出
 */
public class Syste {

	public static PrintStream out() {
		return System.out;
	}
}
