/*
 * Holds one village's row for the progress survey in the Api.DBNAME database. MyDB.setCunDB writes
 * it by first deleting every row with the same uid and then saving, so uid acts as the village key
 * and id is only the row id. Apart from id, every field is a String, including those named with is
 * or shifo and those ending in Count. So nothing here parses, range-checks or converts a value,
 * and any field that was never set stays null.
 */
package com.tormelin.mindiao.fp.bean;

/**
 * 推进调查的村（数据库表）；下载的村不设类型，默认 "1"（未调查）
 */
public class CunUnforBean {
	/**
	 * Row id, 0 in a fresh bean; MyDB never sets it, and setCunDB ignores it because it matches
	 * existing rows by uid instead.
	 */
	private int id;
	/**
	 * Village key for replacement: MyDB.setCunDB deletes rows whose uid column equals this value
	 * before saving. That column name matches this field name, so renaming the field breaks the
	 * replacement and leaves duplicate rows.
	 */
	private String uid;
	/**
	 * Every new instance starts at "1", so a bean saved without a setType call is stored with "1".
	 * Calling setType(null) stores null instead.
	 */
	private String type = "1";
	private String code;
	private String systemName;
	/**
	 * Image fields hold strings only; nothing here loads, checks or deletes the files or data they
	 * refer to.
	 */
	private String img1;
	private String img2;
	/**
	 * This field and the five after it are Strings rather than booleans, so whatever yes/no values
	 * arrive are stored unchanged and must be compared with equals, not tested as flags.
	 */
	private String shifoShaoShuMingZuPKCun;
	private String isLianjieXiangZF;
	private String shuIsJingHua;
	private String isLaJiJiZCL;
	private String isWushuJiZCL;
	private String isWushuGuanDCZ;
	/**
	 * The counts from here on are also Strings. An empty or non-numeric entry is stored as it is,
	 * and any arithmetic must parse first and handle null for a count that was never set.
	 */
	private String allHuCount;
	private String pkHuCount;
	private String allPeopleCount;
	private String ethnicMinorityCount;
	/**
	 * Unlike its neighbours this field starts with capitals, and its accessors are
	 * getPKPeopleCount and setPKPeopleCount. Stored columns follow field spelling, as MyDB's uid
	 * filter shows, so changing the case changes the column.
	 */
	private String PKPeopleCount;
	private String ethnicMinorityPKCount;
	private String tuopinghuCount;
	private String tuoPingCount;
	private String zhilaishuiCount;
	private String dianCount;
	private String gongluCount;
	private String wangluoCount;
	private String nongjialeCount;
	private String bianminCount;
	private String chaoshiCount;
	private String weishenshiCount;
	private String zcWeishenshiCount;
	private String xiuXianChangShuCount;
	private String dianShangCount;
	private String chanyeyuanquCount;
	private String chanyeyuanquPKPeopleCount;
	private String zuzhiCount;
	private String zuzhiPkPeopleCount;
	private String zyHuozuosheCount;
	private String yangZDFCount;
	private String zhongZDFCount;
	private String zhiFNSCount;
	private String banqianCount;
	private String tuiGHLCount;
	private String baoYZJCount;
	private String longCDBZJCount;
	/**
	 * The last three fields have no Count suffix but behave like the rest: plain Strings stored as
	 * given, null until set.
	 */
	private String jiTiJinJiShouru;
	private String bangfuzijin;
	private String bangfuItem;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Set this before passing the bean to MyDB.setCunDB, because this value decides which existing
	 * row is removed; setting it afterwards has no effect on that save.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns "1" for a bean that never had setType called, not null.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Overrides the "1" default; no check is made that the value is one the survey recognises.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getShifoShaoShuMingZuPKCun() {
		return shifoShaoShuMingZuPKCun;
	}

	public void setShifoShaoShuMingZuPKCun(String shifoShaoShuMingZuPKCun) {
		this.shifoShaoShuMingZuPKCun = shifoShaoShuMingZuPKCun;
	}

	public String getIsLianjieXiangZF() {
		return isLianjieXiangZF;
	}

	public void setIsLianjieXiangZF(String isLianjieXiangZF) {
		this.isLianjieXiangZF = isLianjieXiangZF;
	}

	public String getShuIsJingHua() {
		return shuIsJingHua;
	}

	public void setShuIsJingHua(String shuIsJingHua) {
		this.shuIsJingHua = shuIsJingHua;
	}

	public String getIsLaJiJiZCL() {
		return isLaJiJiZCL;
	}

	public void setIsLaJiJiZCL(String isLaJiJiZCL) {
		this.isLaJiJiZCL = isLaJiJiZCL;
	}

	public String getIsWushuJiZCL() {
		return isWushuJiZCL;
	}

	public void setIsWushuJiZCL(String isWushuJiZCL) {
		this.isWushuJiZCL = isWushuJiZCL;
	}

	public String getIsWushuGuanDCZ() {
		return isWushuGuanDCZ;
	}

	public void setIsWushuGuanDCZ(String isWushuGuanDCZ) {
		this.isWushuGuanDCZ = isWushuGuanDCZ;
	}

	public String getAllHuCount() {
		return allHuCount;
	}

	public void setAllHuCount(String allHuCount) {
		this.allHuCount = allHuCount;
	}

	public String getPkHuCount() {
		return pkHuCount;
	}

	public void setPkHuCount(String pkHuCount) {
		this.pkHuCount = pkHuCount;
	}

	public String getAllPeopleCount() {
		return allPeopleCount;
	}

	public void setAllPeopleCount(String allPeopleCount) {
		this.allPeopleCount = allPeopleCount;
	}

	public String getEthnicMinorityCount() {
		return ethnicMinorityCount;
	}

	public void setEthnicMinorityCount(String ethnicMinorityCount) {
		this.ethnicMinorityCount = ethnicMinorityCount;
	}

	/**
	 * The accessor keeps the capitalised field name after get, so reflection-based mapping sees
	 * the property under that spelling.
	 */
	public String getPKPeopleCount() {
		return PKPeopleCount;
	}

	public void setPKPeopleCount(String PKPeopleCount) {
		this.PKPeopleCount = PKPeopleCount;
	}

	public String getEthnicMinorityPKCount() {
		return ethnicMinorityPKCount;
	}

	public void setEthnicMinorityPKCount(String ethnicMinorityPKCount) {
		this.ethnicMinorityPKCount = ethnicMinorityPKCount;
	}

	public String getTuopinghuCount() {
		return tuopinghuCount;
	}

	public void setTuopinghuCount(String tuopinghuCount) {
		this.tuopinghuCount = tuopinghuCount;
	}

	public String getTuoPingCount() {
		return tuoPingCount;
	}

	public void setTuoPingCount(String tuoPingCount) {
		this.tuoPingCount = tuoPingCount;
	}

	public String getZhilaishuiCount() {
		return zhilaishuiCount;
	}

	public void setZhilaishuiCount(String zhilaishuiCount) {
		this.zhilaishuiCount = zhilaishuiCount;
	}

	public String getDianCount() {
		return dianCount;
	}

	public void setDianCount(String dianCount) {
		this.dianCount = dianCount;
	}

	public String getGongluCount() {
		return gongluCount;
	}

	public void setGongluCount(String gongluCount) {
		this.gongluCount = gongluCount;
	}

	public String getWangluoCount() {
		return wangluoCount;
	}

	public void setWangluoCount(String wangluoCount) {
		this.wangluoCount = wangluoCount;
	}

	public String getNongjialeCount() {
		return nongjialeCount;
	}

	public void setNongjialeCount(String nongjialeCount) {
		this.nongjialeCount = nongjialeCount;
	}

	public String getBianminCount() {
		return bianminCount;
	}

	public void setBianminCount(String bianminCount) {
		this.bianminCount = bianminCount;
	}

	public String getChaoshiCount() {
		return chaoshiCount;
	}

	public void setChaoshiCount(String chaoshiCount) {
		this.chaoshiCount = chaoshiCount;
	}

	public String getWeishenshiCount() {
		return weishenshiCount;
	}

	public void setWeishenshiCount(String weishenshiCount) {
		this.weishenshiCount = weishenshiCount;
	}

	public String getZcWeishenshiCount() {
		return zcWeishenshiCount;
	}

	public void setZcWeishenshiCount(String zcWeishenshiCount) {
		this.zcWeishenshiCount = zcWeishenshiCount;
	}

	public String getXiuXianChangShuCount() {
		return xiuXianChangShuCount;
	}

	public void setXiuXianChangShuCount(String xiuXianChangShuCount) {
		this.xiuXianChangShuCount = xiuXianChangShuCount;
	}

	public String getDianShangCount() {
		return dianShangCount;
	}

	public void setDianShangCount(String dianShangCount) {
		this.dianShangCount = dianShangCount;
	}

	public String getChanyeyuanquCount() {
		return chanyeyuanquCount;
	}

	public void setChanyeyuanquCount(String chanyeyuanquCount) {
		this.chanyeyuanquCount = chanyeyuanquCount;
	}

	public String getChanyeyuanquPKPeopleCount() {
		return chanyeyuanquPKPeopleCount;
	}

	public void setChanyeyuanquPKPeopleCount(String chanyeyuanquPKPeopleCount) {
		this.chanyeyuanquPKPeopleCount = chanyeyuanquPKPeopleCount;
	}

	public String getZuzhiCount() {
		return zuzhiCount;
	}

	public void setZuzhiCount(String zuzhiCount) {
		this.zuzhiCount = zuzhiCount;
	}

	public String getZuzhiPkPeopleCount() {
		return zuzhiPkPeopleCount;
	}

	public void setZuzhiPkPeopleCount(String zuzhiPkPeopleCount) {
		this.zuzhiPkPeopleCount = zuzhiPkPeopleCount;
	}

	public String getZyHuozuosheCount() {
		return zyHuozuosheCount;
	}

	public void setZyHuozuosheCount(String zyHuozuosheCount) {
		this.zyHuozuosheCount = zyHuozuosheCount;
	}

	public String getYangZDFCount() {
		return yangZDFCount;
	}

	public void setYangZDFCount(String yangZDFCount) {
		this.yangZDFCount = yangZDFCount;
	}

	public String getZhongZDFCount() {
		return zhongZDFCount;
	}

	public void setZhongZDFCount(String zhongZDFCount) {
		this.zhongZDFCount = zhongZDFCount;
	}

	public String getZhiFNSCount() {
		return zhiFNSCount;
	}

	public void setZhiFNSCount(String zhiFNSCount) {
		this.zhiFNSCount = zhiFNSCount;
	}

	public String getBanqianCount() {
		return banqianCount;
	}

	public void setBanqianCount(String banqianCount) {
		this.banqianCount = banqianCount;
	}

	public String getTuiGHLCount() {
		return tuiGHLCount;
	}

	public void setTuiGHLCount(String tuiGHLCount) {
		this.tuiGHLCount = tuiGHLCount;
	}

	public String getBaoYZJCount() {
		return baoYZJCount;
	}

	public void setBaoYZJCount(String baoYZJCount) {
		this.baoYZJCount = baoYZJCount;
	}

	public String getLongCDBZJCount() {
		return longCDBZJCount;
	}

	public void setLongCDBZJCount(String longCDBZJCount) {
		this.longCDBZJCount = longCDBZJCount;
	}

	public String getJiTiJinJiShouru() {
		return jiTiJinJiShouru;
	}

	public void setJiTiJinJiShouru(String jiTiJinJiShouru) {
		this.jiTiJinJiShouru = jiTiJinJiShouru;
	}

	public String getBangfuzijin() {
		return bangfuzijin;
	}

	public void setBangfuzijin(String bangfuzijin) {
		this.bangfuzijin = bangfuzijin;
	}

	public String getBangfuItem() {
		return bangfuItem;
	}

	public void setBangfuItem(String bangfuItem) {
		this.bangfuItem = bangfuItem;
	}
}
