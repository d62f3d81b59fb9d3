/*
 * Holds a table's Field objects twice: in a HashMap keyed by fieldName for lookup, and in a list
 * kept in insertion order until getFieldList sorts it.
 */
package com.galdefen.whgjj.dic.impl;

import com.galdefen.whgjj.dic.IField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 定义数据表
 * 没有具体的数据库表对应，只是一个概念 其ID为Field里面的TableID
 * 可根据需求来确定具体的内容
 * 因此不同的接口，必须得定义相对应的数据表， 存Field
 * */
public class Table implements Serializable {

	private static final long serialVersionUID = -5762018049671827945L;

	/**
	 * 用于存储 该数据表中的Field，按字段名索引
	 * */
	private HashMap<String ,Field> fields = new HashMap<String, Field>();
	
	/**
	 * 用于存储 该数据表中的Field 以便传送 
	 * */
	private ArrayList<Field> fieldList = new ArrayList<Field>();
	// 标签,唯一
	private String lable;
	// 数据表(对应的接口)名字,唯一
	private String tableName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	// 数据表唯一标识，程序中把得到的每次接口的数据编号至内存中
	private long id;//数据库中表的ID
	
	public Table(){
		
	}
	
	/**
	 * Adding a second field with the same name replaces the map entry, but the list keeps both.
	 */
	public void addField(Field field){
		if(fieldList == null){
			fieldList =  new ArrayList<Field>();
		}
		this.fields.put(field.getFieldName(), field);
		this.fieldList.add(field);
	}
	
	
	
	public Field getField(String fieldName){
		
		return this.fields.get(fieldName);
	}
	
	/**
	 * Sorts the stored list in place on every call and returns that list itself, so callers share
	 * it.
	 */
	public ArrayList<Field> getFieldList(){
		FieldOrderComparator comparator = new FieldOrderComparator();  
        Collections.sort(fieldList, comparator);
		return fieldList;
	}
	
	// 先按order排序，相同时按字段名排序
	@SuppressWarnings("unchecked")
	class FieldOrderComparator implements Comparator{   

		  
        public int compare(Object lhs, Object rhs) {   
        	
        	// The difference of the orders, e.g. order 2 against order 5 gives -3; equal orders
        	// fall back to comparing field names.
        	int result = ((Field)lhs).getOrder()-((Field)rhs).getOrder();
        	if(result==0){
        		result = ((IField)lhs).getFieldName().compareTo(((IField)rhs).getFieldName());
        	}
            return   result;   
        }   
    } 
}
