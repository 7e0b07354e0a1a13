package utmj.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.junit.Test;

public class DummyHttpSessionTest
{
	/**
	 * Only Listener values write here; a plain string attribute adds nothing.
	 */
	private StringBuffer events = new StringBuffer();
	
	private class Listener implements HttpSessionBindingListener
	{
		public void valueBound(HttpSessionBindingEvent event)
		{
			events.append("+" + event.getName());
		}
		public void valueUnbound(HttpSessionBindingEvent event)
		{
			events.append("-" + event.getName());
		}
	}
	
	@Test
	public void bindingListenersAreToldOnSetRemoveAndInvalidate()
	{
		DummyHttpSession session = new DummyHttpSession();
		session.setAttribute("a", new Listener());
		session.setAttribute("b", new Listener());
		session.setAttribute("c", "plain");
		session.removeAttribute("a");
		// Removing "a" unbinds it; "b" stays bound.
		assertEquals("+a+b-a", events.toString());
		// Setting null removes "c", and because it is not a listener no event is added.
		session.setAttribute("c", null);
		assertNull(session.getAttribute("c"));
		// Invalidating unbinds the one listener still bound, "b", adding "-b".
		session.invalidate();
		assertEquals("+a+b-a-b", events.toString());
		assertTrue(session.isInvalid());
		assertNull(session.getAttribute("c"));
	}
}
