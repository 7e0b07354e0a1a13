package utmj.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class DummyServletConfigTest
{
	private DummyServletConfig config = new DummyServletConfig();
	/**
	 * The cast holds because this config hands out a DummyServletContext, which also makes
	 * setInitParameter available.
	 */
	private DummyServletContext context = (DummyServletContext)config.getServletContext();
	
	@Test
	public void servletSeesInitParametersAndContextAttributes() throws Exception
	{
		config.setInitParameter("greeting", "hi");
		context.setInitParameter("mode", "test");
		context.setAttribute("count", "1");
		context.setAttribute("old", "x");
		// The servlet reads "greeting" from the config and "mode" and "count" from the context it
		// got through init.
		DummyHttpServletResponse response = Container.run(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
			{
				res.getWriter().println(getInitParameter("greeting") + " " + getServletContext().getInitParameter("mode")
					+ " " + getServletContext().getAttribute("count"));
				getServletContext().setAttribute("count", "2");
				// A null value removes "old", as the last assertion confirms.
				getServletContext().setAttribute("old", null);
			}
		}, config, new DummyHttpServletRequest());
		assertEquals("hi test 1\n", response.getText());
		assertEquals("2", context.getAttribute("count"));
		assertNull(context.getAttribute("old"));
	}
	
	@Test
	public void contextDispatchersRecordForwardAndInclude() throws Exception
	{
		Container.run(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
			{
				getServletContext().getRequestDispatcher("/next?x=1").forward(req, res);
				getServletContext().getNamedDispatcher("footer").include(req, res);
			}
		}, config, new DummyHttpServletRequest());
		// The same key returns the dispatcher the servlet used, so its call flags show what
		// happened.
		DummyRequestDispatcher forwarded = (DummyRequestDispatcher)context.getRequestDispatcher("/next?x=1");
		assertTrue(forwarded.forwardCalled());
		assertFalse(forwarded.includeCalled());
		// setPath splits at '?': "/next?x=1" gives path "/next" and query "x=1".
		assertEquals("/next", forwarded.getPath());
		assertEquals("x=1", forwarded.getQueryString());
		DummyRequestDispatcher included = (DummyRequestDispatcher)context.getNamedDispatcher("footer");
		assertTrue(included.includeCalled());
		assertEquals("footer", included.getName());
	}
	
	@Test
	public void setPathWithoutQuestionMarkKeepsEarlierQueryString()
	{
		DummyRequestDispatcher dispatcher = new DummyRequestDispatcher();
		dispatcher.setPath("/a?x=1");
		// With no '?', only the path changes and the earlier "x=1" stays.
		dispatcher.setPath("/b");
		assertEquals("/b", dispatcher.getPath());
		assertEquals("x=1", dispatcher.getQueryString());
	}
}
