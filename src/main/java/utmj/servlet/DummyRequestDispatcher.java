/*
 * Records whether forward or include was called without dispatching anything, and holds a name and
 * a path whose query part setPath splits off.
 */
package utmj.servlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class DummyRequestDispatcher implements RequestDispatcher
{

	private String dispatchPath;
	private String queryString;
	private String name;
	
	private boolean includeCalled = false;
	private boolean forwardCalled = false;
	
	
	public void forward(ServletRequest req, ServletResponse res)
		throws ServletException ,IOException 
		{
			forwardCalled = true;
		}
		
	public boolean forwardCalled()
	{
		return forwardCalled;
	}
		
	public String getName()
	{
		return name;
	}
		
	public String getPath()
	{
		return dispatchPath;
	}
		
	public String getQueryString()
	{
		return queryString;
	}
	
	public void include(ServletRequest req, ServletResponse res) throws ServletException, IOException {
		includeCalled = true;
	}

	public boolean includeCalled()
	{
		return includeCalled;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * Splits at the first "?": "/a?x=1&y=2" gives path "/a" and query "x=1&y=2", "/a?" gives an
	 * empty query, and a path without "?" leaves queryString as it was.
	 */
	public void setPath(String urlPath){
		int i = urlPath.indexOf("?");
		if(i < 0){
			dispatchPath = urlPath;	
		}else{
			dispatchPath = urlPath.substring(0,i);
			int len = urlPath.length();
			if(i < len){
				queryString = urlPath.substring(i + 1);
			}
		}
		
	}

}
