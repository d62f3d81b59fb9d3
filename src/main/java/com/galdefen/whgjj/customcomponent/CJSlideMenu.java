/*
 * Lays out one view per adapter position side by side from left to right, each top-aligned, with
 * the view as tall as its tallest child. When there are no children, onMeasure builds them,
 * measures them at their natural widths and sums those widths. If the sum falls short of the
 * available width, prepare sets isShort and onMeasure calls itself once more, rebuilding every
 * child with an equal share of the width. setAdapter and the data observer set mDataChanged, which
 * makes the next measure discard and rebuild the children.
 */
package com.galdefen.whgjj.customcomponent;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galdefen.whgjj.log.CCLog;

import java.util.LinkedList;
import java.util.Queue;

/** 
 * A SlideMenu layout manager 
 * 
 */  
public class CJSlideMenu extends AdapterView<ListAdapter>{  
    private static final String TAG = "ccqx";  

    private ListAdapter mAdapter;  
    private Queue<View> mRemovedViewQueue = new LinkedList<View>();  
    private boolean mDataChanged = false;  
  
    private DataSetObserver mDataObserver = new DataSetObserver() {  
        @Override  
        public void onChanged() {  
            System.out.println("onChanged");  
            synchronized(CJSlideMenu.this){  
                mDataChanged = true;  
            }  
            invalidate();  
            requestLayout();
        }  
  
        @Override  
        public void onInvalidated() {  
            // Invalidation only requests a new layout; the children are kept because mDataChanged
            // is left alone.
            System.out.println("onInvalidated");  
            invalidate();  
            requestLayout();
        }  
    };  
  
    public CJSlideMenu(Context context) {  
        super(context);  
        this.context=context;
      
    }  
      
    public CJSlideMenu(Context context, AttributeSet attrs) {  
        super(context, attrs); 
        this.context=context;
    }  
  
      
  
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		
		
		
        if(mDataChanged){  
            removeAllViewsInLayout();  
            mDataChanged = false;  
            mRemovedViewQueue.clear();  
        }  
        if (getChildCount() == 0&&mAdapter!=null) {
            for (int index = 0; index < mAdapter.getCount(); index++) {
                  View child = mAdapter.getView(index, null, this);  
                  addAndMeasureChild(child,-1,widthMeasureSpec);  
                  mRemovedViewQueue.offer(child);
            }
            // In the non-short branch of addAndMeasureChild the children are only added, so this
            // call gives them their sizes; in the isShort branch it applies the fixed
            // params.width.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        }
        int measuredWidth = measureWidth();//需要得到childviews才能得到头尾矩形边界  
        int measuredHeight = measureHeigth();//高度目前是需要的  
        setMeasuredDimension(measuredWidth, measuredHeight); 
        // Measuring runs a second time once isShort is switched on, so the children are rebuilt at
        // equal widths. On that second pass the total equals the available width, or sits just under
        // it by the remainder of the integer division, which prepare does not count as short.
        if (getChildCount()>0&&mAdapter!=null&&mAdapter.getCount()>0&&prepare(widthMeasureSpec,measuredWidth)) {
    		mDataChanged=true;//重新绘制
    		onMeasure(widthMeasureSpec, heightMeasureSpec);//重画
		}

    }  
	
	boolean isShort=false;
	/**
	 * Short means below availableWidth minus its remainder by the item count. For example, 720 px
	 * over 7 items gives a threshold of 714, so a natural total of 500 switches to 102 px each;
	 * their total of 714 is not short, which ends the repeat. The caller's getCount()>0 check
	 * keeps the modulo from dividing by zero.
	 */
	boolean prepare(int widthMeasureSpec,int childrenWidth){ 
		int availableWidth=MeasureSpec.getSize(widthMeasureSpec);
    	if (childrenWidth<availableWidth-availableWidth%mAdapter.getCount()) {//子项总宽度小于可用宽度时改为均分宽度
    			isShort=true;
    			return true;
		}else{
			isShort=false;
			return false;
		}
     	
	}
	
	/**
	 * The width is the sum of the child widths and the height is the tallest child's height, so
	 * the view fits tightly around its children.
	 */
	private int measureWidth() {  
    	int measure_size=0;
     		for (int i = 0; i < getChildCount(); i++) {
     			measure_size+=getChildAt(i).getMeasuredWidth();
    		}
     	
        return measure_size;  
    }
	
	private int measureHeigth() {
		int measure_size=0;
	    	
	    	for (int i = 0; i < getChildCount(); i++) {
				if (measure_size<getChildAt(i).getMeasuredHeight()) {
					measure_size=getChildAt(i).getMeasuredHeight();
				}
			}
	        return measure_size;
		}
	    
    Context context;
    private void addAndMeasureChild(final View child, int viewPos,int widthMeasureSpec) {
	    	
    	
    	if (isShort) {
            LayoutParams params = child.getLayoutParams();  
            if (params == null) {  
                params = generateDefaultLayoutParams();  
            }
            int availableWidth=MeasureSpec.getSize(widthMeasureSpec);
            // Each child gets the available width divided by the item count, rounded down; for
            // example, 720 over 4 gives 180.
            params.width=availableWidth/mAdapter.getCount();
            addViewInLayout(child, viewPos, params, false);  
		}else {
	        LayoutParams params = child.getLayoutParams();  
	        if (params == null) {  
	            params = generateDefaultLayoutParams();  
	        }  
	        addViewInLayout(child, viewPos, params, false);  
		}
    }  
      
  
  
    @Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
        int count = getChildCount();  
        int lengthX = 0;  
        int lengthY = 0;  
        // Each child starts on the x axis where the previous one ended and spans from the top to
        // its own measured height, so shorter children are neither stretched nor centred.
        for (int i = 0; i < count; i++) {  
            View child = getChildAt(i);  
            int widthX = child.getMeasuredWidth();  
           int heightY = child.getMeasuredHeight();  
            lengthX += widthX; 
            lengthY=heightY;
            child.layout(lengthX - widthX, lengthY - heightY, lengthX,
                    lengthY);  
        }  
    }  
      
    @Override  
    public boolean performItemClick(View view, int position, long id) {
 	   // Logs the click, then lets AdapterView run its usual click dispatch.
 	   CCLog.e(TAG, "~~~performItemClick~~");
        return super.performItemClick(view, position, id);  
    }  
  
    @Override  
    public ListAdapter getAdapter() {  
        return mAdapter;  
    }  
  
    @Override  
    public void setAdapter(ListAdapter adapter) {  
        if(mAdapter!=null){  
            mAdapter.unregisterDataSetObserver(mDataObserver);  
        }  
        mAdapter = adapter;  
        mAdapter.registerDataSetObserver(mDataObserver);  
        // The old adapter's children are dropped and the new one's built at the next measure.
        mDataChanged = true;  
        requestLayout();
    }  
  
    @Override  
    public View getSelectedView() {  
        return null;  
    }  
  
    @Override  
    public void setSelection(int position) {  
          
    }  
  
}
