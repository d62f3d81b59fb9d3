/*
 * Client calls to the server's app endpoints: each public static method puts its arguments into a
 * JSON object, posts it to one fixed URL through HttpRequest.executePostRequest, and turns the
 * reply into a bean inside an anonymous ResponseHandler. The callbacks write into a one-element
 * array (a JSONArray in getSetting) that the method reads once the post call returns.
 * handleResponse either parses the whole stream with JsonHelper or, for Login, Register and
 * checkAccount, unwraps a data/message/success envelope. handleException substitutes a bean whose
 * status is "0". The methods share no state beyond the URL constants, so no call order is
 * required.
 */
package com.galdefen.whgjj.http;

import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.bean.VerifyInfo;
import com.galdefen.whgjj.bean.VersionCheck;
import com.galdefen.whgjj.bean.ZxlyList;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainManager {
	/**
	 * Endpoint URLs, one per method; AGREEMENT_PRIVACY and AGREEMENT_REGISTER hold the same
	 * address, so getPrivacyAgreement and getRegisterAgreement send identical empty requests to
	 * it.
	 */
	private static final String AGREEMENT_PRIVACY = "https://www.fundcenter.example/whgjj/app/userAgreementApp.do";
	private static final String AGREEMENT_REGISTER = "https://www.fundcenter.example/whgjj/app/userAgreementApp.do";
	/**
	 * The only public endpoint constant, so code outside this class can read the version-check
	 * address as well.
	 */
	public static final String CHECK_VERSION = "https://www.fundcenter.example/whgjj/app/checkVersionApp.do";
	private static final String CONSULT_BUSINESS = "https://www.fundcenter.example/whgjj/app/businessConsultingApp.do";
	private static final String CONSULT_LIST = "https://www.fundcenter.example/whgjj/app/listBusinessConsultingApp.do";
	private static final String FEEDBACK = "https://www.fundcenter.example/whgjj/app/saveFeedbackApp.do";
	private static final String FINDPASS = "https://www.fundcenter.example/whgjj/app/findPassApp.do";
	private static final String INFORMATION_EDIT = "https://www.fundcenter.example/whgjj/app/updMemberdelApp.do";
	private static final String LOGIN = "https://www.fundcenter.example/whgjj/app/loginApp.do";
	private static final String REGISTER = "https://www.fundcenter.example/whgjj/app/registerApp.do";
	private static final String SETTING = "https://www.fundcenter.example/whgjj/app/userPrivacyApp.do";
	private static final String UCHECK = "https://www.fundcenter.example/whgjj/app/userCheckApp.do";
	private static final String VERIFY = "https://www.fundcenter.example/whgjj/appvalidatecode.png";
	private static final String VERIFYSMS = "https://www.fundcenter.example/whgjj/app/validatecodesmsApp.do";

	/**
	 * Description:获取验证码
	 */
	public static VerifyInfo getVerify() {
		// A one-element array lets the anonymous handler hand back its result, since it cannot
		// assign a local variable; every method except getSetting repeats this pattern.
		final VerifyInfo[] result = new VerifyInfo[1];
		JSONObject json = new JSONObject();
		try {
			// The request body is an empty JSON object, so no fields are sent.
			HttpRequest.executePostRequest(VERIFY, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, VerifyInfo.class);
					CCLog.e("ccqx", "info.getsData()" + result[0].getSessionId());
				}

				@Override
				public void handleException() {
					// On the exception path a fresh bean with status "0" replaces a parsed one, so
					// callers get a non-null object whenever this callback runs.
					VerifyInfo info = new VerifyInfo();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			// Anything thrown while building or posting the request is only printed; result[0]
			// then keeps whatever a callback already stored, or null.
			e.printStackTrace();
		}
		// The value is read right after the post call, so it is non-null only if a callback ran
		// before executePostRequest returned.
		return result[0];
	}

	/**
	 * Description:获取短信验证码
	 */
	public static VerifyInfo getVerifySMS(String mobile) {
		final VerifyInfo[] result = new VerifyInfo[1];
		JSONObject json = new JSONObject();
		try {
			// The mobile number is the only field; a null mobile passed to JSONObject.put removes
			// the key rather than storing null.
			json.put("mobile", mobile);
			HttpRequest.executePostRequest(VERIFYSMS, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, VerifyInfo.class);
					CCLog.e("ccqx", "info.getsData()" + result[0].getSessionId());
				}

				@Override
				public void handleException() {
					VerifyInfo info = new VerifyInfo();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/**
	 * Description:登陆
	 */
	public static UserInfo Login(String mobile, String password, String sessionId, String validatecode, String devid) {
		final UserInfo[] result = new UserInfo[1];
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", mobile);
			json.put("password", password);
			json.put("sessionId", sessionId);
			json.put("validatecode", validatecode);
			// Sent as a constant, so callers cannot choose another device type.
			json.put("devtype", "ANDROID");//设备类型
			json.put("devid", devid);//传入本地设备号
			HttpRequest.executePostRequest(LOGIN, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					// The body is read into a string first because the envelope is inspected
					// twice: once for data, then for message and success.
					String rlt = StringUtil.convertStreamToString(in);
					try {
						JSONObject obj = new JSONObject(rlt);
						// Only the "data" member becomes the UserInfo. The envelope's "message"
						// and "success" are copied onto it just below, onto a bare UserInfo when
						// the response has no usable "data".
						result[0] = JsonHelper.parseJson(obj.optString("data"), UserInfo.class);
						if(result[0]==null){
							result[0] = new UserInfo();
						}
						result[0].setsMessage(obj.optString("message"));
						result[0].setsStatus(obj.optString("success"));
					} catch (JSONException e) {
						// Malformed JSON lands here and leaves result[0] null, so Login returns
						// null rather than a status "0" bean.
						e.printStackTrace();
					}
				}

				@Override
				public void handleException() {
					UserInfo info = new UserInfo();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/**
	 * Description:注册
	 */
	public static BaseInfo Register(String fund, String mobile, String password, String idcare, String sessionId, String validatecode, String devid) {
		// Declared as BaseInfo, yet the object returned may be a UserInfo when the reply carried
		// parsable data.
		final BaseInfo[] result = new BaseInfo[1];
		JSONObject json = new JSONObject();
		try {
			json.put("fund", fund);
			json.put("mobile", mobile);
			json.put("password", password);
			json.put("idcare", idcare);
			json.put("sessionId", sessionId);
			json.put("validatecode", validatecode);
			json.put("devtype", "ANDROID");//设备类型
			json.put("devid", devid);//传入本地设备号
			HttpRequest.executePostRequest(REGISTER, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					try {
						JSONObject obj = new JSONObject(rlt);
						// data is parsed as UserInfo, which this assignment requires to be a
						// BaseInfo subtype; a null parse falls back to a bare BaseInfo below.
						result[0] = JsonHelper.parseJson(obj.optString("data"), UserInfo.class);
						if(result[0]==null){
							result[0] = new BaseInfo();
						}
						result[0].setsMessage(obj.optString("message"));
						result[0].setsStatus(obj.optString("success"));
					} catch (JSONException e) {
						// As in Login, an unparsable reply leaves result[0] null instead of
						// producing a status "0" bean.
						e.printStackTrace();
					}
				}

				@Override
				public void handleException() {
					BaseInfo info = new BaseInfo();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/**
	 * Description:账户校验接口
	 */
	public static UserInfo checkAccount(String mobile, String idno) {
		final UserInfo[] result = new UserInfo[1];
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", mobile);
			json.put("idno", idno);
			HttpRequest.executePostRequest(UCHECK, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					// Same envelope unwrapping as Login: data becomes the UserInfo, and message
					// and success are copied onto it or onto an empty UserInfo.
					String rlt = StringUtil.convertStreamToString(in);
					try {
						JSONObject obj = new JSONObject(rlt);
						result[0] = JsonHelper.parseJson(obj.optString("data"), UserInfo.class);
						if(result[0]==null){
							result[0] = new UserInfo();
						}
						result[0].setsMessage(obj.optString("message"));
						result[0].setsStatus(obj.optString("success"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void handleException() {
					UserInfo info = new UserInfo();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/**
	 * Description:注册协议接口
	 */
	public static BaseInfo getRegisterAgreement() {
		final BaseInfo[] result = new BaseInfo[1];
		JSONObject json = new JSONObject();
		try {
			// Posts an empty body and parses the whole reply as a BaseInfo, with no envelope
			// unwrapping.
			HttpRequest.executePostRequest(AGREEMENT_REGISTER, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, BaseInfo.class);
				}

				@Override
				public void handleException() {
					BaseInfo info = new BaseInfo();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/**
	 * Description:个人协议接口
	 */
	public static BaseInfo getPrivacyAgreement() {
		final BaseInfo[] result = new BaseInfo[1];
		JSONObject json = new JSONObject();
		try {
			// Same request and parsing as getRegisterAgreement, since both constants hold one
			// address.
			HttpRequest.executePostRequest(AGREEMENT_PRIVACY, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, BaseInfo.class);
				}

				@Override
				public void handleException() {
					BaseInfo info = new BaseInfo();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/**
	 * Description:投诉建议接口
	 */
	public static BaseInfo feedBack(String content, String messageTime, String sendMobile, String sendName, String email) {
		final BaseInfo[] result = new BaseInfo[1];
		JSONObject json = new JSONObject();
		try {
			// The five fields go in as given; consultBusiness sends the identical set to its own
			// endpoint.
			json.put("content", content);
			json.put("messageTime", messageTime);
			json.put("sendMobile", sendMobile);
			json.put("sendName", sendName);
			json.put("email", email);
			HttpRequest.executePostRequest(FEEDBACK, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, BaseInfo.class);
				}

				@Override
				public void handleException() {
					BaseInfo info = new BaseInfo();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/*
	 * 业务咨询 
	 */
	public static BaseInfo consultBusiness(String content, String messageTime, String sendMobile, String sendName, String email) {
		final BaseInfo[] result = new BaseInfo[1];
		JSONObject json = new JSONObject();
		try {
			json.put("content", content);
			json.put("messageTime", messageTime);
			json.put("sendMobile", sendMobile);
			json.put("sendName", sendName);
			json.put("email", email);
			// Only the URL differs from feedBack; body, parsing and failure handling match it.
			HttpRequest.executePostRequest(CONSULT_BUSINESS, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, BaseInfo.class);
				}

				@Override
				public void handleException() {
					BaseInfo info = new BaseInfo();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/*
	 * 修改个人信息
	 */
	public static BaseInfo updateInformation(String userid, String nickname, String city, String sex, String email, String newpasswd) {
		final BaseInfo[] result = new BaseInfo[1];
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("nickname", nickname);
			json.put("city", city);
			json.put("sex", sex);
			json.put("email", email);
			// newpasswd travels in the same body as the profile fields; as with the others, a null
			// argument removes that key instead of sending null.
			json.put("newpasswd", newpasswd);
			HttpRequest.executePostRequest(INFORMATION_EDIT, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, BaseInfo.class);
				}

				@Override
				public void handleException() {
					BaseInfo info = new BaseInfo();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/*
	 * 更新版本
	 */
	public static VersionCheck checkVersion() {
		final VersionCheck[] result = new VersionCheck[1];
		JSONObject json = new JSONObject();
		try {
			HttpRequest.executePostRequest(CHECK_VERSION, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					// The whole reply is parsed as VersionCheck, without the data/message/success
					// unwrapping used by Login.
					result[0] = JsonHelper.parseJson(in, VersionCheck.class);
				}

				@Override
				public void handleException() {
					VersionCheck info = new VersionCheck();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/*
	 * 忘记密码
	 */
	public static BaseInfo findPass(String phone, String password) {
		final BaseInfo[] result = new BaseInfo[1];
		JSONObject json = new JSONObject();
		try {
			// The phone argument is sent under the key "mobile", the same key the other calls use.
			json.put("mobile", phone);
			json.put("password", password);
			HttpRequest.executePostRequest(FINDPASS, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, BaseInfo.class);
				}

				@Override
				public void handleException() {
					BaseInfo info = new BaseInfo();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/*
	 * 个人信息保护
	 */
	public static JSONObject getSetting() {
		// A JSONArray serves as the mutable holder here, because getSetting returns the raw reply
		// object rather than a bean.
		final JSONArray objarr = new JSONArray();
		JSONObject json = new JSONObject();
		try {
			HttpRequest.executePostRequest(SETTING, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					try {
						objarr.put(new JSONObject(rlt));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 

				@Override
				public void handleException() {
					// The failure marker is a bare object whose only member is success "0".
					JSONObject obj = new JSONObject();
					try {
						obj.put("success", "0");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					objarr.put(obj);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exactly one stored object is returned as is; any other count becomes an empty
		// JSONObject. For example, a reply that failed to parse leaves length 0, and if both
		// callbacks ran the length is 2; either way the caller gets an empty object.
		return objarr.length() == 1 ? objarr.optJSONObject(0) : new JSONObject();
	}

	/*
	 * 业务加载
	 */
	public static ZxlyList listConsultBusiness(String mobile) {
		final ZxlyList[] result = new ZxlyList[1];
		JSONObject json = new JSONObject();
		try {
			// Only the mobile number is posted; the reply is parsed whole as a ZxlyList.
			json.put("mobile", mobile);
			HttpRequest.executePostRequest(CONSULT_LIST, json, new ResponseHandler() {

				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, ZxlyList.class);
				}

				@Override
				public void handleException() {
					// Failure yields an otherwise empty ZxlyList whose status is "0", matching the
					// other methods.
					ZxlyList info = new ZxlyList();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}
}
