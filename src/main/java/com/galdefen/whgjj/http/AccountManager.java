/*
 * Static query helpers that each POST a JSON body to one fixed portal endpoint through
 * HttpRequest.executePostRequest and wrap the response text in ARResponse objects. The handler
 * callbacks run before executePostRequest returns, so each method can read what they stored as
 * soon as the call comes back. Single-result methods give an empty ARResponse when the server
 * answers non-200 or the request fails, and null only when an exception escapes before any
 * callback runs. List methods split the response's "data" array into one ARResponse per element;
 * on failure they return an empty list because their handleException does nothing.
 */
package com.galdefen.whgjj.http;

import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
	/**
	 * 基本信息
	 */
	private static final String JBXX = "https://fund-portal.example/portal/app/gjjPersonalInfoApp.do";
	/**
	 * 账目信息
	 */
	private static final String ZHMX = "https://fund-portal.example/portal/app/accountDetailsApp.do";
	/**
	 * 贷款信息
	 */
	private static final String DKXX = "https://fund-portal.example/portal/app/loanInfoApp.do";
	/**
	 * 贷款进度
	 */
	private static final String DKJD = "https://fund-portal.example/portal/app/paymentScheduleApp.do";
	/**
	 * 可贷额度
	 */
	private static final String KDED = "https://fund-portal.example/portal/app/loanableAmountApp.do";
	/**
	 * 还款明细
	 */
	private static final String HKMX = "https://fund-portal.example/portal/app/repaymentDetailsApp.do";
	/**
	 * 还款计划
	 */
	private static final String HKJH = "https://fund-portal.example/portal/app/repaymentPlanApp.do";
	/**
	 * 逾期查询
	 */
	private static final String YQCX = "https://fund-portal.example/portal/app/overdueApp.do";

	/**
	 * 基本信息
	 */
	public static ARResponse getAccountJBXX(String fund){
		// A one-element array lets the anonymous handler store the result, since a local captured
		// by an inner class must be final and cannot be reassigned.
		final ARResponse[] result = new ARResponse[1];
		try {
			JSONObject obj = new JSONObject();
			obj.put("fund", fund);

			// HttpRequest calls handleResponse or handleException on this same thread before
			// returning, so result[0] is already set when it is read at the end.
			HttpRequest.executePostRequest(JBXX, obj, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					result[0] = new ARResponse();
					result[0].setResponse(rlt);
				}

				@Override
				public void handleException() {
					// Also runs when handleResponse itself throws, because HttpRequest catches
					// that and calls handleException, replacing any partial result with an empty
					// one.
					result[0] = new ARResponse();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null here means the body could not be built, for example when obj.put throws, so neither
		// callback ran.
		return result[0];
	}
	
	/**
	 * 账目信息
	 */
	public static ARResponse getAccountZHMX(){
		final ARResponse[] result = new ARResponse[1];
		try {
			// No parameters are added, so the body sent is just {}.
			JSONObject obj = new JSONObject();

			HttpRequest.executePostRequest(ZHMX, obj, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					result[0] = new ARResponse();
					result[0].setResponse(rlt);
				}

				@Override
				public void handleException() {
					result[0] = new ARResponse();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result[0];
	}
	
	/**账目信息列表
	 * @param fund					个人编号
	 */
	public static List<ARResponse> getAccountZHMXList(String fund){
		final List<ARResponse> result = new ArrayList<ARResponse>();
		try {
			JSONObject obj = new JSONObject();
			obj.put("fund", fund);

			HttpRequest.executePostRequest(ZHMX, obj, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					try {
						// optJSONArray returns null when "data" is missing or is not an array,
						// which selects the else branch that keeps the whole body as one item.
						JSONArray jsonArray = new JSONObject(rlt).optJSONArray("data");
						if(jsonArray != null){
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each element is re-wrapped under a "data" key so every item has
								// the same shape as a single response; for data [{"a":1},{"a":2}]
								// the list gets {"data":{"a":1}} and {"data":{"a":2}}.
								String str = "{\"data\":"+jsonArray.get(i).toString()+"}";
								CCLog.e("ccqx","str"+str);
								ARResponse arResponse = new ARResponse();
								arResponse.setResponse(str);
								result.add(arResponse);
							}
						}else{
							ARResponse arResponse = new ARResponse();
							arResponse.setResponse(rlt);
							result.add(arResponse);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Doing nothing here means a non-200 status or a failed request returns an empty
				// list, not null.
				@Override
				public void handleException() {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 贷款信息
	 */
	public static ARResponse getAccountDKXX(String fund){
		final ARResponse[] result = new ARResponse[1];
		try {
			JSONObject obj = new JSONObject();
			obj.put("fund", fund);

			HttpRequest.executePostRequest(DKXX, obj, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					result[0] = new ARResponse();
					result[0].setResponse(rlt);
				}

				@Override
				public void handleException() {
					result[0] = new ARResponse();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result[0];
	}

	/**
	 * 贷款进度
	 */
	public static ARResponse getAccountDKJD(String idno){
		final ARResponse[] result = new ARResponse[1];
		try {
			JSONObject obj = new JSONObject();
			obj.put("idno", idno);

			HttpRequest.executePostRequest(DKJD, obj, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					result[0] = new ARResponse();
					result[0].setResponse(rlt);
				}

				@Override
				public void handleException() {
					result[0] = new ARResponse();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result[0];
	}

	/**
	 * 可贷额度
	 */
	public static ARResponse getAccountKDED(String fund){
		final ARResponse[] result = new ARResponse[1];
		try {
			JSONObject obj = new JSONObject();
			obj.put("fund", fund);

			HttpRequest.executePostRequest(KDED, obj, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					result[0] = new ARResponse();
					result[0].setResponse(rlt);
				}

				@Override
				public void handleException() {
					result[0] = new ARResponse();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result[0];
	}

	/**
	 * 可贷额度
	 */
	public static ARResponse getAccountKDED(String fund,final ARResponse jbxx, final ARResponse fwxx){
		final ARResponse[] result = new ARResponse[1];
		try {
			// The body starts from the fields in jbxx.getData(), and the puts below add fund and
			// the fwxx values; JSONObject.put replaces an existing key, so these values win over
			// same-named fields from jbxx.
			JSONObject obj = new JSONObject(jbxx.getData());
			obj.put("fund", fund);
			// A null jbxx or fwxx throws here or just above, is caught below, and the method
			// returns null without sending anything.
			obj.put("idno", fwxx.getValue("idno"));
			obj.put("acctno1", fwxx.getValue("acctno1"));
			obj.put("idno1", fwxx.getValue("idno1"));
			obj.put("housegrade", fwxx.getValue("housegrade"));
			obj.put("valueamt", fwxx.getValue("valueamt"));
			obj.put("buildingarea", fwxx.getValue("buildingarea"));
			obj.put("bargainprice", fwxx.getValue("bargainprice"));
			obj.put("firstam", fwxx.getValue("firstam"));
			obj.put("applyloansum", fwxx.getValue("applyloansum"));
			obj.put("apprloanterm", fwxx.getValue("apprloanterm"));
			obj.put("bussflag", fwxx.getValue("bussflag"));
			obj.put("housekind", fwxx.getValue("housekind"));
			obj.put("housegrade", fwxx.getValue("housegrade"));
			obj.put("retloanmode", fwxx.getValue("retloanmode"));

			// Same endpoint as the one-argument overload, which sends only fund.
			HttpRequest.executePostRequest(KDED, obj, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					result[0] = new ARResponse();
					result[0].setResponse(rlt);
				}

				@Override
				public void handleException() {
					result[0] = new ARResponse();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result[0];
	}

	/**
	 * 还款明细
	 */
	public static ARResponse getAccountHKMX(String fund){
		final ARResponse[] result = new ARResponse[1];
		try {
			JSONObject obj = new JSONObject();
			obj.put("fund", fund);

			HttpRequest.executePostRequest(HKMX, obj, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					result[0] = new ARResponse();
					result[0].setResponse(rlt);
				}

				@Override
				public void handleException() {
					result[0] = new ARResponse();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result[0];
	}
	
	/**还款明细列表
	 * @param mobile		登录号码
	 */
	public static List<ARResponse> getAccountHKMXList(String mobile){
		final List<ARResponse> result = new ArrayList<ARResponse>();
		try {
			JSONObject obj = new JSONObject();
			// Unlike the other queries this list is looked up by the login mobile number rather
			// than by fund.
			obj.put("mobile", mobile);

			HttpRequest.executePostRequest(HKMX, obj, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);

					try {
						// As in getAccountZHMXList: one item per "data" element, or the whole body
						// as a single item when there is no array.
						JSONArray jsonArray = new JSONObject(rlt).optJSONArray("data");
						if(jsonArray != null){
							for (int i = 0; i < jsonArray.length(); i++) {
								String str = "{\"data\":"+jsonArray.get(i).toString()+"}";
								CCLog.e("ccqx","str"+str);
								ARResponse arResponse = new ARResponse();
								arResponse.setResponse(str);
								result.add(arResponse);
							}
						}else{
							ARResponse arResponse = new ARResponse();
							arResponse.setResponse(rlt);
							result.add(arResponse);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void handleException() {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**还款计划列表
	 * @param mobile		登录号码
	 */
	public static List<ARResponse> getAccountHKJHList(String mobile){
		final List<ARResponse> result = new ArrayList<ARResponse>();
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile", mobile);

			HttpRequest.executePostRequest(HKJH, obj, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);

					try {
						// Each array element is wrapped as {"data":element}, the same way as in
						// the other list methods.
						JSONArray jsonArray = new JSONObject(rlt).optJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							String str = "{\"data\":"+jsonArray.get(i).toString()+"}";
							CCLog.e("ccqx","str"+str);
							ARResponse arResponse = new ARResponse();
							arResponse.setResponse(str);
							result.add(arResponse);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Failure yields an empty list.
				@Override
				public void handleException() {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 逾期查询
	 */
	public static ARResponse getAccountYQCX(String fund){
		final ARResponse[] result = new ARResponse[1];
		try {
			JSONObject obj = new JSONObject();
			obj.put("fund", fund);

			HttpRequest.executePostRequest(YQCX, obj, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					result[0] = new ARResponse();
					result[0].setResponse(rlt);
				}

				@Override
				public void handleException() {
					result[0] = new ARResponse();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result[0];
	}

}
