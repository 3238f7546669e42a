/*
 * Converts between dp, sp and pixels using the context's display density, and reports screen sizes
 * from metrics captured in the constructor. The size getters fall back to dp-based defaults of 480
 * by 800, with a half and a quarter of the width, when the metrics report zero. The static
 * fixListViewHeight sets a ListView's height so that every row shows.
 */
package com.galvono.plug_in.displayers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DisplayUtil {
	
	private DisplayMetrics display;
	private Context context;
	
	public DisplayUtil(Context ctx) {
		context = ctx;
		// The metrics are read once here, so the width and height getters keep the values from
		// construction time.
		if (display==null) {
			display = new DisplayMetrics();
			WindowManager windowMgr = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			windowMgr.getDefaultDisplay().getMetrics(display);
		}
	}
	
	public int dip2px(int dipValue) {
		float reSize = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) ((dipValue * reSize) + 0.5);
	}
	public int px2dip(int pxValue) {
		float reSize =context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 301 px at density 2 gives 150.5 + 0.5, truncated to 151.
		return (int) ((pxValue / reSize) + 0.5);
	}
	
	public float sp2px(int spValue){
		// Unlike dip2px, this returns an unrounded float.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
	}
	
	public int displayWidth(){
		 int x = getWindowWidth();
         if (x==0) {
                 x=dip2px(480);
         }
         return x;
        }

   public int displayHeight(){
        int y = getWindowHeight();
        if (y==0) {
                y=dip2px(800);
        }
        return y;
       }

   /**
    * 获取当前屏幕的宽度（横向分辨率）
    * @return
    */
   public int getWindowWidth() {
           return display!=null && display.widthPixels!=0 ? display.widthPixels : dip2px(480);
   }
   /**
    * 获取当前屏幕的高度（1屏分辨率）
    * @return
    */
   public int getWindowHeight() {
           return display!=null && display.heightPixels!=0 ? display.heightPixels : dip2px(800);
   }
   
   /**
    * 获取当前屏幕的半宽度
    * @return
    */
   public int getHalfWidth() {
           // The 240 dp fallback is half of the 480 dp default width.
           return display!=null && display.widthPixels!=0 ? display.widthPixels/2 : dip2px(240);
   }
   /**
    * 获取当前屏幕的 1/4 宽度
    * @return
    */
   public int getQuarterWidth() {
           return display!=null && display.widthPixels!=0 ? display.widthPixels/4 : dip2px(120);
   }
   
   
   /**
    * The adapter must be set first, and getView inflates each row with no recycled view.
    */
   public static void fixListViewHeight(ListView listView) {  
       // 如果没有设置数据适配器，则ListView没有子项，返回。  
       ListAdapter listAdapter = listView.getAdapter();
       if (listAdapter == null) {
               return;
       }
       int totalHeight = 0;
       int len = listAdapter.getCount();
       for (int i = 0; i < len; i++) {
               // listAdapter.getCount()返回数据项的数目  
               View listViewItem = listAdapter.getView(i, null, listView);
               // 计算子项View 的宽高  
               listViewItem.measure(0, 0); 
               // 统计所有子项的总高度  
               totalHeight += listViewItem.getMeasuredHeight(); 
       }

       ViewGroup.LayoutParams params = listView.getLayoutParams();  
       // Dividers sit only between rows, hence count minus one: three 50 px rows with a 2 px
       // divider give 154 px, and no rows give 0.
       params.height = totalHeight  
                       + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));  
       // listView.getDividerHeight()获取子项间分隔符占用的高度  
       // params.height最后得到整个ListView完整显示需要的高度  
       listView.setLayoutParams(params);  
}  
   
}
