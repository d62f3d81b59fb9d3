/*
 * Builds the self-service calculator screens as Table objects of Field entries, paired with
 * ARResponse objects made from fixed JSON. There are two flows: a repayment comparison and an
 * early-repayment calculation. In each, a Top table is the input form and its response has the
 * same keys with empty values. Result tables (Mid, Q, H) carry sample values, and a Bottom table
 * shows one value key. getZXLYTable gives the name and contact form for leaving a message.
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
 * 自助服务统一配置文件
 * 
 * */
public class BuffetBuz {

	/**
	 * 自助服务 - 商贷转公积金还贷 - 还款列表
	 */
	public static Table getSSDKHKTopTable() {
		// Only the amount, whose label gives units of ten thousand yuan, is typed as a decimal
		// number. The term, repayment mode and loan type use SHOWTYPE_JUMP_ACTIVITY.
		Table table = new Table();
		table.addField(new Field("dkje", "贷款金额（万元）", 1,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true, InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL));
		table.addField(new Field("dknx", "贷款年限", 2,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.addField(new Field("hkfs", "还款方式", 3,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.addField(new Field("dklx", "贷款类型", 4,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		return table;
	}

	/**
	 * 自助服务 - 商贷转公积金还贷 - 还款列表 - 助服务
	 */
	public static ARResponse getSSDKHKTopResponse() {
		// Keys match the four fields of getSSDKHKTopTable, all empty.
		String str = "{\"data\":{" + "\"dkje\":\"\"," + "\"dknx\":\"\","
				+ "\"hkfs\":\"\"," + "\"dklx\":\"\"}}";
		return new ARResponse(str);
	}

	/**
	 * 自助服务 - 商贷转公积金还贷 - 模拟结果
	 */
	public static Table getSSDKHKMidTable() {
		Table table = new Table();
		// The title field takes number 0 ahead of the data fields 1 to 7. getSSDKResponse supplies
		// no title key. These labels end in a full-width colon, unlike the other tables here.
		table.addField(new Field("title", "公积金贷款计算结果", 0));
		table.addField(new Field("dkll", "贷款利率：", 1));
		table.addField(new Field("yhke", "月还款额：", 2));
		table.addField(new Field("syhk", "首月还款：", 3));
		table.addField(new Field("myhk", "末月还款：", 4));
		table.addField(new Field("mydj", "每月递减：", 5));
		table.addField(new Field("hkze", "还款总额：", 6));
		table.addField(new Field("lxzf", "利息支付：", 7));
		return table;
	}

	/**
	 * 自助服务 - 商贷转公积金还贷 - 评估结果
	 */
	public static Table getSSDKHKBottomTable() {
		Table table = new Table();
		// One value field with number 0; getSSDKBottomResponse supplies the matching value key.
		table.addField(new Field("value", "公积金比商业贷款少支付利息：",
				0));
		return table;
	}

	/**
	 * 自助服务 - 商贷转公积金还贷 - 模拟结果 - 助服务
	 * */
	public static ARResponse getSSDKResponse() {
		// Sample results for the seven data keys of getSSDKHKMidTable; every amount key repeats
		// the same string.
		String str = "{\"data\":{" + "\"dkll\":\"2.63%\","
				+ "\"yhke\":\"2689.36元\"," + "\"syhk\":\"2689.36元\","
				+ "\"myhk\":\"2689.36元\"," + "\"mydj\":\"2689.36元\","
				+ "\"hkze\":\"2689.36元\"," + "\"lxzf\":\"2689.36元\"}}";
		return new ARResponse(str);
	}

	/** 评估 - 助服务 */
	public static ARResponse getSSDKBottomResponse() {
		String str = "{\"data\":{" + "\"value\":\"2.63%\"}}";
		return new ARResponse(str);
	}

	/**
	 * 自助服务 - 商贷转公积金还贷 -提前还款 - 选择界面
	 */
	public static Table getSSDKTQHKTopTable() {
		// The first four fields repeat getSSDKHKTopTable. Fields 5 to 7 add first-repayment date,
		// prepayment date and prepayment mode.
		Table table = new Table();
		table.addField(new Field("dkje", "贷款金额（万元）", 1,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true, InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL));
		table.addField(new Field("dknx", "贷款年限", 2,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.addField(new Field("hkfs", "还款方式", 3,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.addField(new Field("dklx", "贷款类型", 4,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.addField(new Field("schksj", "首次还款时间", 5,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.addField(new Field("tqhksj", "提前还款时间", 6,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.addField(new Field("tqhkfs", "提前还款方式", 7,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		
		// tqbffs and tqbjhkydfs are added like the others, then marked not shown below. getField
		// can only find them after these addField calls, so the setCanShow lines must stay after
		// them.
		table.addField(new Field("tqbffs", "提前部分还款（元）", 8,
				SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true, InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL));
		table.addField(new Field("tqbjhkydfs", "还款方式", 9,
				SHOWTYPE_JUMP_ACTIVITY, INPUTTYPE_SINGLE, true));
		table.getField("tqbffs").setCanShow(false);
		table.getField("tqbjhkydfs").setCanShow(false);
		return table;
	}

	/**
	 * 自助服务 - 商贷转公积金还贷 - 提前还款 - 助服务
	 */
	public static ARResponse getSSDKTQHKTopResponse() {
		// Lists every key of getSSDKTQHKTopTable except tqbffs, all empty.
		String str = "{\"data\":{" 
				+ "\"dkje\":\"\"," 
				+ "\"dknx\":\"\","
				+ "\"hkfs\":\"\"," 
				+ "\"dklx\":\"\","
				+ "\"schksj\":\"\","
				+ "\"tqhksj\":\"\","
				+ "\"tqhkfs\":\"\","
				+ "\"tqbjhkydfs\":\"\"}}";
		return new ARResponse(str);
	}

	/**
	 * 自助服务 - 商贷转公积金还贷 - 提前还款 - 前
	 */
	public static Table getSSDKTQHKQTable() {
		Table table = new Table();
		// Number 0 again marks the title.
		table.addField(new Field("title", "提前还款前还贷情况", 0));
		table.addField(new Field("dkll", "贷款利率", 1));
		table.addField(new Field("dkqs", "贷款期数", 2));
		table.addField(new Field("sydkqs", "剩余贷款期数", 3));
		table.addField(new Field("yhke", "月还款额", 4));
		table.addField(new Field("yhbj", "月还本金", 5));
		// kong has an empty label and passes false as a fourth argument. It sits at 6, between the
		// monthly figures and the paid-so-far figures.
		table.addField(new Field("kong", "", 6,false));
		table.addField(new Field("yihbj", "已还本金", 7));
		table.addField(new Field("yihlx", "已还利息", 8));
		return table;
	}

	/**
	 * 自助服务 - 商贷转公积金还贷 - 提前还款 - 后
	 */
	public static Table getSSDKTQHKHTable() {
		Table table = new Table();
		table.addField(new Field("title", "提前还款后还贷情况", 0));
		table.addField(new Field("thistimeloanmoney", "本次还款总额", 1));
		table.addField(new Field("hbje", "其中 还本金额", 2));
		// The leading full-width spaces give this label the width of the 其中 prefix on the line
		// above, so the two amount labels line up.
		table.addField(new Field("hxje", "　　 还息金额", 3));
		table.addField(new Field("sydkye", "贷款余额", 4));
		table.addField(new Field("xdkqs", "新贷款期数", 5));
		table.addField(new Field("xsydkqs", "新剩余贷款期数", 6));
		table.addField(new Field("xdkll", "新贷款利率", 7));
		table.addField(new Field("xyhke", "新月还款额", 8));
		table.addField(new Field("xyhbj", "新月还本金", 9));
		return table;
	}
	
	/**
	 * 自助服务 - 商贷转公积金还贷 - 提前还款 - 评
	 */
	public static Table getSSDKTQHKBottomTable() {
		Table table = new Table();
		table.addField(new Field("value", "本次提前还款后节省利息支出",
				0));
		return table;
	}

	/**
	 * 自助服务 - 商贷转公积金还贷 - 提前还款 - 前 - 助服务
	 * */
	public static ARResponse getSSDKTQHKResponse() {
		// Sample values for every getSSDKTQHKQTable key except title and kong.
		String str = "{\"data\":{" +
				"\"dkll\":\"2.63%\"," +
				"\"dkqs\":\"2689.36元\"," +
				"\"sydkqs\":\"2689.36元\"," +
				"\"yhke\":\"2689.36元\"," +
				"\"yhbj\":\"2689.36元\"," +
				"\"yihbj\":\"2689.36元\"," +
				"\"yihlx\":\"2689.36元\"}}";
		return new ARResponse(str);
	}

	/**
	 * 自助服务 - 商贷转公积金还贷 - 提前还款 - 后 - 助服务
	 * */
	public static ARResponse getSSDKTQHKHResponse() {
		// Covers getSSDKTQHKHTable except title and thistimeloanmoney.
		String str = "{\"data\":{" +
				"\"hbje\":\"2.63%\"," +
				"\"hxje\":\"2689.36元\"," +
				"\"sydkye\":\"2689.36元\"," +
				"\"xdkqs\":\"2689.36元\"," +
				"\"xsydkqs\":\"2689.36元\"," +
				"\"xdkll\":\"2689.36元\"," +
				"\"xyhke\":\"2689.36元\"," +
				"\"xyhbj\":\"2689.36元\"}}";
		return new ARResponse(str);
	}

	
	/** 自助服务 - 商贷转公积金还贷 - 提前还款- 评 */
	public static ARResponse getSSDKTQHKBottomResponse() {
		// Supplies the single value key of getSSDKTQHKBottomTable.
		String str = "{\"data\":{" + "\"value\":\"2.63%\"}}";
		return new ARResponse(str);
	}

	/**
	 * 自助服务 - 留言联系方式
	 *
	 */
	public static Table getZXLYTable(){
		// Two editable single-input fields: a name, and one field that accepts either a phone
		// number or an email.
		Table table = new Table();
		table.addField(new Field("name", "姓名", 1, SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true));
		table.addField(new Field("email", "手机/邮箱", 2, SHOWTYPE_NO_CLICK, INPUTTYPE_SINGLE, true));
		return table;
	}
	
	
}
