/*
 * Serializable value object that describes one field: its unique fieldName, its user label, the
 * showType, inputType and inputStyle codes defined in FieldConstant, its order in calculation and
 * display, and several flags. Each constructor sets only some members, and the rest keep their
 * defaults: showType SHOWTYPE_NO_CLICK, inputType INPUTTYPE_NOCHANGE, functionNo -1, id and
 * tableId -1, nullable true, editable false and canShow true. Table stores instances keyed by
 * fieldName and sorts them by order and then by name.
 */
package com.galdefen.whgjj.dic.impl;

import com.galdefen.whgjj.dic.IField;

import java.io.Serializable;

public class Field implements IField, Serializable{

	/**
	 * Serialized instances deserialize only while this value stays the same; changing it makes
	 * earlier serialized Fields unreadable.
	 */
	private static final long serialVersionUID = -539887646137077865L;
	/**
	 * Field的名称，是唯一标识，比如YCKJCE; 缴存基数... 但他没有固定的值
	 * */
	private String fieldName = "";
	
	/**
	 * Field的类型 0 表示为 字符串,1 表示数字等...
	 * */
	private int fieldType = 0;
	
	/**
	 * 
	 * Field的显示类型  0表示 非点击事件,1表示 点击展示框  2 表示跳转  3 表示跳转到六角形选择框
	 * @see FieldConstant#SHOWTYPE_NO_CLICK
	 * 
	 * */
	private int showType = FieldConstant.SHOWTYPE_NO_CLICK;
	
	/**
	 * 用户可以看到的标签
	 * */
	private String label = "";
	
	/**
	 * 该编号用于获取某接口里的第几个数值域 0 表示为YCKJCE 缴存基数
	 * */
	private int  functionNo = -1;
	/**
	 *Field的ID 用于查询时候获取值用 即为相应的性质编号 
	 * */
	private long fieldId;
	
	/**
	 * 输入类型，取值参考 FieldConstant 中的 INPUTTYPE_ 常量
	 * */
	private int inputType = FieldConstant.INPUTTYPE_NOCHANGE;
	/**
	 * InputType的二级类型 比如 是 手机 注册用户名的输入类型 则 对应 手机
	 * */
	private int inputStyle = 0;
	
	/**
	 * 表示该域的长度
	 * */
	private int length = 0;
	/**
	 * 表示该域是否可为空 true 为可为空 false 表示不可为空
	 * */
	private boolean nullable = true;
	
	/**
	 * 表示该域是否可编辑
	 * */
	private boolean editable = false;
	
	/**
	 * 用于惟一标识该域
	 * */
	private long id = -1;
	
	/**
	 * 表示该字段在其数据表中的ID
	 * */
	private long tableId = -1;
	
	/**
	 * 在参与计算时候的Order
	 */
	private int order = 0;
	
	/**
	 * Grouping key returned by getGroupId; no constructor sets it, so it stays 0 unless setGroupId
	 * is called.
	 */
	private int groupId = 0;
	
	/**
	 * 是否可显示
	 */
	private boolean canShow = true;
	
	/**
	 * 帮助文本显示长度
	 */
	private int layoutLen = 0;
	
	/**
	 * @param tableId the tableId to set
	 */
	public void setTableId(long tableId) {
		this.tableId = tableId;
	}

	public Field(){
	}
	/**
	 * order decides the position in Table.getFieldList; ties are sorted by fieldName.
	 */
	public Field(String fieldName , String label,int order){
		this.fieldName 		= fieldName;
		this.label 			= label;
		this.order 			= order;
	}

	public Field(String fieldName , String label,int order,boolean canShow){
		this.fieldName 		= fieldName;
		this.label 			= label;
		this.order 			= order;
		this.canShow 		= canShow;
	}
	
	/**
	 * Leaves inputStyle at 0, which matches none of the INPUTSTYLE_ constants.
	 */
	public Field(String fieldName , String label,int order,int showType,int inputType,boolean editable){
		this.fieldName 		= fieldName;
		this.label 			= label;
		this.order 			= order;
		this.showType 		= showType;
		this.inputType 		= inputType;
		this.editable 		= editable;
	}
	public Field(String fieldName , String label,int order,int showType,int inputType,boolean editable,int inputStyle){
		this.fieldName 		= fieldName;
		this.label 			= label;
		this.order 			= order;
		this.showType 		= showType;
		this.inputType 		= inputType;
		this.editable 		= editable;
		this.inputStyle 	= inputStyle;
	}
	public Field(String fieldName , String label,int order,int showType,int inputType,boolean editable,boolean canShow){
		this.fieldName 		= fieldName;
		this.label 			= label;
		this.order 			= order;
		this.showType 		= showType;
		this.inputType 		= inputType;
		this.editable 		= editable;
		this.canShow 		= canShow;
	}
	/**
	 * Sets only the name and functionNo; label stays "" and order stays 0.
	 */
	public Field(String fieldName ,int functionNo){
		this.fieldName 		= fieldName;		
		this.functionNo 	= functionNo;		
	}
	
	
	
	
	public int getLayoutLen(){
		return layoutLen;
	}
	
	public void setLayoutLen(int layoutLen){
		this.layoutLen = layoutLen;
	}
	
	public  boolean canShow(){
		return canShow;
	}
	public void setCanShow(boolean canShow){
		this.canShow = canShow;
	}
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * id (default -1) is separate from fieldId (default 0) below; only id is part of IField.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	@Override
	public long getTableId() {
		return tableId;
	}


	/**
	 * 获取显示类型
	 */
	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getInputType() {
		return inputType;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public int getInputStyle() {
		return inputStyle;
	}

	public void setInputStyle(int inputStyle) {
		this.inputStyle = inputStyle;
	}

	/**
	 * 获取功能编号 0表示 缴存余额明晰接口 1表示转移接口
	 */
	public int getFunctionNo() {
		return functionNo;
	}

	public void setFunctionNo(int functionNo) {
		this.functionNo = functionNo;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Not part of IField; toString prints this value under the key "id".
	 */
	public long getFieldId() {
		return fieldId;
	}

	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}

	/**
	 * 获取Field类型  0 表示字符串  1 表示 数字类型 
	 * */
	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}
	
	
	
	
	/**
	 * Builds a line with a leading space, e.g. " fieldName=A fieldLabel=B id=0 fieldType=0 ...";
	 * it leaves out length, nullable, editable, id, tableId, groupId, canShow and layoutLen.
	 */
	@Override
	public String toString(){
		String r = "";
		r+=" fieldName="+this.fieldName;
		r+=" fieldLabel="+this.label;
		r+=" id="+this.fieldId;
		r+=" fieldType="+this.fieldType;
		r+=" order="+this.order;
		r+=" showType="+this.showType;
		r+=" inputType="+this.inputType;
		r+=" inputStyle="+this.inputStyle;
		r+=" functionNo="+this.functionNo;
		
		return r;
	}
}
