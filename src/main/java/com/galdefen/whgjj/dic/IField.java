package com.galdefen.whgjj.dic;

/**
 * Describes one data field: its label, storage, input and display attributes.
 */
public interface IField {

	
	/**
	 * 获取标签
	 * */
	 String getLabel();
	 
	/**
	 * 获取字段的长度
	 * */	
	 int getLength();
	 
	/**
	 * 获取字段的名称
	 * */	
	 String getFieldName();
	 
	/**
	 * 获取ID
	 * */ 
	 long getId();
	 
	 /**
	  * 获取TableID
	  * */
	 long getTableId();
	 
	 /**
	  * 获取Field类型
	  * */
	 int getFieldType();
	 
	 /**
	  * 获取Field的显示类型
	  * 比如： 0 非点击、1、点击展开、2、跳转到Activity 、3、跳转功能选择六角型 。。。
	  * @see com.galdefen.whgjj.dic.impl.FieldConstant#SHOWTYPE_NO_CLICK
	  * @see com.galdefen.whgjj.dic.impl.FieldConstant#SHOWTYPE_CLICK
	  * @see com.galdefen.whgjj.dic.impl.FieldConstant#SHOWTYPE_JUMP_ACTIVITY
	  * @return 显示的方式
	  * */
	 int getShowType();
	 
	 /**
	  * 获取Field的功能编号 0 表示缴存及使用情况 1,表示转移 ...
	  * 
	  * */	 
	 int getFunctionNo();
	 
	 /**
	  * 获取该域的输入类型描述
	  * @see com.galdefen.whgjj.dic.impl.FieldConstant#INPUTTYPE_SINGLE
	  * */
	 int getInputType();
	 
	 /**
	  * 获取字段是否可编辑
	  * */
	 boolean isEditable();
	 
	 /**
	  * 获取字段值是否可为空
	  * */
	 boolean isNullable();
	 
	 
	 /**
	  * 获取该域的输入区域二级类型的描述
	  * */
	 int getInputStyle();
	 
	 /**
	  * 获取该字段参与计算的顺序
	  **/
	 int getOrder();
	 
	 /**
	  * Whether the field is displayed at all.
	  */
	 boolean canShow();
	 
	 /**
	  * 该域在帮助文本的显示长度
	  */
	 int getLayoutLen();
	 
	 /**
	  * Group the field belongs to.
	  */
	 int getGroupId();
}
