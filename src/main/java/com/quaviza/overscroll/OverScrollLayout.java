/*
 * Lays out children top to bottom, each centred horizontally, and turns drags and flings into
 * scrolling shared between the container's own scrollY and a ScrollChild child. onTouchEvent
 * forwards every event to that child, then, once the finger passes the touch slop, feeds movement
 * deltas to dragBy. On release it either starts a Scroller fling, whose positions computeScroll
 * replays through dragBy frame by frame, or reports the release. dragBy lets consumeScroll and the
 * child's consumeScroll take the delta in an order chosen by canScroll, and the rest goes to
 * sendOverScroll. beginTracking, sendOverScroll and settleOffset share accumulatedDelta,
 * startOffset and tracking, so a drag's over-scroll snaps only after both finger and fling stop.
 */
package com.quaviza.overscroll;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;
import com.quaviza.touch.ScrollChild;

/**
 * 竖直排列子view的容器。
 * 处理拖动与fling，把滚动距离分给容器自身和ScrollChild子view消耗，
 * 并根据header高度管理越界偏移。
 */

public class OverScrollLayout extends ViewGroup{

	//布局方向：1 竖直，0 水平
	int orientation = 1;
    /**
     * -1 means no cap; otherwise onMeasure caps the measured height (vertical) or width
     * (horizontal) when this container is WRAP_CONTENT along that axis.
     */
    private int wrapContentLimit = -1;
    /**
     * Set by onLayout to the bottom of the last placed child plus bottom padding; 0 with no
     * children or in horizontal orientation.
     */
    int contentHeight = 0;

	/**
	 * 将所有子view整体垂直居中
	 */
	private boolean centerContent = false;

    /**
     * 第一个子view是否为ScrollChild
     */
    private boolean firstChildIsScrollChild = false;

	/**
	 * holding the current active pointerId of current touches
	 */
	private int activePointerId = -1;

    /**
     * Set when a second finger goes down and reset on ACTION_DOWN; while true, MOVE events are
     * ignored and no tap is reported.
     */
    private boolean pointerDown = false;

    /**
     * 按下时scroller是否已停止
     */
    private boolean  wasIdle = false;

    /**
     * 是否已超过touchSlop进入拖动
     */
    private boolean isDragging = false;

    /**
     * Last scroller position already passed to dragBy; fling() seeds flingY with child offset plus
     * scrollY, so the scroller works in that combined coordinate.
     */
    float flingY = 0;
    float flingX = 0;

    /**
     * True from fling() until computeScroll sees the scroller finished, so the drag release is
     * reported once per fling.
     */
    boolean flingActive = false;

    /**
     * The container rests at scrollY -headerHeight when the header is fully shown, and this also
     * bounds the over-scroll offset.
     */
    int headerHeight = 0;

    /**
     * Over-scroll offset, kept in [-headerHeight, 0] by sendOverScroll and clampOffset;
     * getOffsetDelta returns its negation.
     */
    float offset = 0;

    /**
     * Sum of the non-zero over-scroll deltas received since beginTracking.
     */
    float accumulatedDelta = 0;

    /**
     * The offset captured by beginTracking; sendOverScroll adds accumulatedDelta to it.
     */
    float startOffset = 0;

    private int lastWidth = 0;
    private int lastHeight = 0;

    /**
     * Set in onLayout to the last visible child implementing ScrollChild; every use checks for
     * null, so the container also runs without one.
     */
    ScrollChild scrollChild = null;
    /**
     * Filled by updateChildState from the first child's height only when that child is not a
     * ScrollChild; dispatchTouchToChild reads it.
     */
    int scrollChildHeight = 0;

    /**
     * Makes the very first getOffsetDelta call return 0 whatever offset holds.
     */
    boolean skipFirstScroll = true;

	public OverScrollLayout(Context context) {
		super(context);
		init();
	}

	
	/**
	 * fling动画
	 */
	Scroller scroller;
	private int touchSlop; 
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * Errors are printed and swallowed, so the scroller and the three thresholds can stay null or
	 * zero if a lookup throws.
	 */
	private void init(){
		try {
			scroller =  new Scroller(getContext());
			ViewConfiguration conf = ViewConfiguration.get(getContext());
			touchSlop = conf.getScaledTouchSlop();
			minFlingVelocity = conf.getScaledMinimumFlingVelocity();
			maxFlingVelocity =conf.getScaledMaximumFlingVelocity();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

    //header visible.
    public boolean isDocumentTop() {
        // Example: with headerHeight 120, scrollY -120 and a child offset of 0 give true.
        return getScrollY() == -headerHeight && getChildOffset() == 0;
    }

    /**
     * Scrolls so the header is fully shown and moves offset to the same value, keeping the two in
     * step.
     */
    public void setHeaderHeight(int h){
        headerHeight = h;
        scrollTo(0,-headerHeight);
        offset = -headerHeight;
    }
	
	
	/***
	 * 计算对应的速率velocity
	 */
	private VelocityTracker velocityTracker;
	private void ensureVelocityTracker(){
	 // Obtained lazily on the first touch event and recycled on ACTION_UP, so each gesture starts
	 // with an empty history.
	 if (velocityTracker == null){
		  velocityTracker = VelocityTracker.obtain();
      }
	}


    /**
     * Fling：在增量移动dragBy之上，手势释放时模拟惯性滚动。
     */
    public boolean fling(int x,int y){
        // The bounds span the whole int range, so the scroller never clamps; limits come only from
        // consumeScroll and the child. Always returns false.
        flingY = getChildOffset()+getScrollY();
        flingX = getScrollX();
        scroller.fling((int)flingX,(int)flingY, x,y,
                Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        flingActive = true;
        invalidate();
        return false;
    }

    //首次调用只清除标记并返回0，之后返回 -offset
    int getOffsetDelta(){
        // The flag flips on the first call, so whichever of computeScroll, consumeScroll or
        // canScroll runs first receives 0.
        int rs = 0;
        if(skipFirstScroll) {
            skipFirstScroll = false;
        }else
           rs = (int)-offset;
        return rs;
    }

    @Override
    public void computeScroll(){
        // Advances the scroller to the current frame time; false once the fling has finished or
        // been aborted.
        boolean  computeOffset = scroller.computeScrollOffset();

        int childMax = getOffsetDelta() + (int)getChildMaxOffset();
        if(computeOffset) {
            int y = scroller.getCurrY();
            int x = scroller.getCurrX();


            float childOffset = getChildOffset() + getScrollY();
            int minOffsetHeader = -headerHeight;



            // Example: flingY 300 and currY 340 pass a delta of 40 to dragBy, then flingY becomes
            // 340.
            float moveOffset = y - flingY;
            float moveX = x - flingX;

            //scroller给出的是绝对位置，dragBy只接收相对距离
            dragBy(moveX, moveOffset);
            flingY = y;
            flingX = x;

            // Mode 0 is sent while the scroller runs and mode 1 once it has stopped.
            notifyChildState(0);
            postInvalidate();
        }else{
            if(flingActive){
                flingActive = false;
                notifyDragRelease(lastX, lastY);
            }
            notifyChildState(1);
        }
        // Called every frame, but it acts only after tracking ends with the finger up and the
        // scroller finished.
        settleOffset();
    }


    float getChildMinOffset(){
        return scrollChild!=null?scrollChild.getMinOffset():0;
    }

    float getChildMaxOffset(){
        return scrollChild!=null? scrollChild.getMaxOffset():0;
    }

    public float getChildOffset(){
        return scrollChild!=null?scrollChild.getOffset():0;
    }

    /**
     * firstChildIsScrollChild is true only when child 0 is a ScrollChild; otherwise the height of
     * child 0 is recorded.
     */
    void updateChildState(){
        boolean rs = false;
        View firstView = null;
        if(getChildCount() > 0 && (firstView = getChildAt(0)) instanceof ScrollChild){
            rs = true;
        } else {
            if(firstView!=null){
                scrollChildHeight = firstView.getHeight();
            }
        }
        firstChildIsScrollChild = rs;
    }


    /**
     * Scrolls the container by the part of y that keeps scrollY within [minOffsetHeader,
     * minOffset] and returns the rest. Example: headerHeight 100, curtY -30, y -100 gives -130,
     * below -100, so it scrolls by -70 and returns -30.
     */
    float consumeScroll(float x,float y){
        float yLeft = 0;
        int curtY = getScrollY();

        int minOffset = getOffsetDelta();
        int minOffsetHeader = -headerHeight;

        // The upper bound is never below 0.
        minOffset = Math.max(minOffset,0);

        // With a ScrollChild first, a container above 0 gets upper bound 0 and one below 0 gets
        // lower bound 0, so one call stops at 0 instead of crossing it.
        if(firstChildIsScrollChild){
           if(curtY < 0){
               minOffset = 0;
           }else if(curtY > 0){
               minOffsetHeader = 0;
           }
        }


        if(curtY + y > minOffset){
            yLeft = curtY + y - minOffset;
            y = minOffset - curtY;
        }

        if(curtY + y < minOffsetHeader){
            yLeft = curtY + y - minOffsetHeader;
            y = minOffsetHeader - curtY;
        }
        // The int cast drops any fraction, and that fraction is not added to the returned
        // remainder.
        scrollBy(0,(int)y);

        return yLeft;
    }

    /**
     * 拖动偏移：按canScroll决定容器与子view消耗滚动的先后顺序，
     * 剩余部分作为越界偏移发送给子view。
     */
	public  boolean dragBy(float x , float y){
        int curtX = getScrollX();
        int curtY = getScrollY();

        // A larger y drops x unless y equals -headerHeight; a larger x drops y; equal magnitudes
        // keep both. Example: x 3, y 8 gives x 0.
        if(Math.abs(y) > Math.abs(x) && y != -headerHeight)
            x = 0;
        else if(Math.abs(x) > Math.abs(y)){
            y =0;
        }

        // When canScroll holds, the container takes the delta first and the child gets its
        // leftover; otherwise the child goes first. y minus the second consumer's return value
        // goes on as over-scroll.
        if(canScroll(x,y))
            y = y - this.childConsume(1,x, consumeScroll(x, y));
        else
            y = y - consumeScroll(x, childConsume(1, x, y));
        // Has an effect only while tracking and with a non-zero y.
        sendOverScroll(0,y);
		return false;
	}
	
	private int downX;
	private int downY;
	/**
	 * lastX and lastY hold the latest finger position and are also reported when a fling ends.
	 */
	private int lastX;
	private int lastY;

    boolean tracking = false;

    /**
     * 处理按下、拖动、fling和点击
     */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the ScrollChild before this container handles it; the method always
        // returns true so the container keeps the gesture.
        dispatchTouchToChild(event);
		super.onTouchEvent(event);
		int action = event.getAction();

        int x=0;
        int y=0;
		
		//计算触摸速度
		ensureVelocityTracker();
		velocityTracker.addMovement(event);

        int pointIndex =0;
		switch (action & MotionEvent.ACTION_MASK ){
			case MotionEvent.ACTION_DOWN :
                // A touch that lands while a fling runs cannot become a tap.
                wasIdle = scroller.isFinished();
                downX = (int) event.getX();
                downY = (int) event.getY();

				activePointerId = event.getPointerId(pointIndex);
                pointerDown = false;
				
				//如果手按下之前正在滑动，可以停止滑动
				if(!scroller.isFinished()){
					//Stop fling
					flingActive = false;
					// Stops the scroller at its current position, so computeScroll's next frame
					// sees it finished.
					scroller.abortAnimation();
					scroller.forceFinished(true);
				}
				break;
			case MotionEvent.ACTION_OUTSIDE:
				break;
			case MotionEvent.ACTION_MOVE:
                pointIndex =  event.findPointerIndex(activePointerId);
				if (pointIndex != -1 && !pointerDown) {
                    // Movement of 10 px or more from the down point on either axis cancels the
                    // tap.
                    float dPointX = event.getX() -  downX;
                    float dPointY = event.getY() - downY;
                    if(Math.abs(dPointX) >= 10 || Math.abs(dPointY) >= 10){
                        wasIdle = false;
                    }

					y = (int) event.getY(pointIndex);
					x = (int) event.getX(pointIndex);
					
					int dy = downY - y;
					int dx = downX - x;
					
					if(!isDragging ){
						// Crossing the slop stops the parent intercepting and resets lastX and
						// lastY, so the first drag delta counts from this point, not from the down
						// point.
						if(Math.abs(dy) > touchSlop || Math.abs(dx) > touchSlop){
                            final ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                            isDragging = true;
							lastY = y;
							lastX = x;
                            beginTracking();
						}						
					}
					
					// Delta since the previous event; it is positive when the finger moves up or
					// left, which raises scrollY.
					x = lastX -x;
                    y = lastY -y;

					lastY = (int) event.getY(pointIndex);
					lastX = (int) event.getX(pointIndex);

					if(isDragging){
                        //Offset dragging，记录触摸位置
                        notifyDragMove(lastX,lastY);
                        dragBy(x, y);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
                if(isDragging ) {
                    final VelocityTracker vt = velocityTracker;
                    // Units of 800 ms, so velocities are pixels per 800 ms, capped at
                    // maxFlingVelocity.
                    vt.computeCurrentVelocity(800, maxFlingVelocity);
                    int velocityY = 0;
                    int velocityX = 0;
                    if (Build.VERSION.SDK_INT > 7) {
                        velocityY = (int) vt.getYVelocity(activePointerId);
                        velocityX = (int) vt.getXVelocity(activePointerId);
                    } else {
                        velocityY = (int) vt.getYVelocity();
                        velocityX = (int) vt.getXVelocity();
                    }

                    // Only the dominant axis flings, with the sign flipped to match the drag
                    // deltas. Example: velocityY 2000, velocityX 300, above minimum, calls
                    // fling(0, -2000).
                    if (Math.abs(velocityY) >= Math.abs(velocityX) && Math.abs(velocityY) > minFlingVelocity) {
                        fling(0, -velocityY);
                    } else if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > minFlingVelocity) {
                        fling(-velocityX, 0);
                    } else {
                        notifyDragRelease(lastX, lastY);
                    }
                    activePointerId = -1;
                    isDragging = false;
                }else if(!pointerDown && wasIdle)
                    notifyTap(downX,downY);

				if(velocityTracker!=null){
					velocityTracker.clear();
					velocityTracker.recycle();
					velocityTracker = null;
				}
                // With no fling started, the over-scroll can snap right here.
                settleOffset();
				break;
			case MotionEvent.ACTION_CANCEL:
				// Only dragging stops here; the tracker and the tracking state stay.
				isDragging = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger blocks further MOVE handling until the next ACTION_DOWN.
                pointerDown= true;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
		}
		return true;
	}

    /**
     * Dispatch touch events to child view. So them can handle touch event seperately.
     */
    void dispatchTouchToChild(MotionEvent event){
        int scrollY = getScrollY();
        float height = getHeight();
        float width = getWidth();
        float childHeight =scrollChildHeight;
        // Example: scrollChildHeight 200 and scrollY -50 pass y 250 to the child.
        float y = childHeight - scrollY;
        if(scrollChild!=null)scrollChild.onTouch(event,y,width);
    }

    void notifyTap(float x,float y){
        if(scrollChild!=null)scrollChild.onTap(x,y);
    }

    public void notifyDragMove(float x,float y){
        if(scrollChild!=null)scrollChild.onDragMove(x, y);
    }

    public void notifyDragRelease(float x,float y){
        if(scrollChild!=null)scrollChild.onDragRelease(x,y);
    }

    public boolean canScroll(float x,float y){
        int scrollY = getScrollY();
        int childY = (int)(scrollY + getChildOffset());
        int offset = getOffsetDelta();
        int min = (int)getChildMinOffset();
        int max = (int)getChildMaxOffset();
        int minOffset = -headerHeight;
        minOffset = Math.max(offset,0);
        // True when scrollY is below the child's minimum offset, the offset delta is non-zero, or
        // the container is scrolled above 0.
        return scrollY < min || offset !=0 || scrollY > 0;
    }

    void notifyChildState(int state){
        if(scrollChild!=null)scrollChild.setMode(state);
    }

    float childConsume(int target,float x,float y){
        float rs = 0;
        // dragBy always passes target 1; without a child nothing is consumed and 0 is returned.
        if(scrollChild!=null)rs=scrollChild.consumeScroll(target,x,y);
        return rs;
    }

	/**
	 * Bottom edge, including bottom margin, of the last ScrollChild placed.
	 */
	int childBottom = 0;
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		if(childCount == 0){
			contentHeight= 0;
		}else{
			if(orientation == 1){
				int paddingTop = getPaddingTop();
				int paddingLeft = getPaddingLeft();
				int childTop = paddingTop;
				if(centerContent){
					// Sums the measured heights and vertical margins of visible children. Example:
					// inner height 1000 and content 600 start childTop at 200.
					int viewHeight = 0;
					for(int i=0; i<childCount; ++i){
						View view = getChildAt(i);
						if(view==null||view.getVisibility()==View.GONE)continue;
						LayoutParams lp = view.getLayoutParams();
						int heightMargin =0;
						int height=0;
						height = view.getMeasuredHeight();
						if(lp instanceof MarginLayoutParams){
							MarginLayoutParams mlp = (MarginLayoutParams) lp;
							heightMargin = mlp.topMargin + mlp.bottomMargin;
						}
						
						viewHeight += heightMargin + height;
					}
					
					//内容整体居中
					if(getHeight() - getPaddingTop() - getPaddingBottom() > viewHeight){
						childTop = (getHeight() - getPaddingTop() - getPaddingBottom()- viewHeight)/2;
					}
				}
				
				
				for(int i=0; i<childCount; ++i){
					View view = getChildAt(i);
					if(view==null||view.getVisibility()==View.GONE)continue;
					LayoutParams lp = view.getLayoutParams();
					int widthMargin =0;
					int bottomMargin =0;
					int height=0;
					int topMargin=0;
					int leftMargin =0;
					height = view.getMeasuredHeight();
					if(lp instanceof MarginLayoutParams){
						MarginLayoutParams mlp = (MarginLayoutParams) lp;
						bottomMargin = mlp.bottomMargin;
						leftMargin = mlp.leftMargin;
						widthMargin = mlp.rightMargin +leftMargin;
						topMargin = mlp.topMargin;
					}
					
					childTop += topMargin;
					//水平居中
					leftMargin = (getWidth() - widthMargin-view.getMeasuredWidth())/2+leftMargin;
					
					// Example: width 400, no margins and a child 300 wide give left 50; padding
					// does not enter this.
					view.layout(leftMargin, childTop,leftMargin+view.getMeasuredWidth(), childTop+height);
					childTop += bottomMargin + height;


                    // When several children implement ScrollChild, the last visible one wins.
                    if(view instanceof ScrollChild){
                        scrollChild = (ScrollChild) view;
                        childBottom = childTop;
                    }
				}
				
				childTop += getPaddingBottom();
				
				contentHeight = childTop;
			}else{
				contentHeight = 0;
			}

            // Runs after placement so the first-child check and its height reflect the current
            // children.
            updateChildState();

            lastHeight = getHeight();
            lastWidth = getWidth();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Vertical orientation sums child heights with margins and takes the widest child;
		// horizontal does the reverse.
		int childCount = getChildCount();
		int width=0,height=0;

        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        int heightsize  = MeasureSpec.getSize(heightMeasureSpec);

        /**
         * 测量子view
         */
		for(int i=0; i<childCount; ++i){
			View view = getChildAt(i);
			if(view.getVisibility() == View.GONE) continue;

            LayoutParams lp = view.getLayoutParams();

            boolean widthWrap = false;
            boolean heightWrap = false;
            // WRAP_CONTENT children get an UNSPECIFIED spec at the parent size; others get
            // getChildMeasureSpec minus padding and margins.
            if(lp.width == lp.WRAP_CONTENT)
                widthWrap = true;

            if(lp.height == lp.WRAP_CONTENT)
                heightWrap = true;
			
			if(view.getLayoutParams() instanceof MarginLayoutParams){
				int bottomMargin,leftMargin,topMargin,rightMargin;
				MarginLayoutParams mlp = (MarginLayoutParams) lp;
				bottomMargin = mlp.bottomMargin;
				leftMargin = mlp.leftMargin;
				topMargin = mlp.topMargin;
				rightMargin = mlp.rightMargin;

                int widthChild = widthWrap?MeasureSpec.makeMeasureSpec(widthsize,MeasureSpec.UNSPECIFIED)
                        :getChildMeasureSpec(widthMeasureSpec
                        , getPaddingLeft()+getPaddingRight()+mlp.leftMargin+mlp.rightMargin, lp.width);
                int heightChild = heightWrap? MeasureSpec.makeMeasureSpec(heightsize,MeasureSpec.UNSPECIFIED)
                        :getChildMeasureSpec(heightMeasureSpec
                        , getPaddingTop()+getPaddingBottom()+mlp.topMargin+mlp.bottomMargin, mlp.height);
				view.measure(widthChild, heightChild);


				if(orientation == 1){
					height = height + topMargin + bottomMargin + view.getMeasuredHeight();
					width = Math.max(width,view.getMeasuredWidth() + leftMargin + rightMargin);
				}else{
					width += view.getMeasuredWidth() + leftMargin + rightMargin;
					height = Math.max(height, view.getMeasuredHeight() + topMargin + bottomMargin);
				}
			}else{
                int widthChild = widthWrap?MeasureSpec.makeMeasureSpec(widthsize,MeasureSpec.UNSPECIFIED)
                        :getChildMeasureSpec(widthMeasureSpec
                        , getPaddingLeft()+getPaddingRight(), lp.width);
                int heightChild = heightWrap? MeasureSpec.makeMeasureSpec(heightsize,MeasureSpec.UNSPECIFIED)
                        :getChildMeasureSpec(heightMeasureSpec
                        , getPaddingTop()+getPaddingBottom(), lp.height);
                view.measure(widthChild, heightChild);

				if(orientation == 1){
					height = height  + view.getMeasuredHeight();
					width = Math.max(width,view.getMeasuredWidth());
				}else{
					width += view.getMeasuredWidth();
					height = Math.max(height, view.getMeasuredHeight());
				}
			}
		}

        /**
         * 获取当前容器的layoutparams
         */
        LayoutParams lparam = getLayoutParams();
        if(wrapContentLimit!=-1 && ( lparam.width == lparam.WRAP_CONTENT || lparam.height == lparam.WRAP_CONTENT )){
           if( orientation == 1 && lparam.height == lparam.WRAP_CONTENT) //wrap content effect
               height = Math.min(height,wrapContentLimit);
           else if(orientation == 0 && lparam.width == lparam.WRAP_CONTENT)
               width = Math.min(width,wrapContentLimit);
        }


		// resolveSize reconciles the content size with the parent's constraint.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height,heightMeasureSpec));
	}


    /**
     * Starts an over-scroll session from the current offset.
     */
    void beginTracking(){
        accumulatedDelta = 0;
        startOffset =  offset;
        tracking = true;
    }

    void sendOverScroll(float x,float y){
        if(tracking && y != 0){
            accumulatedDelta += y;
            // Example: headerHeight 100, startOffset -100 and accumulated +30 give -70. touch_y
            // carries this clamped offset, not the delta.
            float val = Math.min(Math.max(startOffset + accumulatedDelta,-headerHeight),0);
            Bundle bundle = new Bundle();
            bundle.putFloat("touch_x",x);
            bundle.putFloat("touch_y",val);
            if(scrollChild!=null)scrollChild.onOverScroll(bundle);
            offset = val;
        }
    }

    void clampOffset(){
        // Forces offset back into [-headerHeight, 0].
        if(offset >= 0 )
            offset = 0;
        if( offset <= - headerHeight)
            offset = -headerHeight;
    }

    void settleOffset(){
        if(tracking){
            // Despite its name this is true when the scroller has finished.
            boolean flinging = scroller.isFinished();
            float rs = 0 ;
            float pivot = headerHeight / 2;
            if(!isDragging && flinging){
                int scrollY = getScrollY();
                // Pivot is half the header height. Example with 100: accumulated -70 and
                // startOffset 0 give -70; accumulated +80 and startOffset -100 give 20 after abs;
                // accumulated +30 gives startOffset - 30.
                if(Math.abs(accumulatedDelta) >  pivot){
                    if(accumulatedDelta > 0 ){
                        rs = startOffset + Math.min(accumulatedDelta,headerHeight);
                        rs = Math.abs(rs);
                    }else if(accumulatedDelta < 0){
                        rs = startOffset + Math.max(accumulatedDelta,-headerHeight);
                    }
                }else
                    rs = startOffset - Math.max(Math.min(accumulatedDelta,headerHeight),-headerHeight);
                // Inside the header range strictly, the result goes through dragBy; otherwise
                // straight to sendOverScroll, which still adds it to accumulatedDelta because
                // tracking is on.
                if(scrollY < 0 && scrollY > -headerHeight)
                    dragBy(0,rs);
                else
                sendOverScroll(0, rs);
                tracking = false;
                clampOffset();
            }
        }
    }

	
	/****
	 * 清空列表
	 * 作用：释放资源、清除引用
	 */
	public void reset(){
		// Drops all children, stops any fling, releases the velocity tracker and clears
		// scrollChild; offset and tracking state are left as they are.
		removeAllViews();
		if(scroller!=null){
			scroller.abortAnimation();
			scroller.forceFinished(true);
		}
		if(velocityTracker!=null){
			velocityTracker.recycle();
			velocityTracker = null;
		}
        scrollChild = null;
	}



}
