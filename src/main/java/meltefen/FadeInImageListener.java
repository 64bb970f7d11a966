package meltefen;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends com.a.a.b.f.c {
	
	 static final List animatedUrls = Collections.synchronizedList(new LinkedList());
	 
     @Override
     public void a(String uri, View view, Bitmap loadedBitmap) 
     {
          if (loadedBitmap != null) {
              ImageView imageView = (ImageView) view;
              boolean firstDisplay = !animatedUrls.contains(uri);
              if (firstDisplay) {
                   com.a.a.b.c.b.a(imageView, 200);
                   animatedUrls.add(uri);
              }
          }
     }
	
}
