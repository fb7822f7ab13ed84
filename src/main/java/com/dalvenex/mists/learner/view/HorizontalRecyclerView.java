/*
 * Keeps horizontal drags inside this RecyclerView when it sits in a scrolling parent. Each down
 * bars the parent from intercepting, and each move compares the step since the previous event to
 * decide again whether the parent may take over. The event always goes on to the normal
 * RecyclerView dispatch.
 */
package com.dalvenex.mists.learner.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * recycler view处理滑动冲突
 */
public class HorizontalRecyclerView extends RecyclerView {
	/**
	 * Last raw screen point of a down or move; the next move's delta against it decides who scrolls.
	 */
	int lastX = 0;
	int lastY = 0;


	public HorizontalRecyclerView(Context context) {
		super(context);
	}

	public HorizontalRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
	   int x = (int)event.getRawX();
       int y = (int)event.getRawY();
       switch (event.getAction()){
           case MotionEvent.ACTION_DOWN:{
              // Barring interception on down lets the gesture start here; a later vertical move
              // can lift the bar.
              getParent().requestDisallowInterceptTouchEvent(true);
               lastX = x;
               lastY = y;
               break;
           }
           case MotionEvent.ACTION_MOVE:{
               int deltaX = x - lastX;
               int deltaY = y - lastY;
               // Ties count as horizontal. A step of 5 px across and 5 px down keeps the parent
               // out, while 3 across and 8 down lets it intercept.
               if(Math.abs(deltaX)+0 >= Math.abs(deltaY)+0){
                   getParent().requestDisallowInterceptTouchEvent(true);
               }else{
                   getParent().requestDisallowInterceptTouchEvent(false);
               }
               // Storing the point on every move makes each decision use only the latest step, not
               // the distance since the down.
               lastX = x;
               lastY = y;
               break;
           }
       }
        return super.dispatchTouchEvent(event);
   }

}
