/*
 * Builds the field layouts for three screens (profile, settings and related links), each as a
 * Table of Field entries. Each Table getter is paired with a getter that returns an ARResponse
 * made from a fixed JSON string. The keys under "data" repeat the fields' first constructor
 * argument, for example "nickname", so a Table and the response for the same screen line up key
 * for key. Those are the two arguments CJRow.setData takes alongside an Activity.
 */
package com.galdefen.whgjj.buz;

import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.dic.impl.Table;
import static com.galdefen.whgjj.dic.impl.FieldConstant.INPUTTYPE_SINGLE;
import static com.galdefen.whgjj.dic.impl.FieldConstant.SHOWTYPE_JUMP_ACTIVITY;
import static com.galdefen.whgjj.dic.impl.FieldConstant.SHOWTYPE_JUMP_PW;
import static com.galdefen.whgjj.dic.impl.FieldConstant.SHOWTYPE_NO_CLICK;

public class MainBuz {

	/**
	 * 获得个人资料TABLE
	 * @return
	 */
	public static Table getInformationTable(){
		// A new Table is built on every call, so no two callers share one.
		Table table=new Table();
		Field nickName=new Field("nickname","昵称",1,SHOWTYPE_NO_CLICK,INPUTTYPE_SINGLE, true);
		table.addField(nickName);
		
		Field name=new Field("realname","真实姓名",2);
		table.addField(name);
		
		Field phone=new Field("telephone","手机号码",3);
		table.addField(phone);
		
		Field city=new Field("address","所在城市",4,SHOWTYPE_JUMP_ACTIVITY,INPUTTYPE_SINGLE, true);
		table.addField(city);

		Field sex=new Field("sex","性别",5);
		table.addField(sex);
		
		// The third argument skips 6 in this table: it runs 1 to 5, then 7, 8, 9.
		Field mail=new Field("email","邮箱",7,SHOWTYPE_NO_CLICK,INPUTTYPE_SINGLE, true);
		table.addField(mail);
		
		// The two password fields have no key in the test response below, and that response's
		// "birthday" key has no field in this table.
		Field passwordField1=new Field("newpasswd1","新密码",8,false);
		table.addField(passwordField1);
		
		Field passwordField2=new Field("newpasswd2","重复新密码",9,false);
		table.addField(passwordField2);
		
		
		return table;
	}
	
	/**
	 * 个人资料测试
	 * @return
	 */
	public static ARResponse getInformationResponse(){
		// Fixed test data: nothing is fetched, and each call wraps the same literal in a new
		// ARResponse.
		String tempStr="{\"data\":{" +
		"\"nickname\":\"刘德华\"," +
		"\"realname\":\"郭富城\"," +
		"\"telephone\":\"13800000000\"," +
		"\"address\":\"武汉\"," +
		"\"sex\":\"男\"," +
		"\"birthday\":\"1987-03-30\"," +
		"\"email\":\"user@mail.example\"" +
		"}}";
		ARResponse resp=new ARResponse(tempStr);
		return resp;
	}
	
	/**
	 * 设置
	 * @return
	 */
	public static Table getSettingTable(){
		Table table=new Table();
		Field wifiField=new Field("wifi","WIFI模式下载",1);
		table.addField(wifiField);
		
		Field clearField=new Field("clean","清理缓存",2,SHOWTYPE_JUMP_PW,INPUTTYPE_SINGLE, true);
		table.addField(clearField);

		Field pushField=new Field("push","推送设置",3);
		table.addField(pushField);
		
		Field shareField=new Field("share","分享",4,SHOWTYPE_JUMP_ACTIVITY,INPUTTYPE_SINGLE, true);
		table.addField(shareField);
		
		// Here the third argument does not follow add order: "feedback" is added with 7 before
		// "question" with 6.
		Field updateField=new Field("version","版本更新",5,false);
		table.addField(updateField);

		Field feedField=new Field("feedback","意见反馈",7,SHOWTYPE_JUMP_ACTIVITY,INPUTTYPE_SINGLE, true);
		table.addField(feedField);
		
		Field questionField=new Field("question","常见问题",6,SHOWTYPE_JUMP_ACTIVITY,INPUTTYPE_SINGLE, true);
		table.addField(questionField);
		
		Field aboutField=new Field("about","关于",8,SHOWTYPE_JUMP_ACTIVITY,INPUTTYPE_SINGLE, true);
		table.addField(aboutField);

		return table;
	}
	
	/**
	 * 设置
	 * @return
	 */
	public static ARResponse getSettingResponse(){
		// "version" has no entry in this JSON, while every other settings key does.
		String tempStr="{\"data\":{" +
		"\"wifi\":\"\"," +
		"\"clean\":\"0M\"," +
		"\"push\":\"\"," +
		"\"share\":\"  \"," +
		"\"feedback\":\"  \"," +
		"\"question\":\"  \"," +
		"\"about\":\"  \"" +
		"}}";
		ARResponse resp=new ARResponse(tempStr);
		return resp;
	}
	
	/**
	 * 相关链接
	 * @return
	 */
	public static Table getLinkedTable(){
		Table table=new Table();
		Field url1Field=new Field("url1","公积金新浪微博",2,SHOWTYPE_JUMP_ACTIVITY,INPUTTYPE_SINGLE, true);
		table.addField(url1Field);
		
		Field url2Field=new Field("url2","公积金腾讯微博",3,SHOWTYPE_JUMP_ACTIVITY,INPUTTYPE_SINGLE, true);
		table.addField(url2Field);
		
		// url3 is added last but given 1, the lowest third argument of the three links.
		Field url3Field=new Field("url3","武汉住房公积金网",1,SHOWTYPE_JUMP_ACTIVITY,INPUTTYPE_SINGLE, true);
		table.addField(url3Field);
		return table;
	}
	
	
	/**
	 * 相关链接测试
	 * @return
	 */
	public static ARResponse getLinkedResponse(){
		String tempStr="{\"data\":{" +
		"\"url1\":\"  \"," +
		"\"url2\":\"  \"," +
		"\"url3\":\"  \"" +
		"}}";
		ARResponse resp=new ARResponse(tempStr);
		return resp;
	}
	
	

}
