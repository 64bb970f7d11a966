/*
 * Decodes drawable resources at a reduced sample size and rescales bitmaps by one uniform factor
 * derived from a target width. decodeResourceSampled first reads only the image bounds, picks a
 * power-of-two sample size from calculateInSampleSize, then decodes for real. decodeScaledResource
 * and scaleBitmap turn the bitmap's size into a single factor through getScaleFactor and apply it
 * with a Matrix. scaleBitmap recycles the bitmap it is given, so callers must switch to the
 * returned one.
 */
package meltefen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

public class BitmapUtils {
	
	/**
	 * Only width is compared, and height is not read. Codes 3 and 5 keep factor 1. Code 2 fits the
	 * bitmap width to width, e.g. 720 / 1000 = 0.72. Codes 1 and 4 fit the bitmap height to width.
	 */
	private static float getScaleFactor(int code, Bitmap bitmapToScale, int width, int height) {
		float scaleFactor = 1;
		switch(code) {
		case 1:
			scaleFactor = ((float)width / (float)bitmapToScale.getHeight());
			break;
		case 2:
			scaleFactor = ((float)width / (float)bitmapToScale.getWidth());
			break;
		case 3:
			break;
		case 4:
			scaleFactor = ((float)width / (float)bitmapToScale.getHeight());
			break;
		case 5:
			break;
		// Case 0 as used by scaleBitmap. With width 720, a 1000x600 bitmap gets 0.72, a 500x900
		// one gets 720/900 = 0.8, and a 400x300 one gets min(1.8, 2.4) = 1.8, so small bitmaps are
		// enlarged.
		default:
			Log.v("Visina ekrana je", String.valueOf(width));
			if(bitmapToScale.getWidth() > width) {
				Log.v("GetScaleFactor","sirina veca od visine bmp i sirine ekrana");
				scaleFactor = ((float)width / (float)bitmapToScale.getWidth());
			}
			else if(bitmapToScale.getHeight() > width) {
				Log.v("GetScaleFac drugi uslov", "visina" + String.valueOf(bitmapToScale.getHeight()) + "veca od sirine bmp i visine ekrana");
				Log.v("GetScaleFactor",String.valueOf(width / bitmapToScale.getHeight()));
				scaleFactor = ((float)width / (float)bitmapToScale.getHeight());
			}
			else
			{
				Log.v("GetScaleFactor","ostalo");
				scaleFactor = Math.min(((float)width / (float)bitmapToScale.getWidth()), ((float)width / (float)bitmapToScale.getHeight()));
			}
				
			break;
		}
		return scaleFactor;
	}
	
	/**
	 * Each branch takes the larger of the two rounded-up ratios, so the decoded image fits in both
	 * directions. For example, 1000 wide and 2000 high with a 500x500 request gives max(4, 2) = 4.
	 * The result is 1 when the image already fits.
	 */
	public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight, float deg) { 
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    
	    if (height > reqHeight || width > reqWidth) {
	    	// A landscape image turned by 90 or 270 degrees is measured against the swapped
	    	// request. For 3000x1000 with a request of 480 wide and 800 high this gives ceil(3.75)
	    	// = 4 and ceil(2.08) = 3, so the result is 4.
	    	if(height < width && (deg == 90 || deg == 270))
	    	{
	    		int phI = (int)Math.ceil(width/(float)(reqHeight));
	    		int phJ = (int)Math.ceil(height/(float)(reqWidth));
	    		if(phI <= phJ)
	    			inSampleSize = phJ;
	    		else 
	    			inSampleSize = phI;
	    	}
	    	else if(height > width) {
	    		int phI = (int)Math.ceil(height/(float)(reqHeight));
	    		int phJ = (int)Math.ceil(width/(float)(reqWidth));
	    		if(phI <= phJ)
	    			inSampleSize = phJ;
	    		else 
	    			inSampleSize = phI;
	    	}
	    	else
	    	{
	    		int phI = (int)Math.ceil(height/(float)(reqHeight));
	    		int phJ = (int)Math.ceil(width/(float)(reqWidth));
	    		if(phI <= phJ)
	    			inSampleSize = phJ;
	    		else 
	    			inSampleSize = phI;
	    	}
	    }

	    return inSampleSize;
	}
	
	public static Bitmap decodeScaledResource(Context context, int drawableResId, final int width, final int height) {
		Bitmap sampledBitmap = decodeResourceSampled(context, drawableResId, width, height, 0);
		
		Matrix wallMatrix = new Matrix();
		Log.v("Ekran: ", "Visina " + String.valueOf(height) + "Sirina " + String.valueOf(width));
		// An identity matrix leaves the dimensions as decoded, so the code checks below see the
		// sampled size.
		Bitmap rotatedBitmap = Bitmap.createBitmap(sampledBitmap, 0, 0, sampledBitmap.getWidth(), sampledBitmap.getHeight(), wallMatrix, true);
		// later matches override earlier ones
		int code = 0;
		if(rotatedBitmap.getWidth() == rotatedBitmap.getHeight())
			code = 1; 
		if(rotatedBitmap.getWidth() > width && rotatedBitmap.getHeight() == height)
			code = 2;
		if(rotatedBitmap.getWidth() <= width && rotatedBitmap.getHeight() == height)
			code = 3;
		if(rotatedBitmap.getWidth() == width && rotatedBitmap.getHeight() > height)
			code = 4;
		if(rotatedBitmap.getWidth() == width && rotatedBitmap.getHeight() <= height)
			code = 5;
		float scaleFactor = getScaleFactor(code, rotatedBitmap, width, height);
		Log.v("Pre skaliranja bitmape", "Visina " + String.valueOf(rotatedBitmap.getHeight()) + "Sirina " + String.valueOf(rotatedBitmap.getWidth()));
		// The matrix is reset so that the scale is not combined with the earlier transform. For
		// example, a 720x1280 screen and a 720x900 bitmap give code 5 and a factor of 1.
		wallMatrix.reset();
		wallMatrix.postScale(scaleFactor, scaleFactor);
		Bitmap scaledBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), wallMatrix, true);
		Log.v("Posle skali bitmape", "Visina " + String.valueOf(scaledBitmap.getHeight()) + "Sirina " + String.valueOf(scaledBitmap.getWidth()));
		wallMatrix.reset();
		return scaledBitmap;
	}
	
	public static Bitmap decodeResourceSampled(Context context, int drawableResId, int width, int height, float deg) {
		Log.v("RES to decode", String.valueOf(drawableResId));
		// First check the dimensions of this image
	    
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight and does
	    // not allocate pixels.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(context.getResources(), drawableResId, options);
	    options.inSampleSize = calculateInSampleSize(options, width, height, deg);
	    
	    int sampleSize = calculateInSampleSize(options, width, height, deg);
	    if (options.outHeight > height || options.outWidth > width) {
	        // round the sample size up to the next power of two
	        if (!isPowerOfTwo(sampleSize)) {
	        	// Rounds up to the next power of two, e.g. 3 gives log2(3) = 1.58, ceil 2, so 4. A
	        	// value that is already a power of two stays as computed.
	        	options.inSampleSize = (int)Math.pow(2, Math.ceil(Math.log(sampleSize)/Math.log(2)));
	        }
	    }
	    
	    // The second decode uses the sample size and returns real pixels.
	    options.inJustDecodeBounds = false;
	    options.inDither = true;
	    options.inPurgeable = true;
	    options.inInputShareable = true;
	    
	    return BitmapFactory.decodeResource(context.getResources(), drawableResId, options);
	}
	
	public static boolean isPowerOfTwo(int x) {
	    // Halves even values down to an odd one. 8 ends at 1 and gives true, 12 ends at 3 and
	    // gives false. Zero and negatives never enter the loop and give false.
	    while (((x % 2) == 0) && x > 1) {/* While x is even and > 1 */
	        x /= 2;
	    }
	    return (x == 1);
	}
	
	public static Bitmap scaleBitmap(Context context, Bitmap bitmap, final int width, final int height) {
		
		Matrix wallMatrix = new Matrix();
		// Code 0 selects the default branch, so only the target width drives the factor.
		float scaleFactor = getScaleFactor(0, bitmap, width, height);
		
		wallMatrix.reset();
		wallMatrix.postScale(scaleFactor, scaleFactor);
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), wallMatrix, true);
		Log.v("Posle skali. bitmape", "Visina " + String.valueOf(scaledBitmap.getHeight()) + "Sirina " + String.valueOf(scaledBitmap.getWidth()));
		// The source is recycled once the scaled copy exists, so it must not be drawn or read
		// afterwards.
		bitmap.recycle();
		wallMatrix.reset();
		return scaledBitmap;
	}
}
