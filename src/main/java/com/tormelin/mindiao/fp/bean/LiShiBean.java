package com.tormelin.mindiao.fp.bean;

import java.io.Serializable;

/**
 * 指标项的上传历史（随 Intent 传递）
 */
public class LiShiBean implements Serializable {
}
