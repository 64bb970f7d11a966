/*
 * Downloads an XML list of other apps and parses it with SAX, filling three parallel lists: title
 * maps, icon links and market links. The root element may also carry interstitial settings. When
 * present, their icon is fetched or read from a local copy, scaled to the screen and handed out
 * through a static bitmap and the readyListener. loadMelteFen drives the flow. It parses the live
 * URL, saves a copy on success and falls back to that copy on failure, then throws if no app
 * entries were collected.
 */
package meltefen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.SkullsAnalogClockwithAlarm.R;
import com.widget.MainActivity;
import com.widget.UIApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class MelteFenXmlParser extends DefaultHandler {
	
	/**
	 * These are parallel lists in which index i of each describes the same app. appCount tracks
	 * their common length.
	 */
	public ArrayList titleMaps, iconLinks, marketLinks;
	public int appCount;
	
	/**
	 * Defaults come from UIApplication. Root attributes may override them, and any interstitial
	 * attribute forces the start mode to "no".
	 */
	public String fbInterstitialOnStart, fbInterstitialOnExit;
	
	public MelteFenXmlParser(Context context, int refreshPeriodInDays, InterstitialCallback readyListener) {
		titleMaps = new ArrayList(); 
		iconLinks = new ArrayList();
		marketLinks = new ArrayList();
		
		this.context = context;
		this.refreshPeriodInDays = refreshPeriodInDays;
		
		this.readyListener = readyListener;
		
		appCount = 0;
		
		// The same resource string names both the remote XML path and the local saved file.
		xmlUrl = contentBaseUrl + context.getString(R.string.latestAppXMLLoc);
		
		iconBaseUrl = contentBaseUrl + "icons/"; 
		prefsEditor = context.getSharedPreferences(UIApplication.prefsName,  Context.MODE_PRIVATE).edit();
		
		fbInterstitialOnStart = UIApplication.startInterstitialMode; 
		fbInterstitialOnExit = UIApplication.exitInterstitialMode;
	}
	
	HashMap appTitles, interstitialParams;
	
	String currentIconLink, currentMarketLink;
	
	Context context;
	
	/**
	 * hasInterstitial is set by parsing and cleared on icon failure. interstitialFailed stops the
	 * fallback from parsing the saved copy after the live parse already succeeded.
	 */
	boolean hasHiddenApp = false, hasInterstitial = false, interstitialFailed = false;
	
	int refreshPeriodInDays = 0;
	
	final String contentBaseUrl = "http://content.example/content/LiveWallpapersAndBackgrounds/";
	String xmlUrl = "", iconBaseUrl = "";
	
	private InterstitialCallback readyListener;
	
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Returns the icon file name, the part after the last '/', and stores the target package name
	 * in preferences. An empty string is returned when there are no parameters.
	 */
	String saveInterstitialInfo(Context context1, HashMap interstitialParams) {
		String iconUri = "";
		if(interstitialParams != null) {
			String marketLink = ((String)interstitialParams.get("firstInterstitialMarketLink"));
			// The package is the text after the last '=', e.g. "...details?id=com.a.b" yields
			// "com.a.b".
			String pckgName = marketLink.substring(marketLink.lastIndexOf("=")+1);
			// When the interstitial would advertise this very app, the alternate icon and market
			// link are used.
			if(context1.getPackageName().equalsIgnoreCase(pckgName)) {
				iconUri = 
						((String)interstitialParams.get("firstInterstitialAltIconLink")).substring(((String)interstitialParams.get("firstInterstitialAltIconLink")).lastIndexOf("/")+1);
				marketLink = ((String)interstitialParams.get("firstInterstitialAltMarketLink"));
				pckgName = marketLink.substring(marketLink.lastIndexOf("=")+1);
				prefsEditor.putString("interstitialAdPackageName", pckgName);
			}
			else {
				iconUri = ((String)interstitialParams.get("firstInterstitialIconLink")).substring(((String)interstitialParams.get("firstInterstitialIconLink")).lastIndexOf("/")+1);
				marketLink = ((String)interstitialParams.get("firstInterstitialMarketLink"));
				pckgName = marketLink.substring(marketLink.lastIndexOf("=")+1);
				prefsEditor.putString("interstitialAdPackageName", pckgName);
			}
			prefsEditor.commit();
		}
		return iconUri;
	}
	
	public synchronized void loadMelteFen(Context context2) throws Exception { 
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		
		Parser saxParser = parser.getParser();
		ParserAdapter pa = new ParserAdapter(saxParser);
		pa.setContentHandler(this);
		
		File dirFiles = context2.getFilesDir();
		// Files live in a folder named after the app package inside the private files directory,
		// created on first use.
		File fileToLoad = new File(dirFiles.getAbsolutePath() + File.separator + context2.getPackageName());
		if(!fileToLoad.exists()) 
			fileToLoad.mkdirs(); 
		File saveFile = new File(fileToLoad, context2.getString(R.string.latestAppXMLLoc));
		
		InputStream liveStream = null, savedStream = null;
		try {
			liveStream = new URL(xmlUrl).openStream();
			InputSource is = new InputSource(liveStream);
			is.setEncoding("UTF-8"); 
			pa.parse(is);
			// Interstitial handling runs only after a full parse, since the root attributes must
			// be read first.
			if(hasInterstitial) {
				String saveInterstIconUri = saveInterstitialInfo(context2, interstitialParams);
				loadInterstitial(context2, saveInterstIconUri);
			}
			// a failed save keeps the list just read and the last saved copy
			try { downloadToFile(context2, xmlUrl, saveFile); } catch(IOException e) { }
		}
		catch(Exception e) {
			// fall back to the copy saved on the last successful download
			try {
				// After the live parse succeeded and only the interstitial failed, the lists are
				// already filled. Parsing the copy again would add every entry twice.
				if(!interstitialFailed) {
					savedStream = new FileInputStream(saveFile);
					InputSource is = new InputSource(savedStream);
					is.setEncoding("UTF-8"); 
					pa.parse(is);
				}
				if(hasInterstitial) {
					String saveInterstIconUri = saveInterstitialInfo(context2, interstitialParams);
					loadInterstitial(context2, saveInterstIconUri);
				}
				
			}
			catch(Exception e2) { 
				// Any failure of the fallback is reported as a plain Exception with no cause.
				throw new Exception();
			}
		}
		finally {
			if(liveStream != null) liveStream.close();
			if(savedStream != null) savedStream.close();
		}
		// An empty result counts as failure even when parsing itself succeeded.
		if(appCount == 0) throw new Exception();
	}
	
	void saveBitmap(Context context1, Bitmap bmp, File fileToSave) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        
        fileToSave.createNewFile();
        FileOutputStream fo = new FileOutputStream(fileToSave);
        fo.write(bytes.toByteArray());
        fo.flush();
        fo.close();
	}
	
	void loadInterstitial(Context context1, String imageUri) throws IOException {
		File dirFiles = context1.getFilesDir();
		// Interstitial icons are cached in an "interstitial" subfolder of the package folder.
		File fileToLoad = new File(dirFiles.getAbsolutePath() + File.separator + context1.getPackageName() + File.separator + "interstitial");
		if(!fileToLoad.exists())
			fileToLoad.mkdirs();
		File saveFile = new File(fileToLoad, imageUri);
		// The icon name comes from the XML. Unless it resolves directly inside the interstitial
		// folder, for example a name like "../x.png", loading stops and the interstitial is marked
		// failed.
		if(!fileToLoad.getCanonicalFile().equals(saveFile.getCanonicalFile().getParentFile())) {
			interstitialFailed  = true;
			hasInterstitial = false;
			throw new IOException();
		}
		// An icon already on disk is decoded from there and not downloaded again.
		if(saveFile.exists())
			interstitialBitmap = BitmapFactory.decodeFile(saveFile.getAbsolutePath());
		else
		{
			try {
				InputStream iconStream = (InputStream)(new URL(iconBaseUrl+imageUri).getContent());
				interstitialBitmap = BitmapFactory.decodeStream(iconStream);
				iconStream.close();
			}
			catch(IOException e) {
				interstitialFailed  = true;
				hasInterstitial = false;
				throw new IOException();
			}
			if(interstitialBitmap != null) { 
				// Screens narrower than 288 px get the icon shrunk to 4/5 of their width before it
				// is saved, e.g. 240 px gives 192.
				if(MainActivity.displayMetrics.widthPixels < 288) {
					interstitialBitmap = BitmapUtils.scaleBitmap(context1, interstitialBitmap, MainActivity.displayMetrics.widthPixels*4/5, MainActivity.displayMetrics.widthPixels*4/5);
				}
				saveBitmap(context1, interstitialBitmap, saveFile);
			}
		}
		if(interstitialBitmap != null) { 
			// screen diagonal in inches decides the margin around the interstitial
			double promer = Math.sqrt(MainActivity.displayMetrics.widthPixels*MainActivity.displayMetrics.widthPixels+MainActivity.displayMetrics.heightPixels*MainActivity.displayMetrics.heightPixels)/MainActivity.displayMetrics.densityDpi;
			int margine = 10;
			if(promer >= 5.0 && promer < 8.0)
				margine = 50;
			else if(promer >= 8.0)
				margine = 200;
			// The target is the shorter screen side minus the margin converted to pixels, e.g.
			// 1080 - 10*3.0 = 1050. scaleBitmap recycles the previous bitmap.
			if(MainActivity.displayMetrics.heightPixels >= MainActivity.displayMetrics.widthPixels) {
				interstitialBitmap = BitmapUtils.scaleBitmap(context1, interstitialBitmap, 
						MainActivity.displayMetrics.widthPixels-(int)((margine*MainActivity.displayMetrics.density)), 
						MainActivity.displayMetrics.widthPixels-(int)((margine*MainActivity.displayMetrics.density)));
			}
			else {
				interstitialBitmap = BitmapUtils.scaleBitmap(context1, interstitialBitmap, 
						MainActivity.displayMetrics.heightPixels-(int)((margine*MainActivity.displayMetrics.density)), 
						MainActivity.displayMetrics.heightPixels-(int)((margine*MainActivity.displayMetrics.density)));
			}
			// The listener is told only once a scaled bitmap is ready in interstitialBitmap.
			if(readyListener != null)
				readyListener.showInterstitial(); 
		}
	}
	
	public void downloadToFile(Context context, String url, File outputFile) throws IOException {
        // Create a URL for the desired page
        InputStream in = new URL(url).openStream();
        BufferedInputStream bis = new BufferedInputStream(in);
        // The whole response is buffered in memory, starting at 5000 bytes and growing as needed,
        // and read one byte at a time through the buffered stream.
        ByteArrayBuffer baf = new ByteArrayBuffer(5000);
        int current = 0;
        try {
            while ((current = bis.read()) != -1) { 
                 baf.append((byte)current);
            }
        } finally {
            bis.close();
        }
        // written once the whole file is read, so a cut-off download leaves the last saved copy
        FileOutputStream fo = new FileOutputStream(outputFile);
        fo.write(baf.toByteArray());
        fo.flush();
        fo.close();
	}
	
	/**
	 * Element text is ignored, and all data comes from attributes.
	 */
	@Override 
	public void characters(char[] ch, int start, int length) throws SAXException {
	}
	
	@Override 
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Each closing latestApp commits the current link fields and the most recent appTitle map.
		// An entry whose package matches this app is skipped and only flagged.
		if(qName.equalsIgnoreCase("latestApp")) {
			String appPackage = currentMarketLink.substring(currentMarketLink.lastIndexOf("=")+1);
			if(!appPackage.equals(this.context.getPackageName())) {
				titleMaps.add(appTitles);
				iconLinks.add(currentIconLink);
				marketLinks.add(currentMarketLink);
				appCount++;
			}
			else
			{
				hasHiddenApp = true;
			}
		}
		else if(qName.equalsIgnoreCase("melteFen"))
		{
			// When no entry matched this app, the last collected entry is removed instead. Either
			// way, the list loses one entry.
			if(!hasHiddenApp) {
				titleMaps.remove(titleMaps.size()-1);
				iconLinks.remove(iconLinks.size()-1);
				marketLinks.remove(marketLinks.size()-1);
				appCount--;
			}
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(qName.equalsIgnoreCase("melteFen")) { 
			interstitialParams = new HashMap();
			if(attributes.getValue("fbInterstitialOnStart") != null)
				fbInterstitialOnStart = attributes.getValue("fbInterstitialOnStart");
			if(attributes.getValue("fbInterstitialOnExit") != null)
				fbInterstitialOnExit = attributes.getValue("fbInterstitialOnExit");
			for(int i=0; i<attributes.getLength(); i++) {
				// Every attribute prefixed "firstInterstitial" is kept by name for
				// saveInterstitialInfo.
				if(attributes.getQName(i).startsWith("firstInterstitial")) { 
					interstitialParams.put(attributes.getQName(i).toString(), attributes.getValue(attributes.getQName(i).toString()));
					hasInterstitial = true;
					fbInterstitialOnStart = "no";
				}
			}
		}
		
		else if(qName.equalsIgnoreCase("latestApp")) {
			// Missing link attributes become empty strings, which keeps the substring calls in
			// endElement from working on null.
			this.currentIconLink = attributes.getValue("appIconLink")!=null ? attributes.getValue("appIconLink") : "";
			this.currentMarketLink = attributes.getValue("marketLink")!=null ? attributes.getValue("marketLink") : "";
			
		}
		
		else if(qName.equalsIgnoreCase("appTitle")) 
		{
			// Each attribute name is a language code. An empty value falls back to the "en"
			// attribute, so en="Clock" de="" maps "de" to "Clock".
			appTitles = new HashMap();
			int count = attributes.getLength();
			for(int i=0; i<count; i++) {
				appTitles.put(attributes.getQName(i).toString(), 
						attributes.getValue(attributes.getQName(i).toString())!=null && !attributes.getValue(attributes.getQName(i).toString()).equalsIgnoreCase("") ? attributes.getValue(attributes.getQName(i).toString()) : attributes.getValue("en"));
			}
		}
	}
	
	/**
	 * This is static, so all parser instances and readers elsewhere share the most recently loaded
	 * interstitial image.
	 */
	public static Bitmap interstitialBitmap;
}
