package com.brivovia.wallpapercreator.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Square grid cell whose height always equals the width the parent offers; a 120px column gives a
 * 120x120 item.
 */
public class GridViewItem2 extends AppCompatImageView{
	
	public GridViewItem2(Context context)
	{
		super( context );
	}
	
	public GridViewItem2(Context context, AttributeSet attributeSet ) {
		super( context, attributeSet );
	}
	
	public GridViewItem2(Context context, AttributeSet attributeSet, int defStyle ) {
		super( context, attributeSet, defStyle );
	}

    // Measures the item as a square: the width spec is used for the height too.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed twice so the height takes both its size and its mode.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
