/*
 * Stacks one row per adapter position from top to bottom, each measured at the view's full width.
 * setData wraps a Table and an ARResponse in a CustomCJRowAdapter. setAdapter and the data
 * observer set mDataChanged, and the next onMeasure then discards the children, gets fresh views
 * from the adapter, sums their heights into childheight and sizes the view from that sum. onLayout
 * places the children in order, each below the last. refresh, setValue and the binder setters all
 * go through getAdapter(), so they need setData to have run first with a non-null response.
 */
package com.galdefen.whgjj.customcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.adapter.CustomCJRowAdapter;
import com.galdefen.whgjj.bean.ARResponse;
import com.galdefen.whgjj.dic.impl.Table;
import com.galdefen.whgjj.listener.CJRowListener;
import com.galdefen.whgjj.listener.ViewBinder;
import com.galdefen.whgjj.log.CCLog;

public class CJRow extends AdapterView<ListAdapter> {
    private static final String TAG = "MyViewGroup";
    protected CustomCJRowAdapter mAdapter;
    protected int mCurrentX;
    private boolean mDataChanged = false;
    /**
     * Read from styleable index 0; when false, onMeasure rebuilds every child on every measure
     * pass, not only after a data change.
     */
    private boolean mIsDataChangedUseful = true;
	/**
	 * Vertical gap between rows; nothing in this class assigns it, so it stays 0 and the gap terms
	 * in measureHeigth and onLayout add nothing.
	 */
	private int lineHeight = 0;
    int childwidth;
    int specSize_Widht;
    int specSize_Heigth;
    int childheight;
    int[] elementIDs;
    /**
     * layoutID and elementIDs are kept so refresh can rebuild the adapter with the same custom
     * layout.
     */
    int layoutID;
    Activity activity;
    ARResponse response=null;
    Table table=null;
    
    

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            CCLog.print("onChanged");
            synchronized (CJRow.this) {
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, this leaves mDataChanged unset, so unless mIsDataChangedUseful is
            // false the current children are remeasured and laid out again without being rebuilt.
            CCLog.print("onInvalidated");
            invalidate();
            requestLayout();
        }
    };

	public CJRow(Context context) {
		super(context);
		// The code-only constructor uses init, which turns hascorner on; the XML constructor does
		// not call init and defaults hascorner to false.
		init();
	}
	
	public CJRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute indices are 0 for mIsDataChangedUseful and 1 for hascorner; indices 2 to 5 are
		// the top, bottom, middle and single-row backgrounds, each falling back to a built-in
		// drawable.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CJRow);
        hascorner = a.getBoolean(1, false);
        mIsDataChangedUseful = a.getBoolean(0, true);
        bgtop=context.getResources().getDrawable(a.getResourceId(2,  R.drawable.cj_all_listbg_top));
        bgbottom=context.getResources().getDrawable(a.getResourceId(3, R.drawable.cj_all_listbg_down));
        bgcenter=context.getResources().getDrawable(a.getResourceId(4,  R.drawable.cj_all_listbg_middle));
        bgsingle=context.getResources().getDrawable(a.getResourceId(5,  R.drawable.default_selector));
		a.recycle();
	}
	
	public boolean hascorner;
	 public Drawable bgtop;
	 public Drawable bgbottom;
	 public Drawable bgcenter;
	 public Drawable bgsingle;
	void init(){
		 hascorner=true;
		 bgtop=getResources().getDrawable(R.drawable.cj_all_listbg_top);
	     bgbottom=getResources().getDrawable(R.drawable.cj_all_listbg_down);
	     bgcenter=getResources().getDrawable(R.drawable.cj_all_listbg_middle);
	     bgsingle=getResources().getDrawable(R.drawable.default_selector);
	}
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    	// The width is taken first because addAndMeasureChild measures each child at exactly
    	// specSize_Widht.
    	specSize_Widht = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);  
        CCLog.e("ccqx","onMeasure"+specSize_Widht+"getChildCount"+getChildCount()+mDataChanged);
        if (mDataChanged||!mIsDataChangedUseful) {
            removeAllViewsInLayout();
            mDataChanged = false;
        }
        if (getChildCount() == 0&&mAdapter!=null) {
        	// addAndMeasureChild adds to childheight, so without this reset a rebuild would stack
        	// the new heights on top of the old total.
        	childheight=0;//不能删除
        	for (int index = 0; index < mAdapter.getCount(); index++) {
        		View child= mAdapter.getView(index, null, this);
        		// Children with GONE visibility are never added, so they add no height and get no
        		// position.
        		if(child.getVisibility()==View.GONE){
        			
        		}else{
        			addAndMeasureChild(child, -1);
        		}
          }

        }
       
        specSize_Heigth = measureHeigth( heightMeasureSpec);
        setMeasuredDimension(specSize_Widht, specSize_Heigth);
    }
    
    
    private int measureWidth(int widthMeasureSpec) {
    	int measure_mode=MeasureSpec.getMode(widthMeasureSpec);
    	int measure_size=MeasureSpec.getSize(widthMeasureSpec);
    	if (measure_size<=childwidth) {//保证了单个adapter时的childwidth与size相等
    		measure_size=childwidth;
		}
    	CCLog.print("measureWidth  --- EXACTLY"+measure_size);
        return measure_size;
    }

	/**
	 * Whatever the measure mode, the result is childheight plus (getCount()-1) times lineHeight;
	 * for example, three 48 px rows with lineHeight 0 give 144. Without an adapter the height is
	 * 0.
	 */
	private int measureHeigth(int heigthMeasureSpec) {
		int measure_mode;
		int measure_size;
		if (mAdapter==null) {
			return 0;
		}
		measure_mode=MeasureSpec.getMode(heigthMeasureSpec);
    	measure_size=MeasureSpec.getSize(heigthMeasureSpec);
    	if (measure_mode==MeasureSpec.EXACTLY) {
    		CCLog.print("MeasureSpec.EXACTLY"+measure_size);
		}else if (measure_mode==MeasureSpec.AT_MOST) {
			CCLog.print("MeasureSpec.AT_MOST"+measure_size);
			measure_size=childheight*mAdapter.getCount();
		}else if (measure_mode==MeasureSpec.UNSPECIFIED) {
			CCLog.print("UNSPECIFIED"+measure_size);
		}
    	//下面是因为下面可能有line高度
    	measure_size=childheight +(mAdapter.getCount()-1)*lineHeight;
        return measure_size;
	}
    
    
	/**
	 * The child is measured at exactly the parent width. A fixed params.height is its exact height;
	 * WRAP_CONTENT or MATCH_PARENT lets it take its own height.
	 */
	private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(specSize_Widht, MeasureSpec.EXACTLY),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.height));
            // childheight keeps a total across calls, while childwidth keeps only the last child's
            // width.
            childheight += child.getMeasuredHeight();
            childwidth = child.getMeasuredWidth();
    }
    
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int lengthY = 0;
        int heightY = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int widthX = child.getMeasuredWidth();
            int lengthX = widthX;
            heightY = child.getMeasuredHeight();
            // Each child spans x from 0 to its measured width. The first row's bottom is its own
            // height, and each later row starts lineHeight below the one before; for example,
            // heights 40 and 50 put the rows at 0–40 and 40–90.
            if (i==0) {
            	lengthY = heightY;
			}else {
				lengthY += lineHeight+heightY;
			}
            
            child.layout(lengthX - widthX, lengthY - heightY, lengthX, lengthY);
            CCLog.print("onlayout"+child.getId()+"lengthY"+lengthY);
           
        }

    }



	@Override
	public View getSelectedView() {
		 return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Only a CustomCJRowAdapter is accepted, or the cast fails. The previous adapter's
		// observer is unregistered, and the rows are rebuilt from the new adapter.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
		mAdapter = (CustomCJRowAdapter) adapter;
		mAdapter.registerDataSetObserver(mDataObserver);
		mDataChanged = true;
		invalidate();
		requestLayout();
	}
	
	
	/**
	 * 设置布局
	 * @param activity
	 * @param table
	 * @param response
	 */
	public void setData(Activity activity,Table table,ARResponse response){
		this.activity=activity;
		this.table=table;
		this.response=response;
		// When response is null, the previous adapter (if any) is kept.
		if(this.response!=null){
			setAdapter(new CustomCJRowAdapter(activity, this, this.table, this.response));//初始化adapter
		}
	}

	/**
	 * 自定义布局
	 * @param activity
	 * @param table
	 * @param response
	 * @param layoutID
	 * @param elementIDs
	 */
	public void setData(Activity activity,Table table,ARResponse response,int layoutID,int[] elementIDs){
		this.activity=activity;
		this.elementIDs=elementIDs;
		this.layoutID=layoutID;
		this.table=table;
		this.response=response;
		if(this.response!=null){
			setAdapter(new CustomCJRowAdapter(activity, this, this.table, this.response, layoutID, elementIDs));//初始化adapter
			// setAdapter has already set mDataChanged; this also sends onChanged to the observer,
			// which sets the flag again and requests another layout.
			getAdapter().notifyDataSetChanged();
		}
	}
	
	/**
	 * 刷新界面
	 * @param response
	 */
	public void refresh(ARResponse response){
		// refresh always rebuilds through the five-argument setData, so after the three-argument
		// setData it passes layoutID 0 and null elementIDs. A null response keeps the current
		// adapter but is still stored, and the adapter is notified either way.
		this.response=response;
		if(this.response!=null){
			setData(activity, table,this.response,layoutID, elementIDs);
		}
		getAdapter().notifyDataSetChanged();
	}
	
	
	public void setValue(int position, String fieldvalue){
		// The new value goes to the adapter, and the notify call makes the next measure rebuild
		// every row, not only the changed one.
		getAdapter().setFieldvalue(position, fieldvalue);
		getAdapter().notifyDataSetChanged();
	}
	
	public void setValue(String fieldName, String fieldvalue){
		getAdapter().setFieldvalue(fieldName, fieldvalue);
		getAdapter().notifyDataSetChanged();
	}
	

	@Override
	public void setSelection(int position) {

	}

	@Override
	public CustomCJRowAdapter getAdapter() {
		return mAdapter;
	}
	
	
	/**
	 * 设置listener
	 * @param cjRowListener
	 */
	public void setCJRowListener(CJRowListener cjRowListener){
		// Any exception, including the one thrown when no adapter is set yet, is printed and
		// dropped, so the listener is then not attached.
		try {
			getAdapter().setCJRowListener(cjRowListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void setViewBinder(ViewBinder viewBinder){
		try {
			getAdapter().setViewBinder(viewBinder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setLableBinder(ViewBinder lableBinder){
		// Unlike the two setters above, this one does not catch exceptions, so calling it before
		// setData throws.
		getAdapter().setLableBinder(lableBinder);
	}


}
