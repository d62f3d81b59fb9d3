/*
 * Builds one list row per field of a Table, showing the field's label and the value looked up by
 * field name in an ARResponse, so the list can act as a form. Each getView inflates a fresh row
 * and binds it in two steps: bindLable sets the label and a required-field asterisk, then
 * bindValue picks a display by the field's editable flag, show type and input type. Edits flow
 * back into the response: an inline EditText writes through setFieldvalue, using the shared index
 * field that its focus listener or a click sets. Row clicks come to onClick, which either commits
 * a pending edit or dispatches by show type to the CJRowListener. The first and end positions are
 * computed once, at construction, and choose the corner backgrounds.
 */
package com.galdefen.whgjj.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.customcomponent.CJRow;
import com.galdefen.whgjj.dic.IField;
import com.galdefen.whgjj.dic.impl.Field;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.listener.CJRowListener;
import com.galdefen.whgjj.listener.ViewBinder;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.util.SystemUtil;
import static com.galdefen.whgjj.dic.impl.FieldConstant.INPUTTYPE_MULTIPLE;
import static com.galdefen.whgjj.dic.impl.FieldConstant.INPUTTYPE_SINGLE;
import static com.galdefen.whgjj.dic.impl.FieldConstant.SHOWTYPE_CLICK;
import static com.galdefen.whgjj.dic.impl.FieldConstant.SHOWTYPE_JUMP_ACTIVITY;
import static com.galdefen.whgjj.dic.impl.FieldConstant.SHOWTYPE_JUMP_PW;

import java.util.List;

/**
 * 
 * @ClassName: CustomCJRowAdapter 
 * @Description: 根据字段动态生成表格。
 */
public class CustomCJRowAdapter extends BaseAdapter implements View.OnClickListener {
	protected CJRowListener seedListener;
	protected ViewBinder mViewBinder;
	protected ViewBinder mLableBinder;
	private ARResponse response = new ARResponse();
	private Table table = new Table();
	private List<Field> fields;
	private LayoutInflater inflater;
	private int layoutID;
	protected int[] mTo;
	private boolean isedit = false;
	/**
	 * Position of the field being edited; it stays -1 until a focus change or a click sets it, and
	 * the write-back paths use it to index fields.
	 */
	private int index = -1;
	private View view = null;
	private CJRow cjrow;
	/**
	 * Indices of the first and last field whose canShow is true, or -1 when no field is showable.
	 */
	int first = -1;
	int end = -1;
	/**
	 * Row height in dp; it defaults to 48 and is converted to pixels in createViewFromResource.
	 */
	private int height;

	private Activity activity;
	
	/**
	 * Any exception during setup is only printed, so the adapter can be left with a null field
	 * list, which getCount reports as zero rows.
	 */
	public CustomCJRowAdapter(Activity activiay, CJRow cjrow, Table table, ARResponse response){
		try{
			activity = activiay;
			height = 48;
			this.inflater = LayoutInflater.from(activiay);
			this.cjrow = cjrow;
			this.table = table;
			this.response = response;
			fields = this.table.getFieldList();
			imm = (InputMethodManager) activiay.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			layoutID = R.layout.cjitem;
			mTo = new int[] { R.id.title, R.id.lablevalue};
		}catch(Exception e){
			e.printStackTrace();
		}
		// Runs outside the try, so it still executes if setup threw; setFirstandEndPosition checks
		// for a null field list.
		initFirstandEndPosition();
	}
	
	/**
	 * mTo[0] must name the label view and mTo[1] the value view, because bindLable and bindValue
	 * read those two slots.
	 */
	public CustomCJRowAdapter(Activity activiay, CJRow cjrow, Table table, ARResponse response, int layoutID, int[] to) {
		this(activiay, cjrow, table, response);
		this.layoutID = layoutID;
		mTo = to;
	}	

	public CustomCJRowAdapter(Activity activiay, CJRow cjrow, Table table, ARResponse response, int layoutID, int[] to, int height) {
		this(activiay, cjrow, table, response, layoutID, to);
		this.height = height;
	}	
	
	public void setCJRowListener(CJRowListener seedListener) {
		this.seedListener = seedListener;
	}
	
	/**
	 * position is an index into the full field list, hidden fields included, not an index of
	 * visible rows.
	 */
	public void setFieldvalue(int position, String value){
		response.update(fields.get(position).getFieldName(), value);
	}

	public void setFieldvalue(String fieldName, String value){
		CCLog.e("ccqx","setFieldvalue"+fieldName);
		response.update(fieldName, value);
	}
	
	/**
	 * Later setFieldvalue calls write into this new response, not the one passed to the
	 * constructor.
	 */
	public void refresh(ARResponse response){
		this.response = response;
		notifyDataSetChanged();
	}
	
	public void setViewBinder(ViewBinder binder){
		mViewBinder = binder;
	}
	
	public void setLableBinder(ViewBinder binder){
		mLableBinder = binder;
	}
	
	public int getHeight(){
		return height;
	}

	@Override
	public int getCount() {
		// Hidden fields are still counted; bindView collapses them to GONE instead of leaving them
		// out.
		return fields != null ? fields.size() : 0;
	}

    /**
     * Each loop keeps scanning but records only its first match, because of the < 0 guard. For
     * canShow values [false, true, true, false], first becomes 1 and end becomes 2. first and end
     * must be -1 beforehand, which initFirstandEndPosition ensures.
     */
    private void setFirstandEndPosition(){
        if(fields != null){
			for(int i=0; i<fields.size(); i++){
				if(first < 0){
					if(fields.get(i).canShow()){
						first = i;
					}
				}
			}
	
			for(int i=fields.size()-1; i>=0; i--){
				if(end < 0){
					if(fields.get(i).canShow()){
						end = i;
					}
				}
			}
		}
    }
    
    private void initFirstandEndPosition(){
    	first = -1;
    	end = -1;
    	setFirstandEndPosition();
    }
    
    private void setBackground(View v, int position, Field field) {
		// "single" means exactly one visible field: the first and last showable are the same.
		if(first == end){
			v.setBackgroundDrawable(cjrow.bgsingle);//单独一个
		}else if(position == first){
			v.setBackgroundDrawable(cjrow.bgtop);//第一个
		}else if(position == end){
			v.setBackgroundDrawable(cjrow.bgbottom);//最后一个
		}else{
			v.setBackgroundDrawable(cjrow.bgcenter);//中间的
		}
    }

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored and a new row is inflated on every call, since binding adds child
	 * views (asterisk, arrow, EditText) and removes the value view, so a reused row would carry
	 * these over.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent,
				layoutID);
	}

	protected View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {

		View v = inflater.inflate(resource, parent, false);
		// Position 0 gets its own background; setBackground replaces it on visible rows when the
		// CJRow has corners.
		if(position==0){
			v.setBackgroundResource(R.drawable.me_list_cent_normal_first);
		}else{
			v.setBackgroundResource(R.drawable.me_list_cent_normal);
		}
		// For example, the default 48 dp height is converted to pixels by dip2px for the current
		// screen.
		v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,SystemUtil.dip2px(activity, height)));
		bindView(position, v);
		// The adapter itself handles every row click, in onClick.
		v.setOnClickListener(this);
		return v;
	}

	private void bindView(int position, View view) {

		Field field = fields.get(position);
		boolean canshow = field.canShow();
		if(!canshow){
			view.setVisibility(View.GONE);
		}else{
			bindLable(position, view, field);
			bindValue(position, view, field);
			// The Field is stored as the tag so onClick can recover which field was clicked.
			view.setTag(field);
			if(cjrow.hascorner)
				setBackground(view, position, field);
		}
	}
	
	/**
	 * 绑定lable
	 * @param position
	 * @param view
	 * @param field
	 */
	private void bindLable(int position, View view, Field field) {
		
		// When the label binder returns true, neither the default label text nor the required
		// asterisk is applied.
		if (mLableBinder != null) {
			boolean bound = mLableBinder.setViewValue(view,
					field.getLabel(), position, field.getFieldName());

			if (bound) {
				return;
			}
		}
		
		View v = view.findViewById(mTo[0]);
		
		if (v instanceof TextView) {
			this.setViewText((TextView) v, field.getLabel());
		} else if (v instanceof ImageView) {
			this.setViewImage((ImageView) v, field.getLabel());
		} 
		
		boolean isNullable = field.isNullable();
		// Non-nullable fields get a red asterisk at the left edge; the cast assumes the row's root
		// view is a RelativeLayout.
		if(!isNullable){
			TextView tv = new TextView(activity);
			RelativeLayout.LayoutParams layoutparams = 
			        new RelativeLayout.LayoutParams(
			        		RelativeLayout.LayoutParams.WRAP_CONTENT,   
			        		RelativeLayout.LayoutParams.WRAP_CONTENT);    
			
			layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutparams.leftMargin=10;
			layoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
			tv.setTextColor(Color.RED);
			tv.setText("*");
			tv.setLayoutParams(layoutparams);
			((RelativeLayout) view).addView(tv);
		}
	}
	
	/**
	 * 绑定value
	 * @param position
	 * @param view
	 * @param field
	 */
	private void bindValue(int position, View view, Field field) {
		
		// isloaded is overwritten by every bound row, so the last row bound decides whether
		// onClick reacts at all.
		if(response==null){
			isloaded = false;
		}else if(response.getRowNum() == 0){
			isloaded = false;
			((TextView)view.findViewById(mTo[1])).setText("请稍后...");
		}else{
			isloaded = true;
			View v = view.findViewById(mTo[1]);
			
			ViewBinder binder = mViewBinder;
			
			int functionNo= field.getFunctionNo();
		
			String content="";
			// Only fields with a negative function number read their value from the response; any
			// other field shows empty content.
			if (functionNo<0){
				content = response.getValue(field.getFieldName());
			}
			if(content==null){
				content = "";
			}else{
				content = content.toString();
			}
			
			boolean editable = field.isEditable();
			int showtype = field.getShowType();
			int inputtype = field.getInputType();

			// Read-only fields only show text; the input type chooses single-line or wrapping
			// display.
			if(!editable){
				((TextView)v).setText(content);
				if(inputtype==INPUTTYPE_SINGLE){
					((TextView)v).setSingleLine(true);
				} else if(inputtype==INPUTTYPE_MULTIPLE){
					((TextView)v).setSingleLine(false);
				}
				
			}else{
				
				// The prompt includes the label only when it has at most six characters. For
				// example, a four-character label is appended to the select prompt, while a
				// nine-character label gets the bare prompt.
				if(showtype == SHOWTYPE_JUMP_ACTIVITY){
					if(content.equals("")){
						
						if(field.getLabel()!=null && field.getLabel().length()<=6)
						((TextView)v).setText("请选择"+field.getLabel());
						else
						((TextView)v).setText("请选择");
						
					}else{
						((TextView)v).setText(content);
					}
					
					// Adds a right-aligned arrow image inside the row to mark that tapping opens
					// another screen.
					ImageView iv = new ImageView(activity);
					RelativeLayout.LayoutParams layoutparams = 
					        new RelativeLayout.LayoutParams(
					        		RelativeLayout.LayoutParams.WRAP_CONTENT,   
					        		RelativeLayout.LayoutParams.FILL_PARENT);    
					layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutparams.rightMargin=10;
					iv.setLayoutParams(layoutparams);
					iv.setImageResource(R.drawable.arrow_normal);
					iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					((RelativeLayout) view).addView(iv);
				}else if(showtype==0){
					
					// For show type 0 with input type 0, the value TextView is swapped for an
					// EditText that reuses its id, layout rules and text size, with the width
					// widened to fill the row.
					View seed = null; 
					// 文本输入时用EditText替换显示控件
					if(inputtype == 0){
						((ViewGroup) view).removeViewInLayout(v);
						v.setVisibility(View.GONE);
						
						RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)v.getLayoutParams();
						int inputStyle = field.getInputStyle();
						
						seed = new EditText(activity);
						layoutparams.width = RelativeLayout.LayoutParams.FILL_PARENT;
						seed.setId(v.getId());
						seed.setLayoutParams(layoutparams);
						seed.setBackgroundResource(R.color.transparent);
						((EditText)seed).setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
						((EditText)seed).setTextSize(TypedValue.COMPLEX_UNIT_PX,
						        ((TextView) v).getTextSize());
						((EditText)seed).setText(content);
						((EditText)seed).setSingleLine(true);
						// Input style 0 keeps the EditText's default input type; any other value
						// is passed straight to setInputType.
						if(inputStyle == 0){
						}else{
							((EditText)seed).setInputType(inputStyle);
						}
						// The row position is stored as the tag so the focus listener can copy it
						// into index.
						seed.setTag(position);
	
						if(field.getLabel()!=null && field.getLabel().length()<=6){
							((EditText) seed).setHint("请输入"+field.getLabel());
						} else{
							((EditText) seed).setHint("请输入");
						}
						
						((EditText)seed).addTextChangedListener(new TextWatcher(){
							@Override
							public void afterTextChanged(Editable s) {
								// Writes to the field at index, which the focus listener set when
								// this EditText gained focus, so each keystroke updates that field
								// in the response.
								setFieldvalue(index, s.toString());
							}
							
							@Override
							public void beforeTextChanged(
									CharSequence s, int start, int count,
									int after) {
								
							}
							
							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {
								
								
							}
							
						}) ;
						((EditText)seed).setOnFocusChangeListener(new View.OnFocusChangeListener(){

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if(hasFocus){
									index = StringUtil.parseInt(v.getTag().toString());
								}
								
							}


						});
					}
										
					
					if(seed!=null){
						((RelativeLayout) view).addView(seed);
					}
				}else{
					((TextView)v).setText(content);
					// Other editable show types show the current content with an input hint,
					// shortened by the same six-character rule.
					if(field.getLabel()!=null && field.getLabel().length()<=6){
						((TextView)v).setHint("请输入"+field.getLabel());
					} else{
						((TextView)v).setHint("请输入");
					}
				}
			}

			// The value binder runs after the default display is set, so it can override any of it
			// for a given field name.
			if (binder != null) {
				boolean bound = binder.setViewValue(
						view, content, position, field.getFieldName());
	
				if (bound)
					return;
			}
		}
		

	}
	
	/**
	 * A label that parses as an integer is used as an image resource id; anything else is treated
	 * as a URI.
	 */
	private void setViewImage(ImageView v, String value) {
		try {
			v.setImageResource(Integer.parseInt(value));
		} catch (NumberFormatException nfe) {
			v.setImageURI(Uri.parse(value));
		}
	}

	private void setViewText(TextView v, String text) {
		v.setText(text);
	}
	
	private boolean isloaded = false;
	private InputMethodManager imm;
	/**
	 * With no data loaded, clicks do nothing. A pending click-edit is committed first, and that
	 * click only hides the keyboard. Otherwise the tagged field becomes the current index, the row
	 * takes focus, and the show type chooses the action.
	 */
	public void onClick(View v){
		CCLog.e("ccqx","onclick");
		if(isloaded){
			CCLog.e("ccqx","onclick 1");
			if(updateAndNotify()){
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}else{
				CCLog.e("ccqx","onclick 2");
				Field field = (Field) v.getTag();
				int showtype = field.getShowType();
				CCLog.e("ccqx","onclick "+showtype);
				index = fields.indexOf(field);
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
				switch(showtype){
				case SHOWTYPE_CLICK:
					// Sets isedit so the next click goes through updateAndNotify before anything
					// else.
					isedit = true;
					notifyDataSetChanged();
					break;
				case SHOWTYPE_JUMP_ACTIVITY:
					makeActivityByField(field);
					break;
				case SHOWTYPE_JUMP_PW:
					if(seedListener!=null){
						// Passes the field together with its current value from the response.
						if(seedListener.popupWindowAction(field,response.getValue(fields.get(index).getFieldName()))){
						}
					}
					break;
				default:
					
				
				}
			}
		}
	}
	
	/**
	 * 函数：设置上一次的值
	 * @return 是否有编辑过内容
	 */
	private boolean updateAndNotify(){
		// Runs only when isedit is set and clears it. A field is left unchanged when it is
		// non-nullable and the result is empty, or when its input type is single. It returns true
		// whenever an edit was pending, even if nothing was stored.
		boolean edited = false;
		if(isedit){
			isedit = false;
			String rlt = getResult();
			boolean isnullable = fields.get(index).isNullable();
			if(isnullable || !rlt.equals("")){
				IField field = fields.get(index);
				int inputtype = field.getInputType();
				if(inputtype==INPUTTYPE_SINGLE){
				}else{
					setFieldvalue(index, rlt);
				}
			}
			notifyDataSetChanged();
			edited = true;
		}
		
		return edited;
	}
	
	private void makeActivityByField(Field field){
		CCLog.e("ccqx","makeActivityByField");
		if(seedListener!=null){
			// Unlike the popup path, the activity action always receives null as the current
			// value.
			if(seedListener.activityAction(field, null)){
			}
		}
	}

	/**
	 * 函数：获取文本输入范围内的值
	 * @return
	 */
	private String getResult(){
		// The switch has only a default branch, so strRlt is never reassigned and callers receive
		// an empty string.
		String strRlt = "";
		if(view != null){
			IField field = fields.get(index);
			int inputtype = field.getInputType();
			
			switch(inputtype){
			default:
				break;
			}
		}
		return strRlt;
	}
}
