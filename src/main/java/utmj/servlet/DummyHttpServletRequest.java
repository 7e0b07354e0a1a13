/*
 * Stands in for a container's HTTP request in tests. Setters and add methods fill in-memory tables
 * for headers, parameters and attributes, and the HttpServletRequest getters read those tables
 * back, while container-only getters such as getAuthType or getRequestDispatcher return null or
 * fixed values. The body comes from a DummyServletInputStream whose write side is exposed through
 * getWriter, getWriteStream and closeWriteStream, so a test can write a body that code under test
 * later reads through getInputStream or getReader. getSession creates sessions lazily through a
 * DummyHttpSessionFactory, which is the request itself unless setSessionFactory replaces it.
 */
package utmj.servlet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.security.Principal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DummyHttpServletRequest implements HttpServletRequest, DummyHttpSessionFactory {
	
	private HttpSession			session;
	/**
	 * Defaults to the request itself, whose createHttpSession returns a new DummyHttpSession;
	 * setSessionFactory can swap it, and a null factory stops getSession from creating any
	 * session.
	 */
	private DummyHttpSessionFactory sessionFactory  = this;
	private DummyServletInputStream in; 
	private Hashtable  			attributes			= new Hashtable();
	/**
	 * Maps each header name to a Vector of its values in the order they were added; repeated
	 * values are kept.
	 */
	private Hashtable			headers 			= new Hashtable();
	/**
	 * Maps each parameter name to a Vector of distinct values; addParameter drops a value that is
	 * already present.
	 */
	private Hashtable 			parameters 			= new Hashtable();
	private Cookie[] 			cookies				= null;
	private String 				contentType			= "";
	private String 				serverName			= "localhost";
	private String				servletPath  		= "";
	private int 				serverPort			= 80 ;
	/**
	 * -1 stands for an unknown length until setContentLength is called.
	 */
	private int 				contentLength		= -1;
	private String 				characterEncoding  	= "";
	private String 				method				= "GET";
	private String 				scheme				= "http";
	private String 				pathInfo			= "";
	private String 				queryString			= "";
	private final static String CURRENT_PROTOCOL	= "HTTP/1.1";
	/**
	 * Drives both isRequestedSessionIdFromCookie and isRequestedSessionIdFromURL, which always
	 * answer in opposite ways.
	 */
	private boolean 			cookiesEnabled		= false;
	
	/**
	 * The stream constructor's IOException is rethrown unchecked, so this constructor declares no
	 * checked exception.
	 */
	public DummyHttpServletRequest(){
		try {
			this.in = new DummyServletInputStream();
		}catch (IOException ex) {
			throw new RuntimeException("Couldn't create instance of DummyHttpServletRequest");	
		}
	}
	public DummyHttpServletRequest(DummyServletInputStream in){
		this.in = in;	
	}
	/**
	 * Fetches the name's Vector or starts a new one, then puts it back; the put matters only for a
	 * new Vector, because an existing one is changed in place.
	 */
	public void addHeader(String headerName, String value){
		Vector headerValues = (Vector)headers.get(headerName);
		if(headerValues == null){
			headerValues = new Vector();
		}
		headerValues.add(value);
		headers.put(headerName,headerValues);
	}
	public void addParameter(String name, String value){
		Vector values = (Vector)parameters.get(name);
		if(values == null){
			values = new Vector();
			parameters.put(name,values);
		}
		// Vector.contains compares with equals, so adding "a" twice under the same name stores a
		// single "a".
		if(!values.contains(value)){
			values.addElement(value);	
		}
	}
	public void clearHeader(){
		headers.clear();
	}
	public void closeWriteStream()throws IOException{
		in.closeWriteStream();	
	}
	public HttpSession createHttpSession(){
		return new DummyHttpSession();
	}
	public void disableCookies(){
		cookiesEnabled = false;
	} 
	public void enableCookies(){
		cookiesEnabled = true;
	} 
	public Object getAttribute(String name){
		return attributes.get(name);
	}
	public Enumeration getAttributeNames(){
		return attributes.keys();
	}
	public String getAuthType(){
		return null;
	}
	public String getCharacterEncoding(){
		return characterEncoding;	
	}
	public int getContentLength(){
		return contentLength;	
	}
	public String getContentType(){
		return contentType;	
	}
	public String getContextPath(){
		return null;	
	}
	public Cookie[] getCookies(){
		return cookies;	
	}
	/**
	 * A missing header makes getHeader return its "-1" literal, and the == test matches that same
	 * interned constant, so the result is -1; any other value is parsed by Date.parse into epoch
	 * milliseconds, and unparsable text throws IllegalArgumentException.
	 */
	public long getDateHeader(String name){
		String value = getHeader(name);
		if(value == "-1"){
			// header was not set
			return -1;	
		}else{
			return Date.parse(value);	
		}
	}
	/**
	 * Returns the first value added under the name, or the string "-1" when the name was never
	 * added, which getIntHeader turns into -1.
	 */
	public String getHeader(String headerName){
		Enumeration headerValuesEnumeration = getHeaders(headerName);
		if(headerValuesEnumeration == null){
			return "-1"; // should return a convertable String
		}
		return (String)(headerValuesEnumeration.nextElement());
	}
	public Enumeration getHeaderNames(){
		return headers.keys();
	}
	/**
	 * Returns null rather than an empty Enumeration for an unknown name; getHeader relies on that
	 * null.
	 */
	public Enumeration getHeaders(String headerName){
		Vector headerValues = (Vector)headers.get(headerName);
		if(headerValues == null){
			return null;
		}
		return headerValues.elements();
	}
	public ServletInputStream getInputStream() throws IOException{
		return in;	
	}
	/**
	 * A missing header yields "-1" and so -1; a value such as "abc" makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public int getIntHeader(String headerName){
		String value = getHeader(headerName);
		return Integer.valueOf(value).intValue();	
	}
	public Locale getLocale(){
		return Locale.GERMAN;	
	}
	/**
	 * Lists every locale the JVM reports as available, regardless of the fixed GERMAN locale that
	 * getLocale returns.
	 */
	public Enumeration getLocales(){
		Locale[] availableLocales = Locale.getAvailableLocales();
		Vector availableLocalesVector = new Vector();
		for(int i = 0 ; i < availableLocales.length ; i++){
			availableLocalesVector.add(availableLocales[i]);	
		}
		return availableLocalesVector.elements();	
	}
	public String getMethod(){
		return method;	
	}
	/**
	 * Returns the first distinct value added under the name; an unknown name gives null.
	 */
	public String getParameter(String name){
		Vector values = (Vector)parameters.get(name);
		if(values == null){
			return null;
		}
		return (String)values.firstElement();	
		
	}
	public Enumeration getParameterNames(){
		return parameters.keys();
	}
	/**
	 * Copies the values into a new array, so changing the returned array leaves the stored Vector
	 * as it was.
	 */
	public String[] getParameterValues(String name){
		Vector values = (Vector)parameters.get(name);
		if(values == null){
			return null;
		}
		String[] valuesArray = new String[values.size()];
		values.copyInto(valuesArray);
		return valuesArray;
	}
	public String getPathInfo(){
		return pathInfo;	
	}
	public String getPathTranslated(){
		return getPathInfo();	
	}
	public String getProtocol(){
		return CURRENT_PROTOCOL;
	}
	public String getQueryString(){
		return queryString;	
	}
	/**
	 * Each call wraps the same input stream in a new reader using the platform default charset;
	 * the characterEncoding field is not consulted.
	 */
	public BufferedReader getReader()throws IOException{
		return new BufferedReader(new InputStreamReader(getInputStream()));
	}
	public String getRealPath(String path){
		return null;
	}
	public String getRemoteAddr(){
		return "127.0.0.1";	
	}
	public String getRemoteHost(){
		return "localhost";	
	}
	public String getRemoteUser(){
		return null;
	}
	public RequestDispatcher getRequestDispatcher(String path){
		return null;	
	}
	/**
	 * Reads the current session without creating one, so this is null until getSession or
	 * setSession has supplied a session.
	 */
	public String getRequestedSessionId(){
		if(session == null){
			return null;	
		}
		return session.getId();
	}
	/**
	 * Concatenates servletPath and pathInfo: "/shop" and "/cart" give "/shop/cart", and with both
	 * defaults empty the result is "".
	 */
	public String getRequestURI(){
		return new StringBuffer(String.valueOf(getServletPath())).append(getPathInfo()).toString();
	}
	public String getScheme(){
		return scheme;	
	}
	public String getServerName(){
		return serverName;	
	}
	public int getServerPort(){
		return serverPort;	
	}
	public String getServletPath(){
		return servletPath;	
	}
	public HttpSession getSession(){
		return getSession(true);	
	}
	public HttpSession getSession(boolean create){
		// if there is no session and create is true 
		// we'll create a new instance of a HttpSession
		if(session==null){
			// With the default factory this calls createHttpSession on the request itself; a null
			// factory leaves session null even when create is true.
			if(create && (sessionFactory != null)){
				session = sessionFactory.createHttpSession();
			}	
		}
		// Once a session exists, every call returns that same object until setSession replaces it.
		return session;
	}
	public Principal getUserPrincipal(){
		return null;	
	}
	/**
	 * Each call builds a new PrintWriter over the input stream's write side without auto-flush, so
	 * text stays in the writer's buffer until the caller flushes or closes it.
	 */
	public PrintWriter getWriter(){
		return new PrintWriter(new OutputStreamWriter(in.getWriteStream()));
	}
	/**
	 * Gives the same write side that getWriter wraps, for writing body bytes without any character
	 * encoding.
	 */
	public OutputStream getWriteStream(){
		return in.getWriteStream();
	}
	public boolean isRequestedSessionIdFromCookie(){
		return cookiesEnabled;	
	}
	public boolean isRequestedSessionIdFromUrl(){
		return isRequestedSessionIdFromURL();	
	}
	public boolean isRequestedSessionIdFromURL(){
		return !cookiesEnabled;	
	}
	/**
	 * True whenever a session object exists, without creating one; a session that has been
	 * invalidated still counts.
	 */
	public boolean isRequestedSessionIdValid(){
		HttpSession session = getSession(false);
		if(session == null){
			return false;	
		}else{
			return true;	
		}
	}
	public boolean isSecure(){
		// Compares case-insensitively, so "https" and "HTTPS" both count as secure; a null scheme
		// throws NullPointerException.
		return (getScheme().equalsIgnoreCase("HTTPS"));
	}
	public boolean isUserInRole(String role){
		return false;
	}
	public void removeAttribute(String name){
		attributes.remove(name);
	}
	public void setAttribute(String name, Object value){
		// Hashtable cannot hold null, so a null value removes the name instead of being stored.
		if(value == null){
			removeAttribute(name);
			return;
		}
		attributes.put(name,value);
	}
	public void setCharacterEncoding(String newCharacterEncoding){
		characterEncoding = newCharacterEncoding;
	}
	public void setContentLength(int newContentLength){
		contentLength = newContentLength;
	}
	public void setContentType(String contentType){
		this.contentType = contentType;
	}
	public void setCookies(Cookie[] cookies){
		this.cookies = cookies;
	}
	public void setMethod(String method){
		this.method = method;
	}
	/**
	 * Replaces all earlier parameters. Each value in newParameters must be a String[], and each
	 * element passes through addParameter, so duplicates within one array collapse: {"a","a","b"}
	 * stores a and b.
	 */
	public void setParameters(Hashtable newParameters){
		parameters = new Hashtable();
		Enumeration enumeration = newParameters.keys();
		while(enumeration.hasMoreElements()){
			String eachName = (String)enumeration.nextElement();
			String[] values = (String[])newParameters.get(eachName);
			for( int i = 0 ; i < values.length ; i++){
				String eachValue = values[i];
				addParameter(eachName,eachValue);	
			}
		}
	}
	public void setPathInfo(String info){
		pathInfo = info;
	}
	public void setQueryString(String query){
		queryString = query;
	}
	public void setScheme(String newScheme){
		scheme = newScheme;	
	}
	public void setServerName(String newServerName){
		serverName = newServerName;	
	}
	public void setServerPort(int newServerPort){
		serverPort = newServerPort;	
	}
	public void setServletPath(String newServletPath){
		servletPath = newServletPath;	
	}
	public void setSession(HttpSession session){
		this.session = session;	
	}
	public void setSessionFactory(DummyHttpSessionFactory factory){
		sessionFactory = factory;	
	}
	/**
	 * The port is left out when it is the scheme's default, 443 for https and 80 otherwise.
	 */
	public StringBuffer getRequestURL(){
		StringBuffer url = new StringBuffer(getScheme()).append("://").append(getServerName());
		if(getServerPort() != (isSecure() ? 443 : 80)){
			url.append(":").append(getServerPort());
		}
		return url.append(getRequestURI());
	}
	
	/**
	 * Built anew on each call, each name mapped to its getParameterValues array.
	 */
	public Map getParameterMap(){
		Hashtable map = new Hashtable();
		Enumeration names = getParameterNames();
		while(names.hasMoreElements()){
			String eachName = (String)names.nextElement();
			map.put(eachName,getParameterValues(eachName));
		}
		return map;
	}
}
