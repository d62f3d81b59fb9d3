/*
 * Holds the int codes stored in Field's showType, inputType and inputStyle members. A new Field
 * defaults to SHOWTYPE_NO_CLICK and INPUTTYPE_NOCHANGE.
 */
package com.galdefen.whgjj.dic.impl;

public class FieldConstant {

	/**
	 * Field的显示类型， 0 表示非可点击事件  1 表示可点击   2表示跳转
	 * */
	public static final int SHOWTYPE_NO_CLICK 	= 0;
	public static final int SHOWTYPE_CLICK		= 1;
	public static final int SHOWTYPE_JUMP_ACTIVITY = 2;
	/**
	 * Code 3, beyond the three codes described above it.
	 */
	public static final int SHOWTYPE_JUMP_PW		= 3;
	
	
	/**
	 * 选择区
	 */
	public static final int INPUTTYPE_LIST_1	=  9;
	/**
	 * 选择区   贷款里面的借款用途 应该为3  即与公积金转移接口注释的3一样
	 */
	public static final int INPUTTYPE_LIST_2	=  10;
	
	/**
	 * With LIST_1 and LIST_2 this gives the consecutive list codes 9, 10 and 11.
	 */
	public static final int INPUTTYPE_LIST_3	=  11;
	/**
	 * 0 表示单个输入框 1 表示为 复选框 2 表示整数 3 表示浮点数
	 * */
	public static final int INPUTTYPE_SINGLE 	= 0;
	public static final int INPUTTYPE_MULTIPLE	= 1;
	public static final int INPUTTYPE_INTGER	= 2;
	public static final int INPUTTYPE_FLOAT		= 3;
	
	/**
	 * 长日期的处理，获取时输出长日期格式 即 2012-1-4
	 */
	public static final int INPUTTYPE_LONG_DATE	=  4;
	/**
	 * 一般为选择省这列的 从25所有数值选择  即与缴存和使用里面4的意义
	 */
	public static final int INPUTTYPE_SHORT_DATE =  5;
	/**
	 * 验证码
	 */
	public static final int INPUTTYPE_GETCODE	=  8;
	/**
	 * 单选框
	 */
	public static final int INPUTTYPE_RADIO		=  7;
	/**
	 * 输入域有三个类型最终确定为无改变 还有一个为无法判断
	 */
	public static final int INPUTTYPE_NOCHANGE	=  -1;
	public static final int INPUTTYPE_UNKNOWN	=  -2;
	
	
	/**
	 * Codes for Field.inputStyle, whose default of 0 matches none of them.
	 */
	public static final int INPUTSTYLE_PHONESTYLE 	= 1;
	public static final int INPUTSTYLE_EMAILSTYLE 	= 2;
	public static final int INPUTSTYLE_NUMBERSTYLE 	= 3;
	public static final int INPUTSTYLE_DATATIMESTYLE = 4;
	public static final int INPUTSTYLE_TEXTSTYLE 	= 5; //中文
	public static final int INPUTSTYLE_PASSWORDSTYLE = 6;
	public static final int INPUTSTYLE_URLSTYLE 	= 7;
	public static final int INPUTSTYLE_PSDSTYLE 	= 8;
}
