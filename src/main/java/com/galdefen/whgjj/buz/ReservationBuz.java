/*
 * Supplies the five-field Table for a booking summary and a fixed test ARResponse whose "data"
 * keys (name, date, address, type, number) match those fields' keys, so the two can be passed
 * together to CJRow.setData.
 */
package com.galdefen.whgjj.buz;

import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.dic.impl.Table;

public class ReservationBuz {
	
	/**
	 * 预约信息
	 * @return
	 */
	public static Table getReservationTable(){
		Table table=new Table();
		Field nameField=new Field("name","用户名",1);
		table.addField(nameField);
		
		Field timeField=new Field("date","预约日期",2);
		table.addField(timeField);
		
		Field addrField=new Field("address","预约网点",3);
		table.addField(addrField);
		
		Field typeField=new Field("type","预约业务",4);
		table.addField(typeField);
		
		Field orderField=new Field("number","预约号码",5);
		table.addField(orderField);
		
		return table;
	}
	
	/**
	 * 获得预约测试
	 * @return
	 */
	public static ARResponse  getReservationResponse(){
		// Test data only; each call wraps the same literal in a new response.
		String json="{\"data\":{" +
		"\"name\":\"刘德华\"," +
		"\"date\":\"2014-02-02\"," +
		"\"address\":\"东湖分中心\"," +
		"\"type\":\"贷款办理\"," +
		"\"number\":\"31\"" +
		"}}";
		return new ARResponse(json);
		
	}
}
