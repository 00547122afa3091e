/*
 * Draws a white fade over the top and bottom edges of a list, drawn after the children so it sits
 * above them. Each edge's fade appears only while more items are hidden beyond that edge. The fade
 * never appears when the list has MAX_ITEM_DISPLAY items or fewer.
 */
package com.solsatra.android2d.igp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class IGPListView extends ListView {

	Paint paint = null;
	
	/**
	 * Lists with this many items or fewer never show either fade.
	 */
	public static final int MAX_ITEM_DISPLAY = 3;
	private static final int GRADIENT_LAYER1 = 0xFFFFFFFF;	
	private static final int GRADIENT_LAYER2 = 0xAAFFFFFF;	
	private static final int GRADIENT_LAYER3 = 0x66FFFFFF;	
	private static final int GRADIENT_LAYER4 = 0x00FFFFFF;
	
	private int m_scrollY = -1;
	private int m_listH = 0;
	private int m_listW = 0;
	
	private View m_item = null;
	
	public IGPListView(Context context) {
		super(context);
		paint = new Paint();
	}
	public IGPListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}
	public IGPListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
	}
	
	private void drawEffect(Canvas canvas)
	{
		if(paint != null && canvas != null)
		{
			paint.setColor(0xFFFFFFFF);
			
			int gradientH = 0;
			
			boolean showTopGradient = true;
			boolean showBottomGradient = true;
					
			m_listH = getHeight();
			m_listW = getWidth();
			
			int count = getCount();			
			if(count > MAX_ITEM_DISPLAY)
			{								
				m_item = getChildAt(0);
				// The top fade hides only when item 0 is the first child and its top is not above
				// the list, meaning the list is scrolled fully to the top.
				if ((m_item != null) && (getFirstVisiblePosition() == 0) && (m_item.getTop() >= 0)) 
				{
					showTopGradient = false;
				}
				
				m_item = getChildAt(getChildCount() - 1);
				// The bottom fade hides when the last item is visible and its bottom fits within
				// the list height.
				if ((m_item != null) && (getLastVisiblePosition() == count - 1) && (m_item.getBottom() <= m_listH)) 
				{	
					showBottomGradient = false;
				} 				
			}
			else
			{
				showTopGradient = false;
				showBottomGradient = false;
			}
			
			// Each fade covers a quarter of the list height in three bands, e.g. a 400 px list
			// gives gradientH 100 and top bands 0–33, 33–50 and 50–100, going from opaque white to
			// transparent.
			gradientH = m_listH / 4;
			
			int coordX = 0;
			coordX = m_listW /2;
			
			if(showTopGradient)
			{		
				LinearGradient backgroundGradient;			
			    backgroundGradient= new LinearGradient(coordX, 0, coordX, 0 + gradientH/3, GRADIENT_LAYER1, GRADIENT_LAYER2, android.graphics.Shader.TileMode.CLAMP);
			    // The shader is replaced before every band, so each rectangle uses only its own
			    // gradient.
			    paint.setShader(backgroundGradient);
			    canvas.drawRect(0,0 ,m_listW,0 + gradientH/3,paint);
			    backgroundGradient= new LinearGradient(coordX, 0 + gradientH/3, coordX, 0 + gradientH/2, GRADIENT_LAYER2, GRADIENT_LAYER3, android.graphics.Shader.TileMode.CLAMP);
			    paint.setShader(backgroundGradient);	
			    canvas.drawRect(0,0 + gradientH/3,m_listW,0 + gradientH/2,paint);
			    backgroundGradient= new LinearGradient(coordX, 0 + gradientH/2, coordX, gradientH, GRADIENT_LAYER3, GRADIENT_LAYER4, android.graphics.Shader.TileMode.CLAMP);
			    paint.setShader(backgroundGradient);
			    canvas.drawRect(0,0 + gradientH/2, m_listW, gradientH, paint);
			}
			
			if(showBottomGradient)
			{
				LinearGradient backgroundGradient;
				// The bottom bands mirror the top ones, so the fade is opaque at the bottom edge
				// and transparent a quarter of the way up.
				backgroundGradient= new LinearGradient(coordX, m_listH - gradientH/3, coordX, m_listH, GRADIENT_LAYER2,GRADIENT_LAYER1, android.graphics.Shader.TileMode.CLAMP);
				paint.setShader(backgroundGradient);			
			    canvas.drawRect(0,m_listH - gradientH/3, m_listW, m_listH, paint);
			    backgroundGradient= new LinearGradient(coordX, m_listH - gradientH/2, coordX, m_listH - gradientH/3, GRADIENT_LAYER3,GRADIENT_LAYER2, android.graphics.Shader.TileMode.CLAMP);
			    paint.setShader(backgroundGradient); 				   
			    canvas.drawRect(0,m_listH - gradientH/2, m_listW, m_listH - gradientH/3, paint);			   
			    backgroundGradient= new LinearGradient(coordX, m_listH - gradientH, coordX, m_listH - gradientH/2, GRADIENT_LAYER4,GRADIENT_LAYER3, android.graphics.Shader.TileMode.CLAMP);
			    paint.setShader(backgroundGradient);				   
				canvas.drawRect(0,m_listH - gradientH, m_listW, m_listH - gradientH/2, paint);
			}
			
			// Cleared after each draw so the field holds no child view between frames.
			m_item = null;			
		}
	}
		
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		drawEffect(canvas);		
	}

}
