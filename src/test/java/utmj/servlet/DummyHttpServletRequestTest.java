package utmj.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class DummyHttpServletRequestTest
{
	/**
	 * Filled by each test before answer runs, then read by the servlet, and checked again after
	 * it.
	 */
	private DummyHttpServletRequest request = new DummyHttpServletRequest();
	
	/**
	 * Returns the response text, in which each line the servlet printed ends in "\n".
	 */
	private String answer(HttpServlet servlet) throws Exception
	{
		return Container.run(servlet, new DummyServletConfig(), request).getText();
	}
	
	@Test
	public void servletReadsHeadersParametersCookiesAndAttributes() throws Exception
	{
		request.addHeader("Accept", "text/html");
		request.addHeader("Accept", "text/plain");
		request.addHeader("Max-Forwards", "3");
		request.addParameter("q", "java");
		request.setCookies(new Cookie[] { new Cookie("user", "ada") });
		request.setAttribute("role", "admin");
		// With two Accept values, getHeader yields the first one added, "text/html".
		assertEquals("text/html 3 java ada admin\n", answer(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
			{
				res.getWriter().println(req.getHeader("Accept") + " " + req.getIntHeader("Max-Forwards") + " "
					+ req.getParameter("q") + " " + req.getCookies()[0].getValue() + " " + req.getAttribute("role"));
				// A null value removes the attribute, which the assertion after the run checks on
				// the test's own request object.
				req.setAttribute("role", null);
			}
		}));
		assertNull(request.getAttribute("role"));
	}
	
	@Test
	public void servletReadsBodyWrittenByTestAndNoBodyIsEmpty() throws Exception
	{
		// The body goes through the request's writer; flush moves the buffered text into the write
		// stream before closeWriteStream turns it into readable input.
		PrintWriter body = request.getWriter();
		body.print("name=ada");
		body.flush();
		request.closeWriteStream();
		assertEquals("name=ada\n", answer(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
			{
				res.getWriter().println(req.getReader().readLine());
			}
		}));
		// A request whose body was never closed reads as empty, so read returns -1 at once.
		assertEquals(-1, new DummyHttpServletRequest().getInputStream().read());
	}
	
	@Test
	public void sessionComesFromFactoryOrSetSessionAndNoneWithoutFactory()
	{
		final HttpSession made = new DummyHttpSession();
		request.setSessionFactory(new DummyHttpSessionFactory() {
			public HttpSession createHttpSession()
			{
				return made;
			}
		});
		// getSession(false) gives null while no session exists, and it does not call the factory.
		assertNull(request.getSession(false));
		assertSame(made, request.getSession());
		HttpSession set = new DummyHttpSession();
		request.setSession(set);
		assertSame(set, request.getSession());
		// A new request has a default factory that makes DummyHttpSession objects.
		assertTrue(new DummyHttpServletRequest().getSession() instanceof DummyHttpSession);
		DummyHttpServletRequest noFactory = new DummyHttpServletRequest();
		noFactory.setSessionFactory(null);
		// With the factory set to null, even getSession() yields no session.
		assertNull(noFactory.getSession());
	}
	
	@Test
	public void servletBuildsRequestUrlWithPortUnlessDefault() throws Exception
	{
		HttpServlet servlet = new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
			{
				res.getWriter().println(req.getRequestURL());
			}
		};
		request.setServletPath("/app");
		request.setPathInfo("/x");
		request.setQueryString("a=1");
		// The query string is not part of the URL, and with no port set no port appears.
		assertEquals("http://localhost/app/x\n", answer(servlet));
		request.setServerPort(8080);
		assertEquals("http://localhost:8080/app/x\n", answer(servlet));
		request.setScheme("https");
		request.setServerPort(443);
		// Port 443 is left out for https, just as the default port was left out for http.
		assertEquals("https://localhost/app/x\n", answer(servlet));
	}
	
	@Test
	public void servletReadsSeveralValuesFromParameterMap() throws Exception
	{
		request.addParameter("tag", "a");
		request.addParameter("tag", "b");
		assertEquals("a b\n", answer(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
			{
				String[] values = (String[])req.getParameterMap().get("tag");
				// Changing the returned array must not reach the request, so the second lookup
				// still gives "a b".
				values[1] = "changed";
				values = (String[])req.getParameterMap().get("tag");
				res.getWriter().println(values[0] + " " + values[1]);
			}
		}));
	}
	
	@Test
	public void absentHeaderGivesMinusOneAndRepeatedParameterValueIsKeptOnce()
	{
		// Missing headers give -1 from both getIntHeader and getDateHeader.
		assertEquals(-1, request.getIntHeader("Max-Forwards"));
		assertEquals(-1, request.getDateHeader("If-Modified-Since"));
		request.addHeader("If-Modified-Since", "Sat, 01 Aug 2026 00:00:00 GMT");
		// The date header must equal what Date.parse gives for the same text, in milliseconds.
		assertEquals(Date.parse("Sat, 01 Aug 2026 00:00:00 GMT"), request.getDateHeader("If-Modified-Since"));
		request.addParameter("a", "1");
		request.addParameter("a", "2");
		request.addParameter("a", "1");
		// Adding "1", "2", "1" keeps each value once, in the order first added.
		assertArrayEquals(new String[] { "1", "2" }, request.getParameterValues("a"));
	}
}
