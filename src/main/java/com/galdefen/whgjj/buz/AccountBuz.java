/*
 * Builds the screen layouts for the account pages as Table objects made of Field entries. It
 * covers basic info, account detail, loan info, loan progress, loan quota, repayment detail,
 * repayment plan and overdue lookup. It also builds ARResponse objects from fixed JSON strings,
 * each with a data object. Some are forms whose keys are the table's keys with empty values.
 * Others carry filled-in sample values. Every method returns a new Table or ARResponse, so callers
 * share no state.
 */
package com.galdefen.whgjj.buz;

import android.text.InputType;

import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.dic.impl.Table;
import static com.galdefen.whgjj.dic.impl.FieldConstant.INPUTTYPE_SINGLE;
import static com.galdefen.whgjj.dic.impl.FieldConstant.SHOWTYPE_JUMP_ACTIVITY;
import static com.galdefen.whgjj.dic.impl.FieldConstant.SHOWTYPE_NO_CLICK;

/**
 * 我的账户统一配置类
 * 
 * */
public class AccountBuz {

	/**
	 * 基本信息
	 * */
	public static Table getJBXXTable() {
		// Fields are added in a different order from their third arguments, which here run 1 to 10
		// with no repeats. The ten keys are the same ten that getJBXXResponse puts in its data
		// object.
		Table table = new Table();
		table.addField(new Field("lastMonthDeposit", "末次缴存月", 10));
		table.addField(new Field("expirationDate", "数据截止日期", 2));
		table.addField(new Field("accountStatus", "账户状态", 6));
		table.addField(new Field("name", "职工姓名", 1));
		table.addField(new Field("unitAccount", "单位账号", 5));
		table.addField(new Field("affiliation", "缴存单位", 4));
		table.addField(new Field("fund", "公积金账号", 3));
		table.addField(new Field("mpaymentAmount", "月缴额", 8));
		table.addField(new Field("depositbase", "缴存基数", 7));
		table.addField(new Field("balance", "余额", 9));
		return table;
	}

	/** 帐户明细 **/
	public static Table getZHMXTable() {
		Table table = new Table();
		table.addField(new Field("summary", "摘要", 2));
		// summaryTitle has an empty label and number 7, after balance at 6.
		table.addField(new Field("summaryTitle", "", 7));
		table.addField(new Field("balance", "余额", 6));
		table.addField(new Field("traDate", "缴交日期", 1));
		table.addField(new Field("amountoccurred", "发生额", 5));
		table.addField(new Field("jffse", "借", 3));
		table.addField(new Field("dffse", "贷", 4));
		return table;
	}

	/** 贷款信息 **/
	public static Table getDKXXTable() {
		Table table = new Table();
		table.addField(new Field("bankAccountRepayment", "银行还款账号",
				12));
		table.addField(new Field("monthlyPayment", "月还款额", 10));
		table.addField(new Field("loanAccount", "贷款账号", 1));
		table.addField(new Field("loanStat", "贷款状态", 2));
		table.addField(new Field("loanBalance", "贷款余额", 6));
		table.addField(new Field("startTime", "放贷时间", 3));
		table.addField(new Field("loanMoney", "贷款金额", 4));
		table.addField(new Field("repayment", "还款方式", 9));
		table.addField(new Field("paymentDeadline", "贷款期限", 5));
		table.addField(new Field("debitWay", "公积金委扣方式", 13));
		table.addField(new Field("bank", "还款银行", 11));
		return table;
	}

	/** 贷款进度 **/
	public static Table getDKJDTable() {
		// Third arguments run 1 to 8. Only idcrad uses the longer constructor with a show type and
		// input type; the rest use the three-argument form.
		Table table = new Table();
		table.addField(new Field("currentRepayment", "申请年限", 4));
		table.addField(new Field("idcrad", "身份证号", 1, SHOWTYPE_NO_CLICK,
				INPUTTYPE_SINGLE, true));
		table.addField(new Field("principal", "本金", 3));
		table.addField(new Field("remain", "备注", 8));
		table.addField(new Field("checkStage", "办理阶段", 6));
		table.addField(new Field("checkDate", "申请时间", 5));
		table.addField(new Field("stage", "", 7));
		table.addField(new Field("btn", "", 2));
		return table;
	}

	/** 贷款进度响应类 **/
	public static ARResponse getDKJDEditResponse() {
		// Holds every key of getDKJDTable except btn, all empty, and has no success key beside
		// data, unlike getJBXXResponse.
		String str = "{\"data\":{"
				+ "\"currentRepayment\":\"\",\"idcrad\":\"\",\"principal\":\"\","
				+ "\"remain\":\"\",\"checkStage\":\"\""
				+ ",\"checkDate\":\"\",\"stage\":\"\""
				+ "}" + "}";
		return new ARResponse(str);
	}

	/** 可贷额度 **/
	public static Table getKDEDTableEdit() {
		Table table = new Table();
		// Thirteen fields numbered 1 to 13 in order. The four money and area fields take decimal
		// numeric input (TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL). The term field takes
		// signed numeric input instead. Only housegrade passes an extra false after the true.
		table.addField(new Field("bussflag", "现住房情况", 1,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.addField(new Field("housekind", "申请贷款房屋类型",
				2, SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.addField(new Field("housegrade", "房屋等级", 3,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true, false));
		table.addField(new Field("buildingarea", "房屋面积", 4,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true, InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL));
		table.addField(new Field("bargainprice", "房屋总价", 5,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true, InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL));
		table.addField(new Field("firstamt", "首付金额", 6,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true, InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL));
		table.addField(new Field("applyloansum", "申请金额", 7,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true, InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL));
		table.addField(new Field("apprloanterm", "申请年限", 8,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true, InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_SIGNED));
		table.addField(new Field("retloanmode", "还款方式", 9,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.addField(new Field("idno", "借款人身份证", 10,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true));
		table.addField(new Field("acctno", "借款人公积金账号", 11,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true));
		table.addField(new Field("idno1", "配偶身份证号", 12,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true));
		table.addField(new Field("acctno1", "配偶公积金账号", 13,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true));
		return table;
	}

	
	/** 可贷额度 **/
	public static ARResponse getKDEDEditResponse() {
		// Its keys are exactly the thirteen keys of getKDEDTableEdit, each set to an empty string.
		String str = "{\"data\":{\"bussflag\":\"\""
				+ ",\"housekind\":\"\",\"housegrade\":\"\",\"buildingarea\":\"\""
				+ ",\"bargainprice\":\"\",\"firstamt\":\"\",\"applyloansum\":\"\""
				+ ",\"apprloanterm\":\"\"" 
				+ ",\"retloanmode\":\"\""
				+ ",\"idno\":\"\",\"acctno\":\"\""
				+ ",\"idno1\":\"\",\"acctno1\":\"\""
				+ "}" + "}";
		return new ARResponse(str);
	}
	/** 可贷额度 **/
	public static ARResponse getKDEDMOCKResponse() {
		// Fixed sample values for the eight keys of getKDEDTable, plus a housegrade key that
		// getKDEDTable has no field for.
		String str = "{\"data\":{\"loanPloidy\":\"1\""
				+ ",\"houseType\":\"1\",\"housegrade\":\"1\",\"principal\":\"10\",\"spouseStat\":\"11\""
				+ ",\"name\":\"nimei\",\"ageLimit\":\"20\",\"stat\":\"1\""
				+ ",\"spouseName\":\"nimeidaye\"" 
				+ "}" + "}";
		return new ARResponse(str);
	}
	/** 可贷额度 **/
	public static Table getKDEDTable() {
		Table table = new Table();
		table.addField(new Field("loanPloidy", "现住房情况", 1));
		table.addField(new Field("houseType", "申请贷款房屋类型", 2));
		table.addField(new Field("principal", "可贷金额", 3));
		table.addField(new Field("spouseStat", "配偶贷款人公积金状态",
				4));
		table.addField(new Field("name", "贷款人姓名", 5));
		table.addField(new Field("ageLimit", "可贷年限", 6));
		table.addField(new Field("stat", "贷款人公积金状态", 7));
		table.addField(new Field("spouseName", "配偶姓名", 8));
		return table;
	}
	
	/** 还款明细 **/
	public static Table getHKMXTable() {
		Table table = new Table();
		// Only currentRepayment uses the show-type form (SHOWTYPE_JUMP_ACTIVITY). principal,
		// interest and fine pass false as a fourth argument. Numbers run 1 to 7.
		table.addField(new Field("currentRepayment", "本期还款金额", 3,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.addField(new Field("balance", "余额", 7));
		table.addField(new Field("principal", "本金", 4, false));
		table.addField(new Field("traDate", "交易日期", 1));
		table.addField(new Field("interest", "利息", 5, false));
		table.addField(new Field("traCategory", "交易种类", 2));
		table.addField(new Field("fine", "罚金", 6, false));
		return table;
	}
	
	/** 还款计划 **/
	public static Table getHKJHTable() {
		// Six fields numbered 1 to 6, added out of numeric order; no response method in this class
		// uses these keys.
		Table table = new Table();
		table.addField(new Field("repaymentAmount", "已还款金额", 1));
		table.addField(new Field("remainingRepayment", "剩余还款金额", 2));
		table.addField(new Field("principal", "当期应还本金", 5));
		table.addField(new Field("interest", "当期应还利息", 6));
		table.addField(new Field("totalRepayment", "当期应还款合计", 4));
		table.addField(new Field("monthlyRepayment", "还款月", 3));
		return table;
	}
	
	/** 逾期查询 **/
	public static Table getYQCXTable() {
		// Three fields added in their numeric order, 1 to 3.
		Table table = new Table();
		table.addField(new Field("transdate", "截止日期", 1));
		table.addField(new Field("lateDetails", "逾期期数", 2));
		table.addField(new Field("overdueAmount", "逾期金额", 3));
		return table;
	}

	/**
	 * Sample data for getJBXXTable. Unlike the form responses, it adds a top-level success key set
	 * to 1 beside data, and its values are already formatted display strings.
	 */
	public static ARResponse getJBXXResponse() {

		String str = "{\"data\":{" + "\"lastMonthDeposit\":\"2014年7月\","
				+ "\"balance\":\"1920.00\"," + "\"expirationDate\":\"2014年7月19日\","
				+ "\"accountStatus\":\"正常\"," + "\"name\":\"张三\","
				+ "\"unitAccount\":\"42019863\","
				+ "\"affiliation\":\"示范单位\","
				+ "\"fund\":\"11111111111111\"," + "\"mpaymentAmount\":\"1920.00\","
				+ "\"depositbase\":\"1920.00\"}," + "\"success\":\"1\"}";
		return new ARResponse(str);
	}

	public static ARResponse getDKJDResponse() {
		// Same keys as getDKJDEditResponse, but with sample values, stage left empty, and a
		// success key of 1.
		String str = "{\"data\":{" + "\"idcrad\":\"11\","
				+ "\"principal\":\"1920.00\"," + "\"currentRepayment\":\"1\","
				+ "\"checkDate\":\"11\"," + "\"checkStage\":\"1\"," + "\"stage\":\"\","
				+ "\"remain\":\"示范单位\"}," + "\"success\":\"1\"}";
		return new ARResponse(str);
	}


}
