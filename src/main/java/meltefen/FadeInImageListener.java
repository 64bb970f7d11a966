/*
 * Fades an image view in over 200 ms the first time a given URI finishes loading. Later loads of
 * the same URI, even into other views, show without animation.
 */
package meltefen;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends SimpleImageLoadingListener {
	
	 /**
	  * The list is static and synchronized, so every listener instance and loader thread shares
	  * one record of the URIs already animated.
	  */
	 static final List animatedUrls = Collections.synchronizedList(new LinkedList());
	 
     @Override
     public void onLoadingComplete(String uri, View view, Bitmap loadedBitmap) 
     {
          // A failed or empty load gives no bitmap, and neither animates nor marks the URI.
          if (loadedBitmap != null) {
              ImageView imageView = (ImageView) view;
              boolean firstDisplay = !animatedUrls.contains(uri);
              if (firstDisplay) {
                   FadeInBitmapDisplayer.animate(imageView, 200);
                   animatedUrls.add(uri);
              }
          }
     }
	
}
