/*
 * Wraps Universal Image Loader behind one shared instance. The constructor configures and
 * initializes the global ImageLoader, and each display method passes a URL and ImageView to it
 * with options from getOptions built around a different BitmapDisplayer. Images show a placeholder
 * while loading or on failure and are cached in memory and on disk, with disk files under external
 * storage when it is mounted. loadImageUrl rewrites a URL to request a sized image before
 * displaying it.
 */
package com.galvono.plug_in.displayers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.galvono.plug_in.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

public class ImageLoadUtil {
	
	private DisplayUtil displayUtil;
	/* 磁盘缓存大小50M */
    private static final int CACHE_SIZE = 52428800;
    /**
     * Created on the first getInstance call with that caller's context, and later contexts are
     * ignored.
     */
    private static ImageLoadUtil mUtil;

    
    public static ImageLoadUtil  getInstance(Context ctx){
    	// Because ImageLoader is initialized inside the constructor, this guard keeps init to a
    	// single call.
    	if(mUtil == null){
    		mUtil = new ImageLoadUtil(ctx);
    	}
    	return mUtil;
    }
    
	protected ImageLoadUtil(Context ctx) {
		File cacheDir = getSavedPath();
		// ImageLoader的配置
		ImageLoaderConfiguration.Builder config =new ImageLoaderConfiguration.Builder(ctx);        
		// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3.
		config.threadPriority(Thread.NORM_PRIORITY - 2);  
		// Keeps only one decoded size of each image in memory when the same URL is shown at
		// different sizes.
		config.denyCacheImageMultipleSizesInMemory();
		/*图片缓存*/
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(CACHE_SIZE);
	    // LIFO loads the most recently requested images first, so rows just scrolled into view
	    // appear before older requests.
	    config.tasksProcessingOrder(QueueProcessingType.LIFO);  
	    // Without mounted storage, getSavedPath returns null and this diskCache call is skipped.
	    if(cacheDir !=null){
	    	config.diskCache(new UnlimitedDiskCache(cacheDir));
	    }
        // 根据上面的配置进行初始化
        ImageLoader.getInstance().init(config.build());
        displayUtil = new DisplayUtil(ctx);
	}
	
    public void cleanCache() {
        // Both caches belong to the global loader, so clearing them affects every view that uses
        // it.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
	
    /**
     * 监测到sd卡，将文件存放到sd卡的redpacket/cache文件夹，反之返回null
     */
    private File getSavedPath() {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        File saveFile = null;
        if (sdCardExist) {
        	File path = Environment.getExternalStorageDirectory();
			saveFile = new File(path.getPath() + "/redpacket/cache");
        }
        return saveFile;
    }
	
	/*
	 * 加载网络图片，直接调用，自动判断
	 */
	public void loadImageUrl(String url, ImageView img,int width,int height) {
		//通过修改url，来得到希望返回的图片
		// The URL asks the server for a size in pixels: a width of 100 dp at density 2 becomes
		// _200w.
		displayImage(String.format("%s@0o_0l_%dw_%dh.src",url,displayUtil.dip2px(width),displayUtil.dip2px(height)), img);
	}
	
	public void displayImage(String url, ImageView img) {
		ImageLoader.getInstance().displayImage(url, img,getOptions(new FadeInBitmapDisplayer(300)));
	}
	public void displayCircleImage(String url,ImageView img){
		ImageLoader.getInstance().displayImage(url, img,getOptions(new CircleBitmapDisplayer(12)));
	}
	
	public void displayImageRadius(String url,ImageView img,int radius){
		ImageLoader.getInstance().displayImage(url, img,getOptions(new ScaleRoundedBitmapDisplayer(radius)));
	}
	
	public void displayImageRadiusBorder(String url,ImageView img,int radius,int border){
		ImageLoader.getInstance().displayImage(url, img,getOptions(new RoundedBorderBitmapDisplayer(radius,border)));
	}
	
	
	public DisplayImageOptions getOptions(BitmapDisplayer displayer){
		DisplayImageOptions.Builder builder =new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.default_img);
		builder.showImageForEmptyUri(R.drawable.default_img);
		builder.showImageOnFail(R.drawable.default_img);
		// Resets the view before loading so a recycled row does not show an earlier image while
		// the new one loads.
		builder.resetViewBeforeLoading(true);
		// EXACTLY decodes the bitmap scaled to the target view size.
		builder.imageScaleType(ImageScaleType.EXACTLY);
		/*使用RGB_565比使用ARGB_8888少消耗一半的内存*/
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		/*考虑图片的EXIF旋转信息*/
		builder.considerExifParams(true);
		/*显示方式*/
		builder.displayer(displayer);
		/* 设置图片缓存在SD卡中 */
		builder.cacheOnDisk(true);
		/* 设置图片缓存在内存中 */
		builder.cacheInMemory(true);
		
		return builder.build();
	}
	
}
