/*
 * Holds one household row for the process survey in the Api.DBNAME database, written by
 * MyDB.setHouseholdDB. A new bean is saved as it is. For an existing bean, an id of 0 makes that
 * method delete any row with the same uid before saveOrUpdate, while a non-zero id lets
 * saveOrUpdate update that row in place. Every field except id is a String, so answers are stored
 * without parsing or checks.
 */
package com.tormelin.mindiao.fp.bean;

/**
 * 进程调查的户（数据库表）
 */
public class Householdnew1DBBean {
	/**
	 * Is 0 until set. MyDB.setHouseholdDB treats 0 on a non-new bean as having no stored row yet
	 * and replaces by uid instead of updating by id.
	 */
	private int id;
	/**
	 * Unlike CunUnforBean.type this has no default, so it stays null until set.
	 */
	private String type;
	/**
	 * Household key for the replacement path: MyDB deletes rows whose uid column equals this value
	 * when id is 0, so the field name must stay uid.
	 */
	private String uid;
	private String name;
	private String code;
	private String systemName;
	private String sfz;
	private String mobile;
	/**
	 * jwd and jwd_str are separate fields; nothing here keeps them consistent, so setting one
	 * leaves the other unchanged.
	 */
	private String jwd;
	private String jwd_str;
	private String tianbiaoren;
	/**
	 * There are nine image path slots, img1path to img9path, each set on its own. An unused slot
	 * stays null, and nothing checks that a path exists.
	 */
	private String img1path;
	private String img2path;
	private String img3path;
	private String img4path;
	private String img5path;
	private String img6path;
	private String img7path;
	private String img8path;
	private String img9path;
	/**
	 * From here on the field names start with a capital letter, and the accessors keep that
	 * spelling after get or set, as in getZhufangJieGou. Since columns follow field names, the
	 * case matters for any query by column.
	 */
	private String ZhufangJieGou;
	private String Zhilaishui;
	private String Tongdian;
	private String Gonglu;
	private String Ceshuo;
	/**
	 * Despite the Is prefix this is a String, not a boolean, so its accessor is getIsDianShi
	 * rather than isDianShi.
	 */
	private String IsDianShi;
	private String Chanyehuazuzhi;
	private String ShenHuoLeiZC;
	private String ShenChanLeiZC;
	private String YiLiaoZC;
	private String Yiliaozhichu;
	private String Jiaoyuzhichu;
	private String RenQingZC;
	private String NewAddWZ;
	private String Tuopingjihua;
	private String Banqianjihua;
	/**
	 * Field names that begin with Get produce accessors named getGetHelp and setGetHelp; GetBuTie
	 * below follows the same pattern.
	 */
	private String GetHelp;
	private String GetBuTie;
	private String Jiuzhushouru;
	private String Xiangmuzhiling;
	private String Jiaoyufuchi;
	private String XWGetWha;

	public int getId() {
		return id;
	}

	/**
	 * A non-zero id makes MyDB.setHouseholdDB skip the uid delete and lets saveOrUpdate match the
	 * existing row by id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getSfz() {
		return sfz;
	}

	public void setSfz(String sfz) {
		this.sfz = sfz;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getJwd() {
		return jwd;
	}

	public void setJwd(String jwd) {
		this.jwd = jwd;
	}

	public String getJwd_str() {
		return jwd_str;
	}

	public void setJwd_str(String jwd_str) {
		this.jwd_str = jwd_str;
	}

	public String getTianbiaoren() {
		return tianbiaoren;
	}

	public void setTianbiaoren(String tianbiaoren) {
		this.tianbiaoren = tianbiaoren;
	}

	public String getImg1path() {
		return img1path;
	}

	public void setImg1path(String img1path) {
		this.img1path = img1path;
	}

	public String getImg2path() {
		return img2path;
	}

	public void setImg2path(String img2path) {
		this.img2path = img2path;
	}

	public String getImg3path() {
		return img3path;
	}

	public void setImg3path(String img3path) {
		this.img3path = img3path;
	}

	public String getImg4path() {
		return img4path;
	}

	public void setImg4path(String img4path) {
		this.img4path = img4path;
	}

	public String getImg5path() {
		return img5path;
	}

	public void setImg5path(String img5path) {
		this.img5path = img5path;
	}

	public String getImg6path() {
		return img6path;
	}

	public void setImg6path(String img6path) {
		this.img6path = img6path;
	}

	public String getImg7path() {
		return img7path;
	}

	public void setImg7path(String img7path) {
		this.img7path = img7path;
	}

	public String getImg8path() {
		return img8path;
	}

	public void setImg8path(String img8path) {
		this.img8path = img8path;
	}

	public String getImg9path() {
		return img9path;
	}

	public void setImg9path(String img9path) {
		this.img9path = img9path;
	}

	public String getZhufangJieGou() {
		return ZhufangJieGou;
	}

	public void setZhufangJieGou(String ZhufangJieGou) {
		this.ZhufangJieGou = ZhufangJieGou;
	}

	public String getZhilaishui() {
		return Zhilaishui;
	}

	public void setZhilaishui(String Zhilaishui) {
		this.Zhilaishui = Zhilaishui;
	}

	public String getTongdian() {
		return Tongdian;
	}

	public void setTongdian(String Tongdian) {
		this.Tongdian = Tongdian;
	}

	public String getGonglu() {
		return Gonglu;
	}

	public void setGonglu(String Gonglu) {
		this.Gonglu = Gonglu;
	}

	public String getCeshuo() {
		return Ceshuo;
	}

	public void setCeshuo(String Ceshuo) {
		this.Ceshuo = Ceshuo;
	}

	public String getIsDianShi() {
		return IsDianShi;
	}

	public void setIsDianShi(String IsDianShi) {
		this.IsDianShi = IsDianShi;
	}

	public String getChanyehuazuzhi() {
		return Chanyehuazuzhi;
	}

	public void setChanyehuazuzhi(String Chanyehuazuzhi) {
		this.Chanyehuazuzhi = Chanyehuazuzhi;
	}

	public String getShenHuoLeiZC() {
		return ShenHuoLeiZC;
	}

	public void setShenHuoLeiZC(String ShenHuoLeiZC) {
		this.ShenHuoLeiZC = ShenHuoLeiZC;
	}

	public String getShenChanLeiZC() {
		return ShenChanLeiZC;
	}

	public void setShenChanLeiZC(String ShenChanLeiZC) {
		this.ShenChanLeiZC = ShenChanLeiZC;
	}

	public String getYiLiaoZC() {
		return YiLiaoZC;
	}

	public void setYiLiaoZC(String YiLiaoZC) {
		this.YiLiaoZC = YiLiaoZC;
	}

	public String getYiliaozhichu() {
		return Yiliaozhichu;
	}

	public void setYiliaozhichu(String Yiliaozhichu) {
		this.Yiliaozhichu = Yiliaozhichu;
	}

	public String getJiaoyuzhichu() {
		return Jiaoyuzhichu;
	}

	public void setJiaoyuzhichu(String Jiaoyuzhichu) {
		this.Jiaoyuzhichu = Jiaoyuzhichu;
	}

	public String getRenQingZC() {
		return RenQingZC;
	}

	public void setRenQingZC(String RenQingZC) {
		this.RenQingZC = RenQingZC;
	}

	public String getNewAddWZ() {
		return NewAddWZ;
	}

	public void setNewAddWZ(String NewAddWZ) {
		this.NewAddWZ = NewAddWZ;
	}

	public String getTuopingjihua() {
		return Tuopingjihua;
	}

	public void setTuopingjihua(String Tuopingjihua) {
		this.Tuopingjihua = Tuopingjihua;
	}

	public String getBanqianjihua() {
		return Banqianjihua;
	}

	public void setBanqianjihua(String Banqianjihua) {
		this.Banqianjihua = Banqianjihua;
	}

	public String getGetHelp() {
		return GetHelp;
	}

	public void setGetHelp(String GetHelp) {
		this.GetHelp = GetHelp;
	}

	public String getGetBuTie() {
		return GetBuTie;
	}

	public void setGetBuTie(String GetBuTie) {
		this.GetBuTie = GetBuTie;
	}

	public String getJiuzhushouru() {
		return Jiuzhushouru;
	}

	public void setJiuzhushouru(String Jiuzhushouru) {
		this.Jiuzhushouru = Jiuzhushouru;
	}

	public String getXiangmuzhiling() {
		return Xiangmuzhiling;
	}

	public void setXiangmuzhiling(String Xiangmuzhiling) {
		this.Xiangmuzhiling = Xiangmuzhiling;
	}

	public String getJiaoyufuchi() {
		return Jiaoyufuchi;
	}

	public void setJiaoyufuchi(String Jiaoyufuchi) {
		this.Jiaoyufuchi = Jiaoyufuchi;
	}

	public String getXWGetWha() {
		return XWGetWha;
	}

	public void setXWGetWha(String XWGetWha) {
		this.XWGetWha = XWGetWha;
	}
}
