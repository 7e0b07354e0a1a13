/*
 * Serves a ServletContext and a table of init parameters that a test fills with setInitParameter;
 * getServletName falls back to the literal "class name" until setServletName is called.
 */
package utmj.servlet;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

public class DummyServletConfig implements ServletConfig
{
	private ServletContext context;
	private Hashtable   initParameters 	= new Hashtable();
	private String		servletName;
	
	public DummyServletConfig(){
		this(new DummyServletContext());	
	}
	public DummyServletConfig(ServletContext context){
		this.context = context;	
	}
	public String getInitParameter(String name){
		return (String)initParameters.get(name);
	}
	
	public Enumeration getInitParameterNames()
	{
		return initParameters.keys();
	}
	
	public ServletContext getServletContext(){
		return context;
	}
	
	public String getServletName(){
		if(servletName != null){
			return servletName;
		}else{
			return "class name";
		}
		
	}
	
	/**
	 * Hashtable rejects null, so a null name or value throws NullPointerException.
	 */
	public void setInitParameter(String name, String value){
		initParameters.put(name,value);
	}
	public void setServletName(String servletName){
		this.servletName = servletName;
	}
}
