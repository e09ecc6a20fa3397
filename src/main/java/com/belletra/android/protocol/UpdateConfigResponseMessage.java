/*
 * Reads the nested body object of a config response: a usable loadTip replaces Constants.LOADTIP,
 * and each coverPics element starts background image downloads through AsyncImageLoader. For each
 * element, hurl and murl are fetched separately, each saved under a file name made of the
 * element's date plus an extension taken from its URL. The hurl, murl and date fields carry values
 * between loop iterations, and the callbacks read them when they fire, not when they are created.
 */
package com.belletra.android.protocol;

import android.graphics.Bitmap;

import com.belletra.android.common.Constants;
import com.belletra.android.common.LogUtil;
import com.belletra.android.utils.AsyncImageLoader;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class UpdateConfigResponseMessage extends ResponseMessage {
    String hurl;
    String murl;
    String date;
    @Override
    protected void parseBody(JSONObject body) throws ParseException {
        // Looks for a nested object named body inside the supplied body; without it nothing is
        // read.
        if (body.containsKey("body")) {
            JSONObject content = (JSONObject) body.get("body");
            if (content.containsKey("appCommentUrl")) {//评论地址
                String appCommentUrl = (String) content.get("appCommentUrl");
            }
            if(content.containsKey("loadTip")){
            	String loadTip=(String)content.get("loadTip");
            	LogUtil.d("String loadTip",loadTip);
            	// Rejects null, empty and the literal text null, so such a value keeps the
            	// existing tip.
            	if(!"".equals(loadTip)&&loadTip!=null&&!"null".equals(loadTip))
                Constants.LOADTIP=loadTip;
            }

            if (content.containsKey("coverPics")) {         
                JSONArray image = (JSONArray) content.get("coverPics");
               for(int i=0;i<image.size();i++){
                   JSONObject seg = (JSONObject) image.get(i);
                   // A key missing from this element leaves the value from the previous element in
                   // place.
                   if(seg.containsKey("hurl")){
                       hurl = (String) seg.get("hurl");
                   }
                   if(seg.containsKey("murl")){
                       murl = (String) seg.get("murl");
                   }
                   if(seg.containsKey("date")){
                       date = (String) seg.get("date");
                   }
                   // The extension is chosen case-insensitively: a hurl ending in .PNG with date
                   // 0101 gives the name 0101.png, and anything other than png or gif falls back
                   // to .jpg.
                   String imageType = ".jpg"; //默认后缀
                   if(hurl!=null&&!"".equals(hurl)){
                       if(date!=null&&!"".equals(date)){//文件名由日期加后缀组成
                           if(hurl.toLowerCase().endsWith(".png")){
                               imageType = ".png";
                           }else if(hurl.toLowerCase().endsWith(".gif")){
                            imageType = ".gif";
                           }
                           AsyncImageLoader.ImageCallback callbakc = new AsyncImageLoader.ImageCallback()
                           {
                               @Override
                               public void imageLoaded(Bitmap imageDrawable, String imageUrl)
                               {
                                   LogUtil.d("下载地址是",hurl);
                               }
                           };
                           // Passes true here and false for murl below, with date plus the chosen
                           // extension as the file name.
                           AsyncImageLoader.loadDrawable(hurl,callbakc ,true,date+imageType);
                       }
                   }
                   if(murl!=null&&!"".equals(murl)){
                       if(date!=null&&!"".equals(date)){
                           // Reset to .jpg because imageType still holds the extension picked for
                           // hurl.
                           imageType = ".jpg";
                           if(murl.toLowerCase().endsWith(".png")){
                               imageType = ".png";
                           }else if(murl.toLowerCase().endsWith(".gif")){
                            imageType = ".gif";
                           }
                           AsyncImageLoader.ImageCallback callbakc1 = new AsyncImageLoader.ImageCallback()
                           {
                               @Override
                               public void imageLoaded(Bitmap imageDrawable, String imageUrl)
                               {
                                   LogUtil.d("下载地址是",murl);
                               }
                           };
                           AsyncImageLoader.loadDrawable(murl,callbakc1 , false,date+imageType);
                       }
                   } 
               }

            }
        }
    }

}
