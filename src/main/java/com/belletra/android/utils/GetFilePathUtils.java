/*
 * Gathers lowercase file names from a directory tree into a static list, then picks the first name
 * whose "start_end" stem brackets a given string.
 */
package com.belletra.android.utils;

import com.belletra.android.common.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class GetFilePathUtils {
	
	private static final String TAG="GetFilePathUtils";
	/**
	 * Static and never cleared, so repeated calls keep adding names, duplicates included, and all
	 * calls return this same list.
	 */
	private static ArrayList<String> filelist=new ArrayList<String>();
	
   //将目标目录（含子目录）下文件的名称（小写）存到ArrayList中
	public static ArrayList<String> getFileName(String strPath){
		
		File dir = new File(strPath);
		File[] files = dir.listFiles(); 
		// A missing or unreadable top directory returns null; in recursive calls the return value
		// is ignored.
		if (files == null)
	        	return null;
		for (int i = 0; i < files.length; i++) { 
	            if (files[i].isDirectory()) { 
	            	getFileName(files[i].getAbsolutePath()); 
	            } else { 
	                String strFileName = files[i].getName().toLowerCase(); 
	                LogUtil.d(TAG,strFileName);
	                System.out.println("---" + strFileName); 
	                filelist.add(strFileName);
	            } 
	        }
		return filelist;
	}
	
	//遍历ArrayList找到日期落在文件名区间内的图片的名称
	public static String getCompleteFileName(ArrayList<String> fileNameList,String dateStr){
		String stringOption=null;
		try {
			if (fileNameList!=null) {
				for (int i = 0; i < fileNameList.size(); i++) {
								   
									// For "a_c.png" and dateStr "b", "b" is at least "a" and at
									// most "c", so it matches; the comparison is lexicographic, so
									// values need fixed-width formats.
									String[] fileNameArray=fileNameList.get(i).substring(0, fileNameList.get(i).lastIndexOf(".")).split("_");
									if(dateStr.compareTo(fileNameArray[0])>=0&&dateStr.compareTo(fileNameArray[1])<=0){
										stringOption=fileNameList.get(i);
										LogUtil.d("找到符合条件的图片，跳出当前循环，打印完整文件名",stringOption);
									return  stringOption;
									}
									
								}
			}
					
		} catch (Exception e) {
			// A name without "." or "_" throws, which ends the whole search and returns null.
			LogUtil.e(TAG, e.toString());
		}
		return  stringOption;
	}
	
}
