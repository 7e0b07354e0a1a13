/*
 * Keeps an in-memory servlet context for tests: attributes and init parameters live in two
 * hashtables, and dispatchers are cached in two more, one keyed by path and one by servlet name.
 * Both dispatcher lookups go through getDispatcher, so the first request for a key creates a
 * DummyRequestDispatcher and every later request returns that same object. A test can fetch it
 * again after the servlet ran and inspect it. Lookups for resources, real paths, MIME types, other
 * contexts and servlets return null or an empty enumeration, and log output goes to System.out.
 */
package utmj.servlet;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;

/**
 * In-memory context. The same path, or the same name, always gets the same DummyRequestDispatcher
 * back, so a test can ask it afterwards whether forward or include was called.
 */
public class DummyServletContext implements ServletContext
{
	/**
	 * Read by the servlet through getAttribute and written through setAttribute, which turns a
	 * null value into a removal.
	 */
	private Hashtable	attributes			= new Hashtable();
	/**
	 * Filled only by setInitParameter, so a context's init parameters are whatever the test put
	 * there.
	 */
	private Hashtable	initParameters		= new Hashtable();
	/**
	 * Dispatchers by requested path; the key is the full string given, query included, so
	 * "/next?x=1" and "/next" are separate entries.
	 */
	private Hashtable	dispatchers			= new Hashtable();
	/**
	 * Dispatchers by servlet name, kept apart from the path table so a name and a path with the
	 * same text never share a dispatcher.
	 */
	private Hashtable	namedDispatchers	= new Hashtable();
	
	public Object getAttribute(String name){
		return attributes.get(name);
	}
	public Enumeration getAttributeNames(){
		return attributes.keys();
	}
	public ServletContext getContext(String uripath){
		return null;
	}
	public String getInitParameter(String name){
		return (String)initParameters.get(name);
	}
	public Enumeration getInitParameterNames(){
		return initParameters.keys();
	}
	public int getMajorVersion(){
		return 2;
	}
	public String getMimeType(String file){
		return null;
	}
	public int getMinorVersion(){
		return 3;
	}
	/**
	 * The name is set again on every call, on a dispatcher that may be a cached one.
	 */
	public RequestDispatcher getNamedDispatcher(String name){
		DummyRequestDispatcher dispatcher = getDispatcher(namedDispatchers, name);
		dispatcher.setName(name);
		return dispatcher;
	}
	public String getRealPath(String path){
		return null;
	}
	/**
	 * The path is set again on every call; for "/next?x=1" the second call gets back the same
	 * object that the first call created.
	 */
	public RequestDispatcher getRequestDispatcher(String path){
		DummyRequestDispatcher dispatcher = getDispatcher(dispatchers, path);
		dispatcher.setPath(path);
		return dispatcher;
	}
	/**
	 * Creates a dispatcher on first use and stores it, which makes lookups idempotent; a null key
	 * makes Hashtable throw NullPointerException.
	 */
	private DummyRequestDispatcher getDispatcher(Hashtable table, String key){
		DummyRequestDispatcher dispatcher = (DummyRequestDispatcher)table.get(key);
		if(dispatcher == null){
			dispatcher = new DummyRequestDispatcher();
			table.put(key,dispatcher);
		}
		return dispatcher;
	}
	public URL getResource(String path){
		return null;
	}
	public InputStream getResourceAsStream(String path){
		return null;
	}
	public Set getResourcePaths(String path){
		return null;
	}
	public String getServerInfo(){
		return "utmj.servlet";
	}
	public Servlet getServlet(String name){
		return null;
	}
	public String getServletContextName(){
		return null;
	}
	/**
	 * A new empty Vector is made on each call, so the enumeration is empty and never shared.
	 */
	public Enumeration getServletNames(){
		return new Vector().elements();
	}
	public Enumeration getServlets(){
		return new Vector().elements();
	}
	public void log(String msg){
		System.out.println(msg);
	}
	/**
	 * Delegates to the Throwable overload with the arguments swapped into its order.
	 */
	public void log(Exception exception, String msg){
		log(msg, exception);
	}
	public void log(String msg, Throwable throwable){
		log(msg);
		throwable.printStackTrace(System.out);
	}
	public void removeAttribute(String name){
		attributes.remove(name);
	}
	public void setAttribute(String name, Object value){
		// Hashtable rejects null values, so a null set is handled as a removal before put is
		// reached.
		if(value == null){
			removeAttribute(name);
			return;
		}
		attributes.put(name,value);
	}
	public void setInitParameter(String name, String value){
		initParameters.put(name,value);
	}
}
