/*
 * Records what code under test does to an HTTP response so a test can inspect it afterwards.
 * Headers, cookies, status and content settings are kept in fields and tables, while the body goes
 * into a DummyServletOutputStream. Closing that stream, whether directly, through a closed writer
 * or via sendError, turns the written bytes into a read stream that getReader, getText and
 * getWebResponse then consume. flushBuffer is what marks the response committed, and reset refuses
 * to run after that.
 */
package utmj.servlet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class DummyHttpServletResponse implements HttpServletResponse {
	
	private DummyServletOutputStream  out;

	private String contentType		= "text/html";
	private int contentLength		= -1;
	private Vector cookies		= new Vector();
	private Hashtable headers	= new Hashtable();
	private BufferedReader reader	= null;
	private PrintWriter writer	= null;
	private int statusCode		= SC_OK;
	private String statusMessage 	= "OK";
	/**
	 * Only its length matters: getBufferSize reports it and setBufferSize or reset replace it, but
	 * no output passes through it.
	 */
	private byte[] buffer		= new byte[8192];
	/**
	 * Set only by flushBuffer; once it is true, reset throws IllegalStateException.
	 */
	private boolean committed  	= false;
	private Locale 			locale 		= Locale.GERMAN;
	
	public DummyHttpServletResponse() throws IOException
	{
		this(new DummyServletOutputStream());
	}
	public DummyHttpServletResponse(DummyServletOutputStream out)
	{
		this.out	= out;
	}
	
	public void addCookie(Cookie cookie)
	{
		cookies.addElement(cookie);
	}
	
	public void addDateHeader(String headerName, long date)
	{
		addObjectToHeader(headerName, new Date(date), false);
	}
	
	
	public void addHeader(String headerName, String value)
	{
		addObjectToHeader(headerName, new String(value), false);
	}
	
	public void addIntHeader(String headerName, int value)
	{
		addObjectToHeader(headerName, new Integer(value), false);
	}
	
	/**
	 * With override false the value is appended to the name's Vector; with true a fresh Vector
	 * replaces the old values, so setHeader("X","b") after addHeader("X","a") leaves only b.
	 */
	private void addObjectToHeader(String headerName, Object object, boolean override)
	{
		Vector headerValues = (Vector)headers.get(headerName);
		if(headerValues==null || override)
		{
			headerValues = new Vector();
		}
		headerValues.add(object);
		headers.put(headerName,headerValues);
	}
	
	public boolean containsHeader(String headerName)
	{
		return headers.containsKey(headerName);
	}
	
	public String encodeRedirectUrl(String url)
	{
		return encodeRedirectURL(url);
	}
	public String encodeRedirectURL(String url)
	{
		return url;
	}
	public String encodeUrl(String url)
	{
		return encodeURL(url);
	}
	public String encodeURL(String url)
	{
		// Do nothing, return String as it is
		return url;
	}
	
	public void flushBuffer () throws IOException
	{
		// the output is kept in memory, so there is nothing to flush
		committed = true;
	}
	
	public int getBufferSize()
	{
		return buffer.length;
	}
	
	public String getCharacterEncoding()
	{
		return "ISO-8859-1";
	}
	
	public int getContentLength()
	{
		return contentLength;
	}
	
	public String getContentType()
	{
		return contentType;
	}
	
	public Vector getCookies()
	{
		return cookies;
	}
	/**
	 * Returns toString of the first stored value, so a header added with addDateHeader reads back
	 * in Date.toString form, not as an HTTP date.
	 */
	public String getHeader(String headerName)
	{
		Vector values = (Vector)headers.get(headerName);
		if(values==null)
		{
			return null;
		}
		else
		{
			return values.firstElement().toString();
		}
	}
	public int getHeadersSize()
	{
		return headers.size();
	}
	
	public Vector getHeaderValues(String headerName)
	{
		return (Vector)headers.get(headerName);
	}
	
	public int getHeaderValuesSize(String headerName)
	{
		Vector values = getHeaderValues(headerName);
		if(values == null)
		{
			return 0;
		}
		else
		{
			return values.size();
		}
	}
	
	public Locale getLocale()
	{
		return locale;
	}
	
	public ServletOutputStream getOutputStream() throws IOException 
	{
		return out;
	}
	
	/**
	 * The reader is created once and kept. The output stream must be closed first, because
	 * getReadStream is null before close and InputStreamReader rejects null.
	 */
	public BufferedReader getReader()
	{
		if(reader == null)
		{
			reader = new BufferedReader(new InputStreamReader(out.getReadStream()));
		}
		return reader;
	}
	
	public InputStream getReadStream()
	{
		return out.getReadStream();
	}
	
	public int getStatusCode ()
	{
		return statusCode;
	}
	
	public String getStatusMessage ()
	{
		return statusMessage;
	}
	
	/**
	 * A cached PrintWriter without auto-flush: written text reaches the stream only on flush or
	 * close, and closing it also closes the stream, which creates the read side.
	 */
	public PrintWriter getWriter() throws IOException
	{
		if(writer == null)
		{
			writer = new PrintWriter(getOutputStream());
		}
		return writer;
	}		
	
	public boolean isCommitted ()
	{
		return committed;
	}
	
	/**
	 * Status code, content length, locale, buffer, headers and cookies return to their initial
	 * state; statusMessage and contentType stay, and the writer is flushed so text already written
	 * stays in the output.
	 */
	public void reset() throws IllegalStateException
	{
		if(isCommitted())
		{
			throw new IllegalStateException("response has already been commited");
		}
		statusCode 		= SC_OK;
		contentLength	= -1;   
		locale 			= Locale.GERMAN; 
		buffer 			= new byte[8192];
		headers.clear();
		cookies.clear();
		if(writer!=null)
		{
			writer.flush();
		}
	}
	
	public void resetBuffer()
	{
		// we do not buffer, therefore do nothing here
	}
	
	public void sendError(int sc) throws IOException
	{
		sendError(sc,"");
	}
	
	/**
	 * Closing the output stream makes the body readable right after an error; sendError(404,
	 * "missing") leaves status 404 and message "missing".
	 */
	public void sendError(int sc, String msg) throws IOException
	{
		setStatus(sc,msg);
		getOutputStream().close();
	}
	
	/**
	 * Only sets the Location header, replacing any earlier one; status code and message stay as
	 * they were.
	 */
	public void sendRedirect(String location) throws IOException 
	{
		setHeader("Location",location);
	}
	
	public void setBufferSize(int size) 
	{
		buffer = new byte[size]; 
	}
	
	public void setContentLength(int len)
	{
		contentLength = len;
	}

	
	public void setContentType(String type) 
	{
		contentType = type;
	}

	
	public void  setDateHeader(String headerName, long date)
	{
		addObjectToHeader(headerName, new Date(date), true);
	}

	public void setHeader(String headerName, String value)
	{
		addObjectToHeader(headerName, new String(value), true);
	}

	public void setIntHeader(String headerName, int value)
	{
		addObjectToHeader(headerName, new Integer(value),true);
	}

	
	public void setLocale(Locale locale) 
	{
		this.locale = locale; 
	}
	
	
	public void setStatus(int sc) 
	{
		setStatus(sc, "");
	}
	
	public void setStatus(int sc, String sm) 
	{
		this.statusCode     = sc;
		this.statusMessage  = sm;
	}
	
	/**
	 * Each line is appended with "\n", so "a\r\nb" becomes "a\nb\n"; because the reader is cached,
	 * a second call finds it exhausted and returns "".
	 */
	public String getText() throws IOException 
	{
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = getReader();
		for(
			String eachLine = reader.readLine();
			eachLine != null;
			eachLine = reader.readLine()
			) 
		{
			buffer.append(eachLine +"\n");	
		}
		return buffer.toString();
	}

	public DummyWebResponse getWebResponse() throws IOException 
	{
		return new DummyWebResponse(getText());
	}	
}
