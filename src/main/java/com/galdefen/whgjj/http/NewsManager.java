/*
 * Static client for the news endpoints. Each public method builds a JSON body, posts it through
 * HttpRequest.executePostRequest with an anonymous ResponseHandler, and returns whatever that
 * handler stored. Results come in two shapes. Typed beans are parsed by JsonHelper and fall back
 * to a bean with status "0" in handleException. Raw JSONObjects fall back to an empty object in
 * handleException and stay null when the body is not valid JSON. Calls share only the endpoint
 * constants, and each call allocates its own result holder.
 */
package com.galdefen.whgjj.http;

import com.galdefen.whgjj.bean.BaseInfo;
import com.galdefen.whgjj.bean.NewsBeanList;
import com.galdefen.whgjj.bean.NewsCategoryList;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsManager {
	/**
	 * One URL per operation; getNews and getNewsWithJson both post to NEWS with identical bodies.
	 */
	private final static String CATEGORY = "https://www.fundcenter.example/whgjj/app/listCategoryApp.do";
	private final static String NEWS = "https://www.fundcenter.example/whgjj/app/listNewsApp.do";
	private final static String NEWSBYID = "https://www.fundcenter.example/whgjj/app/getNewsApp.do";
	private final static String NEWSCOMMENTLIST = "https://www.fundcenter.example/whgjj/app/listCommentApp.do";
	private final static String NEWSCOMMENT = "https://www.fundcenter.example/whgjj/app/pointUpApp.do";
	private final static String NEWSCOMMENTUP =  "https://www.fundcenter.example/whgjj/app/pointCommentUpApp.do";
	private final static String NEWSCOLLECT = "https://www.fundcenter.example/whgjj/app/saveFacoriteApp.do";
	private final static String NEWSCOLLECTLIST = "https://www.fundcenter.example/whgjj/app/queryFacoriteApp.do";
	private final static String NEWSCOLLECTDEL = "https://www.fundcenter.example/whgjj/app/delFavoriteApp.do";
	
	//获取咨询分类
	public static NewsCategoryList getCategory() {
		// The one-element array lets the anonymous handler assign a result, because it can capture
		// only final locals. The method returns what is stored there once executePostRequest
		// returns, or null if neither handler has stored anything.
		final NewsCategoryList[] result = new NewsCategoryList[1];
		try {
			JSONObject json = new JSONObject();
			HttpRequest.executePostRequest(CATEGORY, json, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, NewsCategoryList.class);
					CCLog.e("ccqx", "size" + result[0].getBeans().size());
				}

				@Override
				public void handleException() {
					NewsCategoryList info = new NewsCategoryList();
					// On handleException the caller still gets a non-null bean, marked with status
					// "0" instead of parsed data.
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			// Exceptions from building or sending the request are only printed, and result[0] is
			// still returned, so it may be null.
			e.printStackTrace();
		}
		return result[0];
	}
	
	//获取咨询列表
	public static NewsBeanList getNews(String q, String firstrow) {
		final NewsBeanList[] result = new NewsBeanList[1];
		try {
			JSONObject json = new JSONObject();
			// firstrow and q go to the server exactly as given; nothing here validates them or
			// fills in defaults.
			json.put("firstrow", firstrow);
			json.put("q", q);
			HttpRequest.executePostRequest(NEWS, json, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, NewsBeanList.class);
					CCLog.e("ccqx", "size" + result[0].getBeans().size());
				}

				@Override
				public void handleException() {
					NewsBeanList info = new NewsBeanList();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}	
	
	//按照json格式获取咨询列表
	public static JSONObject getNewsWithJson(String q, String firstrow) {
		// Same request as getNews, but it returns the raw response object instead of a parsed
		// NewsBeanList.
		final JSONObject[] result = new JSONObject[1];
		try {
			JSONObject json = new JSONObject();
			json.put("firstrow", firstrow);
			json.put("q", q);
			HttpRequest.executePostRequest(NEWS, json, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					try {
						// A body that is not valid JSON is caught below and leaves result[0] null.
						// Callers therefore see null for a bad body and an empty object for
						// handleException.
						result[0] = new JSONObject(rlt);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void handleException() {
					result[0] = new JSONObject();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}
	
	//获取单条咨询详情
	public static NewsBeanList getNew(String id, String userid) {
		final NewsBeanList[] result = new NewsBeanList[1];
		try {
			JSONObject json = new JSONObject();
			// The detail request sends the news id together with userid, and the reply is parsed
			// into the same NewsBeanList type as the list call.
			json.put("id", id);
			json.put("userid", userid);
			HttpRequest.executePostRequest(NEWSBYID, json, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, NewsBeanList.class);
					CCLog.e("ccqx", "size" + result[0].getBeans().size());
				}

				@Override
				public void handleException() {
					NewsBeanList info = new NewsBeanList();
					info.setsStatus("0");
					result[0] = info;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}
	
	//获取评论列表
	public static JSONObject getCommentListWithJson(String q, String firstrow) {
		final JSONObject[] result = new JSONObject[1];
		try {
			JSONObject json = new JSONObject();
			json.put("firstrow", firstrow);
			json.put("q", q);
			HttpRequest.executePostRequest(NEWSCOMMENTLIST, json, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					try {
						result[0] = new JSONObject(rlt);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void handleException() {
					result[0] = new JSONObject();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}
	
	//发表评论
	public static JSONObject doComment(String newid, String userid, String content) {
		final JSONObject[] result = new JSONObject[1];
		try {
			JSONObject json = new JSONObject();
			json.put("newid", newid);
			json.put("userid", userid);
			// "stats" is sent as the integer 0 here, while doCommentUP sends it as the string "1".
			// JSONObject keeps the two types apart when serialized, giving "stats":0 versus
			// "stats":"1".
			json.put("stats", 0);
			json.put("content", content);
			HttpRequest.executePostRequest(NEWSCOMMENT, json, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					try {
						result[0] = new JSONObject(rlt);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void handleException() {
					result[0] = new JSONObject();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}
	
	
	//对评论点赞
	public static BaseInfo doCommentUP(String commentid, String userid) {
		final BaseInfo[] result = new BaseInfo[1];
		try {
			JSONObject json = new JSONObject();
			json.put("commentid", commentid);
			json.put("userid", userid);
			json.put("stats", "1");
			HttpRequest.executePostRequest(NEWSCOMMENTUP, json, new ResponseHandler() {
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
	
	//收藏咨询
	public static BaseInfo doCollect(String newid, String userid) {
		final BaseInfo[] result = new BaseInfo[1];
		try {
			JSONObject json = new JSONObject();
			// The key is "newsid" even though the parameter is named newid; delCollect posts the
			// same key.
			json.put("newsid", newid);
			json.put("userid", userid);
			HttpRequest.executePostRequest(NEWSCOLLECT, json, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					result[0] = JsonHelper.parseJson(in, BaseInfo.class);
				}

				@Override
				public void handleException() {
					// Unlike the other BaseInfo fallbacks, no status "0" is set here, so the
					// status keeps BaseInfo's default.
					result[0] = new BaseInfo();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}

	
	//获取收藏列表
	public static JSONObject getCollectWithJson(String q, String firstrow) {
		// Follows the raw-JSON pattern of getNewsWithJson, pointed at the favorites list endpoint.
		final JSONObject[] result = new JSONObject[1];
		try {
			JSONObject json = new JSONObject();
			json.put("firstrow", firstrow);
			json.put("q", q);
			HttpRequest.executePostRequest(NEWSCOLLECTLIST, json, new ResponseHandler() {
				@Override
				public void handleResponse(InputStream in) throws IOException {
					String rlt = StringUtil.convertStreamToString(in);
					try {
						result[0] = new JSONObject(rlt);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void handleException() {
					result[0] = new JSONObject();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result[0];
	}	
	
	//删除收藏
	public static BaseInfo delCollect(String newsid, String userid) {
		final BaseInfo[] result = new BaseInfo[1];
		try {
			
			JSONObject json = new JSONObject();
			// Deletion posts the same newsid/userid pair that doCollect saved.
			json.put("newsid", newsid);
			json.put("userid", userid);
			HttpRequest.executePostRequest(NEWSCOLLECTDEL, json, new ResponseHandler() {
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
}
