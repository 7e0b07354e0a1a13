/*
 * Keeps session attributes in a Hashtable and calls valueBound or valueUnbound on values that
 * implement HttpSessionBindingListener as they are stored or removed. Each instance takes the next
 * id from a counter shared by all instances, so sessions in one JVM get "1", "2" and so on. The
 * creation time is stamped once; the last-accessed time and the new flag change only through
 * setLastAccessedTime and clearNew, and invalidate removes every attribute, notifying listeners.
 */
package utmj.servlet;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionContext;

public class DummyHttpSession implements HttpSession {
	
	private Hashtable values = new Hashtable();
	private static long lastId = 0;
	private String id = null;
	private boolean isNew = true;
	private boolean isInvalid = false;
	private long lastAccessedTime;
	private long creationTime;
	
	public DummyHttpSession () 
	{
		super();
		this.id = nextId();
		this.creationTime = new Date().getTime();
		setLastAccessedTime(creationTime);
	}
	
	/** clear internal isNew Flag */
	public void clearNew() 
	{
		isNew = false;	
	}
	
	public Object getAttribute(String name)
	{
		return values.get(name);	
	}
	
	public Enumeration getAttributeNames()
	{
		return values.keys();	
	}
	
	public long getCreationTime(){
		return creationTime;	
	}
	
	public String getId(){
		return id;	
	}
	
	public long getLastAccessedTime() 
	{
		return lastAccessedTime;
	}
	
	public int getMaxInactiveInterval()
	{
		return 0;
	}
	
	private HttpSessionBindingEvent getSessionBindingEvent(String name)
	{
		return new HttpSessionBindingEvent(this,name);
	}
	
	public HttpSessionContext getSessionContext()
	{
		return null;	
	}
	
	public Object getValue(String name)
	{
		return getAttribute(name);
	}
	
	/**
	 * The array is sized from values.size() before enumerating, so it holds exactly the current
	 * names in the order the keys enumeration yields them.
	 */
	public String[] getValueNames()
	{
		String[] retArray = new String[values.size()];
		int index = 0;
		for(Enumeration valueNames = getAttributeNames();
	  		valueNames.hasMoreElements() ; ){
		retArray[index++] = (String)valueNames.nextElement();	
		}	
		return retArray;
	}
	
	/**
	 * Sets the flag before removing attributes, so a listener that checks isInvalid during
	 * valueUnbound already sees true.
	 */
	public void invalidate()
	{
		isInvalid = true;	
		removeAllAttributes();
	}
	
	public boolean isInvalid()
	{
		return isInvalid;	
	}
	
	public boolean isNew()
	{
		return isNew;	
	}
	
	private static String nextId()
	{
		return String.valueOf(++lastId);
	}
	
	private void notifyValueBound(String name,Object value)
	{
		((HttpSessionBindingListener)value).valueBound(getSessionBindingEvent(name));
	}
	
	private void notifyValueUnbound(String name,Object value)
	{
		((HttpSessionBindingListener)value).valueUnbound(getSessionBindingEvent(name));
	}
	
	public void putValue(String name, Object value)
	{
		setAttribute(name,value);
	}
	
	private void removeAllAttributes()
	{
		Enumeration attributeNames = getAttributeNames();
		while(attributeNames.hasMoreElements()){
			removeAttribute((String)attributeNames.nextElement());	
		}
		
	}
	
	/**
	 * The value is removed before its listener is told, so valueUnbound sees the name already
	 * gone; an unknown name removes nothing and notifies no one.
	 */
	public void removeAttribute(String name){
		Object value = getAttribute(name);
		values.remove(name);
		if(value instanceof HttpSessionBindingListener){
			notifyValueUnbound(name,value);	
		}
		
	}
	
	public void removeValue(String name){
		removeAttribute(name);	
	}
	
	/**
	 * Null means remove, because Hashtable cannot hold null; valueBound fires only after the value
	 * is stored.
	 */
	public void setAttribute(String name,Object value){
		if(value == null){
			removeAttribute(name);
			return;
		}
		values.put(name,value);
		if(value instanceof HttpSessionBindingListener){
			notifyValueBound(name, value);	
		}
		
	}
	
	public void setLastAccessedTime(long time){
		lastAccessedTime = time;
	}
	
	public void setMaxInactiveInterval(int secs){
		// We do not invalidate a session
		return;
	}
        
        public ServletContext	getServletContext(){
                return null;
        }
	
	
}
