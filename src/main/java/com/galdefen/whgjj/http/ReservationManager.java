/*
 * Client for branch lookup, reservation listing and booking. The two lookups follow the
 * NewsManager pattern of a JSON body, a JsonHelper parse and a status "0" fallback. Booking runs
 * doReserve instead, which sends three form posts in order to one endpoint that accepts SQL text
 * plus positional p1..pn values: check for an existing booking, read the day's highest token, then
 * insert. The request helpers use a fresh Apache HttpClient per call and normalize the body text
 * before returning it.
 */
package com.galdefen.whgjj.http;

import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.ReservationBranchList;
import com.galdefen.whgjj.bean.ReservationList;
import com.galdefen.whgjj.log.CCLog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReservationManager {
	private final static String BRANCHLIST = "https://www.fundcenter.example/whgjj/app/queryBranchApp.do";
	private final static String RESERVATIONLIST = "https://www.fundcenter.example/whgjj/app/queryReserveListApp.do";
	private final static String DO_RESERVATION = "https://www.fundcenter.example/whgjj/app/saveReserveApp.do";
	
	//获取预约网点列表
	public static ReservationBranchList getReservationBranchList() {
		final ReservationBranchList[] result = new ReservationBranchList[1];
		try {
			HttpRequest.executePostRequest(BRANCHLIST, new JSONObject(), new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, ReservationBranchList.class);
					CCLog.e("ccqx", "size" + result[0].getBeans().size());
				}

				@Override
				public void handleException() {
					ReservationBranchList info = new ReservationBranchList();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}
	
	//获取预约列表
	public static ReservationList getReservationList(String q, String firstrow) {
		final ReservationList[] result = new ReservationList[1];
		try {
			JSONObject json = new JSONObject();
			json.put("firstrow", firstrow);
			json.put("q", q);
			HttpRequest.executePostRequest(RESERVATIONLIST, json, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, ReservationList.class);
					CCLog.e("ccqx", "size" + result[0].getBeans().size());
				}

				@Override
				public void handleException() {
					ReservationList info = new ReservationList();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}
	
	//做预约
	@SuppressWarnings("unused")
	public static BaseInfo doReservation(String userid, String name, String branchId, String branchName, String rdate, String type, String content) {
		
		final BaseInfo[] result = new BaseInfo[1];
		try {
			// doReserve catches its own exceptions and always returns a JSON string, so this catch
			// only covers parsing that string. Note that doReserve takes type as its third
			// argument, hence the reordering.
			result[0] = JsonHelper.parseJson(doReserve(userid,name,type,branchId,branchName,rdate,content),BaseInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			BaseInfo info = new BaseInfo();
			info.setsStatus("0");
			result[0] = info;
		}
		return result[0];
		
	}
		
	

	//做预约，返回{"success":xxx,"message":"xxx"}
	public static String doReserve(String userId,String userName,String type,String branchId,String branchName,String rdate,String content){
		JSONObject jsObj = new JSONObject();
		try {
			// Failure defaults are written first, and only a successful insert overwrites them, so
			// any early exit or exception returns these values.
			jsObj.put("success", "0");
			jsObj.put("message", "预约失败");
			
			// One map serves all three posts: flag stays, sql is replaced at each step, and
			// putParams overwrites p1..pn.
			Map map = new HashMap();
			map.put("flag", "sql");
			String url = "https://www.fundcenter.example/whgjj//if.jsp";
			String sql = "select * from t_reserve where userid = ? and branch_id = ? and rdate = ?";
			System.out.println(sql);
			map.put("sql", sql);
			putParams(map, userId, branchId, rdate);
			String str = executePostRequest(url, map);
			JSONArray jsArr = new JSONArray(str);
			// Exactly one existing row for this user, branch and date counts as already reserved;
			// any other count moves on to booking.
			if(jsArr.length() == 1){
				jsObj.put("success", "0");
				jsObj.put("message", "您已预订，请核查");
			}else{
				sql = "select max(rtoken) as max1 from t_reserve where rdate = ?";
				map.put("sql", sql);
				putParams(map, rdate);
				System.out.println(sql);
				str = executePostRequest(url, map);
				jsArr = new JSONArray(str);
				// If the reply to the max query does not have exactly one row, nothing is inserted
				// and the defaults are returned.
				if(jsArr.length() == 1){
					String rtoken =  jsArr.optJSONObject(0).optString("max1");
					// A max1 of "null" in any case restarts numbering at "0001". A missing key
					// yields an empty string, which parseInt rejects, and the outer catch then
					// returns the defaults.
					if((rtoken != null) && !("null".equalsIgnoreCase(rtoken))){
						// Example: a day maximum of "0041" gives 41 + 1, formatted as "0042". Past
						// 9999 the token simply grows to five digits.
						rtoken = String.format("%04d", Integer.parseInt(rtoken) + 1);
					}else{
						rtoken = "0001";
					}
					String ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
					sql = "insert into t_reserve(id,userid,name,branch_id,branch_name,rdate,rtoken,ctime,type,content) value (?,?,?,?,?,?,?,?,?,?)";
					System.out.println(sql);
					map.put("sql", sql);
					// The row id is the current epoch milliseconds as text, and the ten values
					// fill p1..p10 in the insert's column order.
					putParams(map, String.valueOf(new Date().getTime()), userId, userName, branchId, branchName, rdate, rtoken, ctime, type, content);
					str = executePostRequest(url, map);
					// Success requires the reply to be exactly "1"; execute has already removed
					// newlines and surrounding whitespace, so a trailing line break cannot fail
					// this check.
					if("1".equals(str)){
						jsObj.put("success", "1");
						jsObj.put("message", "成功");
						jsObj.put("data", rtoken);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsObj.toString();
	}
	
	// 语句中第i个?的值放在p1、p2...里；服务端只绑定语句中?的个数，多出的旧值不用
	private static void putParams(Map map, String... values) {
		for (int i = 0; i < values.length; i++) {
			map.put("p" + (i + 1), values[i]);
		}
	}
	
	public static String executeGetRequest(String url) throws IOException {
        // Only spaces are percent-encoded; all other characters are left as given.
        url = url.replaceAll(" ", "%20");
        return execute(new HttpGet(url));
    }

    // 执行请求，完成后关闭连接
    private static String execute(HttpUriRequest request) throws IOException {
        // Shutting down the connection manager in finally releases the connection even when the
        // request or the body read throws.
        HttpClient httpClient = new DefaultHttpClient();
        String result;
        try {
            HttpResponse response = httpClient.execute(request);
            result = EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        // 去掉换行及UTF-8 BOM
        result = result.replaceAll("\r\n", "").replaceAll("\n", "").trim();
        // trim() does not remove U+FEFF, which is why this byte check exists. getBytes uses the
        // platform default charset, and a body of exactly three bytes is left unchanged.
        byte[] buf = result.getBytes();
        if (buf.length > 3 && buf[0] == -17 && buf[1] == -69 && buf[2] == -65) {
            result = result.substring(1);
        }
        return result;
    }

    public static String executePostRequest(String url, Map param) throws IOException {
        // Keys and values must be Strings or the casts throw ClassCastException, and field order
        // follows HashMap iteration order.
        HttpPost httpPost = new HttpPost(url);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        Iterator ite = param.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry entry = (Map.Entry) ite.next();
            nvps.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
        }
        // Fields are URL-encoded as UTF-8 so non-ASCII names and content arrive intact.
        httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
        return execute(httpPost);
    }
}
