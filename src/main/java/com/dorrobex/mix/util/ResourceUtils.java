/*
 * Stream and string helpers for loading page resources: openResource picks a content resolver,
 * asset or file stream from a URI string, readAsset reads such a resource fully into a string
 * through readString and readBytesBuffered, and resolveUrl computes absolute links against a base
 * address. Most failures are logged and turned into null, empty strings or the unchanged link,
 * while readBytes, readBytesBuffered and openResource declare IOException.
 */
package com.dorrobex.mix.util;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ResourceUtils
{


    public static boolean isEmpty(CharSequence value)
    {
        return value == null || value.length() == 0;
    }
    
    
    public static InputStream openAsset(Context context, String fileName)
    {
        InputStream stream = null;
        
        try
        {
            stream = context.getAssets().open(fileName);
        }
        catch (Exception e)
        {
            LogUtil.ioError("can not open assets: " + fileName);
        }

        return stream;
    }

    public static String readAsset(Context context, String fileName)
    {
        String s = null;
        
        try
        {
            InputStream in = openResource(context, fileName);
            s = readString(in);
            in.close();
        }
        catch (Exception e)
        {
            LogUtil.ioError("can not read assets: " + fileName);
        }

        return s;
    }

    public static String readString(InputStream input)
    {
        byte[] buffer = null;
        
        try
        {
            buffer = readBytes(input);
        }
        catch (IOException e)
        {
            LogUtil.ioError("can not read string, input = " + input);
        }
        
        // Bytes are decoded with the platform default charset; a null stream or a read error gives
        // an empty string rather than null.
        return buffer != null ? new String(buffer) : "";
    }

    /**
     * 读取完整的InputStream，初始缓冲区大小为8192
     * 
     * @see #readBytesBuffered(InputStream, int)
     */
    public static byte[] readBytes(InputStream input) throws IOException
    {
        return readBytesBuffered(input, 8192);
    }
    
    /**
     * 读取完整的InputStream，IOException如果InputStream为空
     * 
     * @see #readBytes(InputStream)
     */
    public static byte[] readBytesBuffered(InputStream input, int buffersize) throws IOException
    {
        if (null == input)
        {
            throw new IOException("InputStream can not be null");
        }
        
        // buffersize is only the starting capacity of the accumulator; each read still uses a
        // fixed 8192-byte chunk. The stream is read to its end and is not closed here.
        GrowableByteBuffer buffer = new GrowableByteBuffer(buffersize);
        
        byte[] buf = new byte[8192];
        for (;;)
        {
            int readl = input.read(buf);
            
            if (-1 == readl)
            {
                // 读到了文件尾部
                break;
            }
            
            buffer.append(buf, 0, readl);
        }

       return buffer.toByteArray();
    }

    /**
     * 返回对象的十六进制hashcode
     */
    public static String hexHashCode(Object o) {
    	String result = "";
    	try {
    		// A null object throws inside the try and yields an empty string; for example,
    		// hashCode 255 gives ff.
    		result = Integer.toHexString(o.hashCode());
    	} catch (Exception e) {e.printStackTrace();}
    	return result;
    }
    
    
    public static String resolveUrl(String baseUrl, String link)
    {
        return resolveUrl(baseUrl, link, false);
    }
    
    /**
     * 执行路径计算
     * 
     * @param base 基准地址
     * @param link 被连接地址
     * @param strict 为true时不对以?开头的链接做特殊处理
     * 
     * @return 返回绝对路径
     */
    public static String resolveUrl(String base, String link, boolean strict)
    {
        String result;
        if (null == link || "".equals(link))
        {
            // 空路径
            result = "";
        }
        else
        {
            try
            {
            	URL url = buildUrl(base, link, strict);
                String pro = url.getProtocol();
             	if (pro.contains("http")) {
                	result = url.toExternalForm();
                } else {
                	String file = url.getFile();
                    result = pro + "://" + file;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A malformed URL or a null base falls back to returning the link as given.
                result = link;
            }
        }

        return result;
    }


    private static URL buildUrl(String base, String link, boolean strict) throws Exception
    {
        URL url;
        
        if (strict || '?' != link.charAt(0))
        {
            url = new URL(new URL(base), link);
        }
        else
        {
            // 以?开头的链接替换基准地址的查询部分
            int index = base.lastIndexOf('?');
            String s = -1 != index ? base.substring(0, index) : base;
            url = new URL(s + link);
        }
        
        String path = url.getFile();

        boolean modified = false;

        boolean absolute = link.startsWith("/");

        if (!absolute)
        {
            // 相对的
            while(path.startsWith("/."))
            {
                if (path.startsWith("/../"))
                {
                    path = path.substring(3);
                    modified = true;
                }
                else if (path.startsWith("/./"))
                {
                    path = path.substring(2);
                    modified = true;
                }
                else
                {
                    break;
                }
            }
        }

        for (;;)
        {
            int index = path.indexOf("/\\");
            
            if (-1 == index)
            {
                break;
            }
            
            // 把"DZ2/\abc.png"当做正常的"DZ2/abc.png"处理
            path = path.substring(0, index + 1) + path.substring(index + 2);
            modified = true;
        }
        
        if (modified)
        {
            // The cleaned path, which still carries any query string from getFile, is resolved
            // again against the same URL.
            url = new URL(url, path);
        }
        
        return url;
    }
    
	
	public static InputStream openResource(Context context, String resurl) throws IOException {
		if (isEmpty(resurl)) {
			return null;
		}
		
		InputStream stream = null;
		Uri uri = Uri.parse(resurl);
		String scheme = uri.getScheme();
		if ("content".equals(scheme)) {
			stream = context.getContentResolver().openInputStream(uri);
		} else if ("file".equals(scheme)) {
			String path = uri.getPath();
			if (path.contains("/android_asset/")) {
				int index = path.indexOf("/android_asset/");
				String relativePath = path.substring("/android_asset/".length() + index);
				stream = openAsset(context, relativePath);
			} else {
				stream = openFile(path);
			}
		} else {
			stream = openFile(resurl);
		}
		return stream;
	}
	
	  /**
     * 打开文件内容，如果文件不存在，返回一个null
     *
     * @param fileName 指定文件名
     * @return fis
     */
    private static InputStream openFile(String fileName)
    {
        // Returns null after logging when the file cannot be opened, the same convention as
        // openAsset.
        FileInputStream stream = null;

        try
        {
            stream = new FileInputStream(fileName);
        }
        catch (Exception e)
        {
            LogUtil.ioError("MixUtils.openFile: " + fileName + " not found!");
        }
        
        return stream;
    }
}
