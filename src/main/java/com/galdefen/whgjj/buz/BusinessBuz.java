/*
 * Builds the card application layout as a Table of four Field entries, and an ARResponse whose
 * data object has those four keys empty.
 */
package com.galdefen.whgjj.buz;

import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.dic.impl.Table;

/**
 * 业务办理统一配置类
 * 
 * */
public class BusinessBuz {

	/**办卡**/
	public static Table getLMKTable(){
		Table table = new Table();
		table.addField(new Field("name", "姓名", 1));
		table.addField(new Field("bankname", "发卡银行", 2));
		table.addField(new Field("cardno", "联名卡号", 3));
		table.addField(new Field("fund", "公积金账号", 4));
		return table;
	}
	
	
	/**办卡 空表单数据**/
	public static ARResponse getLMKResponse(){
		// Its keys are exactly the four field keys of getLMKTable, in the same order.
		String str = "{\"data\":{"
				+ "\"name\":\"\","
				+ "\"bankname\":\"\","
				+ "\"cardno\":\"\","
				+ "\"fund\":\"\"}}";
		return new ARResponse(str);
	}
	
}
